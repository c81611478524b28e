/*
 * Suspend wrapper that runs block in the given scope, then sets the activity's purchaseLock to
 * false; if block throws, purchaseLock is left as it was.
 */
package heise.activity

import kotlinx.coroutines.CoroutineScope

internal class PreferenceActivityLaunchMainWithLockClosure(
        private val block: suspend CoroutineScope.() -> Unit,
        private val activity: PreferenceActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block(scope)
        activity.purchaseLock = false
    }
}
