/*
 * Converts ColorMode to and from a JSON object with two required string keys, accent and primary.
 * fromJson holds each value in a nullable local and builds ColorMode only after the object closes.
 * An absent key is therefore caught at the end, while an explicit null fails as soon as it is
 * read.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ColorModeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ColorMode>() {

    private val options: JsonReader.Options = JsonReader.Options.of("accent", "primary")
    /**
     * One adapter is shared by both keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "accent")

    /**
     * Capacity 31 is 20 prefix characters, 2 parentheses and 9 for ColorMode.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter")
        append('(')
        append("ColorMode")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ColorMode {
        var accent: String? = null
        var primary: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accent = stringAdapter.fromJson(reader)
                    if (accent == null) {
                        throw Util.unexpectedNull("accent", "accent", reader)
                    }
                }
                1 -> {
                    primary = stringAdapter.fromJson(reader)
                    if (primary == null) {
                        throw Util.unexpectedNull("primary", "primary", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are skipped name first, then value, and are lost when the
                    // object is written back.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With input {"primary":"x"} the loop ends with accent still null, so this throws the
        // missing-property error for accent.
        return ColorMode(
            accent = accent ?: throw Util.missingProperty("accent", "accent", reader),
            primary = primary ?: throw Util.missingProperty("primary", "primary", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ColorMode?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accent")
        stringAdapter.toJson(writer, value_.accent)
        writer.name("primary")
        stringAdapter.toJson(writer, value_.primary)
        writer.endObject()
    }
}
