/*
 * Converts a JSON object with the keys logged_in, sso_logged_in and heise_id to and from
 * LoginInfo. fromJson reads the keys in any order and skips unknown ones. It records which of the
 * three keys it saw in a bitmask. When all three appear, it calls the constructor directly.
 * Otherwise it calls the reflective defaults constructor, cached in constructorRef, so that absent
 * properties get their declared defaults. toJson writes the three names back in a fixed order.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LoginInfo>() {
    /**
     * The order of the names here sets the indexes that selectName returns: 0, 1 and 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("logged_in", "sso_logged_in", "heise_id")
    /**
     * One nullable boxed Int adapter serves both logged_in and sso_logged_in.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "logged_in")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "heise_id")

    /**
     * This is looked up on the first parse that lacks a key and reused afterwards; volatile makes
     * the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<LoginInfo>? = null

    override fun fromJson(reader: JsonReader): LoginInfo {
        var logged_in: Int? = null
        var sso_logged_in: Int? = null
        var heise_id: String? = null
        // The mask starts with every bit set. Each key that is read clears its own bit (bit 0, 1
        // or 2), even when its value is JSON null, so an explicit null is passed on rather than
        // replaced by a default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    logged_in = intAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    sso_logged_in = intAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    heise_id = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // For example, reading all three keys turns -1 into 0xfffffff8. If only logged_in came,
        // the mask stays 0xfffffffe, and the set bits 1 and 2 make the defaults constructor use
        // defaults for the other two properties.
        if (mask == 0xfffffff8.toInt()) {
            // All parameters present, invoke constructor.
            return LoginInfo(logged_in, sso_logged_in, heise_id)
        }
        val constructor = run {
            val cachedConstructor = constructorRef
            if (cachedConstructor == null) {
                val defaultsConstructor = LoginInfo::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = defaultsConstructor
                defaultsConstructor
            } else {
                cachedConstructor
            }

        }

        // Call defaults constructor, using DefaultConstructorMarker as the last param
        return constructor.newInstance(
            /* logged_in = */logged_in,
            /* sso_logged_in = */sso_logged_in,
            /* heise_id = */heise_id,
            /* mask = */mask,
            /* constructor.marker = */null
        )
    }

    override fun toJson(writer: JsonWriter, value: LoginInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("logged_in")
        intAdapter.toJson(writer, value.logged_in)
        writer.name("sso_logged_in")
        intAdapter.toJson(writer, value.sso_logged_in)
        writer.name("heise_id")
        stringAdapter.toJson(writer, value.heise_id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LoginInfo)"
}
