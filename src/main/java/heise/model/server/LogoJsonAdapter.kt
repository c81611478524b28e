/*
 * Reads and writes a Logo as a JSON object with one required string key, "src", using a String
 * adapter from the given Moshi instance. Other keys are skipped while reading, and a null Logo
 * cannot be written.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LogoJsonAdapter(moshi: Moshi) : JsonAdapter<Logo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("src")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "src")

    override fun fromJson(reader: JsonReader): Logo {
        var src: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for "src" fails at once, while an absent "src" key fails only
                    // after the object ends.
                    src = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("src",
                        "src", reader)
                }
            }
        }
        reader.endObject()
        // For example, {} or {"alt":"x"} leaves src null here, so missingProperty is thrown.
        return Logo(src = src ?: throw Util.missingProperty("src", "src", reader))
    }

    override fun toJson(writer: JsonWriter, value: Logo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("src")
        stringAdapter.toJson(writer, value.src)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Logo)"
}
