/*
 * Converts between JSON objects and Content for Moshi. Building the adapter fetches one delegate
 * adapter per property type from the given Moshi, and all calls then share these and the fixed
 * option table. fromJson streams the object's keys, matches each against the option table by
 * index, hands each value to its delegate and finally builds a Content. toJson writes the
 * properties back in the same fixed order through the same delegates.
 */
package heise.model.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

/**
 * Every delegate is resolved when this adapter is constructed, so the given Moshi must be able to
 * supply an adapter for each referenced type at that point.
 */
class ContentJsonAdapter(moshi: Moshi) : JsonAdapter<Content>() {

    /**
     * selectName returns a name's position in this list, so the order here must match the numbered
     * branches in fromJson. A new property needs both an entry here and a branch there.
     */
    private val options = JsonReader.Options.of(
            "audio_url",
            "author",
            "channel_logo",
            "date",
            "lesedauer",
            "select_url",
            "flags",
            "links",
            "forum",
            "kicker",
            "lead_image",
            "lead_media",
            "lead_text",
            "share_url",
            "text_html",
            "title",
            "slideshow",
            "slideshow_poster_src",
            "subtitle",
            "related_products"
    )

    /**
     * Serves all ten String properties, not only audio_url; the last argument only names a field
     * for Moshi's lookup.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "audio_url")
    private val nullableChannelLogoAdapter = moshi.adapter<ChannelLogo?>(ChannelLogo::class.java, emptySet(), "channel_logo")

    private val nullableDateAdapter = moshi.adapter<Date?>(Date::class.java, emptySet(), "date")
    /**
     * javaObjectType asks for the boxed Integer adapter, which Moshi wraps null-safely, so a JSON
     * null becomes a null lesedauer.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "lesedauer")
    /**
     * Generic types are built with Types.newParameterizedType so the delegate knows the element
     * types. MutableMap and MutableList resolve to java.util.Map and java.util.List.
     */
    private val nullableMapOfStringStringAdapter = moshi.adapter<Map<String, String>?>(Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java), emptySet(), "flags")
    private val nullableListOfLabeledLinkAdapter = moshi.adapter<List<LabeledLink>?>(Types.newParameterizedType(MutableList::class.java, LabeledLink::class.java), emptySet(), "links")
    private val nullableForumAdapter = moshi.adapter<Forum?>(Forum::class.java, emptySet(), "forum")
    private val nullableLeadImageAdapter = moshi.adapter<LeadImage?>(LeadImage::class.java, emptySet(), "lead_image")
    private val nullableLeadMediaAdapter = moshi.adapter<LeadMedia?>(LeadMedia::class.java, emptySet(), "lead_media")
    private val nullableListOfChannelLogoAdapter = moshi.adapter<List<ChannelLogo>?>(Types.newParameterizedType(MutableList::class.java, ChannelLogo::class.java), emptySet(), "slideshow")
    private val nullableListOfRelatedProductAdapter = moshi.adapter<List<RelatedProduct>?>(Types.newParameterizedType(MutableList::class.java, RelatedProduct::class.java), emptySet(), "related_products")

    override fun toString(): String = "GeneratedJsonAdapter(Content)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): Content? {
        reader.beginObject()
        var audio_url: String? = null
        var author: String? = null
        var channel_logo: ChannelLogo? = null
        var date: Date? = null
        var lesedauer: Int? = null
        var select_url: String? = null
        var flags: Map<String, String>? = null
        var links: List<LabeledLink>? = null
        var forum: Forum? = null
        var kicker: String? = null
        var lead_image: LeadImage? = null
        var lead_media: LeadMedia? = null
        var lead_text: String? = null
        var share_url: String? = null
        var text_html: String? = null
        var title: String? = null
        var slideshow: List<ChannelLogo>? = null
        var slideshow_poster_src: String? = null
        var subtitle: String? = null
        var related_products: List<RelatedProduct>? = null
        // Runs once per key until the reader reaches the closing brace of this object.
        while (reader.hasNext()) {
            // Unknown names come back as -1 without the name being consumed.
            when (reader.selectName(options)) {
                0 -> audio_url = nullableStringAdapter.fromJson(reader)
                1 -> author = nullableStringAdapter.fromJson(reader)
                2 -> channel_logo = nullableChannelLogoAdapter.fromJson(reader)
                3 -> date = nullableDateAdapter.fromJson(reader)
                4 -> lesedauer = nullableIntAdapter.fromJson(reader)
                5 -> select_url = nullableStringAdapter.fromJson(reader)
                6 -> flags = nullableMapOfStringStringAdapter.fromJson(reader)
                7 -> links = nullableListOfLabeledLinkAdapter.fromJson(reader)
                8 -> forum = nullableForumAdapter.fromJson(reader)
                9 -> kicker = nullableStringAdapter.fromJson(reader)
                10 -> lead_image = nullableLeadImageAdapter.fromJson(reader)
                11 -> lead_media = nullableLeadMediaAdapter.fromJson(reader)
                12 -> lead_text = nullableStringAdapter.fromJson(reader)
                13 -> share_url = nullableStringAdapter.fromJson(reader)
                14 -> text_html = nullableStringAdapter.fromJson(reader)
                15 -> title = nullableStringAdapter.fromJson(reader)
                16 -> slideshow = nullableListOfChannelLogoAdapter.fromJson(reader)
                17 -> slideshow_poster_src = nullableStringAdapter.fromJson(reader)
                18 -> subtitle = nullableStringAdapter.fromJson(reader)
                19 -> related_products = nullableListOfRelatedProductAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // After skipName, the value is still pending and must be consumed, even when
                    // it is a nested object or array, before the next hasNext call.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that an enclosing adapter resumes right after this object.
        reader.endObject()
        // Named arguments tie each local to its property, so the order of the constructor
        // parameters does not matter here.
        return Content(
                audio_url = audio_url,
                author = author,
                channel_logo = channel_logo,
                date = date,
                lesedauer = lesedauer,
                select_url = select_url,
                flags = flags,
                links = links,
                forum = forum,
                kicker = kicker,
                lead_image = lead_image,
                lead_media = lead_media,
                lead_text = lead_text,
                share_url = share_url,
                text_html = text_html,
                title = title,
                slideshow = slideshow,
                slideshow_poster_src = slideshow_poster_src,
                subtitle = subtitle,
                related_products = related_products
        )
    }

    /**
     * Null properties are passed to their delegates, and the writer's serializeNulls setting
     * decides whether the key appears with null or is left out.
     */
    override fun toJson(writer: JsonWriter, value_: Content?) {
        // Only the top-level value is rejected when null; wrapping this adapter with nullSafe
        // writes JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the option table, but fromJson matches them by
        // name, so reading does not depend on this order.
        writer.beginObject()
        writer.name("audio_url")
        nullableStringAdapter.toJson(writer, value_.audio_url)
        writer.name("author")
        nullableStringAdapter.toJson(writer, value_.author)
        writer.name("channel_logo")
        nullableChannelLogoAdapter.toJson(writer, value_.channel_logo)
        writer.name("date")
        // The date's JSON form comes entirely from whatever Date adapter Moshi supplied when this
        // adapter was built.
        nullableDateAdapter.toJson(writer, value_.date)
        writer.name("lesedauer")
        nullableIntAdapter.toJson(writer, value_.lesedauer)
        writer.name("select_url")
        nullableStringAdapter.toJson(writer, value_.select_url)
        writer.name("flags")
        nullableMapOfStringStringAdapter.toJson(writer, value_.flags)
        writer.name("links")
        nullableListOfLabeledLinkAdapter.toJson(writer, value_.links)
        writer.name("forum")
        nullableForumAdapter.toJson(writer, value_.forum)
        writer.name("kicker")
        nullableStringAdapter.toJson(writer, value_.kicker)
        writer.name("lead_image")
        nullableLeadImageAdapter.toJson(writer, value_.lead_image)
        writer.name("lead_media")
        nullableLeadMediaAdapter.toJson(writer, value_.lead_media)
        writer.name("lead_text")
        nullableStringAdapter.toJson(writer, value_.lead_text)
        writer.name("share_url")
        nullableStringAdapter.toJson(writer, value_.share_url)
        writer.name("text_html")
        nullableStringAdapter.toJson(writer, value_.text_html)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("slideshow")
        nullableListOfChannelLogoAdapter.toJson(writer, value_.slideshow)
        writer.name("slideshow_poster_src")
        nullableStringAdapter.toJson(writer, value_.slideshow_poster_src)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("related_products")
        nullableListOfRelatedProductAdapter.toJson(writer, value_.related_products)
        // Closes the object opened by beginObject. Every name written above must be followed by a
        // value before this call.
        writer.endObject()
    }
}
