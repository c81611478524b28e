/*
 * Loads a slideshow page for a URL into LiveData, publishing a loading state and then the fetched
 * result, and keeps fullscreen mode and the current slide index in saved state. init must run
 * before update, because url is lateinit and must already be assigned.
 */
package heise.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import heise.contentManager
import heise.model.Resource
import heise.model.SlideshowPage
import heise.model.Trackable
import heise.model.TrackingInfo

class GalleryViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel(), Trackable {

    companion object {
        /**
         * Scoped to the activity, so fragments of the same activity get one shared instance.
         */
        fun create(activity: FragmentActivity): GalleryViewModel {
            return ViewModelProvider(activity).get(GalleryViewModel::class.java)
        }
    }

    lateinit var url: String

    /**
     * Null until a loaded resource carries data, so tracking waits for the page to arrive.
     */
    override val trackingInfo: TrackingInfo?
        get() {
            return slideshowPage.value?.data?.trackingInfo
        }

    var slideshowPage: MutableLiveData<Resource<SlideshowPage>> = MutableLiveData()

    var isFullscreen: Boolean
        get() {
            return savedStateHandle.get("isFullscreen") ?: false
        }
        set(value) {
            savedStateHandle.set("isFullscreen", value)
        }

    var currentIndex: Int
        get() {
            return savedStateHandle.get("currentIndex") ?: 0
        }
        set(value) {
            savedStateHandle.set("currentIndex", value)
        }

    fun init(url: String) {
        this.url = url
        update()
    }

    fun update() {
        // Observers see the loading state first, and the callback then replaces it with the
        // result, whether that is success or error.
        slideshowPage.value = Resource.loading()

        contentManager.getSlideshowPage(url) {
            slideshowPage.value = it
        }
    }
}
