/*
 * Loads the maintenance entries the signed-in user may see and lists them, with a text search and
 * a tap that opens a detail screen. The work runs as a chain. onCreate registers for push messages
 * and starts InsertRegistartionId, whose response supplies the user's cost center IDs. Its
 * onPostExecute saves those IDs to the session and only then starts GetPreViousRecords, which
 * reads them back to query the entries. Loaded records live in ljsnArryGetPrvsRecords and in
 * parallel static lists that feed the row adapter, while memoList feeds the search adapter.
 */
package com.talriza.maintainanceapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.common.classes.ConnectionDetector;
import com.common.classes.SystemSession;
import com.custom.baselibrary.Commons;
import com.custom.baselibrary.CustomText;
import com.custom.baselibrary.DashBoardActivity;
import com.custom.baselibrary.LoginInfo;
import com.custom.baselibrary.WSPSAPI;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterUserListActivity extends DashBoardActivity {
	CustomText lyt_view_delivered;
	private ProgressDialog pDailgog;
	/**
	 * ljsnArryGetPrvsRecords holds the raw records in load order, so a row position in the
	 * unfiltered list is an index into it. ljsnArryCostId holds the cost center rows returned by
	 * registration.
	 */
	JSONArray ljsnArryGetPrvsRecords, ljsnArryCostId;
	ListView list_records;
	public static String[] prgmImages = new String[] {};
	public static String[] lStrEntryBylist = new String[] {};
	/**
	 * Parallel lists: index i of each list belongs to the same record, the i-th entry of
	 * ljsnArryGetPrvsRecords. Being static, they are shared by every instance of this screen and
	 * are cleared at the start of each load.
	 */
	public static ArrayList<String> listEntryBy;
	public static ArrayList<String> listNuggetTestImg;
	public static ArrayList<String> listMachineCode;
	public static ArrayList<String> listRemark;
	public static ArrayList<String> listEntryDate;
	public static ArrayList<String> listMainReciDate,listMainReciEmpName;
	public static ArrayList<String> liStStatus;
	/**
	 * Search model built from the same records, one EditMasterGetSet per record, in the same order
	 * as the parallel lists.
	 */
	ArrayList<EditMasterGetSet> memoList;
	public DeliveredAdapter ListAdpter;
	String lStrTrndate = "", lStrGunNumber = "", lStrEntryBy, lStrNuggetTestImg,
			lStrMachineCode, lStrRemarks, lStrShift, lStrEntryTime,
			lStrEntryDate, lStrEntryDate1, lStrTrnDate;
	ConnectionDetector cd;
	/**
	 * Compared with 1 in GetPreViousRecords: the progress dialog and the list binding happen only
	 * when it is not 1.
	 */
	int flag = 0;
	EditText inputSearch;
	/**
	 * Search adapter. It stays null until the first load finishes, and once it is set on the list,
	 * the tap handler must map row positions back to records.
	 */
	ListViewAdapter adapter;
	String lStrStatus;

	String lStrGcmId;
	private SystemSession session;
	protected static boolean isVisible = false;
	Boolean isInternetPresent = false;
	EditMasterGetSet memo = null;
	/**
	 * Comma-separated cost center IDs built by InsertRegistartionId; for example, IDs 4 and 7 give
	 * "4,7" once the trailing comma is removed.
	 */
	String lStrCostCenterIDD = "";
	int IntCostCenterID = 0;

	private Commons common;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_master_user_list);
		setHeader("Edit Delivered Memo ", true, true);
		memoList = new ArrayList<EditMasterGetSet>();
		cd = new ConnectionDetector(getApplicationContext());
		listEntryBy = new ArrayList<String>();
		listRemark = new ArrayList<String>();
		listMachineCode = new ArrayList<String>();
		listNuggetTestImg = new ArrayList<String>();
		listEntryDate = new ArrayList<String>();
		liStStatus = new ArrayList<String>();
		listMainReciDate = new ArrayList<String>();
		listMainReciEmpName = new ArrayList<String>();
		list_records = (ListView) findViewById(R.id.list_records);
		common = new Commons(this);
		inputSearch = (EditText) findViewById(R.id.inputSearch);

		session = new SystemSession(this);
		// The ID sent to the server is whatever the session already holds under GCMRegistrationId,
		// read right after these calls.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		lStrGcmId = session.getData("GCMRegistrationId");
		// Starts the load chain; the entry list is fetched only after this task finishes.
		new InsertRegistartionId().execute();
		list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final String lStrTemp;
				try {
					// Once searched, the rows are the ListViewAdapter's: find the tapped row's record.
					if (list_records.getAdapter() == adapter) {
						// Matches on EntryTime, so the first record with the same time wins; if
						// none matches, position stays the filtered row index.
						for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
							if (ljsnArryGetPrvsRecords.getJSONObject(i).getString("EntryTime").equals(adapter.getItem(position).getEntryDate())) {
								position = i;
								break;
							}
						}
					}
					// Passes the whole record as JSON text under the extra key "Deatils".
					lStrTemp = ljsnArryGetPrvsRecords.getString(position)
							.toString();

					Intent i = new Intent(getApplicationContext(),
							MasterUSerDetailsActivity.class);
					i.putExtra("Deatils", lStrTemp);

					startActivity(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				String text = inputSearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				// the adapter only exists once records have been loaded
				if (adapter != null) {
					adapter.filter(text);
					// Once set, the search adapter replaces the full-list adapter, and this screen
					// does not rebind the full list afterwards.
					list_records.setAdapter(adapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
	}

	/**
	 * Back always opens CostCenterComplaintActivity; because super is not called, the key does not
	 * finish this screen.
	 */
	public void onBackPressed() {
		Intent in = new Intent(getApplicationContext(),
				CostCenterComplaintActivity.class);
		startActivity(in);
	};

	/**
	 * Fetches the entries for the saved cost center IDs and fills the parallel lists and memoList
	 * on the background thread, then binds them on the UI thread.
	 */
	public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {
		String status, msg;

		@Override
		protected void onPreExecute() {
			if (flag != 1) {
				pDailgog = new ProgressDialog(MasterUserListActivity.this);
				pDailgog.setMessage("Please Wait....");
				pDailgog.setCancelable(false);
				pDailgog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Cleared before refilling, so a repeated load does not append to the previous rows.
			listMainReciDate.clear();
			listMainReciEmpName.clear();
			listEntryDate.clear();
			liStStatus.clear();
			listEntryBy.clear();
			listMachineCode.clear();
			listRemark.clear();
			listNuggetTestImg.clear();
			// Sent as the pIntStatus filter (5); the same variable is later reused to hold each
			// record's own status.
			int lIntStatusssss = 5;
			ljsnArryGetPrvsRecords = new JSONArray();
			String lStrTempSubCost = session.getData("CostId");
			String lStrSiteCode = LoginInfo.gStrSiteCode;

			// The master user queries with a blank cost center value instead of saved IDs.
			if (LoginInfo.gStrUserCode.equalsIgnoreCase("master")) {
				lStrTempSubCost = " ";
			}

			String[] lStrParams = { //
					"pStrDate", //
					"pIntSubCostCenterId", //
					"pIntStatus" , 
					"pStrSiteCode"
			};

			Object[] lObjArrParams = new Object[] { //
					"", // pStrDate
					lStrTempSubCost,// pIntSubCostCenterId
					lIntStatusssss,
					lStrSiteCode
			};

			try {
				JSONObject jsnSchldDteails = WSPSAPI.Instance().GetData(
						"GetNewMaintainenceDailyEntries", lStrParams,
						lObjArrParams);

				String lStrStatus = jsnSchldDteails.getString("Status");

				// Any status other than Success leaves the lists empty without setting msg, so no
				// error toast follows.
				if (lStrStatus.equalsIgnoreCase("Success")) {
					ljsnArryGetPrvsRecords = new JSONArray(
							jsnSchldDteails.getString("Data"));
					Log.d("MOnish Response: ", "> "
							+ ljsnArryGetPrvsRecords.toString());
					if (ljsnArryGetPrvsRecords != null) {
						if (ljsnArryGetPrvsRecords.length() > 0) {

							for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {

								JSONObject lJsnDetails = ljsnArryGetPrvsRecords
										.getJSONObject(i);

								lStrEntryBy = lJsnDetails
										.getString("ProductReqEmpName");
								lStrNuggetTestImg = lJsnDetails.getString("BDImg");
								lStrMachineCode = lJsnDetails
										.getString("SubCostCenterDesc");
								lStrRemarks = lJsnDetails.getString("Remark");
								lStrShift = lJsnDetails.getString("Shift");
								lStrEntryTime = lJsnDetails
										.getString("EntryTime");
								lStrEntryDate = lJsnDetails
										.getString("EntryDate");
								lStrTrnDate = lJsnDetails.getString("TrnDate");
								String lStrsno = lJsnDetails
										.getString("MainReciDate");
								String lStrmainreciempname = lJsnDetails
										.getString("MainReciEmpName");
								String lStrelvdto = lJsnDetails
										.getString("SubCostCenterDesc");
								// Read as a number and stored in liStStatus as text, e.g. 2
								// becomes "2".
								lIntStatusssss = lJsnDetails.getInt("Status");
								String StatusString = Integer
										.toString(lIntStatusssss);
								listMainReciDate.add(lJsnDetails
										.getString("MainReciDate"));
								listMainReciEmpName.add(lJsnDetails
										.getString("MainReciEmpName"));
								listEntryDate.add(lJsnDetails
										.getString("EntryTime"));
								liStStatus.add(StatusString);
								listEntryBy.add(lJsnDetails
										.getString("ProductReqEmpName"));
								listMachineCode.add(lJsnDetails
										.getString("SubCostCenterDesc"));
								listRemark.add(lJsnDetails
										.getString("Remark"));
								listNuggetTestImg.add(lJsnDetails
										.getString("BDImg"));
								// The entry time goes in second place; the tap handler later
								// compares the filtered item's getEntryDate value with each
								// record's EntryTime.
								memo = new EditMasterGetSet(lStrMachineCode, lStrEntryTime, lStrEntryBy, lStrRemarks);
								memoList.add(memo);
							}
						}

					}

				}

			} catch (Exception e) {
				// Any failure leaves the rows parsed so far. The list is still bound with them in
				// onPostExecute, and the failure is told.
				e.printStackTrace();
				msg = "Cannot reach the server";
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (flag != 1) {
				// Binding happens only while the dialog is still showing; if onDestroy has already
				// dismissed it, the results are dropped.
				if (pDailgog.isShowing()) {
					pDailgog.dismiss();
					ListAdpter = new DeliveredAdapter(
							MasterUserListActivity.this, listEntryBy,
							listNuggetTestImg, listMachineCode, listRemark,
							listEntryDate, liStStatus, listMainReciDate,listMainReciEmpName);
					list_records.setAdapter(ListAdpter);
					if (msg != null) {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}
					// Created after the full list is bound and from the same records, so searching
					// does anything only after a load has finished.
					adapter = new ListViewAdapter(getApplicationContext(),
							memoList);

				}
			}
			super.onPostExecute(result);
		}

	}

	@SuppressWarnings("deprecation")
	private class InsertRegistartionId extends AsyncTask<Void, Void, Void> {
		String msg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressWarnings("null")
		@Override
		protected Void doInBackground(Void... params) {

			String[] lStrParams = { //
					"pStrEmpCode", //
					"pStrRegId", //
					"pIntType", //
					"pStrSiteCode" };
			Object[] lObjArrParams = null;
			String UserId = session.getData("usercode");
			String lStrUserCode = LoginInfo.gStrUserCode + "";
			String lStrSiteCode = LoginInfo.gStrSiteCode;

			// A non-empty login code is sent as the employee code; otherwise the usercode saved in
			// the session is used.
			if (!lStrUserCode.equalsIgnoreCase("")) {
				lObjArrParams = new Object[] { //
						LoginInfo.gStrUserCode + "", // pStrEmpCode
						lStrGcmId ,// pStrRegId
						3,
						lStrSiteCode
				};
			} else {
				lObjArrParams = new Object[] { //
						UserId, // pStrEmpCode
						lStrGcmId ,// pStrRegId
						3,
						lStrSiteCode

				};
			}
			try {
				JSONObject jsnSchldDteails = WSPSAPI.Instance().InsertData(
						"RegIdInsertUpdate", lStrParams, lObjArrParams);
				String lStrStatus = jsnSchldDteails.getString("Status");

				if (lStrStatus.equalsIgnoreCase("Success")) {

					ljsnArryCostId = new JSONArray(
							jsnSchldDteails.getString("Data"));

					Log.d("MOnish Response: ", "> " + ljsnArryCostId.toString());
					if (ljsnArryCostId != null) {
						if (ljsnArryCostId.length() > 0) {

							for (int i = 0; i < ljsnArryCostId.length(); i++) {

								JSONObject lJsnDetails = ljsnArryCostId
										.getJSONObject(i);

								IntCostCenterID = lJsnDetails
										.getInt("CostCenterID");

								// Each ID is appended with a trailing comma; for example, 4 then 7
								// give "4,7,".
								lStrCostCenterIDD = lStrCostCenterIDD
										+ IntCostCenterID + ",";
							}
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				msg = "Cannot reach the server";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Trims the trailing comma and saves the IDs under CostId, which GetPreViousRecords
			// reads, so the entry load must start only after this save. With no IDs, only the
			// master user still loads; everyone else sees the failure message or "No record
			// Found".
			if (!lStrCostCenterIDD.equalsIgnoreCase("")) {
				int len = (lStrCostCenterIDD.length());
				String subStr2 = lStrCostCenterIDD
						.substring(0, len - 1);
				lStrCostCenterIDD = subStr2;
				String testdata = lStrCostCenterIDD;
				session.addData("CostId", testdata);
				new GetPreViousRecords().execute();
			} else if (LoginInfo.gStrUserCode.equalsIgnoreCase("master")) {
				new GetPreViousRecords().execute();
			} else {

				Toast.makeText(getApplicationContext(), msg != null ? msg : "No record Found", Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// AppState records whether this screen is in the foreground: "true" here, and "false" on
		// pause and destroy.
		this.setVisible(true);
		String State = "true";
		session.addData("AppState", State);
	}

	@Override
	public void onPause() {
		super.onPause();
		this.setVisible(false);
		String State = "false";
		session.addData("AppState", State);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A load still running must not leave its dialog on the destroyed screen.
		if (pDailgog != null && pDailgog.isShowing()) {
			pDailgog.dismiss();
		}
		this.setVisible(false);
		String State = "false";
		session.addData("AppState", State);

	}

}
