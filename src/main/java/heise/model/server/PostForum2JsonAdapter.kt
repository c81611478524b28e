/*
 * Converts PostForum2 to and from a JSON object whose one known key, write, may be absent or null.
 * Reading matches each name against the prepared options and passes matched values to a nested
 * PostFields adapter, while writing always emits the write name and leaves its value to that
 * adapter.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ```
 * data class PostForum2(val write: PostFields?)
 * ```
 */
class PostForum2JsonAdapter(moshi: Moshi) : JsonAdapter<PostForum2>() {
    private val options: JsonReader.Options = JsonReader.Options.of("write")

    private val nullablePostFieldsAdapter: JsonAdapter<PostFields?> =
            moshi.adapter(PostFields::class.java, emptySet(), "write")

    /**
     * The capacity 32 is the exact length of the result: 21 characters for the prefix, 10 for
     * PostForum2 and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("PostForum2").append(')')
    }

    override fun fromJson(reader: JsonReader): PostForum2 {
        var write: PostFields? = null

        reader.beginObject()
        while (reader.hasNext()) {
           // selectName gives 0 for write and -1 for any other name. If write appears twice, the
           // later value replaces the earlier one.
           when (reader.selectName(options)) {
                0 -> {
                    write = nullablePostFieldsAdapter.fromJson(reader)
                }
               -1 -> {
                    // unknown property: skip its name and value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without write still builds a PostForum2, with write left null.
        return PostForum2(
                write = write
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostForum2?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("write")
        nullablePostFieldsAdapter.toJson(writer, value_.write)
        writer.endObject()
    }
}
