package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google's GCM client library (not served by any registry here), holding only the
 * members the app calls. No push service is reached: register only logs, and the registration
 * id arrives as a com.google.android.c2dm.intent.REGISTRATION intent, delivered by whoever plays
 * the device (a test or a run), to GCMBroadcastReceiver.
 */
public final class GCMRegistrar {
	private static final String TAG = "GCMRegistrar";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static void register(Context context, String... senderIds) {
		Log.i(TAG, "register " + context.getPackageName() + " for senders " + String.join(",", senderIds));
	}
}
