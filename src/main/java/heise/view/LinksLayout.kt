/*
 * A vertical list of clickable link rows. setLinks drops the previous rows and inflates one
 * TextView per Link, tinted with the given color and labelled with the link's title. A click
 * forwards its Link to the listener set by setOnLinkClickListener. That listener is read at click
 * time, so it works whether it is set before or after setLinks.
 */
package heise.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import de.fenlenex.android.heiseonlineapp.R
import android.view.LayoutInflater
import heise.extension.inflateAs
import heise.extension.setTint
import heise.model.Link

class LinksLayout : LinearLayout {

    private var onLinkClick: ((Link) -> Unit)? = null

    constructor(context: Context) : super(context) {
        orientation = VERTICAL
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
    }

    fun setOnLinkClickListener(listener: (Link) -> Unit) {
        onLinkClick = listener
    }

    fun setLinks(links: List<Link>, linkColor: Int) {
        // Clearing first keeps rows from stacking up over repeated calls. An empty list leaves the
        // layout with no rows.
        removeAllViews()

        addLinksToContainer(links, linkColor)
    }

    private fun addLinksToContainer(links: List<Link>, accentColor: Int) {
        for (link in links) {
            // With attachToRoot false, the row is inflated against this parent but not added yet;
            // addView below adds it at full width and content height.
            val view: TextView = LayoutInflater.from(context).inflateAs(R.layout.view_link, this, false)
            view.setTint(accentColor)
            view.text = link.title
            view.setOnClickListener {
                // If no listener is set, the click is ignored.
                onLinkClick?.invoke(link)
            }

            addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }

    }
}
