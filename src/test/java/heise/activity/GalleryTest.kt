/*
 * Opens a slideshow from its headline in the News tab and checks the GalleryActivity it starts.
 * The toolbar shows position over total and the slide's caption, and moving the pager updates
 * both.
 */
package heise.activity

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import de.fenlenex.android.heiseonlineapp.R
import heise.ServerTest
import heise.find
import heise.headlines
import heise.idle
import heise.idleUntil
import heise.launchMain
import heise.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A slideshow opened from its entry in the News tab, against the content server. */
@RunWith(RobolectricTestRunner::class)
class GalleryTest : ServerTest() {

    @Test
    fun aSlideshowEntryOpensTheGalleryAndSwipingShowsTheNextImage() {
        val main = launchMain().get()
        idleUntil { headlines(main.window.decorView).isNotEmpty() }
        // The text is trimmed before matching, so whitespace around the title does not matter.
        tap(find(main.window.decorView) { it is TextView && it.text.toString().trim() == "Die neuen ARM-Chips im Detail" })
        val intent = shadowOf(main).nextStartedActivity
        // Only the target class is checked. The gallery is then built from this same intent.
        assertEquals(GalleryActivity::class.java.name, intent.component!!.className)

        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()

        // The indicator is one-based: the first of four images reads 1 / 4.
        idleUntil { text(gallery, R.id.toolbar_indicator) == "1 / 4" }
        assertEquals("Die neuen ARM-Chips im Detail", text(gallery, R.id.toolbar_title))
        // The caption doubles as the assertion message, so a failure shows its full text.
        assertTrue(text(gallery, R.id.caption), text(gallery, R.id.caption).startsWith("Der Wafer mit Hunderten Chips"))

        // Moves the pager to its second page, index 1. idle runs the resulting updates of
        // indicator and caption.
        gallery.findViewById<ViewPager>(R.id.gallery_pager).currentItem = 1
        idle()

        assertEquals("2 / 4", text(gallery, R.id.toolbar_indicator))
        assertTrue(text(gallery, R.id.caption), text(gallery, R.id.caption).startsWith("Der fertige Chip"))
    }

    /**
     * Trimmed so whitespace from the layout does not break the equality checks.
     */
    private fun text(gallery: GalleryActivity, id: Int) = gallery.findViewById<TextView>(id).text.toString().trim()
}
