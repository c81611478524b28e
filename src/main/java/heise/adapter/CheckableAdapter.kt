package heise.adapter

import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.RecyclerView

import de.fenlenex.android.heiseonlineapp.R

import heise.extension.getColorCompat
import heise.extension.getDrawableCompat
import heise.heiseApp

/**
 * Base of the topic lists whose rows can be checked in edit mode: the title colours and
 * check box drawables of a row (a fresh drawable on each read, as views must not share one).
 */
abstract class CheckableAdapter<VH : RecyclerView.ViewHolder> : ObservedAdapter<VH>() {
    protected val textColor: Int get() = heiseApp.getColorCompat(R.color.text)
    protected val disabledColor: Int get() = heiseApp.getColorCompat(R.color.text_light)

    protected val normalDrawable: Drawable get() = heiseApp.getDrawableCompat(android.R.drawable.checkbox_off_background)
    protected val checkedDrawable: Drawable get() = heiseApp.getDrawableCompat(android.R.drawable.checkbox_on_background)
    // already added: checked, but faded
    protected val disabledDrawable: Drawable get() = checkedDrawable.mutate().apply { alpha = DISABLED_ALPHA }

    companion object {
        private const val DISABLED_ALPHA = 0x60
    }
}
