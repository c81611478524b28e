/*
 * Keeps settings and app state in one private SharedPreferences file. Each property reads its key
 * with a default on get and writes it through the edit extension on set. Enums are stored as
 * ordinals and restored by indexing values(), so the order of the enum constants is part of the
 * stored format. Channels and categories are stored as JSON strings. getCategories falls back to
 * createDefaultCategories, which reads the app's meta information, so that data must hold the
 * channel asked for.
 */
package heise.utils

import android.content.Context
import androidx.core.content.edit
import heise.heiseApp
import heise.model.BookmarkSort
import heise.model.Design
import heise.model.ForumSort
import org.json.JSONArray
import org.json.JSONObject

/** The user's settings and the app's stored state, kept in SharedPreferences. */
class Preferences(context: Context) {

    /**
     * Every property below reads and writes this one file, so keys must stay distinct across
     * properties.
     */
    private val prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    /**
     * True until the user first turns it off.
     */
    var trackingEnabled: Boolean
        get() = prefs.getBoolean("tracking_enabled", true)
        set(value) = prefs.edit { putBoolean("tracking_enabled", value) }

    /** Font size step, 0 being the normal size */
    var fontSize: Int
        get() = prefs.getInt("font_size", 0)
        set(value) = prefs.edit { putInt("font_size", value) }

    /** Ordinal of [Design] */
    var design: Int
        get() = prefs.getInt("design", Design.SYSTEM.ordinal)
        set(value) = prefs.edit { putInt("design", value) }

    /**
     * Shown unless the user has turned it off.
     */
    var showNavBar: Boolean
        get() = prefs.getBoolean("show_nav_bar", true)
        set(value) = prefs.edit { putBoolean("show_nav_bar", value) }

    /** Whether a comment is asked for when a bookmark is added */
    var showBookmarkComment: Boolean
        get() = prefs.getBoolean("comment_bookmark", true)
        set(value) = prefs.edit { putBoolean("comment_bookmark", value) }

    /**
     * Off by default, unlike the other switches here.
     */
    var isTickerEnabled: Boolean
        get() = prefs.getBoolean("ticker_enabled", false)
        set(value) = prefs.edit { putBoolean("ticker_enabled", value) }

    /**
     * Read-only in this class: nothing here writes "push_enabled", and with no stored value it is
     * true.
     */
    val isPushEnabled: Boolean
        get() = prefs.getBoolean("push_enabled", true)

    /**
     * The stored int is used as an index into values(), so an ordinal that no longer exists would
     * throw ArrayIndexOutOfBoundsException, and reordering constants changes what saved values
     * mean.
     */
    var bookmarkSort: BookmarkSort
        get() = BookmarkSort.values()[prefs.getInt("bookmark_sort", BookmarkSort.CREATION_DATE.ordinal)]
        set(value) = prefs.edit { putInt("bookmark_sort", value.ordinal) }

    /**
     * Steps to the next constant and stores it, wrapping to the first after the last; the last
     * ordinal n-1 gives n % n = 0. also returns the new value after the setter has written it.
     */
    fun nextBookmarkSort(): BookmarkSort =
        BookmarkSort.values()[(bookmarkSort.ordinal + 1) % BookmarkSort.values().size].also { bookmarkSort = it }

    /**
     * Same ordinal scheme as bookmarkSort, with DESCENDING when nothing is stored.
     */
    var forumSort: ForumSort
        get() = ForumSort.values()[prefs.getInt("forum_sort", ForumSort.DESCENDING.ordinal)]
        set(value) = prefs.edit { putInt("forum_sort", value.ordinal) }

    /** Channel id to "1" (shown) or "0" (hidden), in the user's order */
    var channels: Map<String, String>
        get() = JSONArray(prefs.getString("channels", "[]")).let { array ->
            (0 until array.length()).associate { array.getJSONArray(it).let { pair -> pair.getString(0) to pair.getString(1) } }
        }
        set(value) = prefs.edit { putString("channels", JSONArray(value.map { JSONArray(listOf(it.key, it.value)) }).toString()) }

    /** Channel id to its categories in the user's order, each with whether it is shown */
    var categories: Map<String, List<Pair<String, Boolean>>>
        get() = JSONObject(prefs.getString("categories", "{}")!!).let { json ->
            json.keys().asSequence().associateWith { channel ->
                json.getJSONArray(channel).let { array ->
                    (0 until array.length()).map { array.getJSONArray(it).let { pair -> pair.getString(0) to pair.getBoolean(1) } }
                }
            }
        }
        set(value) = prefs.edit {
            // Writes a new object from value alone, so a channel missing from value is dropped
            // from storage.
            putString("categories", JSONObject().apply {
                // Each pair becomes a two-element array [id, shown], which the getter reads back
                // with getString(0) and getBoolean(1).
                value.forEach { (channel, list) -> put(channel, JSONArray(list.map { JSONArray(listOf(it.first, it.second)) })) }
            }.toString())
        }

    /**
     * Returns the stored list when the channel has one; otherwise it returns the defaults without
     * storing them.
     */
    fun getCategories(channelId: String): List<Pair<String, Boolean>> =
        categories[channelId] ?: createDefaultCategories(channelId)

    /**
     * The overview entry comes first, then each of the channel's categories from the meta
     * information, all shown; getValue throws NoSuchElementException for an unknown channel id.
     */
    fun createDefaultCategories(channelId: String): List<Pair<String, Boolean>> =
        listOf(Constants.CATEGORY_OVERVIEW_ID to true) + heiseApp.metaInformation.channels.getValue(channelId).categories.map { it.id to true }

    /**
     * Null when nothing is stored; setting null removes the key, as the SharedPreferences editor
     * does for putString with null.
     */
    var username: String?
        get() = prefs.getString("username", null)
        set(value) = prefs.edit { putString("username", value) }

    /**
     * Stored as a string set, so order is not kept and duplicates collapse: ["a", "b", "a"] is
     * stored as two names.
     */
    var ignoredUsers: List<String>
        get() = prefs.getStringSet("ignored_users", emptySet())!!.toList()
        set(value) = prefs.edit { putStringSet("ignored_users", value.toSet()) }

    /**
     * An empty string, never null, when unset.
     */
    var plenigoToken: String
        get() = prefs.getString("plenigo_token", "")!!
        set(value) = prefs.edit { putString("plenigo_token", value) }

    var productId: String
        get() = prefs.getString("product_id", "")!!
        set(value) = prefs.edit { putString("product_id", value) }

    /** When to remind of associating the purchase with an account (epoch ms), 0 for never */
    var associationReminder: Long
        get() = prefs.getLong("association_reminder", 0)
        set(value) = prefs.edit { putLong("association_reminder", value) }

    /**
     * 0 until a value is first written.
     */
    var hoNotificationDismissal: Long
        get() = prefs.getLong("ho_notification_dismissal", 0)
        set(value) = prefs.edit { putLong("ho_notification_dismissal", value) }

    var heiseplusNotificationDismissal: Long
        get() = prefs.getLong("heiseplus_notification_dismissal", 0)
        set(value) = prefs.edit { putLong("heiseplus_notification_dismissal", value) }

    var settingsVersion: Int
        get() = prefs.getInt("settings_version", 0)
        set(value) = prefs.edit { putInt("settings_version", value) }

    var latestVersion: Int
        get() = prefs.getInt("latest_version", 0)
        set(value) = prefs.edit { putInt("latest_version", value) }
}
