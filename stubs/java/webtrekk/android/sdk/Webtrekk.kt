// Stand-in for the Webtrekk tracking SDK (not served): the tracker. Nothing is sent anywhere; while
// opted in, tracked pages are logged and the last ones kept in memory.
package webtrekk.android.sdk

import android.content.Context
import android.util.Log
import java.util.UUID

class Webtrekk(context: Context) {
    private val prefs = context.getSharedPreferences("webtrekk", Context.MODE_PRIVATE)
    private var optIn = false
    private val pages = ArrayDeque<Pair<String, Map<String, String>>>()

    /** The last 50 pages tracked while opted in, oldest first. */
    val trackedPages: List<Pair<String, Map<String, String>>>
        @Synchronized get() = pages.toList()

    /** A random id for this installation, kept in SharedPreferences. */
    @Synchronized
    fun getEverId(): String = prefs.getString("ever_id", null)
        ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("ever_id", it).apply() }

    fun setOptIn(optIn: Boolean) {
        this.optIn = optIn
    }

    fun isOptIn() = optIn

    @Synchronized
    fun trackCustomPage(pageName: String, params: Map<String, String>) {
        if (!optIn) return
        Log.d("Webtrekk", "trackCustomPage $pageName $params")
        pages.addLast(pageName to params.toMap())
        if (pages.size > 50) pages.removeFirst()
    }
}
