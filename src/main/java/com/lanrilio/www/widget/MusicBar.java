package com.lanrilio.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over 0..duration seconds with a left and a right handle that mark the trimmed part.
 * Dragging a handle moves it, the left one never past the right one, and tells the listener.
 */
public class MusicBar extends View {
    public interface OnValueListener {
        void onValueChanged(int left, int right);
    }

    private static final int COLOR_TRACK = Color.parseColor("#666666");
    private static final int COLOR_RANGE = Color.parseColor("#FF4081");
    private static final int COLOR_HANDLE = Color.WHITE;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDuration;
    private int mLeft;
    private int mRight;
    private boolean mDraggingLeft;
    private OnValueListener mOnValueListener;

    public MusicBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration, int left, int right) {
        mDuration = duration;
        mLeft = left;
        mRight = right;
        invalidate();
    }

    public void setOnValueListener(OnValueListener listener) {
        mOnValueListener = listener;
    }

    private float radius() {
        return getHeight() / 2f;
    }

    /** The x of a value in seconds, with room for a handle at each end. */
    private float toX(int value) {
        float width = getWidth() - 2 * radius();
        return radius() + (mDuration == 0 ? 0 : width * value / mDuration);
    }

    private int toValue(float x) {
        float width = getWidth() - 2 * radius();
        if (width <= 0) return 0;
        int value = Math.round((x - radius()) / width * mDuration);
        return Math.max(0, Math.min(mDuration, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setStrokeWidth(radius() / 2);
        mPaint.setColor(COLOR_TRACK);
        canvas.drawLine(toX(0), y, toX(mDuration), y, mPaint);
        mPaint.setColor(COLOR_RANGE);
        canvas.drawLine(toX(mLeft), y, toX(mRight), y, mPaint);
        mPaint.setColor(COLOR_HANDLE);
        canvas.drawCircle(toX(mLeft), y, radius(), mPaint);
        canvas.drawCircle(toX(mRight), y, radius(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer handle is dragged; on a tie, the one that can move that way.
                mDraggingLeft = Math.abs(value - mLeft) < Math.abs(value - mRight)
                        || (mLeft == mRight && value < mLeft);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mDraggingLeft) {
                    mLeft = Math.min(value, mRight);
                } else {
                    mRight = Math.max(value, mLeft);
                }
                invalidate();
                if (mOnValueListener != null) mOnValueListener.onValueChanged(mLeft, mRight);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
