package heise.utils

import android.view.View

import androidx.viewpager.widget.ViewPager

import kotlin.math.abs

/**
 * Page change animation: the page leaving to the left slides away, the next page comes up
 * from behind, growing and fading in.
 */
class DepthPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        with(page) {
            when {
                position <= -1f || position >= 1f -> alpha = 0f
                position <= 0f -> {
                    alpha = 1f
                    translationX = 0f
                    scaleX = 1f
                    scaleY = 1f
                }
                else -> {
                    alpha = 1f - position
                    // counteract the default slide, so the page stays in place behind the current one
                    translationX = width * -position
                    val scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - abs(position))
                    scaleX = scale
                    scaleY = scale
                }
            }
        }
    }

    private companion object {
        const val MIN_SCALE = 0.75f
    }
}
