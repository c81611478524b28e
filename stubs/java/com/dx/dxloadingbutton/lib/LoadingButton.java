// Stand-in for the DxLoadingButton library (not served): a rounded button that shows a loading
// ring, then a tick (success) or the button again (failure); either end calls the end action.
package com.dx.dxloadingbutton.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class LoadingButton extends View {
    public interface AnimationEndAction { void onAnimationEnd(AnimationType type); }

    private static final int IDLE = 0, LOADING = 1, SUCCESSFUL = 2;
    // colours in fields of these names (the app sets them by reflection)
    private int mColorPrimary = Color.rgb(0x30, 0x3f, 0x9f);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG), mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            mPathEffectPaint = new Paint(Paint.ANTI_ALIAS_FLAG), mPathEffectPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG),
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private final String text;
    private int state = IDLE;
    private AnimationEndAction animationEndAction;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = a.getText(0) == null ? "" : a.getText(0).toString();
        a.recycle();
        for (Paint p : new Paint[]{mPaint, mStrokePaint, mPathEffectPaint, mPathEffectPaint2}) {
            p.setColor(mColorPrimary);
            p.setStyle(p == mPaint ? Paint.Style.FILL : Paint.Style.STROKE);
            p.setStrokeWidth(3 * dp);
        }
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * dp);
        setClickable(true);
    }

    public void setAnimationEndAction(AnimationEndAction action) { animationEndAction = action; }
    public void startLoading() { setState(LOADING, null); }
    public void loadingSuccessful() { setState(SUCCESSFUL, AnimationType.SUCCESSFUL); }
    public void loadingFailed() { setState(IDLE, AnimationType.FAILED); }

    private void setState(int state, AnimationType end) {
        this.state = state;
        invalidate();
        // the end action runs after the caller's own work, as at the end of an animation
        if (end != null) new Handler(Looper.getMainLooper()).post(() -> {
            if (animationEndAction != null) animationEndAction.onAnimationEnd(end);
        });
    }

    @Override
    public boolean performClick() { return state == IDLE && super.performClick(); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int h = (int) (48 * dp);
        setMeasuredDimension(resolveSize((int) textPaint.measureText(text) + 2 * h, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), x = w / 2, y = h / 2, r = h / 2 - 3 * dp;
        if (state == IDLE) {
            canvas.drawRoundRect(0, 0, w, h, y, y, mPaint);
            canvas.drawText(text, x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        } else if (state == LOADING) {
            // The ring is drawn as a fixed three-quarter arc and stays still until the state
            // changes, unlike the library, whose loading ring animates.
            canvas.drawArc(x - r, y - r, x + r, y + r, -90, 270, false, mStrokePaint);
        } else {
            canvas.drawCircle(x, y, r, mStrokePaint);
            canvas.drawLines(new float[]{x - r / 2, y, x - r / 8, y + r / 3, x - r / 8, y + r / 3, x + r / 2, y - r / 3}, mPathEffectPaint);
        }
    }
}
