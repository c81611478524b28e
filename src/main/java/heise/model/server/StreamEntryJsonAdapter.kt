/*
 * Reads and writes StreamEntry as a JSON object through Moshi. fromJson matches each incoming key
 * against a fixed name table and hands the value to a per-type delegate adapter: Date, String map,
 * String, Image or Link. It skips unknown keys and then builds the entry. toJson walks the same
 * twelve keys in the same order. Delegates are created once in the constructor from the supplied
 * Moshi and reused on every call.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

class StreamEntryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StreamEntry>() {
  /**
   * selectName returns a name's index in this list, and the when branches 0 to 11 in fromJson
   * depend on that order, so reordering names here means renumbering there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date", "flags", "id",
      "image", "kicker", "link", "post_count", "text", "title", "subtitle", "channel",
      "wt_entry_suffix")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, 
      emptySet(), "date")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), 
      emptySet(), "flags")

  /**
   * This one adapter is shared by every String field. The trailing argument only labels the
   * property in Moshi's error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, 
      emptySet(), "id")

  private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, 
      emptySet(), "image")

  private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(Link::class.java, 
      emptySet(), "link")

  /**
   * The capacity of 33 is the exact length of the result: 21 for the prefix, 11 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {      
      append("GeneratedJsonAdapter(").append("StreamEntry").append(')') 
  }

  /**
   * A key absent from the JSON leaves its local at null. A key that appears twice keeps its last
   * value, because each match simply reassigns.
   */
  override fun fromJson(reader: JsonReader): StreamEntry {
    reader.beginObject()
    var date: Date? = null
    var flags: Map<String, String>? = null
    var id: String? = null
    var image: Image? = null
    var kicker: String? = null
    var link: Link? = null
    var post_count: String? = null
    var text: String? = null
    var title: String? = null
    var subtitle: String? = null
    var channel: String? = null
    var wt_entry_suffix: String? = null
    while (reader.hasNext()) {
      // An unmatched name yields -1, and selectName leaves that name unconsumed.
      when (reader.selectName(options)) {
        0 -> date = nullableDateAdapter.fromJson(reader) 
        1 -> flags = nullableMapOfStringStringAdapter.fromJson(reader) 
        2 -> id = nullableStringAdapter.fromJson(reader) 
        3 -> image = nullableImageAdapter.fromJson(reader) 
        4 -> kicker = nullableStringAdapter.fromJson(reader) 
        5 -> link = nullableLinkAdapter.fromJson(reader) 
        6 -> post_count = nullableStringAdapter.fromJson(reader) 
        7 -> text = nullableStringAdapter.fromJson(reader) 
        8 -> title = nullableStringAdapter.fromJson(reader) 
        9 -> subtitle = nullableStringAdapter.fromJson(reader) 
        10 -> channel = nullableStringAdapter.fromJson(reader) 
        11 -> wt_entry_suffix = nullableStringAdapter.fromJson(reader) 
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consuming the closing brace leaves the reader after this object, which a caller such as a
    // list adapter relies on to read the next element.
    reader.endObject()
    return StreamEntry(
        date = date,
        flags = flags,
        id = id,
        image = image,
        kicker = kicker,
        link = link,
        post_count = post_count,
        text = text,
        title = title,
        subtitle = subtitle,
        channel = channel,
        wt_entry_suffix = wt_entry_suffix
    )
  }

  /**
   * A null entry itself throws rather than being written; callers that need null must wrap the
   * adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: StreamEntry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are emitted in the options order whatever the field values are, so a round trip through
    // fromJson sees the same names.
    writer.beginObject()
    writer.name("date")
    nullableDateAdapter.toJson(writer, value_.date)
    writer.name("flags")
    nullableMapOfStringStringAdapter.toJson(writer, value_.flags)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("image")
    nullableImageAdapter.toJson(writer, value_.image)
    writer.name("kicker")
    nullableStringAdapter.toJson(writer, value_.kicker)
    writer.name("link")
    nullableLinkAdapter.toJson(writer, value_.link)
    writer.name("post_count")
    nullableStringAdapter.toJson(writer, value_.post_count)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("channel")
    nullableStringAdapter.toJson(writer, value_.channel)
    writer.name("wt_entry_suffix")
    nullableStringAdapter.toJson(writer, value_.wt_entry_suffix)
    writer.endObject()
  }
}
