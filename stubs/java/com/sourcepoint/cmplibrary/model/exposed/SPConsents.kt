// Stand-in for the SourcePoint CMP SDK (not served): the user's consents as the app reads them
// (SPConsents.gdpr?.consent.consentStatus?.consentedToAny).
package com.sourcepoint.cmplibrary.model.exposed

data class ConsentStatus(val consentedToAny: Boolean?)

data class GDPRConsent(val consentStatus: ConsentStatus?)

data class SPGDPRConsent(val consent: GDPRConsent)

data class SPConsents(val gdpr: SPGDPRConsent?)

enum class ActionType { ACCEPT_ALL, REJECT_ALL, CUSTOM }
