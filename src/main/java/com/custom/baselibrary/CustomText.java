/*
 * A TextView with no added behaviour; the two constructors let code or a layout create it.
 */
package com.custom.baselibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomText extends TextView {
	public CustomText(Context context) {
		super(context);
	}

	public CustomText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
