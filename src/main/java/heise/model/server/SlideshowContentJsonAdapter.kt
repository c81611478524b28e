/*
 * Converts SlideshowContent to and from a JSON object with the keys title and images. fromJson
 * gathers both keys in any order, skips others, and builds the object at the end. title may be
 * missing or null, but images must be present and non-null, or a JsonDataException names the key.
 * The images array is read and written whole by a List<Image> adapter that Moshi supplies.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SlideshowContentJsonAdapter(moshi: Moshi) : JsonAdapter<SlideshowContent>() {
    /**
     * Index 0 is title and 1 is images, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "images")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Types.newParameterizedType keeps the element type Image, which the plain List class would
     * lose to erasure, so Moshi can pick the Image adapter for each element.
     */
    private val listOfImageAdapter: JsonAdapter<List<Image>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(),
                    "images")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SlideshowContent").append(')')
    }

    override fun fromJson(reader: JsonReader): SlideshowContent {
        var title: String? = null
        var images: List<Image>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    // An explicit JSON null fails here at once; a missing key instead fails below,
                    // once the object has been closed and the result is built.
                    images = listOfImageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
                            "images", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SlideshowContent(
                title = title,
                images = images ?: throw Util.missingProperty("images", "images", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SlideshowContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("images")
        listOfImageAdapter.toJson(writer, value_.images)
        writer.endObject()
    }
}
