/*
 * Reads and writes OldForum as a JSON object keyed new_topic_link and posts. Nested values go to
 * adapters that are looked up from the Moshi instance once, at construction. Parsing of Link and
 * OldForumPost therefore follows whatever those types' own adapters do. A key missing from the
 * input leaves its field null, and writing emits both keys even when they are null.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OldForumJsonAdapter(moshi: Moshi) : JsonAdapter<OldForum>() {

    private val options: JsonReader.Options = JsonReader.Options.of("new_topic_link", "posts")
    private val nullableLinkAdapter: JsonAdapter<Link?> =
        moshi.adapter(Link::class.java, emptySet(), "new_topic_link")
    /**
     * Types builds the parameterized List<OldForumPost>, because a bare List class token carries
     * no element type to pick the post adapter from.
     */
    private val nullableListOfOldForumPostAdapter: JsonAdapter<List<OldForumPost>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, OldForumPost::class.java),
            emptySet(),
            "posts"
        )

    override fun toString(): String {
        return StringBuilder(30).append("GeneratedJsonAdapter(OldForum)").toString()
    }

    override fun fromJson(reader: JsonReader): OldForum {
        var new_topic_link: Link? = null
        var posts: List<OldForumPost>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> new_topic_link = nullableLinkAdapter.fromJson(reader)
                1 -> posts = nullableListOfOldForumPostAdapter.fromJson(reader)
                -1 -> {
                    // Unrecognized keys are skipped along with their value, however deeply nested
                    // it is.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OldForum(
            new_topic_link,
            posts
        )
    }

    override fun toJson(writer: JsonWriter, value_: OldForum?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("new_topic_link")
        nullableLinkAdapter.toJson(writer, value_.new_topic_link)
        writer.name("posts")
        nullableListOfOldForumPostAdapter.toJson(writer, value_.posts)
        writer.endObject()
    }
}
