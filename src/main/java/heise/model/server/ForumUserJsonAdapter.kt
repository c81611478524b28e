/*
 * Converts a ForumUser to and from a JSON object whose one recognised key is displayname. Reading
 * walks the names of the object. A match is decoded by the string adapter, and any other name is
 * skipped. The ForumUser is built only after the object closes. Writing emits the same one-key
 * object, and both directions refuse a null value.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ForumUserJsonAdapter(moshi: Moshi) : JsonAdapter<ForumUser>() {
  /**
   * selectName yields 0 for displayname and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("displayname")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "displayname")

  /**
   * The capacity of 31 equals the built length: 21 characters of prefix with its parenthesis, 9
   * for ForumUser and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ForumUser").append(')') }

  public override fun fromJson(reader: JsonReader): ForumUser {
    var displayname: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here at once. If the key repeats, the last value wins.
          displayname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayname",
              "displayname", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The check for a missing key waits until after endObject, so the whole object is consumed
    // before this can throw.
    return ForumUser(
        displayname = displayname ?: throw Util.missingProperty("displayname", "displayname",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ForumUser?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("displayname")
    stringAdapter.toJson(writer, value_.displayname)
    writer.endObject()
  }
}
