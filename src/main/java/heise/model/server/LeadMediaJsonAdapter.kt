/*
 * Reads and writes LeadMedia objects as JSON with Moshi. Reading walks the object's names once,
 * matches each against the four known names by their position in the options list and skips any
 * other name. id and type must be present and non-null, while caption and poster may be missing or
 * null. Writing always emits all four names, nulls included.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class LeadMediaJsonAdapter(moshi: Moshi) : JsonAdapter<LeadMedia>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "caption", "type", "poster")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "caption")

  private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java,
      emptySet(), "poster")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("LeadMedia").append(')') }

  public override fun fromJson(reader: JsonReader): LeadMedia {
    var id: String? = null
    var caption: String? = null
    var type: String? = null
    var poster: Image? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the name's index in options, for example 2 for type, or -1 for a name
      // not listed.
      when (reader.selectName(options)) {
        // An explicit JSON null for id fails here, while a missing id fails only after the whole
        // object is read.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> caption = nullableStringAdapter.fromJson(reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        3 -> poster = nullableImageAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any required field still null at this point was absent from the JSON and raises
    // missingProperty.
    return LeadMedia(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        caption = caption,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        poster = poster
    )
  }

  /**
   * Rejects a null value instead of writing JSON null; a nullSafe wrapper handles nulls.
   */
  public override fun toJson(writer: JsonWriter, value_: LeadMedia?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("caption")
    nullableStringAdapter.toJson(writer, value_.caption)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("poster")
    nullableImageAdapter.toJson(writer, value_.poster)
    writer.endObject()
  }
}
