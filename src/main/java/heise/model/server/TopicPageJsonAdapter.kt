/*
 * Converts TopicPage objects to and from a JSON object holding a "topics" array. The work on each
 * Topic is passed to a Moshi list adapter built in the constructor. Reading walks the object's
 * names, matches "topics" through the prebuilt options and skips any other key. Writing emits only
 * "topics".
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TopicPageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TopicPage>() {
  public override fun fromJson(reader: JsonReader): TopicPage {
    var topics: List<Topic>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "topics" and -1 for any other name, so unknown keys are skipped
      // without failing.
      when (reader.selectName(options)) {
        0 -> topics = listOfTopicAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topics",
            "topics", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "topics" key fails here, only after the whole object has been read.
    return TopicPage(
        topics = topics ?: throw Util.missingProperty("topics", "topics", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TopicPage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("topics")
    listOfTopicAdapter.toJson(writer, value_.topics)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("TopicPage").append(')') }

  /**
   * Index 0 of these options is what the 0 branch in fromJson matches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("topics")

  private val listOfTopicAdapter: JsonAdapter<List<Topic>> = moshi.adapter<List<Topic>>(Types.newParameterizedType(List::class.java,
      Topic::class.java), emptySet(), "topics")
}
