/*
 * Builds divider-separated text in a SpannableStringBuilder, adding the divider only when text
 * already exists so none precedes the first item.
 */
package heise.extension

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.annotation.StringRes
import de.fenlenex.android.heiseonlineapp.R
import heise.heiseApp

fun SpannableStringBuilder.tryAppend(value: String?, divider: String = "| ") = apply {
    when {
        !value.isNullOrEmpty() -> {
            if (isNotEmpty()) {
                append(divider)
            }
            append(value)
        }
    }
}

fun SpannableStringBuilder.conditionalAppend(value: Boolean, @StringRes text: Int, color: Int = R.color.text, divider: String = "| ") = apply {
    when {
        value -> {
            if (isNotEmpty()) {
                append(divider)
            }
            // Records where the new text starts so the color span covers only it, not the divider.
            val index = length
            append(heiseApp.getText(text))
            // color is a color resource id, resolved through heiseApp.
            setSpan(ForegroundColorSpan(heiseApp.getColorCompat(color)), index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
