package heise.utils

import android.content.Context

import heise.activity.ArticleActivity
import heise.activity.GalleryActivity
import heise.activity.StreamActivity
import heise.model.Channel
import heise.model.Link

/**
 * Opens a [Link] shown beside an article (cf. [StreamEntryClickHelper]): the site's own streams,
 * articles and galleries in the app, other links in a Custom Tab.
 *
 * @param isInternal the link is the site's own even where it is not marked so
 * @param isNews an article opens as news, i.e. with ads
 */
class LinkClickHelper(
    private val context: Context,
    private val link: Link,
    private val channel: Channel,
    private val isInternal: Boolean,
    private val isNews: Boolean
) {
    fun onClick() {
        if (link.type == Link.Type.EXTERNAL && !isInternal) return openExternalLink(context, link.url)

        when (link.contentType) {
            Link.ContentType.STREAM -> context.startActivity(StreamActivity.createIntent(context, link.url, null, channel))
            Link.ContentType.CONTENT -> context.startActivity(ArticleActivity.createIntent(context, link.url, "", channel, hasAds = isNews))
            Link.ContentType.SLIDESHOW -> context.startActivity(GalleryActivity.createIntent(context, link.url))
            Link.ContentType.UNKNOWN -> openExternalLink(context, link.url)
        }
    }
}
