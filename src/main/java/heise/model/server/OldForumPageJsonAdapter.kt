/*
 * Converts between JSON objects and OldForumPage with Moshi. The constructor builds one delegate
 * adapter per field from the given Moshi instance. fromJson reads each key, matches it by index
 * against the options list, and hands the value to that field's adapter. toJson writes the same
 * four keys in a fixed order. Only forum is required; the other three may be null or absent.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OldForumPageJsonAdapter(moshi: Moshi) : JsonAdapter<OldForumPage>() {

    /**
     * The position of each name here must match the branch numbers in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("forum", "ping", "ping_tags", "webtrekk")
    private val oldForumAdapter: JsonAdapter<OldForum> =
        moshi.adapter(OldForum::class.java, emptySet(), "forum")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "ping"
        )
    private val nullablePingTagsAdapter: JsonAdapter<PingTags?> =
        moshi.adapter(PingTags::class.java, emptySet(), "ping_tags")
    private val nullableWebtrekkParamAdapter: JsonAdapter<WebtrekkParam?> =
        moshi.adapter(WebtrekkParam::class.java, emptySet(), "webtrekk")

    /**
     * The capacity of 34 is exactly the length of the returned text: 21 + 12 + 1 characters.
     */
    override fun toString(): String {
        return StringBuilder(34).append("GeneratedJsonAdapter(OldForumPage)").toString()
    }

    override fun fromJson(reader: JsonReader): OldForumPage {
        var forum: OldForum? = null
        var ping: List<String>? = null
        var ping_tags: PingTags? = null
        var webtrekk: WebtrekkParam? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for forum fails at once, before the rest of the object is
                // read.
                0 -> forum = oldForumAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "forum",
                    "forum",
                    reader
                )
                1 -> ping = nullableListOfStringAdapter.fromJson(reader)
                2 -> ping_tags = nullablePingTagsAdapter.fromJson(reader)
                3 -> webtrekk = nullableWebtrekkParamAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields that were never seen stay null; only a missing forum causes an error.
        return OldForumPage(
            forum = forum ?: throw Util.missingProperty("forum", "forum", reader),
            ping = ping,
            ping_tags = ping_tags,
            webtrekk = webtrekk
        )
    }

    override fun toJson(writer: JsonWriter, value_: OldForumPage?) {
        if (value_ == null) {
            // Writing a null page here is refused instead of emitting JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forum")
        oldForumAdapter.toJson(writer, value_.forum)
        writer.name("ping")
        nullableListOfStringAdapter.toJson(writer, value_.ping)
        writer.name("ping_tags")
        nullablePingTagsAdapter.toJson(writer, value_.ping_tags)
        writer.name("webtrekk")
        nullableWebtrekkParamAdapter.toJson(writer, value_.webtrekk)
        writer.endObject()
    }
}
