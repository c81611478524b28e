package heise.extension

import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

fun View.getString(@StringRes resource: Int, vararg formatArgs: Any): String = context.getString(resource, *formatArgs)

fun View.setBackgroundColorRes(@ColorRes resource: Int) = setBackgroundColor(context.getColorCompat(resource))

/** Calls the [listener] with the new text on each change */
fun TextView.setOnTextChangedListener(listener: (text: String) -> Unit) = addOnTextChangedListener { text, _, _, _ -> listener(text) }

/** This colour darkened, see [getDarkColor] */
fun Int.getDarkColor(): Int = getDarkColor(this)
