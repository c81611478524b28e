/*
 * Shows a web page in a WebView under a toolbar titled from the launching intent, after copying
 * the app's stored cookies for that page into the WebView's cookie store. createIntent packs the
 * title and URL as extras, and the delegated properties read them back. onCreate configures the
 * WebView, but the page itself is loaded only in onAppInitialized, which onCreate calls directly
 * only when initializer.isSuccess is already true.
 */
package heise.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.WebViewClient

import de.fenlenex.android.heiseonlineapp.databinding.ActivityHtmlBinding

import heise.extension.stringExtra
import heise.heiseApp
import heise.initializer

open class HtmlActivity : BasicActivity() {
    private lateinit var binding: ActivityHtmlBinding
    private val extraTitle by stringExtra(EXTRA_TITLE)
    private val url by stringExtra(EXTRA_URL)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHtmlBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initActionBar(binding.toolbar)
        setActionBarTitle(extraTitle)

        // Cookies are copied before any loadUrl, so the first request for the page already carries
        // them.
        for (cookie in heiseApp.contentManager.getCookies(url))
            CookieManager.getInstance().setCookie(url, cookie.toString())

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.defaultFontSize = 20
        // A plain WebViewClient makes link clicks load inside this WebView instead of going to
        // another app.
        binding.webView.webViewClient = WebViewClient()

        if (initializer.isSuccess)
            onAppInitialized()
    }

    override fun onAppInitialized() {
        binding.webView.loadUrl(url)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow behaves exactly like the system back action.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        private val EXTRA_TITLE = "title"
        private val EXTRA_URL = "url"

        fun createIntent(context: Context, title: String, url: String): Intent {
            val intent = Intent(context, HtmlActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            return intent
        }
    }

}
