/*
 * Reads and writes Image as a JSON object with eight optional string members, all going through
 * one shared nullable String adapter taken from the Moshi instance. fromJson walks the object
 * once, maps each name to a slot through the options table and fills local variables; members that
 * are absent end as null and unknown names are skipped. toJson writes the same eight names in the
 * same order. Both directions depend on options, the when branches and the toJson names staying
 * aligned with Image's properties.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A `JsonAdapter` for [Image] with Moshi.
 */
public class ImageJsonAdapter(moshi: Moshi) : JsonAdapter<Image>() {
    /**
     * The position of each name here is the index selectName returns, so src is 0 and caption_html
     * is 7; reordering these names requires renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("src", "alt",
        "height", "width", "source", "source_html", "caption", "caption_html")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
          String::class.java, setOf(), "src")

    override fun toString(): String {
        // Capacity 27 is exactly the length of GeneratedJsonAdapter(Image): 21 characters of
        // prefix, 5 for the type name and 1 for the closing parenthesis.
        val result = StringBuilder(27)
        result.append("GeneratedJsonAdapter(").append("Image").append(')')
        return result.toString()
    }

    override fun fromJson(reader: JsonReader): Image {
        var src: String? = null
        var alt: String? = null
        var height: String? = null
        var width: String? = null
        var source: String? = null
        var source_html: String? = null
        var caption: String? = null
        var caption_html: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name that appears twice overwrites the earlier value, because each branch simply
            // reassigns its variable.
            when (reader.selectName(options)) {
                0 -> {
                    src = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    alt = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    height = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    width = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    source = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    source_html = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    caption = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    caption_html = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Image(
            src = src,
            alt = alt,
            height = height,
            width = width,
            source = source,
            source_html = source_html,
            caption = caption,
            caption_html = caption_html
        )
    }

    override fun toJson(writer: JsonWriter, value_: Image?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight name/value pairs are written even when a property is null; whether a null pair
        // shows up in the output follows the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("src")
        nullableStringAdapter.toJson(writer, value_.src)
        writer.name("alt")
        nullableStringAdapter.toJson(writer, value_.alt)
        writer.name("height")
        nullableStringAdapter.toJson(writer, value_.height)
        writer.name("width")
        nullableStringAdapter.toJson(writer, value_.width)
        writer.name("source")
        nullableStringAdapter.toJson(writer, value_.source)
        writer.name("source_html")
        nullableStringAdapter.toJson(writer, value_.source_html)
        writer.name("caption")
        nullableStringAdapter.toJson(writer, value_.caption)
        writer.name("caption_html")
        nullableStringAdapter.toJson(writer, value_.caption_html)
        writer.endObject()
    }
}
