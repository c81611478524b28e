/*
 * Logs each lifecycle callback of the fragment under the runtime subclass's class name, then hands
 * control to the Fragment implementation. Every override checks for a planted Timber tree, writes
 * a debug line, and then calls super, so the log shows the order in which the framework drives the
 * callbacks.
 */
package heise.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import timber.log.Timber

abstract class BasicFragment : Fragment() {
    override fun onAttach(context: Context) {
        // Checking treeCount first skips building the interpolated message when nothing would be
        // logged.
        if (Timber.treeCount > 0) Timber.d("${javaClass.name}: onAttach")
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Timber.treeCount > 0) Timber.d("${javaClass.name}: onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (Timber.treeCount > 0) Timber.d("${javaClass.name}: onViewCreated")
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        if (Timber.treeCount > 0) Timber.d("${javaClass.name}: onStart")
        super.onStart()
    }

    override fun onResume() {
        if (Timber.treeCount > 0) Timber.d("${javaClass.name}: onResume")
        super.onResume()
    }

    override fun onPause() {
        if (Timber.treeCount > 0) Timber.d("${javaClass.name}: onPause")
        super.onPause()
    }

    override fun onStop() {
        if (Timber.treeCount > 0) Timber.d("${javaClass.name}: onStop")
        super.onStop()
    }

    override fun onDestroyView() {
        if (Timber.treeCount > 0) Timber.d("${javaClass.name}: onDestroyView")
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (Timber.treeCount > 0) Timber.d("${javaClass.name}: onDestroy")
        super.onDestroy()
    }

    override fun onDetach() {
        // The log line comes before super, so each entry appears even if the superclass callback
        // throws.
        if (Timber.treeCount > 0) Timber.d("${javaClass.name}: onDetach")
        super.onDetach()
    }
}
