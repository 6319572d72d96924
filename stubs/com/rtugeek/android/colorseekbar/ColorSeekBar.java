/*
 * Small replacement for the ColorSeekBar library, which no registry here serves: a colour bar over
 * the colours of an array resource, with an opacity bar below it when asked for. A touch or drag on
 * a bar moves that bar's position; getColor gives the colour at the position with its opacity.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public interface OnInitDoneListener {
        void done();
    }

    /** The opacity bar runs from 0, opaque, to 255, clear. */
    private static final int MAX_ALPHA_POSITION = 255;

    private int[] colorSeeds = {Color.BLACK, Color.WHITE};
    private int maxPosition = 100;
    private int colorBarPosition;
    private int alphaBarPosition;
    private boolean showAlphaBar;
    private float thumbHeight;
    private float barHeight;
    /** Which bar the current touch moves: 0 the colour bar, 1 the opacity bar. */
    private int touchedBar;
    private boolean initDone;
    private OnColorChangeListener onColorChangeListener;
    private OnInitDoneListener onInitDoneListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSeekBar(Context context, AttributeSet attrs) {
        // This stub reads none of the view's own XML attributes. The real library can take
        // settings such as its colour seeds, max position and opacity bar from the layout. Here
        // they keep their defaults (black to white, 100, no opacity bar) until the setters are
        // called in code.
        super(context, attrs);
        setThumbHeight(20);
        setBarHeight(10);
    }

    public void setColorSeeds(int arrayResId) {
        TypedArray array = getResources().obtainTypedArray(arrayResId);
        colorSeeds = new int[array.length()];
        for (int i = 0; i < colorSeeds.length; i++) {
            colorSeeds[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        invalidate();
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        colorBarPosition = Math.min(colorBarPosition, maxPosition);
        invalidate();
    }

    public void setShowAlphaBar(boolean show) {
        showAlphaBar = show;
        requestLayout();
        invalidate();
    }

    /** Heights are in dp. */
    public void setThumbHeight(float dp) {
        thumbHeight = dp * getResources().getDisplayMetrics().density;
        requestLayout();
    }

    public void setBarHeight(float dp) {
        barHeight = dp * getResources().getDisplayMetrics().density;
        requestLayout();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    public void setOnInitDoneListener(OnInitDoneListener listener) {
        onInitDoneListener = listener;
    }

    /** The colour at the colour bar's position, with the opacity bar's opacity. */
    public int getColor() {
        float along = maxPosition == 0 ? 0 : colorBarPosition * (colorSeeds.length - 1) / (float) maxPosition;
        int from = Math.min((int) along, colorSeeds.length - 1);
        int to = Math.min(from + 1, colorSeeds.length - 1);
        float part = along - from;
        int alpha = showAlphaBar ? MAX_ALPHA_POSITION - alphaBarPosition : 255;
        return Color.argb(alpha,
                mix(Color.red(colorSeeds[from]), Color.red(colorSeeds[to]), part),
                mix(Color.green(colorSeeds[from]), Color.green(colorSeeds[to]), part),
                mix(Color.blue(colorSeeds[from]), Color.blue(colorSeeds[to]), part));
    }

    private static int mix(int from, int to, float part) {
        return Math.round(from + (to - from) * part);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int bars = showAlphaBar ? 2 : 1;
        int height = (int) (bars * thumbHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!initDone) {
            initDone = true;
            if (onInitDoneListener != null) {
                onInitDoneListener.done();
            }
        }
    }

    private float barLeft() {
        return getPaddingLeft() + thumbHeight / 2;
    }

    private float barWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - thumbHeight / 2 - barLeft());
    }

    private float barCenterY(int bar) {
        return getPaddingTop() + thumbHeight * bar + thumbHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = barLeft();
        float right = left + barWidth();
        int color = getColor();
        int opaque = color | 0xFF000000;
        paint.setShader(new LinearGradient(left, 0, right, 0, colorSeeds, null, Shader.TileMode.CLAMP));
        drawBar(canvas, 0, left, right);
        paint.setShader(null);
        drawThumb(canvas, 0, left + barWidth() * colorBarPosition / Math.max(1, maxPosition), opaque);
        if (showAlphaBar) {
            paint.setShader(new LinearGradient(left, 0, right, 0, opaque, opaque & 0x00FFFFFF, Shader.TileMode.CLAMP));
            drawBar(canvas, 1, left, right);
            paint.setShader(null);
            drawThumb(canvas, 1, left + barWidth() * alphaBarPosition / MAX_ALPHA_POSITION, color);
        }
    }

    private void drawBar(Canvas canvas, int bar, float left, float right) {
        float y = barCenterY(bar);
        canvas.drawRoundRect(new RectF(left, y - barHeight / 2, right, y + barHeight / 2), barHeight / 2, barHeight / 2, paint);
    }

    private void drawThumb(Canvas canvas, int bar, float x, int color) {
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, barCenterY(bar), thumbHeight / 2, paint);
        paint.setColor(color);
        canvas.drawCircle(x, barCenterY(bar), thumbHeight / 2 - 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchedBar = showAlphaBar && event.getY() >= getPaddingTop() + thumbHeight ? 1 : 0;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float along = Math.max(0, Math.min(1, (event.getX() - barLeft()) / barWidth()));
            if (touchedBar == 0) {
                colorBarPosition = Math.round(along * maxPosition);
            } else {
                alphaBarPosition = Math.round(along * MAX_ALPHA_POSITION);
            }
            if (onColorChangeListener != null) {
                onColorChangeListener.onColorChangeListener(colorBarPosition, alphaBarPosition, getColor());
            }
            invalidate();
        }
        return true;
    }
}
