/*
 * Tracks the state of one forum-post submission. sendForumPost marks postPage as loading, then
 * publishes whatever result contentManager hands back. Tracking info is read from that result's
 * page data.
 */
package heise.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import heise.contentManager
import heise.model.PostPage
import heise.model.Resource
import heise.model.Trackable
import heise.model.TrackingInfo

class PostViewModel : ViewModel(), Trackable {
    companion object {
        /**
         * Scoped to the activity, so its fragments share one instance and one postPage.
         */
        fun create(activity: FragmentActivity) =
            ViewModelProvider(activity).get(PostViewModel::class.java)
    }

    var postPage = MutableLiveData<Resource<PostPage>>()
    val postPageValue: PostPage?
        get() = postPage.value?.data

    override val trackingInfo: TrackingInfo?
        get() = postPageValue?.trackingInfo

    fun sendForumPost(url: String, subject: String, body: String, notify: Boolean) {
        // postValue lets this run off the main thread, and loading is queued before the request
        // starts.
        postPage.postValue(Resource.loading())
        contentManager.sendForumPost(url, subject, body, notify) {
            postPage.postValue(it)
        }
    }
}
