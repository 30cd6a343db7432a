/*
 * Turns touches on a view into one of four swipe callbacks. onTouch passes every event to a
 * GestureDetector built once in the constructor. Its listener claims each gesture at the first
 * touch. When the detector reports a fling, it compares where the gesture began and ended to
 * choose a direction. A subclass supplies the four callbacks and is set on a view as its touch
 * listener.
 */
package galtanix.apps.fakecall;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that tells the direction of a swipe and calls the matching method. A move that
 * stays within the touch slop, or is too slow to fling, is no swipe and calls nothing.
 */
public abstract class SwipeListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claims the gesture, so that the moves and the lift reach this listener too.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 is the down event that began the gesture and e2 the one that ended it, so a
                // move from x 60 to x 360 gives diffX 300.
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // Horizontal when the move is wider than it is tall
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                } else if (diffY > 0) {
                    onSwipeDown();
                } else {
                    onSwipeUp();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public abstract void onSwipeUp();

    public abstract void onSwipeRight();

    public abstract void onSwipeLeft();

    public abstract void onSwipeDown();
}
