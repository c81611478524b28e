/*
 * A clickable row with only a title taken from XML attributes; clicks go to a listener set through
 * setOnButtonClickedListener, and do nothing until one is set. Overriding setEnabled keeps the
 * title's enabled look in step with the row.
 */
package heise.view.preferences

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ItemPreferenceTextOnlyBinding
import heise.extension.dimen
import heise.extension.setBackgroundSelectable

class TextOnlyPreferenceItem : FrameLayout {

    private lateinit var binding: ItemPreferenceTextOnlyBinding
    private var onTextViewClick: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        binding = ItemPreferenceTextOnlyBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ItemPreferenceTextOnlyBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ItemPreferenceTextOnlyBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        init(context, attrs)
    }

    /**
     * super runs first so isEnabled already holds the new value; the selectable background is
     * applied only when enabling, and disabling leaves the current background as it is.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.title.isEnabled = isEnabled
        if (isEnabled) {
            setBackgroundSelectable()
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        minimumHeight = context.dimen(R.dimen.preference_item_min_height)
        // The field is read on each click, so a listener set after construction still takes
        // effect.
        setOnClickListener { onTextViewClick?.invoke() }

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TextOnlyPreferenceItem, 0, 0)
        binding.title.text = styledAttributes.getString(R.styleable.TextOnlyPreferenceItem_title)
        // Returns the TypedArray once the title is read; it must not be used after this.
        styledAttributes.recycle()
    }

    fun setOnButtonClickedListener(listener: () -> Unit) {
        this.onTextViewClick = listener
    }
}
