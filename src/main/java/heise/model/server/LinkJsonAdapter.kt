/*
 * Converts Link to and from a JSON object with the keys url, type and content_type. fromJson reads
 * the keys in any order into local variables and builds the Link only after the object is closed.
 * A missing url or a JSON null url fails with a JsonDataException that names the key, while absent
 * type fields simply stay null. toJson writes each property under its JSON key.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class LinkJsonAdapter(moshi: Moshi) : JsonAdapter<Link>() {
  /**
   * The position of each name here is the number selectName returns, so this order must match the
   * when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "type", "content_type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  public override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Link").append(')') }

  public override fun fromJson(reader: JsonReader): Link {
    var url: String? = null
    var type: String? = null
    var content_type: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice keeps its last value, since each branch just reassigns the local
      // variable.
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> type = nullableStringAdapter.fromJson(reader)
        2 -> content_type = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Link(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        type = type,
        content_type = content_type
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Link?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("content_type")
    nullableStringAdapter.toJson(writer, value_.content_type)
    writer.endObject()
  }
}
