/*
 * Reads and writes ChannelLogo JSON objects for Moshi and hands the image and link values to
 * nested adapters. Both properties are optional: fromJson treats an absent key and an explicit
 * null alike and passes null to the constructor.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChannelLogoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChannelLogo>() {

    /**
     * selectName maps "image" to 0 and "link" to 1, and the when branches depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("image", "link")
    private val nullableImageAdapter: JsonAdapter<Image?> =
        moshi.adapter(Image::class.java, emptySet(), "image")
    private val nullableLinkAdapter: JsonAdapter<Link?> =
        moshi.adapter(Link::class.java, emptySet(), "link")

    /**
     * Capacity 33 is 20 prefix characters, plus 2 parentheses, plus 11 for ChannelLogo.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter")
        append('(')
        append("ChannelLogo")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ChannelLogo {
        var image: Image? = null
        var link: Link? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, so an empty object {} yields ChannelLogo(null,
                // null).
                0 -> image = nullableImageAdapter.fromJson(reader)
                1 -> link = nullableLinkAdapter.fromJson(reader)
                -1 -> {
                    // The unmatched name must be skipped before its value, or the reader falls out
                    // of step with the object.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChannelLogo(
            image = image,
            link = link,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChannelLogo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        nullableImageAdapter.toJson(writer, value_.image)
        writer.name("link")
        nullableLinkAdapter.toJson(writer, value_.link)
        writer.endObject()
    }
}
