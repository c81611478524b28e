/*
 * A full-screen loading and error panel built on LoadingView. It inflates its own layout, starts
 * hidden, and implements the onLock and onUnlock callbacks of the listener that LoadingView
 * registers with its Lock. onLock shows the panel with the progress indicator and onUnlock hides
 * it. showError shows it with the retry button in place of the progress indicator.
 */
package heise.view

import android.animation.LayoutTransition
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ViewHeiseLoadingBinding
import heise.extension.getString
import heise.extension.setBackgroundColorRes
import timber.log.Timber

/**
 * Diese View verwaltet den Ladevorgang der App.
 *
 * Sie besitzt eine eigene Methode zum Anzeigen einer Fehlermeldung.
 *
 */

class HeiseLoadingView(
        context: Context) : LoadingView(context) {
    private lateinit var binding: ViewHeiseLoadingBinding


    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            as LayoutInflater).also {
            // Passing this as the parent attaches the inflated layout to this FrameLayout, and
            // every other member reaches its child views through this binding.
            binding = ViewHeiseLoadingBinding.inflate(it, this)
        }
        setBackgroundColorRes(R.color.background)
        visibility = View.GONE

        // The LayoutTransition animates the child visibility changes made by
        // toggleProgressVisibility.
        layoutTransition = LayoutTransition()
        binding.version.text = getString(R.string.loading_version, "3.9.3", 384)
    }


    override fun onLock() {
        if (Timber.treeCount > 0) Timber.d(" onLock ")
        // This resets the panel to the progress state, because an earlier showError may have left
        // the retry button visible.
        toggleProgressVisibility(true)
        visibility = View.VISIBLE
    }

    override fun onUnlock() {
        if (Timber.treeCount > 0) Timber.d(" onUnlock ")
        visibility = View.GONE
    }

    override fun setMessage(message: String) {
        binding.message.text = message
    }


    /**
     * Die Methode blendet je nach Parameter den Ladebalken oder die
     * Wiederholungsschaltfläche des aktuellen Dialogs ein.
     */
    private fun toggleProgressVisibility(visible: Boolean) {
        binding.retryButton.visibility = if (visible) View.GONE else View.VISIBLE
        binding.progress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showError(message: String?, onRetry: () -> Unit) {
        setMessage(message ?: context.getString(R.string.initializer_loading_error))
        toggleProgressVisibility(false)
        visibility = View.VISIBLE
        // Each call replaces the listener, so only the latest onRetry runs. A retry click does not
        // hide the panel by itself.
        binding.retryButton.setOnClickListener { onRetry() }
    }
}
