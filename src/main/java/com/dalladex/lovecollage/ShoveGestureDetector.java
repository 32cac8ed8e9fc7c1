package com.dalladex.lovecollage;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Written from its callers in CoupleTraditionalLayout (the original class was missing): reports the
 * vertical move of the first two fingers when both move up or both move down together.
 */
public class ShoveGestureDetector {

    public static class SimpleOnShoveGestureListener {
        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnShoveGestureListener mListener;
    private float mDelta;
    private float mPrevY0, mPrevY1;
    private boolean mHasPrev;

    public ShoveGestureDetector(Context context, SimpleOnShoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A second finger going down starts the gesture; a finger lifting ends it.
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP) {
            mHasPrev = false;
            return false;
        }
        float y0 = event.getY(0), y1 = event.getY(1);
        boolean handled = false;
        if (action == MotionEvent.ACTION_MOVE && mHasPrev) {
            float d0 = y0 - mPrevY0, d1 = y1 - mPrevY1;
            if (d0 * d1 > 0) {
                mDelta = (d0 + d1) / 2;
                handled = mListener.onShove(this);
            }
        }
        mPrevY0 = y0;
        mPrevY1 = y1;
        mHasPrev = true;
        return handled;
    }

    public float getShovePixelsDelta() {
        return mDelta;
    }
}
