/*
 * Holds an ordered list of category ids with on/off flags for one channel, exposed as LiveData.
 * init must run before the other methods because it sets channelId. Each edit publishes a new list
 * instead of changing the current one, so observers always receive a fresh value.
 */
package heise.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import heise.extension.swap
import heise.preferences

class CategoryViewModel : ViewModel() {
    lateinit var channelId: String

    var categories = MutableLiveData<List<Pair<String, Boolean>>>()

    fun init(channelId: String) {
        this.channelId = channelId

        // Loads from preferences only when no list is held yet, so edits survive a second init
        // call on the same instance.
        if (categories.value == null) {
            categories.value = preferences.getCategories(channelId)
        }
    }

    fun moveCategory(from: Int, to: Int) {
        // Copies the list before swapping; if no list is loaded yet, nothing happens.
        categories.value?.toMutableList()?.apply {
            swap(from, to)
        }?.let {
            categories.value = it
        }
    }

    fun changeCategory(categoryId: String, isActive: Boolean) {
        // Only the entry whose id equals categoryId changes, e.g. [(a,true),(b,true)] with
        // (b,false) gives [(a,true),(b,false)].
        categories.value = categories.value?.map {
            when (it.first) {
                categoryId -> categoryId to isActive
                else -> it
            }
        }
    }

    fun restoreDefaultCategories() {
        categories.value = preferences.createDefaultCategories(channelId)
    }

    companion object {

        fun create(activity: FragmentActivity): CategoryViewModel {
            return ViewModelProvider(activity).get(CategoryViewModel::class.java)
        }
    }
}
