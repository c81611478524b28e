// Stand-in for the SourcePoint CMP SDK (not served): the consent campaigns.
package com.sourcepoint.cmplibrary.exception

enum class CampaignType { GDPR, CCPA }
