/*
 * Backs a MutableLiveData property with a SavedStateHandle entry under key. Every read fetches
 * that handle's live data for the key. Assigning the property stores only the assigned live data's
 * current value, not the object itself.
 */
package heise.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StateLiveDataDelegate<T : Any>(
    private val savedStateHandle: SavedStateHandle,
    private val key: String,
    private val initialValue: T? = null
) : ReadWriteProperty<Any?, MutableLiveData<T>> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): MutableLiveData<T> {
        return if (initialValue != null) {
            // This form seeds initialValue only when the key has no stored value yet.
            savedStateHandle.getLiveData(key, initialValue)
        } else {
            savedStateHandle.getLiveData(key)
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: MutableLiveData<T>) {
        savedStateHandle.set(key, value.value)
    }

}
