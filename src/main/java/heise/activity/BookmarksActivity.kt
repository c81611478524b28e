/*
 * Hosts BookmarkFragment for one channel, passed in the intent as a parcelable extra and
 * defaulting to the channel with id "ho" from the app metadata. The fragment is added only on
 * first creation; after a recreation the fragment manager restores the existing one, so replacing
 * it again would duplicate work and lose its state.
 */
package heise.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import de.fenlenex.android.heiseonlineapp.R
import heise.extension.parcelableExtra
import heise.fragment.BookmarkFragment
import heise.heiseApp
import heise.model.Channel

/** The bookmarks on a screen of their own, when the bottom navigation is off */
class BookmarksActivity : NoActionBarActivity() {

    companion object {

        /**
         * The default channel is looked up when createIntent is called; getValue throws if the
         * metadata has no "ho" channel.
         */
        fun createIntent(context: Context, channel: Channel = heiseApp.metaInformation.channels.getValue(CHANNEL_ID_HO)) =
            Intent(context, BookmarksActivity::class.java).apply {
                putExtra(EXTRA_CHANNEL, channel)
            }

        private const val EXTRA_CHANNEL = "channel"
        private const val CHANNEL_ID_HO = "ho"
    }

    private val channel by parcelableExtra<Channel>(EXTRA_CHANNEL)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookmarks)
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.bookmarks_content, BookmarkFragment.newInstance(channel))
                .commit()
        }
    }

    /**
     * The navigation button acts exactly like the system back action.
     */
    override fun onNavigationPressed() {
        onBackPressedDispatcher.onBackPressed()
    }
}
