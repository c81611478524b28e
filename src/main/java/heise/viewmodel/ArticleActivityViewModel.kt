/*
 * Keeps the article activity's current index in the SavedStateHandle so it survives process
 * recreation, defaulting to 0 when unset.
 */
package heise.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class ArticleActivityViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    var currentIndex: Int
        get() {
            return savedStateHandle.get<Int>("currentIndexX") ?: 0
        }
        set(value) {
            savedStateHandle.set("currentIndexX", value)
        }

}
