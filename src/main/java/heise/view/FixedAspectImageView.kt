package heise.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose height follows its width: height = width / [aspectRatio].
 * With no ratio set (0) it measures like a plain image view.
 */
class FixedAspectImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    var aspectRatio = 0f
        @JvmName("updateAspectRatio")
        set(value) {
            if (field == value) return
            field = value
            requestLayout()
        }

    /** Same as setting [aspectRatio] */
    fun setAspectRatio(ratio: Float) {
        aspectRatio = ratio
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (aspectRatio <= 0f) return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, (width / aspectRatio).toInt())
    }
}
