/*
 * Shows a consent message as a NativeMessage subclass that inflates its own layout and hands its
 * reject-all button to the base class through the inherited rejectAll field. setAttributes reveals
 * the buttons matching the message's actions and fills two optional texts from custom fields.
 * setCallBacks sends reject-all to the consent library and the privacy-manager button to an
 * outside listener. Both methods read the lateinit binding, so init must run first.
 */
package heise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib
import com.sourcepoint.gdpr_cmplibrary.NativeMessage
import com.sourcepoint.gdpr_cmplibrary.NativeMessageAttrs
import de.fenlenex.android.heiseonlineapp.databinding.ViewManageConsentBinding

class ManageConsentView : NativeMessage {
    private lateinit var binding: ViewManageConsentBinding
    private var onShowPmClick: (() -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun init() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as parent attaches the layout as this view's children, and rejectAll must
        // be set here because setCallBacks hands it to setOnclickAction.
        binding = ViewManageConsentBinding.inflate(inflater, this)
        rejectAll = binding.rejectAllButton
    }

    override fun setCallBacks(consentLib: GDPRConsentLib?) {
        setOnclickAction(rejectAll, consentLib)
        // The listener is read at click time, so setOnPrivacyManagerClickListener may be called
        // before or after this.
        binding.showPmButton.setOnClickListener { onShowPmClick?.invoke() }
    }

    override fun setAttributes(attrs: NativeMessageAttrs) {
        attrs.actions.forEach { action ->
            findActionButton(action.choiceType)
                ?.let { setChildAttributes(it, action) }
        }
        binding.rejectAllMessage.setMessage(attrs.customFields["rejectAllMessage"])
        binding.showPmMessage.setMessage(attrs.customFields["showPmMessage"])
    }

    override fun setChildAttributes(view: ActionButton, attr: NativeMessageAttrs.Action) {
        view.button.apply {
            visibility = VISIBLE
        }
        view.choiceId = attr.choiceId
        view.choiceType = attr.choiceType
    }

    private fun TextView.setMessage(message: String?) {
        message?.let {
            visibility = VISIBLE
            text = it
        }
    }

    fun setOnPrivacyManagerClickListener(listener: () -> Unit) {
        onShowPmClick = listener
    }
}
