/*
 * Converts JSON objects with four optional keys into RelatedProduct and back. "price", "link" and
 * "image" go to the adapters Moshi supplies for Price, Link and Image, and "title" is read as a
 * string. Reading fills local variables in whatever key order arrives and constructs the object
 * after the closing brace. Writing emits all four names in a fixed order.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RelatedProductJsonAdapter(moshi: Moshi) : JsonAdapter<RelatedProduct>() {
  private val options: JsonReader.Options = JsonReader.Options.of("price", "link", "title",
      "image")

  private val nullablePriceAdapter: JsonAdapter<Price?> = moshi.adapter(Price::class.java,
      emptySet(), "price")

  private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(Link::class.java, emptySet(),
      "link")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java,
      emptySet(), "image")

  /**
   * Capacity 36 is the length of "GeneratedJsonAdapter(RelatedProduct)".
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("RelatedProduct").append(')') }

  override fun fromJson(reader: JsonReader): RelatedProduct {
    var price: Price? = null
    var link: Link? = null
    var title: String? = null
    var image: Image? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The indices follow the Options order: 0 price, 1 link, 2 title, 3 image. For example,
      // {"title":"X","extra":1} sets title to "X", skips "extra" and leaves the other three fields
      // null.
      when (reader.selectName(options)) {
        0 -> {
          price = nullablePriceAdapter.fromJson(reader)
        }
        1 -> {
          link = nullableLinkAdapter.fromJson(reader)
        }
        2 -> {
          title = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          image = nullableImageAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RelatedProduct(
        price = price,
        link = link,
        title = title,
        image = image
    )
  }

  /**
   * Throws for a null value_ instead of writing JSON null; wrap the adapter with nullSafe()
   * wherever a null RelatedProduct must be written.
   */
  override fun toJson(writer: JsonWriter, value_: RelatedProduct?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("price")
    nullablePriceAdapter.toJson(writer, value_.price)
    writer.name("link")
    nullableLinkAdapter.toJson(writer, value_.link)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("image")
    nullableImageAdapter.toJson(writer, value_.image)
    writer.endObject()
  }
}
