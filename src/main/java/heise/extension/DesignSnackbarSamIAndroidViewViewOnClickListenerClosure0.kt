package heise.extension

import android.view.View

/** A [View.OnClickListener] running [function], e.g. for a Snackbar action */
class DesignSnackbarSamIAndroidViewViewOnClickListenerClosure0(private val function: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) = function(view)
}
