/*
 * Draws a rating between -1 and 1 as a horizontal bar. A filled rectangle grows from the
 * horizontal centre, to the right for positive values and to the left for negative ones. It sits
 * over evenly spaced vertical interval lines, with a centre line drawn on top. Colours and sizes
 * come from resources, and styled attributes read in init can override the two fill colours.
 * Setting rating redraws the view; onDraw paints the background colour and then stops early when
 * rating is null.
 */
package heise.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import de.fenlenex.android.heiseonlineapp.R
import heise.extension.dimen
import heise.extension.getColorCompat
import kotlin.math.abs

class RatingView : View {
    var rating: Float? = null
        set(value) {
            // Out-of-range values become null rather than being clamped, so 1.5 hides the bar and
            // the interval lines entirely.
            field = value?.takeIf { it in (-1.0f..1.0f) }
            invalidate()
        }

    private val minViewWidth: Int = context.dimen(R.dimen.rating_view_min_width)
    private val minViewHeight: Int = context.dimen(R.dimen.rating_view_min_height)
    private val lineWidth = context.dimen(R.dimen.rating_view_line_width)
    private val positiveColor = context.getColorCompat(R.color.rating_positive)
    private val negativeColor = context.getColorCompat(R.color.rating_negative)
    private val lineColor = context.getColorCompat(R.color.rating_line)
    private val middleLineColor = context.getColorCompat(R.color.rating_middle_line)
    /**
     * Property initializers run before any constructor body calls init, so these paints already
     * exist when init overrides their colours.
     */
    private val positivePaint = createPaint(positiveColor, Paint.Style.FILL)
    private val negativePaint = createPaint(negativeColor, Paint.Style.FILL)
    private val linePaint = createPaint(lineColor, Paint.Style.STROKE, lineWidth.toFloat())
    private val middleLinePaint = createPaint(
        middleLineColor,
        Paint.Style.STROKE,
        lineWidth.toFloat()
    )

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.RatingView).apply {
            // When the attribute is not set, the resource colour read above is kept.
            positivePaint.color = getColor(R.styleable.RatingView_positive_color, positiveColor)
            negativePaint.color = getColor(R.styleable.RatingView_negative_color, negativeColor)
            // recycle comes after both reads because the TypedArray must not be read once it is
            // recycled.
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The requested size is the minimum plus padding; resolveSizeAndState uses an exact spec
        // as given and caps the request at an at-most limit.
        val measuredWidth = View.resolveSizeAndState(
            minViewWidth + paddingLeft + paddingRight,
            widthMeasureSpec,
            0
        )
        val measuredHeight = View.resolveSizeAndState(
            minViewHeight + paddingBottom + paddingTop,
            heightMeasureSpec,
            0
        )
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        clearCanvas(canvas)

        // With no rating, only the background is painted.
        val rating = rating ?: return

        // The order sets the layering: the bar covers the interval lines, and the middle line
        // stays visible over the bar.
        drawIntervalLines(canvas)
        drawRectangle(canvas, rating)
        drawMiddleLine(canvas)
    }

    private fun drawIntervalLines(canvas: Canvas) {
        // Lines start half a stroke inside the left padding and the stroke width is taken off the
        // span, so the outer strokes stay within the usable width. For example, with a usable
        // width of 210 and a lineWidth of 10, the interval is 20 and lines sit at paddingLeft+5,
        // +25, … +205.
        val intervalWidth = (getFullUsableWidth() - lineWidth) / INTERVAL_COUNT.toFloat()
        val lineStartX = paddingLeft + lineWidth / 2.0f
        val lineStartY = paddingTop.toFloat()
        val lineEndY = (height - paddingBottom).toFloat()

        (0..INTERVAL_COUNT).map { it * intervalWidth + lineStartX }.forEach { lineX ->
            // draw vertical lines to show intervals
            canvas.drawLine(lineX, lineStartY, lineX, lineEndY, linePaint)
        }
    }

    private fun drawRectangle(canvas: Canvas, rating: Float) {
        // A magnitude of 1 fills half the usable width. For example, a width of 200 and a rating
        // of -0.25 give a bar 25 px to the left of centre.
        val ratingWidth = getFullUsableWidth() / 2.0f * abs(rating)
        val middleX = getMiddleX()

        // A rating of exactly 0 draws no rectangle.
        when {
            rating > 0 -> {
                // draw positive area starting from the middle line to the right
                canvas.drawRect(
                    middleX, paddingTop.toFloat(),
                    middleX + ratingWidth, height.toFloat() - paddingBottom,
                    positivePaint
                )
            }
            rating < 0 -> {
                // draw negative area starting from the middle line to the left
                canvas.drawRect(
                    middleX - ratingWidth, paddingTop.toFloat(),
                    middleX, height.toFloat() - paddingBottom,
                    negativePaint
                )
            }

        }
    }

    private fun drawMiddleLine(canvas: Canvas) {
        canvas.drawLine(
            getMiddleX(), paddingTop.toFloat(),
            getMiddleX(), (height - paddingBottom).toFloat(),
            middleLinePaint
        )
    }

    /**
     * Only a ColorDrawable background is repainted here; other background types are skipped.
     */
    private fun clearCanvas(canvas: Canvas) {
        (background as? ColorDrawable)?.let { backgroundColor ->
            canvas.drawColor(backgroundColor.color)
        }
    }

    private fun getFullUsableWidth(): Int {
        return width - paddingLeft - paddingRight
    }

    /**
     * Shared by the bar and the middle line, so both start from the same x.
     */
    private fun getMiddleX(): Float {
        return paddingLeft + getFullUsableWidth() / 2.0f
    }

    private fun createPaint(color: Int, style: Paint.Style, strokeWidth: Float = 0f): Paint {
        return Paint().apply {
            this.color = color
            this.style = style
            this.strokeWidth = strokeWidth
        }
    }

    companion object {
        /**
         * Ten intervals give eleven lines, because the range 0..INTERVAL_COUNT includes both ends.
         */
        private const val INTERVAL_COUNT = 10
    }
}
