/*
 * Follows how employee 101 handles tool memos against the stub server: the list of previous
 * entries, accepting or rejecting the ready memo TM/0003, and the tool history query with its
 * verification and image view. Each step drives the screens as taps would. Afterwards toolMemo
 * reads the memo's stored state back from the server rather than from the UI, so the assertions
 * check what the app actually sent.
 */
package com.talriza.maintainanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.classes.SystemSession;
import com.custom.baselibrary.cCtrlAutoTextView;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolMemoFollowUpTest extends ServerTestSupport {

	/**
	 * Asks the server for all of 101's tool memos at SITE and picks one by DocNo; byDocNo fails
	 * with AssertionError if it is not listed.
	 */
	private static JSONObject toolMemo(String docNo) throws Exception {
		return byDocNo(call("GetToolMaintainenceEntries", new String[] { "pStrSiteCode", "pStrEmpCode" }, new Object[] { SITE, "101" }), docNo);
	}

	/** Opens previous entries and the ready (W) memo TM/0003, the third newest. */
	private BreakDownDetailsActivity openReadyMemo() {
		loginAs("101");
		BreakDownListViewActivity list = Robolectric.buildActivity(BreakDownListViewActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list_records);
		waitFor("the tool memos", () -> rows.getAdapter() != null);
		// Five memos, newest first; the row colours follow their status, rows 0 to 2 are marked
		// read and the last is unread.
		assertEquals(5, rows.getAdapter().getCount());
		assertRow(rows, 0, Color.RED, "Read");
		assertRow(rows, 1, Color.GREEN, "Read");
		assertRow(rows, 2, Color.YELLOW, "Read");
		assertRow(rows, 4, Color.WHITE, "Un Read");
		Intent details = openRow(list, rows, 2, BreakDownDetailsActivity.class);
		return Robolectric.buildActivity(BreakDownDetailsActivity.class, details).setup().get();
	}

	@Test
	public void readyToolMemoIsAcceptedWithItsImagesShown() throws Exception {
		BreakDownDetailsActivity details = openReadyMemo();
		assertEquals(View.VISIBLE, details.findViewById(R.id.lyt_final).getVisibility());
		GridView grid = (GridView) details.findViewById(R.id.gridview);
		waitFor("the attachments", () -> grid.getAdapter() != null);
		assertEquals("images only", 1, grid.getAdapter().getCount());
		// Tapping the image opens a dialog whose ZoomableImageView must hold a drawable.
		grid.performItemClick(null, 0, 0);
		AlertDialog zoom = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(((ZoomableImageView) zoom.findViewById(R.id.dailog_img)).getDrawable());
		zoom.dismiss();

		details.findViewById(R.id.btn_ok).performClick();
		confirmLatestDialog();
		// Waiting for the screen to finish orders the server read after the app's request.
		waitFor("the answer", () -> details.isFinishing());
		assertEquals("A", toolMemo("TM/0003").getString("Status"));
	}

	@Test
	public void readyToolMemoIsRejectedOnlyWithAReason() throws Exception {
		BreakDownDetailsActivity details = openReadyMemo();
		details.findViewById(R.id.btn_Not_Ok).performClick();
		confirmLatestDialog();
		// Confirming with an empty reason only shows a toast; the memo stays W, so no rejection
		// reached the server.
		assertEquals("Please Enter Reason For Not Ok ", ShadowToast.getTextOfLatestToast());
		assertEquals("W", toolMemo("TM/0003").getString("Status"));

		// The second attempt types a reason into the dialog's field before confirming, which
		// stores Status X and the reason as Remark.
		details.findViewById(R.id.btn_Not_Ok).performClick();
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextDialogUserInput)).setText("Burr still there");
		confirmLatestDialog();
		waitFor("the answer", () -> details.isFinishing());
		JSONObject memo = toolMemo("TM/0003");
		assertEquals("X", memo.getString("Status"));
		assertEquals("Burr still there", memo.getString("Remark"));
	}

	/**
	 * Opens the button's date dialog, sets the given day of the month the code fixes, confirms,
	 * and checks the button shows the day as two digits, so day 1 reads 01.
	 */
	private static void pickDate(BreakDownHistoryActivity screen, int buttonId, int day) {
		screen.findViewById(buttonId).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.DatePicker)).updateDate(2026, Calendar.DECEMBER, day);
		confirmLatestDialog();
		assertEquals(String.format("%02d/12/2026", day), ((TextView) screen.findViewById(buttonId)).getText().toString());
	}

	@Test
	public void toolHistoryListsTheToolsMemosInRangeAndVerifiesOne() throws Exception {
		loginAs("101");
		BreakDownHistoryActivity query = Robolectric.buildActivity(BreakDownHistoryActivity.class).setup().get();
		View submit = query.findViewById(R.id.btn_NuggestTestReport_Submit);
		pickDate(query, R.id.btn_Date_Picker, 12);
		// btn_Date_Picker on 12 with btn_From_Date_Picker on 1 is refused with the order toast; 1
		// and 11 below are accepted and give the day 1 to day 11 range the history count relies
		// on.
		pickDate(query, R.id.btn_From_Date_Picker, 1);
		submit.performClick();
		assertEquals("From-Date Should Be Lessthan or Equal To To-Date", ShadowToast.getTextOfLatestToast());
		pickDate(query, R.id.btn_From_Date_Picker, 11);
		pickDate(query, R.id.btn_Date_Picker, 1);

		int[] required = { R.id.spn_costcenter, R.id.spn_subcostcenter, R.id.spn_Operation };
		String[] picks = { "ST-01", "BRK-100-A", "Blanking" };
		// Each pass submits with the next required field still empty, expects an error on that
		// field and no screen started, then fills it, so the following pass checks the next field.
		for (int i = 0; i < required.length; i++) {
			submit.performClick();
			assertNotNull(((TextView) query.findViewById(required[i])).getError());
			assertNull(shadowOf(query).getNextStartedActivity());
			pick((cCtrlAutoTextView) query.findViewById(required[i]), picks[i]);
		}
		assertEquals("Brake Bracket", ((TextView) query.findViewById(R.id.txt_partdesc)).getText().toString());
		assertEquals("T-BLK-01", ((TextView) query.findViewById(R.id.txt_toolcode)).getText().toString());
		cCtrlAutoTextView reasons = (cCtrlAutoTextView) query.findViewById(R.id.spn_breakdown_reason);
		pick(reasons, "Die Crack");
		// Picking the same reason twice must not add it again; the drop-down still holds six
		// entries.
		pick(reasons, "Die Crack");
		assertEquals("each reason once", 6, reasons.getAdapter().getCount());
		pick((cCtrlAutoTextView) query.findViewById(R.id.spn_Shift), "First Shift");
		submit.performClick();
		nextStarted(query, BreakDownListHistoryActivity.class);
		// The tool's id 9001 is stored in SystemSession; the history list below is built without
		// any intent.
		assertEquals("9001", new SystemSession(query).getData("ToolId"));

		BreakDownListHistoryActivity list = Robolectric.buildActivity(BreakDownListHistoryActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list_records);
		waitFor("the history", () -> rows.getAdapter() != null);
		assertEquals("TM/0001 and TM/0003 of tool 9001 lie in 01/12 to 11/12", 2, rows.getAdapter().getCount());
		Intent memoIntent = openRow(list, rows, 0, BrkHistoryDeatilsActivity.class);
		// Row 0 is the newer TM/0003, and the memo reaches the details screen as JSON in the
		// NuggetDeatils extra.
		assertEquals("TM/0003", new JSONObject(memoIntent.getStringExtra("NuggetDeatils")).getString("DocNo"));

		BrkHistoryDeatilsActivity memo = Robolectric.buildActivity(BrkHistoryDeatilsActivity.class, memoIntent).setup().get();
		memo.findViewById(R.id.btn_ok).performClick();
		waitFor("the verification", () -> memo.isFinishing());
		assertTrue(toolMemo("TM/0003").getString("VerifyDate").length() > 0);
		// Verifying sets VerifyDate but leaves Status at W.
		assertEquals("W", toolMemo("TM/0003").getString("Status"));

		// A fresh screen is built from the same intent, since the first one has finished.
		BrkHistoryDeatilsActivity again = Robolectric.buildActivity(BrkHistoryDeatilsActivity.class, memoIntent).setup().get();
		again.findViewById(R.id.btn_view_image).performClick();
		Intent images = nextStarted(again, HistoryImageViewActivity.class);
		HistoryImageViewActivity viewer = Robolectric.buildActivity(HistoryImageViewActivity.class, images).setup().get();
		GridView grid = (GridView) viewer.findViewById(R.id.gridview);
		waitFor("the images", () -> grid.getAdapter() != null);
		assertEquals(1, grid.getAdapter().getCount());
	}
}
