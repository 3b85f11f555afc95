package com.talriza.maintainanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.baselibrary.GlVars;
import com.custom.baselibrary.LoginInfo;
import com.custom.baselibrary.WSPSAPI;
import com.custom.baselibrary.cCtrlAutoTextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Starts the web service from stubs/ on 127.0.0.1 for each test, points the app at it, and
 * offers the waits and picks a user makes on a screen.
 */
public abstract class ServerTestSupport {
	protected static final String SITE = "TAL01";
	private Process server;
	protected String baseUrl;
	/** The calls the server got, one line each: method name, then its parameters. */
	protected final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startServer() throws Exception {
		server = new ProcessBuilder("node", new File("stubs/server.js").getAbsolutePath(), "0")
				.redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		String line = out.readLine();
		assertNotNull("server did not start", line);
		baseUrl = line.substring(line.indexOf("http://"));
		Thread log = new Thread(() -> {
			try {
				for (String l; (l = out.readLine()) != null;) {
					requests.add(l);
				}
			} catch (java.io.IOException e) {
				// the server has stopped
			}
		});
		log.setDaemon(true);
		log.start();
		GlVars.Api_Link = baseUrl + "/MaintenanceApi/Maintenance.ashx";
	}

	@After
	public void stopServer() {
		server.destroy();
	}

	protected static void loginAs(String empCode) {
		LoginInfo.gStrSiteCode = SITE;
		LoginInfo.gStrUserCode = empCode;
		LoginInfo.gStrMasterUser = empCode;
		LoginInfo.gStrDeviceID = "test-device";
		LoginInfo.gStrLaunchActivity = MasterMenuActivity.class.getName();
	}

	protected static JSONArray call(String method, String[] names, Object[] values) throws Exception {
		JSONObject reply = WSPSAPI.Instance().GetData(method, names, values);
		return new JSONArray(reply.getString("Data"));
	}

	/** The listed record with that DocNo. */
	protected static JSONObject byDocNo(JSONArray rows, String docNo) throws Exception {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("DocNo").equals(docNo)) {
				return rows.getJSONObject(i);
			}
		}
		throw new AssertionError(docNo + " not listed");
	}

	/** Checks the background colour and the status label of a list row. */
	protected static void assertRow(ListView list, int position, int colour, String label) {
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(colour, ((ColorDrawable) row.getBackground()).getColor());
		assertEquals(label, ((TextView) row.findViewById(R.id.txt_Status)).getText().toString());
	}

	protected static void waitFor(String what, BooleanSupplier condition) {
		ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
		long deadline = System.currentTimeMillis() + 15000;
		main.idle();
		while (!condition.getAsBoolean()) {
			long left = deadline - System.currentTimeMillis();
			if (left <= 0) {
				fail("timed out waiting for " + what);
			}
			main.poll(Math.min(left, 100));
			main.idle();
		}
	}

	/** Waits for the drop-down to hold the item, then picks it as a tap on the list would. */
	protected static void pick(final cCtrlAutoTextView view, final String item) {
		waitFor(item + " in the list", () -> indexOf(view.getAdapter(), item) >= 0);
		int pos = indexOf(view.getAdapter(), item);
		view.setText(item, false);
		view.getOnItemClickListener().onItemClick(null, view, pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int indexOf(ListAdapter adapter, String item) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (item.equals(String.valueOf(adapter.getItem(i)))) {
				return i;
			}
		}
		return -1;
	}

	/** Taps OK (or Yes) on the dialog shown last. */
	protected static void confirmLatestDialog() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the list row as a tap would, and returns the screen it starts. */
	protected static Intent openRow(Activity activity, ListView list, int position, Class<?> expected) {
		list.performItemClick(null, position, position);
		return nextStarted(activity, expected);
	}

	protected static Intent nextStarted(Activity activity, Class<?> expected) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started from " + activity.getClass().getSimpleName(), next);
		assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
		return next;
	}
}
