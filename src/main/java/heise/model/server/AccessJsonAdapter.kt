/*
 * Reads and writes Access as a JSON object with the single optional key hasAccess through Moshi.
 * fromJson walks the object's names, keeps the last hasAccess value and skips every other key.
 * toJson writes that one key back.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccessJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Access>() {
    /**
     * selectName maps hasAccess to 0 and any other name to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hasAccess")

    /**
     * Nullable adapter, so a JSON null for hasAccess gives null instead of an error.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasAccess")

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Access").append(')')
    }

    override fun fromJson(reader: JsonReader): Access {
        // Stays null when the key is absent, and a repeated key overwrites earlier values.
        var hasAccess: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> hasAccess = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops the whole value, nested objects included, so extra server
                    // fields never stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Access(
                hasAccess = hasAccess
        )
    }

    override fun toJson(writer: JsonWriter, value_: Access?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hasAccess")
        nullableBooleanAdapter.toJson(writer, value_.hasAccess)
        writer.endObject()
    }
}
