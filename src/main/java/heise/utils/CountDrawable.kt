/*
 * Draws a count badge as a rounded rectangle with a light border and centred bold text. setupBadge
 * stores the count and fill colour and then invalidates, and draw sizes the box from the measured
 * bounds of a placeholder string, so small counts share one width. A count of zero draws nothing.
 * Alpha and colour filters are ignored.
 */
package heise.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import de.fenlenex.android.heiseonlineapp.R
import heise.extension.dip
import heise.extension.getColorCompat

class CountDrawable(context: Context) : Drawable() {

    companion object {
        private const val TEXT_SIZE = 8f
        private const val PADDING = 3f
        private const val RIGHT_OFFSET = 4f
        private const val TOP_OFFSET = -4f
        private const val BORDER_WIDTH = 1f
        private const val CORNER_RADIUS = 2f
    }

    private var count: Int = 0
    private val badgePaint: Paint
    private val badgeBorderPaint: Paint
    private val textPaint: Paint
    /**
     * These sizes are converted from dip once, at construction, using the context's display
     * metrics.
     */
    private val padding: Float = context.dip(PADDING).toFloat()
    private val borderWidth: Float = context.dip(BORDER_WIDTH).toFloat()
    private val cornerRadius: Float = context.dip(CORNER_RADIUS).toFloat()
    private val textRect = Rect()
    /**
     * The measured text bounds of this placeholder set the badge size; it stays empty until
     * setupBadge runs.
     */
    private var boundsDummy: String = ""

    init {
        badgePaint = Paint().apply {
            color = context.getColorCompat(R.color.primary)
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        badgeBorderPaint = Paint().apply {
            color = context.getColorCompat(R.color.text_light)
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        textPaint = Paint().apply {
            color = context.getColorCompat(R.color.text_light)
            textScaleX = 0.9f
            typeface = Typeface.DEFAULT_BOLD
            textSize = context.dip(TEXT_SIZE).toFloat()
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
    }

    fun setupBadge(count: Int, backgroundColor: Int) {
        this.count = count

        // create dummy bound string to make badges the same size for different counter values
        boundsDummy = if (count < 10) "00" else count.toString()

        badgePaint.color = backgroundColor
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // Only zero hides the badge; any other value, including a negative one, is drawn.
        if (count == 0) return

        // RIGHT_OFFSET and TOP_OFFSET are used as raw pixels, unlike padding and border, so the
        // badge reaches 4 px past the right edge of the bounds and starts at y = -4, whatever
        // bounds.top is.
        val right = bounds.right + RIGHT_OFFSET
        textPaint.getTextBounds(boundsDummy, 0, boundsDummy.length, textRect)

        // Padding is added on both sides; for example, text bounds of 10 by 8 with a padding of 6
        // give a 22 by 20 badge whose left edge is right minus 22.
        val w = (textRect.right - textRect.left).toFloat() + 2 * padding
        val h = (textRect.bottom - textRect.top).toFloat() + 2 * padding
        val left = right - w
        val top = TOP_OFFSET
        val bottom = top + h

        // draw bubble and border
        canvas.drawRoundRect(
            left,
            top,
            right,
            bottom,
            cornerRadius,
            cornerRadius,
            badgeBorderPaint
        )
        // The fill is inset by borderWidth on every side, so the first rectangle shows only as a
        // border ring of that width.
        canvas.drawRoundRect(
            left + borderWidth,
            top + borderWidth,
            right - borderWidth,
            bottom - borderWidth,
            cornerRadius,
            cornerRadius,
            badgePaint
        )

        // draw text (the dummy bounds are used to only adjust the position in case width changes)
        canvas.drawText(count.toString(), right - w / 2, bottom - padding, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        // We don't support transparency
    }

    override fun setColorFilter(cf: ColorFilter?) {
        // We don't support color filters
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.UNKNOWN
}
