// Stand-in for the integrated-rating-request library (not served): the layout that holds the
// rating request's nudge, rate and feedback parts (the app's layout supplies them).
package net.mediavrog.irr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IrrLayout extends FrameLayout {
    public IrrLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
