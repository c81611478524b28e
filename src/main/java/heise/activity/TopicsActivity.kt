/*
 * Opens the topics screen for one channel: createIntent stores a Channel under an extra that the
 * activity reads back lazily and passes to a TopicsFragment on first creation.
 */
package heise.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import heise.extension.parcelableExtra
import heise.fragment.TopicsFragment
import heise.heiseApp
import heise.model.Channel
import de.fenlenex.android.heiseonlineapp.R

class TopicsActivity : NoActionBarActivity() {

    companion object {

        /**
         * Without an argument, the "ho" channel is used; getValue throws if metaInformation lacks
         * it.
         */
        fun createIntent(context : Context, channel : Channel = heiseApp.metaInformation.channels.getValue(CHANNEL_ID_HO)) = Intent(context, TopicsActivity::class.java).apply {
            putExtra(EXTRA_CHANNEL, channel)
        }

        private const val EXTRA_CHANNEL = "channel"
        private const val CHANNEL_ID_HO = "ho"
    }

    private val channel by parcelableExtra<Channel>(EXTRA_CHANNEL)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topics)
        // After recreation the fragment manager restores the existing fragment, so it is added
        // only once.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.topics_content, TopicsFragment.newInstance(channel))
                    .commit()
        }
    }

    /**
     * Treated like a system back press.
     */
    override fun onNavigationPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onAppInitialized() {
    }
}
