/*
 * An action bar for a forum post. setData shows or hides the edit, reply, quote, report and rating
 * buttons according to the post's ForumInteractions, the login state, and the rating stored in the
 * app. Each enabled click passes the action, its URL and the post to the single listener. A null
 * interactions value hides the whole bar. Every setData call rewrites visibilities, icons and
 * listeners, so no earlier state carries over.
 */
package heise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ViewPostInteractionBinding
import heise.HOApplication
import heise.heiseApp
import heise.model.ForumInteraction
import heise.model.ForumInteractions
import heise.model.ForumPost

class PostInteractionView: FrameLayout {

    private lateinit var binding: ViewPostInteractionBinding

    private var onInteractionClick: ((interaction: ForumInteraction, url: String?, post: ForumPost)->Unit)? = null

    constructor(context: Context) : super(context) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).also {
            binding = ViewPostInteractionBinding.inflate(it,this)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).also {
            binding = ViewPostInteractionBinding.inflate(it,this)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :super(context, attrs, defStyleAttr) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).also {
            binding = ViewPostInteractionBinding.inflate(it,this)
        }
    }

    fun setOnInteractionClickListener(listener: (interaction: ForumInteraction, url: String?, post: ForumPost)->Unit) {
        onInteractionClick = listener
    }

    fun setData(post: ForumPost, interactions: ForumInteractions?) {
        // Visibility is set before the null return, so a null after an earlier non-null call still
        // hides the bar.
        visibility = if(interactions != null) View.VISIBLE else View.GONE
        interactions ?: return
        binding.editButton.visibility = if(interactions.edit != null) View.VISIBLE else View.GONE
        binding.editButton.setOnClickListener { invokeListener(ForumInteraction.ACTION_EDIT, interactions.edit, post) }
        binding.replyButton.visibility = if(interactions.reply != null) View.VISIBLE else View.GONE
        binding.replyButton.setOnClickListener { invokeListener(ForumInteraction.ACTION_REPLY, interactions.reply, post) }
        // Quote has no URL of its own and sends the reply URL, so it shows and hides together with
        // reply.
        binding.quoteButton.visibility = if(interactions.reply != null) View.VISIBLE else View.GONE
        binding.quoteButton.setOnClickListener { invokeListener(ForumInteraction.ACTION_QUOTE, interactions.reply, post) }
        // Report's visibility is never changed here, and it sends a fixed URL argument instead of
        // one taken from interactions.
        binding.reportButton.setOnClickListener { invokeListener(ForumInteraction.ACTION_REPORT, "", post) }
        // The button hides while interactions are empty, or when the user is logged in and
        // rateNegative is null or empty. For example, a logged-in user with no URL gets GONE,
        // while a logged-out user with no URL still gets VISIBLE.
        binding.rateNegativeButton.visibility = if(interactions.isEmpty() || (heiseApp.isLoggedIn && interactions.rateNegative.isNullOrEmpty())) View.GONE else View.VISIBLE
        binding.rateNegativeButton.setImageResource(R.drawable.ic_rate_negative)
        // The icon is reset and the listener cleared to a no-op, so a rated post keeps inert
        // buttons. Only the else branch below wires real rating clicks.
        binding.rateNegativeButton.setOnClickListener {  }
        binding.ratePositiveButton.visibility = if(interactions.isEmpty() || (heiseApp.isLoggedIn && interactions.ratePositive.isNullOrEmpty())) View.GONE else View.VISIBLE
        binding.ratePositiveButton.setImageResource(R.drawable.ic_rate_positive)
        binding.ratePositiveButton.setOnClickListener {  }
        // The progress indicator shows under the same empty condition that hides both rating
        // buttons.
        binding.progress.visibility = if(interactions.isEmpty()) View.VISIBLE else View.GONE
        // A stored NEGATIVE or POSITIVE rating swaps that button to its filled icon and leaves
        // both buttons inert. Any other result wires both rating clicks.
        when(heiseApp.getPostRating(post.id)) {
            HOApplication.Rating.NEGATIVE -> binding.rateNegativeButton.setImageResource(R.drawable.ic_rate_negative_full)
            HOApplication.Rating.POSITIVE -> binding.ratePositiveButton.setImageResource(R.drawable.ic_rate_positive_full)
            else -> {
                binding.rateNegativeButton.setOnClickListener { invokeListener(ForumInteraction.ACTION_RATE_NEGATIVE, interactions.rateNegative, post) }
                binding.ratePositiveButton.setOnClickListener { invokeListener(ForumInteraction.ACTION_RATE_POSITIVE, interactions.ratePositive, post) }
            }
        }
    }



    private fun invokeListener(action: ForumInteraction, url: String?, post: ForumPost) {
        onInteractionClick?.invoke(action, url, post)
    }
}
