/*
 * Maps LabeledLink to a JSON object with optional link and title members, handing link to the Link
 * adapter Moshi supplies and title to a nullable String adapter. Because neither property is
 * required, fromJson never fails on missing keys: an empty object yields LabeledLink with both
 * properties null, and unknown keys are skipped.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A `JsonAdapter` for [LabeledLink] with Moshi.
 */
public class LabeledLinkJsonAdapter(moshi: Moshi) : JsonAdapter<LabeledLink>() {
    private val options: JsonReader.Options = JsonReader.Options.of("link", "title")

    private val nullableLinkAdapter: JsonAdapter<Link?> = moshi.adapter(Link::class.java, setOf(),
        "link")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        setOf(), "title")

    override fun toString(): String {
        // Capacity 33 equals the length of GeneratedJsonAdapter(LabeledLink): 21 plus 11 plus 1.
        val result = StringBuilder(33)
        result.append("GeneratedJsonAdapter(").append("LabeledLink").append(')')
        return result.toString()
    }

    override fun fromJson(reader: JsonReader): LabeledLink {
        var link: Link? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A later duplicate link key replaces the earlier value.
                    link = nullableLinkAdapter.fromJson(reader)
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LabeledLink(
            link = link,
            title = title
        )
    }

    override fun toJson(writer: JsonWriter, value_: LabeledLink?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // link is written before title, the same order as options, although readers match members
        // by name rather than by position.
        writer.beginObject()
        writer.name("link")
        nullableLinkAdapter.toJson(writer, value_.link)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
