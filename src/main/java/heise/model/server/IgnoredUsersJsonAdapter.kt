/*
 * Reads and writes IgnoredUsers as a JSON object whose ignored_users key holds an array of
 * strings. The list adapter is built from a parameterized List<String> type, so Moshi decodes the
 * array element by element. An empty array yields an empty list and is accepted. A null array, or
 * a missing key, raises an error. Other keys are skipped unread.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class IgnoredUsersJsonAdapter(moshi: Moshi) : JsonAdapter<IgnoredUsers>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ignored_users")

  /**
   * Types.newParameterizedType keeps the String element type that List::class.java alone would
   * lose, so Moshi picks an element adapter for strings.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "ignored_users")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("IgnoredUsers").append(')') }

  public override fun fromJson(reader: JsonReader): IgnoredUsers {
    var ignored_users: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Only a null for the whole array is rejected here. The elements are left to the list
          // adapter.
          ignored_users = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ignored_users", "ignored_users", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Throws when ignored_users never appeared, for example on {}.
    return IgnoredUsers(
        ignored_users = ignored_users ?: throw Util.missingProperty("ignored_users", "ignored_users", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: IgnoredUsers?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("ignored_users")
    listOfStringAdapter.toJson(writer, value_.ignored_users)
    writer.endObject()
  }
}
