/*
 * Reads and writes RateAttempt as a JSON object whose only field, forum, holds a nested RateForum.
 * The nested value goes to a RateForum adapter taken from Moshi, so this class handles only the
 * outer braces, the forum key and skipped unknown keys.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RateAttemptJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RateAttempt>() {
  private val options: JsonReader.Options = JsonReader.Options.of("forum")

  private val rateForumAdapter: JsonAdapter<RateForum> = moshi.adapter(RateForum::class.java, emptySet(), "forum")

  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("RateAttempt").append(')')
  }

  override fun fromJson(reader: JsonReader): RateAttempt {
    var forum: RateForum? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A forum given as JSON null throws here instead of reaching the constructor.
        0 -> forum = rateForumAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forum", "forum", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Without a forum key, for example {"x":1}, the loop skips x and this line throws
    // missingProperty.
    return RateAttempt(forum ?: throw Util.missingProperty("forum", "forum", reader))
  }

  override fun toJson(writer: JsonWriter, value_: RateAttempt?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forum")
    rateForumAdapter.toJson(writer, value_.forum)
    writer.endObject()
  }
}
