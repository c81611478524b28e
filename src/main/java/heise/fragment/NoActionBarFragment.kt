/*
 * Base for fragments that drive their own Toolbar instead of an action bar. initToolbar inflates
 * the menu and sets up the navigation button. Menu and navigation events go first to this
 * fragment's overridable hooks. They reach a NoActionBarActivity host only when those hooks do not
 * handle them.
 */
package heise.fragment

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import de.fenlenex.android.heiseonlineapp.R
import heise.activity.MainActivity
import heise.activity.NoActionBarActivity

abstract class NoActionBarFragment: TopicSubscriptionFragment() {
    open fun onMenuInflated(menu: Menu) {}
    open fun onMenuItemClicked(item: MenuItem): Boolean = false

    fun initToolbar(toolbar: Toolbar, resId: Int) {
        setupMenu(toolbar, resId)
        setupNavigationButton(toolbar)
    }

    open fun onNavigationPressed(): Boolean {
        return false
    }

    private fun setupNavigationButton(toolbar: Toolbar) {
        // Shows the menu icon when hosted by MainActivity and a back icon anywhere else.
        toolbar.setNavigationIcon(if (activity is MainActivity) R.drawable.ic_menu else R.drawable.ic_back)
        toolbar.setNavigationContentDescription(if (activity is MainActivity) R.string.navigation_menu else R.string.navigation_back)
        toolbar.setNavigationOnClickListener {
            // Returning true from onNavigationPressed keeps the click from reaching the activity.
            if (!onNavigationPressed()) {
                requireActivity().let { it as? NoActionBarActivity }?.onNavigationPressed()
            }
        }
    }

    private fun setupMenu(toolbar: Toolbar, resId: Int) {
        // A resId of -1 means no menu, though initToolbar still sets up the navigation button.
        if (resId == -1) return
        toolbar.inflateMenu(resId)
        onMenuInflated(toolbar.menu)
        // The host activity sees the same inflated menu after the fragment's own hook.
        requireActivity().let { it as? NoActionBarActivity }?.onMenuInflated(toolbar.menu)
        toolbar.setOnMenuItemClickListener { item ->
            onMenuItemClicked(item) || requireActivity().let { it as? NoActionBarActivity }?.onMenuItemClicked(item) == true
        }
    }
}
