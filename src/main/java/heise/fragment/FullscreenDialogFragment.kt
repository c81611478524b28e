package heise.fragment

import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** A dialog that fills the whole screen */
class FullscreenDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }
}
