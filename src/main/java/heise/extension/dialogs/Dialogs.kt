/*
 * Wraps AlertDialog.Builder in a small builder and adds Context helpers that make, configure and
 * show dialogs. The helpers create the builder through a factory, apply title and message first
 * and run the caller's init block last, so init can override them. selector shows the dialog at
 * once, while alert only returns the builder and leaves build or show to the caller.
 */
package heise.extension.dialogs

import android.content.Context
import android.content.DialogInterface
import android.view.View

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** Makes the builder of a dialog; [appcompat] makes AppCompat alert dialogs */
typealias AlertBuilderFactory = (Context) -> AlertBuilder

val appcompat: AlertBuilderFactory = ::AlertBuilder

/** Builds an alert dialog: title, message or custom view, buttons or a list of items */
class AlertBuilder(context: Context) {
    private val builder = AlertDialog.Builder(context)

    /**
     * Setting it passes the view straight to the wrapped builder; the field only keeps it for
     * reading back.
     */
    var customView: View? = null
        set(value) {
            field = value
            builder.setView(value)
        }

    fun setTitleResource(@StringRes title: Int) {
        builder.setTitle(title)
    }

    fun setTitle(title: CharSequence) {
        builder.setTitle(title)
    }

    fun setMessage(message: CharSequence) {
        builder.setMessage(message)
    }

    fun positiveButton(@StringRes text: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(text) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(@StringRes text: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(text) { dialog, _ -> onClicked(dialog) }
    }

    fun items(items: List<CharSequence>, onItemSelected: (dialog: DialogInterface, item: CharSequence, index: Int) -> Unit) {
        // Maps the clicked position back into the given list, so the callback gets the original
        // CharSequence together with its index.
        builder.setItems(items.toTypedArray()) { dialog, which -> onItemSelected(dialog, items[which], which) }
    }

    fun build(): AlertDialog = builder.create()

    fun show(): AlertDialog = builder.show()
}

fun alert(context: Context, factory: AlertBuilderFactory, init: AlertBuilder.() -> Unit): AlertBuilder =
    factory(context).apply(init)

fun Context.alert(factory: AlertBuilderFactory, message: CharSequence, title: CharSequence? = null, init: AlertBuilder.() -> Unit = {}) =
    alert(this, factory) {
        title?.let { setTitle(it) }
        setMessage(message)
        init()
    }

/**
 * Resolves the string resources into text before delegating, and a null title adds no title at
 * all.
 */
fun Context.alert(factory: AlertBuilderFactory, @StringRes message: Int, @StringRes title: Int? = null, init: AlertBuilder.() -> Unit = {}) =
    alert(factory, getText(message), title?.let { getText(it) }, init)

/** Shows a list dialog of the [items]; [onClick] gets the picked item and its index */
fun Context.selector(factory: AlertBuilderFactory, title: CharSequence, items: List<CharSequence>, onClick: (DialogInterface, CharSequence, Int) -> Unit) =
    alert(this, factory) {
        setTitle(title)
        items(items, onClick)
    }.show()
