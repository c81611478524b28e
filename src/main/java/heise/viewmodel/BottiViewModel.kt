/*
 * Supplies fixed tracking data for one screen. The trackingInfo getter builds a new TrackingInfo
 * on every read from a constant content id and a numbered content-group map, with empty values in
 * the remaining fields.
 */
package heise.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import heise.model.Trackable
import heise.model.TrackingInfo

class BottiViewModel : ViewModel(), Trackable {

    override val trackingInfo: TrackingInfo
        get() = TrackingInfo(
                emptyList(),
                "heise-bot",
                "",
                getContentId(),
                getContentGroup(),
                emptyMap()
        )

    companion object {
        // ViewModelProvider returns the same instance for the same fragment until that fragment's
        // store is cleared, so repeated calls share one object.
        fun create(fragment: Fragment) = ViewModelProvider(fragment).get(BottiViewModel::class.java)
    }

    private fun getContentId(): String {
        return "android-app.heise.de.benachrichtungen.heise-bot"
    }

    private fun getContentGroup() = mapOf(
            "1" to "android-app.fenlenex.de",
            "2" to "benachrichtigungen",
            "3" to "heise-bot",
            "9" to "heise-bot",
            "10" to "sonderseite"
    )
}
