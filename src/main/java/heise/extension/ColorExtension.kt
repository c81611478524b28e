package heise.extension

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.Window
import android.view.WindowManager.LayoutParams
import androidx.fragment.app.Fragment
import de.fenlenex.android.heiseonlineapp.R
import heise.model.Design
import heise.preferences
import kotlin.math.min
import timber.log.Timber

public fun Context.parseColor(color: String): Int = try {
    Color.parseColor(color)
} catch (e: IllegalArgumentException) {
    if (Timber.treeCount > 0) {
        Timber.w("Failed to convert color string \"$color\" into color int")
    }

    // A malformed color string yields the fallback color rather than throwing.
    getColorCompat(R.color.fallback)
}

/** Returns whether the dark design is active, following the system night mode if the design is [Design.SYSTEM] */
public fun Context.isDarkMode(): Boolean {
    val configuration =
        resources?.configuration ?: throw IllegalArgumentException("Required value was null.")
    // The preference stores the Design ordinal, so reordering the enum changes what saved values
    // mean, and an out-of-range index throws.
    return when (Design.values()[preferences.design]) {
        Design.SYSTEM -> {
            (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
        Design.LIGHT -> {
            false
        }
        Design.DARK -> {
            true
        }
    }
}

/** Sets the status bar color to a darkened [primaryColor] */
public fun Fragment.setStatusBarColor(primaryColor: Int) {
    // Does nothing while the fragment has no activity.
    activity?.window?.let { setStatusBarColor(it, primaryColor) }
}

/** Sets the status bar color to a darkened [primaryColor] */
public fun Activity.setStatusBarColor(primaryColor: Int) {
    window?.let { setStatusBarColor(it, primaryColor) }
}

/** Darkens the HSV value of [primaryColor] by 0.2f */
public fun getDarkColor(primaryColor: Int): Int {
    val hsv = FloatArray(3)
    Color.colorToHSV(primaryColor, hsv)
    // Lowers brightness by 0.2 while keeping hue and saturation; a value of 0.8 becomes 0.6.
    hsv[2] = min(1f, hsv[2] - 0.2f)
    return Color.HSVToColor(hsv)
}

/** Sets the status bar color of [window] to a darkened [primaryColor] */
private fun setStatusBarColor(window: Window, primaryColor: Int) {
    // The window only paints statusBarColor while this flag is set.
    window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = getDarkColor(primaryColor)
}
