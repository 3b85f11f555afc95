/*
 * Lets the user pick a cost center, an optional sub cost center and a from/to date range, then
 * stores the choices in the session and opens HistoryListActivity. On create, GetCostCenter loads
 * the cost centers for the login site in the background. Choosing one resolves its PKId from the
 * stored response and starts GetSubCostCenter, which loads that center's sub cost centers into the
 * second field. Choosing a sub cost center resolves its id the same way. The session is the
 * hand-off: Submit writes CostId, SubCostId, StartDate and EndDate there, and the lifecycle
 * methods write AppState, which GCMIntentService reads to decide where a notification tap leads.
 */
package com.talriza.maintainanceapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.common.classes.SystemSession;
import com.custom.baselibrary.Commons;
import com.custom.baselibrary.CustomButton;
import com.custom.baselibrary.DashBoardActivity;
import com.custom.baselibrary.LoginInfo;
import com.custom.baselibrary.WSPSAPI;
import com.custom.baselibrary.cCtrlAutoTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends DashBoardActivity {
	private SystemSession session;
	private Commons common;
	private CustomButton btn_Date_Picker,btn_TO_Date_Picker;
	ArrayList<String> mLstCCDesc;
	ArrayList<String> mLstCostCenterID;
	ArrayList<String> mLstSubCCDesc;
	ArrayList<String> mLstSubCostCenterID;
	/**
	 * lStrstartDate and lStrendDate hold the raw dd/MM/yyyy texts read from the two date buttons
	 * at submit time.
	 */
	String lStrCostCenterSpn,lStrSubCCSpn,lStrStatus,lStrstartDate,lStrendDate,lStrStationCode;
	JSONObject jsnCostCenter,jsnSubCostCenter;
	Button btn_Submit;
	private cCtrlAutoTextView spn_costcenter,spn_subcostcenter;
	JSONArray ljsnArryCostCenter,ljsnArrySubCostCenter,ljsnArryBreakDownReason;
	String lStrBBreakDownReason;
	/**
	 * PKId of the chosen cost center; it stays 0 until a pick matches a row, and while it is 0
	 * GetSubCostCenter is not started.
	 */
	int IntCostCenter=0;
	/**
	 * SubCostCenterId of the chosen sub cost center; it is reset to 0 whenever a new cost center
	 * is picked, so Submit stores 0 when no sub cost center was chosen after that.
	 */
	int IntSubCC=0;
	int IntEMPID=0;
	String lStrShift="";
	String lStrValidationString = "";
	String lStrValidationBBreakDownReason = "";
	String lStrSubCCValidationString = "";
	/**
	 * Description of the last picked cost center, and Submit refuses while it is empty. Only the
	 * item-click handler sets it, and nothing here clears it.
	 */
	String lStrCOstCenterValidationString = "";
	String TempImagetTEXT="NO Data";
	protected static boolean isVisible = false;

	static String lStrVal;
	String lStrMachineFamilyes="";
	int IntCostCenterPKId=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		setHeader("History ", true, true);
		mLstCostCenterID = new ArrayList<String>();
		mLstCCDesc = new ArrayList<String>();
		mLstSubCostCenterID = new ArrayList<String>();
		mLstSubCCDesc = new ArrayList<String>();
		common=new Commons(HistoryActivity.this);
		session = new SystemSession(HistoryActivity.this);
			btn_Submit= (Button) findViewById(R.id.btn_Submit);
		btn_Date_Picker = (CustomButton) findViewById(R.id.btn_Date_Picker);
		btn_TO_Date_Picker = (CustomButton) findViewById(R.id.btn_TO_Date_Picker);
		spn_subcostcenter=(cCtrlAutoTextView)findViewById(R.id.spn_subcostcenter);
		spn_costcenter=(cCtrlAutoTextView)findViewById(R.id.spn_costcenter);
		
		// Both buttons start with the same text, so an untouched range has equal ends, which the
		// from-to check accepts.
		btn_Date_Picker.setText(common.GetDeviceDateString());
		btn_TO_Date_Picker.setText(common.GetDeviceDateString());
		
		btn_Submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					lStrstartDate = btn_Date_Picker.getText().toString();
					lStrendDate = btn_TO_Date_Picker.getText().toString();

					// These session writes happen before any check, so a submit that is then
					// rejected still overwrites CostId, SubCostId, StartDate and EndDate.
					session.addData("CostId", ""+IntCostCenter);

					session.addData("SubCostId", ""+IntSubCC);

					session.addData("StartDate", lStrstartDate);


					session.addData("EndDate", lStrendDate);

					// Both texts must match dd/MM/yyyy; otherwise a ParseException skips every
					// remaining step and only prints the trace.
					String myFormatString = "dd/MM/yyyy";
					SimpleDateFormat df = new SimpleDateFormat(myFormatString);
					Date date1 = df.parse(lStrstartDate);
					Date startingDate = df.parse(lStrendDate);
					// after() is false for equal dates, so a one-day range passes. Only a
					// from-date later than the to-date, say the 5th against the 4th of one month,
					// shows the toast.
					if (date1.after(startingDate)) {
						Toast.makeText(getApplicationContext(),
								"From-Date Should Be Lessthan or Equal To To-Date",
								Toast.LENGTH_SHORT).show();
					}
					else if(lStrCOstCenterValidationString.equalsIgnoreCase("")){
						spn_costcenter.setError("Please Select Cost Center");

					}
					else {
						// No extras go with the intent; the selection travels only through the
						// session keys written above.
						Intent i = new Intent(HistoryActivity.this.getApplicationContext(), HistoryListActivity.class);
						startActivity(i);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		
		btn_Date_Picker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	
				// Both pickers pass dd/MM/yyyy, the same pattern Submit uses to parse the button
				// texts.
				DateTimePickerShow(1, "dd/MM/yyyy",R.layout.activity_history, R.id.btn_Date_Picker);
			}
		});
		btn_TO_Date_Picker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	
				DateTimePickerShow(1, "dd/MM/yyyy",R.layout.activity_history, R.id.btn_TO_Date_Picker);
			}
		});
		// The cost center adapter wraps the same list object that GetCostCenter fills. Replacing
		// that list with a new object would detach it from the view. The sub cost center view
		// starts empty and gets a new adapter from GetSubCostCenter, on the UI thread, once the
		// rows are in.
		new GetCostCenter().execute();
		ArrayAdapter<String> CostCenterAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,mLstCCDesc);
		CostCenterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_costcenter.setAdapter(CostCenterAdapter);

		ArrayAdapter<String> SubCostCenterAdapter = new ArrayAdapter<String> (this,android.R.layout.simple_spinner_dropdown_item,new ArrayList<String>());
		SubCostCenterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_subcostcenter.setAdapter(SubCostCenterAdapter);

		spn_costcenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				spn_costcenter.setError(null);
				spn_subcostcenter.clearFocus();

				// The row is found by this text, compared case-insensitively with each row's
				// CCDesc, not by pos.
				String lStCostCenter = spn_costcenter.getText().toString().trim();

				// The position counts the items the drop-down shows, which typing may have filtered.
				lStrCostCenterSpn=(String) spn_costcenter.getAdapter().getItem(pos);

				lStrCOstCenterValidationString = lStrCostCenterSpn;
				// A sub cost center picked for an earlier cost center no longer applies.
				IntSubCC=0;
				spn_subcostcenter.setText("");

				try {
					// This reuses the response GetCostCenter stored instead of asking the server
					// again; a Status other than Success leaves IntCostCenter unchanged.
					lStrStatus = jsnCostCenter.getString("Status");
					if (lStrStatus.equalsIgnoreCase("Success")) {
						ljsnArryCostCenter = new JSONArray(
								jsnCostCenter.getString("Data"));
						Log.d("MOnish Response: ",
								"> " + ljsnArryCostCenter.toString());

						if (ljsnArryCostCenter != null) {

							if (ljsnArryCostCenter.length() > 0) {
								JSONObject lJsnDetails;
								String lStrCCDesc;
								// Find the PKId of the selected cost center
								for (int i = 0; i < ljsnArryCostCenter.length(); i++) {
									lJsnDetails = ljsnArryCostCenter
											.getJSONObject(i);
									lStrCCDesc = lJsnDetails.getString("CCDesc");
									// The loop never breaks, so if two rows share a description
									// the last one's PKId wins; with no match, IntCostCenter keeps
									// its earlier value.
									if (lStrCCDesc.equalsIgnoreCase(lStCostCenter))
									{
										IntCostCenterPKId=lJsnDetails.getInt("PKId");

										lJsnDetails.getInt("PKId");

										IntCostCenter=IntCostCenterPKId;

									}


								}

							}
						}
					}
					// GetSubCostCenter reads IntCostCenter when it runs in the background, so the
					// id resolved here is the one it sends.
					if(IntCostCenter>0) {

						new GetSubCostCenter().execute();

					}

				}  catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		spn_subcostcenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				spn_subcostcenter.setError(null);
				spn_subcostcenter.clearFocus();

				// This is resolved like the cost center: the field text is compared
				// case-insensitively with each sub row's CCDesc.
				String lStSubCostCenter = spn_subcostcenter.getText().toString().trim();

				lStrSubCCSpn=(String) spn_subcostcenter.getAdapter().getItem(pos);

				lStrSubCCValidationString = lStrSubCCSpn;
				try {
					lStrStatus = jsnSubCostCenter.getString("Status");
					if (lStrStatus.equalsIgnoreCase("Success")) {
						ljsnArrySubCostCenter = new JSONArray(
								jsnSubCostCenter.getString("Data"));
						Log.d("MOnish Response: ",
								"> " + ljsnArrySubCostCenter.toString());
						if (ljsnArrySubCostCenter != null) {

							if (ljsnArrySubCostCenter.length() > 0) {
								JSONObject lJsnDetails;
								String lStrSUBCOSTCCDesc;
								for (int i = 0; i < ljsnArrySubCostCenter.length(); i++) {
									lJsnDetails = ljsnArrySubCostCenter
											.getJSONObject(i);
									lStrSUBCOSTCCDesc = lJsnDetails.getString("CCDesc");
									if (lStrSUBCOSTCCDesc.equalsIgnoreCase(lStSubCostCenter))
									{
										// As above, the last matching row sets both IntSubCC and
										// IntEMPID, and no match keeps the earlier values.
										IntSubCC=lJsnDetails.getInt("SubCostCenterId");



										lJsnDetails.getString("EmpName");
										IntEMPID=lJsnDetails.getInt("EmpCode");

									}


								}

							}
						}
					}


					btn_Date_Picker.getText().toString();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		setVisible(true);
		String State = "true";
		// GCMIntentService reads AppState, and "true" makes a notification tap open
		// ListviewActivity.
		session.addData("AppState",State);
	}
	@Override
	public void onPause() {
		super.onPause();
		setVisible(false);
		String State = "false";
		// This is written on pause and again on destroy, so once this screen leaves the foreground
		// a notification tap opens MainActivity until AppState is set to true again.
		session.addData("AppState",State);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		setVisible(false);
		String State = "false";
		session.addData("AppState",State);
	}
	/**
	 * Fetches the site's cost centers, started once from onCreate. It fills the list the cost
	 * center adapter already wraps and keeps the raw response in jsnCostCenter for the click
	 * handler.
	 */
	private class GetCostCenter extends AsyncTask<Void, Void, Void> {
		String msg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(HistoryActivity.this,"Loading ....", 0,false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			String lStrSiteCode = LoginInfo.gStrSiteCode;

			try {
				// GetData takes the service method name and parallel arrays of parameter names and
				// values. The response is kept in a field so the item-click handler can parse it
				// again.
				jsnCostCenter = WSPSAPI.Instance().GetData(
						"GetCostCenters", new String[] {
						"pStrSiteCode" }, new Object[] {
						lStrSiteCode });
				if (jsnCostCenter.getString("Status").equalsIgnoreCase("Success")) {
					ljsnArryCostCenter = new JSONArray(jsnCostCenter.getString("Data"));
					Log.d("MOnish Response: ",	"> " + ljsnArryCostCenter.toString());

					if (ljsnArryCostCenter != null) {
						if (ljsnArryCostCenter.length() > 0) {
							JSONObject lJsnDetails;
							for (int i = 0; i < ljsnArryCostCenter.length(); i++) {
								lJsnDetails = ljsnArryCostCenter.getJSONObject(i);
								// Descriptions and ids are appended side by side, so index i names
								// the same row in both lists; the lists are appended to, not
								// cleared first.
								mLstCCDesc.add(lJsnDetails.getString("CCDesc"));
								mLstCostCenterID.add(lJsnDetails.getString("PKId"));
							}
						}
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
				// Only an exception sets msg; a reply whose Status is not Success leaves both
				// lists empty and shows no toast.
				msg = "Cannot reach the server";
			}
			return null;
		}

		/**
		 * The progress dialog is closed whether or not the fetch succeeded; a failure is told.
		 */
		protected void onPostExecute(Void args) {
			closeProgressDialog();
			if (msg != null) {
				Toast.makeText(HistoryActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fetches the sub cost centers of IntCostCenter and puts a fresh adapter on the sub cost
	 * center field.
	 */
	private class GetSubCostCenter extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(HistoryActivity.this,"Loading ....", 0,false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The lists are cleared first so rows from a previously picked cost center do not
			// remain.
			mLstSubCCDesc.clear();
			mLstSubCostCenterID.clear();

			String lStrSiteCode = LoginInfo.gStrSiteCode;

			try {
				jsnSubCostCenter = WSPSAPI.Instance().GetData(
						"GetSubCostCenters", new String[] {
						"pIntCostCenterID", "pStrSiteCode" }, new Object[] {
						IntCostCenter, lStrSiteCode });
				if (jsnSubCostCenter.getString("Status").equalsIgnoreCase("Success")) {
					ljsnArrySubCostCenter = new JSONArray(jsnSubCostCenter.getString("Data"));
					Log.d("MOnish Response: ",	"> " + ljsnArrySubCostCenter.toString());

					if (ljsnArrySubCostCenter != null) {
						if (ljsnArrySubCostCenter.length() > 0) {
							JSONObject lJsnDetails;
							for (int i = 0; i < ljsnArrySubCostCenter.length(); i++) {
								lJsnDetails = ljsnArrySubCostCenter.getJSONObject(i);
								mLstSubCCDesc.add(lJsnDetails.getString("CCDesc"));
								mLstSubCostCenterID.add(lJsnDetails.getString("SubCostCenterId"));
							}
						}
					}
				}
			} catch (Exception e) {

				// A failure is only printed, with no toast, and whatever rows were added before it
				// are shown.
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void args) {
			closeProgressDialog();
			// The adapter gets a copy of the list, so a later run clearing and refilling
			// mLstSubCCDesc on its background thread does not change the rows this adapter shows.
			spn_subcostcenter.setAdapter(new ArrayAdapter<String>(HistoryActivity.this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>(mLstSubCCDesc)));
		}
	}
	
}
