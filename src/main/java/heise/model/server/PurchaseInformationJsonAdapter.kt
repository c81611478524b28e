/*
 * Converts PurchaseInformation to and from a JSON object and hands each value to a nested adapter
 * obtained from Moshi. On reading, every property starts as null. The reader's names are matched
 * against a prebuilt options table, and only the keys found are filled, so missing keys stay null
 * and a repeated key overwrites the earlier value. On writing, all seven names always go out in
 * one fixed order.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PurchaseInformationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PurchaseInformation>() {
  /**
   * The order of these names must match the indices 0 to 6 in the when branches of fromJson,
   * because selectName returns a name's position here or -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "canonical_url", "purchase_offer", "purchase_success", "ping",
      "ping_tags", "webtrekk")

  /**
   * Shared by the id and canonical_url properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Shared by the purchase_offer and purchase_success properties.
   */
  private val nullablePurchaseContentAdapter: JsonAdapter<PurchaseContent?> = moshi.adapter(PurchaseContent::class.java, emptySet(), "purchase_offer")

  /**
   * Built from a parameterized List<String> type, so each element of ping is read as a string.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "ping")

  private val nullablePingTagsAdapter: JsonAdapter<PingTags?> = moshi.adapter(PingTags::class.java, emptySet(), "ping_tags")

  private val nullableWebtrekkParamAdapter: JsonAdapter<WebtrekkParam?> = moshi.adapter(WebtrekkParam::class.java, emptySet(), "webtrekk")

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("PurchaseInformation").append(')')
  }

  override fun fromJson(reader: JsonReader): PurchaseInformation {
    var id: String? = null
    var canonical_url: String? = null
    var purchase_offer: PurchaseContent? = null
    var purchase_success: PurchaseContent? = null
    var ping: List<String>? = null
    var ping_tags: PingTags? = null
    var webtrekk: WebtrekkParam? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> canonical_url = nullableStringAdapter.fromJson(reader)
        2 -> purchase_offer = nullablePurchaseContentAdapter.fromJson(reader)
        3 -> purchase_success = nullablePurchaseContentAdapter.fromJson(reader)
        4 -> ping = nullableListOfStringAdapter.fromJson(reader)
        5 -> ping_tags = nullablePingTagsAdapter.fromJson(reader)
        6 -> webtrekk = nullableWebtrekkParamAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value leaves the reader at the next key, so unknown
          // keys are ignored instead of causing a failure.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys that never appeared reach the constructor as null. For example, {"id":"a"} gives id "a"
    // and null for the other six properties.
    return PurchaseInformation(id, canonical_url, purchase_offer, purchase_success, ping, ping_tags, webtrekk)
  }

  override fun toJson(writer: JsonWriter, value_: PurchaseInformation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // Null properties are still passed to their adapters, so the key order stays fixed whatever
    // the contents.
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("canonical_url")
    nullableStringAdapter.toJson(writer, value_.canonical_url)
    writer.name("purchase_offer")
    nullablePurchaseContentAdapter.toJson(writer, value_.purchase_offer)
    writer.name("purchase_success")
    nullablePurchaseContentAdapter.toJson(writer, value_.purchase_success)
    writer.name("ping")
    nullableListOfStringAdapter.toJson(writer, value_.ping)
    writer.name("ping_tags")
    nullablePingTagsAdapter.toJson(writer, value_.ping_tags)
    writer.name("webtrekk")
    nullableWebtrekkParamAdapter.toJson(writer, value_.webtrekk)
    writer.endObject()
  }
}
