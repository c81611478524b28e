/*
 * Converts PostPage to and from a JSON object with Moshi, handing each of the five properties to a
 * nested adapter looked up once at construction. fromJson matches each key against a fixed name
 * table, whose positions choose the property, and builds PostPage only after the closing brace.
 * toJson writes the five keys in a fixed order.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * ```
 * data class PostPage(
 *         val forum: PostForum?,
 *         val login: Login?,
 *         val ping: List<String>?,
 *         val ping_tags: PingTags?,
 *         val webtrekk: WebtrekkParam?
 * )
 * ```
 */
class PostPageJsonAdapter(moshi: Moshi) : JsonAdapter<PostPage>() {
    /**
     * The index order here must match the when branches in fromJson: forum is 0 and webtrekk is 4,
     * so reordering one without the other sends values to the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forum", "login", "ping", "ping_tags", "webtrekk")

    private val nullablePostForumAdapter: JsonAdapter<PostForum?> =
            moshi.adapter(PostForum::class.java, emptySet(), "forum")

    private val nullableLoginAdapter: JsonAdapter<Login?> =
            moshi.adapter(Login::class.java, emptySet(), "login")

    /**
     * Built from a parameterized type so that Moshi supplies an adapter for List<String> rather
     * than for a raw List.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
                    "ping")

    private val nullablePingTagsAdapter: JsonAdapter<PingTags?> =
            moshi.adapter(PingTags::class.java, emptySet(), "ping_tags")

    private val nullableWebtrekkParamAdapter: JsonAdapter<WebtrekkParam?> =
            moshi.adapter(WebtrekkParam::class.java, emptySet(), "webtrekk")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("PostPage").append(')')
    }

    override fun fromJson(reader: JsonReader): PostPage {
        // A key missing from the input leaves its local at null, and a key seen twice keeps the
        // last value read.
        var forum: PostForum? = null
        var login: Login? = null
        var ping: List<String>? = null
        var ping_tags: PingTags? = null
        var webtrekk: WebtrekkParam? = null

        reader.beginObject()
        while (reader.hasNext()) {
           // selectName returns -1 for any name not in options; for example, an extra "title" key
           // lands in the skip branch.
           when (reader.selectName(options)) {
                0 -> {
                    forum = nullablePostForumAdapter.fromJson(reader)
                }
                1 -> {
                    login = nullableLoginAdapter.fromJson(reader)
                }
                2 -> {
                    ping = nullableListOfStringAdapter.fromJson(reader)
                }
                3 -> {
                    ping_tags = nullablePingTagsAdapter.fromJson(reader)
                }
                4 -> {
                    webtrekk = nullableWebtrekkParamAdapter.fromJson(reader)
                }
               -1 -> {
                    // unknown property: skip its name and value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PostPage(
                forum = forum,
                login = login,
                ping = ping,
                ping_tags = ping_tags,
                webtrekk = webtrekk
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostPage?) {
        // A null page is rejected here; wrapping this adapter with nullSafe() writes JSON null
        // instead.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every key is named even when its value is null, and the writer's null handling decides
        // whether that pair appears in the output.
        writer.name("forum")
        nullablePostForumAdapter.toJson(writer, value_.forum)
        writer.name("login")
        nullableLoginAdapter.toJson(writer, value_.login)
        writer.name("ping")
        nullableListOfStringAdapter.toJson(writer, value_.ping)
        writer.name("ping_tags")
        nullablePingTagsAdapter.toJson(writer, value_.ping_tags)
        writer.name("webtrekk")
        nullableWebtrekkParamAdapter.toJson(writer, value_.webtrekk)
        writer.endObject()
    }
}
