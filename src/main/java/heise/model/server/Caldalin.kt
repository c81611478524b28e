package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Caldalin(
    val campaign_android: String
)
