/*
 * A ChannelFragment fixed to the heiseplus channel, which newInstance passes to withArguments
 * under the channelId key.
 */
package heise.fragment

import heise.extension.withArguments
import heise.utils.OnChannelChanged

class HeisePlusChannelFragment : ChannelFragment() {

    companion object {

        private const val BUNDLE_CHANNEL_ID = "channelId"
        private const val HEISE_PLUS_CHANNEL_ID = "heiseplus"

        fun newInstance(): HeisePlusChannelFragment =
            HeisePlusChannelFragment().withArguments(
                BUNDLE_CHANNEL_ID to HEISE_PLUS_CHANNEL_ID
            )
    }

    /**
     * The empty body without a super call means the inherited handling of OnChannelChanged does
     * not run for this fragment.
     */
    override fun onEvent(event: OnChannelChanged) {

        // channel changes are ignored here
    }
}
