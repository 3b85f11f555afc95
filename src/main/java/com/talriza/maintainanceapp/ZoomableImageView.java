/*
 * Pans and pinch-zooms an image by keeping one Matrix that every gesture adds to and handing it to
 * the view after each change. Each touch goes to the scale detector first, so a pinch is applied
 * around the fingers' focus. A one-finger move is applied as a drag only when no pinch is in
 * progress.
 */
package com.talriza.maintainanceapp;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that can be zoomed with two fingers and dragged with one.
 */
public class ZoomableImageView extends ImageView {
	private final Matrix mMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	private float mLastX, mLastY;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without the MATRIX scale type the view ignores setImageMatrix and keeps its own fitting.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scaling about the focus point keeps the spot between the fingers under them
				// while the rest grows or shrinks.
				mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				setImageMatrix(mMatrix);
			}
			// The last position is stored on every move, pinch or not, so a drag that follows a
			// pinch starts from where the finger is rather than jumping.
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		}
		// Returning true claims the whole gesture, so later move events keep arriving.
		return true;
	}
}
