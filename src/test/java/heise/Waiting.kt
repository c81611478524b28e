package heise

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [done] holds: the app's server replies come back on it from other threads.
 * The timeout fits the emulated x86_64 JVM of Arm machines (README), where one screen takes minutes.
 */
fun idleUntil(timeoutMs: Long = 900_000, message: String = "timed out", done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { message }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }
}

/** This view and all views below it */
fun View.allViews(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).allViews() } } ?: emptyList())
