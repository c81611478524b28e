/*
 * Converts LoginAttempt to and from a JSON object whose only key read is login. fromJson skips
 * every other key and hands the nested object to the Login adapter taken from the same Moshi
 * instance. No key is required, so an empty object still parses and gives a LoginAttempt with
 * login null.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LoginAttemptJsonAdapter(moshi: Moshi) : JsonAdapter<LoginAttempt>() {
    /**
     * Index 0 of these options is the login branch of the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("login")

    private val nullableLoginAdapter: JsonAdapter<Login?> =
            moshi.adapter(Login::class.java, emptySet(), "login")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LoginAttempt").append(')')
    }

    override fun fromJson(reader: JsonReader): LoginAttempt {
        var login: Login? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If login appears more than once, the last value wins.
                0 -> {
                    login = nullableLoginAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There is no missing-property check here, unlike the adapters with required fields, so an
        // absent login key is not an error.
        return LoginAttempt(
                login = login
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginAttempt?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login")
        nullableLoginAdapter.toJson(writer, value_.login)
        writer.endObject()
    }
}
