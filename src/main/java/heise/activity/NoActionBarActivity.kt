package heise.activity

import android.view.Menu
import android.view.MenuItem
import androidx.annotation.MenuRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import de.fenlenex.android.heiseonlineapp.R
import timber.log.Timber

abstract class NoActionBarActivity : BasicConsentActivity() {

    /**
     * Sets up the toolbar with a menu and a back navigation button, without making it
     * the actual ActionBar.
     *
     * @param toolbar The toolbar this activity should use as its navigation bar
     * @param menuId The menu to inflate. Pass -1 to skip having a menu
     */
    fun initToolbar(toolbar: Toolbar, @MenuRes menuId: Int) {
        setupMenu(toolbar, menuId)
        setupNavigationButton(toolbar)
    }

    private fun setupNavigationButton(toolbar: Toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationContentDescription(R.string.navigation_back)
        toolbar.setNavigationOnClickListener { onNavigationPressed() }
    }

    private fun setupMenu(toolbar: Toolbar, @MenuRes menuId: Int) {
        // -1 means no menu: nothing is inflated, onMenuInflated never runs, and no item listener
        // is set.
        if (menuId == -1) return
        toolbar.inflateMenu(menuId)
        // Runs after inflation so overrides see the populated menu.
        onMenuInflated(toolbar.menu)
        toolbar.setOnMenuItemClickListener { item -> onMenuItemClicked(item) }
    }

    /**
     * Always returns null, so callers must cope without an ActionBar; the warning is logged only
     * when a Timber tree is planted.
     */
    override fun getSupportActionBar(): ActionBar? {
        if (Timber.treeCount > 0) {
            Timber.w("getSupportActionBar() called")
        }
        return null
    }

    open fun onNavigationPressed() {}

    open fun onMenuInflated(menu: Menu) {}

    open fun onMenuItemClicked(item: MenuItem): Boolean = false
}
