package com.dalladex.lovecollage;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Written from its callers in CoupleTraditionalLayout (the original class was missing): reports the
 * change of the angle of the line between the first two fingers since the last event.
 */
public class RotateGestureDetector {

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnRotateGestureListener mListener;
    private float mDelta;
    private float mPrevAngle;
    private boolean mHasPrev;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A second finger going down starts the gesture; a finger lifting ends it.
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP) {
            mHasPrev = false;
            return false;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
                event.getX(1) - event.getX(0)));
        boolean handled = false;
        if (action == MotionEvent.ACTION_MOVE && mHasPrev) {
            // Previous minus current, kept within -180..180; the caller subtracts it, so turning
            // the fingers clockwise on screen turns the image clockwise.
            mDelta = mPrevAngle - angle;
            if (mDelta > 180) {
                mDelta -= 360;
            } else if (mDelta < -180) {
                mDelta += 360;
            }
            handled = mListener.onRotate(this);
        }
        mPrevAngle = angle;
        mHasPrev = true;
        return handled;
    }

    public float getRotationDegreesDelta() {
        return mDelta;
    }
}
