/*
 * Converts a PurchaseContentButton to and from a JSON object with two required keys, a string
 * "content" and a "url" whose value is handled by the Link adapter that Moshi supplies. fromJson
 * gathers the keys in any order into nullable locals, skips keys it does not know, and only after
 * endObject checks that both were present. toJson always writes "content" first, then "url". Apart
 * from its option table and the two adapters looked up once in the constructor, the adapter keeps
 * no state between calls.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```kotlin
 * val purchaseContentButtonJsonAdapter = moshi.adapter<PurchaseContentButton>()
 * ```
 */
class PurchaseContentButtonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PurchaseContentButton>() {
  /**
   * selectName returns the index of the matched name in this list, so the when branches 0 and 1
   * depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "content",
      "url"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(), "url")

  override fun toString(): String = "GeneratedJsonAdapter(PurchaseContentButton)"

  override fun fromJson(reader: JsonReader): PurchaseContentButton {
    var content: String? = null
    var url: Link? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here at once, while a key that never appears fails later
          // in the missing-property check.
          content = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("content", "content", reader)
        }
        1 -> {
          url = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value read wins; for example {"content":"Buy"} with no
    // "url" throws the missing-property error for url.
    return PurchaseContentButton(
        content = content ?: throw Util.missingProperty("content", "content", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  /**
   * Null is refused rather than written as JSON null; a caller that needs null output wraps this
   * adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: PurchaseContentButton?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("url")
    linkAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
