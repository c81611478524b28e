/*
 * Maps Category to and from a JSON object whose id, title and link are all required and non-null.
 * fromJson fills nullable locals while walking the names, skips unknown keys, and only after
 * endObject checks that each field arrived. toJson writes the three fields back in id, title, link
 * order.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Category>() {
    /**
     * Positions 0, 1 and 2 correspond to the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "link")

    /**
     * Shared by id and title, since both are strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(), "link")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Category").append(')')
    }

    override fun fromJson(reader: JsonReader): Category {
        var id: String? = null
        var title: String? = null
        var link: Link? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with a null value fails here via unexpectedNull, before the
                    // missing-field checks run.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                            reader)
                }
                2 -> {
                    link = linkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their values are consumed here without affecting the
                    // result.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":"a","title":"b"} reads to the end, then throws missingProperty for link.
        return Category(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                link = link ?: throw Util.missingProperty("link", "link", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Category?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("link")
        linkAdapter.toJson(writer, value_.link)
        writer.endObject()
    }
}
