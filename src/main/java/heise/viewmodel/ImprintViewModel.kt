/*
 * Holds a content page loaded for a URL as LiveData, shared per activity through create. init
 * stores the URL and starts the first load, and update reloads it.
 */
package heise.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import heise.contentManager
import heise.model.ContentPage
import heise.model.Resource

class ImprintViewModel : ViewModel() {

    lateinit var url: String

    var contentPage: MutableLiveData<Resource<ContentPage>> = MutableLiveData()

    val contentPageValue: ContentPage?
        get() {
            // Null while loading or when the resource carries no data.
            return contentPage.value?.data
        }

    companion object {
        fun create(activity: FragmentActivity): ImprintViewModel {
            return ViewModelProvider(activity).get(ImprintViewModel::class.java)
        }
    }

    fun init(url: String) {
        this.url = url
        update()
    }

    fun update() {
        // Set before the request so observers can show progress until the callback delivers the
        // result.
        contentPage.value = Resource.loading()
        contentManager.getContentPage(url) {
            contentPage.value = it
        }
    }
}
