/*
 * Converts ForumPost to and from a JSON object that holds one _source key, with the nested value
 * handled by Moshi's ForumPostSource adapter. Other keys are ignored while reading; writing emits
 * only _source.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ForumPostJsonAdapter(moshi: Moshi) : JsonAdapter<ForumPost>() {
    /**
     * Index 0 from selectName means _source, and -1 means any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_source")
    private val forumPostSourceAdapter: JsonAdapter<ForumPostSource> = moshi.adapter<ForumPostSource>(ForumPostSource::class.java, emptySet(), "_source")

    override fun toString(): String = StringBuilder(31).append("GeneratedJsonAdapter(ForumPost)").toString()

    override fun fromJson(reader: JsonReader): ForumPost {
        var _source: ForumPostSource? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null under _source is rejected at once with the field named in the
                // error.
                0 -> _source = forumPostSourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_source", "_source", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both name and value of an unknown key are consumed before the next loop
                    // turn.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If _source never appeared, missingProperty throws, so every ForumPost has its source
        // set.
        return ForumPost(
                _source = _source ?: throw Util.missingProperty("_source", "_source", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ForumPost?) {
        if (value_ == null) {
            // Writing null is refused here; wrapping with nullSafe() writes JSON null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_source")
        forumPostSourceAdapter.toJson(writer, value_._source)
        writer.endObject()
    }
}
