package heise.extension

import android.util.TypedValue
import android.widget.FrameLayout

fun FrameLayout.setForegroundSelectable() {
    val attributeResourceId = TypedValue().also {
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, it, true)
    }

    foreground = context.getDrawableCompat(attributeResourceId.resourceId)
}

fun FrameLayout.setBackgroundSelectable() {
    val attributeResourceId = TypedValue().also {
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, it, true)
    }

    background = context.getDrawableCompat(attributeResourceId.resourceId)

}
