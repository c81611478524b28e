/*
 * Converts Themenseite objects to and from JSON objects with the keys themenseite, titel and url.
 * Reading walks the object once and matches each key against a prebuilt option table. Every value
 * goes through one shared nullable string adapter. Writing emits the same three keys in a fixed
 * order.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ThemenseiteJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Themenseite>() {
  /**
   * Option indices 0, 1 and 2 are the values selectName returns for the when branches in fromJson,
   * so the order here must match those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("themenseite", "titel", "url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "themenseite")

  override fun toString(): String = "GeneratedJsonAdapter(Themenseite)"

  override fun fromJson(reader: JsonReader): Themenseite {
    var themenseite: String? = null
    var titel: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice overwrites the earlier value, and a missing key leaves its field null.
      // For example, {"titel":"x"} yields Themenseite(null, "x", null).
      when (reader.selectName(options)) {
        0 -> themenseite = nullableStringAdapter.fromJson(reader)
        1 -> titel = nullableStringAdapter.fromJson(reader)
        2 -> url = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Themenseite(
        themenseite = themenseite,
        titel = titel,
        url = url
    )
  }

  override fun toJson(writer: JsonWriter, value_: Themenseite?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("themenseite")
    nullableStringAdapter.toJson(writer, value_.themenseite)
    writer.name("titel")
    nullableStringAdapter.toJson(writer, value_.titel)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
