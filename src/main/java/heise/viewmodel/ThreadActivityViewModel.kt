/*
 * Keeps the current index in the saved state handle so it survives recreation of the activity; it
 * reads 0 until first set.
 */
package heise.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class ThreadActivityViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    var currentIndex: Int
        get() {
            return savedStateHandle["currentIndex"] ?: 0
        }
        set(value) {
            savedStateHandle["currentIndex"] = value
        }
}
