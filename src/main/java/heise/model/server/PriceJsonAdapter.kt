/*
 * Maps Price to and from a JSON object with two optional text keys, currency and string. One
 * nullable String adapter serves both fields, and a key that is missing or null simply leaves its
 * field null.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ```
 * data class Price(val currency: String?, val string: String?)
 * ```
 */
class PriceJsonAdapter(moshi: Moshi) : JsonAdapter<Price>() {
    /**
     * The order sets the indexes: currency is 0 and string is 1, which must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currency", "string")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "currency")

    /**
     * The capacity 27 is 21 for the prefix, plus 5 for Price, plus 1 for the parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Price").append(')')
    }

    override fun fromJson(reader: JsonReader): Price {
        var currency: String? = null
        var string: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
           // A key that repeats overwrites its earlier value, and names outside the options are
           // skipped together with their values.
           when (reader.selectName(options)) {
                0 -> {
                    currency = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    string = nullableStringAdapter.fromJson(reader)
                }
               -1 -> {
                    // unknown property: skip its name and value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Price(
                currency = currency,
                string = string
        )
    }

    override fun toJson(writer: JsonWriter, value_: Price?) {
        // A null Price throws here; wrapping the adapter with nullSafe is needed to write one.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value_.currency)
        writer.name("string")
        nullableStringAdapter.toJson(writer, value_.string)
        writer.endObject()
    }
}
