/*
 * Handles a tap on one entry of a stream list. External entries are marked read, announced on the
 * EventBus and opened as links. Internal entries open a stream, article pager or gallery screen,
 * chosen by their link's content type. onClick is the only public entry point and uses the list,
 * tapped index, title and channel given at construction.
 */
package heise.utils

import android.content.Context
import heise.activity.ArticleActivity
import heise.activity.GalleryActivity
import heise.activity.StreamActivity
import heise.extension.indexOfArticle
import heise.heiseApp
import heise.model.Channel
import heise.model.Link
import heise.model.StreamEntry
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * The default channel uses Map.getValue, so construction throws if the "ho" key is absent from the
 * app's channels.
 */
class StreamEntryClickHelper(
    private val context: Context,
    private val articles: List<StreamEntry>,
    private val index: Int,
    private val title: String,
    private val channel: Channel = heiseApp.metaInformation.channels.getValue(CHANNEL_ID_HO)
) {

    companion object {
        private const val CHANNEL_ID_HO = "ho"
    }

    /**
     * index must lie within articles, otherwise the lookup throws.
     */
    fun onClick() {
        val isExternal = articles[index].isExternal
        if (isExternal) {
            onExternalArticleClick(context, articles[index])
        } else {
            onInternalArticleClick(context, title, articles, index)
        }
    }

    private fun onInternalArticleClick(context: Context, title: String, articles: List<StreamEntry>, index: Int) {
        val nextArticle = articles[index]

        when (nextArticle.link.contentType) {
            Link.ContentType.STREAM -> context.startActivity(
                StreamActivity.createIntent(context, nextArticle.link.url, null, channel)
            )
            Link.ContentType.CONTENT -> {
                // Only internal CONTENT entries go to the pager, so the tapped position is
                // recomputed in the filtered list. For example, tapped index 3 with one excluded
                // entry before it becomes 2.
                val contentArticles = articles
                    .filter { !it.isExternal && it.link.contentType == Link.ContentType.CONTENT }
                val articleIndex = contentArticles.indexOfArticle(articles[index])

                context.startActivity(
                    ArticleActivity.createIntent(context, contentArticles, articleIndex, title, channel)
                )
            }
            Link.ContentType.SLIDESHOW -> context.startActivity(GalleryActivity.createIntent(context, nextArticle.link.url))
            else ->
                if (Timber.treeCount > 0) {
                    Timber.w("Unsupported content type for ${nextArticle.link.url}")
                }
        }
    }

    private fun onExternalArticleClick(context: Context, article: StreamEntry) {
        // The entry is marked read and the event is posted before either opener runs.
        heiseApp.setArticleRead(article.id)
        EventBus.getDefault().post(OnArticleVisited(article.id))

        if (article.isHeisePlus) {
            openExternalHeisePlusLink(context, article.link.url)
        } else {
            openExternalLink(context, article.link.url)
        }
    }
}
