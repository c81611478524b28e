/*
 * Maps IgnoreLink to and from a JSON object holding a single ignore_link string. During parsing,
 * the loop keeps the latest matching value and discards every other key with its value. Once the
 * closing brace is read, the value is checked and passed to the constructor. Serialization writes
 * exactly that key, so fields outside this class never survive a round trip.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class IgnoreLinkJsonAdapter(moshi: Moshi) : JsonAdapter<IgnoreLink>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ignore_link")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ignore_link")

  /**
   * The capacity of 32 is 21 characters of prefix, 10 for IgnoreLink and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("IgnoreLink").append(')') }

  public override fun fromJson(reader: JsonReader): IgnoreLink {
    var ignore_link: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Turns a literal null into an unexpected-null error instead of treating the key as
          // absent.
          ignore_link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ignore_link",
              "ignore_link", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed, because skipName alone would leave the value of the unknown key
          // unread and misalign the next selectName.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Throws a missing-property error if ignore_link never appeared, for example on an empty
    // object {}.
    return IgnoreLink(
        ignore_link = ignore_link ?: throw Util.missingProperty("ignore_link", "ignore_link",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: IgnoreLink?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("ignore_link")
    stringAdapter.toJson(writer, value_.ignore_link)
    writer.endObject()
  }
}
