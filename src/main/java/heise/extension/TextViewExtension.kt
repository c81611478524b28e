/*
 * Adds TextView helpers that turn URL spans into themed clickable links, forward text changes to a
 * lambda, tint the first compound drawable together with the text, and put an inline icon before
 * text, in two sizes.
 */
package heise.extension

import android.net.MailTo
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat
import de.fenlenex.android.heiseonlineapp.R
import heise.heiseApp
import heise.utils.SimpleTextWatcher

private fun String.isMailTo() = MailTo.isMailTo(this)

// Replaces URL spans with clickable spans that pass the link to onLinkClick
fun TextView.setHtml(html: Spanned, linkColor: Int = heiseApp.getColorCompat(R.color.accent), onLinkClick: (link: String) -> Unit) {
    // Works on a SpannableStringBuilder copy, so the Spanned that is passed in keeps its own
    // spans.
    with(html.let(::SpannableStringBuilder)) {
        getSpans(0, length, URLSpan::class.java).also { urlSpans ->
            urlSpans.forEach { span ->
                setSpan(object : ClickableSpan() {
                    override fun onClick(view: View) = onLinkClick(span.url)

                    override fun updateDrawState(paint: TextPaint) = paint.run {
                        color = linkColor
                        isUnderlineText = false
                    }
                }, getSpanStart(span), getSpanEnd(span), getSpanFlags(span))

                // Removing the original span leaves only the new span on that range, so clicks go
                // to onLinkClick.
                removeSpan(span)
            }
        }.let { urlSpans ->
            if (urlSpans.isNotEmpty())
                // The movement method is set only when links exist, because clickable spans do not
                // respond to taps without it.
                movementMethod = LinkMovementMethod.getInstance()
        }

        text = SpannedString(this)
    }
}

fun TextView.addOnTextChangedListener(listener: (text: String, start: Int, before: Int, count: Int) -> Unit) = addTextChangedListener(object : SimpleTextWatcher() {
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = listener(text.toString(), start, before, count)
})

fun TextView.setTint(color: Int) {
    // first throws NoSuchElementException when all four compound drawables are null; mutate keeps
    // the tint from reaching other drawables that share the same state.
    compoundDrawables.first {
        it != null
    }.mutate().also {
        DrawableCompat.setTint(it, color)

        setTextColor(color)
    }
}

fun TextView.setTextWithDrawable(text: String, @DrawableRes iconRes: Int) {
    setText(SpannableStringBuilder().also {
        // The ImageSpan covers this single space, so the icon draws in place of that character;
        // the second space separates the icon from the text.
        it.append(" ", ImageSpan(context, iconRes, DynamicDrawableSpan.ALIGN_BASELINE), 0)
        it.append(" ")
        it.append(text)
    })
}

fun TextView.setTextWithHeisePlus(text: String, isHeisePlus: Boolean, isLarge: Boolean = false) {
    when {
        isHeisePlus -> setTextWithDrawable(text, if (isLarge)  R.drawable.ic_article_heise_plus_large else R.drawable.ic_article_heise_plus)
        else -> setText(text)
    }
}
