/*
 * Holds the app-wide BoxStore; call init before reading boxStore, which otherwise throws.
 */
package heise.model.database

import android.content.Context
import io.objectbox.BoxStore

object ObjectBox {

    lateinit var boxStore: BoxStore
        private set

    fun init(context: Context) {
        boxStore = MyObjectBox.builder().androidContext(context.applicationContext).build()
    }
}
