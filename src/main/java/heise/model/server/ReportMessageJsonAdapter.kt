/*
 * Converts JSON objects whose required "message" key holds a string into ReportMessage and back.
 * Unlike the optional-field adapters, this adapter rejects a null or absent message while reading.
 * As a result, every ReportMessage it builds carries non-null text.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReportMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ReportMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  /**
   * A JSON null comes back from this adapter as null, which the read loop then turns into an
   * error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ReportMessage").append(')') }

  override fun fromJson(reader: JsonReader): ReportMessage? {
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // {"message":null} fails here with unexpectedNull, while {} passes the loop and fails at
          // construction with missingProperty.
          message = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("message", "message", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReportMessage(
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReportMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
