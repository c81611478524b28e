/*
 * Converts ExportedBookmark to and from a JSON object with one key per constructor property. The
 * options table, the index numbers in fromJson and the constructor parameters all follow the same
 * property order. Reading collects values into locals plus a bit mask of which defaulted
 * properties were seen. It then calls either the plain constructor or Kotlin's defaults
 * constructor, which is cached in constructorRef. Writing emits every property in that same order.
 */
package heise.model.export

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import heise.model.Channel
import java.lang.reflect.Constructor
import java.util.Date

/**
 * JsonAdapter for [ExportedBookmark].
 */
class ExportedBookmarkJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ExportedBookmark>() {

    /**
     * Key order here fixes the numbers selectName returns: url is 0 and bookmarkDate is 10,
     * matching the branches in fromJson and the constructor parameter positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url",
            "articleId", "channel", "title", "imagePath", "imageRatio", "comment", "isExternal",
            "isHeisePlus", "articleDate", "bookmarkDate")

    /**
     * Each adapter is looked up once per instance, and the Moshi passed in must be able to supply
     * one for every type, including Channel and Date.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "url")

    /**
     * One nullable string adapter serves articleId, title, imagePath and comment.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "articleId")

    private val channelAdapter: JsonAdapter<Channel> = moshi.adapter(Channel::class.java,
            emptySet(), "channel")

    /**
     * javaObjectType asks for the boxed Float, so a JSON null comes back as null instead of
     * failing as the primitive float adapter would.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "imageRatio")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isExternal")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
            "articleDate")

    /**
     * Holds the defaults constructor after its first reflective lookup; concurrent first calls may
     * each look it up, and whichever writes last stays cached.
     */
    @Volatile
    private var constructorRef: Constructor<ExportedBookmark>? = null

    /**
     * The capacity 38 is the exact length of "GeneratedJsonAdapter(ExportedBookmark)": 21 + 16 + 1
     * characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ExportedBookmark").append(')')
    }

    /**
     * Throws a Moshi exception when url, channel, articleDate or bookmarkDate is absent or null,
     * or when isExternal or isHeisePlus is null; a key given twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ExportedBookmark {
        var url: String? = null
        var articleId: String? = null
        var channel: Channel? = null
        var title: String? = null
        var imagePath: String? = null
        var imageRatio: Float? = null
        var comment: String? = null
        // Starts with every bit set, and each defaulted property that is read clears the bit at
        // its parameter index; a bit still set later tells the defaults constructor to use that
        // property's default.
        var mask = 0xffffffff.toInt()
        // False is only a placeholder: if the key never appears, bit 7 stays set and the
        // constructor's default of true is used instead.
        var reader_isExternal: Boolean = false
        var reader_isHeisePlus: Boolean = false
        var articleDate: Date? = null
        var bookmarkDate: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader aligned on the next
                    // name.
                    reader.skipValue()
                }
                0 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                            reader)
                }
                1 -> {
                    articleId = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffd clears bit 1, the articleId parameter; a JSON null still clears
                    // it, so an explicit null is passed on rather than replaced by the default.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // Required properties clear no bit because they have no default; their absence
                    // is caught only after endObject.
                    channel = channelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channel",
                            "channel", reader)
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    imagePath = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    imageRatio = nullableFloatAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    comment = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    reader_isExternal = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isExternal", "isExternal", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    reader_isHeisePlus = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isHeisePlus", "isHeisePlus", reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    articleDate = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("articleDate", "articleDate", reader)
                }
                10 -> {
                    bookmarkDate = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bookmarkDate", "bookmarkDate", reader)
                }
            }
        }
        reader.endObject()
        // 0xfffffe05 keeps only bits 0 and 2 (url and channel, which are never cleared) and bits 9
        // and up, so it matches only when all seven defaulted properties were read. If title were
        // missing, bit 3 would stay set, the mask would be 0xfffffe0d, and the else branch would
        // run.
        if (mask == 0xfffffe05.toInt()) {
            // All parameters with defaults present - call the primary constructor directly.
            return ExportedBookmark(
                    url = url ?: throw Util.missingProperty("url", "url", reader),
                    articleId = articleId, channel = channel ?: throw
                            Util.missingProperty("channel", "channel", reader),
                    title = title,
                    imagePath = imagePath,
                    imageRatio = imageRatio,
                    comment = comment,
                    isExternal = reader_isExternal,
                    isHeisePlus = reader_isHeisePlus,
                    articleDate = articleDate
                            ?: throw Util.missingProperty("articleDate", "articleDate", reader),
                    bookmarkDate = bookmarkDate
                            ?: throw Util.missingProperty("bookmarkDate", "bookmarkDate", reader)
            )
        } else {
            // Some parameters are absent - use the defaults constructor, looked up once and cached.
            val localConstructor = this.constructorRef ?:
            ExportedBookmark::class.java.getDeclaredConstructor(String::class.java, String::class.java, Channel::class.java, String::class.java, String::class.java, java.lang.Float::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Date::class.java, Date::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Caching means later reads skip the reflective getDeclaredConstructor
                        // lookup.
                        this.constructorRef = it
                    }
            // Arguments follow the declared parameter order, then the mask and a null marker;
            // unset locals such as the false placeholders are passed but ignored wherever their
            // bit is set.
            return localConstructor.newInstance(
                    url ?: throw Util.missingProperty("url", "url", reader),
                    articleId, channel ?: throw Util.missingProperty("channel", "channel", reader), title,
                    imagePath,
                    imageRatio,
                    comment,
                    reader_isExternal,
                    reader_isHeisePlus,
                    articleDate
                            ?: throw Util.missingProperty("articleDate", "articleDate", reader),
                    bookmarkDate
                            ?: throw Util.missingProperty("bookmarkDate", "bookmarkDate", reader),
                    mask,
                    /* DefaultConstructorMarker */ null)
        }
    }

    /**
     * A null value throws instead of being written as JSON null, so callers that need null must
     * wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ExportedBookmark?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // Writes every property, each name before its value, in options order; null properties go
        // through the nullable adapters, so how they appear depends on the writer's null settings.
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("articleId")
        nullableStringAdapter.toJson(writer, value_.articleId)
        writer.name("channel")
        channelAdapter.toJson(writer, value_.channel)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("imagePath")
        nullableStringAdapter.toJson(writer, value_.imagePath)
        writer.name("imageRatio")
        nullableFloatAdapter.toJson(writer, value_.imageRatio)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value_.comment)
        writer.name("isExternal")
        booleanAdapter.toJson(writer, value_.isExternal)
        writer.name("isHeisePlus")
        booleanAdapter.toJson(writer, value_.isHeisePlus)
        writer.name("articleDate")
        dateAdapter.toJson(writer, value_.articleDate)
        writer.name("bookmarkDate")
        dateAdapter.toJson(writer, value_.bookmarkDate)
        writer.endObject()
    }
}
