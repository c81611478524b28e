/*
 * Adapts ArticleFragment.addBookmark into a two-argument function taking a page and a comment and
 * returning Unit.
 */
package heise.fragment

import heise.model.ContentPage

// Function reference to ArticleFragment.addBookmark
internal class ArticleFragmentOnAttachFragmentClosure(private val receiver: ArticleFragment) : Function2<ContentPage, String, Unit> {
    override fun invoke(page: ContentPage, comment: String) {
        receiver.addBookmark(page, comment)
    }
}
