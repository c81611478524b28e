/*
 * Converts ForumPage to and from a JSON object whose only handled key is result, with the nested
 * value read and written by Moshi's ForumResult adapter. Every other key is skipped while reading.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ForumPageJsonAdapter(moshi: Moshi) : JsonAdapter<ForumPage>() {
    /**
     * selectName returns 0 for result and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result")
    private val forumResultAdapter: JsonAdapter<ForumResult> = moshi.adapter<ForumResult>(ForumResult::class.java, emptySet(), "result")

    override fun toString(): String = StringBuilder(31).append("GeneratedJsonAdapter(ForumPage)").toString()

    override fun fromJson(reader: JsonReader): ForumPage {
        var result: ForumResult? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A result that is present but null throws at once instead of waiting for the end
                // check.
                0 -> result = forumResultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then its value keeps the reader aligned on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing result key throws after the object closes, so a page never holds a null
        // result.
        return ForumPage(
                result = result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ForumPage?) {
        if (value_ == null) {
            // Null input throws; use nullSafe() to allow writing JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        forumResultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }
}
