/*
 * Unit tests that parse hand-written server JSON with Moshi into StreamPage and ContentPage,
 * reading Date fields through a lenient DateJsonAdapter. The extra "unknown" key in the stream
 * page shows that parsing does not fail on unlisted fields.
 */
package heise.model.server

import com.squareup.moshi.Moshi
import heise.remoting.DateJsonAdapter
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The server's JSON read through the project's adapters, with the date adapter WebService adds. */
class ServerJsonTest {
    private val moshi = Moshi.Builder().add(Date::class.java, DateJsonAdapter().lenient()).build()

    @Test
    fun readsStreamPage() {
        val page = moshi.adapter(StreamPage::class.java).fromJson(
            """{"title":"News","id":"ho","current_channel":{"id":"ho","index":0},"unknown":[1],
               "streams":[{"id":"top","title":"Top","hidden":0,"link":{"url":"/news/","type":"internal","content_type":"stream"},
               "stream":[{"id":"a1","title":"Erster","date":"2026-12-01T10:15:00+01:00","flags":{"heise_plus":"1"},
                          "link":{"url":"/news/a1.html","type":"internal","content_type":"content"}}]}]}"""
        )!!
        val entry = page.streams!!.single().stream!!.single()
        assertEquals("ho", page.current_channel!!.id)
        assertEquals("/news/a1.html", entry.link!!.url)
        assertEquals("content", entry.link!!.content_type)
        // Flag values stay strings, looked up by the FLAG_HEISE_PLUS key.
        assertEquals("1", entry.flags!![StreamEntry.FLAG_HEISE_PLUS])
        // Date.UTC counts years from 1900 and months from 0. The JSON's 10:15 at +01:00 is
        // therefore expected as the instant of 09:15 UTC, in milliseconds.
        assertEquals(Date.UTC(126, 11, 1, 9, 15, 0), entry.date!!.time)
    }

    @Test
    fun readsContentPage() {
        val page = moshi.adapter(ContentPage::class.java).fromJson(
            """{"title":"Erster","content":{"title":"Erster","lesedauer":3,"date":"",
               "text_html":"<p>Text</p>","lead_media":{"id":"yt1","type":"youtube","poster":{"src":"/p.jpg"}},
               "forum":{"forum_id":"7","link":{"url":"/forum/7/"},"post_count":12}}}"""
        )!!
        assertEquals("<p>Text</p>", page.content.text_html)
        // An empty date string is read as null instead of failing the whole page.
        assertNull(page.content.date)
        assertEquals("/p.jpg", page.content.lead_media!!.poster!!.src)
        assertEquals(12, page.content.forum!!.post_count)
        // A link with no type key leaves type null.
        assertNull(page.content.forum!!.link.type)
    }
}
