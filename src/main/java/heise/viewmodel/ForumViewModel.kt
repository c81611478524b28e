/*
 * Holds one forum's page as observable state and loads it through contentManager. The page is
 * loaded once per ForumInfo, and again on explicit refresh. init must run before update, because
 * info is lateinit. Each load first publishes a loading resource that keeps the previous data,
 * then publishes the callback's result after a sort pass in the preferred order. sortAsync repeats
 * that pass off the main thread for a page that loaded successfully.
 */
package heise.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import heise.contentManager
import heise.model.ForumInfo
import heise.model.ForumPage
import heise.model.ForumSort
import heise.model.Resource
import heise.model.Trackable
import heise.model.TrackingInfo
import heise.preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ForumViewModel : ViewModel(), Trackable {
    lateinit var info: ForumInfo

    var forumPage: MutableLiveData<Resource<ForumPage>> = MutableLiveData()

    val forumPageValue: ForumPage?
        get() {
            return forumPage.value?.data
        }

    val newThreadUrl: String?
        get() {
            return forumPage.value?.data?.interactions?.newThread
        }

    override val trackingInfo: TrackingInfo?
        get() {
            return forumPageValue?.trackingInfo
        }

    companion object {
        fun create(activity: FragmentActivity): ForumViewModel {
            return ViewModelProvider(activity).get(ForumViewModel::class.java)
        }
    }

    fun init(info: ForumInfo) {
        this.info = info
        // With false, this loads only while no page is held, so a repeated init on the same
        // instance reuses its page.
        update(false)
    }

    fun update(isRefresh: Boolean = true) {
        if (!isRefresh && forumPageValue != null) {
            return
        }

        forumPage.value = createLoadingResource()

        contentManager.getForumThreads(info) {
            // The previous page is kept on the result, and the refresh flag is set only for the
            // publish below and cleared after it.
            it.retainOldData(forumPage.value)
            it.isRefresh = isRefresh
            forumPage.value = sort(it, preferences.forumSort)

            it.isRefresh = false
        }
    }

    private fun sort(resource: Resource<ForumPage>, sortBy: ForumSort): Resource<ForumPage> {
        if(resource.status == Resource.Status.SUCCESS) {
            resource.data?.getSortedThreads(sortBy)
        }

        return resource
    }

    fun sortAsync(sortBy: ForumSort) {
        forumPage.value?.let {resource ->
            if(resource.status == Resource.Status.SUCCESS) {
                // The sort runs on Default, and the result is assigned on Main.
                CoroutineScope(Dispatchers.Main).launch {
                    forumPage.value = requireNotNull(withContext(Dispatchers.Default) {
                        sort(resource, sortBy)
                    })
                }
            }
        }
    }

    /**
     * Keeping the old data lets forumPageValue stay non-null while a reload is in flight.
     */
    private fun createLoadingResource(): Resource<ForumPage> {
        val resource = Resource.loading<ForumPage>()
        resource.retainOldData(forumPage.value)
        return resource
    }
}
