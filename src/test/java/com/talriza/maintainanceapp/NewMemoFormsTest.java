/*
 * Fills in and submits the tool breakdown form and the cost center complaint form as employee 101,
 * then reads the new memo back from the server to check each stored field. The tests also check
 * that fields are validated in order and that a refused submit sends nothing.
 */
package com.talriza.maintainanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.custom.baselibrary.cCtrlAutoTextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewMemoFormsTest extends ServerTestSupport {

	private static cCtrlAutoTextView drop(Activity a, int id) {
		return (cCtrlAutoTextView) a.findViewById(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The camera is not run: the started request is answered with a 4 × 4 bitmap in the "data"
	 * extra, so the form has a photo to send.
	 */
	private static void takePhoto(Activity a) {
		a.findViewById(R.id.btn_camera).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		Intent result = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, result);
	}

	/**
	 * Reads back employee 101's tool memos; the tests take entry 0 as the memo just filed.
	 */
	private static JSONArray toolMemosOf101() throws Exception {
		return call("GetToolMaintainenceEntries", new String[] { "pStrSiteCode", "pStrEmpCode" }, new Object[] { SITE, "101" });
	}

	@Test
	public void toolFormFilesAToolMemo() throws Exception {
		loginAs("101");
		BreakDownFormActivity form = Robolectric.buildActivity(BreakDownFormActivity.class).setup().get();
		pick(drop(form, R.id.spn_costcenter), "ST-01");
		pick(drop(form, R.id.spn_subcostcenter), "BRK-100-A");
		// Choosing a part fills its description, and choosing an operation fills the tool code and
		// its description.
		assertEquals("Brake Bracket", text(form, R.id.txt_partdesc));
		pick(drop(form, R.id.spn_Operation), "Piercing");
		assertEquals("T-PRC-01", text(form, R.id.txt_toolcode));
		assertEquals("Piercing Die", text(form, R.id.txt_toolDesc12));
		pick(drop(form, R.id.spn_Shift), "Second Shift");
		pick(drop(form, R.id.spn_breakdown_reason), "Die Crack");
		takePhoto(form);
		((EditText) form.findViewById(R.id.txt_RemarkResons)).setText("Parts out of size");
		form.findViewById(R.id.btn_NuggestTestReport_Submit).performClick();

		waitFor("the memo to be sent", () -> form.isFinishing());
		nextStarted(form, BreakDownListViewActivity.class);
		JSONObject memo = toolMemosOf101().getJSONObject(0);
		// A new tool memo is stored with status "E", and the IDs and operation code come from the
		// choices made above.
		assertEquals("E", memo.getString("Status"));
		assertEquals(9002, memo.getInt("ToolId"));
		assertEquals(501, memo.getInt("ProductId"));
		assertEquals("OP20", memo.getString("OprCode"));
		assertEquals("Die Crack", memo.getString("BDReason"));
		assertEquals("Second Shift", memo.getString("Shift"));
		assertEquals("Parts out of size", memo.getString("Remark"));
		assertTrue(memo.getString("BDImage").length() > 10);
	}

	@Test
	public void toolFormRefusesAMissingChoiceInOrder() throws Exception {
		loginAs("101");
		// The memo count is taken first so that the refused submits below can be shown to send
		// nothing.
		int before = toolMemosOf101().length();
		BreakDownFormActivity form = Robolectric.buildActivity(BreakDownFormActivity.class).setup().get();
		View submit = form.findViewById(R.id.btn_NuggestTestReport_Submit);
		// Each inner array holds one field ID. Every submit must flag the next empty field in this
		// order, and picking a value clears that field's error.
		int[][] steps = { { R.id.spn_costcenter }, { R.id.spn_subcostcenter }, { R.id.spn_Operation }, { R.id.spn_Shift },
				{ R.id.spn_breakdown_reason }, { R.id.Edit_BDReason } };
		String[] picks = { "ST-02", "CLP-300-C", "Bending", "First Shift", "Other" };
		for (int i = 0; i < steps.length; i++) {
			submit.performClick();
			assertTrue("error on step " + i, ((TextView) form.findViewById(steps[i][0])).getError() != null);
			// Only the first five steps have a pick. Choosing "Other" as the reason reveals a
			// free-text field, which becomes the sixth required step.
			if (i < picks.length) {
				pick(drop(form, steps[i][0]), picks[i]);
				assertNull(((TextView) form.findViewById(steps[i][0])).getError());
			}
		}
		assertEquals(View.VISIBLE, form.findViewById(R.id.lyt_bdkreason).getVisibility());
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals("nothing is sent", before, toolMemosOf101().length());

		((EditText) form.findViewById(R.id.Edit_BDReason)).setText("Punch broken");
		submit.performClick();
		waitFor("the memo to be sent", () -> form.isFinishing());
		assertEquals("Punch broken", toolMemosOf101().getJSONObject(0).getString("BDReason"));
	}

	@Test
	public void complaintFormFilesAMemoAndRefusesAMissingChoice() throws Exception {
		loginAs("101");
		CostCenterComplaintActivity form = Robolectric.buildActivity(CostCenterComplaintActivity.class).setup().get();
		View submit = form.findViewById(R.id.btn_NuggestTestReport_Submit);
		pick(drop(form, R.id.spn_costcenter), "Press Shop");
		pick(drop(form, R.id.spn_Shift), "Third Shift");
		pick(drop(form, R.id.spn_breakdown_reason), "Hydraulic Leak");
		// A skipped machine is flagged even when the later fields are filled, and no screen opens.
		submit.performClick();
		assertTrue(drop(form, R.id.spn_subcostcenter).getError() != null);
		assertNull(shadowOf(form).getNextStartedActivity());

		pick(drop(form, R.id.spn_subcostcenter), "Press 02");
		takePhoto(form);
		((EditText) form.findViewById(R.id.txt_RemarkResons)).setText("Ram stuck");
		submit.performClick();
		waitFor("the memo to be sent", () -> form.isFinishing());
		nextStarted(form, ListviewActivity.class);

		// The new complaint is entry 0 of the history, stored with status 1 and the IDs of the
		// chosen cost center and machine.
		JSONObject memo = call("GetMaintainencePreviousHistory", new String[] { "pStrSiteCode", "pStrEmpCode" },
				new Object[] { SITE, "101" }).getJSONObject(0);
		assertEquals(1, memo.getInt("Status"));
		assertEquals(12, memo.getInt("SubCostCenterId"));
		assertEquals(1, memo.getInt("CostCenterId"));
		assertEquals("Hydraulic Leak", memo.getString("BDReason"));
		assertEquals("Third Shift", memo.getString("Shift"));
		assertEquals("Ram stuck", memo.getString("Remark"));
		assertEquals("Suresh Patil", memo.getString("MainReciEmpName"));
		assertTrue(memo.getString("BDImg").length() > 10);
	}
}
