/*
 * Applies a button tint through CompoundButtonCompat; the array overload pairs each state set with
 * the colour at the same index and delegates.
 */
package heise.extension

import android.content.res.ColorStateList
import android.widget.CompoundButton
import androidx.core.widget.CompoundButtonCompat

public fun CompoundButton.setButtonTintListCompat(states: Array<IntArray>, colors: IntArray) {
    setButtonTintListCompat(ColorStateList(states, colors))
}

public fun CompoundButton.setButtonTintListCompat(colorStateList: ColorStateList) {
    CompoundButtonCompat.setButtonTintList(this, colorStateList)
}
