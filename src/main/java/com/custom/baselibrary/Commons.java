package com.custom.baselibrary;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Device clock helpers in the formats the web service expects.
 */
public class Commons {
	Context mContext;

	public Commons(Context context) {
		mContext = context;
	}

	public String GetDeviceDateString() {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	}

	public String GetDeviceDateTimeString() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
	}
}
