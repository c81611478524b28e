/*
 * Keeps a bookmark list from an ObjectBox query sorted and published as LiveData. It can also
 * rewrite a bookmark's comment and describe the screen for tracking. init() subscribes to the
 * query, and every result the subscription delivers is sorted by the stored preference and posted
 * to bookmarks. Until that happens, bookmarks has no value, so sortAsync() does nothing. The
 * subscription is replaced on each init() and cancelled in onCleared().
 */
package heise.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import heise.model.BookmarkSort
import heise.model.TrackingInfo
import heise.model.database.Bookmark
import heise.model.database.ObjectBox
import heise.preferences
import io.objectbox.reactive.DataSubscription
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookmarkViewModel : AbstractBookmarkViewModel() {

    private val query = bookmarkBox.query().build()

    val bookmarks = MutableLiveData<List<Bookmark>>()

    private var subscription: DataSubscription? = null

    fun init() {
        subscription?.cancel()
        // The observer receives query results as the box changes, and postValue is used so that it
        // may run off the main thread.
        subscription = query.subscribe().observer {
            bookmarks.postValue(it.sort(preferences.bookmarkSort))
        }

        query.find()
    }

    /**
     * Both orders put the newest first and return a new list. The when must cover every
     * BookmarkSort value, so a new sort order needs its own branch here.
     */
    private fun List<Bookmark>.sort(sortBy: BookmarkSort): List<Bookmark> {
        return when (sortBy) {
            BookmarkSort.CREATION_DATE -> sortedByDescending { it.bookmarkDate }
            BookmarkSort.ARTICLE_DATE -> sortedByDescending { it.articleDate }
        }
    }

    fun sortAsync(sortBy: BookmarkSort) {
        // If no list has been delivered yet, the value is null and the call has no effect.
        bookmarks.value?.run {
            val scope = CoroutineScope(Dispatchers.Main)

            scope.launch {
                // The sort runs on a background dispatcher, but the assignment happens back on
                // Main, because setting value needs the main thread.
                bookmarks.value = requireNotNull(withContext(Dispatchers.Default) {
                    sort(sortBy)
                })
            }
        }
    }

    override fun onCleared() {
        subscription?.cancel()
        super.onCleared()
    }

    fun repost() {
        // Assigning the same list again makes LiveData notify its observers without changing the
        // data.
        bookmarks.value = bookmarks.value
    }

    //the bookmark is re-read from the box inside a transaction before the comment is written
    fun updateComment(bookmark: Bookmark, newComment: String) {

        ObjectBox.boxStore.runInTx {
            // Only the comment is changed, so other edits made to the passed object are not saved.
            // After the put, the subscription delivers a freshly sorted list.
            val myBoxBookmark = bookmarkBox[bookmark.id]
            myBoxBookmark.comment = newComment

            bookmarkBox.put(myBoxBookmark)
        }

    }

    override val trackingInfo: TrackingInfo
        get() = TrackingInfo(
                emptyList(),
                "app_lesezeichen",
                "",
                getContentId(),
                getContentGroup(),
                getCustomParameter()
        )

    private fun getContentId(): String {
        return "android-app.heise.de.appfunktionen.lesezeichen.liste"
    }

    private fun getContentGroup() = mapOf(
            "1" to "android-app.fenlenex.de",
            "2" to "appfunktionen",
            "3" to "lesezeichen",
            "4" to "liste",
            "9" to "lesezeichen",
            "10" to "liste"
    )

    /**
     * This reports how many bookmarks are currently loaded, or "0" before any have arrived.
     */
    private fun getCustomParameter(): Map<String, String> {
        return mapOf(
                "35" to (bookmarks.value?.size ?: 0).toString()
        )
    }

    companion object {

        /**
         * The provider returns the same instance for as long as the fragment's scope lives.
         */
        fun create(fragment: Fragment): BookmarkViewModel {
            return ViewModelProvider(fragment).get(BookmarkViewModel::class.java)
        }
    }
}
