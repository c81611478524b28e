/*
 * Reads and writes Stream as a JSON object holding flags, an id, a link, a title, a hidden number
 * and a list of StreamEntry items. fromJson dispatches each key by its index in a name table to a
 * delegate adapter and skips unknown keys. The stream list is parsed element by element through
 * the StreamEntry adapter, so entry parsing rules apply inside it. Delegates are built once from
 * the supplied Moshi.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StreamJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Stream>() {
  /**
   * The when branches 0 to 5 in fromJson are tied to this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("flags", "id", "link", "stream",
      "hidden", "title")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), 
      emptySet(), "flags")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, 
      emptySet(), "id")

  private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(Link::class.java, 
      emptySet(), "link")

  /**
   * Moshi resolves the element adapter for StreamEntry here, so each array item is decoded as its
   * own object.
   */
  private val nullableListOfStreamEntryAdapter: JsonAdapter<List<StreamEntry>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StreamEntry::class.java), 
      emptySet(), "stream")

  /**
   * javaObjectType requests the boxed Integer adapter, so a JSON null gives a null hidden instead
   * of failing as a primitive int would.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, 
      emptySet(), "hidden")

  /**
   * The capacity is 28: 21 for the prefix, 6 for "Stream" and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(28) {      
      append("GeneratedJsonAdapter(").append("Stream").append(')') 
  }

  /**
   * Missing keys stay null; a repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): Stream {
    reader.beginObject()
    var flags: Map<String, String>? = null
    var id: String? = null
    var link: Link? = null
    var stream: List<StreamEntry>? = null
    var hidden: Int? = null
    var title: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> flags = nullableMapOfStringStringAdapter.fromJson(reader) 
        1 -> id = nullableStringAdapter.fromJson(reader) 
        2 -> link = nullableLinkAdapter.fromJson(reader) 
        3 -> stream = nullableListOfStreamEntryAdapter.fromJson(reader) 
        4 -> hidden = nullableIntAdapter.fromJson(reader) 
        5 -> title = nullableStringAdapter.fromJson(reader) 
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Stream(
        flags = flags,
        id = id,
        link = link,
        stream = stream,
        hidden = hidden,
        title = title
    )
  }

  /**
   * A null Stream throws instead of writing JSON null. All six names are written in the options
   * order.
   */
  override fun toJson(writer: JsonWriter, value_: Stream?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("flags")
    nullableMapOfStringStringAdapter.toJson(writer, value_.flags)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("link")
    nullableLinkAdapter.toJson(writer, value_.link)
    writer.name("stream")
    nullableListOfStreamEntryAdapter.toJson(writer, value_.stream)
    writer.name("hidden")
    nullableIntAdapter.toJson(writer, value_.hidden)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
