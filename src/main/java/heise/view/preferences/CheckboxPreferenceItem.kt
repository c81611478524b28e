/*
 * A clickable row that flips a checkbox, writes the new state into a Boolean property of the
 * shared `preferences` object and then tells an optional listener. Each constructor inflates the
 * layout into this frame and then runs init, which wires the click handling and reads the title
 * and optional description from XML attributes. setPreference must be called before the first
 * click, because the click handler uses the lateinit property; it also loads the stored value into
 * the checkbox.
 */
package heise.view.preferences

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ItemPreferenceCheckboxBinding
import heise.preferences
import heise.extension.dimen
import heise.extension.setBackgroundSelectable
import heise.utils.Preferences
import kotlin.reflect.KMutableProperty1

class CheckboxPreferenceItem : FrameLayout {

    private lateinit var binding: ItemPreferenceCheckboxBinding

    private var onPreferenceChange: ((Boolean) -> Unit)? = null
    /**
     * Assigned only in setPreference; a click before that throws, because the property is
     * lateinit.
     */
    private lateinit var property: KMutableProperty1<Preferences, Boolean>

    constructor(context: Context) : super(context) {
        // Inflating with `this` as parent attaches the row layout to this frame, so binding views
        // exist before init uses them.
        binding = ItemPreferenceCheckboxBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ItemPreferenceCheckboxBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ItemPreferenceCheckboxBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        setBackgroundSelectable()
        minimumHeight = context.dimen(R.dimen.preference_item_min_height)
        setOnClickListener {
            // The checkbox is flipped first, so the stored value and the listener both get the new
            // state, e.g. unchecked becomes true.
            binding.checkBox.isChecked = !binding.checkBox.isChecked
            property.set(preferences, binding.checkBox.isChecked)
            onPreferenceChange?.invoke(binding.checkBox.isChecked)
        }

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CheckboxPreferenceItem, 0, 0)
        binding.title.text = styledAttributes.getString(R.styleable.CheckboxPreferenceItem_title)
        binding.description.apply {
            // Hidden by default; getString returns null for an absent attribute, so the let block
            // is skipped and the description stays gone.
            visibility = View.GONE
            styledAttributes.getString(R.styleable.CheckboxPreferenceItem_description)?.let {
                binding.description.text = it
                visibility = View.VISIBLE
            }
        }
        styledAttributes.recycle()
    }

    fun setPreference(property: KMutableProperty1<Preferences, Boolean>) {
        this.property = property
        // Only shows the stored value; the change listener is not called here.
        binding.checkBox.isChecked = property.get(preferences)
    }

    fun setOnPreferenceChangeListener(listener: (Boolean) -> Unit) {
        this.onPreferenceChange = listener
    }
}
