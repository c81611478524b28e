/*
 * A loading and error overlay that callers drive directly, without LoadingView's lock counting.
 * Each constructor inflates the layout, hides the view, and loads the default loading and error
 * texts from resources. init can replace both texts and attach the retry action. setLoading(true)
 * shows the loading text with the progress indicator, and setLoading(false) hides the whole view.
 * setError shows the retry button with either the given text or the default error text.
 */
package heise.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ViewInitLoadingBinding
import heise.extension.getColorCompat
import heise.extension.getString

@SuppressLint("ViewConstructor")
class InitLoadingView : FrameLayout {

    private lateinit var binding: ViewInitLoadingBinding
    /**
     * Every setLoading call writes this text, whether it shows or hides the view.
     */
    private var loadingMessage: String
    private var defaultErrorMessage: String

    constructor(context: Context) : super(context) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).also {
            binding = ViewInitLoadingBinding.inflate(it, this)
        }
        this.visibility = View.GONE
        loadingMessage = context.getString(R.string.loading_data)
        defaultErrorMessage = context.getString(R.string.loading_error)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).also {
            binding = ViewInitLoadingBinding.inflate(it, this)
        }
        this.visibility = View.GONE
        loadingMessage = context.getString(R.string.loading_data)
        defaultErrorMessage = context.getString(R.string.loading_error)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).also {
            binding = ViewInitLoadingBinding.inflate(it, this)
        }
        this.visibility = View.GONE
        loadingMessage = context.getString(R.string.loading_data)
        defaultErrorMessage = context.getString(R.string.loading_error)
    }

    /**
     * No constructor sets a click listener on the retry button, so the button does nothing until
     * init runs. Calling init again replaces the texts and the listener.
     */
    fun init(loadingMessage: String, errorMessage: String, onRetry: () -> Unit) {
        this.loadingMessage = loadingMessage
        this.defaultErrorMessage = errorMessage
        binding.retryButton.setOnClickListener { onRetry() }
    }

    /**
     * This overload resolves both string resources and then delegates to the String overload.
     */
    fun init(@StringRes loadingMessage: Int, @StringRes errorMessage: Int, onRetry: () -> Unit) {
        init(getString(loadingMessage), getString(errorMessage), onRetry)
    }

    /**
     * Calling it with no argument selects R.color.text_inverse. Passing false switches back to
     * R.color.text.
     */
    fun setDarkMode(isDark: Boolean = true) {
        binding.message.setTextColor(context.getColorCompat(if (isDark) R.color.text_inverse else R.color.text))
    }

    fun setLoading(isLoading: Boolean) {
        binding.message.text = loadingMessage
        // Progress and retry are switched only when the view is shown. setLoading(false) leaves
        // them unchanged, since their parent becomes GONE.
        if (isLoading) {
            binding.retryButton.visibility = View.GONE
            binding.progress.visibility = View.VISIBLE
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    fun setError(message: String? = null) {
        // A null or empty message falls back to the default text, so setError() and setError("")
        // both show defaultErrorMessage.
        binding.message.text = if (message.isNullOrEmpty()) defaultErrorMessage else message
        binding.retryButton.visibility = View.VISIBLE
        binding.progress.visibility = View.GONE
        visibility = View.VISIBLE
    }
}
