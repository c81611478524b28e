/*
 * Reads and writes ReportPage as a JSON object whose required "forum" key holds a nested object
 * decoded by the adapter Moshi supplies for ReportMessage. A null or missing "forum" raises an
 * exception instead of producing a page. Unknown keys at this level are skipped without their
 * contents being inspected.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReportPageJsonAdapter(moshi: Moshi) : JsonAdapter<ReportPage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("forum")

  private val reportMessageAdapter: JsonAdapter<ReportMessage> =
      moshi.adapter(ReportMessage::class.java, emptySet(), "forum")

  /**
   * 32 is the length of "GeneratedJsonAdapter(ReportPage)".
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ReportPage").append(')') }

  override fun fromJson(reader: JsonReader): ReportPage? {
    var forum: ReportMessage? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Errors inside the nested object propagate from reportMessageAdapter; this check only
          // catches a JSON null for "forum".
          forum = reportMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forum",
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
    return ReportPage(
        forum = forum ?: throw Util.missingProperty("forum", "forum", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReportPage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forum")
    reportMessageAdapter.toJson(writer, value_.forum)
    writer.endObject()
  }
}
