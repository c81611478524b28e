/*
 * Converts PurchaseContentOffer to and from a JSON object with Moshi's streaming reader and
 * writer. fromJson reads the object in one pass and keeps each known value in a local variable. It
 * builds the offer only after the closing brace, so a field that is null or missing ends in an
 * exception. toJson writes all five names in a fixed order through the same sub-adapters.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class PurchaseContentOfferJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PurchaseContentOffer>() {
  /**
   * This order sets the indices 0 to 4 that selectName returns, so reordering it without changing
   * the when branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("sku", "title", "description", "buttonText", "successPage")

  /**
   * One String adapter serves sku, title and description; the name argument is only the first of
   * them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "sku")

  /**
   * The parameterized List<String> type makes each element read and write as a String.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "buttonText")

  private val linkAdapter: JsonAdapter<Link> = moshi.adapter<Link>(Link::class.java, emptySet(),
      "successPage")

  /**
   * 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for the bracket.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PurchaseContentOffer").append(')')
      }

  public override fun fromJson(reader: JsonReader): PurchaseContentOffer {
    var sku: String? = null
    var title: String? = null
    var description: String? = null
    var buttonText: List<String>? = null
    var successPage: Link? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required field fails here at once, and a repeated key overwrites the
        // earlier value.
        0 -> sku = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sku", "sku", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        3 -> buttonText = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("buttonText", "buttonText", reader)
        4 -> successPage = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("successPage",
            "successPage", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys that never appeared are still null here, so missingProperty reports the first absent
    // one in argument order, starting with sku.
    return PurchaseContentOffer(
        sku = sku ?: throw Util.missingProperty("sku", "sku", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        description = description ?: throw Util.missingProperty("description", "description", reader),
        buttonText = buttonText ?: throw Util.missingProperty("buttonText", "buttonText", reader),
        successPage = successPage ?: throw Util.missingProperty("successPage", "successPage",
        reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PurchaseContentOffer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sku")
    stringAdapter.toJson(writer, value_.sku)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("buttonText")
    listOfStringAdapter.toJson(writer, value_.buttonText)
    writer.name("successPage")
    linkAdapter.toJson(writer, value_.successPage)
    writer.endObject()
  }
}
