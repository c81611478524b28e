/*
 * Converts a PurchaseContent to and from a JSON object holding a required "content" list of
 * PurchaseContentEntry values, an optional "errorTemplate" and a required string "logoUrl". Each
 * list element is handed to whatever adapter Moshi resolves for PurchaseContentEntry, so this
 * adapter does not pick between entry kinds itself. fromJson reads the keys in any order, skips
 * unknown ones and checks the required ones after the object closes. toJson writes all three names
 * in a fixed order.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ```kotlin
 * val purchaseContentJsonAdapter = moshi.adapter<PurchaseContent>()
 * ```
 */
class PurchaseContentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PurchaseContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "content",
      "errorTemplate",
      "logoUrl"
  )

  /**
   * The element type is built with Types.newParameterizedType so that Moshi looks up a list
   * adapter whose elements use the PurchaseContentEntry adapter.
   */
  private val listOfPurchaseContentEntryAdapter: JsonAdapter<List<PurchaseContentEntry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PurchaseContentEntry::class.java), emptySet(), "content")

  private val nullablePurchaseErrorTemplateAdapter: JsonAdapter<PurchaseErrorTemplate?> =
      moshi.adapter(PurchaseErrorTemplate::class.java, emptySet(), "errorTemplate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "logoUrl")

  override fun toString(): String = "GeneratedJsonAdapter(PurchaseContent)"

  override fun fromJson(reader: JsonReader): PurchaseContent {
    var content: List<PurchaseContentEntry>? = null
    var errorTemplate: PurchaseErrorTemplate? = null
    var logoUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An empty array is accepted and gives an empty list; only a JSON null for the whole
          // list throws here.
          content = listOfPurchaseContentEntryAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("content", "content", reader)
        }
        // A missing or null errorTemplate leaves the field null and is not an error.
        1 -> errorTemplate = nullablePurchaseErrorTemplateAdapter.fromJson(reader)
        2 -> {
          logoUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logoUrl",
              "logoUrl", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"content":[],"logoUrl":"l.png"} builds a PurchaseContent with an empty list, a
    // null errorTemplate and logoUrl "l.png".
    return PurchaseContent(
        content = content ?: throw Util.missingProperty("content", "content", reader),
        errorTemplate = errorTemplate,
        logoUrl = logoUrl ?: throw Util.missingProperty("logoUrl", "logoUrl", reader)
    )
  }

  /**
   * Null input throws; errorTemplate may be null and is passed to the writer, whose serializeNulls
   * setting decides whether that pair appears.
   */
  override fun toJson(writer: JsonWriter, value_: PurchaseContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("content")
    listOfPurchaseContentEntryAdapter.toJson(writer, value_.content)
    writer.name("errorTemplate")
    nullablePurchaseErrorTemplateAdapter.toJson(writer, value_.errorTemplate)
    writer.name("logoUrl")
    stringAdapter.toJson(writer, value_.logoUrl)
    writer.endObject()
  }
}
