/*
 * A row showing a title and the label of the currently chosen option from an Int-keyed map of
 * entries. A click opens a selector dialog listing the labels; the picked position is mapped back
 * to its key, stored into an Int property of `preferences` and passed to the optional listener.
 * Callers must fill entries before setPreference, which checks this, and must call setPreference
 * before the first click, since the handler uses the lateinit property.
 */
package heise.view.preferences

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.collection.ArrayMap
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ItemPreferenceMultiSelectionBinding
import heise.preferences
import heise.extension.dimen
import heise.extension.dialogs.appcompat
import heise.extension.dialogs.selector
import heise.extension.setBackgroundSelectable
import heise.utils.Preferences
import kotlin.reflect.KMutableProperty1

class MultipleSelectionPreferenceItem : FrameLayout {

    private lateinit var binding: ItemPreferenceMultiSelectionBinding
    /**
     * Property initializers run after the super call but before the constructor bodies, so init
     * can already use this height.
     */
    private val minViewHeight = context.dimen(R.dimen.preference_item_min_height)

    private var onPreferenceChange: ((Int) -> Unit)? = null
    private lateinit var property: KMutableProperty1<Preferences, Int>
    /**
     * Dialog positions map to entries by index, so keyAt(i) and valueAt(i) always describe the
     * same option.
     */
    var entries = ArrayMap<Int, String>()

    constructor(context: Context) : super(context) {
        binding = ItemPreferenceMultiSelectionBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ItemPreferenceMultiSelectionBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ItemPreferenceMultiSelectionBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        setBackgroundSelectable()
        minimumHeight = minViewHeight
        setOnClickListener {
            // The label list is built from entries on every click, so later changes to entries
            // appear in the dialog.
            context.selector(appcompat, binding.title.text.toString(), entries.values.toList()) { _, _, i ->
                binding.description.text = entries.valueAt(i)
                property.set(preferences, entries.keyAt(i))
                onPreferenceChange?.invoke(entries.keyAt(i))
            }
        }

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MultipleSelectionPreferenceItem, 0, 0)
        binding.title.text = styledAttributes.getString(R.styleable.MultipleSelectionPreferenceItem_title)
        styledAttributes.recycle()
    }

    fun setPreference(property: KMutableProperty1<Preferences, Int>) {
        // Throws IllegalStateException with this message while entries is empty.
        check(entries.size > 0) { "Set entries first" }
        this.property = property
        // A stored key missing from entries shows an empty description instead of failing.
        binding.description.text = entries[property.get(preferences)] ?: ""
    }

    fun setOnPreferenceChangeListener(listener: (Int) -> Unit) {
        this.onPreferenceChange = listener
    }

}
