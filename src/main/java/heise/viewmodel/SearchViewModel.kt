/*
 * Runs a paged search whose results are published through streamPage. search() stores the query,
 * channel and sort, posts a new loading Resource and requests the first page. loadMore() requests
 * further results, using the number of entries already shown as the offset. Each reply passes
 * through handleSearchResult, which merges it into the current page, but only while streamPage
 * still holds the exact Resource object that was current when that request was sent.
 */
package heise.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import heise.contentManager
import heise.preferences
import heise.model.Resource
import heise.model.Stream
import heise.model.StreamPage
import heise.model.TrackingInfo

class SearchViewModel : AbstractBookmarkViewModel() {

    private var query = ""
    private var channel = ""
    private var sort = ""
    private var isTickerEnabled = preferences.isTickerEnabled

    var searchTrackingInfo = MutableLiveData<Resource<TrackingInfo>>()
    var streamPage = MutableLiveData<Resource<StreamPage>>()
    var isMoreDataAvailable = true

    /**
     * The offset is the entry count of the first stream only: with 20 entries loaded the next
     * request starts at 20, and with no page or no streams it starts at 0.
     */
    private fun getOffset(): Int {
        return streamPage.value?.data?.streams?.getOrNull(0)?.entries?.size ?: 0
    }

    fun isInitialized(): Boolean {
        return searchTrackingInfo.value?.data != null
    }

    fun init() {
        if (searchTrackingInfo.value?.data == null) {
            searchTrackingInfo.value = Resource.loading()
            contentManager.getSearchTrackingInfo { searchTrackingInfo.value = it }
        }
    }

    fun search(query: String, channel: String, sort: String, force: Boolean = false) {
        // skip the request if the same search has already been made, unless forced
        if (force || query != this.query || channel != this.channel || sort != this.sort) {
            this.query = query
            this.channel = channel
            this.sort = sort

            isTickerEnabled = preferences.isTickerEnabled

            // A new object is created for each search because the callback compares by identity;
            // once a newer search posts its own loading page, replies to the earlier request no
            // longer match and are ignored.
            val page = Resource.loading<StreamPage>()
            streamPage.value = page

            // a reply to an earlier search or page is dropped once another search has begun
            contentManager.getSearchResults(query, channel, sort) { if (streamPage.value === page) handleSearchResult(it) }
        }
    }

    /**
     * Assigning the same value makes LiveData dispatch it again, so observers receive the current
     * page once more.
     */
    fun repost() {
        streamPage.value = streamPage.value
    }

    fun loadMore() {
        val page = streamPage.value
        // Any merge replaces streamPage.value, so a second loadMore sent before the first reply
        // arrives is dropped when that reply lands.
        contentManager.getSearchResults(query, channel, sort, getOffset()) { if (streamPage.value === page) handleSearchResult(it) }
    }

    private fun handleSearchResult(resource: Resource<StreamPage>) {
        // A failed reply, or a successful one with no streams, stops paging.
        isMoreDataAvailable = resource.status == Resource.Status.SUCCESS && resource.data!!.streams.isNotEmpty()

        streamPage.value = mergeResources(requireNotNull(streamPage.value), resource)
    }

    /**
     * When the current page is a success, a successful reply is appended and a failed one is
     * discarded, so earlier results stay visible. When the current page is still loading or has
     * failed, the reply becomes the first page and is wrapped in InitialResource.
     */
    private fun mergeResources(oldResource: Resource<StreamPage>, newResource: Resource<StreamPage>): Resource<StreamPage> {
        return if (oldResource.status == Resource.Status.SUCCESS) {
            if (newResource.status == Resource.Status.SUCCESS) {
                Resource.success(merge(oldResource.data!!, newResource.data!!))
            } else {
                oldResource
            }
        } else {
            InitialResource(newResource)
        }
    }

    private fun merge(base: StreamPage, other: StreamPage): StreamPage {
        val baseFirstStream = base.streams.getOrNull(0) ?: return other
        val otherFirstStream = other.streams.getOrNull(0) ?: return base

        val baseEntries = baseFirstStream.entries
        val otherEntries = otherFirstStream.entries
        // union keeps the base order and appends only unseen entries by equality, e.g. [a, b] and
        // [b, c] give [a, b, c].
        val streamUnion = baseEntries.union(otherEntries).toList()
        // Only the first stream of each page survives, and the title, id and other fields come
        // from base.
        val mergedStream = Stream(baseFirstStream.title, baseFirstStream.id, streamUnion, baseFirstStream.isFeatured)

        return StreamPage(base.title, base.id, listOf(mergedStream), base.topTopics, base.trackingInfo)
    }

    override val trackingInfo: TrackingInfo?
        get() {
            // Before any query is set, tracking falls back to the search tracking info loaded by
            // init().
            return if (query.isEmpty()) {
                searchTrackingInfo.value?.data
            } else {
                streamPage.value?.data?.trackingInfo
            }
        }

    override val internalSearch: String
        get() {
            return query
        }

    class InitialResource<T : Any> : Resource<T> {

        constructor(status: Status, data: T?, errorMessage: String?) : super(status, data, errorMessage, null)

        constructor(resource: Resource<T>) : this(resource.status, resource.data, resource.errorMessage)
    }

    companion object {

        fun create(fragment: Fragment): SearchViewModel {
            return ViewModelProvider(fragment).get(SearchViewModel::class.java)
        }
    }

}
