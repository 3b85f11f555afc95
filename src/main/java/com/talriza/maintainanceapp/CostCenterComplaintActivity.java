/*
 * Follows the same pattern as BreakDownFormActivity and reuses its static helpers. A cost center
 * pick sets IntCostCenter from the row's PKId and starts two loads at once: its sub cost centers
 * and its breakdown reasons. A sub cost center pick sets IntSubCC and IntEMPID. Submit checks in
 * form order, and InsertComplaint posts 21 named parameters; a Success reply opens
 * ListviewActivity and finishes this screen.
 */
package com.talriza.maintainanceapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.classes.ConnectionDetector;
import com.custom.baselibrary.Commons;
import com.custom.baselibrary.CustomButton;
import com.custom.baselibrary.CustomEditText;
import com.custom.baselibrary.DashBoardActivity;
import com.custom.baselibrary.LoginInfo;
import com.custom.baselibrary.WSPSAPI;
import com.custom.baselibrary.cCtrlAutoTextView;
import com.welnotix.material.RippleView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Regular machine break down complaint. Picking a cost center loads its sub cost centers and
 * breakdown reasons; submit sends a new memo with status 1 through NewMaintainenceInsertUpdate.
 */
public class CostCenterComplaintActivity extends DashBoardActivity {

	/**
	 * Request code that ties the camera result back to the startActivityForResult call below.
	 */
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

	private cCtrlAutoTextView spn_costcenter, spn_subcostcenter, spn_Shift, spn_breakdown_reason;
	private CustomEditText txt_RemarkResons, Edit_BDReason;
	LinearLayout lyt_bdkreason;
	ImageView user_photo;
	CustomButton btn_camera;
	RippleView btn_NuggestTestReport_Submit, btn_previuous_test, btn_show_history, btn_delivered, btn_EditMasterUser;
	private Commons common;
	ConnectionDetector cd;

	ArrayList<String> mLstShift = new ArrayList<String>();
	/**
	 * Full rows of both cost center lists, which findRow uses to map a picked description back to
	 * its ids.
	 */
	JSONArray ljsnArryCostCenter = new JSONArray(), ljsnArrySubCostCenter = new JSONArray();

	String lStrShift = "", lStrBBreakDownReason = "", lStrImage = "";
	/**
	 * Ids from the picked rows; 0 means not picked, which submit checks for both centers.
	 */
	int IntCostCenter = 0, IntSubCC = 0, IntEMPID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cost_center_complaint);
		setHeader("Machine Break Down Complaint", true, true);

		cd = new ConnectionDetector(getApplicationContext());
		common = new Commons(this);

		spn_costcenter = (cCtrlAutoTextView) findViewById(R.id.spn_costcenter);
		spn_subcostcenter = (cCtrlAutoTextView) findViewById(R.id.spn_subcostcenter);
		spn_Shift = (cCtrlAutoTextView) findViewById(R.id.spn_Shift);
		spn_breakdown_reason = (cCtrlAutoTextView) findViewById(R.id.spn_breakdown_reason);
		txt_RemarkResons = (CustomEditText) findViewById(R.id.txt_RemarkResons);
		Edit_BDReason = (CustomEditText) findViewById(R.id.Edit_BDReason);
		lyt_bdkreason = (LinearLayout) findViewById(R.id.lyt_bdkreason);
		user_photo = (ImageView) findViewById(R.id.user_photo);
		btn_camera = (CustomButton) findViewById(R.id.btn_camera);
		btn_NuggestTestReport_Submit = (RippleView) findViewById(R.id.btn_NuggestTestReport_Submit);
		btn_previuous_test = (RippleView) findViewById(R.id.btn_previuous_test);
		btn_show_history = (RippleView) findViewById(R.id.btn_show_history);
		btn_delivered = (RippleView) findViewById(R.id.btn_delivered);
		btn_EditMasterUser = (RippleView) findViewById(R.id.btn_EditMasterUser);

		mLstShift.add("First Shift");
		mLstShift.add("Second Shift");
		mLstShift.add("Third Shift");
		spn_Shift.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mLstShift));

		if (cd.isConnectingToInternet()) {
			// Cost centers load at once when online; offline, only the alert shows and no pick can
			// follow.
			new GetList("GetCostCenters", new String[] { "pStrSiteCode" }, new Object[] { LoginInfo.gStrSiteCode }).execute();
		} else {
			showAlertDialog(this, "No Internet Connection", "You don't have internet connection.", false);
		}

		spn_costcenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				spn_costcenter.setError(null);
				// optInt gives 0 when nothing matches or PKId is absent, which submit then reports
				// as no cost center.
				IntCostCenter = BreakDownFormActivity.findRow(ljsnArryCostCenter, "CCDesc", spn_costcenter.getText().toString().trim()).optInt("PKId");
				// Clearing the sub cost center pick forces a new choice under the new center.
				IntSubCC = 0;
				spn_subcostcenter.setText("");
				// Both loads start together; because showProgressDialog closes the previous
				// dialog, the first load to finish dismisses the one shared dialog.
				new GetList("GetSubCostCenters", new String[] { "pIntCostCenterID", "pStrSiteCode" },
						new Object[] { IntCostCenter, LoginInfo.gStrSiteCode }).execute();
				// Reasons use type 8 with the picked center's id and the site code.
				new GetList("GetMaintainenceReasons", new String[] { "pIntType", "pIntCCId", "pStrSiteCode" },
						new Object[] { 8, IntCostCenter, LoginInfo.gStrSiteCode }).execute();
			}
		});

		spn_subcostcenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				spn_subcostcenter.setError(null);
				JSONObject lJsnDetails = BreakDownFormActivity.findRow(ljsnArrySubCostCenter, "CCDesc", spn_subcostcenter.getText().toString().trim());
				// No match sets both ids to 0, and a non-numeric EmpCode also reads as 0 through
				// optInt.
				IntSubCC = lJsnDetails.optInt("SubCostCenterId");
				IntEMPID = lJsnDetails.optInt("EmpCode");
			}
		});

		spn_Shift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				spn_Shift.setError(null);
				lStrShift = spn_Shift.getText().toString().trim();
			}
		});

		spn_breakdown_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				spn_breakdown_reason.setError(null);
				lStrBBreakDownReason = spn_breakdown_reason.getText().toString().trim();
				lyt_bdkreason.setVisibility(lStrBBreakDownReason.equalsIgnoreCase("Other") ? View.VISIBLE : View.GONE);
			}
		});

		btn_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
			}
		});

		btn_NuggestTestReport_Submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With Other picked the typed text becomes the reason, otherwise the pick itself,
				// so the empty-reason check can only fail for Other.
				String lStrReason = lStrBBreakDownReason.equalsIgnoreCase("Other")
						? Edit_BDReason.getText().toString().trim() : lStrBBreakDownReason;
				// Only the first failing check sets an error, so the user fixes one field per tap.
				if (IntCostCenter == 0) {
					spn_costcenter.setError("Please Select Cost Center");
				} else if (IntSubCC == 0) {
					spn_subcostcenter.setError("Please Select Sub Cost Center");
				} else if (lStrShift.equals("")) {
					spn_Shift.setError("Please Select Shift");
				} else if (lStrBBreakDownReason.equals("")) {
					spn_breakdown_reason.setError("Please Select Breakdown Reason");
				} else if (lStrReason.equals("")) {
					Edit_BDReason.setError("Please Enter Breakdown Reason");
				} else if (cd.isConnectingToInternet()) {
					new InsertComplaint(lStrReason).execute();
				} else {
					showAlertDialog(CostCenterComplaintActivity.this, "No Internet Connection", "You don't have internet connection.", false);
				}
			}
		});

		btn_previuous_test.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ListviewActivity.class));
			}
		});

		btn_show_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), HistoryActivity.class));
			}
		});

		btn_delivered.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), DeliveredActivity.class));
			}
		});

		// The master-user editor button appears only for user code master, case ignored.
		if (LoginInfo.gStrUserCode.equalsIgnoreCase("master")) {
			btn_EditMasterUser.setVisibility(View.VISIBLE);
			btn_EditMasterUser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(), MasterUserListActivity.class));
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or missing data keeps any earlier photo in lStrImage.
		if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			lStrImage = BreakDownFormActivity.showPhoto(user_photo, data);
		}
	}

	/**
	 * Loads the rows of one drop-down list and shows their descriptions.
	 */
	private class GetList extends AsyncTask<Void, Void, JSONArray> {
		/**
		 * The method name also serves as the key onPostExecute uses to choose the target list.
		 */
		String mStrMethod;
		String[] mStrParams;
		Object[] mObjValues;

		GetList(String method, String[] params, Object[] values) {
			mStrMethod = method;
			mStrParams = params;
			mObjValues = values;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(CostCenterComplaintActivity.this, "Loading ....", 0, false);
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			return BreakDownFormActivity.loadRows(mStrMethod, mStrParams, mObjValues);
		}

		@Override
		protected void onPostExecute(JSONArray rows) {
			closeProgressDialog();
			// Any method not matched below, here GetMaintainenceReasons, fills the breakdown
			// reasons from NatureOfBD.
			cCtrlAutoTextView lView = spn_breakdown_reason;
			String lStrKey = "NatureOfBD";
			// Both cost center lists show CCDesc, and their rows are stored for findRow before
			// being shown.
			if (mStrMethod.equals("GetCostCenters")) {
				ljsnArryCostCenter = rows;
				lView = spn_costcenter;
				lStrKey = "CCDesc";
			} else if (mStrMethod.equals("GetSubCostCenters")) {
				ljsnArrySubCostCenter = rows;
				lView = spn_subcostcenter;
				lStrKey = "CCDesc";
			}
			lView.setAdapter(BreakDownFormActivity.listOf(CostCenterComplaintActivity.this, rows, lStrKey));
		}
	}

	private class InsertComplaint extends AsyncTask<Void, Void, Void> {
		String status, msg, lStrReason;

		InsertComplaint(String reason) {
			lStrReason = reason;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(CostCenterComplaintActivity.this, "Sending Data To Server....", 0, false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// One timestamp fills both the transaction and the request date, so the two match to
			// the second.
			String lStrNow = common.GetDeviceDateTimeString();
			// Names and values pair by position in WSPSAPI, so an entry added to one array needs
			// one at the same index in the other; the other dates go empty and their employee
			// codes 0, except the maintenance receiver, which takes IntEMPID.
			String[] lStrParams = new String[] { "pStrTrnDate", "pIntCostCenterId", "pStrProductReqDate", "pIntProductReqEmpCode", "pStrMainReciDate", "pIntMainReciEmpCode", "pStrHDProductDate",
					"pIntHDEmpCode", "pStrHDMainDate", "pIntHDMainEmpCode", "pStrBDImg", "pStrBDReason", "pStrWorkCarriedOut", "pStrSpareReplaced", "pStrActionPlan", "pStrCausesOfBD", "pIntStatus",
					"pStrRemark", "pStrShift", "pIntSubCostCenterId", "pStrSiteCode" };
			Object[] lObjArrParams = new Object[] { lStrNow, IntCostCenter, lStrNow, LoginInfo.gStrUserCode, "", IntEMPID, "",
					0, "", 0, lStrImage, lStrReason, "", "", "", "", 1,
					txt_RemarkResons.getText().toString().trim(), lStrShift, IntSubCC, LoginInfo.gStrSiteCode };
			try {
				// InsertData passes straight through to GetData, so this is the same form POST.
				JSONObject jsonOutput = WSPSAPI.Instance().InsertData("NewMaintainenceInsertUpdate", lStrParams, lObjArrParams);
				status = jsonOutput.getString("Status");
				msg = jsonOutput.getString("ErrorMessage");
			} catch (Exception e) {
				e.printStackTrace();
				// status stays null here, so onPostExecute shows this text and stays on the form.
				msg = "Cannot reach the server";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			closeProgressDialog();
			Toast.makeText(CostCenterComplaintActivity.this, msg, Toast.LENGTH_LONG).show();
			// Only a Success status, case ignored, opens the complaint list and finishes;
			// otherwise the form stays filled.
			if ("Success".equalsIgnoreCase(status)) {
				startActivity(new Intent(CostCenterComplaintActivity.this, ListviewActivity.class));
				finish();
			}
		}
	}
}
