package heise.model

data class MetaInformation(
		val channels: Map<String, Channel>,
		val isAgofSurveyActive: Boolean,
		val login: String,
		val registration: String,
		val restore: String,
		val delete: String,
		val caldalinCampaign: String,
		val static: StaticLinks,
		val external: ExternalLinks
)
