/*
 * Hosts a CleverPush chat view in a fragment. Once the view exists, the chat is coloured from app
 * resources and then loaded if the SDK is initialized and subscribed, or locked otherwise. Links
 * opened inside the chat come back through a listener set in onAttach and cleared in onDetach.
 * Hosts equal to SERVER_HOST or under it open as articles, and other absolute http(s) links open
 * externally. Resume and pause go to the chat view and to an app-wide foreground flag, and
 * page-selection events cause tracking only while this page is selected.
 */
package heise.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cleverpush.CleverPush
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.FragmentBottiBinding
import heise.activity.ArticleActivity
import heise.activity.BottiActivity
import heise.activity.MainActivity
import heise.extension.getColorCompat
import heise.extension.withArguments
import heise.heiseApp
import heise.model.Channel
import heise.utils.OnNavigationPageSelected
import heise.utils.openExternalLink
import heise.utils.track
import heise.viewmodel.BottiViewModel
import java.net.URI
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class BottiFragment : NoActionBarFragment() {

    private lateinit var model: BottiViewModel

    private var _binding: FragmentBottiBinding? = null
    /**
     * Non-null accessor that throws a NullPointerException if read before onCreateView has set
     * _binding.
     */
    private val binding: FragmentBottiBinding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBottiBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        model = BottiViewModel.create(this)

        initToolbar(binding.toolbar, R.menu.menu_bookmark)
        binding.toolbar.setTitle(R.string.botti_title)

        binding.chatWindow.run {
            setChatBackgroundColor(R.color.botti_background.toHexString())
            setChatSenderBubbleBackgroundColor(R.color.botti_sender_background.toHexString())
            setChatSenderBubbleTextColor(R.color.botti_sender_text.toHexString())
            setChatReceiverBubbleBackgroundColor(R.color.botti_receiver_background.toHexString())
            setChatReceiverBubbleTextColor(R.color.botti_receiver_text.toHexString())
            setChatTimestampTextColor(R.color.botti_timestamp.toHexString())
            setChatSendButtonBackgroundColor(R.color.botti_button_background.toHexString())
            setChatInputTextColor(R.color.botti_input_text.toHexString())
            setChatInputBackgroundColor(R.color.botti_input_background.toHexString())
            setChatInputContainerBackgroundColor(R.color.botti_input_container.toHexString())
        }

        updateChatStatus()
    }

    /**
     * Resolves the colour resource, drops the alpha byte and formats the rest as six uppercase hex
     * digits; for example, opaque red 0xFFFF0000 becomes "#FF0000".
     */
    private fun Int.toHexString() =
        "#%06X".format(heiseApp.getColorCompat(this) and 0xFFFFFF)


    override fun onAttach(context: Context) {
        // The listener goes on the shared SDK instance, and a null or blank URL is ignored.
        CleverPush.getInstance(requireContext()).setChatUrlOpenedListener { url ->
            // Fired when a URL or button inside the ChatView is opened
            Timber.d("CleverPush: ChaturlOpenListener was fired")
            if (url?.isNotBlank() == true) {
                handleLinkInWebViewOpened(url)
            }
        }

        super.onAttach(context)
    }

    override fun onDetach() {
        // Clearing the listener stops the SDK from calling back into a detached fragment.
        CleverPush.getInstance(requireContext()).setChatUrlOpenedListener(null)
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()

        binding.chatWindow.onResume()

        // The flag is app-wide state; onPause resets it, so it stays true only while this fragment
        // is resumed.
        heiseApp.isBottiFragmentInForeground = true
    }

    override fun onPause() {
        super.onPause()

        binding.chatWindow.onPause()

        heiseApp.isBottiFragmentInForeground = false
    }

    override fun onAppInitialized() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnNavigationPageSelected) {
        trackIVW()
    }

    private fun updateChatStatus() {
        val cleverPush = CleverPush.getInstance(requireContext())
        Timber.d(
            "Update CleverPush chat status: initialized: ${cleverPush.isInitialized} subscribed: ${cleverPush.isSubscribed}",
        )

        if (cleverPush.isInitialized && cleverPush.isSubscribed) {
            binding.chatWindow.loadChat()
        } else {
            binding.chatWindow.lockChat()
        }
    }

    private fun handleLinkInWebViewOpened(url: String) {
        // The URI constructor throws URISyntaxException on a malformed string, and relative URIs
        // match neither branch and are ignored.
        val uri = URI(url)

        if (uri.isAbsolute && isServerHost(uri.host)) {
            startActivity(ArticleActivity.createIntent(requireContext(), url))
        } else if (uri.isAbsolute && (uri.scheme == "http" || uri.scheme == "https")) {
            requireContext().openExternalLink(url)
        }
    }

    /**
     * Matches the host itself or any subdomain, ignoring case: "News.NewsPortal.example" passes,
     * while "othernewsportal.example" fails because the leading dot is required.
     */
    private fun isServerHost(host: String?): Boolean =
        host != null && (host.equals(SERVER_HOST, ignoreCase = true) ||
            host.endsWith(".$SERVER_HOST", ignoreCase = true))

    private fun trackIVW() {
        // The subscriber has no filter on which page was chosen, so this check stops tracking for
        // pages other than this one.
        if (!isSelected()) return

        model.track()
    }

    /**
     * In the standalone activity this fragment is the only page, so it always counts as selected.
     * In the main pager it is selected when the current item equals its adapter position, and any
     * other host activity throws.
     */
    override fun isSelected(): Boolean = when (val activity = activity) {
        is BottiActivity -> true
        is MainActivity -> activity.run {
            val adapter = pager.adapter
            adapter != null && pager.currentItem == adapter.getItemPosition(this@BottiFragment)
        }

        else -> throw IllegalStateException()
    }

    companion object {

        private const val BUNDLE_CHANNEL = "channel"

        private const val SERVER_HOST = "newsportal.example"

        /**
         * Stores the channel in the fragment arguments under BUNDLE_CHANNEL.
         */
        fun newInstance(channel: Channel) = BottiFragment()
            .withArguments(BUNDLE_CHANNEL to channel)
    }
}
