/*
 * An abstract FrameLayout base that counts loading requests through a Lock started at zero. It
 * passes itself as the OnLockChangedListener, so subclasses supply onLock and onUnlock. Subclasses
 * also decide how messages and errors are shown.
 */
package heise.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.StringRes
import heise.utils.Lock
import heise.utils.Lock.OnLockChangedListener
import timber.log.Timber

/**
 * Diese abstrakte Elternklasse steuert das Laden über einen [Lock] in Verbindung mit dem
 * [OnLockChangedListener] für Views, die von FrameLayout abgeleitet werden.
 */
@SuppressLint("ViewConstructor")
abstract class LoadingView : FrameLayout,
        OnLockChangedListener {
    private val loadingLock = Lock(0, this)

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    val isLoading: Boolean
        get() = loadingLock.isLocked

    /**
     * Each true increases the Lock's counter and each false decreases it, so the calls are meant
     * to come in pairs. The new count is logged only when a Timber tree is planted.
     */
    fun setLoading(value: Boolean) {
        if (value) {
            loadingLock.increase()
        } else {
            loadingLock.decrease()
        }
        if (Timber.treeCount > 0) Timber.d( "Loading lock counter: ${loadingLock.count}")
    }

    abstract fun showError(message: String?, onRetry: () -> Unit)
    abstract fun setMessage(message: String)
    /**
     * Resolves the string resource and hands the text to the subclass's String overload.
     */
    fun setMessage(@StringRes message: Int) {
        setMessage(context.getString(message))
    }

}
