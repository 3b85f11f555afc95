package com.custom.baselibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

/**
 * A drop-down list: a tap shows the whole list. When the layout names an OnItemClick method, a
 * picked item calls that public method of the activity with (View, int position, long id).
 */
public class cCtrlAutoTextView extends AutoCompleteTextView {

	public cCtrlAutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setThreshold(1);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.cCtrlAutoTextView);
		final String lStrOnItemClick = a.getString(R.styleable.cCtrlAutoTextView_OnItemClick);
		a.recycle();
		if (lStrOnItemClick != null) {
			setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						getContext().getClass().getMethod(lStrOnItemClick, View.class, int.class, long.class)
								.invoke(getContext(), cCtrlAutoTextView.this, position, id);
					} catch (Exception e) {
						throw new IllegalStateException("Cannot call " + lStrOnItemClick, e);
					}
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getAdapter() != null && getWindowToken() != null) {
			showDropDown();
		}
		return super.onTouchEvent(event);
	}
}
