// Stand-in for the Outbrain SDK (not served): the frame whose visibility the SDK would measure.
package com.outbrain.OBSDK.Viewability;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class OBFrameLayout extends FrameLayout {
    public OBFrameLayout(Context context) { super(context); }
    public OBFrameLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
