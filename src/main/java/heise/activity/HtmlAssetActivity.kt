/*
 * Shows a bundled HTML file from the app's html asset folder in a WebView, with JavaScript off and
 * a toolbar in the primary colour. createIntent packs the asset name and title as extras. onCreate
 * builds the view, and the file is loaded only in onAppInitialized, which onCreate calls directly
 * only when initialization has already succeeded. Pause and resume are forwarded to the WebView.
 * Any link the WebView would navigate to is instead handed to the system as an ACTION_VIEW intent,
 * so pages opened from the asset leave this screen.
 */
package heise.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient

import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ActivityHtmlAssetBinding

import heise.extension.getColorCompat
import heise.extension.stringExtra
import heise.initializer

class HtmlAssetActivity : BasicActivity() {
    private lateinit var binding: ActivityHtmlAssetBinding
    private val asset by stringExtra(EXTRA_ASSET)
    private val extraTitle by stringExtra(EXTRA_TITLE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHtmlAssetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initActionBar(binding.toolbar)
        setActionBarTitle(extraTitle)

        // Set in code, so the toolbar colour does not depend on the layout's theme.
        binding.toolbar.setBackgroundColor(getColorCompat(R.color.primary))

        binding.webView.settings.javaScriptEnabled = false
        binding.webView.webViewClient = CustomWebViewClient()

        if (initializer.isSuccess)
            onAppInitialized()
    }

    override fun onAppInitialized() {
        binding.webView.loadUrl("file:///android_asset/html/$asset")
    }

    override fun onPause() {
        super.onPause()
        // Forwarding the pause lets the WebView suspend its own work while this screen is hidden.
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val EXTRA_ASSET = "asset"
        private const val EXTRA_TITLE = "title"

        fun createIntent(context: Context, asset: String, title: String) =
                Intent(context, HtmlAssetActivity::class.java).apply {
                    putExtra(EXTRA_ASSET, asset)
                    putExtra(EXTRA_TITLE, title)
                }
    }

    /**
     * Intercepts navigation so that links open in an external viewer rather than replacing the
     * asset page.
     */
    private inner class CustomWebViewClient : WebViewClient() {
        /**
         * Returning true tells the WebView it must not load the URL itself, after the intent has
         * been started.
         */
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return true
        }
    }

}
