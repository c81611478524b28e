/*
 * Dialog callback that ignores the dialog it is given and does nothing when invoked.
 */
package heise.activity

import android.content.DialogInterface

object PreferenceActivityImportDataClosure1x2 : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) = Unit
}
