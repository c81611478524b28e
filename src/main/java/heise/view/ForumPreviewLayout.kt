/*
 * A vertical layout that rebuilds its thread cards on each setForumPage call. Earlier cards are
 * removed, up to three new ones are inserted just above the more button, and either the empty view
 * or the more button is shown. Click handlers live in nullable fields and are read at click time,
 * so listeners may be set before or after the page. Threads of users in the stored ignore list
 * become placeholder cards that call the blocked-thread handler instead.
 */
package heise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.isGone
import androidx.core.view.isVisible

import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ViewForumPostBinding
import de.fenlenex.android.heiseonlineapp.databinding.ViewForumPreviewLayoutBinding

import heise.heiseApp
import heise.model.ForumPage
import heise.model.ForumPost
import heise.preferences

/**
 * The forum below an article: its first threads (a tap opens them in the thread view), a "more"
 * button to the whole forum, or, while there is no thread, an empty view that starts a new one.
 */
class ForumPreviewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewForumPreviewLayoutBinding
    /**
     * Cards added by the last setForumPage, kept so the next call removes exactly those and leaves
     * the inflated layout's own views in place.
     */
    private val postViews = mutableListOf<View>()

    private var onThreadClick: ((List<ForumPost>, Int) -> Unit)? = null
    private var onBlockedThreadClick: (() -> Unit)? = null
    private var onCreateThreadClick: (() -> Unit)? = null
    private var onMoreClick: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        binding = ViewForumPreviewLayoutBinding.inflate(LayoutInflater.from(context), this)
        binding.title.setText(R.string.menu_forum)
        binding.emptyView.setOnClickListener { onCreateThreadClick?.invoke() }
        binding.moreButton.setOnClickListener { onMoreClick?.invoke() }
    }

    fun setOnThreadClickListener(listener: (threads: List<ForumPost>, index: Int) -> Unit) {
        onThreadClick = listener
    }

    fun setOnBlockedThreadClickListener(listener: () -> Unit) {
        onBlockedThreadClick = listener
    }

    fun setOnCreateThreadClickListener(listener: () -> Unit) {
        onCreateThreadClick = listener
    }

    fun setOnMoreClickListener(listener: () -> Unit) {
        onMoreClick = listener
    }

    fun setForumPage(forumPage: ForumPage, accentColor: Int) {
        val threads = forumPage.posts
        // threads of blocked users are hidden from logged-in users
        val blockedUsers = if (heiseApp.isLoggedIn) preferences.ignoredUsers.toSet() else emptySet()
        // Cards go into the more button's parent, which need not be this view itself.
        val container = binding.moreButton.parent as ViewGroup
        postViews.forEach(container::removeView)
        postViews.clear()

        // At most MAX_THREADS cards: 5 threads give 3, 2 give 2, and none gives 0, leaving only
        // the empty view.
        val shownCount = minOf(threads.size, MAX_THREADS)
        for (index in 0 until shownCount) {
            // Only the last card shown hides its divider, e.g. index 2 when three are shown.
            val view = createPostView(threads, index, threads[index].writtenBy in blockedUsers, index == shownCount - 1)
            // Inserting at the button's current index puts each card below the ones added before
            // it and above the button, so the card order follows threads.
            container.addView(view, container.indexOfChild(binding.moreButton))
            postViews += view
        }

        // Exactly one of the empty view and the more button is visible.
        binding.emptyView.isVisible = threads.isEmpty()
        binding.moreButton.isVisible = threads.isNotEmpty()
        binding.moreButton.setTextColor(accentColor)
    }

    private fun createPostView(threads: List<ForumPost>, index: Int, isBlocked: Boolean, isLast: Boolean): View {
        val post = threads[index]
        val card = LinearLayout(context).apply {
            orientation = VERTICAL
            setBackgroundResource(R.drawable.card_background)
            // The listener gets the full threads list, not only the shown cards, together with
            // this card's index.
            setOnClickListener { if (isBlocked) onBlockedThreadClick?.invoke() else onThreadClick?.invoke(threads, index) }
        }
        ViewForumPostBinding.inflate(LayoutInflater.from(context), card).apply {
            // A blocked card swaps only the subject for a fixed title; author, date and reply
            // count are still filled in.
            subject.text = if (isBlocked) context.getString(R.string.thread_blocked_title) else post.subject
            author.text = post.writtenByName
            // Admin posts get the logo icon beside the author, others the author icon; the zeros
            // leave the other sides empty.
            author.setCompoundDrawablesWithIntrinsicBounds(if (post.isAdminPost) R.drawable.ic_heise_logo else R.drawable.ic_article_author, 0, 0, 0)
            date.text = post.formattedCreationDate
            comments.text = post.replyCount.toString()
            rating.rating = post.rating
            // The rating bar is hidden for blocked threads and for posts with no rating.
            rating.isGone = isBlocked || post.rating == null
            divider.isGone = isLast
        }
        return card
    }

    private companion object {
        const val MAX_THREADS = 3
    }
}
