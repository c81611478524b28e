/*
 * Lazy delegates read values from the activity's launch intent extras only on first access. A
 * missing intent, extras or key falls back to the given default, an empty array or null. The
 * exception is parcelableExtra, which throws instead.
 */
package heise.extension

import android.app.Activity
import android.os.Parcelable

public fun Activity.stringExtra(name: String, default: String = ""): Lazy<String> = lazy {
    intent?.extras?.getString(name, default) ?: default
}

public fun Activity.booleanExtra(name: String, default: Boolean = false): Lazy<Boolean> = lazy {
    intent?.extras?.getBoolean(name, default) ?: default
}

public fun Activity.intExtra(name: String, default: Int = 0): Lazy<Int> = lazy {
    intent?.extras?.getInt(name, default) ?: default
}

public fun Activity.stringArrayExtra(name: String): Lazy<Array<String>> = lazy {
    intent?.extras?.getStringArray(name) ?: emptyArray()
}

public fun <T : Parcelable> Activity.parcelableExtra(name: String): Lazy<T> = lazy {
    // This throws on first access when the intent or the key is absent, so use
    // optionalParcelableExtra for values that may be missing.
    intent?.extras?.getParcelable<T>(name) ?: throw IllegalStateException("Required value was null.")
}

public fun <T : Parcelable> Activity.optionalParcelableExtra(name: String): Lazy<T?> = lazy {
    intent?.extras?.getParcelable<T>(name)
}
