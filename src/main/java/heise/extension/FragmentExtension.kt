/*
 * Lazy delegates read a fragment's arguments bundle on first access; withArguments fills that
 * bundle, so it must run before such a property is read. The delegates throw
 * IllegalArgumentException when no bundle is attached, except optionalParcelableArgument, which
 * yields null; toast helpers forward to the host activity.
 */
package heise.extension

import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * A missing key yields the default; only a missing bundle reaches the throw.
 */
fun Fragment.stringArgument(name: String, default: String = "") = lazy {
    arguments?.getString(name, default) ?: throw IllegalArgumentException("Required value was null.")
}

fun Fragment.booleanArgument(name: String, defaultValue: Boolean = false) = lazy {
    arguments?.getBoolean(name, defaultValue) ?: throw IllegalArgumentException("Required value was null.")
}

/**
 * [defaultValue] if argument doesn't exist
 */
fun Fragment.intArgument(name: String, defaultValue: Int = 0) = lazy {
    arguments?.getInt(name, defaultValue) ?: throw IllegalArgumentException("Required value was null.")
}

fun Fragment.stringArrayArgument(name: String) = lazy {
    arguments?.getStringArray(name) ?: throw IllegalArgumentException("Required value was null.")
}

fun <T : Parcelable> Fragment.parcelableArgument(name: String) = lazy {
    // Here a missing key or null value also throws, since getParcelable takes no default.
    arguments?.getParcelable<T>(name) ?: throw IllegalArgumentException("Required value was null.")
}

fun <T : Parcelable> Fragment.optionalParcelableArgument(name: String) = lazy {
    arguments?.getParcelable<T>(name)
}

fun Fragment.toast(@StringRes textResource: Int) = requireActivity().toast(textResource)
fun Fragment.toast(text: CharSequence) = requireActivity().toast(text)

fun Fragment.longToast(@StringRes textResource: Int) = requireActivity().longToast(textResource)
fun Fragment.longToast(text: CharSequence) = requireActivity().longToast(text)

fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    arguments = bundleOf(*params)
    return this
}
