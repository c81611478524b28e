// Stand-in for the Caldalin tracking SDK (not served): the tracker. Nothing is sent anywhere; while
// opted in, tracked pages are logged and the last ones kept in memory.
package caldalin.android.sdk

import android.content.Context
import android.util.Log
import java.util.UUID

class Caldalin(context: Context) {
    private val prefs = context.getSharedPreferences("caldalin", Context.MODE_PRIVATE)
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
        Log.d("Caldalin", "trackCustomPage $pageName $params")
        pages.addLast(pageName to params.toMap())
        if (pages.size > 50) pages.removeFirst()
    }
}
