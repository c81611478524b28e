/*
 * Wraps a text input that reports its trimmed text on every change and on a search action. It
 * shows a clear icon only while there is text. init loads the icon, inflates the layout, wires the
 * listeners and requests focus. The icon sits in the right compound-drawable slot, and touch
 * handling checks that slot to decide whether a tap clears the field. query and hint pass through
 * to the inner field, and clearFocus is redirected to it.
 */
package heise.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import com.google.android.material.textfield.TextInputEditText
import de.fenlenex.android.heiseonlineapp.R
import heise.extension.getDrawableCompat
import heise.extension.setOnTextChangedListener

class SearchView : FrameLayout {

    private var onSearchRequest: ((String) -> Unit)? = null
    private var onSearchChanged: ((String) -> Unit)? = null
    /**
     * Loaded once in init and reused for every text change.
     */
    private lateinit var clearIcon: Drawable
    /**
     * Public and assigned in init, so it is available as soon as any constructor returns.
     */
    lateinit var searchField: TextInputEditText

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        clearIcon = context.getDrawableCompat(R.drawable.ic_clear_white)
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_search, this, true)
        searchField = view.findViewById(R.id.search_input_field)
        searchField.setOnTextChangedListener {
            onSearchChanged?.invoke(searchField.text.toString().trim())
            // The arguments are left, top, right and bottom, so the icon goes in the right slot
            // and is removed once the text is empty.
            searchField.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                if (it.isNotEmpty()) clearIcon else null,
                null
            )
        }
        searchField.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // compoundDrawables[2] is the right drawable. It is null while the field is empty,
                // so taps in that area are ignored then.
                if (searchField.compoundDrawables[2] != null && isClearIconClick(event)) {
                    searchField.setText("")
                }
            }
            // Returning false leaves the event unconsumed, so the field still handles the touch
            // itself, for example cursor placement and focus.
            return@setOnTouchListener false
        }
        searchField.requestFocus()
        searchField.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                // Both the IME search action and a hardware Enter key-down trigger the search.
                // Returning true consumes the action, while any other action falls through to
                // default handling.
                onSearchRequest?.invoke(searchField.text.toString().trim())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    // A tap counts as hitting the clear icon when it lands in the right compound padding, vertically centered.
    private fun isClearIconClick(event: MotionEvent): Boolean {
        val compoundPadding = searchField.compoundPaddingRight
        val halfPadding = compoundPadding / 2
        val maxWidth = searchField.width
        val maxHeight = searchField.height
        val x = event.x.toInt()
        val y = event.y.toInt()
        // Example: a 400x100 field with 48 px of right compound padding gives halfPadding 24, so a
        // tap counts when x >= 352 and y is between 26 and 74.
        if (x >= maxWidth - compoundPadding && y >= (maxHeight / 2) - halfPadding && y <= (maxHeight / 2) + halfPadding) {
            return true
        }
        return false
    }

    /**
     * Reading returns the raw, untrimmed text, unlike the trimmed values passed to the listeners.
     */
    var query: CharSequence
        get() = searchField.text.toString()
        set(value) = searchField.setText(value)

    var hint: CharSequence?
        get() = searchField.hint
        set(value) {
            searchField.hint = value
        }
    fun setOnSearchRequestListener(listener: (query: String) -> Unit) {
        onSearchRequest = listener
    }

    fun setOnSearchChangedListener(listener: (query: String) -> Unit) {
        onSearchChanged = listener
    }

    override fun clearFocus() {
        // Only the inner field gives up focus, and the frame's own clearFocus is not called.
        searchField.clearFocus()
    }

}
