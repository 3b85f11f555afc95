/*
 * Draws a growing translucent circle over the button from the point pressed, using a radius of -1
 * to mean no ripple. A press starts the circle at radius 0 and a release or cancel clears it.
 * While the radius is in range, each draw paints it, enlarges it and asks for another frame.
 */
package com.welnotix.material;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.welnotix.R;

/**
 * A button that draws a growing circle of rippleColor from the point touched.
 */
public class RippleView extends Button {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final boolean mHover;
	private float mX, mY, mRadius = -1;

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
		mPaint.setColor(a.getColor(R.styleable.RippleView_rippleColor, 0xFFFFFFFF));
		// Setting the alpha after the colour overrides the colour's own alpha; with the default
		// factor 0.2 this gives 255 × 0.2 = 51.
		mPaint.setAlpha((int) (255 * a.getFloat(R.styleable.RippleView_alphaFactor, 0.2f)));
		mHover = a.getBoolean(R.styleable.RippleView_hover, true);
		a.recycle();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mHover && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mX = event.getX();
			mY = event.getY();
			mRadius = 0;
			invalidate();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			mRadius = -1;
			invalidate();
		}
		// The event is always passed on, so clicks and pressed states still work.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mRadius >= 0 && mRadius < Math.max(getWidth(), getHeight())) {
			canvas.drawCircle(mX, mY, mRadius, mPaint);
			// Each frame adds a tenth of the larger side. For a 300 × 100 button the step is 30,
			// so radii 0 to 270 are drawn in ten frames and the radius of 300 stops the animation.
			mRadius += Math.max(getWidth(), getHeight()) / 10f;
			postInvalidateOnAnimation();
		}
	}
}
