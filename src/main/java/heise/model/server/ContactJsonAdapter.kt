/*
 * Converts Contact to and from a JSON object with one required string key, url_android. Any other
 * keys in the input are skipped and not kept.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Contact>() {

    private val options: JsonReader.Options = JsonReader.Options.of("url_android")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url_android")

    /**
     * Capacity 29 is 20 prefix characters, 2 parentheses and 7 for Contact.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter")
        append('(')
        append("Contact")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Contact {
        var url_android: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url_android = stringAdapter.fromJson(reader)
                    // An explicit null fails here, while an absent key fails later, when Contact
                    // is built.
                    if (url_android == null) {
                        throw Util.unexpectedNull("url_android", "url_android", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {} the loop never runs, url_android stays null, and the missing-property error is
        // thrown.
        return Contact(
            url_android = url_android ?: throw Util.missingProperty("url_android", "url_android", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: Contact?) {
        // Null values are refused. Wrap the adapter in nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url_android")
        stringAdapter.toJson(writer, value_.url_android)
        writer.endObject()
    }
}
