/*
 * Reads and writes a PurchaseContentHeader as a JSON object in which only "content" is required
 * and "size", "align", "strong" and "noMarginBottom" may be missing or null. fromJson walks the
 * object once, matching each key against the option table, keeping the latest value per key and
 * skipping unknown keys. The required content is checked twice, once for an explicit null and once
 * after the object ends. toJson emits all five names in a fixed order.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```kotlin
 * val purchaseContentHeaderJsonAdapter = moshi.adapter<PurchaseContentHeader>()
 * ```
 */
class PurchaseContentHeaderJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PurchaseContentHeader>() {
  /**
   * The position of each name here is the index returned by selectName and matched in the when
   * below, so the two lists must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "content",
      "size",
      "align",
      "strong",
      "noMarginBottom"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  /**
   * This single nullable string adapter is shared by size and align, and the boolean adapter below
   * likewise serves both strong and noMarginBottom.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "size")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
      emptySet(), "strong")

  override fun toString(): String = "GeneratedJsonAdapter(PurchaseContentHeader)"

  override fun fromJson(reader: JsonReader): PurchaseContentHeader {
    var content: String? = null
    var size: String? = null
    var align: String? = null
    var strong: Boolean? = null
    var noMarginBottom: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          content = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("content", "content", reader)
        }
        // Optional keys accept JSON null and simply leave the local null, so a missing key and a
        // null value produce the same result.
        1 -> size = nullableStringAdapter.fromJson(reader)
        2 -> align = nullableStringAdapter.fromJson(reader)
        3 -> strong = nullableBooleanAdapter.fromJson(reader)
        4 -> noMarginBottom = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"content":"Hi","strong":true,"x":1} yields content "Hi", strong true, size,
    // align and noMarginBottom null, with "x" skipped.
    return PurchaseContentHeader(
        content = content ?: throw Util.missingProperty("content", "content", reader),
        size = size,
        align = align,
        strong = strong,
        noMarginBottom = noMarginBottom
    )
  }

  /**
   * Null optional fields are still passed to the writer, which per its serializeNulls setting
   * either writes them as null or drops those pairs.
   */
  override fun toJson(writer: JsonWriter, value_: PurchaseContentHeader?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("size")
    nullableStringAdapter.toJson(writer, value_.size)
    writer.name("align")
    nullableStringAdapter.toJson(writer, value_.align)
    writer.name("strong")
    nullableBooleanAdapter.toJson(writer, value_.strong)
    writer.name("noMarginBottom")
    nullableBooleanAdapter.toJson(writer, value_.noMarginBottom)
    writer.endObject()
  }
}
