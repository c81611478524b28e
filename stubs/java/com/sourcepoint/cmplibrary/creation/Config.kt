// Stand-in for the SourcePoint CMP SDK (not served): the configuration DSL, config { ... }.
package com.sourcepoint.cmplibrary.creation

import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.MessageLanguage

class SpConfig(
    val accountId: Int,
    val propertyId: Int,
    val propertyName: String,
    val messageLanguage: MessageLanguage,
    val campaigns: Map<CampaignType, List<Pair<String, String>>>,
)

class SpConfigDataBuilder {
    var accountId = 0
    var propertyId = 0
    var propertyName = ""
    var messLanguage = MessageLanguage.ENGLISH
    private val campaigns = mutableMapOf<CampaignType, List<Pair<String, String>>>()

    /** Adds a campaign with its targeting parameters. */
    operator fun Pair<CampaignType, List<Pair<String, String>>>.unaryPlus() {
        // Only this pair form exists here; the SDK also accepts a bare type, as
        // +(CampaignType.GDPR).
        campaigns[first] = second
    }

    fun build() = SpConfig(accountId, propertyId, propertyName, messLanguage, campaigns.toMap())
}

fun config(block: SpConfigDataBuilder.() -> Unit): SpConfig = SpConfigDataBuilder().apply(block).build()
