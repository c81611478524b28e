/*
 * Fills the inflated info row from a ContentPage and hides the whole view when the page has
 * neither a date nor a reading duration.
 */
package heise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ViewArticleInfoBinding
import heise.extension.getString
import heise.model.ContentPage

/**
 * Shows the release date and reading duration of the article
 */
class ArticleInfoView : RelativeLayout {
    private lateinit var binding : ViewArticleInfoBinding

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initBinding()
    }

    private fun initBinding() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.binding = ViewArticleInfoBinding.inflate(inflater, this)
    }

    fun setArticle(article: ContentPage) {
        this.visibility = if (article.date == null && article.readingDuration == null) View.GONE else View.VISIBLE
        // Returning early leaves the child views showing whatever a previous article set, but they
        // stay hidden because this view is gone.
        if (this.visibility == View.GONE) return

        binding.date.text = if (article.date == null) "" else article.formattedDate
        binding.date.visibility = if (article.date == null) View.GONE else View.VISIBLE

        // The text is always formatted from readingDurationMinutes, even when readingDuration is
        // null. Only the visibility on the next line depends on readingDuration.
        binding.readingDuration.text = getString(R.string.reading_duration, article.readingDurationMinutes)
        // INVISIBLE keeps the space of the reading duration in the layout, unlike the date, which
        // is removed with GONE.
        binding.readingDuration.visibility = if (article.readingDuration == null) View.INVISIBLE else View.VISIBLE
    }
}
