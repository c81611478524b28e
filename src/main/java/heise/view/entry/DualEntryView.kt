/*
 * Shows two stream entries side by side as a pair of cards. The cards stay blank until setEntries
 * supplies a list and two indices into it. Taps and long presses on a card pass the whole list and
 * that card's index to the callbacks. Kickers, images and footer info are shown on both cards or
 * on neither. While attached to a window the view is registered with EventBus, so an
 * OnArticleVisited event for either shown entry refreshes the read-state dimming.
 */
package heise.view.entry

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.children

import de.fenlenex.android.heiseonlineapp.databinding.ViewDualEntryBinding

import heise.extension.DENSITY_XHDPI
import heise.extension.contentWidth
import heise.extension.setImage
import heise.extension.setTextWithHeisePlus
import heise.model.StreamEntry
import heise.utils.OnArticleVisited

import kotlin.math.min

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses only decide whether images are shown. Each constructor inflates the binding into this
 * view and wires the same four listeners.
 */
abstract class DualEntryView : ConstraintLayout, OnEntryClick, OnEntryLongClick {

    private lateinit var binding: ViewDualEntryBinding
    /**
     * Stays null until setEntries runs. Until then clicks do nothing and long clicks return false,
     * so the press is not consumed.
     */
    private var entries: List<StreamEntry>? = null
    private var leftIndex = 0
    private var rightIndex = 0
    /**
     * The indices must lie within the list, because get throws on an out-of-range index.
     */
    private val leftEntry get() = entries?.get(leftIndex)
    private val rightEntry get() = entries?.get(rightIndex)
    protected abstract val showImages: Boolean

    /**
     * The callbacks receive the full list and an index rather than a single entry.
     */
    override var onEntryClick: ((entries: List<StreamEntry>, tappedEntryIndex: Int) -> Unit)? = null
    override var onEntryLongClick: ((entries: List<StreamEntry>, longClickedEntryIndex: Int) -> Unit)? = null

    constructor(context: Context) : super(context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewDualEntryBinding.inflate(inflater, this)

        binding.leftCard.setOnClickListener {
            entries?.let { onEntryClick?.invoke(it, leftIndex) }
        }
        // The long press counts as handled whenever entries is set, even if no callback is
        // assigned.
        binding.leftCard.setOnLongClickListener {
            entries?.let { onEntryLongClick?.invoke(it, leftIndex) }
            entries != null
        }
        binding.rightCard.setOnClickListener {
            entries?.let { onEntryClick?.invoke(it, rightIndex) }
        }
        binding.rightCard.setOnLongClickListener {
            entries?.let { onEntryLongClick?.invoke(it, rightIndex) }
            entries != null
        }
    }

    /**
     * Same setup as the context-only constructor, used when the view comes from attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewDualEntryBinding.inflate(inflater, this)

        binding.leftCard.setOnClickListener {
            entries?.let { onEntryClick?.invoke(it, leftIndex) }
        }
        binding.leftCard.setOnLongClickListener {
            entries?.let { onEntryLongClick?.invoke(it, leftIndex) }
            entries != null
        }
        binding.rightCard.setOnClickListener {
            entries?.let { onEntryClick?.invoke(it, rightIndex) }
        }
        binding.rightCard.setOnLongClickListener {
            entries?.let { onEntryLongClick?.invoke(it, rightIndex) }
            entries != null
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewDualEntryBinding.inflate(inflater, this)

        binding.leftCard.setOnClickListener {
            entries?.let { onEntryClick?.invoke(it, leftIndex) }
        }
        binding.leftCard.setOnLongClickListener {
            entries?.let { onEntryLongClick?.invoke(it, leftIndex) }
            entries != null
        }
        binding.rightCard.setOnClickListener {
            entries?.let { onEntryClick?.invoke(it, rightIndex) }
        }
        binding.rightCard.setOnLongClickListener {
            entries?.let { onEntryLongClick?.invoke(it, rightIndex) }
            entries != null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering only while attached keeps detached views from receiving events. The
        // registration is undone in onDetachedFromWindow.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    fun setEntries(entries: List<StreamEntry>, leftIndex: Int, rightIndex: Int) {
        this.entries = entries
        this.leftIndex = leftIndex
        this.rightIndex = rightIndex

        // Both getters read from the list just assigned, so nothing is bound unless both entries
        // resolve.
        if (leftEntry != null && rightEntry != null) {
            binding.leftTitle.setTextWithHeisePlus(leftEntry!!.title, leftEntry!!.isHeisePlus)
            binding.rightTitle.setTextWithHeisePlus(rightEntry!!.title, rightEntry!!.isHeisePlus)
            // A null lead becomes empty text, which clears any text from an earlier binding.
            binding.leftLead.text = leftEntry!!.text ?: ""
            binding.rightLead.text = rightEntry!!.text ?: ""
            setKickers(leftEntry!!, rightEntry!!)
            setImages(leftEntry!!, rightEntry!!)
            setInfo(leftEntry!!, rightEntry!!)
            // Dimming is applied on every bind, so a re-bound view reflects the new entries' read
            // state.
            updateReadState()
        }
    }

    private fun setKickers(leftEntry: StreamEntry, rightEntry: StreamEntry) {
        // Kickers appear only as a pair. For example, a left kicker "News" with a blank right
        // kicker hides both.
        if (isKickerVisible(leftEntry, rightEntry)) {
            binding.leftKicker.visibility = View.VISIBLE
            binding.rightKicker.visibility = View.VISIBLE
            binding.leftKicker.text = leftEntry.combinedKicker
            binding.rightKicker.text = rightEntry.combinedKicker
        } else {
            binding.leftKicker.visibility = View.GONE
            binding.rightKicker.visibility = View.GONE
        }
    }

    private fun isKickerVisible(leftEntry: StreamEntry, rightEntry: StreamEntry): Boolean {
        return !(leftEntry.combinedKicker.isNullOrBlank()
                || rightEntry.combinedKicker.isNullOrBlank())
    }

    private fun setImages(leftEntry: StreamEntry, rightEntry: StreamEntry) {
        val imageAspectRatio = getImageAspectRatio(leftEntry, rightEntry)
        // A ratio of 0 means one of the images is missing. In that case both images are hidden,
        // even when showImages is true.
        if (showImages && imageAspectRatio > 0) {
            binding.leftImage.visibility = View.VISIBLE
            binding.rightImage.visibility = View.VISIBLE
            binding.leftImage.aspectRatio = imageAspectRatio
            binding.rightImage.aspectRatio = imageAspectRatio
            // Each image is requested at half the content width, since the two cards share it.
            binding.leftImage.setImage(leftEntry.image, contentWidth / 2, DENSITY_XHDPI)
            binding.rightImage.setImage(rightEntry.image, contentWidth / 2, DENSITY_XHDPI)
        } else {
            binding.leftImage.visibility = View.GONE
            binding.rightImage.visibility = View.GONE
        }
    }

    private fun getImageAspectRatio(leftEntry: StreamEntry, rightEntry: StreamEntry): Float {
        if (leftEntry.image == null || rightEntry.image == null) {
            return 0f
        }
        // Both images get the smaller ratio. For example, ratios 1.5 and 1.78 give 1.5 for both,
        // so they match at equal widths.
        return min(leftEntry.image!!.ratio, rightEntry.image!!.ratio)
    }

    private fun setInfo(leftEntry: StreamEntry, rightEntry: StreamEntry) {
        // If either entry has additional info, both footers show info. This keeps the two footers
        // consistent.
        binding.leftFooterInfo.setEntry(leftEntry, isInfoVisible(leftEntry, rightEntry))
        binding.rightFooterInfo.setEntry(rightEntry, isInfoVisible(leftEntry, rightEntry))
    }

    private fun isInfoVisible(leftEntry: StreamEntry, rightEntry: StreamEntry): Boolean {
        return leftEntry.hasAdditionalInfo() || rightEntry.hasAdditionalInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnArticleVisited) {
        if (containsArticle(event.articleId)) {
            updateReadState()
        }
    }

    /**
     * While entries is null both sides compare null with a non-null id, so this returns false.
     */
    private fun containsArticle(articleId: String) =
        leftEntry?.id == articleId || rightEntry?.id == articleId

    // Dims the children referenced by the group once its entry has been read
    private fun ViewGroup.adjustAlpha(
        streamEntry: StreamEntry?,
        group: Group
    ) {
        // Only direct children whose id is listed in the group are changed. A read entry gets 0.5;
        // an unread or null entry gets 1, which also resets views dimmed by an earlier binding.
        children.filter {
            group.referencedIds.contains(it.id)
        }.forEach {
            it.alpha = when (streamEntry != null && streamEntry.isRead) {
                true -> 0.5f
                false -> 1f
            }
        }
    }

    /**
     * Called from setEntries and from onEvent. Each side is dimmed independently through its own
     * group.
     */
    private fun updateReadState() {
        this.adjustAlpha(leftEntry, binding.leftGroup)
        this.adjustAlpha(rightEntry, binding.rightGroup)
    }
}
