/*
 * Starts the stub content server and launches the main screen as the launcher would. It waits
 * until a stream list on screen shows titles, then prints the current channel, the labels of each
 * visible tab row and each stream's entry titles, and writes a PNG of the window. The helpers
 * launchMain, idleUntil and idle drive the main looper between these steps. The server is stopped
 * in finally, so it is stopped even when a wait fails.
 */
package heise

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import de.fenlenex.android.heiseonlineapp.R
import heise.adapter.StreamAdapter
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.ContentServer

/**
 * The start command (README): starts the content server of stubs/server and the app in Robolectric as Android
 * starts it from the launcher, waits for the first stream, prints what the screen shows and writes a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = ContentServer.start()
        try {
            val activity = launchMain().get()
            val root = activity.window.decorView
            // After idleUntil's default timeout this throws IllegalStateException with this
            // message.
            idleUntil(message = "no stream loaded") { headlines(root).isNotEmpty() }
            // One more pass of the main looper, so work posted after the first titles appeared is
            // done before printing.
            idle()
            println("Channel: " + activity.model.currentSelection.value?.second?.name)
            views<TabLayout>(root).filter { it.onScreen() }.forEach { tabs ->
                println("Tabs: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)!!.text.toString() })
            }
            // Only lists backed by a StreamAdapter are printed; a stream with an empty title
            // prints as "Stream".
            views<RecyclerView>(root).filter { it.onScreen() }.mapNotNull { it.adapter as? StreamAdapter }.forEach { stream ->
                stream.streams.forEach { println("${it.title.ifEmpty { "Stream" }}:\n" + it.entries.joinToString("\n") { entry -> "  - ${entry.title}" }) }
            }

            // Uses the decor view's laid-out size; a width or height of 0 would make createBitmap
            // throw IllegalArgumentException.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The system property screenshot.file overrides the path; a relative path resolves
            // against the working directory.
            val out = File(System.getProperty("screenshot.file", "target/start.png")).absoluteFile
            // PNG is lossless, so the quality argument of 100 has no effect.
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $out")
        } finally {
            server.stop()
        }
    }

    private fun headlines(root: View) = views<RecyclerView>(root).filter { it.onScreen() }
        .flatMap { list -> views<TextView>(list).filter { it.id == R.id.title && it.onScreen() }.map { it.text.toString() } }

    /**
     * isShown requires this view and all its ancestors to be visible; getGlobalVisibleRect is
     * false when the view is clipped off entirely.
     */
    private fun View.onScreen() = isShown && getGlobalVisibleRect(Rect())

    private inline fun <reified T : View> views(view: View): List<T> = view.allViews().filterIsInstance<T>()
}
