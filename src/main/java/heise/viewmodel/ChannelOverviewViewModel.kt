/*
 * Loads the stream page of one channel and keeps it in LiveData as a Resource. init stores the
 * channel and requests a first load, which is skipped when data is already present. update()
 * reloads every time. During a load, a loading Resource that keeps the previous data is published,
 * and the response replaces it when the callback runs.
 */
package heise.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import heise.contentManager
import heise.model.Channel
import heise.model.Resource
import heise.model.StreamPage
import heise.model.TrackingInfo

class ChannelOverviewViewModel : AbstractBookmarkViewModel() {

    lateinit var channel: Channel

    var streamPage = MutableLiveData<Resource<StreamPage>>()

    fun init(channel: Channel) {
        this.channel = channel

        update(false)
    }

    fun update(isRefresh: Boolean = true) {
        // Non-refresh calls stop here once data exists, so calling init again does not fetch the
        // page again.
        if (!isRefresh && streamPage.value?.data != null) {
            return
        }

        streamPage.value = createLoadingResource()

        contentManager.getStreamPage(channel.url) { response ->
            response.retainOldData(streamPage.value)
            response.isRefresh = isRefresh

            // isRefresh is true only while the value is being set. Observers that read it during
            // notification see the flag, and it is false again afterwards.
            streamPage.value = response

            response.isRefresh = false
        }
    }

    private fun createLoadingResource() = Resource.loading<StreamPage>().apply {
        retainOldData(streamPage.value)
    }

    override val trackingInfo: TrackingInfo?
        get() = streamPage.value?.data?.trackingInfo

    companion object {

        fun create(fragment: Fragment): ChannelOverviewViewModel {
            return ViewModelProvider(fragment).get(ChannelOverviewViewModel::class.java)
        }
    }
}
