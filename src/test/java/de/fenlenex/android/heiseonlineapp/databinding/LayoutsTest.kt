package de.fenlenex.android.heiseonlineapp.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import de.fenlenex.android.heiseonlineapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The layouts behind the view bindings inflate with the app's theme and hold the views the bindings look up. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val inflater = LayoutInflater.from(context)

    @Test
    fun inflatesMainScreen() {
        val binding = ActivityMainBinding.inflate(inflater)
        assertSame(binding.root, binding.drawerLayout)
        val tabs = binding.bottomNavigation.menu
        assertEquals(5, tabs.size())
        assertEquals(R.id.bottom_navigation_news, tabs.getItem(0).itemId)
    }

    @Test
    fun mergesIntoItsParent() {
        val parent = FrameLayout(context)
        val binding = ViewInitLoadingBinding.inflate(inflater, parent)
        assertSame(parent, binding.root)
        assertSame(parent, binding.retryButton.rootView)
    }
}
