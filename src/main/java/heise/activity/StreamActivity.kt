/*
 * Shows a stream page for a URL in a StreamFragment, tinting the toolbar with the channel's color
 * and titling it from the loaded page. Intents built by createIntent carry the URL, an optional
 * topic and a channel. onCreate calls onAppInitialized directly only when initializer.isSuccess.
 * Once the fragment transaction commits, a StreamViewModel is built from the fragment, and its
 * LiveData drive the toolbar title and the add/remove topic menu items. Ticker menu items store a
 * preference and post an EventBus event, which onEvent uses to switch which ticker item is
 * visible.
 */
package heise.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ActivityStreamBinding
import heise.extension.optionalParcelableExtra
import heise.extension.parcelableExtra
import heise.extension.stringExtra
import heise.extension.toast
import heise.fragment.StreamFragment
import heise.heiseApp
import heise.initializer
import heise.model.Channel
import heise.model.Topic
import heise.preferences
import heise.utils.EventAction
import heise.utils.OnTickerDisplayChanged
import heise.utils.trackTopicEvent
import heise.viewmodel.StreamViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StreamActivity : NoActionBarActivity() {

    private val url: String by stringExtra(EXTRA_URL)
    private val topic: Topic? by optionalParcelableExtra(EXTRA_TOPIC)
    /**
     * Read as a required extra; both createIntent overloads always put a channel.
     */
    private val channel: Channel by parcelableExtra(EXTRA_CHANNEL)

    private lateinit var menuAddTopic: MenuItem
    private lateinit var menuRemoveTopic: MenuItem
    private lateinit var menuNormal: MenuItem
    private lateinit var menuTicker: MenuItem
    private lateinit var binding: ActivityStreamBinding
    /**
     * Stays null until the fragment transaction commits, so menu handlers and showMenus must cope
     * with a null model.
     */
    private var model: StreamViewModel? = null

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TOPIC = "topic"
        private const val EXTRA_CHANNEL = "channel"
        private const val CHANNEL_ID_HO = "ho"

        fun createIntent(
            context: Context,
            url: String,
            topic: Topic? = null,
            channel: Channel = heiseApp.metaInformation.channels.getValue(CHANNEL_ID_HO)
        ): Intent {

            val intent = Intent(context, StreamActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            // With no topic the extra is left out, so topic reads as null and both topic menu
            // items stay hidden.
            topic?.let { intent.putExtra(EXTRA_TOPIC, it) }
            intent.putExtra(EXTRA_CHANNEL, channel)
            return intent
        }

        /**
         * Opens a channel category by its URL; no topic is passed, so topic actions are
         * unavailable.
         */
        fun createIntent(context: Context, channel: Channel, categoryId: String): Intent {
            val category = channel.getCategory(categoryId)
            val intent = Intent(context, StreamActivity::class.java)
            intent.putExtra(EXTRA_URL, category.url)
            intent.putExtra(EXTRA_CHANNEL, channel)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStreamBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar(binding.toolbar, R.menu.menu_stream_activity)
        if (initializer.isSuccess) onAppInitialized()
    }

    override fun onAppInitialized() {
        binding.toolbar.setBackgroundColor(channel.primaryColor)

        val fragment = StreamFragment.newInstance(url, topic, channel)

        supportFragmentManager.beginTransaction()
            .replace(R.id.content, fragment)
            .runOnCommit {
                model = StreamViewModel.create(fragment)
                model?.streamPage?.observe(this) {
                    // A null page is skipped; a page with no data or title sets an empty title.
                    if (it == null) return@observe
                    binding.toolbar.title = it.data?.title ?: ""
                }

                model?.myTopic?.observe(this) {
                    if (it == null) return@observe
                    // Any change to myTopic re-evaluates which topic item is shown.
                    showMenus()
                }
            }
            .commit()
    }

    override fun onNavigationPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onMenuInflated(menu: Menu) {
        menuAddTopic = menu.findItem(R.id.menu_add_topic)
        menuRemoveTopic = menu.findItem(R.id.menu_remove_topic)

        // Only the item that switches away from the current mode is visible: ticker on shows
        // "normal", ticker off shows "ticker".
        val tickerEnabled = preferences.isTickerEnabled
        menuNormal = menu.findItem(R.id.menu_normal).apply { isVisible = tickerEnabled }
        menuTicker = menu.findItem(R.id.menu_ticker).apply { isVisible = !tickerEnabled }

        showMenus()
    }

    private fun onTickerItemSelected(enabled: Boolean) {
        preferences.isTickerEnabled = enabled
        // Subscribers of OnTickerDisplayChanged, including onEvent in this class, react to the new
        // mode.
        EventBus.getDefault().post(OnTickerDisplayChanged(enabled))
    }

    override fun onMenuItemClicked(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_add_topic -> addMyTopic()
            R.id.menu_remove_topic -> removeMyTopic()
            R.id.menu_normal -> onTickerItemSelected(false)
            R.id.menu_ticker -> onTickerItemSelected(true)
        }
        // Every item counts as handled, including ids not matched above.
        return true
    }

    private fun addMyTopic() {
        model?.let {
            it.addMyTopic()
            // requireNotNull throws without a topic; showMenus only shows these items when topic
            // is non-null.
            trackTopicEvent(EventAction.ADD, it, "themenseite", requireNotNull(topic))
            toast(R.string.toast_add_topic)
        }
    }

    private fun removeMyTopic() {
        model?.let {
            it.removeMyTopic()
            trackTopicEvent(EventAction.REMOVE, it, "themenseite", requireNotNull(topic))
            toast(R.string.toast_remove_topic)
        }
    }

    private fun showMenus() {
        // Example: topic set and model still null gives isMyTopic() != true, so "add" is shown and
        // "remove" hidden.
        menuAddTopic.isVisible = topic != null && model?.isMyTopic() != true
        menuRemoveTopic.isVisible = topic != null && model?.isMyTopic() == true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTickerDisplayChanged) {
        // Mirrors the rule in onMenuInflated so the toggle stays in sync after a change.
        menuNormal.isVisible = event.isTickerEnabled
        menuTicker.isVisible = !event.isTickerEnabled
    }
}
