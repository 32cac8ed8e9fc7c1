package com.dalladex.lovecollage;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Written from its callers in CoupleTraditionalLayout (the original class was missing): reports how
 * far the fingers' focus point (the mean of all pointers) moved since the last event.
 */
public class MoveGestureDetector {

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnMoveGestureListener mListener;
    private final PointF mFocusDelta = new PointF();
    private PointF mPrevFocus;
    private int mPrevCount;

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPrevFocus = null;
            return true;
        }
        // A lifted pointer no longer counts towards the focus.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        PointF focus = new PointF(sumX / count, sumY / count);
        boolean handled = false;
        // The focus jumps when a finger is added or lifted, so only moves with the same fingers
        // count.
        if (action == MotionEvent.ACTION_MOVE && mPrevFocus != null && count == mPrevCount) {
            mFocusDelta.set(focus.x - mPrevFocus.x, focus.y - mPrevFocus.y);
            handled = mListener.onMove(this);
        }
        mPrevFocus = focus;
        mPrevCount = count;
        return handled;
    }

    public PointF getFocusDelta() {
        return mFocusDelta;
    }
}
