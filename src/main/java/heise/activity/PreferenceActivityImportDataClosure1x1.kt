/*
 * Dialog callback that clears the box obtained for Any, stores the given list in it, and toasts
 * successMessage with the list size.
 */
package heise.activity

import android.content.DialogInterface
import androidx.annotation.StringRes
import heise.extension.longToast
import heise.model.database.ObjectBox

class PreferenceActivityImportDataClosure1x1(private val activity: PreferenceActivity, private val data: List<Any>, @StringRes private val successMessage: Int) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        ObjectBox.boxStore.boxFor(Any::class.java).let { box ->
            ObjectBox.boxStore.runInTx {
                box.removeAll()
                box.put(data)
            }
        }
        activity.longToast(activity.getString(successMessage, data.size));
    }
}
