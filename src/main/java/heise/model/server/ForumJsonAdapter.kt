/*
 * Converts Forum values to and from a JSON object with the keys forum_id, link and post_count,
 * handing each value to an adapter taken from the Moshi instance. Reading collects keys in any
 * order into locals, skips unknown keys, and builds the Forum only after the object closes.
 * Writing always emits all three keys in that fixed order, even when forum_id is null.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ForumJsonAdapter(moshi: Moshi) : JsonAdapter<Forum>() {
    /**
     * The order here fixes the indexes that selectName returns: 0 forum_id, 1 link, 2 post_count,
     * and -1 for any other name, which the branches in fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forum_id", "link", "post_count")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "forum_id")
    private val linkAdapter: JsonAdapter<Link> = moshi.adapter<Link>(Link::class.java, emptySet(), "link")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "post_count")

    override fun toString(): String = StringBuilder(27).append("GeneratedJsonAdapter(Forum)").toString()

    override fun fromJson(reader: JsonReader): Forum {
        var forum_id: String? = null
        var link: Link? = null
        var post_count: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> forum_id = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for link fails at once, while forum_id takes null freely.
                1 -> link = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
                2 -> post_count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("post_count", "post_count", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be discarded, so the reader is positioned
                    // on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent required keys throw here; an absent forum_id stays null, so
        // {"link":{...},"post_count":3} gives a Forum with a null forum_id.
        return Forum(
                forum_id = forum_id,
                link = link ?: throw Util.missingProperty("link", "link", reader),
                post_count = post_count ?: throw Util.missingProperty("post_count", "post_count", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Forum?) {
        if (value_ == null) {
            // A null Forum is refused; callers that need JSON null must wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forum_id")
        nullableStringAdapter.toJson(writer, value_.forum_id)
        writer.name("link")
        linkAdapter.toJson(writer, value_.link)
        writer.name("post_count")
        intAdapter.toJson(writer, value_.post_count)
        writer.endObject()
    }
}
