package heise.model.server

class ForumPageJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<heise.model.server.ForumPage>() {
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("result")
    private val forumResultAdapter: com.squareup.moshi.JsonAdapter<heise.model.server.ForumResult> = moshi.adapter<heise.model.server.ForumResult>(heise.model.server.ForumResult::class.java, emptySet(), "result")

    override fun toString(): String = StringBuilder(31).append("GeneratedJsonAdapter(ForumPage)").toString()

    override fun fromJson(reader: com.squareup.moshi.JsonReader): heise.model.server.ForumPage {
        var result: heise.model.server.ForumResult? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result = forumResultAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("result", "result", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ForumPage(
                result = result ?: throw com.squareup.moshi.internal.Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: heise.model.server.ForumPage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        forumResultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }
}
