package heise.view.entry

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.forEach
import heise.extension.setForegroundSelectable
import heise.model.StreamEntry
import heise.utils.OnArticleVisited
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base class for views showing one [StreamEntry].
 *
 * Will react if that article is detected as being visited using an [EventBus] event.
 *
 * Implements [OnEntryClick] and [OnEntryLongClick] interfaces, and provides utility methods to
 * set and retrieve a [StreamEntry]. Makes the view selectable using [setForegroundSelectable] and
 * forwards taps and long taps to the registered [onEntryClick] and [onEntryLongClick] handlers.
 */
abstract class SingleEntryView : FrameLayout, OnEntryClick, OnEntryLongClick {
    protected var entries: List<StreamEntry>? = null
    protected var index = 0

    override var onEntryClick: ((List<StreamEntry>, Int) -> Unit)? = null
    override var onEntryLongClick: ((List<StreamEntry>, Int) -> Unit)? = null

    /**
     * Null until setEntry is called. Throws if index lies outside the list.
     */
    protected val entry get() = entries?.get(index)

    constructor(context: Context) : super(context) {
        setForegroundSelectable()

        setOnClickListener {
            // Taps before setEntry are ignored. Handlers get the whole list plus the index.
            entries?.let { onEntryClick?.invoke(it, index) }
        }

        setOnLongClickListener {
            // The long tap counts as handled once a list is set, even if no long-click handler is
            // registered.
            entries?.let { onEntryLongClick?.invoke(it, index); true } ?: false
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setForegroundSelectable()

        setOnClickListener {
            entries?.let { onEntryClick?.invoke(it, index) }
        }

        setOnLongClickListener {
            entries?.let { onEntryLongClick?.invoke(it, index); true } ?: false
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setForegroundSelectable()

        setOnClickListener {
            entries?.let { onEntryClick?.invoke(it, index) }
        }

        setOnLongClickListener {
            entries?.let { onEntryLongClick?.invoke(it, index); true } ?: false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // register for event bus, to detect when an article is visited -> update this view
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        // Unregistering on detach means a detached view gets no visit events. This must stay
        // paired with the registration in onAttachedToWindow.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Sets one [StreamEntry] (from the backing list [entries]) to be shown by this view.
     */
    open fun setEntry(entries: List<StreamEntry>, index: Int) {
        this.entries = entries
        this.index = index
    }

    /**
     * Give all child views the read or unread state of the shown entry: read articles are
     * shown more translucent.
     */
    protected fun updateReadState(): StreamEntry? {
        val entry = entry
        if (entry != null) {
            // update child alpha based on whether this article was read or not
            val alpha = if (entry.isRead) {
                0.5f
            } else {
                1.0f
            }

            // Only direct children fade, so this view's own background keeps full opacity.
            forEach {
                it.alpha = alpha
            }
        }

        return entry
    }

    /**
     * This handler reacts to visited events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnArticleVisited) {
        // Runs on the main thread because of ThreadMode.MAIN, so changing child alpha here is
        // allowed.
        if (containsArticle(event.articleId)) {
            updateReadState()
        }
    }

    /**
     * Does this tile contain such an article?
     */
    private fun containsArticle(articleId: String): Boolean {
        // Only the single shown entry is compared. With no entry set, this is always false.
        return entry?.id == articleId
    }
}
