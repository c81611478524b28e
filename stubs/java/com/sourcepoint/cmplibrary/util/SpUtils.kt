// Stand-in for the SourcePoint CMP SDK (not served): the stored consent choice, kept in
// SharedPreferences; none at first (consentedToAny null).
package com.sourcepoint.cmplibrary.util

import android.content.Context
import com.sourcepoint.cmplibrary.model.exposed.ConsentStatus
import com.sourcepoint.cmplibrary.model.exposed.GDPRConsent
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SPGDPRConsent

object SpUtils {
    private fun prefs(context: Context) = context.getSharedPreferences("sp_consent", Context.MODE_PRIVATE)

    fun userConsents(context: Context): SPConsents {
        val prefs = prefs(context)
        val consented = if (prefs.contains("gdpr")) prefs.getBoolean("gdpr", false) else null
        return SPConsents(SPGDPRConsent(GDPRConsent(ConsentStatus(consented))))
    }

    /** Stores the user's choice, as the consent message does. */
    fun storeConsent(context: Context, consentedToAny: Boolean) = prefs(context).edit().putBoolean("gdpr", consentedToAny).apply()
}
