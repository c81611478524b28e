/*
 * Moshi adapter for WebtrekkParam, where all three fields are optional. fromJson fills each field
 * whose name matches options, keeps null for absent ones and skips unknown names. toJson writes
 * the three names in the same order. Both map fields share one adapter, since they have the same
 * type.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WebtrekkParamJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WebtrekkParam>() {
  public override fun fromJson(reader: JsonReader): WebtrekkParam {
    var content_id: String? = null
    var content_group: Map<String, String?>? = null
    var custom_parameter: Map<String, String?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content_id = nullableStringAdapter.fromJson(reader)
        // If a name repeats, the later value overwrites the one read earlier.
        1 -> content_group = nullableMapOfStringNullableStringAdapter.fromJson(reader)
        2 -> custom_parameter = nullableMapOfStringNullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WebtrekkParam(
        content_id = content_id,
        content_group = content_group,
        custom_parameter = custom_parameter
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WebtrekkParam?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content_id")
    nullableStringAdapter.toJson(writer, value_.content_id)
    writer.name("content_group")
    nullableMapOfStringNullableStringAdapter.toJson(writer, value_.content_group)
    writer.name("custom_parameter")
    nullableMapOfStringNullableStringAdapter.toJson(writer, value_.custom_parameter)
    writer.endObject()
  }

  public override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("WebtrekkParam").append(')') }

  /**
   * Index 0 is content_id, 1 is content_group and 2 is custom_parameter, as the when in fromJson
   * uses them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content_id", "content_group",
      "custom_parameter")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "content_id")

  /**
   * One parameterized Map<String, String> adapter, fetched once, serves both content_group and
   * custom_parameter.
   */
  private val nullableMapOfStringNullableStringAdapter: JsonAdapter<Map<String, String?>?> =
      moshi.adapter<Map<String, String?>>(Types.newParameterizedType(Map::class.java,
      String::class.java, String::class.javaObjectType), emptySet(), "content_group")
}
