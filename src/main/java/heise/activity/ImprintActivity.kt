/*
 * Shows a content page in a WebView. The page URL comes from an explicit intent extra or, failing
 * that, from the "url" query parameter of the intent's data URI. Once app initialization has
 * succeeded, the URL goes to the view model. Its contentPage LiveData is passed to a resource
 * handler that drives the loading view and, on success, merges the page body into an HTML template
 * from the assets. The loading view's retry action posts OnContentPageReload through EventBus,
 * which brings control back to onEvent and makes the model update.
 */
package heise.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ActivityImprintBinding

import heise.extension.fileAsString
import heise.extension.isDarkMode
import heise.extension.stringExtra
import heise.initializer
import heise.model.ContentPage
import heise.model.handleResource
import heise.utils.OnContentPageReload
import heise.utils.SimpleWebViewClient
import heise.viewmodel.ImprintViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class ImprintActivity : BasicActivity() {
    private lateinit var binding: ActivityImprintBinding
    private lateinit var model: ImprintViewModel

    private val explicitUrl by stringExtra(EXTRA_URL)
    private val implicitUrl by stringQueryParameter("url")

    /**
     * Reads the query parameter lazily, on first access. Any exception during parsing returns the
     * default instead, and it is logged only when a Timber tree is planted.
     */
    private fun stringQueryParameter(name:String, default:String = "") = lazy {
        try {
            intent?.data?.getQueryParameter(name) ?: default
        } catch (e:Exception) {
            if (Timber.treeCount > 0)
                Timber.e("Failed to parse " + intent.data + " for query parameter " + name)
            default
        }
    }

    /**
     * The explicit extra wins over the query parameter. If both are empty, reading url throws, so
     * an intent carrying neither fails in onAppInitialized.
     */
    private val url:String
        get() = when {
            explicitUrl.isNotEmpty() -> explicitUrl
            implicitUrl.isNotEmpty() -> implicitUrl
            else -> throw IllegalStateException()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityImprintBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initActionBar(binding.toolbar)

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.defaultFontSize = 20
        binding.webView.webViewClient = SimpleWebViewClient(this)

        model = ImprintViewModel.create(this)

        // The model is set up here only when initialization has already succeeded; otherwise
        // nothing is bound until onAppInitialized runs.
        if (initializer.isSuccess)
            onAppInitialized()
    }

    override fun onAppInitialized() {
        model.init(url)
        model.contentPage.observe(this) { resource ->
            resource.handleResource(binding.loadingView, null) { contentPage, _, _ ->
                bindContentPage(contentPage)
            }
        }

        binding.loadingView.init(R.string.loading_content_page, R.string.loading_error) {
            EventBus.getDefault().post(OnContentPageReload(false))
        }
    }

    private fun bindContentPage(contentPage: ContentPage) {
        // The bare body tag gets app classes, with dark added in dark mode, and the empty article
        // receives the page content. If a marker is absent from the template, that replacement
        // changes nothing.
        val html = assets
                .fileAsString("template", "template.html")
                .replace(
                        "<body>",
                        if (isDarkMode()) "<body class=\"app android dark\">"
                        else "<body class=\"app android\">"
                )
                .replace(
                        "<article></article>",
                        "<article>${contentPage.content}</article>"
                )

        // The base URL lets relative links and resources in the content resolve against that host.
        binding.webView.loadDataWithBaseURL("https://www.fenlenex.de", html, "text/html", "UTF-8", null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow behaves like the back button.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(onContentPageReload: OnContentPageReload) {
        model.update()
    }

    companion object {
        private val EXTRA_URL = "url"

        /**
         * Callers set the explicit extra, which takes priority over any data URI.
         */
        fun createIntent(context: Context, url: String) =
                Intent(context, ImprintActivity::class.java).apply {
                    putExtra(EXTRA_URL, url)
                }
    }

}
