/*
 * Converts a JSON object with the keys login, ping, ping_tags and webtrekk to and from LoginPage,
 * handing each value to an adapter obtained from Moshi. fromJson skips unknown keys and keeps the
 * last value when a key repeats. login is required, while the other three stay null when they are
 * absent or null.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LoginPageJsonAdapter(moshi: Moshi) : JsonAdapter<LoginPage>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("login", "ping", "ping_tags", "webtrekk")

    private val loginAdapter: JsonAdapter<Login> = moshi.adapter(Login::class.java,
            emptySet(), "login")
    /**
     * Built from the parameterized type List<String>, so Moshi picks an adapter that also converts
     * each element as a String.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "ping")
    private val pingTagsAdapter: JsonAdapter<PingTags?> = moshi.adapter(
            PingTags::class.java, emptySet(), "ping_tags")
    private val webtrekkParamAdapter: JsonAdapter<WebtrekkParam?> =
            moshi.adapter(WebtrekkParam::class.java, emptySet(), "webtrekk")

    override fun fromJson(reader: JsonReader): LoginPage {
        var login: Login? = null
        var ping: List<String>? = null
        var ping_tags: PingTags? = null
        var webtrekk: WebtrekkParam? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for login fails here at once, instead of later as a
                    // missing property.
                    login = loginAdapter.fromJson(reader) ?: throw Util.unexpectedNull("login", "login", reader)
                }
                1 -> { ping = listOfStringAdapter.fromJson(reader) }
                2 -> { ping_tags = pingTagsAdapter.fromJson(reader) }
                3 -> { webtrekk = webtrekkParamAdapter.fromJson(reader) }
            }
        }
        reader.endObject()
        // Reached only after the whole object has been read; a login key that never appeared
        // throws missingProperty here.
        return LoginPage(
                login = login ?: throw Util.missingProperty("login", "login", reader),
                ping = ping, ping_tags = ping_tags, webtrekk = webtrekk)
    }

    override fun toJson(writer: JsonWriter, value: LoginPage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as the options list.
        writer.beginObject()
        writer.name("login")
        loginAdapter.toJson(writer, value.login)
        writer.name("ping")
        listOfStringAdapter.toJson(writer, value.ping)
        writer.name("ping_tags")
        pingTagsAdapter.toJson(writer, value.ping_tags)
        writer.name("webtrekk")
        webtrekkParamAdapter.toJson(writer, value.webtrekk)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LoginPage)"
}
