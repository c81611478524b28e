/*
 * Converts LoginError to and from a JSON object with the single key text. fromJson skips any other
 * key and never fails for a missing text, which then stays null. toJson passes the text, null
 * included, to the writer under the text key.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LoginErrorJsonAdapter(moshi: Moshi) : JsonAdapter<LoginError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("LoginError").append(')') }

  public override fun fromJson(reader: JsonReader): LoginError {
    var text: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated text key keeps the last value read.
        0 -> text = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Built only after endObject, so the whole object has been consumed even when text was never
    // seen.
    return LoginError(
        text = text
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LoginError?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }
}
