/*
 * Converts between JSON objects and Channel values for Moshi. fromJson reads the object once and
 * routes each key, by its index in options, to a nested adapter for strings, Colors, Link, Logos
 * or a Category list. It keeps the results in nullable locals and builds Channel only after the
 * object closes, so an absent property is detected at the end. toJson writes the same eight keys
 * back. The nested adapters are fetched from Moshi once, at construction, and both directions
 * share them.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChannelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Channel>() {

    /**
     * selectName returns a key's position in this list, so "logos" yields 6. Inserting a key here
     * shifts every later index, and the when branches in fromJson must move with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "primary_color",
        "accent_color",
        "colors",
        "name",
        "link",
        "logos",
        "main_navigation",
    )
    /**
     * One String adapter serves id, primary_color, accent_color and name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val colorsAdapter: JsonAdapter<Colors> = moshi.adapter(Colors::class.java, emptySet(), "colors")
    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(), "link")
    private val logosAdapter: JsonAdapter<Logos> = moshi.adapter(Logos::class.java, emptySet(), "logos")
    /**
     * MutableList::class.java is java.util.List at runtime, so this adapter handles a JSON array
     * of Category objects.
     */
    private val listOfCategoryAdapter: JsonAdapter<List<Category>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, Category::class.java), emptySet(), "main_navigation")

    /**
     * Capacity 29 is the label's exact length: 20 prefix characters, 2 parentheses and 7 for
     * Channel.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter")
        append('(')
        append("Channel")
        append(')')
    }

    /**
     * Starting every local at null lets the code tell a key it never saw from one it did set. A
     * repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): Channel {
        var id: String? = null
        var primary_color: String? = null
        var accent_color: String? = null
        var colors: Colors? = null
        var name: String? = null
        var link: Link? = null
        var logos: Logos? = null
        var main_navigation: List<Category>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // Every required key fails at once on an explicit JSON null, and the error
                    // reports the reader's current path.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    primary_color = stringAdapter.fromJson(reader)
                    if (primary_color == null) {
                        throw Util.unexpectedNull("primary_color", "primary_color", reader)
                    }
                }
                2 -> {
                    accent_color = stringAdapter.fromJson(reader)
                    if (accent_color == null) {
                        throw Util.unexpectedNull("accent_color", "accent_color", reader)
                    }
                }
                3 -> {
                    colors = colorsAdapter.fromJson(reader)
                    if (colors == null) {
                        throw Util.unexpectedNull("colors", "colors", reader)
                    }
                }
                4 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                5 -> {
                    link = linkAdapter.fromJson(reader)
                    if (link == null) {
                        throw Util.unexpectedNull("link", "link", reader)
                    }
                }
                6 -> {
                    logos = logosAdapter.fromJson(reader)
                    if (logos == null) {
                        throw Util.unexpectedNull("logos", "logos", reader)
                    }
                }
                7 -> {
                    main_navigation = listOfCategoryAdapter.fromJson(reader)
                    if (main_navigation == null) {
                        throw Util.unexpectedNull("main_navigation", "main_navigation", reader)
                    }
                }
                -1 -> {
                    // When selectName returns -1 it has not consumed the name, so the name is
                    // skipped before the value. Unknown keys are dropped and never reach toJson.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so if id and name are both absent, the error names id.
        return Channel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            primary_color = primary_color ?: throw Util.missingProperty("primary_color", "primary_color", reader),
            accent_color = accent_color ?: throw Util.missingProperty("accent_color", "accent_color", reader),
            colors = colors ?: throw Util.missingProperty("colors", "colors", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            link = link ?: throw Util.missingProperty("link", "link", reader),
            logos = logos ?: throw Util.missingProperty("logos", "logos", reader),
            main_navigation = main_navigation ?: throw Util.missingProperty("main_navigation", "main_navigation", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: Channel?) {
        // A null Channel is refused. Wrap the adapter in nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in this fixed order, whatever order the input used.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("primary_color")
        stringAdapter.toJson(writer, value_.primary_color)
        writer.name("accent_color")
        stringAdapter.toJson(writer, value_.accent_color)
        writer.name("colors")
        colorsAdapter.toJson(writer, value_.colors)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("link")
        linkAdapter.toJson(writer, value_.link)
        writer.name("logos")
        logosAdapter.toJson(writer, value_.logos)
        writer.name("main_navigation")
        listOfCategoryAdapter.toJson(writer, value_.main_navigation)
        writer.endObject()
    }
}
