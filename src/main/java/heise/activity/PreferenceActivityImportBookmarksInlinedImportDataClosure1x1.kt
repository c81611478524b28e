/*
 * Dialog callback that swaps every stored Bookmark for the given list, then toasts successMessage
 * formatted with the list size.
 */
package heise.activity

import android.content.DialogInterface
import androidx.annotation.StringRes
import heise.extension.longToast
import heise.model.database.Bookmark
import heise.model.database.ObjectBox

class PreferenceActivityImportBookmarksInlinedImportDataClosure1x1(private val activity: PreferenceActivity, private val data: List<Bookmark>, @StringRes private val successMessage: Int) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        ObjectBox.boxStore.boxFor(Bookmark::class.java).let { bmBox ->
            ObjectBox.boxStore.runInTx {
                bmBox.removeAll()
                bmBox.put(data)
            }
        }
        activity.longToast(activity.getString(successMessage, data.size));
    }
}
