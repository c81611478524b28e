/*
 * Converts ExportedTopics to and from a JSON object with the keys platform, version and topics.
 * Each topic is delegated to whatever adapter Moshi supplies for List<ExportedTopic>. Reading
 * skips unknown keys, and it throws if any of the three values is an explicit null or is missing.
 * None of the fields has a default, so the primary constructor is called directly, with no mask or
 * reflection. Writing always emits the three keys in this order.
 */
package heise.model.export

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ExportedTopicsJsonAdapter(moshi: Moshi) : JsonAdapter<ExportedTopics>() {
  /**
   * The position of each key here gives the case number handled in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("platform", "version", "topics")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, setOf(), "platform")

  /**
   * Version uses the primitive int adapter, so a non-integer JSON value fails during reading.
   */
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType!!, setOf(), "version")

  private val listOfExportedTopicAdapter: JsonAdapter<List<ExportedTopic>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ExportedTopic::class.java),
      setOf(), "topics")

  override fun toString(): String = "GeneratedJsonAdapter(ExportedTopics)"

  override fun fromJson(reader: JsonReader): ExportedTopics {
    reader.beginObject()
    var platform: String? = null
    var version: Int? = null
    var topics: List<ExportedTopic>? = null

    while (reader.hasNext()) {
      // Case -1 means the key is not in the options. That field is skipped without error.
      when (reader.selectName(this.options)) {
        0 -> platform = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("platform", "platform", reader)
        1 -> version = this.intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("version", "version", reader)
        2 -> topics = this.listOfExportedTopicAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("topics", "topics", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is only detected after the whole object is read. The first missing key in
    // declaration order is the one reported.
    return ExportedTopics(
        platform ?: throw Util.missingProperty("platform", "platform", reader),
        version ?: throw Util.missingProperty("version", "version", reader),
        topics ?: throw Util.missingProperty("topics", "topics", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ExportedTopics?) {
    if (value_ == null) {
      // Callers that need null support must wrap the adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("platform")
    this.stringAdapter.toJson(writer, value_.platform)
    writer.name("version")
    this.intAdapter.toJson(writer, value_.version)
    writer.name("topics")
    this.listOfExportedTopicAdapter.toJson(writer, value_.topics)
    writer.endObject()
  }
}
