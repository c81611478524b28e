package heise.utils

/** Counts running jobs; tells its listener when the first starts and when the last has ended. */
class Lock(count: Int = 0, var onLockChangedListener: OnLockChangedListener? = null) {

    interface OnLockChangedListener {
        fun onLock() {}
        fun onUnlock()
    }

    @get:Synchronized @set:Synchronized
    var count = count

    val isLocked: Boolean
        get() = count > 0

    @Synchronized
    fun increase() {
        if (count++ == 0) onLockChangedListener?.onLock()
    }

    @Synchronized
    fun decrease() {
        if (count == 0) return
        if (--count == 0) onLockChangedListener?.onUnlock()
    }
}
