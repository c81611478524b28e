/*
 * Maps JSON objects with optional "message" and "is_error" keys to RateResult and back. Both
 * fields start as null and are filled in whatever order the keys arrive. The object is built after
 * endObject, and writing emits both keys in a fixed order.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RateResultJsonAdapter(moshi: Moshi) : JsonAdapter<RateResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "is_error")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * javaObjectType requests the boxed Integer adapter, so a JSON null decodes to null instead of
   * failing as a primitive int would.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "is_error")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("RateResult").append(')') }

  override fun fromJson(reader: JsonReader): RateResult {
    var message: String? = null
    var is_error: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is "message" and 1 is "is_error", following the order given to Options.of; -1
      // means an unlisted key, which is skipped.
      when (reader.selectName(options)) {
        0 -> {
          message = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          is_error = nullableIntAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RateResult(
        message = message,
        is_error = is_error
    )
  }

  override fun toJson(writer: JsonWriter, value_: RateResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("is_error")
    nullableIntAdapter.toJson(writer, value_.is_error)
    writer.endObject()
  }
}
