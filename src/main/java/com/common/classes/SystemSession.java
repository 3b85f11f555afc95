package com.common.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store kept in the app's SharedPreferences. A missing key reads as "".
 */
public class SystemSession {
	private final SharedPreferences mPrefs;

	public SystemSession(Context context) {
		mPrefs = context.getSharedPreferences("SystemSession", Context.MODE_PRIVATE);
	}

	public void addData(String key, String value) {
		mPrefs.edit().putString(key, value).apply();
	}

	public String getData(String key) {
		return mPrefs.getString(key, "");
	}
}
