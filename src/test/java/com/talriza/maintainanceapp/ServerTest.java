package com.talriza.maintainanceapp;

import static org.junit.Assert.assertEquals;

import com.custom.baselibrary.WSPSAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web service stand-in's own rules, beyond what the screens' tests reach. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest extends ServerTestSupport {

	@Test
	public void unknownMethodsAndMemosAreRefused() throws Exception {
		JSONObject reply = WSPSAPI.Instance().GetData("DropTables", new String[0], new Object[0]);
		assertEquals("Failure", reply.getString("Status"));
		assertEquals("Unknown method DropTables", reply.getString("ErrorMessage"));

		reply = WSPSAPI.Instance().InsertData("MaintainenceInsertUpdate", new String[] { "pStrTrnDate", "pIntStatus" },
				new Object[] { "01/01/2020 00:00:00", 4 });
		assertEquals("Failure", reply.getString("Status"));
		assertEquals("No memo of 01/01/2020 00:00:00", reply.getString("ErrorMessage"));
	}

	@Test
	public void rangesIncludeTheirBoundaryDaysAndReasonsFollowTheCostCenter() throws Exception {
		String[] names = { "pStrFromDate", "pStrToDate", "pIntCostCenterId", "pIntSubCostCenterId", "pIntStatus", "pStrSiteCode" };
		JSONArray closed = call("GetNewMaintainenceDailyEntriesShow", names,
				new Object[] { "04/12/2026 00:00:00", "05/12/2026 23:59:59", 0, 0, 4, SITE });
		assertEquals(2, closed.length());
		closed = call("GetNewMaintainenceDailyEntriesShow", names,
				new Object[] { "04/12/2026 07:05:01", "05/12/2026 14:09:59", 0, 0, 4, SITE });
		assertEquals(0, closed.length());

		String[] reasonNames = { "pIntType", "pIntCCId", "pStrSiteCode" };
		assertEquals("Press Shop's own and the general ones", 5, call("GetMaintainenceReasons", reasonNames, new Object[] { 8, 1, SITE }).length());
		assertEquals("all", 6, call("GetMaintainenceReasons", reasonNames, new Object[] { 8, -1, SITE }).length());
	}
}
