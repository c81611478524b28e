/*
 * Unwraps a response object whose forum key holds an IgnoreLink, delegating the inner object to
 * whatever adapter Moshi supplies for that type. For example,
 * {"forum":{"ignore_link":"x"},"extra":1} reads forum through that adapter and skips extra. The
 * result is IgnoreLinkPage(forum=IgnoreLink("x")). forum is required: a null value or a missing
 * key throws.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class IgnoreLinkPageJsonAdapter(moshi: Moshi) : JsonAdapter<IgnoreLinkPage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("forum")

  /**
   * This adapter is resolved once in the constructor and reused for every nested forum object.
   */
  private val ignoreLinkAdapter: JsonAdapter<IgnoreLink> = moshi.adapter(IgnoreLink::class.java,
      emptySet(), "forum")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("IgnoreLinkPage").append(')') }

  public override fun fromJson(reader: JsonReader): IgnoreLinkPage {
    var forum: IgnoreLink? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // The nested adapter consumes the whole inner object, so the loop resumes at the next
          // outer key.
          forum = ignoreLinkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forum",
              "forum", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With no forum key, for example on {"extra":1}, this throws after the object has been closed.
    return IgnoreLinkPage(
        forum = forum ?: throw Util.missingProperty("forum", "forum", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: IgnoreLinkPage?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("forum")
    ignoreLinkAdapter.toJson(writer, value_.forum)
    writer.endObject()
  }
}
