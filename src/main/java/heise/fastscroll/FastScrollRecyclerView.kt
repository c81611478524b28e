/*
 * Draws a fast scroller over the list and routes touches on its scrollbar to it. The scroller
 * lives in the view overlay, so it is measured and laid out by hand after every list layout. It
 * gets the list only while the list is attached to a window, and it is handed the adapter as
 * section indexer on every adapter change. Touches reach it through an item touch listener that
 * claims a gesture only when it starts on a visible scrollbar of a list that can scroll.
 */
package heise.fastscroll

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

/**
 * A [RecyclerView] with a [FastScroller] over it (in its overlay), which shows a section bubble
 * when the adapter implements [FastScroller.SectionIndexer].
 */
class FastScrollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    private val fastScroller = FastScroller(context)

    init {
        overlay.add(fastScroller)
        addOnItemTouchListener(object : SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Only a press is examined here; later events of a claimed gesture arrive in
                // onTouchEvent below.
                if (e.actionMasked != MotionEvent.ACTION_DOWN || fastScroller.visibility != VISIBLE || !fastScroller.isOnScrollbar(e.x)) return false
                // a list that fits on the screen has nothing to scroll
                if (!canScrollVertically(1) && !canScrollVertically(-1)) return false
                // Stops enclosing views from intercepting the rest of the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                return fastScroller.onTouchEvent(e)
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                fastScroller.onTouchEvent(e)
            }
        })
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        // Passes null when the new adapter does not implement SectionIndexer.
        fastScroller.setSectionIndexer(adapter as? FastScroller.SectionIndexer)
    }

    fun setFastScrollEnabled(enabled: Boolean) {
        fastScroller.isEnabled = enabled
    }

    fun setFastScrollStateChangeListener(listener: FastScrollStateChangeListener?) {
        fastScroller.setFastScrollStateChangeListener(listener)
    }

    fun setBubbleColor(color: Int) {
        fastScroller.setBubbleColor(color)
    }

    fun setHandleColor(color: Int) {
        fastScroller.setHandleColor(color)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        fastScroller.attachRecyclerView(this)
    }

    override fun onDetachedFromWindow() {
        // Detaches before the superclass call, the reverse of the order used when attaching.
        fastScroller.detachRecyclerView()
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // the overlay doesn't lay out its views: the scroller covers the list
        fastScroller.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        fastScroller.layout(0, 0, width, height)
    }
}
