package heise.adapter

import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat

internal fun TextView.setOnSingleTapListener(onSingleTap: () -> Unit) {
    val detector = GestureDetectorCompat(
        context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onSingleTap.invoke()
                return false
            }
        }
    )
    setOnTouchListener { _, event ->
        detector.onTouchEvent(event)
        false
    }
}
