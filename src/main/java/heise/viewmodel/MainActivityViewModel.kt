/*
 * Keeps the main screen's selected tab and channel in the SavedStateHandle and merges them into
 * one tab-and-channel pair for observers. Three values are kept: the tab, the channel and the last
 * channel that was not heiseplus. initialize must give all three a value before the mediator emits
 * anything, because both sources ignore changes until then. Choosing the news or heiseplus tab
 * rewrites the channel, and that channel change produces the emitted pair.
 */
package heise.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import heise.activity.MainActivity
import heise.heiseApp
import heise.model.Channel
import heise.preferences
import heise.utils.Constants
import timber.log.Timber

@Suppress("EXPERIMENTAL_API_USAGE")
class MainActivityViewModel(val state: SavedStateHandle) : ViewModel() {
    companion object {
        const val HEISE_PLUS_CHANNEL_ID = "heiseplus"

        private const val KEY_CURRENT_TAB = "currentTab"
        private const val KEY_CURRENT_CHANNEL = "currentChannel"
        private const val KEY_LAST_REGULAR_CHANNEL = "lastRegularChannel"
    }

    val currentTab by StateLiveDataDelegate<Int>(state, KEY_CURRENT_TAB)
    val currentChannel by StateLiveDataDelegate<String>(state, KEY_CURRENT_CHANNEL)
    val regularChannel by StateLiveDataDelegate<String>(state, KEY_LAST_REGULAR_CHANNEL)

    private val _currentSelection by lazy {
        MediatorLiveData<Pair<Int, Channel>>().apply {
            addSource(currentChannel) { channelId ->
                if (Timber.treeCount > 0) {
                    Timber.d("!!! currentChannel changed: $channelId --- init? ${areSourcesInitialized()}")
                }
                if (areSourcesInitialized()) {
                    // Remembers the last channel other than heiseplus so that switching back to
                    // the news tab restores it.
                    if (channelId != HEISE_PLUS_CHANNEL_ID) regularChannel.value = channelId
                    // An id missing from the meta information falls back to its first channel
                    // instead of emitting null.
                    value = (if (channelId == HEISE_PLUS_CHANNEL_ID) MainActivity.TAB_HEISE_PLUS else MainActivity.TAB_NEWS) to
                            (heiseApp.metaInformation.channels[channelId]
                                    ?: heiseApp.metaInformation.channels.values.first())
                }
            }
            addSource(currentTab) { tabId ->
                if (Timber.treeCount > 0) {
                    Timber.d("!!! currentTab changed: $tabId --- init? ${areSourcesInitialized()}")
                }
                if (areSourcesInitialized()) {
                    // For the news and heiseplus tabs the pair is not set here. Setting
                    // currentChannel triggers the channel source above, which emits it. Any other
                    // tab keeps the current channel.
                    when (tabId) {
                        // home:
                        MainActivity.TAB_NEWS -> currentChannel.value = regularChannel.value!!
                        // heise plus:
                        MainActivity.TAB_HEISE_PLUS -> currentChannel.value = HEISE_PLUS_CHANNEL_ID
                        else -> value = tabId to (
                                heiseApp.metaInformation.channels[currentChannel.value!!]
                                        ?: heiseApp.metaInformation.channels.values.first())
                    }
                }
            }
        }
    }
    val currentSelection: LiveData<Pair<Int, Channel>> get() = _currentSelection

    private fun areSourcesInitialized() =
        currentTab.isInitialized() && currentChannel.isInitialized() && regularChannel.isInitialized()

    fun setSelectedTab(tab: Int) {
        currentTab.value = tab
    }

    fun setSelectedChannel(channelId: String) {
        currentChannel.value = channelId
    }

    fun initialize() {
        // Runs only when none of the three values exists yet, so restored state is never
        // overwritten. The tab is set last, after the channels it depends on.
        if (!currentTab.isInitialized() && !currentChannel.isInitialized() && !regularChannel.isInitialized()) {
            regularChannel.value = getTopRegularChannelId()
            currentChannel.value = getTopChannelId()
            currentTab.value = if (currentChannel.value!! == HEISE_PLUS_CHANNEL_ID) MainActivity.TAB_HEISE_PLUS else MainActivity.TAB_NEWS
        }
    }

    private fun getTopChannelId(): String {
        // Takes the first enabled key in the map's iteration order. With nothing enabled, it falls
        // back to the first known channel.
        val channelPrefId = preferences.channels.filter { it.value == Constants.ENABLED }.keys.firstOrNull()
        return if (channelPrefId != null) channelPrefId else heiseApp.metaInformation.channels.values.first().id
    }

    /**
     * Same lookup, but heiseplus is skipped both among the preferences and in the fallback.
     */
    private fun getTopRegularChannelId() =
        preferences.channels.filter { it.value == Constants.ENABLED }.keys.firstOrNull { it != HEISE_PLUS_CHANNEL_ID }
                ?: heiseApp.metaInformation.channels.values.first { it.id != HEISE_PLUS_CHANNEL_ID }.id
}
