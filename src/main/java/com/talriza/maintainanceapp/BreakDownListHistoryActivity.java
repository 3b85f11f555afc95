/*
 * Loads a tool's breakdown maintenance history for a date range and shows it in a list, opening a
 * detail screen for a tapped record. onCreate creates nine static lists and starts
 * GetPreViousRecords, which clears them, calls the GetToolMaintainenceHistory service with dates
 * and a tool id read from the session, and fills them in record order. onPostExecute then hands
 * the same list objects to BreakDownHistoryDapter and sets it on the ListView. The raw JSON
 * records are kept in ljsnArryGetPrvsRecords so a click at position i can pass record i on. The
 * lifecycle callbacks store "AppState" as "true" or "false" in the session.
 */
package com.talriza.maintainanceapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.common.classes.ConnectionDetector;
import com.common.classes.SystemSession;
import com.custom.baselibrary.Commons;
import com.custom.baselibrary.DashBoardActivity;
import com.custom.baselibrary.LoginInfo;
import com.custom.baselibrary.WSPSAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BreakDownListHistoryActivity extends DashBoardActivity {
	private Commons common;
	ListView list_records;
	public BreakDownHistoryDapter ListAdpter;
	/**
	 * Static, so they outlive the activity instance; onCreate replaces them with new empty lists
	 * each time the screen is created, before the task runs.
	 */
	public static ArrayList<String> listEntryBy = null, listNuggetTestImg,
			listRemark, listMachineCode, listEntryDate, listMainReciDate,
			listMainReciEmpName, liStStatus, listDocNo;
	public static String[] lStrEntryBylist = {};
	public static String[] prgmImages = {};
	/**
	 * Raw records in the same order as the rows; the click listener reads from it by position.
	 */
	JSONArray ljsnArryGetPrvsRecords;
	String lStrTrndate = "", lStrShift, lStrEntryBy, lStrEntryTime, lStrRemarks,
			lStrTrnDate, lStrMachineCode, lStrEntryDate, lStrNuggetTestImg,
			lStrEntryDate1, lStrStatus;
	private ProgressDialog pDailgog;
	private SystemSession session;
	String lStrGunNumber = "";
	int flag = 0;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	protected static boolean isVisible = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_list);
		setHeader("Previous History For Successfully Delivered ", true,
				true);
		cd = new ConnectionDetector(getApplicationContext());
		listEntryBy = new ArrayList<String>();
		listRemark = new ArrayList<String>();
		listMachineCode = new ArrayList<String>();
		listNuggetTestImg = new ArrayList<String>();
		listEntryDate = new ArrayList<String>();
		liStStatus = new ArrayList<String>();
		listMainReciDate = new ArrayList<String>();
		listMainReciEmpName = new ArrayList<String>();
		listDocNo = new ArrayList<String>();
		list_records = (ListView) findViewById(R.id.list_records);

		common = new Commons(BreakDownListHistoryActivity.this);
		session = new SystemSession(BreakDownListHistoryActivity.this);

		// The adapter is set only in onPostExecute, so the list has no rows to tap until loading
		// has finished.
		new GetPreViousRecords().execute();
		list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, final View view,
					int position, long id) {
				try {
					// Row i comes from array element i, because rows are added from index 0 in
					// array order and stop at the first failing record. The element's JSON text
					// travels to the detail screen under the key "NuggetDeatils".
					String lStrTemp = ljsnArryGetPrvsRecords.getString(
							position).toString();

					Intent i = new Intent(getApplicationContext(),
							BrkHistoryDeatilsActivity.class);
					i.putExtra("NuggetDeatils", lStrTemp);
					startActivity(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}// end catch
			}
		});// onItemclick

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		setVisible(true);
		String State = "true";
		// onResume stores "true" and onPause and onDestroy store "false", so AppState follows
		// whether this screen is in the foreground.
		session.addData("AppState", State);

	}

	@Override
	public void onPause() {
		super.onPause();
		setVisible(false);

		String State = "false";
		session.addData("AppState", State);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		setVisible(false);
		String State = "false";
		session.addData("AppState", State);

	}

	public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {
		String status, msg;

		@Override
		protected void onPreExecute() {
			// The dialog is created only when flag is not 1; onPostExecute reads pDailgog, so it
			// must already exist when the task finishes.
			if (flag != 1) {
				pDailgog = new ProgressDialog(BreakDownListHistoryActivity.this);
				pDailgog.setMessage("Please Wait....");
				pDailgog.setCancelable(false);
				pDailgog.show();
			}// end if
			super.onPreExecute();
		}// end onpreexe

		@Override
		protected Void doInBackground(Void... params) {
			// Cleared before refilling so a second run replaces the rows instead of appending to
			// them.
			listMainReciDate.clear();
			listMainReciEmpName.clear();
			listEntryDate.clear();
			liStStatus.clear();
			listEntryBy.clear();
			listMachineCode.clear();
			listRemark.clear();
			listNuggetTestImg.clear();
			listDocNo.clear();
			// A fresh empty array means a failed call leaves no old records for clicks to open.
			ljsnArryGetPrvsRecords = new JSONArray();

			String[] lStrParams = new String[5];
			Object[] lObjArrParams = new Object[5];

			String lStrStartDate = session.getData("BreakDownStartDate");
			String lStrEndDate = session.getData("BreakDownEndDate");
			String LstrTooliD = session.getData("ToolId");
			String gStrSiteCode;
			gStrSiteCode = LoginInfo.gStrSiteCode;

			// A session value that is null or not a number makes parseInt throw
			// NumberFormatException, which is caught, so ToolId stays 0 and the call still goes
			// out.
			int ToolId = 0;
			try {
				ToolId = Integer.parseInt(LstrTooliD);
			} catch (NumberFormatException nfe) {
				System.out.println("Could not parse " + nfe);
			}
			lStrParams[0] = "pStrFromDate";
			lStrParams[1] = "pStrToDate";
			lStrParams[2] = "pStrStatus";
			lStrParams[3] = "pStrSiteCode";
			lStrParams[4] = "pintToolId";

			// Padding the times covers both end days in full: choosing the same day as start and
			// end asks for 00:00:00 to 23:59:59 of that day.
			lObjArrParams[0] = lStrStartDate + " 00:00:00";
			lObjArrParams[1] = lStrEndDate + " 23:59:59";
			// pStrStatus is sent as an empty string.
			lObjArrParams[2] = "";
			lObjArrParams[3] = LoginInfo.gStrSiteCode;
			lObjArrParams[4] = ToolId;

			try {
				JSONObject jsnSchldDteails = WSPSAPI.Instance().GetData(
						"GetToolMaintainenceHistory", lStrParams, lObjArrParams);
				// Any Status other than "Success" adds no rows and sets no msg, so the screen
				// shows an empty list without a toast.
				if (jsnSchldDteails.getString("Status").equalsIgnoreCase("Success")) {
					ljsnArryGetPrvsRecords = new JSONArray(
							jsnSchldDteails.getString("Data"));
					Log.d("Arlo Response: ", "> "
							+ ljsnArryGetPrvsRecords.toString());
					if (ljsnArryGetPrvsRecords != null && ljsnArryGetPrvsRecords.length() > 0) {
						 
						for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
							JSONObject lJsnDetails = ljsnArryGetPrvsRecords
									.getJSONObject(i);
							 
							 // getString throws JSONException for a missing key. That stops the
							 // loop and keeps earlier records. listEntryBy, which gives the row
							 // count, is added last, so a failing record is never shown.
							 lStrEntryBy = lJsnDetails
							 .getString("RequestedByName");
							 lStrRemarks = lJsnDetails.getString("Remark");
							 lStrShift = lJsnDetails.getString("Shift");
							 lStrEntryTime = lJsnDetails.getString("EntryTime");
							 lStrEntryDate = lJsnDetails.getString("EntryDate");
							 lStrTrnDate = lJsnDetails.getString("TrnDate");
							 listMainReciDate.add(lJsnDetails
							 .getString("ReceivedDate"));
							 listMainReciEmpName.add(lJsnDetails
							 .getString("ReveivedByName"));
							 listEntryDate.add(lJsnDetails
							 .getString("RequestedDate"));
	
							 liStStatus.add(lJsnDetails.getString("Status"));
							 listNuggetTestImg.add(lJsnDetails
							 .getString("BDImage"));
							 // The machine column joins two fields, for example ProductDesc "Pump"
							 // and MachineDesc "M-12" give "Pump ( M-12 ) ".
							 listMachineCode.add(lJsnDetails
							 .getString("ProductDesc") + " ( " +  lJsnDetails
									 .getString("MachineDesc") + " ) ");  
							 
							 listRemark.add(lJsnDetails.getString("Remark"));
							 listDocNo.add(lJsnDetails.getString("DocNo"));
							 listEntryBy.add(lJsnDetails
							 .getString("RequestedByName"));

						}// end for
					}// end if

				} //end if

			} catch (Exception e) {
				// On a network or parse failure the screen shows whatever was added before it,
				// and tells of the failure.
				e.printStackTrace();
				msg = "Cannot reach the server";

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The adapter is built and set only while the dialog is showing, after it is
			// dismissed; msg is non-null only when the background call threw, and then it is shown
			// as a toast.
			if (pDailgog.isShowing()) {
				pDailgog.dismiss();

				ListAdpter = new BreakDownHistoryDapter(
						BreakDownListHistoryActivity.this, listEntryBy,
						listNuggetTestImg, listMachineCode, listRemark,
						listEntryDate, liStStatus, listMainReciDate,
						listMainReciEmpName, listDocNo);

				list_records.setAdapter(ListAdpter);
				if (msg != null) {
					Toast.makeText(BreakDownListHistoryActivity.this, msg, Toast.LENGTH_SHORT).show();
				}

			}

			super.onPostExecute(result);
		}

	}

}// class
