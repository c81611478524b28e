package heise.model.server

class ForumPostJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<heise.model.server.ForumPost>() {
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("_source")
    private val forumPostSourceAdapter: com.squareup.moshi.JsonAdapter<heise.model.server.ForumPostSource> = moshi.adapter<heise.model.server.ForumPostSource>(heise.model.server.ForumPostSource::class.java, emptySet(), "_source")

    override fun toString(): String = StringBuilder(31).append("GeneratedJsonAdapter(ForumPost)").toString()

    override fun fromJson(reader: com.squareup.moshi.JsonReader): heise.model.server.ForumPost {
        var _source: heise.model.server.ForumPostSource? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _source = forumPostSourceAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("_source", "_source", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ForumPost(
                _source = _source ?: throw com.squareup.moshi.internal.Util.missingProperty("_source", "_source", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: heise.model.server.ForumPost?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_source")
        forumPostSourceAdapter.toJson(writer, value_._source)
        writer.endObject()
    }
}
