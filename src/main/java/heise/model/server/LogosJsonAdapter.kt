/*
 * Converts Logos objects to and from a JSON object with dark_mode and light_mode keys, handing
 * each nested value to one Logo adapter taken from Moshi. Reading matches each name by index
 * against a fixed options list, skips unknown keys, and fails if either key is missing or null.
 * Writing always emits both keys in that order.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LogosJsonAdapter(moshi: Moshi) : JsonAdapter<Logos>() {
  /**
   * The order here fixes the index cases below: 0 is dark_mode and 1 is light_mode.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dark_mode", "light_mode")

  private val logoAdapter: JsonAdapter<Logo> = moshi.adapter<Logo>(Logo::class.java, emptySet(),
      "dark_mode")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Logos").append(')') }

  override fun fromJson(reader: JsonReader): Logos {
    reader.beginObject()
    var dark_mode: Logo? = null
    var light_mode: Logo? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a known key throws at once instead of leaving the variable
          // null.
          dark_mode = logoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dark_mode",
              "dark_mode", reader)
        }
        1 -> {
          light_mode = logoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("light_mode",
              "light_mode", reader)
        }
      }
    }
    reader.endObject()
    // A key absent from the object is still null here and throws a missing-property error. If a
    // key appears twice, the later value wins.
    return Logos(
        dark_mode = dark_mode ?: throw Util.missingProperty("dark_mode", "dark_mode", reader),
        light_mode = light_mode ?: throw Util.missingProperty("light_mode", "light_mode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Logos?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dark_mode")
    logoAdapter.toJson(writer, value_.dark_mode)
    writer.name("light_mode")
    logoAdapter.toJson(writer, value_.light_mode)
    writer.endObject()
  }
}
