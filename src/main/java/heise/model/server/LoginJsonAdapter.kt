/*
 * Converts between JSON objects and Login values through Moshi, using a per-field adapter taken
 * from the given Moshi instance at construction. fromJson matches each key against a fixed name
 * list by index, stores each value in a nullable local, and builds Login only after the object is
 * closed. Missing required keys therefore surface only at that final step. toJson writes all four
 * keys in a fixed order.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LoginJsonAdapter(moshi: Moshi) : JsonAdapter<Login>() {
    /**
     * The when branches in fromJson match on each name's index in this list, so reordering the
     * names without the branches would route values to the wrong fields.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("password_field", "username_field", "error", "query_fields")
    /**
     * This one String adapter is shared by both password_field and username_field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "password_field")
    private val nullableLoginErrorAdapter: JsonAdapter<LoginError?> =
            moshi.adapter(LoginError::class.java, emptySet(), "error")
    private val mapAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(), "query_fields")

    override fun fromJson(reader: JsonReader): Login {
        // Each local stays null until its key is read, so a null after the loop means the key
        // never appeared, except for error, which may also be explicitly null.
        var password_field: String? = null
        var username_field: String? = null
        var error: LoginError? = null
        var query_fields: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected here with unexpectedNull, which is
                    // separate from a missing key, checked after the loop.
                    password_field = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("password_field", "password_field", reader)

                }
                1 -> {
                    username_field = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("username_field", "username_field", reader)

                }
                2 -> {
                    // error is the only optional field: a JSON null or an absent key both leave it
                    // null, and nothing checks it afterwards.
                    error = nullableLoginErrorAdapter.fromJson(reader)
                }
                3 -> {
                    query_fields = mapAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("query_fields", "query_fields", reader)

                }
            }
        }
        reader.endObject()
        // For example, {"username_field":"u","query_fields":{}} reaches here with password_field
        // still null, so missingProperty is thrown for it.
        return Login(
                password_field = password_field ?: throw Util.missingProperty("password_field", "password_field", reader),
                username_field = username_field ?: throw Util.missingProperty("username_field", "username_field", reader),
                error = error,
                query_fields = query_fields ?: throw Util.missingProperty("query_fields", "query_fields", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Login?) {
        // A null Login is refused instead of being written as JSON null; callers needing null must
        // wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("password_field")
        stringAdapter.toJson(writer, value.password_field)
        writer.name("username_field")
        stringAdapter.toJson(writer, value.username_field)
        // The "error" name is always emitted, so output carries all four keys whatever error
        // holds.
        writer.name("error")
        nullableLoginErrorAdapter.toJson(writer, value.error)
        writer.name("query_fields")
        mapAdapter.toJson(writer, value.query_fields)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Login)"
}
