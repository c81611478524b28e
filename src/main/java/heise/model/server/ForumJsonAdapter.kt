package heise.model.server

class ForumJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<heise.model.server.Forum>() {
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("forum_id", "link", "post_count")
    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> = moshi.adapter<kotlin.String?>(String::class.java, emptySet(), "forum_id")
    private val linkAdapter: com.squareup.moshi.JsonAdapter<heise.model.server.Link> = moshi.adapter<heise.model.server.Link>(heise.model.server.Link::class.java, emptySet(), "link")
    private val intAdapter: com.squareup.moshi.JsonAdapter<kotlin.Int> = moshi.adapter<kotlin.Int>(Int::class.javaPrimitiveType!!, emptySet(), "post_count")

    override fun toString(): String = StringBuilder(27).append("GeneratedJsonAdapter(Forum)").toString()

    override fun fromJson(reader: com.squareup.moshi.JsonReader): heise.model.server.Forum {
        var forum_id: kotlin.String? = null
        var link: heise.model.server.Link? = null
        var post_count: kotlin.Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> forum_id = nullableStringAdapter.fromJson(reader)
                1 -> link = linkAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("link", "link", reader)
                2 -> post_count = intAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("post_count", "post_count", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Forum(
                forum_id = forum_id,
                link = link ?: throw com.squareup.moshi.internal.Util.missingProperty("link", "link", reader),
                post_count = post_count ?: throw com.squareup.moshi.internal.Util.missingProperty("post_count", "post_count", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: heise.model.server.Forum?) {
        if (value_ == null) {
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
