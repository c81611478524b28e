/*
 * Value holder with read-only properties: channels keyed by string, one flag, five strings and two
 * link groups, with generated equals and copy.
 */
package heise.model

data class MetaInformation(
		val channels: Map<String, Channel>,
		val isAgofSurveyActive: Boolean,
		val login: String,
		val registration: String,
		val restore: String,
		val delete: String,
		val webtrekkCampaign: String,
		val static: StaticLinks,
		val external: ExternalLinks
)
