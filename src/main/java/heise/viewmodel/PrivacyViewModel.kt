/*
 * Loads a content page for an activity. init stores the url and starts the first load, and update
 * re-fetches that same url. Each result is exposed through contentPage.
 */
package heise.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import heise.contentManager
import heise.model.ContentPage
import heise.model.Resource

class PrivacyViewModel : ViewModel() {
    companion object {
        fun create(activity: FragmentActivity) =
            ViewModelProvider(activity).get(PrivacyViewModel::class.java)
    }

    lateinit var url: String

    var contentPage = MutableLiveData<Resource<ContentPage>>()
    val contentPageValue get() = contentPage.value?.data

    /**
     * Must run before update, because url is lateinit and reading it earlier throws.
     */
    fun init(url: String) {
        this.url = url
        update()
    }

    fun update() {
        contentPage.value = Resource.loading()
        contentManager.getContentPage(url) {
            contentPage.value = it
        }
    }
}
