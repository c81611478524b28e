package heise.utils

import android.view.View

import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.exposed.SPConsents

/** A consent library client that does nothing: override only the callbacks needed */
open class SimpleSpClient : SpClient {
    override fun onUIReady(view: View) {}
    override fun onUIFinished(view: View) {}
    override fun onAction(view: View, consentAction: ConsentAction): ConsentAction = consentAction
    override fun onConsentReady(consent: SPConsents) {}
    override fun onError(error: Throwable) {}
}
