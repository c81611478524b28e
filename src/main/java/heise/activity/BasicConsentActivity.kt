/*
 * Loads the consent library's message on each resume, but only after app initialisation succeeded
 * and when hasRemoveAds is false. The library is created lazily on first use, with the current
 * activity and the logged-in flag in its config, and its callbacks go to the inner ConsentClient.
 * That client shows and removes the library's view, opens the login screen for the custom login
 * action, and writes the consent result into hasCMPConsent before initialising tracking. onDestroy
 * disposes the library only if it was loaded.
 */
package heise.activity

import android.view.View
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.creation.config
import com.sourcepoint.cmplibrary.creation.delegate.spConsentLibLazy
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.MessageLanguage
import com.sourcepoint.cmplibrary.model.exposed.ActionType
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import heise.heiseApp
import heise.initializer
import timber.log.Timber

/**
 * Base of the activities that show the consent message (CMP) on every resume, unless the user's
 * account has removed ads. The consent decides [heise.HOApplication.hasCMPConsent] and tracking.
 */
abstract class BasicConsentActivity : BasicActivity() {

    /**
     * Guards dispose in onDestroy, so the lazy library is never created just to be disposed when
     * no message was loaded, e.g. when hasRemoveAds is true.
     */
    private var isConsentLibLoaded = false

    /**
     * The config block runs once, when the library is first accessed, so the loggedIn value sent
     * with the GDPR campaign is captured at that moment and not re-read on later resumes.
     */
    private val consentLib by spConsentLibLazy {
        activity = this@BasicConsentActivity
        spClient = ConsentClient()
        spConfig = config {
            accountId = 0
            propertyId = 0
            propertyName = "PROPERTY_NAME_PLACEHOLDER"
            messLanguage = MessageLanguage.GERMAN
            +(CampaignType.GDPR to listOf("loggedIn" to heiseApp.isLoggedIn.toString()))
        }
    }

    override fun onResume() {
        super.onResume()
        // Both conditions are checked on every resume, so a message is requested each time the
        // activity returns to the foreground while they hold.
        if (initializer.isSuccess && !heiseApp.hasRemoveAds) {
            isConsentLibLoaded = true
            consentLib.loadMessage()
        }
    }

    override fun onDestroy() {
        if (isConsentLibLoaded) consentLib.dispose()
        super.onDestroy()
    }

    private inner class ConsentClient : SpClient {
        /**
         * The library hands over its message view when ready and takes it back when done; the
         * client passes it straight back to showView and removeView.
         */
        override fun onUIReady(view: View) = consentLib.showView(view)

        override fun onUIFinished(view: View) = consentLib.removeView(view)

        override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
            // Only a custom action with the id "login" opens LoginActivity; every action is
            // returned unchanged so the library goes on handling it.
            if (consentAction.actionType == ActionType.CUSTOM && consentAction.customActionId == CUSTOM_ACTION_LOGIN) {
                startActivity(LoginActivity.createIntent(this@BasicConsentActivity))
            }
            return consentAction
        }

        override fun onConsentReady(consent: SPConsents) {
            // A null anywhere in the gdpr consent chain counts as no consent, so hasCMPConsent is
            // false unless consentedToAny is true; tracking is then initialised with that value.
            heiseApp.hasCMPConsent = consent.gdpr?.consent?.consentStatus?.consentedToAny ?: false
            heiseApp.initTracking()
            // Checking treeCount first skips building the log string when no logging tree is
            // planted.
            if (Timber.treeCount > 0) Timber.d("CMP: onConsentReady: hasConsent: ${heiseApp.hasCMPConsent}")
        }

        override fun onError(error: Throwable) {
            if (Timber.treeCount > 0) Timber.e(error, "CMP: onError")
            // An error is treated as no consent; tracking is not initialised on this path.
            heiseApp.hasCMPConsent = false
        }
    }

    companion object {
        private const val CUSTOM_ACTION_LOGIN = "login"
    }
}
