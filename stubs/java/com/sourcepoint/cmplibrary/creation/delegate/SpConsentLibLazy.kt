// Stand-in for the SourcePoint CMP SDK (not served): the lazy delegate that builds the consent
// library for an activity (val lib by spConsentLibLazy { activity = ...; spClient = ...; spConfig = ... }).
package com.sourcepoint.cmplibrary.creation.delegate

import android.app.Activity
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.creation.SpConfig

class SpConsentLibBuilder {
    var activity: Activity? = null
    var spClient: SpClient? = null
    var spConfig: SpConfig? = null
}

fun spConsentLibLazy(block: SpConsentLibBuilder.() -> Unit): Lazy<SpConsentLib> = lazy {
    val builder = SpConsentLibBuilder().apply(block)
    SpConsentLib(
        requireNotNull(builder.activity) { "activity" },
        requireNotNull(builder.spClient) { "spClient" },
        requireNotNull(builder.spConfig) { "spConfig" },
    )
}
