// Stand-in for the SourcePoint CMP SDK (not served): a user's action in a consent message, and the
// message language.
package com.sourcepoint.cmplibrary.model

import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.exposed.ActionType

data class ConsentAction(
    val actionType: ActionType,
    val customActionId: String? = null,
    val campaignType: CampaignType = CampaignType.GDPR,
)

enum class MessageLanguage { ENGLISH, GERMAN }
