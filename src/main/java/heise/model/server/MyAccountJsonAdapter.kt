/*
 * Converts MyAccount to and from a JSON object with the keys reduceAds and removeAds. Reading
 * matches each key against a fixed options table and decodes its value through one shared nullable
 * Boolean adapter. A key missing from the input leaves its field null. Writing always emits both
 * keys, even when a value is null.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MyAccountJsonAdapter(moshi: Moshi) : JsonAdapter<MyAccount>() {

    /**
     * fromJson's when branches rely on this index order: 0 is reduceAds and 1 is removeAds.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reduceAds", "removeAds")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "reduceAds")

    override fun toString(): String {
        return StringBuilder(31).append("GeneratedJsonAdapter(MyAccount)").toString()
    }

    override fun fromJson(reader: JsonReader): MyAccount {
        var reduceAds: Boolean? = null
        var removeAds: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> reduceAds = nullableBooleanAdapter.fromJson(reader)
                1 -> removeAds = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are dropped together with their whole value, so extra server
                    // fields do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MyAccount(
            reduceAds,
            removeAds
        )
    }

    override fun toJson(writer: JsonWriter, value_: MyAccount?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reduceAds")
        nullableBooleanAdapter.toJson(writer, value_.reduceAds)
        writer.name("removeAds")
        nullableBooleanAdapter.toJson(writer, value_.removeAds)
        writer.endObject()
    }
}
