/*
 * Covers the master user's work on delivered memos: searching the list, editing and saving one, a
 * save the server refuses, a load dialog closed when the screen is destroyed, and dates that only
 * the master may change. Each edit is checked by reading the memo back through the daily-entries
 * call with status 5.
 */
package com.talriza.maintainanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.custom.baselibrary.cCtrlAutoTextView;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditDeliveredMemoTest extends ServerTestSupport {

	private static JSONObject deliveredMemo(String docNo) throws Exception {
		return byDocNo(call("GetMaintainenceDailyEntries", new String[] { "pStrDate", "pStrMachineCode", "pIntStatus" }, new Object[] { "", "", 5 }), docNo);
	}

	private static String text(MasterUSerDetailsActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void masterFindsEditsAndSavesADeliveredMemo() throws Exception {
		loginAs("master");
		MasterUserListActivity list = Robolectric.buildActivity(MasterUserListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list_records);
		waitFor("the delivered memos", () -> rows.getAdapter() != null);
		assertEquals(2, rows.getAdapter().getCount());
		EditText search = (EditText) list.findViewById(R.id.inputSearch);
		// The search ignores case: "PRESS" leaves one of the two memos, and clearing it restores
		// both.
		search.setText("PRESS");
		assertEquals(1, rows.getAdapter().getCount());
		search.setText("");
		assertEquals(2, rows.getAdapter().getCount());
		search.setText("press 0");
		// With "press 0" typed, the first row is MM/0006, and the memo travels as JSON in the
		// "Deatils" extra.
		Intent memoIntent = openRow(list, rows, 0, MasterUSerDetailsActivity.class);
		assertEquals("MM/0006", new JSONObject(memoIntent.getStringExtra("Deatils")).getString("DocNo"));

		MasterUSerDetailsActivity memo = Robolectric.buildActivity(MasterUSerDetailsActivity.class, memoIntent).setup().get();
		pick((cCtrlAutoTextView) memo.findViewById(R.id.spn_WActionPlan), "Replace Hoses Yearly");
		assertEquals("Replace Hoses Yearly", text(memo, R.id.txtWActionPlan));
		pick((cCtrlAutoTextView) memo.findViewById(R.id.spn_SpareReplaced), "O'Ring");
		cCtrlAutoTextView causes = (cCtrlAutoTextView) memo.findViewById(R.id.spn_CausesOfBD);
		waitFor("the causes", () -> causes.getAdapter().getCount() == 3);
		// Typing filters the three causes down to one, so position 0 must mean the shown item, not
		// the first entry of the full list.
		causes.setText("Ove");
		waitFor("the typed filter", () -> causes.getAdapter().getCount() == 1);
		causes.getOnItemClickListener().onItemClick(null, causes, 0, 0);
		assertEquals("the shown item, not the first cause", "Overload", text(memo, R.id.txtCausesOfBD));
		// Choosing "Other" empties the text field so the work must be typed, and saving with it
		// empty is refused with a toast while the server keeps the old value.
		pick((cCtrlAutoTextView) memo.findViewById(R.id.spn_WorkCarriedOut), "Other");
		assertEquals("", text(memo, R.id.txtWorkCarriedOut));
		memo.findViewById(R.id.btn_ok).performClick();
		assertEquals("Please Enter or Select Work Carried Out ", ShadowToast.getTextOfLatestToast());
		assertEquals("Seal Replaced", deliveredMemo("MM/0006").getString("WorkCarriedOut"));

		((EditText) memo.findViewById(R.id.txtWorkCarriedOut)).setText("Cylinder honed");
		// Tapping the date field opens one dialog with both date and time pickers, and the result
		// is written as day/month/year hours:minutes.
		memo.findViewById(R.id.txtMainReciDate).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.DatePicker)).updateDate(2026, Calendar.DECEMBER, 6);
		((TimePicker) picker.findViewById(R.id.TimePicker)).setHour(11);
		((TimePicker) picker.findViewById(R.id.TimePicker)).setMinute(20);
		confirmLatestDialog();
		assertEquals("06/12/2026 11:20", text(memo, R.id.txtMainReciDate));

		// A valid save finishes the screen, reopens the list and stores all five edited fields.
		memo.findViewById(R.id.btn_ok).performClick();
		waitFor("the save", () -> memo.isFinishing());
		nextStarted(memo, MasterUserListActivity.class);
		JSONObject saved = deliveredMemo("MM/0006");
		assertEquals("Cylinder honed", saved.getString("WorkCarriedOut"));
		assertEquals("O'Ring", saved.getString("SpareReplaced"));
		assertEquals("Overload", saved.getString("CausesOfBD"));
		assertEquals("Replace Hoses Yearly", saved.getString("ActionPlan"));
		assertEquals("06/12/2026 11:20", saved.getString("MainReciDate"));
	}

	@Test
	public void aRefusedSaveKeepsTheMemoOpen() throws Exception {
		loginAs("master");
		// Replacing TrnDate makes the record differ from the stored memo; the test expects the
		// server to refuse with a message starting "No memo".
		JSONObject record = deliveredMemo("MM/0007").put("TrnDate", "01/01/2026 00:00:00");
		Intent intent = new Intent().putExtra("Deatils", record.toString());
		MasterUSerDetailsActivity memo = Robolectric.buildActivity(MasterUSerDetailsActivity.class, intent).setup().get();
		memo.findViewById(R.id.btn_ok).performClick();
		waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("No memo"));
		// A refused save must leave the memo open for another try.
		assertFalse(memo.isFinishing());
	}

	@Test
	public void leavingDuringTheLoadClosesItsDialog() throws Exception {
		loginAs("master");
		ActivityController<MasterUserListActivity> list = Robolectric.buildActivity(MasterUserListActivity.class).create();
		ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
		// one task at a time, so that the load's dialog is seen before its answer closes it
		long deadline = System.currentTimeMillis() + 15000;
		// Main-looper tasks run one at a time until a dialog is showing, sleeping while idle so
		// that background work can post; after 15 seconds the test fails.
		while (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
			assertTrue("no load dialog", System.currentTimeMillis() < deadline);
			if (main.isIdle()) {
				Thread.sleep(10);
			} else {
				main.runOneTask();
			}
		}
		// Destroying the screen while the dialog is up must also dismiss it.
		list.destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void onlyTheMasterChangesTheDates() throws Exception {
		// A non-master user gets no picker, and the field keeps the stored value with its seconds,
		// unformatted.
		loginAs("101");
		JSONObject record = deliveredMemo("MM/0007");
		Intent intent = new Intent().putExtra("Deatils", record.toString());
		MasterUSerDetailsActivity memo = Robolectric.buildActivity(MasterUSerDetailsActivity.class, intent).setup().get();
		memo.findViewById(R.id.txtMainReciDate).performClick();
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		assertNull("no date picker", latest == null ? null : latest.findViewById(R.id.DatePicker));
		assertEquals("07/12/2026 15:40:00", text(memo, R.id.txtMainReciDate));
	}
}
