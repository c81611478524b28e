/*
 * Converts PurchaseErrorTemplate to and from a JSON object with the keys "text" and "url". Both
 * keys must be present and non-null, and any other key is skipped. A String adapter and a Link
 * adapter from the given Moshi do the per-field work.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PurchaseErrorTemplateJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PurchaseErrorTemplate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text", "url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "text")

  private val linkAdapter: JsonAdapter<Link> = moshi.adapter<Link>(Link::class.java, emptySet(),
      "url")

  /**
   * 43 is 21 for the prefix, 21 for the class name and 1 for the bracket.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PurchaseErrorTemplate").append(')')
      }

  public override fun fromJson(reader: JsonReader): PurchaseErrorTemplate {
    var text: String? = null
    var url: Link? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null value throws at once, while an absent key is caught only after endObject.
        0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
            reader)
        1 -> url = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // text is checked before url, so when both are missing the error names text.
    return PurchaseErrorTemplate(
        text = text ?: throw Util.missingProperty("text", "text", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PurchaseErrorTemplate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("url")
    linkAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
