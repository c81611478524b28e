/*
 * A zero-width view whose height follows the top system window inset; each constructor sets an
 * insets listener that stores that inset and re-lays out the view, then asks the activity's decor
 * view to send insets again.
 */
package heise.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View

class StatusBarSpacer : View {

    /**
     * Height in pixels until insets arrive, or for good if the context is not an Activity.
     */
    private var statusHeight = 60

    constructor(context: Context) : super(context) {
        if (context is Activity) {
            setOnApplyWindowInsetsListener { _, insets ->
                statusHeight = insets.systemWindowInsetTop
                // The new height only takes effect through onMeasure, so a new layout pass is
                // needed.
                requestLayout()
                // Returned unconsumed, so other views still receive these insets.
                insets
            }
            context.window.decorView.requestApplyInsets()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (context is Activity) {
            setOnApplyWindowInsetsListener { _, insets ->
                statusHeight = insets.systemWindowInsetTop
                requestLayout()
                insets
            }
            context.window.decorView.requestApplyInsets()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (context is Activity) {
            setOnApplyWindowInsetsListener { _, insets ->
                statusHeight = insets.systemWindowInsetTop
                requestLayout()
                insets
            }
            context.window.decorView.requestApplyInsets()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both measure specs are ignored, so the parent cannot stretch or shrink the height.
        setMeasuredDimension(0, statusHeight)
    }

}
