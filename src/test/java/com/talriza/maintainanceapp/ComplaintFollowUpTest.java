/*
 * Follows filed complaints through their later screens against a test server: previous entries,
 * closing or sending back a ready memo, the offline alert, the dated history search and taking
 * back a delivered memo. Each test logs in and builds one screen at a time with Robolectric,
 * passing on the intent the previous screen started. It waits for each asynchronous load before
 * asserting anything. Results are checked by reading the memo back from the server, so a test
 * proves what was stored and not only what the screen showed.
 */
package com.talriza.maintainanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.baselibrary.cCtrlAutoTextView;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplaintFollowUpTest extends ServerTestSupport {

	/**
	 * Reads a memo back through the history call for employee 101, so that status checks see the
	 * server's record after a save.
	 */
	private static JSONObject memo(String docNo) throws Exception {
		return byDocNo(call("GetMaintainencePreviousHistory", new String[] { "pStrSiteCode", "pStrEmpCode" }, new Object[] { SITE, "101" }), docNo);
	}

	/** Opens previous entries and the ready-to-test (3) memo MM/0003, the fifth newest. */
	private DetailsActivity openReadyMemo() {
		loginAs("101");
		ListviewActivity list = Robolectric.buildActivity(ListviewActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list_records);
		// The list is filled after the server answers, so rows are counted only once an adapter
		// exists.
		waitFor("the memos", () -> rows.getAdapter() != null);
		assertEquals(7, rows.getAdapter().getCount());
		// Rows 3 and 4 are read memos, shown green and yellow; row 6 is unread and shown white.
		assertRow(rows, 3, Color.GREEN, "Read");
		assertRow(rows, 4, Color.YELLOW, "Read");
		assertRow(rows, 6, Color.WHITE, "Un Read");
		// The details screen is built from the intent the click started, so it gets that row's
		// memo.
		Intent details = openRow(list, rows, 4, DetailsActivity.class);
		return Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
	}

	@Test
	public void readyComplaintIsClosedWithItsImagesShown() throws Exception {
		DetailsActivity details = openReadyMemo();
		// The closing buttons' layout is shown for a memo in status 3.
		assertEquals(View.VISIBLE, details.findViewById(R.id.lyt_final).getVisibility());
		GridView grid = (GridView) details.findViewById(R.id.gridview);
		waitFor("the attachments", () -> grid.getAdapter() != null);
		// Only image attachments become grid items, so the pdf is not counted.
		assertEquals("png and JPG, not pdf", 2, grid.getAdapter().getCount());
		// Clicking the second image opens a dialog whose zoomable view must hold the picture.
		grid.performItemClick(null, 1, 1);
		AlertDialog zoom = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(((ZoomableImageView) zoom.findViewById(R.id.dailog_img)).getDrawable());
		zoom.dismiss();

		details.findViewById(R.id.btn_ok).performClick();
		// OK asks for confirmation first; the memo moves from status 3 to 4 and the screen returns
		// to the list.
		confirmLatestDialog();
		waitFor("the answer", () -> details.isFinishing());
		nextStarted(details, ListviewActivity.class);
		assertEquals(4, memo("MM/0003").getInt("Status"));
	}

	@Test
	public void readyComplaintIsSentBackOnlyWithAReason() throws Exception {
		DetailsActivity details = openReadyMemo();
		details.findViewById(R.id.btn_Not_Ok).performClick();
		// Confirming with an empty reason is refused with a toast, and the stored status stays 3.
		confirmLatestDialog();
		assertEquals("Please Enter Reason For Not Ok ", ShadowToast.getTextOfLatestToast());
		assertEquals(3, memo("MM/0003").getInt("Status"));

		details.findViewById(R.id.btn_Not_Ok).performClick();
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextDialogUserInput)).setText("Still leaking");
		confirmLatestDialog();
		waitFor("the answer", () -> details.isFinishing());
		JSONObject memo = memo("MM/0003");
		assertEquals(5, memo.getInt("Status"));
		assertEquals("Still leaking", memo.getString("Remark"));
	}

	@Test
	public void previousEntriesWithoutConnectionOnlyAlert() {
		loginAs("101");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen shows the alert instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListviewActivity list = Robolectric.buildActivity(ListviewActivity.class).setup().get();
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// An always-true wait puts the empty-list check after waitFor has run rather than straight
		// after setup.
		waitFor("nothing", () -> true);
		assertNull(((ListView) list.findViewById(R.id.list_records)).getAdapter());
	}

	/**
	 * Opens the date dialog from the given button, sets that day of December and confirms it.
	 */
	private static void pickDate(HistoryActivity screen, int buttonId, int day) {
		screen.findViewById(buttonId).performClick();
		((DatePicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.DatePicker)).updateDate(2026, Calendar.DECEMBER, day);
		confirmLatestDialog();
	}

	@Test
	public void complaintHistoryListsClosedMemosInRangeAndVerifiesOne() throws Exception {
		loginAs("101");
		HistoryActivity query = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		View submit = query.findViewById(R.id.btn_Submit);
		pickDate(query, R.id.btn_Date_Picker, 6);
		// A to-date before the from-date is still shown, but submitting it is refused with a
		// toast.
		pickDate(query, R.id.btn_TO_Date_Picker, 5);
		assertEquals("05/12/2026", ((TextView) query.findViewById(R.id.btn_TO_Date_Picker)).getText().toString());
		submit.performClick();
		assertEquals("From-Date Should Be Lessthan or Equal To To-Date", ShadowToast.getTextOfLatestToast());
		pickDate(query, R.id.btn_Date_Picker, 1);
		submit.performClick();
		// With the dates valid, the missing cost center is flagged on its field and no screen
		// opens.
		assertNotNull(((TextView) query.findViewById(R.id.spn_costcenter)).getError());
		assertNull(shadowOf(query).getNextStartedActivity());
		cCtrlAutoTextView costCenter = (cCtrlAutoTextView) query.findViewById(R.id.spn_costcenter);
		pick(costCenter, "Weld Shop");
		pick((cCtrlAutoTextView) query.findViewById(R.id.spn_subcostcenter), "Spot Welder 01");
		// Changing the cost center after choosing a machine leaves the search for any machine in
		// that cost center, as the count message below expects.
		pick(costCenter, "Press Shop");
		submit.performClick();
		nextStarted(query, HistoryListActivity.class);

		HistoryListActivity list = Robolectric.buildActivity(HistoryListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list_records);
		waitFor("the history", () -> rows.getAdapter() != null);
		assertEquals("only MM/0004 is closed in Press Shop from 01/12 to 05/12, any machine", 1, rows.getAdapter().getCount());
		Intent memoIntent = openRow(list, rows, 0, HistoryDetailsActivity.class);
		HistoryDetailsActivity memo = Robolectric.buildActivity(HistoryDetailsActivity.class, memoIntent).setup().get();
		// The loss time is shown in hours and minutes, here exactly 2 hours.
		assertEquals("2 Hrs 0 Mins", ((TextView) memo.findViewById(R.id.txt_LossTime)).getText().toString());
		memo.findViewById(R.id.btn_ok).performClick();
		waitFor("the verification", () -> memo.isFinishing());
		// Verifying fills HDProductDate on the server and sets status 4.
		assertTrue(memo("MM/0004").getString("HDProductDate").length() > 0);
		assertEquals(4, memo("MM/0004").getInt("Status"));

		// The same intent is reused to open the memo again and reach its image viewer.
		HistoryDetailsActivity again = Robolectric.buildActivity(HistoryDetailsActivity.class, memoIntent).setup().get();
		again.findViewById(R.id.btn_view_image).performClick();
		Intent images = nextStarted(again, MachineImageArrayActivity.class);
		MachineImageArrayActivity viewer = Robolectric.buildActivity(MachineImageArrayActivity.class, images).setup().get();
		GridView grid = (GridView) viewer.findViewById(R.id.gridview);
		waitFor("the images", () -> grid.getAdapter() != null);
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void deliveredMemoIsTakenBack() throws Exception {
		loginAs("101");
		CostCenterComplaintActivity complaint = Robolectric.buildActivity(CostCenterComplaintActivity.class).setup().get();
		complaint.findViewById(R.id.btn_delivered).performClick();
		nextStarted(complaint, DeliveredActivity.class);
		DeliveredActivity delivered = Robolectric.buildActivity(DeliveredActivity.class).setup().get();
		ListView rows = (ListView) delivered.findViewById(R.id.list_records);
		waitFor("the delivered memos", () -> rows.getAdapter() != null);
		assertEquals(2, rows.getAdapter().getCount());
		// The second delivered row is MM/0006; its image must load, and OK moves it to status 4.
		Intent memoIntent = openRow(delivered, rows, 1, DeliveryDetails.class);
		DeliveryDetails details = Robolectric.buildActivity(DeliveryDetails.class, memoIntent).setup().get();
		assertNotNull(((ImageView) details.findViewById(R.id.background_img)).getDrawable());
		details.findViewById(R.id.btn_ok).performClick();
		waitFor("the answer", () -> details.isFinishing());
		assertEquals(4, memo("MM/0006").getInt("Status"));
	}
}
