/*
 * Converts Topic objects to and from JSON objects with the keys name, aliases and url. fromJson
 * reads the keys in any order by matching them against an option table. It sends name and url
 * through a nullable string adapter and aliases through a list-of-string adapter, then builds the
 * Topic. toJson writes the three keys in a fixed order.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class TopicJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Topic>() {
  /**
   * Positions 0 to 2 here are the selectName results handled in fromJson, so reordering the names
   * requires reordering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "aliases", "url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Built from a parameterized List<String> type so that Moshi can resolve how to convert each
   * element of the aliases array.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "aliases")

  override fun toString(): String = "GeneratedJsonAdapter(Topic)"

  override fun fromJson(reader: JsonReader): Topic {
    var name: String? = null
    var aliases: List<String>? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> aliases = nullableListOfStringAdapter.fromJson(reader)
        2 -> url = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised keys are dropped together with their whole value, including nested arrays
          // or objects, so extra fields don't stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Topic(
        name = name,
        aliases = aliases,
        url = url
    )
  }

  override fun toJson(writer: JsonWriter, value_: Topic?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("aliases")
    nullableListOfStringAdapter.toJson(writer, value_.aliases)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
