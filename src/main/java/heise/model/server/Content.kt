/*
 * Holds one content record read from and written to JSON by Moshi. Every property is nullable, so
 * a JSON object lacking any key still yields a Content with that property null.
 */
package heise.model.server

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * This annotation makes Moshi look up ContentJsonAdapter by name for this class.
 */
@JsonClass(generateAdapter = true)
data class Content(
        val audio_url: String?,
        val author: String?,
        val channel_logo: ChannelLogo?,
        val date: Date?,
        val lesedauer: Int?,
        val select_url: String?,
        val flags: Map<String, String>?,
        val links: List<LabeledLink>?,
        val forum: Forum?,
        val kicker: String?,
        val lead_image: LeadImage?,
        val lead_media: LeadMedia?,
        val lead_text: String?,
        val share_url: String?,
        val text_html: String?,
        val title: String?,
        val slideshow: List<ChannelLogo>?,
        val slideshow_poster_src:String?,
        val subtitle: String?,
        val related_products: List<RelatedProduct>?
)
