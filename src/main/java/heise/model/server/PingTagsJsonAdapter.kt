/*
 * Converts PingTags to and from a JSON object with the keys dfp_adunit and ivw. Reading walks the
 * object once and matches each key to its index in options. It builds PingTags only after the
 * object closes. Writing emits both keys in that same order.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PingTagsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PingTags>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dfp_adunit", "ivw")

  /**
   * Moshi's String adapter is null-safe, so a JSON null reads as null here instead of failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "dfp_adunit")

  override fun fromJson(reader: JsonReader): PingTags {
    var dfp_adunit: String? = null
    var ivw: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dfp_adunit = nullableStringAdapter.fromJson(reader)
        1 -> ivw = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Either field stays null when its key is absent, and a repeated key keeps its last value.
    return PingTags(
        dfp_adunit = dfp_adunit,
        ivw = ivw
    )
  }

  /**
   * Whether a null field shows up in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: PingTags?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dfp_adunit")
    nullableStringAdapter.toJson(writer, value.dfp_adunit)
    writer.name("ivw")
    nullableStringAdapter.toJson(writer, value.ivw)
    writer.endObject()
  }

  /**
   * 30 is the exact length of GeneratedJsonAdapter(PingTags): 21 characters of prefix, 8 for the
   * name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("PingTags").append(')')
  }
}
