/*
 * Receives push messages through the GCM base service and turns each one into a notification that
 * opens an activity when tapped. Registration stores the id in the session, while unregistration
 * and errors are only logged. For a message, the session key AppState, which HistoryActivity sets
 * to true while it is in the foreground, decides whether the tap opens ListviewActivity or
 * MainActivity. The message text is used both as the notification text and as an intent extra.
 * Each message also wakes the screen for five seconds.
 */
package com.talriza.maintainanceapp;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import com.common.classes.SystemSession;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Timer;
import java.util.TimerTask;

public class GCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("deprecation")
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	private static final String TAG = "Maintaince::Service";
	private SystemSession session;
	Intent intent;
	
	@SuppressWarnings("deprecation")
	public GCMIntentService() {
		super(SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "onRegistered: registrationId=" + registrationId);
		// The id is kept in the session under GCMRegistrationId so other code can read it; nothing
		// here sends it anywhere.
		session=new SystemSession(GCMIntentService.this);
		session.addData("GCMRegistrationId", registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "onUnregistered: registrationId=" + registrationId);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onMessage(Context context, Intent data) {
		String mBroadcastMsg = data.getStringExtra("message");
		session=new SystemSession(GCMIntentService.this);
		String Status=session.getData("AppState");
		// Anything other than a case-insensitive "true", such as the "false" HistoryActivity
		// writes on pause and destroy, sends the tap to MainActivity.
		if(Status.equalsIgnoreCase("true")){
			intent = new Intent(GCMIntentService.this,ListviewActivity.class);
		}else{
			intent = new Intent(GCMIntentService.this,MainActivity.class);
		}
		intent.putExtra("message",mBroadcastMsg);
		// The current time, truncated to int, serves as both the PendingIntent request code and
		// the notification id. Messages arriving at different times therefore get separate
		// notifications whose intents keep their own message extra instead of replacing one
		// another.
		int requestID = (int) System.currentTimeMillis();
		// With both flags, an instance of the target activity already on top of the stack is
		// reused instead of a second one being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,requestID,intent,0);
		// This is reset on every call, so the number shown on the notification is always 1.
		int numMessages = 0;
		Notification mNotification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.men_noti_xxx)
				.setWhen(System.currentTimeMillis())
				.setContentTitle("Maintance App ").setNumber(++numMessages)
				.setDefaults(Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE)
				.setContentText(mBroadcastMsg).setContentIntent(pendingIntent)
				.getNotification();
		// Auto-cancel removes the notification once the user taps it.
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotification.sound = Uri
				.parse("android.resource://" + getPackageName() + "/" + R.raw.men_alert);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(requestID, mNotification);
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// This lock turns the screen on. The timer below releases it after 5000 ms so the screen
		// is not held on, then ends its own thread.
		final PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "GCM_PUSH");		
		mWakelock.acquire();
		// Release the wake lock after five seconds
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				mWakelock.release();
				timer.cancel();
			}
		};
		timer.schedule(task, 5000);

	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e(TAG, "onError: errorId=" + errorId);
	}

}
