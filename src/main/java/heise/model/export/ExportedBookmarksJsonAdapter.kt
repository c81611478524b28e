/*
 * Converts ExportedBookmarks to and from a JSON object whose platform, version and bookmarks keys
 * are all required. fromJson ignores unknown keys, gathers the three values, and builds the object
 * only once the whole JSON object has been read. toJson writes the three values back in the same
 * order.
 */
package heise.model.export

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [ExportedBookmarks].
 */
class ExportedBookmarksJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ExportedBookmarks>() {

    /**
     * The order here gives the indices 0, 1 and 2 that fromJson matches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("platform", "version",
            "bookmarks")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "platform")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "version")

    /**
     * Built from a parameterized List type, so each element goes through the adapter Moshi
     * supplies for ExportedBookmark.
     */
    private val listOfExportedBookmarkAdapter: JsonAdapter<List<ExportedBookmark>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
                    ExportedBookmark::class.java), emptySet(), "bookmarks")

    /**
     * 39 is the length of "GeneratedJsonAdapter(ExportedBookmarks)": 21 + 17 + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ExportedBookmarks").append(')')
    }

    override fun fromJson(reader: JsonReader): ExportedBookmarks {
        reader.beginObject()
        var platform: String? = null
        var version: Int? = null
        var bookmarks: List<ExportedBookmark>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                1 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                // A JSON null for any of the three keys fails here, and a key given twice keeps
                // its last value.
                2 -> bookmarks = listOfExportedBookmarkAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("bookmarks", "bookmarks", reader)
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which turns into a missing-property
        // exception naming that key.
        return ExportedBookmarks(
                platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
                version = version ?: throw Util.missingProperty("version", "version", reader),
                bookmarks = bookmarks ?: throw Util.missingProperty("bookmarks", "bookmarks",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ExportedBookmarks?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("version")
        intAdapter.toJson(writer, value_.version)
        writer.name("bookmarks")
        // The list is written element by element through the same list adapter that reads it.
        listOfExportedBookmarkAdapter.toJson(writer, value_.bookmarks)
        writer.endObject()
    }
}
