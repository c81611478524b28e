/*
 * Declares the DualEntryView variant that turns images on, passing all three standard view
 * constructors unchanged to the superclass.
 */
package heise.view.entry

import android.content.Context
import android.util.AttributeSet

class VerticalDualEntryView : DualEntryView {

    override val showImages = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)
}
