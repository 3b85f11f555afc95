/*
 * Shows one delivered machine breakdown memo, passed in as a JSON string, and lets the user edit
 * four maintenance text fields with the help of suggestion lists loaded from the server. The edit
 * is then posted back to the server. onCreate fills the views from the JSON and attaches empty
 * suggestion adapters. When online, it starts a chain of lookup tasks: work carried out, then
 * spare replaced, then causes of breakdown, then action plan, each started from the previous
 * task's onPostExecute. Every lookup and the update use the cost center id read from that JSON, so
 * they rely on onCreate having parsed it first; a successful update returns to the user list.
 */
package com.talriza.maintainanceapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.classes.ConnectionDetector;
import com.common.classes.SystemSession;
import com.custom.baselibrary.Commons;
import com.custom.baselibrary.CustomEditText;
import com.custom.baselibrary.CustomText;
import com.custom.baselibrary.DashBoardActivity;
import com.custom.baselibrary.LoginInfo;
import com.custom.baselibrary.WSPSAPI;
import com.custom.baselibrary.cCtrlAutoTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterUSerDetailsActivity extends DashBoardActivity {

	CustomText txtBDReason, txtMachineCode, txtHDMainDate,
			txtMainReciDate, txt_Verified, txtHDEmpName, txtShift,
			txtMainReciEmpName, txtRemark;
	CustomText txt_ProductReqEmpName, txt_ProductReqDate, txt_readymachine;
	CustomEditText txtWorkCarriedOut, txtSpareReplaced, txtCausesOfBD,
			txtWActionPlan, txtAdditionalRemark;

	/**
	 * Transaction date from the memo JSON. It is not shown anywhere but is sent back unchanged as
	 * the update's first parameter, and stays empty if the JSON lacks it.
	 */
	String lStrTrnDate = "";
	/**
	 * Memo parsed from the intent extra. It stays null when parsing throws a JSONException; then
	 * no view is filled and the ids below stay 0.
	 */
	JSONObject mStrNuggetTestlDetails;
	Button btn_ok, btn_Not_Ok;
	protected static boolean isVisible = false;
	private SystemSession session;
	ConnectionDetector cd;
	private Commons common;
	Boolean isInternetPresent = false;
	ZoomableImageView background_img;
	LinearLayout lyt_final;
	String lStrMasterUSer, lStrMachineCode;
	/**
	 * Ids read from the memo JSON. The cost center id goes with every suggestion lookup, and both
	 * ids go with the update; they stay 0 if the JSON fails to parse or stops early.
	 */
	int lIntCostCenterId = 0, lIntSubCostCenterId = 0;

	/**
	 * Parsed Data arrays from the lookup responses. Each task replaces only its own array and
	 * reads one named field from every element.
	 */
	JSONArray ljsnArryWorkCarriedOuts, ljsnArrySpareReplaced,
			ljsnArryCausesOfBD, ljsnArryWActionPlan;
	/**
	 * Suggestion strings backing the four drop-down adapters. Each list starts empty here and is
	 * filled by exactly one lookup task's background work.
	 */
	ArrayList<String> mLstWorkCarriedOut, mLstSpareReplaced, mLstrCausesOfBD,
			mLstrWActionPlan;

	private cCtrlAutoTextView spn_WorkCarriedOut, spn_SpareReplaced,
			spn_CausesOfBD, spn_WActionPlan;
	/**
	 * Last string picked from each drop-down, stored by the matching item-click handler.
	 */
	String lStrWWoekCarriedOut = "", lStrSSpareReplaced = "",
			lStrCCausesOfBD = "", lStrWWWActionPlan = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master_user_details);

		setHeader("Edit Delivered Machine Breakdown Memo", true, true);
		session = new SystemSession(this);
		common = new Commons(this);
		cd = new ConnectionDetector(getApplicationContext());

		// Login user code captured once here. It later decides whether the three date views get
		// pickers.
		lStrMasterUSer = LoginInfo.gStrMasterUser;

		// initialise the widgets
		lyt_final = (LinearLayout) findViewById(R.id.lyt_final);
		background_img = (ZoomableImageView) findViewById(R.id.background_img);
		// text view
		txt_ProductReqDate = (CustomText) findViewById(R.id.txt_ProductReqDate);
		txt_ProductReqEmpName = (CustomText) findViewById(R.id.txt_ProductReqEmpName);
		txtMachineCode = (CustomText) findViewById(R.id.txtMachineCode);
		txtMainReciDate = (CustomText) findViewById(R.id.txtMainReciDate);
		txtHDEmpName = (CustomText) findViewById(R.id.txtHDEmpName);
		txtShift = (CustomText) findViewById(R.id.txtShift);
		txtMainReciEmpName = (CustomText) findViewById(R.id.txtMainReciEmpName);
		// EditText view
		txtWorkCarriedOut = (CustomEditText) findViewById(R.id.txtWorkCarriedOut);
		txtSpareReplaced = (CustomEditText) findViewById(R.id.txtSpareReplaced);
		txtCausesOfBD = (CustomEditText) findViewById(R.id.txtCausesOfBD);
		txtWActionPlan = (CustomEditText) findViewById(R.id.txtWActionPlan);

		txtBDReason = (CustomText) findViewById(R.id.txtBDReason);
		txtHDMainDate = (CustomText) findViewById(R.id.txtHDMainDate);
		txt_readymachine = (CustomText) findViewById(R.id.txt_readymachine);
		txt_Verified = (CustomText) findViewById(R.id.txt_Verified);

		txtRemark = (CustomText) findViewById(R.id.txtRemark);
		txtAdditionalRemark = (CustomEditText) findViewById(R.id.txtAdditionalRemark);

		btn_Not_Ok = (Button) findViewById(R.id.btn_Not_Ok);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		mLstWorkCarriedOut = new ArrayList<String>();
		mLstSpareReplaced = new ArrayList<String>();
		mLstrCausesOfBD = new ArrayList<String>();
		mLstrWActionPlan = new ArrayList<String>();

		spn_WorkCarriedOut = (cCtrlAutoTextView) findViewById(R.id.spn_WorkCarriedOut);
		spn_SpareReplaced = (cCtrlAutoTextView) findViewById(R.id.spn_SpareReplaced);
		spn_CausesOfBD = (cCtrlAutoTextView) findViewById(R.id.spn_CausesOfBD);
		spn_WActionPlan = (cCtrlAutoTextView) findViewById(R.id.spn_WActionPlan);

		spn_WActionPlan.setError(null);
		spn_CausesOfBD.setError(null);
		spn_SpareReplaced.setError(null);
		spn_WorkCarriedOut.setError(null);
		Intent in = getIntent();
		try {
			// The memo arrives as a JSON string under the exact extra key Deatils.
			mStrNuggetTestlDetails = new JSONObject(
					in.getStringExtra("Deatils"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (mStrNuggetTestlDetails != null && mStrNuggetTestlDetails.length() > 0) {
			// Every value here is read with getString or getInt, which throw when a key is
			// missing, so one absent key skips all later assignments. For example, if Remark is
			// missing, TrnDate, the verified date, both ids and the image are never set, and the
			// ids stay 0.
			try {
				txt_ProductReqDate.setText(mStrNuggetTestlDetails
						.getString("ProductReqDate"));
				txt_ProductReqEmpName.setText(mStrNuggetTestlDetails
						.getString("ProductReqEmpName"));
				txtMachineCode.setText(mStrNuggetTestlDetails
						.getString("SubCostCenterDesc"));
				txtMainReciDate.setText(mStrNuggetTestlDetails
						.getString("MainReciDate"));
				txtHDEmpName.setText(mStrNuggetTestlDetails
						.getString("HDMainEmpName"));
				txtShift.setText(mStrNuggetTestlDetails.getString("Shift"));
				txtMainReciEmpName.setText(mStrNuggetTestlDetails
						.getString("MainReciEmpName"));
				txtWorkCarriedOut.setText(mStrNuggetTestlDetails
						.getString("WorkCarriedOut"));
				txtSpareReplaced.setText(mStrNuggetTestlDetails
						.getString("SpareReplaced"));
				txtCausesOfBD.setText(mStrNuggetTestlDetails
						.getString("CausesOfBD"));
				txtWActionPlan.setText(mStrNuggetTestlDetails
						.getString("ActionPlan"));
				txtBDReason.setText(mStrNuggetTestlDetails
						.getString("BDReason"));
				txtHDMainDate.setText(mStrNuggetTestlDetails
						.getString("HDMainDate"));
				txtRemark.setText(mStrNuggetTestlDetails.getString("Remark"));
				lStrTrnDate = mStrNuggetTestlDetails.getString("TrnDate");
				lStrMachineCode = mStrNuggetTestlDetails.getString("SubCostCenterDesc");
				txt_Verified.setText(mStrNuggetTestlDetails
						.getString("HDProductDate"));

				String lStrtxtMachineCode = txtMachineCode.getText()
						.toString().trim();
				String lStrImageCode = mStrNuggetTestlDetails
						.getString("BDImg");
				lIntCostCenterId = mStrNuggetTestlDetails
						.getInt("CostCenterId");
				lIntSubCostCenterId = mStrNuggetTestlDetails
						.getInt("SubCostCenterId");

				// the breakdown image arrives as a Base64 string; short values mean no image
				if (lStrImageCode.length() > 10) {
					byte[] byteArray = Base64.decode(lStrImageCode,
							Base64.DEFAULT);

					// decodeByteArray returns null when the bytes are not a supported image, and
					// that null is what the view then receives.
					Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0,
							byteArray.length);

					background_img.setImageBitmap(bm);
				} else {
					background_img.setBackgroundResource(R.drawable.noimage);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// -----------Dropdown------------Work Carried Out
		ArrayAdapter<String> AdapterWorkCarriedOut = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mLstWorkCarriedOut);
		// Each adapter is built over the list object itself, so the strings the lookup tasks
		// append later are what the drop-down offers.
		AdapterWorkCarriedOut.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_WorkCarriedOut.setAdapter(AdapterWorkCarriedOut);

		// -----------Dropdown------------Spare Replaced
		ArrayAdapter<String> AdapterSpareReplaced = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mLstSpareReplaced);
		AdapterSpareReplaced.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_SpareReplaced.setAdapter(AdapterSpareReplaced);

		// Initializing Dropdown for causes of BD
		ArrayAdapter<String> AdapterCausesOfBD = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mLstrCausesOfBD);
		AdapterCausesOfBD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_CausesOfBD.setAdapter(AdapterCausesOfBD);

		// Initializing Dropdown for Action Plan
		ArrayAdapter<String> AdapterWActionPlan = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mLstrWActionPlan);
		AdapterWActionPlan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_WActionPlan.setAdapter(AdapterWActionPlan);

		// Only the first lookup is started here. Each finished lookup starts the next after its
		// own connectivity check, so losing the connection mid-chain leaves the remaining lists
		// empty.
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			new GetWorkCarriedOut().execute();
		} else {
			showAlertDialog(MasterUSerDetailsActivity.this, "No Internet Connection", "You don't have internet connection.", false);
		}


		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Validation reads the edit texts, not the drop-downs, so typed text counts the
				// same as a picked suggestion.
				String lStrtxtWorkCarriedOut = txtWorkCarriedOut.getText()
						.toString();

				String lStrtxtSpareReplaced = txtSpareReplaced.getText()
						.toString();

				String lStrtxtCausesOfBD = txtCausesOfBD
						.getText().toString();

				String lStrtxtWActionPlan = txtWActionPlan
						.getText().toString();


				// Fields are checked in display order, and only the first empty one is reported.
				// The test is exact emptiness, so a lone space passes. The additional remark is
				// not checked and may be sent empty.
				if (lStrtxtWorkCarriedOut.equalsIgnoreCase("")) {							
					Toast.makeText(getApplicationContext(),
							"Please Enter or Select Work Carried Out ", Toast.LENGTH_SHORT).show();		
				}else if (lStrtxtSpareReplaced.equalsIgnoreCase("")) {	
						Toast.makeText(getApplicationContext(),
								"Please Enter or Select Spare Replaced ", Toast.LENGTH_SHORT).show();	
				}else if (lStrtxtCausesOfBD.equalsIgnoreCase("")) {	
							Toast.makeText(getApplicationContext(),
									"Please Enter or Select Causes Of Break Down", Toast.LENGTH_SHORT).show();						
				}else if (lStrtxtWActionPlan.equalsIgnoreCase("")) {	
					Toast.makeText(getApplicationContext(),
							"Please Enter or Select Action Plan", Toast.LENGTH_SHORT).show();	
				}
				else {
				// A new task instance is created per tap, since an AsyncTask instance can execute
				// only once.
				new UPDateMaintenEditData().execute();
				}
			}
		});

		btn_Not_Ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves without saving, so any edits made on this screen are dropped.
				finish();
			}
		});

		// Only the master login and the two listed user codes get pickers on the three date views.
		// For everyone else those views keep the memo's dates and have no click handler.
		if ( lStrMasterUSer.equalsIgnoreCase("MASTER")
				|| lStrMasterUSer.equalsIgnoreCase("10000520") || lStrMasterUSer.equalsIgnoreCase("10000522") ) {
			txtMainReciDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The target view's id is passed along, and whatever text that view holds at
					// save time is what the update sends for this date.
					DateTimePickerShow(3, "dd/MM/yyyy HH:mm",
							R.layout.activity_master_user_details,
							R.id.txtMainReciDate);
				}
			});

			txtHDMainDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DateTimePickerShow(3, "dd/MM/yyyy HH:mm",
							R.layout.activity_master_user_details,
							R.id.txtHDMainDate);
				}
			});
			txt_Verified.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DateTimePickerShow(3, "dd/MM/yyyy HH:mm",
							R.layout.activity_master_user_details,
							R.id.txt_Verified);
				}
			});
		}
	}

	/**
	 * Copies the picked item into the edit text. "Other", in any case, clears it instead so the
	 * user types a value. The position counts the items the drop-down shows, which typing may
	 * have filtered. A position outside them throws and is only logged.
	 */
	public void WorkCarriedOutOnItemClick(View view, int position, long id) {
		try {
			lStrWWoekCarriedOut = (String) spn_WorkCarriedOut.getAdapter().getItem(position);

			if (lStrWWoekCarriedOut.equalsIgnoreCase("Other")) {

				txtWorkCarriedOut.setText("");

			} else
				txtWorkCarriedOut.setText(lStrWWoekCarriedOut);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like the work-carried-out handler, for the spare-replaced pair: the picked item is
	 * stored, and Other blanks the edit text for typing.
	 */
	public void SpareReplacedOnItemClick(View view, int position, long id) {
		try {
			lStrSSpareReplaced = (String) spn_SpareReplaced.getAdapter().getItem(position);

			if (lStrSSpareReplaced.equalsIgnoreCase("Other")) {

				txtSpareReplaced.setText("");

			} else
				txtSpareReplaced.setText(lStrSSpareReplaced);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same pattern for causes of breakdown; a bad position is only logged.
	 */
	public void CausesOfBDOnItemClick(View view, int position, long id) {
		try {
			lStrCCausesOfBD = (String) spn_CausesOfBD.getAdapter().getItem(position);

			if (lStrCCausesOfBD.equalsIgnoreCase("Other")) {

				txtCausesOfBD.setText("");

			} else
				txtCausesOfBD.setText(lStrCCausesOfBD);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same pattern for the action plan; a bad position is only logged.
	 */
	public void WActionPlanOnItemClick(View view, int position, long id) {
		try {
			lStrWWWActionPlan = (String) spn_WActionPlan.getAdapter().getItem(position);

			if (lStrWWWActionPlan.equalsIgnoreCase("Other")) {

				txtWActionPlan.setText("");

			} else
				txtWActionPlan.setText(lStrWWWActionPlan);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Writes AppState as true in the session while this screen is in front. onPause and
		// onDestroy write it back as false.
		setVisible(true);
		String lStrState = "true";
		session.addData("AppState", lStrState);
	}

	@Override
	public void onPause() {
		super.onPause();
		setVisible(false);
		String lStrState = "false";
		session.addData("AppState", lStrState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		setVisible(false);
		String lStrState = "false";
		session.addData("AppState", lStrState);
	}

	/**
	 * Third lookup: sends type 4 and reads CauseOfBD from each element. It then starts the
	 * action-plan lookup, the last in the chain.
	 */
	private class GetCausesOfBD extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each lookup opens its own progress dialog and closes it in onPostExecute before the
			// next one opens.
			showProgressDialog(MasterUSerDetailsActivity.this,
					"Sending Data To Server....", 0, false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			String lStrSiteCode = LoginInfo.gStrSiteCode;

			// Names and values are matched by index, so both arrays must keep the same order.
			String[] lStrParams = new String[3];
			Object[] lObjArrParams = new Object[3];

			lStrParams[0] = "pIntType";
			lStrParams[1] = "pIntCCId";
			lStrParams[2] = "pStrSiteCode";

			lObjArrParams[0] = 4;
			lObjArrParams[1] = lIntCostCenterId;
			lObjArrParams[2] = lStrSiteCode;

			try {
				JSONObject jsnSchldDteails = WSPSAPI.Instance()
						.GetData(
								"GetMaintainenceReasons",
								lStrParams, lObjArrParams);

				// A non-Success status ends the background work quietly. The list stays empty, and
				// onPostExecute still moves on to the next lookup.
				if (!jsnSchldDteails.getString("Status").equalsIgnoreCase(
						"Success"))
					return null;

				ljsnArryCausesOfBD = new JSONArray(
						jsnSchldDteails.getString("Data"));
				Log.d("Kiran Response: ", "> " + ljsnArryCausesOfBD.toString());

				if (ljsnArryCausesOfBD == null || ljsnArryCausesOfBD.length() <= 0)
					return null;

				// A missing CauseOfBD key in one element throws and ends the loop, but the entries
				// added before it stay in the list.
				for (int i = 0; i < ljsnArryCausesOfBD.length(); i++) {
					JSONObject lJsnDetails = ljsnArryCausesOfBD
							.getJSONObject(i);

					mLstrCausesOfBD.add(lJsnDetails.getString("CauseOfBD"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			closeProgressDialog();
			// Connectivity is checked again before the next lookup. When offline, an alert shows
			// and the remaining lists stay empty.
			isInternetPresent = cd.isConnectingToInternet();
			// check for Internet status
			if (isInternetPresent) {
				new GetWActionPlan().execute();
			} else {

				showAlertDialog(MasterUSerDetailsActivity.this,
						"No Internet Connection",
						"You don't have internet connection.", false);
			}
		}
	}

	/**
	 * Second lookup: sends type 2 and reads SpareReplaced from each element. On finishing, it
	 * starts the causes lookup.
	 */
	private class GetSpareReplaced extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(MasterUSerDetailsActivity.this, "Sending Data To Server....", 0, false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			String lStrSiteCode = LoginInfo.gStrSiteCode;

			String[] lStrParams = new String[3];
			Object[] lObjArrParams = new Object[3];

			lStrParams[0] = "pIntType";
			lStrParams[1] = "pIntCCId";
			lStrParams[2] = "pStrSiteCode";

			lObjArrParams[0] = 2;
			lObjArrParams[1] = lIntCostCenterId;
			lObjArrParams[2] = lStrSiteCode;

			try {
				JSONObject jsnSchldDteails = WSPSAPI.Instance()

						.GetData("GetMaintainenceReasons", lStrParams, lObjArrParams);

				if (!jsnSchldDteails.getString("Status").equalsIgnoreCase( "Success")) {return null;}
					
				ljsnArrySpareReplaced = new JSONArray(jsnSchldDteails.getString("Data"));
				Log.d("Kiran Response: ", "> " + ljsnArrySpareReplaced.toString());

				if (ljsnArrySpareReplaced == null || ljsnArrySpareReplaced.length() <= 0){return null;}
					

				for (int i = 0; i < ljsnArrySpareReplaced.length(); i++) {
					JSONObject lJsnDetails = ljsnArrySpareReplaced.getJSONObject(i);
										
					mLstSpareReplaced.add(lJsnDetails.getString("SpareReplaced"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			closeProgressDialog();
			isInternetPresent = cd.isConnectingToInternet();
			// check for Internet status
			if (isInternetPresent) {
				new GetCausesOfBD().execute();
			} else {

				showAlertDialog(MasterUSerDetailsActivity.this,
						"No Internet Connection",
						"You don't have internet connection.", false);
			}
		}
	}

	/**
	 * Last lookup in the chain: sends type 3 and reads ActionPlan. Its onPostExecute only closes
	 * the dialog.
	 */
	private class GetWActionPlan extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(MasterUSerDetailsActivity.this,
					"Sending Data To Server....", 0, false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			String lStrSiteCode = LoginInfo.gStrSiteCode;

			String[] lStrParams = new String[3];
			Object[] lObjArrParams = new Object[3];

			lStrParams[0] = "pIntType";
			lStrParams[1] = "pIntCCId";
			lStrParams[2] = "pStrSiteCode";

			lObjArrParams[0] = 3;
			lObjArrParams[1] = lIntCostCenterId;
			lObjArrParams[2] = lStrSiteCode;

			try {
				JSONObject jsnSchldDteails = WSPSAPI.Instance()
						.GetData(
								"GetMaintainenceReasons",
								lStrParams, lObjArrParams);

				if (!jsnSchldDteails.getString("Status").equalsIgnoreCase("Success"))
					return null;

				ljsnArryWActionPlan = new JSONArray(jsnSchldDteails.getString("Data"));
				Log.d("Kiran Response: ", "> " + ljsnArryWActionPlan.toString());

				if (ljsnArryWActionPlan == null || ljsnArryWActionPlan.length() <= 0)
					return null;

				for (int i = 0; i < ljsnArryWActionPlan.length(); i++) {
					JSONObject lJsnDetails = ljsnArryWActionPlan.getJSONObject(i);
					
					mLstrWActionPlan.add(lJsnDetails.getString("ActionPlan"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			closeProgressDialog();
		}
	}

	/**
	 * First lookup in the chain, started by onCreate: sends type 1 and reads WorkCarriedOut. On
	 * finishing, it starts the spare-replaced lookup.
	 */
	private class GetWorkCarriedOut extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(MasterUSerDetailsActivity.this,
					"Sending Data To Server....", 0, false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			String lStrSiteCode = LoginInfo.gStrSiteCode;

			String[] lStrParams = new String[3];
			Object[] lObjArrParams = new Object[3];

			lStrParams[0] = "pIntType";
			lStrParams[1] = "pIntCCId";
			lStrParams[2] = "pStrSiteCode";

			lObjArrParams[0] = 1;
			lObjArrParams[1] = lIntCostCenterId;
			lObjArrParams[2] = lStrSiteCode;

			try {
				JSONObject jsnSchldDteails = WSPSAPI
						.Instance()
						.GetData(
								"GetMaintainenceReasons",
								lStrParams, lObjArrParams);

				if (!jsnSchldDteails.getString("Status").equalsIgnoreCase(
						"Success"))
					return null;

				ljsnArryWorkCarriedOuts = new JSONArray(
						jsnSchldDteails.getString("Data"));
				Log.d("Kiran Response: ",
						"> " + ljsnArryWorkCarriedOuts.toString());

				if (ljsnArryWorkCarriedOuts == null
						|| ljsnArryWorkCarriedOuts.length() <= 0)
					return null;

				for (int i = 0; i < ljsnArryWorkCarriedOuts.length(); i++) {
					JSONObject lJsnDetails = ljsnArryWorkCarriedOuts
							.getJSONObject(i);
					String lStrCause = lJsnDetails.getString("WorkCarriedOut");
					mLstWorkCarriedOut.add(lJsnDetails.getString("WorkCarriedOut"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			closeProgressDialog();
			isInternetPresent = cd.isConnectingToInternet();
			// check for Internet status
			if (isInternetPresent) {
				// execute Async task
				new GetSpareReplaced().execute();
			} else {

				showAlertDialog(MasterUSerDetailsActivity.this,
						"No Internet Connection",
						"You don't have internet connection.", false);
			}
		}
	}

	/**
	 * Sends the edited memo to the MaintainenceUpdate service and shows the server's answer. On
	 * success it returns to the user list.
	 */
	private class UPDateMaintenEditData extends AsyncTask<Void, Void, Void> {

		int lIntBatchId = 0, lIntTemp = 0, lIntStauts = 4;
		String lStrStagename = "", lStrGunNo = "", lStrTemp = "", lStrRemarks = "", lStrRetestMachine = "",
				lStrReTestTrnDate = "01/01/0001 00:00", lStrCarbonImage = "", lStrIsSetupApp = "true",
				lStrMT1 = "1", lStrMT2 = "2", lStrMT3 = "3", lStrMT4 = "4";
		String msg, status;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showProgressDialog(MasterUSerDetailsActivity.this,
					"Sending Data To Server....", 0, false);
			try {
				lStrGunNo = lStrGunNo.substring(0, 4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
            
			try {								

				// Single quotes are doubled in the five free-text fields, so operator's is sent as
				// operator''s.
				String lStrtxtWorkCarriedOut = txtWorkCarriedOut.getText()
						.toString().replace("'", "''");

				String lStrtxtSpareReplaced = txtSpareReplaced.getText()
						.toString().replace("'", "''");

				String lStrtxtCausesOfBD = txtCausesOfBD.getText()
						.toString().replace("'", "''");

				String lStrtxtWActionPlan = txtWActionPlan
						.getText().toString().replace("'", "''");

				String lStrAdditionalRemark = txtAdditionalRemark.getText()
						.toString().replace("'", "''");

                String lStrUSerCode="";
				// A login of master, in any case, is sent as entry user 0. Any other login is sent
				// as its own code.
				if(LoginInfo.gStrUserCode.equalsIgnoreCase("master"))
				{
					
					lStrUSerCode="0";
				}else
				{
					
					lStrUSerCode=LoginInfo.gStrUserCode;
				}
				

				// Fourteen names and values are paired by index. Adding a parameter means growing
				// both arrays and keeping positions aligned.
				String[] lStrParams = new String[14];
				Object[] lObjArrParams = new Object[14];
				
                String  gStrSiteCode = LoginInfo.gStrSiteCode ;

				lStrParams[0] = "pStrTrnDate";
				lStrParams[1] = "pIntCostCenterId";
				lStrParams[2] = "pIntSubCostCenterId";
				lStrParams[3] = "pStrMainReciDate";
				lStrParams[4] = "pStrHDMainDate";
				lStrParams[5] = "pStrWorkCarriedOut";
				lStrParams[6] = "pStrSpareReplaced";
				lStrParams[7] = "pStrActionPlan";
				lStrParams[8] = "pStrCausesOfBD";
				lStrParams[9] = "pStrAddlnReason";
				lStrParams[10] = "pStrEntryBy";
				lStrParams[11] = "pStrEntryDate";
				lStrParams[12] = "pStrDeviceID";
				lStrParams[13] = "pStrHDProductDate";

				lObjArrParams[0] = lStrTrnDate;
				lObjArrParams[1] = lIntCostCenterId;
				lObjArrParams[2] = lIntSubCostCenterId;
				// The three dates are sent as the text currently in their views, so a date changed
				// through a picker is sent as shown.
				lObjArrParams[3] = txtMainReciDate.getText().toString();
				lObjArrParams[4] = txtHDMainDate.getText().toString();
				lObjArrParams[5] = lStrtxtWorkCarriedOut;
				lObjArrParams[6] = lStrtxtSpareReplaced;
				lObjArrParams[7] = lStrtxtWActionPlan;
				lObjArrParams[8] = lStrtxtCausesOfBD;
				lObjArrParams[9] = lStrAdditionalRemark;
				lObjArrParams[10] = lStrUSerCode;
				// The entry date is taken from the device clock at send time.
				lObjArrParams[11] = common.GetDeviceDateTimeString();
				lObjArrParams[12] = LoginInfo.gStrDeviceID;
				lObjArrParams[13] = txt_Verified.getText().toString();

				JSONObject jsonOutput = WSPSAPI.Instance().InsertData(
						"MaintainenceUpdate",
						lStrParams, lObjArrParams);
				Log.d("Result", jsonOutput.toString());

				// Both branches take ErrorMessage as the text to show, for success and refusal
				// alike.
				status = jsonOutput.getString("Status");
				if (status.equalsIgnoreCase("Success")) {
					msg = jsonOutput.getString("ErrorMessage");
				}
				else{
					msg = jsonOutput.getString("ErrorMessage");
				}

			} catch (Exception e) {
				e.printStackTrace();
				// If the throw came before status was read, status stays null and onPostExecute
				// takes the failure path.
				msg = "Cannot reach the server";
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void args) {

			closeProgressDialog();
			Toast.makeText(MasterUSerDetailsActivity.this, msg, Toast.LENGTH_LONG)
					.show();
			// Only "Success" leads back to the list. On a refusal, or when the call or its parsing
			// threw, the user remains on this screen with the edits intact.
			if (status != null && status.equalsIgnoreCase("Success")) {

				Intent i = new Intent(getApplicationContext(),
						MasterUserListActivity.class);
				// The list screen is started anew and this one finished, so Back does not return
				// to the saved memo.
				startActivity(i);
				finish();
			} else {
				Toast.makeText(MasterUSerDetailsActivity.this, msg,
						Toast.LENGTH_LONG).show();
			}

		}
	}

}
