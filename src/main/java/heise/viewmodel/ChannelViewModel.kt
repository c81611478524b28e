/*
 * Keeps the selected channel id and a multiplier in saved state so they survive process
 * recreation, and on every read looks up that channel and its enabled categories.
 */
package heise.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import heise.heiseApp
import heise.model.Channel
import heise.preferences
import kotlin.collections.getValue

class ChannelViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    var channelId: String
        get() {
            return savedStateHandle.get("channelId") ?: ""
        }
        set(value) {
            savedStateHandle.set("channelId", value)
        }

    val channel: Channel
        get() {
            // getValue throws NoSuchElementException if the id is not among the channels,
            // including the empty default when no id was set.
            return heiseApp.metaInformation.channels.getValue(channelId)
        }

    val categories: List<String>
        get() {
            // Keeps the names of pairs whose flag is true, so [("a", true), ("b", false)] gives
            // ["a"].
            return preferences.getCategories(channelId).mapNotNull { if(it.second) it.first else null }
        }

    var multiplier: Int
        get() {
            return savedStateHandle.get("multiplier") ?: 0
        }
        set(value) {
            savedStateHandle.set("multiplier", value)
        }
}
