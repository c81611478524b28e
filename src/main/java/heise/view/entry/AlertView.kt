package heise.view.entry

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import de.fenlenex.android.heiseonlineapp.databinding.ViewAlertBinding

import heise.extension.setTextWithHeisePlus
import heise.model.StreamEntry

/**
 * One entry of an alert stream: its title beside the alert icon.
 * The card background is set by [heise.view.AlertStreamLayout].
 */
class AlertView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SingleEntryView(context, attrs, defStyleAttr) {

    private val binding = ViewAlertBinding.inflate(LayoutInflater.from(context), this)

    override fun setEntry(entries: List<StreamEntry>, index: Int) {
        super.setEntry(entries, index)
        val entry = entry ?: return

        binding.title.setTextWithHeisePlus(entry.title, entry.isHeisePlus)

        updateReadState()
    }
}
