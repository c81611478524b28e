/*
 * Wraps an optional IgnoredUsers under the forum key. Unlike the other page adapters, nothing here
 * is mandatory. A JSON null, or an absent forum key, both produce IgnoredUsersPage(forum = null).
 * Unknown keys are skipped. Writing always emits the forum name, followed by whatever the nullable
 * IgnoredUsers adapter writes for the stored value.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class IgnoredUsersPageJsonAdapter(moshi: Moshi) : JsonAdapter<IgnoredUsersPage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("forum")

  private val nullableIgnoredUsersAdapter: JsonAdapter<IgnoredUsers?> =
      moshi.adapter(IgnoredUsers::class.java, emptySet(), "forum")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("IgnoredUsersPage").append(')') }

  public override fun fromJson(reader: JsonReader): IgnoredUsersPage {
    var forum: IgnoredUsers? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // With no null check here, a literal null simply leaves forum as null.
          forum = nullableIgnoredUsersAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // There is no missing-property check, so {} is valid input.
    return IgnoredUsersPage(
        forum = forum
    )
  }

  public override fun toJson(writer: JsonWriter, value_: IgnoredUsersPage?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("forum")
    nullableIgnoredUsersAdapter.toJson(writer, value_.forum)
    writer.endObject()
  }
}
