/*
 * Holds the state of one forum thread screen, keyed by the thread ID taken from the default
 * arguments. Construction starts loading the posts, and update reloads them while the loading and
 * result resources keep the earlier data. Post interactions and rating results arrive through
 * separate live data that content manager callbacks fill.
 */
package heise.viewmodel

import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import heise.HOApplication
import heise.contentManager
import heise.model.ForumInteractions
import heise.model.ForumPage
import heise.model.ForumPost
import heise.model.Resource
import heise.model.Trackable
import heise.model.TrackingInfo
import kotlin.Pair

class ThreadFragmentViewModel(val threadId: String) : ViewModel(), Trackable {

    var posts = MutableLiveData<Resource<ForumPage>>()
    var activePostUrl = ""
    var activePostInteractions = MutableLiveData<Resource<ForumInteractions>>()
    var rateAttempt = MutableLiveData<Resource<Pair<String, HOApplication.Rating>>>()

    init {
        // Loading starts as soon as the view model is built, so observers first see a loading
        // resource.
        update(false)
    }

    fun update(isRefresh: Boolean = true) {
        if (isRefresh || posts.value?.data == null) {
            posts.value = createLoadingResource()

            contentManager.getThreadPosts(threadId) {
                it.retainOldData(posts.value)
                it.isRefresh = isRefresh
                posts.value = it
                it.isRefresh = false
            }
        }
    }

    fun updateActivePostInteractions(postUrl: String) {
        activePostUrl = postUrl
        contentManager.getPostInteractions(postUrl) {
            // Drops stale replies. If post A is requested and then post B, A's late answer is
            // ignored because activePostUrl is now B.
            if (postUrl == activePostUrl) {
                activePostInteractions.value = it
            }
        }
    }

    private fun createLoadingResource(): Resource<ForumPage> {
        val resource = Resource.loading<ForumPage>()
        resource.retainOldData(posts.value)
        return resource
    }

    override val trackingInfo: TrackingInfo?
        get() {
            return posts.value?.data?.trackingInfo
        }

    fun rate(url: String, action: HOApplication.Rating, post: ForumPost) {
        contentManager.rate(url, action, post) { rateAttempt.value = it }
    }

    companion object {

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // Throws if the view model is created without default arguments. A missing
                // threadId becomes an empty string.
                val args = requireNotNull(this[DEFAULT_ARGS_KEY])
                ThreadFragmentViewModel(args.getString("threadId", "")!!)
            }
        }
    }

}
