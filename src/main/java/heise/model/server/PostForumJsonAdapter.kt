/*
 * Reads and writes PostForum, where write is required and must not be null. Reading tracks write
 * in a nullable local so it can report an absent key and a null value as two separate errors.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * data class PostForum(val write: PostFields)
 * ```
 */
class PostForumJsonAdapter(moshi: Moshi) : JsonAdapter<PostForum>() {
    private val options: JsonReader.Options = JsonReader.Options.of("write")

    private val postFieldsAdapter: JsonAdapter<PostFields> =
            moshi.adapter(PostFields::class.java, emptySet(), "write")

    /**
     * The capacity 31 is 21 for the prefix, plus 9 for PostForum, plus 1 for the parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("PostForum").append(')')
    }

    override fun fromJson(reader: JsonReader): PostForum {
        var write: PostFields? = null

        reader.beginObject()
        while (reader.hasNext()) {
           when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for write fails here, before the rest of the object is
                    // read.
                    write = postFieldsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("write", "write", reader)
                }
               -1 -> {
                    // unknown property: skip its name and value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When write never appeared, the local is still null, so missingProperty reports the
        // absent key.
        return PostForum(
                write = write ?: throw Util.missingProperty("write", "write", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostForum?) {
        // A null PostForum is rejected here; callers must wrap the adapter with nullSafe to accept
        // one.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("write")
        postFieldsAdapter.toJson(writer, value_.write)
        writer.endObject()
    }
}
