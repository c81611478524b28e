/*
 * Holds one article's state as LiveData: its bookmark, content page, recommendations and forum
 * threads, all loaded through the content manager. init must run first, because it sets the
 * lateinit url and bookmark that every loader reads, and then it starts the first load. The forum
 * load is triggered when a content page result arrives, since it needs the page's forumInfo. While
 * reloading, results keep their earlier data, and each result carries the refresh flag only while
 * it is being posted.
 */
package heise.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import heise.contentManager
import heise.heiseApp
import heise.model.ContentPage
import heise.model.ForumPage
import heise.model.Recommendation
import heise.model.Resource
import heise.model.TrackingInfo
import heise.model.database.Bookmark
import heise.model.database.Bookmark_
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.query.QueryBuilder

class ArticleViewModel: AbstractBookmarkViewModel() {

    companion object {
        /**
         * Instances are stored under the given key within the activity, so each key gets its own
         * view model that outlives configuration changes.
         */
        fun create(activity: FragmentActivity, key: String): ArticleViewModel {
            return ViewModelProvider(activity).get(key, ArticleViewModel::class.java)
        }
    }

    /**
     * A live query result that updates whenever a bookmark with this exact URL is added or
     * removed.
     */
    lateinit var bookmark: ObjectBoxLiveData<Bookmark>

    lateinit var url: String

    /**
     * Stays -1 until init sets the position.
     */
    var position: Int = -1

    var contentPage = MutableLiveData<Resource<ContentPage>>()

    var recommendations = MutableLiveData<Resource<List<Recommendation>>>()

    var forumPage = MutableLiveData<Resource<ForumPage>>()

    val contentPageValue: ContentPage? get() = contentPage.value?.data

    val newThreadUrl: String? get() = forumPage.value?.data?.interactions?.newThread

    fun init(url: String, position: Int, isSelected: Boolean) {
        this.url = url
        this.position = position

        bookmark = ObjectBoxLiveData(bookmarkBox.query(
            Bookmark_.url.equal(url, QueryBuilder.StringOrder.CASE_SENSITIVE))
            .build())

        update(false, isSelected)
    }

    /**
     * loads the content page and, if selected, the recommendations
     */
    fun update(isRefresh: Boolean, isSelected: Boolean) {
        updateContentPage(isRefresh)

        updateRecommendations(isRefresh, isSelected)
    }

    private fun updateContentPage(isRefresh: Boolean) {
        // Skips the request when a page is already loaded and this is not a refresh, so repeated
        // update calls reuse the data.
        if (isRefresh || contentPage.value?.data == null) {
            // A loading resource that keeps the old page lets observers show progress over the
            // current content.
            contentPage.value = createLoadingResource()
            contentManager.getContentPage(url) { resource: Resource<ContentPage> ->
                resource.retainOldData(contentPage.value)
                // isRefresh is true only while the value is being set, so observers notified
                // during that assignment see it, and later reads see false.
                resource.isRefresh = isRefresh
                contentPage.value = resource
                resource.isRefresh = false

                // Runs on every content page callback, including failures; it does nothing when
                // the result has no forumInfo.
                updateForumPage(isRefresh)
            }
        }
    }

    private fun updateRecommendations(isRefresh: Boolean, isSelected: Boolean) {
        // Only the selected article loads recommendations, and only with ads enabled and not
        // reduced; results without data are dropped, so earlier ones stay.
        if (isSelected && heiseApp.hasAdsEnabled && !heiseApp.hasReduceAds) {
            if (isRefresh || recommendations.value?.data == null) {
                contentManager.getRecommendations(url) {
                    if (it.data != null) {
                        recommendations.value = it
                    }
                }
            }
        }
    }

    private fun updateForumPage(isRefresh: Boolean) {
        contentPage.value?.data?.forumInfo?.let { forumInfo ->
            if (isRefresh || forumPage.value?.data == null) {
                contentManager.getForumThreads(forumInfo) { resource ->
                    resource.retainOldData(forumPage.value)
                    resource.isRefresh = isRefresh
                    forumPage.value = resource
                    resource.isRefresh = false
                }
            }
        }
    }

    private fun createLoadingResource(): Resource<ContentPage> {
        return Resource.loading<ContentPage>().also {
            it.retainOldData(contentPage.value)
        }
    }

    /**
     * Null until the content page has loaded.
     */
    override val trackingInfo: TrackingInfo? get() = contentPageValue?.trackingInfo
}
