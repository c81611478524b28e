/*
 * Holds a forum thread's posts, the interactions of the focused post and the last rating result,
 * each as LiveData filled by contentManager callbacks. threadId is lateinit, so init must run
 * before update; init loads only if no page is present, while a plain update call forces a
 * refresh.
 */
package heise.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import heise.HOApplication
import heise.contentManager
import heise.model.ForumInteractions
import heise.model.ForumPage
import heise.model.ForumPost
import heise.model.Resource
import heise.model.Trackable
import heise.model.TrackingInfo
import kotlin.Pair

class ThreadViewModel : ViewModel(), Trackable {
    private lateinit var threadId: String
    var position: Int = -1
    var posts = MutableLiveData<Resource<ForumPage>>()
    var activePostUrl: String = ""
    var activePostInteractions = MutableLiveData<Resource<ForumInteractions>>()
    var rateAttempt = MutableLiveData<Resource<Pair<String, HOApplication.Rating>>>()

    companion object {
        fun create(fragment: Fragment) = ViewModelProvider(fragment).get(ThreadViewModel::class.java)
    }

    fun init(threadId: String, position: Int) {
        this.threadId = threadId
        this.position = position
        update(false)
    }

    fun update(isRefresh: Boolean = true) {
        // If data is already loaded and this is not a refresh, such as a repeated init on a
        // retained view model, the existing page is kept.
        if (!isRefresh && posts.value?.data != null) return
        posts.value = createLoadingResource()
        contentManager.getThreadPosts(threadId) { resource ->
            resource.retainOldData(posts.value)
            // The flag is set only while setValue notifies observers and is cleared right after,
            // so an observer that attaches later sees false.
            resource.isRefresh = isRefresh
            posts.value = resource
            resource.isRefresh = false
        }
    }

    fun updateActivePostInteractions(postUrl: String) {
        activePostUrl = postUrl
        contentManager.getPostInteractions(postUrl) { resource ->
            if (postUrl != activePostUrl) return@getPostInteractions
            activePostInteractions.value = resource
        }
    }

    fun rate(url: String, action: HOApplication.Rating, post: ForumPost) {
        contentManager.rate(url, action, post) { resource -> rateAttempt.value = resource }
    }

    private fun createLoadingResource(): Resource<ForumPage> = Resource.loading<ForumPage>().also {
        it.retainOldData(posts.value)
    }

    override val trackingInfo: TrackingInfo? get() = posts.value?.data?.trackingInfo
}
