/*
 * Converts Account to and from a JSON object with three required Link fields. fromJson collects
 * each field into a nullable local while scanning names, then checks after endObject that all
 * three were seen. toJson writes them in a fixed order. Link parsing itself is handed to one
 * shared Moshi adapter.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Account>() {
    /**
     * The index order here fixes the 0, 1 and 2 branches in fromJson; reordering the names without
     * the branches would swap fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("login_link", "registration_link",
            "password_retrieval")

    /**
     * All three fields are Link, so one adapter serves each of them.
     */
    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(), "login_link")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Account").append(')')
    }

    override fun fromJson(reader: JsonReader): Account {
        var login_link: Link? = null
        var registration_link: Link? = null
        var password_retrieval: Link? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null is rejected at once with unexpectedNull, e.g.
                    // {"login_link": null} throws before later keys are read.
                    login_link = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("login_link",
                            "login_link", reader)
                }
                1 -> {
                    registration_link = linkAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("registration_link", "registration_link", reader)
                }
                2 -> {
                    password_retrieval = linkAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("password_retrieval", "password_retrieval", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is caught only here: an object with login_link but no registration_link parses
        // fully, then throws missingProperty.
        return Account(
                login_link = login_link ?: throw Util.missingProperty("login_link", "login_link", reader),
                registration_link = registration_link ?: throw Util.missingProperty("registration_link",
                        "registration_link", reader),
                password_retrieval = password_retrieval ?: throw Util.missingProperty("password_retrieval",
                        "password_retrieval", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Account?) {
        // Null values are refused; callers needing null output wrap the adapter with nullSafe, as
        // the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login_link")
        linkAdapter.toJson(writer, value_.login_link)
        writer.name("registration_link")
        linkAdapter.toJson(writer, value_.registration_link)
        writer.name("password_retrieval")
        linkAdapter.toJson(writer, value_.password_retrieval)
        writer.endObject()
    }
}
