/*
 * Plays a device receiving GCM intents. Each test builds the intent GCM would send and broadcasts
 * it to the app's receiver. It then runs the service intent that receiver started through
 * GCMIntentService on the test thread, and checks what the app did. A registration must store its
 * id in SystemSession and, once a user is logged in and the master user list opens, reach the stub
 * server as its first RegIdInsertUpdate call. A message must post a notification whose tap target
 * follows the AppState session value, and a registration error must be logged.
 */
package com.talriza.maintainanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.common.classes.SystemSession;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends ServerTestSupport {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Sends the intent a device gets from GCM, through the manifest's receiver, to the service. */
	private void deliver(Intent gcm) {
		app.sendBroadcast(gcm.addCategory(app.getPackageName()));
		// A condition that is already true makes waitFor just idle the main looper once, which
		// runs the queued broadcast so the receiver has called startService before the next line
		// reads it.
		waitFor("the receiver", () -> true);
		Intent toService = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), toService.getComponent().getClassName());
		// handleIntent runs onHandleIntent synchronously, so all of the service's work is done
		// when deliver returns.
		Robolectric.buildIntentService(GCMIntentService.class, toService).create().handleIntent();
	}

	@Test
	public void registrationIdIsStoredAndSentToTheServer() {
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-201-xyz"));
		assertEquals("reg-201-xyz", new SystemSession(app).getData("GCMRegistrationId"));

		loginAs("201");
		MasterUserListActivity list = Robolectric.buildActivity(MasterUserListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list_records);
		waitFor("the memos of 201's machines", () -> rows.getAdapter() != null);
		assertEquals("MM/0006 of Press 01 only", 1, rows.getAdapter().getCount());
		// requests holds the server's log in arrival order, so index 0 means the registration
		// upload reached the server before the list's own fetch.
		assertTrue(requests.toString(), requests.get(0).startsWith("RegIdInsertUpdate") && requests.get(0).contains("\"pStrRegId\":\"reg-201-xyz\""));
	}

	/**
	 * AppState is written before delivery so the service can read it; the notification is then
	 * found by its text, and get() throws NoSuchElementException if none matches.
	 */
	private Notification receive(String appState, String message) {
		new SystemSession(app).addData("AppState", appState);
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications().stream()
				.filter(n -> message.equals(n.extras.getString(Notification.EXTRA_TEXT))).findFirst().get();
	}

	@Test
	public void messageIsNotifiedAndOpensTheScreenByAppState() {
		Notification shown = receive("true", "Press 01 is ready to test");
		assertEquals("Press 01 is ready to test", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.men_noti_xxx, shown.getSmallIcon().getResId());
		assertEquals(Uri.parse("android.resource://com.talriza.maintainanceapp/" + R.raw.men_alert), shown.sound);
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(ListviewActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("Press 01 is ready to test", tap.getStringExtra("message"));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		Intent other = shadowOf(receive("false", "Memo MM/0008 received").contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());
	}

	@Test
	public void registrationErrorIsLogged() {
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertTrue(ShadowLog.getLogsForTag("Maintaince::Service").stream().anyMatch(l -> l.msg.equals("onError: errorId=SERVICE_NOT_AVAILABLE")));
	}
}
