/*
 * Converts LeadImage to and from a JSON object whose image member is a nested Image object,
 * handled by the Image adapter Moshi supplies, plus two optional HTML strings. The image member is
 * mandatory: fromJson rejects it when it is null in the JSON or absent, and constructs LeadImage
 * only after the closing brace has been consumed. The two strings share one nullable String
 * adapter.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [LeadImage] with Moshi.
 */
public class LeadImageJsonAdapter(moshi: Moshi) : JsonAdapter<LeadImage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("image", "caption_html",
        "source_html")

    private val imageAdapter: JsonAdapter<Image> = moshi.adapter(Image::class.java, setOf(), "image")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        setOf(), "caption_html")

    override fun toString(): String {
        // Capacity 31 matches GeneratedJsonAdapter(LeadImage): 21 plus 9 plus 1.
        val result = StringBuilder(31)
        result.append("GeneratedJsonAdapter(").append("LeadImage").append(')')
        return result.toString()
    }

    override fun fromJson(reader: JsonReader): LeadImage {
        var image: Image? = null
        var caption_html: String? = null
        var source_html: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for image throws unexpectedNull at once, while a missing image
                    // key is caught by missingProperty when LeadImage is built.
                    image = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image",
                             "image", reader)
                }
                1 -> {
                    caption_html = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    source_html = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LeadImage(
            image = image ?: throw Util.missingProperty("image", "image", reader),
            caption_html = caption_html,
            source_html = source_html
        )
    }

    override fun toJson(writer: JsonWriter, value_: LeadImage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        // imageAdapter writes the nested Image as a complete object of its own inside this
        // object's image member.
        imageAdapter.toJson(writer, value_.image)
        writer.name("caption_html")
        nullableStringAdapter.toJson(writer, value_.caption_html)
        writer.name("source_html")
        nullableStringAdapter.toJson(writer, value_.source_html)
        writer.endObject()
    }
}
