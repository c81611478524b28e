/*
 * Converts between JSON objects with one required "posts" array and RateForum values, passing each
 * array element to the List<RatePost> adapter that Moshi supplies. Reading collects the field
 * while scanning keys in any order, then builds RateForum only after the closing brace. Writing
 * always emits the single "posts" key.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RateForumJsonAdapter(moshi: Moshi) : JsonAdapter<RateForum>() {
  private val options: JsonReader.Options = JsonReader.Options.of("posts")

  private val listOfRatePostAdapter: JsonAdapter<List<RatePost>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RatePost::class.java), emptySet(),
      "posts")

  /**
   * Capacity 31 matches "GeneratedJsonAdapter(RateForum)": 21 + 9 + 1 characters.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("RateForum").append(')') }

  override fun fromJson(reader: JsonReader): RateForum? {
    var posts: List<RatePost>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields 0 for "posts" and -1 for any other key; a repeated "posts" key
      // overwrites the earlier list.
      when (reader.selectName(options)) {
        0 -> {
          posts = listOfRatePostAdapter.fromJson(reader) ?: throw Util.unexpectedNull("posts",
              "posts", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An explicit null fails earlier through unexpectedNull, while a missing key fails here
    // through missingProperty.
    return RateForum(
        posts = posts ?: throw Util.missingProperty("posts", "posts", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RateForum?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("posts")
    listOfRatePostAdapter.toJson(writer, value_.posts)
    writer.endObject()
  }
}
