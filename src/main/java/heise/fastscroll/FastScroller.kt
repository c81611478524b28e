/*
 * A vertical scrollbar overlay for a RecyclerView. Scroll events from the attached list move the
 * handle and fade the bar in, and a delayed runnable fades it out again. A touch in the bar's
 * strip starts a drag that moves the handle, scrolls the list to the matching adapter position
 * and, when a section indexer is set, shows that position's text in a bubble above the handle. The
 * handle's isSelected flag marks a drag in progress and makes the scroll listener ignore the
 * list's own callbacks meanwhile. Dragging scrolls nothing until attachRecyclerView has stored a
 * list.
 */
package heise.fastscroll

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.FastscrollerBinding

import heise.extension.dip
import heise.extension.getColorCompat

/**
 * A scrollbar with a draggable handle for a [RecyclerView], and a bubble showing the section of
 * the dragged-to position when the adapter is a [SectionIndexer]. Laid out over the whole list
 * by [FastScrollRecyclerView]; the bar sits at its end.
 */
class FastScroller @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** Gives the text of the bubble for an adapter position */
    interface SectionIndexer {
        /**
         * Called on each drag step with a position from 0 to itemCount - 1; the returned text
         * becomes the bubble's text.
         */
        fun getSectionText(position: Int): String
    }

    private val binding: FastscrollerBinding
    private var recyclerView: RecyclerView? = null
    private var sectionIndexer: SectionIndexer? = null
    private var stateChangeListener: FastScrollStateChangeListener? = null
    /**
     * Kept as a field so that setBubbleColor can recolor the same drawable the bubble already
     * uses.
     */
    private val bubbleBackground = GradientDrawable().apply { cornerRadius = context.dip(BUBBLE_RADIUS_DP).toFloat() }
    /**
     * The corner radius equals the handle's width, so the 6 dp by 48 dp handle gets fully rounded
     * ends; kept as a field for setHandleColor.
     */
    private val handleImage = GradientDrawable().apply {
        cornerRadius = context.dip(HANDLE_WIDTH_DP).toFloat()
        setSize(context.dip(HANDLE_WIDTH_DP), context.dip(HANDLE_HEIGHT_DP))
    }
    /**
     * Fades only the bar. Touch down and detachRecyclerView remove it, so a pending fade cannot
     * hide the bar during a drag or after the list is gone.
     */
    private val hideScrollbar = Runnable { binding.fastscrollScrollbar.animate().alpha(0f).duration = ANIMATION_DURATION }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Ignored while dragging, because scrollTo already places the handle; also ignored
            // when disabled and for purely horizontal scrolls.
            if (binding.fastscrollHandle.isSelected || !isEnabled || dy == 0) return
            // Maps the scroll offset onto this view's height. With scroll range 1000, extent 200
            // and offset 400, range is 800, and a height of 800 centers the handle at y = 400. A
            // list that fits its viewport gives range 0, so the handle does not move and there is
            // no division by zero.
            val range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
            if (range > 0) setViewPositions(height * recyclerView.computeVerticalScrollOffset().toFloat() / range)
            showScrollbar()
            scheduleHide()
        }
    }

    /**
     * Horizontal with END gravity, so the inflated bar sits at the end edge. The bar starts
     * transparent and the bubble invisible until a scroll or drag shows them.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.END
        binding = FastscrollerBinding.inflate(LayoutInflater.from(context), this)
        binding.fastscrollBubble.background = bubbleBackground
        binding.fastscrollBubble.setTextColor(context.getColorCompat(R.color.text_inverse))
        binding.fastscrollBubble.visibility = INVISIBLE
        binding.fastscrollHandle.setImageDrawable(handleImage)
        binding.fastscrollTrack.setImageDrawable(GradientDrawable().apply {
            setColor(context.getColorCompat(R.color.rating_line))
            setSize(context.dip(TRACK_WIDTH_DP), 0)
        })
        binding.fastscrollScrollbar.alpha = 0f
        setBubbleColor(context.getColorCompat(R.color.accent))
        setHandleColor(context.getColorCompat(R.color.accent))
    }

    /**
     * Registers the shared scroll listener; the list also becomes the target that scrollTo moves.
     */
    fun attachRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
    }

    fun detachRecyclerView() {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = null
        removeCallbacks(hideScrollbar)
    }

    fun setSectionIndexer(sectionIndexer: SectionIndexer?) {
        this.sectionIndexer = sectionIndexer
    }

    fun setFastScrollStateChangeListener(listener: FastScrollStateChangeListener?) {
        stateChangeListener = listener
    }

    fun setBubbleColor(color: Int) {
        bubbleBackground.setColor(color)
    }

    fun setHandleColor(color: Int) {
        handleImage.setColor(color)
    }

    /**
     * Disabling also removes the scroller from layout with GONE, and isOnScrollbar then turns down
     * every touch.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        visibility = if (enabled) VISIBLE else GONE
    }

    /** Whether a touch at [x] (in this view) grabs the bar */
    fun isOnScrollbar(x: Float) =
        isEnabled && x >= width - maxOf(binding.fastscrollScrollbar.width, context.dip(TOUCH_WIDTH_DP))

    /**
     * The gesture is claimed only when ACTION_DOWN lands on the bar. Returning false there lets
     * the touch reach the views below, and the rest of that gesture's events then do not arrive
     * here.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!isOnScrollbar(event.x)) return false
                binding.fastscrollHandle.isSelected = true
                // Cancels any pending fade so the bar stays visible for the whole drag.
                removeCallbacks(hideScrollbar)
                showScrollbar()
                // The bubble appears only when a section indexer is set. Its alpha may still be 0
                // from the fade at the end of the last drag, hence the animation back to 1.
                if (sectionIndexer != null) binding.fastscrollBubble.apply {
                    visibility = VISIBLE
                    animate().alpha(1f).duration = ANIMATION_DURATION
                }
                stateChangeListener?.onFastScrollStart(this)
                scrollTo(event.y)
            }
            MotionEvent.ACTION_MOVE -> scrollTo(event.y)
            // Clearing isSelected lets the scroll listener move the handle again; the bar fades
            // HIDE_DELAY ms later.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                binding.fastscrollHandle.isSelected = false
                binding.fastscrollBubble.animate().alpha(0f).duration = ANIMATION_DURATION
                scheduleHide()
                stateChangeListener?.onFastScrollStop(this)
            }
            else -> return super.onTouchEvent(event)
        }
        return true
    }

    /**
     * Moves the handle to the finger first, then derives the target from where the handle ended
     * up. At the top the proportion is 0, and within 5 px of the bottom it is 1; otherwise it is
     * the finger's share of the height. For example, y = 400 of height 800 with 50 items gives
     * position 25, while proportion 1 gives 50, which is clamped to 49.
     */
    private fun scrollTo(y: Float) {
        setViewPositions(y)
        val recyclerView = recyclerView ?: return
        val itemCount = recyclerView.adapter?.itemCount ?: return
        if (itemCount == 0) return
        val handle = binding.fastscrollHandle
        val proportion = when {
            handle.y <= 0f -> 0f
            handle.y + handle.height >= height - TRACK_SNAP_RANGE -> 1f
            else -> y / height
        }
        val position = (proportion * itemCount).toInt().coerceIn(0, itemCount - 1)
        // LinearLayoutManager puts the item flush with the top; other managers only bring it into
        // view.
        when (val layoutManager = recyclerView.layoutManager) {
            is LinearLayoutManager -> layoutManager.scrollToPositionWithOffset(position, 0)
            else -> layoutManager?.scrollToPosition(position)
        }
        sectionIndexer?.let {
            binding.fastscrollBubble.text = it.getSectionText(position)
            // nothing lays out the scroller in the list's overlay again: fit the bubble to its text
            measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
            layout(left, top, right, bottom)
            // Placed again after the re-layout, because the bubble's height may have changed with
            // its new text.
            setViewPositions(y)
        }
    }

    /**
     * Puts the handle's center and the bubble's bottom at y, both kept inside this view, and keeps
     * the bubble at least half a handle above the bottom. With handle height 48 and y = 10, the
     * handle's y becomes 0 instead of -14.
     */
    private fun setViewPositions(y: Float) {
        val bubble = binding.fastscrollBubble
        val handle = binding.fastscrollHandle
        bubble.y = (y - bubble.height).coerceIn(0f, maxOf(0f, height - bubble.height - handle.height / 2f))
        handle.y = (y - handle.height / 2f).coerceIn(0f, maxOf(0f, (height - handle.height).toFloat()))
    }

    private fun showScrollbar() {
        binding.fastscrollScrollbar.animate().alpha(1f).duration = ANIMATION_DURATION
    }

    /**
     * Restarts the countdown, so the bar fades HIDE_DELAY ms after the last scroll rather than the
     * first.
     */
    private fun scheduleHide() {
        removeCallbacks(hideScrollbar)
        postDelayed(hideScrollbar, HIDE_DELAY)
    }

    /**
     * Durations are in ms and TRACK_SNAP_RANGE is in px; the other sizes are in dp, converted with
     * dip.
     */
    private companion object {
        const val ANIMATION_DURATION = 200L
        const val HIDE_DELAY = 1000L
        const val TRACK_SNAP_RANGE = 5
        const val BUBBLE_RADIUS_DP = 24
        const val HANDLE_WIDTH_DP = 6
        const val HANDLE_HEIGHT_DP = 48
        const val TRACK_WIDTH_DP = 2
        const val TOUCH_WIDTH_DP = 24
    }
}
