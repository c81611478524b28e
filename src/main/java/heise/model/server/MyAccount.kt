/*
 * Two nullable ad-setting flags, mapped to JSON by MyAccountJsonAdapter.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyAccount(
    val reduceAds: Boolean?,
    val removeAds: Boolean?
)
