/*
 * Converts PurchaseReceipt to and from a JSON object keyed productId, subscription and
 * purchaseToken. fromJson gathers each field into a nullable local while scanning names, then
 * builds the receipt once the object closes. toJson writes the three fields in that order. One
 * String adapter serves both text fields, and one Boolean adapter serves the flag.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchaseReceiptJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PurchaseReceipt>() {
  /**
   * The order of names here decides the selectName results 0, 1 and 2 that fromJson matches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "subscription", "purchaseToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "productId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "subscription")

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("PurchaseReceipt").append(')')
  }

  override fun fromJson(reader: JsonReader): PurchaseReceipt {
    var productId: String? = null
    var subscription: Boolean? = null
    var purchaseToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once, and a key that repeats overwrites the earlier
        // value.
        0 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "productId", reader)
        1 -> subscription = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscription", "subscription", reader)
        2 -> purchaseToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseToken", "purchaseToken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key never seen leaves its local null, so the receipt is built only when all three arrived;
    // for example {"productId":"a","subscription":true} throws missingProperty for purchaseToken.
    return PurchaseReceipt(productId ?: throw Util.missingProperty("productId", "productId", reader), subscription ?: throw
        Util.missingProperty("subscription", "subscription", reader), purchaseToken ?: throw
        Util.missingProperty("purchaseToken", "purchaseToken", reader))
  }

  override fun toJson(writer: JsonWriter, value_: PurchaseReceipt?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.name("subscription")
    booleanAdapter.toJson(writer, value_.subscription)
    writer.name("purchaseToken")
    stringAdapter.toJson(writer, value_.purchaseToken)
    writer.endObject()
  }
}
