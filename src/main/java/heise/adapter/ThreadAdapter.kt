/*
 * Adapts a forum thread for a RecyclerView: position 0 is always bound as the origin post with its
 * ad container and page interactions, and every later position is bound as a reply. setData loads
 * a ForumPage, records which positions hold level-1 posts and which authors to hide;
 * getPostReference turns those positions into "#n" or "#n.m" labels used both on reply cards and
 * as fast-scroller section text. Tapping a reply makes it the active post, clears its interactions
 * and calls the post-click listener; the caller later returns that post's interactions through
 * setActiveInteractions, which is ignored unless the url still matches. Posts by ignored users
 * show a placeholder title and lose their body, rating and interactions.
 */
package heise.adapter

import android.graphics.Typeface
import android.text.Html
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import de.fenlenex.android.heiseonlineapp.R
import heise.extension.dimen
import heise.extension.getColorCompat
import heise.extension.setHtml
import heise.fastscroll.FastScroller
import heise.heiseApp
import heise.model.ForumInteraction
import heise.model.ForumInteractions
import heise.model.ForumPage
import heise.model.ForumPost
import heise.preferences
import heise.view.PostInteractionView
import heise.view.RatingView
import heise.view.WrappedPublisherAdView

class ThreadAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FastScroller.SectionIndexer {

    private var adView: WrappedPublisherAdView? = null
    /**
     * Resolved on first use; applied as left padding only to replies of level 2 or deeper.
     */
    private val threadLevelIndent by lazy { heiseApp.dimen(R.dimen.thread_level_indent) }
    private var posts: List<ForumPost> = emptyList()
    /**
     * Positions in posts whose level is 1, in ascending order; getPostReference relies on that
     * order when it searches with indexOfLast.
     */
    private var level1Indices: List<Int> = emptyList()
    /**
     * Compared against post.writtenBy on every bind.
     */
    private var blockedUser: Set<String> = emptySet()

    /**
     * An empty string means no reply is active; only the reply whose url equals this value shows
     * activePostInteractions.
     */
    private var activePostUrl = ""
    private var activePostInteractions = ForumInteractions()
    /**
     * Taken from the page in setData and always handed to the origin post's interaction view.
     */
    private var originPostInteractions = ForumInteractions()

    private var onParentReferenceClick: ((position: Int) -> Unit)? = null
    private var onPostClick: ((post: ForumPost) -> Unit)? = null
    private var onLinkClick: ((link: String) -> Unit)? = null
    private var onInteractionClick: ((interaction: ForumInteraction, activePostUrl: String?, originPost: ForumPost) -> Unit)? =
        null
    private var onBlockedPostClick: (() -> Unit)? = null

    /**
     * Replaces all rows at once; activePostUrl and activePostInteractions are left as they are.
     */
    fun setData(data: ForumPage) {
        posts = data.posts
        originPostInteractions = data.interactions
        // Example: levels [0, 1, 2, 1, 2, 3] give level1Indices [1, 3].
        level1Indices = buildList {
            posts.forEachIndexed { index, post ->
                if (post.level == 1) add(index)
            }
        }
        // Ignored users only hide posts while logged in; otherwise no post is treated as blocked.
        blockedUser = when {
            heiseApp.isLoggedIn -> preferences.ignoredUsers.toSet()
            else -> emptySet()
        }
        notifyDataSetChanged()
    }

    /**
     * Results for a post that is no longer active are dropped. A null result also clears the
     * active post, so no reply stays marked as active without interactions to show.
     */
    fun setActiveInteractions(postUrl: String, interactions: ForumInteractions?) {
        if (postUrl != activePostUrl) return
        if (null != interactions) {
            activePostInteractions = interactions
        } else {
            activePostInteractions = ForumInteractions()
            activePostUrl = ""
        }

        notifyDataSetChanged()
    }

    fun setAdView(adView: WrappedPublisherAdView?) {
        this.adView = adView
    }

    fun setOnParentReferenceClickListener(listener: (position: Int) -> Unit) {
        onParentReferenceClick = listener
    }

    fun setOnPostClickListener(listener: (post: ForumPost) -> Unit) {
        onPostClick = listener
    }

    fun setOnLinkClickListener(listener: (link: String) -> Unit) {
        onLinkClick = listener
    }

    fun setOnInteractionClickListener(listener: (interaction: ForumInteraction, activeUrl: String?, originPost: ForumPost) -> Unit) {
        onInteractionClick = listener
    }

    fun setOnBlockedPostClickListener(listener: () -> Unit) {
        onBlockedPostClick = listener
    }

    /**
     * viewType comes from getItemViewType, which yields only these two values; anything else
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_ORIGIN -> LayoutInflater.from(parent.context).inflate(
            R.layout.item_thread_origin_entry,
            parent,
            false
        )
            .let(::OriginViewHolder)
        TYPE_REPLY -> LayoutInflater.from(parent.context).inflate(
            R.layout.item_thread_reply_entry,
            parent,
            false
        )
            .let(::ReplyViewHolder)
        else -> throw IllegalStateException()
    }

    /**
     * The casts hold because onCreateViewHolder builds the holder class that matches the same view
     * type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        when (getItemViewType(position)) {
            TYPE_ORIGIN -> bindOriginViewHolder(holder as OriginViewHolder)
            TYPE_REPLY -> bindReplyViewHolder(holder as ReplyViewHolder, position)
            else -> {
            }
        }

    private fun bindOriginViewHolder(holder: OriginViewHolder) {
        // The origin is always the first post, so this is only reached when posts is not empty.
        val post = posts[0]
        val isBlocked = post.writtenBy in blockedUser

        bindCommonViewHolderViews(
            post,
            holder.subject,
            holder.body,
            holder.rating,
            holder.editNotice,
            holder.author,
            holder.date,
            isBlocked
        )

        holder.divider.isGone = isBlocked
        holder.interactions.apply {
            setData(post, originPostInteractions)
            isGone = isBlocked
            onInteractionClick?.let(this::setOnInteractionClickListener)
        }

        // A visible origin post ignores clicks; only a blocked one reports the tap.
        holder.container.setOnClickListener {
            if (isBlocked) onBlockedPostClick?.invoke()
        }

        bindAdView(holder)
    }

    /**
     * Any earlier child is removed first so rebinding does not stack ad views; with no ad view set
     * the container stays empty.
     */
    private fun bindAdView(holder: OriginViewHolder) = with(holder.adContainer) {
        if (childCount > 0) removeAllViews()
        adView?.apply {
            val wideVerticalOffset = heiseApp.dimen(R.dimen.default_wide_vertical_margin)
            val normalVerticalOffset = heiseApp.dimen(R.dimen.default_vertical_margin)
            setPadding(0, normalVerticalOffset, 0, wideVerticalOffset)
            this@with.addView(this, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    private fun bindReplyViewHolder(holder: ReplyViewHolder, position: Int) {
        val post = posts[position]
        val isBlocked = post.writtenBy in blockedUser

        bindCommonViewHolderViews(
            post,
            holder.subject,
            holder.body,
            holder.rating,
            holder.editNotice,
            holder.author,
            holder.date,
            isBlocked
        )

        // The indent is a single fixed step, not multiplied by level: levels 0 and 1 get 0, any
        // level of 2 or more gets threadLevelIndent.
        holder.container.setPadding(
            when {
                post.level < 2 -> 0
                else -> threadLevelIndent
            }, 0, 0, 0
        )

        holder.card.apply {
            val backgroundDrawable = when {
                post.isAdminPost -> R.drawable.card_background_admin
                else -> R.drawable.card_background
            }
            setBackgroundResource(backgroundDrawable)
            // Blocked replies report the tap instead of becoming active, so they never load
            // interactions.
            setOnClickListener {
                when {
                    isBlocked -> onBlockedPostClick?.invoke()
                    else -> doOnPostClick(post)
                }
            }
        }
        // Tapping the body text also activates the post, alongside the card's own click listener.
        holder.body.setOnSingleTapListener { doOnPostClick(post) }

        holder.interactions.apply {
            // Only the active, unblocked reply gets interactions; every other reply is bound with
            // null.
            val interactions = when {
                post.url == activePostUrl && !isBlocked -> activePostInteractions
                else -> null
            }

            setData(post, interactions)
            onInteractionClick?.let(this::setOnInteractionClickListener)
        }
        
        // Hidden up front because holders are reused; bindReferences shows it again only when the
        // parent is found, and blocked replies also get an empty reference label.
        holder.parentReference.isGone = true
        if (!isBlocked) bindReferences(holder, position) else holder.reference.text = ""
    }

    /**
     * Repeated clicks on the already active post do nothing unless force is true, which resets its
     * interactions and calls the listener again.
     */
    fun doOnPostClick(post: ForumPost, force: Boolean = false) {
        if (force || post.url != activePostUrl) {
            activePostUrl = post.url
            activePostInteractions = ForumInteractions()
            // Rebinding every row removes the interactions from the previously active reply.
            notifyDataSetChanged()
            onPostClick?.invoke(post)
        }
    }

    private fun bindCommonViewHolderViews(
        post: ForumPost,
        subject: TextView,
        body: TextView,
        rating: RatingView,
        editNotice: TextView,
        author: TextView,
        date: TextView,
        isBlocked: Boolean
    ) {
        subject.apply {
            text = when {
                isBlocked -> heiseApp.getString(R.string.thread_blocked_title)
                else -> post.subject
            }

            val typefaceStyle = when {
                isBlocked -> Typeface.BOLD_ITALIC
                else -> Typeface.BOLD
            }
            // Passing the current typeface keeps its family and changes only the style.
            setTypeface(typeface, typefaceStyle)
        }

        rating.apply {
            this.rating = post.rating
            isGone = isBlocked || post.rating == null
        }

        body.apply {
            isGone = isBlocked
            // Reset on every bind before setHtml, whose link callback forwards each clicked link
            // to onLinkClick.
            movementMethod = null
            setHtml(
                post.getSpannableBody(),
                heiseApp.getColorCompat(R.color.text)
            ) { onLinkClick?.invoke(it) }
        }

        editNotice.apply {
            val message = when {
                isBlocked -> heiseApp.getString(R.string.thread_blocked_message)
                else -> heiseApp.getString(R.string.thread_edit, post.formattedModifiedDate)
            }
            text = message
            // The notice shows for posts edited past revision 1, and always for blocked posts so
            // the blocked message is visible.
            isGone = post.revision <= 1 && !isBlocked
        }

        author.apply {
            text = post.writtenByName
            val drawable = when {
                post.isAdminPost -> R.drawable.ic_heise_logo
                else -> R.drawable.ic_article_author
            }
            setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
        }

        date.text = post.formattedCreationDate
    }

    private fun bindReferences(holder: ReplyViewHolder, position: Int) {
        val post = posts[position]
        // indexOfFirst gives -1 when the parent is not in this page; getOrNull(-1) is then null
        // and the parent line stays hidden.
        val parentIndex = posts.indexOfFirst { it.id == post.parent }

        holder.reference.text = getPostReference(position, post.level)

        holder.parentReference.isGone = true
        posts.getOrNull(parentIndex)?.let { parentPost ->
            holder.parentReference.apply {
                isGone = false
                // A level-0 parent is the origin post and gets a fixed label; other parents get
                // their reference and author, with the name escaped because the string is parsed
                // by Html.fromHtml.
                text = when (parentPost.level) {
                    0 -> heiseApp.getString(R.string.thread_parent_op)
                    else -> {
                        val reference = getPostReference(parentIndex, parentPost.level)
                        val parent = heiseApp.getString(
                            R.string.thread_parent,
                            reference,
                            Html.escapeHtml(parentPost.writtenByName)
                        )
                        Html.fromHtml(parent)
                    }
                }

                // Passes the parent's adapter position, which equals its index in posts.
                setOnClickListener { onParentReferenceClick?.invoke(parentIndex) }
            }
        }
    }

    // Builds "#n" for level-1 posts and "#n.m" for deeper posts, where n counts level-1 posts
    // and m is the distance to the nearest preceding level-1 post.
    private fun getPostReference(position: Int, level: Int): String {
        // Example with level1Indices [1, 3]: position 5 at level 3 finds index 1, origin 3, child
        // 2, giving "#2.2"; position 3 at level 1 gives "#2"; position 0 at level 0 finds no match
        // (-1) and gives "#0".
        val parentIndex = level1Indices.indexOfLast { it <= position }

        return when {
            level == 1 -> "#${parentIndex + 1}"

            parentIndex >= 0 -> {
                val origin = level1Indices[parentIndex]
                val child = position - origin
                "#${parentIndex + 1}.$child"
            }
            else -> "#0"
        }
    }

    override fun getItemCount(): Int = posts.size

    /**
     * Positions outside the list give an empty label instead of throwing.
     */
    override fun getSectionText(position: Int): String {
        if (position !in 0 until itemCount) return ""
        return getPostReference(position, posts[position].level)
    }

    /**
     * The type depends only on position, not on the post's level.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> TYPE_ORIGIN
        else -> TYPE_REPLY
    }

    /**
     * Looks up the origin layout's views once per inflated item so binding does no findViewById
     * calls.
     */
    class OriginViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var container: FrameLayout = item.findViewById(R.id.origin_container)
        var subject: TextView = item.findViewById(R.id.origin_subject)
        var rating: RatingView = item.findViewById(R.id.origin_rating)
        var body: TextView = item.findViewById(R.id.origin_body)
        var editNotice: TextView = item.findViewById(R.id.origin_edit_notice)
        var divider: View = item.findViewById(R.id.origin_divider_2)
        var interactions: PostInteractionView = item.findViewById(R.id.origin_interactions)
        var date: TextView = item.findViewById(R.id.origin_date)
        var author: TextView = item.findViewById(R.id.origin_author)
        var adContainer: FrameLayout = item.findViewById(R.id.origin_ad_container)
    }

    /**
     * Same idea for the reply layout, which adds a card, reference labels and no ad container.
     */
    class ReplyViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var container: FrameLayout = item.findViewById(R.id.reply_container)
        var card: FrameLayout = item.findViewById(R.id.reply_card)
        var subject: TextView = item.findViewById(R.id.reply_subject)
        var rating: RatingView = item.findViewById(R.id.reply_rating)
        var body: TextView = item.findViewById(R.id.reply_body)
        var editNotice: TextView = item.findViewById(R.id.reply_edit_notice)
        var parentReference: TextView = item.findViewById(R.id.reply_parent_reference)
        var interactions: PostInteractionView = item.findViewById(R.id.reply_interactions)
        var reference: TextView = item.findViewById(R.id.reply_reference)
        var date: TextView = item.findViewById(R.id.reply_date)
        var author: TextView = item.findViewById(R.id.reply_author)
    }

    companion object {
        /**
         * Values returned by getItemViewType and matched in onCreateViewHolder and
         * onBindViewHolder.
         */
        const val TYPE_ORIGIN = 1
        const val TYPE_REPLY = 2
    }
}

/**
 * Installs a touch listener, replacing any earlier one, and feeds every event to a gesture
 * detector. Returning false lets the TextView keep handling touches itself, and
 * onSingleTapConfirmed fires only once a tap cannot turn into a double tap.
 */
internal fun TextView.setOnSingleTapListener(onSingleTap: () -> Unit) {
    val detector = GestureDetectorCompat(
        context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onSingleTap.invoke()
                return false
            }
        }
    )
    setOnTouchListener { _, event ->
        detector.onTouchEvent(event)
        false
    }
}
