/*
 * Reads and writes PurchaseToken as a JSON object holding a single string field, token. fromJson
 * scans all names, keeps the token value, skips every other key with its value, and then requires
 * that the token appeared. toJson emits just that one field.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchaseTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PurchaseToken>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("PurchaseToken").append(')')
  }

  override fun fromJson(reader: JsonReader): PurchaseToken {
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null token value throws immediately, and a duplicated token key keeps the later
        // string.
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object such as {} ends with token still null and throws missingProperty.
    return PurchaseToken(token ?: throw Util.missingProperty("token", "token", reader))
  }

  override fun toJson(writer: JsonWriter, value_: PurchaseToken?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }
}
