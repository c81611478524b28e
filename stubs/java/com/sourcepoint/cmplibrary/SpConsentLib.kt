// Stand-in for the SourcePoint CMP SDK (not served): the consent library. The CMP backend cannot be
// had: loadMessage shows no message and reports the stored choice through onConsentReady; the
// privacy manager is a plain accept/reject view whose choice is stored.
package com.sourcepoint.cmplibrary

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.sourcepoint.cmplibrary.creation.SpConfig
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.MessageLanguage
import com.sourcepoint.cmplibrary.model.exposed.ActionType
import com.sourcepoint.cmplibrary.util.SpUtils

class SpConsentLib(private val activity: Activity, private val spClient: SpClient, private val spConfig: SpConfig) {
    private val handler = Handler(Looper.getMainLooper())
    private var disposed = false

    private fun post(action: () -> Unit) {
        handler.post { if (!disposed) action() }
    }

    /**
     * Makes no network call and shows no message, unlike the SourcePoint library, which fetches
     * its message from a backend; only the stored consent is reported.
     */
    fun loadMessage() = post { spClient.onConsentReady(SpUtils.userConsents(activity)) }

    /**
     * Builds a local accept/reject view instead of the library's privacy manager page.
     */
    fun loadPrivacyManager(pmId: String, campaignType: CampaignType) = post {
        val de = spConfig.messageLanguage == MessageLanguage.GERMAN
        val view = LinearLayout(activity)
        view.orientation = LinearLayout.VERTICAL
        view.setBackgroundColor(Color.WHITE)
        view.isClickable = true
        view.addView(TextView(activity).apply { text = if (de) "Datenschutz-Einstellungen" else "Privacy settings" })
        for (accept in listOf(true, false)) view.addView(Button(activity).apply {
            text = if (accept) (if (de) "Zustimmen" else "Accept") else (if (de) "Ablehnen" else "Reject")
            setOnClickListener {
                SpUtils.storeConsent(activity, accept)
                spClient.onAction(view, ConsentAction(if (accept) ActionType.ACCEPT_ALL else ActionType.REJECT_ALL, null, campaignType))
                spClient.onUIFinished(view)
                spClient.onConsentReady(SpUtils.userConsents(activity))
            }
        })
        spClient.onUIReady(view)
    }

    fun showView(view: View) {
        if (view.parent == null) activity.findViewById<ViewGroup>(android.R.id.content).addView(view, -1, -1)
    }

    fun removeView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    fun dispose() {
        disposed = true
        handler.removeCallbacksAndMessages(null)
    }
}
