package heise.activity

import timber.log.Timber

/** Logs the [message] at debug level, building it only when a tree is planted */
fun Timber.Forest.dbg(message: () -> String) {
    if (Timber.treeCount > 0) Timber.d(message())
}
