/*
 * Gives a FrameLayout the theme's selectableItemBackground drawable, as foreground or as
 * background, by resolving that attribute through the context's theme into a drawable resource id.
 */
package heise.extension

import android.util.TypedValue
import android.widget.FrameLayout

fun FrameLayout.setForegroundSelectable() {
    val typedValue = TypedValue().also {
        // Passing true resolves references, so resourceId names the final drawable.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, it, true)
    }

    foreground = context.getDrawableCompat(typedValue.resourceId)
}

fun FrameLayout.setBackgroundSelectable() {
    val typedValue = TypedValue().also {
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, it, true)
    }

    background = context.getDrawableCompat(typedValue.resourceId)

}
