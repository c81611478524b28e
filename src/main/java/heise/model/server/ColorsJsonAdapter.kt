/*
 * Converts Colors to and from a JSON object whose dark_mode and light_mode values are both
 * required ColorMode objects. Each inner object is parsed by the ColorMode adapter, so a malformed
 * inner object fails inside that adapter before the checks here run.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ColorsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Colors>() {

    private val options: JsonReader.Options = JsonReader.Options.of("dark_mode", "light_mode")
    /**
     * One ColorMode adapter handles both keys. It is fetched once here and reused on every call.
     */
    private val colorModeAdapter: JsonAdapter<ColorMode> =
        moshi.adapter(ColorMode::class.java, emptySet(), "dark_mode")

    /**
     * Capacity 28 is 20 prefix characters, 2 parentheses and 6 for Colors.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter")
        append('(')
        append("Colors")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Colors {
        var dark_mode: ColorMode? = null
        var light_mode: ColorMode? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dark_mode = colorModeAdapter.fromJson(reader)
                    // A JSON null for either mode throws here, and the error names the key and the
                    // reader's path.
                    if (dark_mode == null) {
                        throw Util.unexpectedNull("dark_mode", "dark_mode", reader)
                    }
                }
                1 -> {
                    light_mode = colorModeAdapter.fromJson(reader)
                    if (light_mode == null) {
                        throw Util.unexpectedNull("light_mode", "light_mode", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing dark_mode is reported before a missing light_mode, following argument order.
        return Colors(
            dark_mode = dark_mode ?: throw Util.missingProperty("dark_mode", "dark_mode", reader),
            light_mode = light_mode ?: throw Util.missingProperty("light_mode", "light_mode", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: Colors?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // dark_mode is written before light_mode, whatever order the input used.
        writer.beginObject()
        writer.name("dark_mode")
        colorModeAdapter.toJson(writer, value_.dark_mode)
        writer.name("light_mode")
        colorModeAdapter.toJson(writer, value_.light_mode)
        writer.endObject()
    }
}
