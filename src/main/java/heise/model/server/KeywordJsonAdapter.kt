/*
 * Converts Keyword to and from a JSON object with a required keyword string and an optional
 * themenseite object, which is handed to the adapter Moshi supplies for Themenseite. fromJson
 * collects both members in locals and builds Keyword only after endObject, so a missing keyword is
 * reported once the whole object has been consumed.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [Keyword] with Moshi.
 */
public class KeywordJsonAdapter(moshi: Moshi) : JsonAdapter<Keyword>() {
    private val options: JsonReader.Options = JsonReader.Options.of("keyword", "themenseite")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
        "keyword")

    private val nullableThemenseiteAdapter: JsonAdapter<Themenseite?> = moshi.adapter(
          Themenseite::class.java, setOf(), "themenseite")

    override fun toString(): String {
        // Capacity 29 matches GeneratedJsonAdapter(Keyword): 21 prefix characters plus 7 plus 1.
        val result = StringBuilder(29)
        result.append("GeneratedJsonAdapter(").append("Keyword").append(')')
        return result.toString()
    }

    override fun fromJson(reader: JsonReader): Keyword {
        var keyword: String? = null
        var themenseite: Themenseite? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for keyword fails here with unexpectedNull, while an
                    // absent key fails later with missingProperty, so the two errors tell those
                    // cases apart.
                    keyword = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("keyword", "keyword", reader)
                }
                1 -> {
                    themenseite = nullableThemenseiteAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also discards nested objects or arrays, so unknown members of any
                    // shape are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Keyword(
            keyword = keyword ?: throw Util.missingProperty("keyword", "keyword", reader),
            themenseite = themenseite
        )
    }

    override fun toJson(writer: JsonWriter, value_: Keyword?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("keyword")
        stringAdapter.toJson(writer, value_.keyword)
        writer.name("themenseite")
        nullableThemenseiteAdapter.toJson(writer, value_.themenseite)
        writer.endObject()
    }
}
