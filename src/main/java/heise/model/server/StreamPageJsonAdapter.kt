/*
 * Converts StreamPage to and from a JSON object for Moshi. The constructor asks the Moshi instance
 * once for a delegate adapter per property type. fromJson walks the object's keys, matches each
 * against a fixed name table and hands its value to the matching delegate. toJson writes all nine
 * keys in a fixed order. No property is required, so any missing key leaves its property null.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class StreamPageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StreamPage>() {
  /**
   * The position of each name here is the case number in fromJson, so reordering this list changes
   * which property a key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "id", "streams",
      "current_channel", "ping", "ping_tags", "webtrekk", "themen_leiste_top", "top_entry")

  /**
   * Shared by title and id, since both have the same type.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableListOfNullableStreamAdapter:
      JsonAdapter<List<Stream>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Stream::class.java), emptySet(),
      "streams")

  private val nullableCurrentChannelAdapter: JsonAdapter<CurrentChannel?> =
      moshi.adapter(CurrentChannel::class.java, emptySet(), "current_channel")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "ping")

  private val nullablePingTagsAdapter: JsonAdapter<PingTags?> = moshi.adapter(PingTags::class.java,
      emptySet(), "ping_tags")

  private val nullableWebtrekkParamAdapter: JsonAdapter<WebtrekkParam?> =
      moshi.adapter(WebtrekkParam::class.java, emptySet(), "webtrekk")

  private val nullableListOfTopicAdapter: JsonAdapter<List<Topic>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Topic::class.java), emptySet(),
      "themen_leiste_top")

  private val nullableStreamEntryAdapter: JsonAdapter<StreamEntry?> =
      moshi.adapter(StreamEntry::class.java, emptySet(), "top_entry")

  override fun toString(): String = "GeneratedJsonAdapter(StreamPage)"

  /**
   * Keys may arrive in any order. A key seen twice keeps its last value, and an absent key leaves
   * its local at null. For {"id":"a","x":1} the result has id "a", x is skipped, and every other
   * property is null.
   */
  override fun fromJson(reader: JsonReader): StreamPage {
    var title: String? = null
    var id: String? = null
    var streams: List<Stream>? = null
    var current_channel: CurrentChannel? = null
    var ping: List<String>? = null
    var ping_tags: PingTags? = null
    var webtrekk: WebtrekkParam? = null
    var themen_leiste_top: List<Topic>? = null
    var top_entry: StreamEntry? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> id = nullableStringAdapter.fromJson(reader)
        2 -> streams = nullableListOfNullableStreamAdapter.fromJson(reader)
        3 -> current_channel = nullableCurrentChannelAdapter.fromJson(reader)
        4 -> ping = nullableListOfStringAdapter.fromJson(reader)
        5 -> ping_tags = nullablePingTagsAdapter.fromJson(reader)
        6 -> webtrekk = nullableWebtrekkParamAdapter.fromJson(reader)
        7 -> themen_leiste_top = nullableListOfTopicAdapter.fromJson(reader)
        8 -> top_entry = nullableStreamEntryAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone leaves the value pending; skipValue also skips a nested object or array
          // as a whole.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader sits just after this object for the caller.
    reader.endObject()
    return StreamPage(
        title = title,
        id = id,
        streams = streams,
        current_channel = current_channel,
        ping = ping,
        ping_tags = ping_tags,
        webtrekk = webtrekk,
        themen_leiste_top = themen_leiste_top,
        top_entry = top_entry
    )
  }

  /**
   * Keys are written in the same order as the options table. A page read by fromJson and written
   * back keeps its known keys but loses any unknown ones that were skipped.
   */
  override fun toJson(writer: JsonWriter, value_: StreamPage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("streams")
    nullableListOfNullableStreamAdapter.toJson(writer, value_.streams)
    writer.name("current_channel")
    nullableCurrentChannelAdapter.toJson(writer, value_.current_channel)
    writer.name("ping")
    nullableListOfStringAdapter.toJson(writer, value_.ping)
    writer.name("ping_tags")
    nullablePingTagsAdapter.toJson(writer, value_.ping_tags)
    writer.name("webtrekk")
    nullableWebtrekkParamAdapter.toJson(writer, value_.webtrekk)
    writer.name("themen_leiste_top")
    nullableListOfTopicAdapter.toJson(writer, value_.themen_leiste_top)
    writer.name("top_entry")
    nullableStreamEntryAdapter.toJson(writer, value_.top_entry)
    writer.endObject()
  }
}
