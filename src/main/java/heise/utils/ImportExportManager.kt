package heise.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import heise.model.Channel
import heise.model.Image
import heise.model.database.Bookmark
import heise.model.database.MyTopic
import heise.model.export.ExportedBookmark
import heise.model.export.ExportedBookmarks
import heise.model.export.ExportedTopic
import heise.model.export.ExportedTopics
import heise.remoting.ChannelJsonAdapter
import heise.remoting.DateJsonAdapter
import java.io.IOException
import java.io.InputStreamReader
import java.util.Date

class ImportExportManager(val context: Context) {
    companion object {
        private const val EXPORT_PLATFORM = "android"
        private const val EXPORT_TOPICS_VERSION = 1
        private const val EXPORT_BOOKMARKS_VERSION = 1

        private const val SUPPORTED_FILE_EXTENSION = ".json"
        private const val MAX_FILE_SIZE_BYTES = 1024 * 1024
    }

    /**
     * Creates a new moshi instance we are using for json (de)serialization
     */
    private val moshi = moshiBuild {
        add(Date::class.java, DateJsonAdapter().lenient())
        add(Channel::class.java, ChannelJsonAdapter())
    }

    /**
     * Reads a list of [MyTopic]s from the document referenced by [uri].
     *
     * @param uri a URI to the document. Can be the return value of [Intent.getData].
     * @return a list of [MyTopic]s or null if there was an error.
     */
    fun readTopics(uri: Uri) = readDocument(uri) { content ->
        moshi.adapter(ExportedTopics::class.java)
                .fromJson(content)
                ?.takeIf {
                    it.version == EXPORT_TOPICS_VERSION
                }
                ?.topics
                ?.map(::convertTopic)
    }

    /**
     * Reads a list of [Bookmark]s from the document referenced by [uri].
     *
     * @param uri a URI to the document. Can be the return value of [Intent.getData].
     * @return a list of [Bookmark]s or null if there was an error.
     */
    fun readBookmarks(uri: Uri) = readDocument(uri) { content ->
        moshi.adapter(ExportedBookmarks::class.java)
                .fromJson(content)
                ?.takeIf {
                    it.version == EXPORT_BOOKMARKS_VERSION
                }
                ?.bookmarks
                ?.map(::convertBookmark)
    }

    /**
     * Reads the document referenced by [uri] and converts it to a T by using [convertContent].
     *
     * @param uri a URI to the document. Can be the return value of [Intent.getData].
     * @return a T or null if there was an error.
     */
    private fun <T : Any> readDocument(uri: Uri, convertContent: (String) -> T?): T? {
        return try {
            // first check if the document is a json file
            if (isDocumentInvalid(uri)) {
                return null
            }

            readDocument(uri)?.let(convertContent)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } catch (e: JsonDataException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Checks if the document is a json file (has the expected file extension) and is less
     * or equal than one megabyte in size.
     */
    private fun isDocumentInvalid(uri: Uri): Boolean {
        return context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            cursor.moveToFirst()

            val name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            val size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))

            val dotIndex = name.lastIndexOf(".")
            val fileExtension = if (dotIndex >= 0) name.substring(dotIndex) else ""

            // returns true if the document is either too large or the file extension is wrong
            size > MAX_FILE_SIZE_BYTES || !fileExtension.contains(SUPPORTED_FILE_EXTENSION)
        } ?: false
    }

    /**
     * Reads the whole document as UTF-8 text.
     */
    private fun readDocument(uri: Uri): String? {
        val inputStream = context.contentResolver.openInputStream(uri)

        return inputStream?.use {
            InputStreamReader(it, Charsets.UTF_8).readText()
        }
    }

    /**
     * Writes a list of [Bookmark]s to [uri] as json.
     *
     * @param uri a URI to the document. Can be the return value of [Intent.getData].
     * @return `true` if the operation succeeded or `false` otherwise.
     */
    fun writeBookmarks(uri: Uri, bookmarks: List<Bookmark>) = try {
        val content = moshi.adapter(ExportedBookmarks::class.java).toJson(
                ExportedBookmarks(EXPORT_PLATFORM, EXPORT_BOOKMARKS_VERSION, bookmarks.map(::convertBookmark)))
        writeDocument(uri, content)
        true
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }

    /**
     * Writes a list of [MyTopic]s to [uri] as json.
     *
     * @param uri a URI to the document. Can be the return value of [Intent.getData].
     * @return `true` if the operation succeeded or `false` otherwise.
     */
    fun writeTopics(uri: Uri, topics: List<MyTopic>) = try {
        val content = moshi.adapter(ExportedTopics::class.java).toJson(
                ExportedTopics(EXPORT_PLATFORM, EXPORT_TOPICS_VERSION, topics.map(::convertTopic)))
        writeDocument(uri, content)
        true
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }

    /**
     * Writes [content] to the document as UTF-8 text.
     */
    private fun writeDocument(uri: Uri, content: String) {
        context.contentResolver.openOutputStream(uri)?.use { stream ->
            stream.writer(Charsets.UTF_8).use { writer ->
                writer.write(content)
            }
        }
    }

    private fun convertBookmark(bookmark: ExportedBookmark) = Bookmark(
            id = 0L,
            url = bookmark.url,
            articleId = bookmark.articleId ?: "",
            channel = bookmark.channel,
            title = bookmark.title ?: "",
            image = if (bookmark.imagePath != null && bookmark.imageRatio != null) {
                Image(path = bookmark.imagePath, ratio = bookmark.imageRatio.toFloat())
            } else null,
            comment = bookmark.comment ?: "",
            isExternal = bookmark.isExternal,
            isHeisePlus = bookmark.isHeisePlus,
            articleDate = bookmark.articleDate,
            bookmarkDate = bookmark.bookmarkDate
    )

    private fun convertBookmark(bookmark: Bookmark) = ExportedBookmark(
            url = bookmark.url,
            articleId = bookmark.articleId,
            channel = bookmark.channel,
            title = bookmark.title,
            imagePath = bookmark.image?.path,
            imageRatio = bookmark.image?.ratio,
            comment = bookmark.comment,
            isExternal = bookmark.isExternal,
            isHeisePlus = bookmark.isHeisePlus,
            articleDate = bookmark.articleDate,
            bookmarkDate = bookmark.bookmarkDate
    )

    private fun convertTopic(topic: ExportedTopic) = MyTopic(
            id = 0L,
            url = topic.url,
            title = topic.title,
            aliases = topic.aliases
    )

    private fun convertTopic(topic: MyTopic) = ExportedTopic(
            url = topic.url,
            title = topic.title,
            aliases = topic.aliases
    )

    private fun moshiBuild(block: Moshi.Builder.() -> Unit) = Moshi.Builder().apply(block).build()
}
