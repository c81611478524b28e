/*
 * Reads and writes OldForumPost as a JSON object with the keys edit_link, answer_link and
 * rate_links. One Link adapter serves both link fields, and a Map adapter handles rate_links. All
 * of them are resolved from Moshi when this adapter is built. Parsing fills only the keys it finds
 * and leaves the rest null, then builds the post after the object closes. Writing always emits all
 * three keys.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OldForumPostJsonAdapter(moshi: Moshi) : JsonAdapter<OldForumPost>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("edit_link", "answer_link", "rate_links")
    /**
     * Shared by edit_link and answer_link; the "edit_link" argument only labels the adapter and
     * does not restrict which field it decodes.
     */
    private val nullableLinkAdapter: JsonAdapter<Link?> =
        moshi.adapter(Link::class.java, emptySet(), "edit_link")
    /**
     * The parameterized Map<String, LabeledLink> type lets the LabeledLink adapter decode each
     * rate_links entry's value.
     */
    private val nullableMapOfStringLabeledLinkAdapter: JsonAdapter<Map<String, LabeledLink>?> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, LabeledLink::class.java),
            emptySet(),
            "rate_links"
        )

    override fun toString(): String {
        return StringBuilder(34).append("GeneratedJsonAdapter(OldForumPost)").toString()
    }

    override fun fromJson(reader: JsonReader): OldForumPost {
        var edit_link: Link? = null
        var answer_link: Link? = null
        var rate_links: Map<String, LabeledLink>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice in the object, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> edit_link = nullableLinkAdapter.fromJson(reader)
                1 -> answer_link = nullableLinkAdapter.fromJson(reader)
                2 -> rate_links = nullableMapOfStringLabeledLinkAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OldForumPost(
            edit_link = edit_link,
            answer_link = answer_link,
            rate_links = rate_links
        )
    }

    override fun toJson(writer: JsonWriter, value_: OldForumPost?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("edit_link")
        nullableLinkAdapter.toJson(writer, value_.edit_link)
        writer.name("answer_link")
        nullableLinkAdapter.toJson(writer, value_.answer_link)
        writer.name("rate_links")
        nullableMapOfStringLabeledLinkAdapter.toJson(writer, value_.rate_links)
        writer.endObject()
    }
}
