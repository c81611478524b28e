/*
 * Context helpers that convert dp and sp to pixels, resolve theme attributes, and turn nullable
 * ContextCompat lookups into non-null results. They also compute the screen width left inside the
 * outer padding and show toasts at once.
 */
package heise.extension

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import de.fenlenex.android.heiseonlineapp.R
import java.io.File

/**
 * The product is truncated toward zero, so 3 dp at density 2.625 gives 7.875 and returns 7.
 */
public fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
public fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

/**
 * scaledDensity also carries the user's font scale, so the result grows with the system text size
 * setting.
 */
public fun Context.sp(value: Int): Int = (value * resources.displayMetrics.scaledDensity).toInt()
public fun Context.sp(value: Float): Int = (value * resources.displayMetrics.scaledDensity).toInt()

public fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)

/**
 * resolveRefs is true, so an attribute that points at another resource is followed to its final
 * value.
 */
public fun Context.attribute(value: Int): TypedValue {
    val typedValue = TypedValue()
    theme.resolveAttribute(value, typedValue, true)
    return typedValue
}
/**
 * The data is decoded as a complex dimension, so this only makes sense for dimension-typed
 * attributes.
 */
public fun Context.attributeAsDimen(value: Int): Int =
    TypedValue.complexToDimensionPixelSize(attribute(value).data, resources.displayMetrics)

public fun Context.checkSelfPermissionCompat(permission: String) = ContextCompat.checkSelfPermission(this, permission)
public fun Context.getColorCompat(resourceId: Int) = ContextCompat.getColor(this, resourceId)
/**
 * A null lookup is turned into an exception so that callers receive a non-null value.
 */
public fun Context.getColorStateListCompat(resourceId: Int): ColorStateList = ContextCompat.getColorStateList(this, resourceId) ?: throw (IllegalStateException("Required value was null."))
public fun Context.getDrawableCompat(resourceId: Int): Drawable = ContextCompat.getDrawable(this, resourceId) ?: throw (IllegalStateException("Required value was null."))
public fun Context.getExternalCacheDirsCompat(): Array<File> = ContextCompat.getExternalCacheDirs(this)
public fun Context.getExternalFilesDirsCompat(type: String): Array<File> = ContextCompat.getExternalFilesDirs(this, type)

/**
 * Example: 360 dp at density 2 with a 16 px padding gives 720 - 16 * 2 = 688.
 */
public val Context.contentWidth: Int get() = dip(resources.configuration.screenWidthDp) - dimen(R.dimen.outer_content_padding) * 2
public val View.contentWidth: Int get() = context.contentWidth
/**
 * Returns 0 while the fragment has no activity attached.
 */
public val Fragment.contentWidth: Int get() = activity?.contentWidth ?: 0

/**
 * The toast is shown immediately and then returned, so the caller can still cancel it.
 */
public fun Context.longToast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_LONG).apply { show() }
public fun Context.longToast(@StringRes message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_LONG).apply { show() }

public fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
public fun Context.toast(@StringRes message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
