/*
 * Holds the state of one stream page screen. init stores the URL and optional topic, opens a live
 * ObjectBox query for saved topics with that URL, and starts the first load. init must run before
 * any other call, since url and myTopic are lateinit. update posts a loading resource, then
 * replaces it with the content manager's result, and each one carries the earlier data forward.
 */
package heise.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import heise.contentManager
import heise.model.Resource
import heise.model.StreamPage
import heise.model.Topic
import heise.model.TrackingInfo
import heise.model.database.MyTopic
import heise.model.database.MyTopic_
import heise.model.database.ObjectBox
import io.objectbox.Box
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.query.QueryBuilder

class StreamViewModel : AbstractBookmarkViewModel() {

    private val myTopicsBox: Box<MyTopic> = ObjectBox.boxStore.boxFor(MyTopic::class.java)
    private var topic: Topic? = null

    lateinit var url: String
    var streamPage = MutableLiveData<Resource<StreamPage>>()
    lateinit var myTopic: ObjectBoxLiveData<MyTopic>

    fun init(url: String, topic: Topic?) {
        this.url = url
        this.topic = topic

        // Matches case-sensitively, so a URL that differs only in letter case counts as a
        // different saved topic.
        myTopic = ObjectBoxLiveData(myTopicsBox.query(MyTopic_.url.equal(url, QueryBuilder.StringOrder.CASE_SENSITIVE)).build())

        update(false)
    }

    fun update(isRefresh: Boolean = true) {
        // Without a refresh, a load only starts while no data has arrived yet, so repeated
        // non-refresh calls do not reload.
        if (isRefresh || streamPage.value?.data == null) {
            streamPage.value = createLoadingResource()

            contentManager.getStreamPage(url) {
                it.retainOldData(streamPage.value)
                // setValue notifies active observers at once, so the flag reads true only during
                // this dispatch and is cleared for later deliveries.
                it.isRefresh = isRefresh
                streamPage.value = it
                it.isRefresh = false
            }
        }
    }

    fun repost() {
        // Reassigning the same value makes LiveData notify its observers again.
        streamPage.value = streamPage.value
    }

    private fun createLoadingResource(): Resource<StreamPage> {
        val resource = Resource.loading<StreamPage>()
        resource.retainOldData(streamPage.value)
        return resource
    }

    override val trackingInfo: TrackingInfo?
        get() {
            return streamPage.value?.data?.trackingInfo
        }

    // true if my topic has been added
    fun addMyTopic(): Boolean {
        // Returns false when the topic is already saved or when init got no topic.
        return if (isMyTopic()) {
            false
        } else {
            topic?.run {
                myTopicsBox.put(MyTopic.create(this))
                true
            } ?: false
        }
    }

    fun removeMyTopic(): Boolean {
        findMyTopic()?.run {
            myTopicsBox.remove(this)
            return true
        }

        return false
    }

    fun isMyTopic(): Boolean {
        return findMyTopic() != null
    }

    private fun findMyTopic(): MyTopic? {
        // findUnique fails if more than one stored topic has this URL.
        return myTopicsBox.query(MyTopic_.url.equal(url, QueryBuilder.StringOrder.CASE_SENSITIVE)).build().findUnique()
    }

    companion object {

        fun create(fragment: Fragment): StreamViewModel {
            return ViewModelProvider(fragment).get(StreamViewModel::class.java)
        }
    }

}
