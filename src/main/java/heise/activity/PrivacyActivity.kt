/*
 * Shows a content page that a view model loads from a URL, rendered into a WebView, and runs a
 * consent library alongside it. The URL comes from an intent extra or else from a query parameter
 * of the intent's data URI. Once app initialization has succeeded, onAppInitialized starts the
 * model and observes its page, and OnContentPageReload events trigger model.update. Each resume
 * loads the consent message unless ads are removed, and LocalClient receives the library's
 * callbacks to show or remove its views, record consent and enable the privacy-manager button.
 */
package heise.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.children
import androidx.core.view.isVisible
import com.sourcepoint.cmplibrary.creation.config
import com.sourcepoint.cmplibrary.creation.delegate.spConsentLibLazy
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.MessageLanguage
import com.sourcepoint.cmplibrary.model.exposed.ActionType
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ActivityPrivacyBinding
import heise.extension.fileAsString
import heise.extension.isDarkMode
import heise.extension.stringExtra
import heise.heiseApp
import heise.initializer
import heise.model.ContentPage
import heise.model.handleResource
import heise.utils.OnContentPageReload
import heise.utils.SimpleSpClient
import heise.utils.SimpleWebViewClient
import heise.viewmodel.PrivacyViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class PrivacyActivity : BasicActivity() {

	companion object {
		private const val EXTRA_URL = "url"
		private const val CUSTOM_ACTION_LOGIN = "login"
		/**
		 * The URL is stored under EXTRA_URL, which explicitUrl reads back.
		 */
		fun createIntent(context: Context, url: String) =
				Intent(context, PrivacyActivity::class.java).apply {
					putExtra(EXTRA_URL, url)
				}
	}

	/**
	 * The loggedIn targeting value is the string form of isLoggedIn, read once when the activity
	 * object is constructed.
	 */
	private val cmpConfig = config {
		accountId = 0
		propertyId = 0
		propertyName = "PROPERTY_NAME_PLACEHOLDER"
		messLanguage = MessageLanguage.GERMAN
		+(CampaignType.GDPR to listOf("loggedIn" to heiseApp.isLoggedIn.toString()))
	}

	/**
	 * Built lazily, so the library exists only after onResume, onDestroy, back handling or a
	 * callback first touches it.
	 */
	private val consentLib by spConsentLibLazy {
		activity = this@PrivacyActivity
		spClient = LocalClient()
		spConfig = cmpConfig
	}

	private val explicitUrl by stringExtra(EXTRA_URL)
	private val implicitUrl by stringQueryParameter(EXTRA_URL)
	/**
	 * The extra wins over the query parameter, so an intent with no extra and data ending in
	 * "?url=x" yields "x". If both are empty this throws, so every launch must supply one of them.
	 */
	private val url: String
		get() = when {
			explicitUrl.isNotEmpty() -> explicitUrl
			implicitUrl.isNotEmpty() -> implicitUrl
			else -> throw IllegalStateException()
		}

	private lateinit var model: PrivacyViewModel
	private lateinit var binding: ActivityPrivacyBinding

	/**
	 * Enabled from the start, so it always replaces default back handling. If a WebView is a
	 * direct child of the content root, such as a consent view, it is removed and the activity
	 * stays open; otherwise the activity finishes.
	 */
	private val onBackPressedCallback = object : OnBackPressedCallback(true) {
		override fun handleOnBackPressed() {
			findViewById<ViewGroup>(android.R.id.content)
					.children
					.find { it is WebView }
					?.let(consentLib::removeView)
					?: finish()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState).run {
		binding = ActivityPrivacyBinding.inflate(layoutInflater).also {
			setContentView(it.root)
		}
		binding.toolbar.apply {
			initActionBar(this)
		}
		binding.webView.apply {
			settings.javaScriptEnabled = true
			settings.defaultFontSize = 20
			webViewClient = SimpleWebViewClient(this@PrivacyActivity)
		}
		model = PrivacyViewModel.create(this@PrivacyActivity)
		onBackPressedDispatcher.addCallback(this@PrivacyActivity, onBackPressedCallback)
		// init model data
		if (initializer.isSuccess) onAppInitialized()
	}

	override fun onAppInitialized() {
		// init must run before contentPage is observed so the observer sees this URL's page.
		model.init(url)
		model.contentPage.observe(this) { resource ->
			resource.handleResource(binding.loadingView, null) { contentPage, _, _ ->
				bindContentPage(contentPage)
			}
		}
		// The retry action posts a reload event, which onEvent turns into model.update.
		binding.loadingView.init(R.string.loading_content_page, R.string.loading_error) {
			EventBus.getDefault().post(OnContentPageReload(false))
		}
	}

	override fun onResume() {
		super.onResume()
		if (initializer.isSuccess) {
			// With ads removed, the consent UI is hidden and loadMessage is skipped, and onDestroy
			// likewise skips dispose.
			if (heiseApp.hasRemoveAds) {
				Timber.dbg { "Skip ConsentLib onResume" }
				binding.pmMessage.isVisible = false
				binding.pmButton.isVisible = false
			} else {
				// init CMP module
				Timber.dbg { "Run ConsentLib onResume" }
				consentLib.loadMessage()
			}

		}
	}

	override fun onDestroy() = super.onDestroy().run {
		if (!heiseApp.hasRemoveAds) {
			consentLib.dispose()
		}
	}

	private fun bindContentPage(contentPage: ContentPage) {
		// Only the exact strings "<body>" and "<article></article>" are replaced, and the page
		// content is inserted as raw HTML.
		val html = assets.fileAsString("template", "template.html")
				.replace("<body>", if (isDarkMode()) "<body class=\"app android dark\">" else "<body class=\"app android\">")
				.replace("<article></article>", "<article>${contentPage.content}</article>")
		binding.webView.loadDataWithBaseURL("https://www.publisher.example", html, "text/html", "UTF-8", null)
	}

	@Suppress("DEPRECATION")
	override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
		// Toolbar home goes through the dispatcher, so it behaves exactly like back.
		android.R.id.home -> {
			onBackPressedDispatcher.onBackPressed()
			true
		}
		else -> super.onOptionsItemSelected(item)
	}

	/**
	 * Delivered on the main thread, so touching the model is allowed here.
	 */
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: OnContentPageReload) {
		model.update()
	}

	// Reads a query parameter of the intent's data URI, falling back to the default
	private fun Activity.stringQueryParameter(name: String, default: String = "") = lazy {
		// Returns the parameter when present; a missing parameter or a parse failure yields the
		// default, with failures only logged.
		try {
			intent?.data?.getQueryParameter(name)?.let { return@lazy it }
		} catch (e: Exception) {
			Timber.e("Failed to parse ${intent.data} for query parameter $name")
		}
		default
	}

	inner class LocalClient : SimpleSpClient() {
		override fun onUIFinished(view: View) {
			Timber.dbg { "CMPLocalClient: onUIFinished: $view" }
			consentLib.removeView(view)
		}

		override fun onUIReady(view: View) {
			Timber.dbg { "CMPLocalClient: onUIReady: $view" }
			consentLib.showView(view)
		}

		override fun onError(error: Throwable) {
			Timber.dbg { "CMPLocalClient: onError" }
			heiseApp.hasCMPConsent = false
			error.printStackTrace()
		}

		override fun onConsentReady(consent: SPConsents) {
			// A null at any level of the chain counts as no consent.
			val hasConsent = consent.gdpr?.consent?.consentStatus?.consentedToAny ?: false
			heiseApp.hasCMPConsent = hasConsent
			// The privacy-manager button becomes usable only once consent is ready.
			binding.pmButton.run {
				isEnabled = true
				setOnClickListener {
					consentLib.loadPrivacyManager("PRIVACY_MANAGER_ID", CampaignType.GDPR)
				}
			}
			Timber.dbg { "CMPLocalClient: onConsentReady: hasConsent: ${heiseApp.hasCMPConsent} - ${consent.gdpr?.consent?.consentStatus}" }
		}

		override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
			Timber.dbg { "CMPLocalClient: onAction: $consentAction" }
			when (consentAction.actionType) {
				ActionType.CUSTOM -> {
					// The custom "login" action opens LoginActivity, and the action is returned
					// unchanged so the library still processes it.
					if (consentAction.customActionId == CUSTOM_ACTION_LOGIN) {
						startActivity(LoginActivity.createIntent(this@PrivacyActivity))
					}
				}
				else -> {}
			}
			return consentAction
		}
	}
}
