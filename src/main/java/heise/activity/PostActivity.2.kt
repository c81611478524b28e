package heise.activity

import android.graphics.Paint
import com.dx.dxloadingbutton.lib.LoadingButton

private fun LoadingButton.setPaintColor(name: String, color: Int) {
    javaClass.getDeclaredField(name).run {
        isAccessible = true
        (get(this@setPaintColor) as Paint).color = color
    }
}

// LoadingButton keeps its colors in private fields, so they are written through reflection.
internal fun LoadingButton.setColor(accentColor: Int) {
    javaClass.getDeclaredField("mColorPrimary").run {
        isAccessible = true
        setInt(this@setColor, accentColor)
    }

    setPaintColor("mPaint", accentColor)
    setPaintColor("mStrokePaint", accentColor)
    setPaintColor("mPathEffectPaint", accentColor)
    setPaintColor("mPathEffectPaint2", accentColor)
}
