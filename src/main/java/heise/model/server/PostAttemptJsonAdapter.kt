/*
 * Reads and writes PostAttempt as a JSON object whose only recognized key, forum, is handed to the
 * PostForum2 adapter. fromJson skips every other key and requires forum to be both present and
 * non-null, throwing a Moshi data error otherwise.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostAttemptJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PostAttempt>() {
  private val options: JsonReader.Options = JsonReader.Options.of("forum")

  private val postForum2Adapter: JsonAdapter<PostForum2> =
      moshi.adapter(PostForum2::class.java, emptySet(), "forum")

  override fun fromJson(reader: JsonReader): PostAttempt {
    var forum: PostForum2? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for forum is rejected here, while an absent key is only caught after the
          // loop.
          forum = postForum2Adapter.fromJson(reader) ?: throw Util.unexpectedNull("forum", "forum",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without a forum key fails here with a missing-property error that names forum.
    return PostAttempt(
        forum = forum ?: throw Util.missingProperty("forum", "forum", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PostAttempt?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forum")
    postForum2Adapter.toJson(writer, value.forum)
    writer.endObject()
  }

  /**
   * 33 is the length of GeneratedJsonAdapter(PostAttempt): 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("PostAttempt").append(')')
  }
}
