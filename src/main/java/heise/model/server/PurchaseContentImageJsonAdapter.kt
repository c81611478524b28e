/*
 * Converts a PurchaseContentImage to and from a JSON object whose "src", "width" and "height" are
 * all required. fromJson reads the keys in any order, throws as soon as one of them holds JSON
 * null and, after the object closes, throws for any that never appeared. Unknown keys are skipped
 * with their values. toJson writes the three fields in the order src, width, height.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```kotlin
 * val purchaseContentImageJsonAdapter = moshi.adapter<PurchaseContentImage>()
 * ```
 */
class PurchaseContentImageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PurchaseContentImage>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "src",
      "width",
      "height"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "src")

  /**
   * The same Int adapter reads and writes both width and height.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

  override fun toString(): String = "GeneratedJsonAdapter(PurchaseContentImage)"

  override fun fromJson(reader: JsonReader): PurchaseContentImage {
    var src: String? = null
    var width: Int? = null
    var height: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          src = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("src", "src", reader)
        }
        1 -> {
          // The Int adapter decides which JSON numbers it accepts; a null here stops parsing
          // immediately with an unexpected-null error naming width.
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
        }
        2 -> {
          height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject runs before the presence checks, so a malformed object fails inside the reader,
    // not with a missing-property error.
    reader.endObject()
    // For example {"src":"a.png","width":640} fails at the height check with a missing-property
    // error, although src and width were read.
    return PurchaseContentImage(
        src = src ?: throw Util.missingProperty("src", "src", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader)
    )
  }

  /**
   * Null input throws instead of being written; wrapping with nullSafe is the way to allow it.
   */
  override fun toJson(writer: JsonWriter, value_: PurchaseContentImage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("src")
    stringAdapter.toJson(writer, value_.src)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.endObject()
  }
}
