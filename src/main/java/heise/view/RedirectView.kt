/*
 * A button that stays hidden until it is given a redirect target. Each constructor inflates the
 * layout and sets the view to GONE. setRedirect binds the button to open the URL as an external
 * link and then shows the view. Calling setRedirect again replaces the earlier target.
 */
package heise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import de.fenlenex.android.heiseonlineapp.databinding.ViewRedirectBinding
import heise.utils.openExternalLink

class RedirectView : FrameLayout {

    private lateinit var binding: ViewRedirectBinding

    constructor(context: Context) : super(context) {
        binding = ViewRedirectBinding
            .inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        // GONE means an unconfigured view takes no layout space.
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewRedirectBinding
            .inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ViewRedirectBinding
            .inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this)
        visibility = View.GONE
    }

    fun setRedirect(redirectUrl: String) {
        binding.redirectButton.setOnClickListener {
            // The URL is captured for each call, so the last setRedirect decides where the button
            // leads.
            openExternalLink(context, redirectUrl)
        }
        visibility = View.VISIBLE
    }

}
