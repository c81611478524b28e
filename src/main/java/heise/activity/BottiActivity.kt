/*
 * Hosts BottiFragment for one channel, which arrives as a parcelable intent extra and defaults to
 * the channel with id "ho" from the app metadata. The fragment is added only when there is no
 * saved state; after recreation the fragment manager brings back the previous instance instead.
 */
package heise.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import de.fenlenex.android.heiseonlineapp.R
import heise.extension.parcelableExtra
import heise.fragment.BottiFragment
import heise.heiseApp
import heise.model.Channel

/** The Botti chat on a screen of its own, when the bottom navigation is off */
class BottiActivity : NoActionBarActivity() {

    companion object {

        /**
         * The default is evaluated at each call; getValue throws if the metadata has no "ho"
         * channel.
         */
        fun createIntent(context: Context, channel: Channel = heiseApp.metaInformation.channels.getValue(CHANNEL_ID_HO)) =
            Intent(context, BottiActivity::class.java).apply {
                putExtra(EXTRA_CHANNEL, channel)
            }

        private const val EXTRA_CHANNEL = "channel"
        private const val CHANNEL_ID_HO = "ho"
    }

    private val channel by parcelableExtra<Channel>(EXTRA_CHANNEL)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_botti)
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.botti_content, BottiFragment.newInstance(channel))
                .commit()
        }
    }

    /**
     * The navigation button does the same as the system back action.
     */
    override fun onNavigationPressed() {
        onBackPressedDispatcher.onBackPressed()
    }
}
