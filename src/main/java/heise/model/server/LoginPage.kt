/*
 * Holds a login page response: a required login plus optional tracking fields.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginPage(
        val login: Login,
        val ping: List<String>?,
        val ping_tags: PingTags?,
        val webtrekk: WebtrekkParam?)
