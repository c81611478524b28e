/*
 * Reads and writes SlideshowPage JSON with Moshi. fromJson walks the object's names, matches each
 * against options by index, hands the value to the adapter for that field's type, and finally
 * builds the page from what it found. Every field starts as null and stays null when it is absent
 * or explicitly null, so no field is required. toJson writes the fields in the same order as
 * options.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SlideshowPageJsonAdapter(moshi: Moshi) : JsonAdapter<SlideshowPage>() {
    /**
     * The order of names here fixes the indices in fromJson's when: 0 is id and 5 is webtrekk.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "slideshow", "image", "ping",
            "ping_tags", "webtrekk")

    /**
     * Each field adapter is fetched from Moshi once per adapter instance; the last argument is the
     * field name Moshi uses for error reporting.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableSlideshowContentAdapter: JsonAdapter<SlideshowContent?> =
            moshi.adapter(SlideshowContent::class.java, emptySet(), "slideshow")

    private val nullableImageAdapter: JsonAdapter<Image?> =
            moshi.adapter(Image::class.java, emptySet(), "image")

    /**
     * A parameterized List<String> type makes Moshi supply a collection adapter whose elements are
     * read as strings.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
                    "ping")

    private val nullablePingTagsAdapter: JsonAdapter<PingTags?> =
            moshi.adapter(PingTags::class.java, emptySet(), "ping_tags")

    private val nullableWebtrekkParamAdapter: JsonAdapter<WebtrekkParam?> =
            moshi.adapter(WebtrekkParam::class.java, emptySet(), "webtrekk")

    /**
     * 35 is only the builder's initial capacity.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("SlideshowPage").append(')')
    }

    override fun fromJson(reader: JsonReader): SlideshowPage {
        var id: String? = null
        var slideshow: SlideshowContent? = null
        var image: Image? = null
        var ping: List<String>? = null
        var ping_tags: PingTags? = null
        var webtrekk: WebtrekkParam? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a known name, or -1 for any other name.
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    slideshow = nullableSlideshowContentAdapter.fromJson(reader)
                }
                2 -> {
                    image = nullableImageAdapter.fromJson(reader)
                }
                3 -> {
                    ping = nullableListOfStringAdapter.fromJson(reader)
                }
                4 -> {
                    ping_tags = nullablePingTagsAdapter.fromJson(reader)
                }
                5 -> {
                    webtrekk = nullableWebtrekkParamAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value drops the whole unknown member, so
                    // reading resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        // A name that appears twice leaves the later value, because each match overwrites the
        // local variable.
        reader.endObject()
        return SlideshowPage(
                id = id,
                slideshow = slideshow,
                image = image,
                ping = ping,
                ping_tags = ping_tags,
                webtrekk = webtrekk
        )
    }

    /**
     * Requires a non-null page; null fields are passed on to their nullable adapters rather than
     * skipped here.
     */
    override fun toJson(writer: JsonWriter, value_: SlideshowPage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("slideshow")
        nullableSlideshowContentAdapter.toJson(writer, value_.slideshow)
        writer.name("image")
        nullableImageAdapter.toJson(writer, value_.image)
        writer.name("ping")
        nullableListOfStringAdapter.toJson(writer, value_.ping)
        writer.name("ping_tags")
        nullablePingTagsAdapter.toJson(writer, value_.ping_tags)
        writer.name("webtrekk")
        nullableWebtrekkParamAdapter.toJson(writer, value_.webtrekk)
        writer.endObject()
    }
}
