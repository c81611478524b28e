/*
 * Moshi adapter for Webtrekk, whose only field, campaign_android, is required: fromJson throws
 * when the value is null or the name never appears, and skips every other name. toJson writes that
 * single name. The options and stringAdapter fields are declared after the methods but are
 * initialized at construction, before any call.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WebtrekkJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Webtrekk>() {
  public override fun fromJson(reader: JsonReader): Webtrekk {
    var campaign_android: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails at once here, instead of at the missing-property check after the loop.
        0 -> campaign_android = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("campaign_android", "campaign_android", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Webtrekk(
        campaign_android = campaign_android ?:
            throw Util.missingProperty("campaign_android", "campaign_android", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Webtrekk?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("campaign_android")
    stringAdapter.toJson(writer, value_.campaign_android)
    writer.endObject()
  }

  public override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("Webtrekk").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("campaign_android")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "campaign_android")
}
