package heise.extension

import android.graphics.Bitmap
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import heise.model.Image

const val DENSITY_XHDPI = 2f

/**
 * Sets image image in ImageView using glide.
 *
 * @param imageWidth Width used to pick the image URL. If 0, the view's width is used.
 *
 * @param maxDensity `Float` corresponding to constants like [DENSITY_XHDPI].
 *  Max density that should be loaded from the image. `DENSITY_XHDPI` may be used to cap the loaded size on high density screens.
 *  The view's display metrics will be used by default.
 */
fun ImageView.setImage(image: Image?, imageWidth: Int = 0, maxDensity: Float = resources.displayMetrics.density, transformation: Transformation<Bitmap>? = null) = when {
    image == null -> Unit
    else -> lazy {
        // Scales the requested width to the capped density, e.g. 600 px at density 3 with
        // maxDensity 2 gives 400. It is only evaluated when imageWidth > 0.
        resources.displayMetrics.density.coerceAtMost(maxDensity).let { (imageWidth.toFloat() / resources.displayMetrics.density * it).toInt() }
    }.let {
        when {
            // With no explicit width and no laid-out width yet, the URL waits for the first layout
            // that gives the view a size.
            width != 0 || imageWidth != 0 -> loadImage(transformation, image, imageWidth, it)
            else -> {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        when {
                            measuredWidth > 0 || measuredHeight > 0 -> {
                                // Removed before loading, so each call loads the image only once.
                                viewTreeObserver.removeOnGlobalLayoutListener(this)
                                loadImage(transformation, image, imageWidth, it)
                            }
                            else -> Unit
                        }
                    }
                })
            }
        }
    }
}

private fun ImageView.loadImage(transformation: Transformation<Bitmap>?, image: Image, imageWidth: Int, cappedWidth: Lazy<Int>) {
    // No disk cache is used, and requests time out after 10000 ms.
    Glide.with(context)
            .load(image.getUrl(if (imageWidth > 0) cappedWidth.value else width))
            .apply(RequestOptions().timeout(10000).diskCacheStrategy(DiskCacheStrategy.NONE).also { options ->
                transformation?.let {
                    options.transform(transformation)
                }
            })
            .into(this)
}
