/*
 * Reads and writes RatePost as a JSON object with an optional "rate_result" object, handing the
 * nested value to the adapter Moshi supplies for RateResult.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RatePostJsonAdapter(moshi: Moshi) : JsonAdapter<RatePost>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rate_result")

  private val nullableRateResultAdapter: JsonAdapter<RateResult?> =
      moshi.adapter(RateResult::class.java, emptySet(), "rate_result")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("RatePost").append(')') }

  override fun fromJson(reader: JsonReader): RatePost {
    var rate_result: RateResult? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys other than "rate_result" give -1 and are skipped together with their values, so extra
      // server fields do not break parsing.
      when (reader.selectName(options)) {
        0 -> {
          rate_result = nullableRateResultAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key and an explicit null both leave rate_result null, and the two cases cannot be
    // told apart afterwards.
    return RatePost(
        rate_result = rate_result
    )
  }

  override fun toJson(writer: JsonWriter, value_: RatePost?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The name is always written, but when rate_result is null, whether it appears in the output
    // depends on the writer's serializeNulls setting.
    writer.name("rate_result")
    nullableRateResultAdapter.toJson(writer, value_.rate_result)
    writer.endObject()
  }
}
