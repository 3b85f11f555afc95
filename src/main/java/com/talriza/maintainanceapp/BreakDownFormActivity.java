/*
 * Each pick stores plain fields (store text, ids, operation code, shift, reason, photo) that the
 * submit check and InsertToolMemo read later. Every drop-down load goes through GetList, whose
 * onPostExecute chooses the target view, display key and lookup array by method name; the lookup
 * arrays let a picked text be matched back to its full row. The static helpers loadRows, listOf,
 * showPhoto and findRow are also used by CostCenterComplaintActivity. A Success reply opens
 * BreakDownListViewActivity and closes this screen.
 */
package com.talriza.maintainanceapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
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
import com.custom.baselibrary.CustomText;
import com.custom.baselibrary.DashBoardActivity;
import com.custom.baselibrary.LoginInfo;
import com.custom.baselibrary.WSPSAPI;
import com.custom.baselibrary.cCtrlAutoTextView;
import com.welnotix.material.RippleView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tool break down memo. Picking a store loads its parts (GetOutputItemsFromBoM), a part loads its
 * operations and tools (GetToolOprFromItem), an operation loads the breakdown reasons. Submit
 * validates the choices and sends a new memo with status E through ToolMaintainenceInsertUpdate.
 */
public class BreakDownFormActivity extends DashBoardActivity {

	/**
	 * Request code that ties the camera result back to the startActivityForResult call below.
	 */
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

	private cCtrlAutoTextView spn_store, spn_partno, spn_Shift, spn_breakdown_reason, spn_Operation;
	private CustomEditText txt_RemarkResons, Edit_BDReason;
	CustomText txt_partdesc, txt_toolcode, txt_toolDesc;
	LinearLayout lyt_bdkreason;
	ImageView user_photo;
	CustomButton btn_camera;
	RippleView btn_NuggestTestReport_Submit, btn_previuous_test, btn_show_history, btn_EditMasterUser;
	private Commons common;
	ConnectionDetector cd;

	ArrayList<String> mLstShift = new ArrayList<String>();
	/**
	 * Full rows of the last part and operation lists, kept so findRow can map a picked text to its
	 * ids; each load replaces them.
	 */
	JSONArray ljsnArryGetOutputItemsFromBoM = new JSONArray(), ljsnArryGetToolOprFromItem = new JSONArray();

	/**
	 * Empty text means not chosen yet; submit checks these in form order.
	 */
	String lStWrokStation = "", lStrShift = "", lStrBBreakDownReason = "", OprCode = "", lStrImage = "";
	/**
	 * Ids copied from the picked rows; ProductId 0 is how submit detects that no part was chosen.
	 */
	int StoreId = 0, ProductId = 0, ToolId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_break_down_form);
		setHeader("Tool Break Down Memo", true, true);

		cd = new ConnectionDetector(getApplicationContext());
		common = new Commons(this);

		spn_store = (cCtrlAutoTextView) findViewById(R.id.spn_costcenter);
		spn_partno = (cCtrlAutoTextView) findViewById(R.id.spn_subcostcenter);
		spn_Operation = (cCtrlAutoTextView) findViewById(R.id.spn_Operation);
		spn_Shift = (cCtrlAutoTextView) findViewById(R.id.spn_Shift);
		spn_breakdown_reason = (cCtrlAutoTextView) findViewById(R.id.spn_breakdown_reason);
		txt_RemarkResons = (CustomEditText) findViewById(R.id.txt_RemarkResons);
		Edit_BDReason = (CustomEditText) findViewById(R.id.Edit_BDReason);
		lyt_bdkreason = (LinearLayout) findViewById(R.id.lyt_bdkreason);
		txt_partdesc = (CustomText) findViewById(R.id.txt_partdesc);
		txt_toolcode = (CustomText) findViewById(R.id.txt_toolcode);
		txt_toolDesc = (CustomText) findViewById(R.id.txt_toolDesc12);
		user_photo = (ImageView) findViewById(R.id.user_photo);
		btn_camera = (CustomButton) findViewById(R.id.btn_camera);
		btn_NuggestTestReport_Submit = (RippleView) findViewById(R.id.btn_NuggestTestReport_Submit);
		btn_previuous_test = (RippleView) findViewById(R.id.btn_previuous_test);
		btn_show_history = (RippleView) findViewById(R.id.btn_show_history);
		btn_EditMasterUser = (RippleView) findViewById(R.id.btn_EditMasterUser);

		mLstShift.add("First Shift");
		mLstShift.add("Second Shift");
		mLstShift.add("Third Shift");
		spn_Shift.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mLstShift));

		if (cd.isConnectingToInternet()) {
			// The store list loads at once when online; offline, only the alert shows and the
			// cascade cannot start.
			new GetList("GetWorkStationsTM", new String[] { "pIntParentId" }, new Object[] { 190 }).execute();
		} else {
			showAlertDialog(this, "No Internet Connection", "You don't have internet connection.", false);
		}

		spn_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				spn_store.setError(null);
				lStWrokStation = spn_store.getText().toString().trim();
				// Resetting the part and operation picks keeps ids from the previous store from
				// passing validation.
				ProductId = 0;
				OprCode = "";
				spn_partno.setText("");
				spn_Operation.setText("");
				new GetList("GetOutputItemsFromBoM", new String[] { "pstrStoreCode" }, new Object[] { lStWrokStation }).execute();
			}
		});

		spn_partno.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				spn_partno.setError(null);
				try {
					// An unknown text gives an empty object whose getInt throws into the catch,
					// leaving the earlier ids and lists in place.
					JSONObject lJsnDetails = findRow(ljsnArryGetOutputItemsFromBoM, "ProductPartNo", spn_partno.getText().toString().trim());
					StoreId = lJsnDetails.getInt("StoreId");
					ProductId = lJsnDetails.getInt("ProductId");
					txt_partdesc.setText(lJsnDetails.getString("ProductDesc"));
					// A new part invalidates the chosen operation.
					OprCode = "";
					spn_Operation.setText("");
					new GetList("GetToolOprFromItem", new String[] { "pintItemId" }, new Object[] { ProductId }).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		spn_Operation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				spn_Operation.setError(null);
				try {
					JSONObject lJsnDetails = findRow(ljsnArryGetToolOprFromItem, "OprDesc", spn_Operation.getText().toString().trim());
					OprCode = lJsnDetails.getString("OprCode");
					ToolId = lJsnDetails.getInt("ToolId");
					txt_toolcode.setText(lJsnDetails.getString("ToolCode"));
					txt_toolDesc.setText(lJsnDetails.getString("ToolDesc"));
					// Reasons are requested with type 8, cost center -1 and the site code;
					// GetList's default branch sends them to the reason list.
					new GetList("GetMaintainenceReasons", new String[] { "pIntType", "pIntCCId", "pStrSiteCode" },
							new Object[] { 8, -1, LoginInfo.gStrSiteCode }).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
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
				// Choosing Other shows the free-text reason box; any other reason hides it.
				lyt_bdkreason.setVisibility(lStrBBreakDownReason.equalsIgnoreCase("Other") ? View.VISIBLE : View.GONE);
			}
		});

		btn_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without an output location the camera returns a small bitmap in the data extra,
				// which onActivityResult handles.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
			}
		});

		btn_NuggestTestReport_Submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With Other picked the typed text becomes the reason, otherwise the pick itself,
				// so the empty-reason check below can only fail for Other.
				String lStrReason = lStrBBreakDownReason.equalsIgnoreCase("Other")
						? Edit_BDReason.getText().toString().trim() : lStrBBreakDownReason;
				// Only the first failing check sets an error, so the user fixes one field per tap.
				if (lStWrokStation.equals("")) {
					spn_store.setError("Please Select Store");
				} else if (ProductId == 0) {
					spn_partno.setError("Please Select PartNo");
				} else if (OprCode.equals("")) {
					spn_Operation.setError("Please Select Operation");
				} else if (lStrShift.equals("")) {
					spn_Shift.setError("Please Select Shift");
				} else if (lStrBBreakDownReason.equals("")) {
					spn_breakdown_reason.setError("Please Select Breakdown Reason");
				} else if (lStrReason.equals("")) {
					Edit_BDReason.setError("Please Enter Breakdown Reason");
				} else if (cd.isConnectingToInternet()) {
					new InsertToolMemo(lStrReason).execute();
				} else {
					showAlertDialog(BreakDownFormActivity.this, "No Internet Connection", "You don't have internet connection.", false);
				}
			}
		});

		btn_previuous_test.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), BreakDownListViewActivity.class));
			}
		});

		btn_show_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), BreakDownHistoryActivity.class));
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
			lStrImage = showPhoto(user_photo, data);
		}
	}

	/**
	 * Loads one drop-down list: the reply's rows replace the list that the method fills.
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
			showProgressDialog(BreakDownFormActivity.this, "Loading ....", 0, false);
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			// Runs off the main thread; failures come back as an empty array, not as an exception.
			return loadRows(mStrMethod, mStrParams, mObjValues);
		}

		@Override
		protected void onPostExecute(JSONArray rows) {
			closeProgressDialog();
			// Any method not matched below, such as GetMaintainenceReasons, fills the breakdown
			// reasons from NatureOfBD.
			cCtrlAutoTextView lView = spn_breakdown_reason;
			String lStrKey = "NatureOfBD";
			if (mStrMethod.equals("GetWorkStationsTM")) {
				lView = spn_store;
				lStrKey = "WorkStation";
			} else if (mStrMethod.equals("GetOutputItemsFromBoM")) {
				// Rows are stored before the list is shown, so the item-click handlers look ids up
				// in the same rows the user sees.
				ljsnArryGetOutputItemsFromBoM = rows;
				lView = spn_partno;
				lStrKey = "ProductPartNo";
			} else if (mStrMethod.equals("GetToolOprFromItem")) {
				ljsnArryGetToolOprFromItem = rows;
				lView = spn_Operation;
				lStrKey = "OprDesc";
			}
			lView.setAdapter(listOf(BreakDownFormActivity.this, rows, lStrKey));
		}
	}

	/** The rows the web service returns for a list; none when the call fails. */
	static JSONArray loadRows(String method, String[] params, Object[] values) {
		// A Status other than Success, case ignored, and any thrown error both fall through to an
		// empty array.
		try {
			JSONObject jsnReply = WSPSAPI.Instance().GetData(method, params, values);
			if (jsnReply.getString("Status").equalsIgnoreCase("Success")) {
				return new JSONArray(jsnReply.getString("Data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JSONArray();
	}

	/** A drop-down list of the rows' values under key. */
	static ArrayAdapter<String> listOf(Context context, JSONArray rows, String key) {
		ArrayList<String> lLst = new ArrayList<String>();
		for (int i = 0; i < rows.length(); i++) {
			// A row without the key shows as an empty entry, since optString defaults to empty
			// text.
			lLst.add(rows.optJSONObject(i).optString(key));
		}
		return new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, lLst);
	}

	/** Shows the camera's picture and returns it as Base64 JPEG text. */
	static String showPhoto(ImageView view, Intent data) {
		// The thumbnail is shown, then compressed as JPEG at quality 90 before the Base64 step.
		Bitmap bm = (Bitmap) data.getExtras().get("data");
		view.setImageBitmap(bm);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
		// Base64.DEFAULT wraps the text with line breaks every 76 characters.
		return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
	}

	/** The row whose key holds the picked text. */
	static JSONObject findRow(JSONArray rows, String key, String text) {
		// Matching ignores case and the first matching row wins; with no match the empty object
		// gives 0 to optInt callers and makes getInt callers throw.
		for (int i = 0; i < rows.length(); i++) {
			if (rows.optJSONObject(i).optString(key).equalsIgnoreCase(text)) {
				return rows.optJSONObject(i);
			}
		}
		return new JSONObject();
	}

	private class InsertToolMemo extends AsyncTask<Void, Void, Void> {
		/**
		 * status stays null when the call throws, so onPostExecute shows the fallback message and
		 * stays on this screen.
		 */
		String status, msg, lStrReason;

		InsertToolMemo(String reason) {
			lStrReason = reason;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(BreakDownFormActivity.this, "Sending Data To Server....", 0, false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The memo is one JSON object, wrapped in a one-element array and sent as text in
				// pStrJSON; work, spare, action and cause start empty, with status E.
				JSONObject JSONNMT = new JSONObject();
				JSONNMT.put("SiteCode", LoginInfo.gStrSiteCode);
				// The device clock supplies the date as dd/MM/yyyy HH:mm:ss.
				JSONNMT.put("TrnDate", common.GetDeviceDateTimeString());
				JSONNMT.put("StoreId", StoreId);
				JSONNMT.put("ProductId", ProductId);
				JSONNMT.put("OprCode", OprCode);
				JSONNMT.put("ToolId", ToolId);
				JSONNMT.put("BDImage", lStrImage);
				JSONNMT.put("BDReason", lStrReason);
				JSONNMT.put("WorkCarriedOut", "");
				JSONNMT.put("SpareReplaced", "");
				JSONNMT.put("ActionPlan", "");
				JSONNMT.put("CauseOfBD", "");
				JSONNMT.put("Status", "E");
				JSONNMT.put("Remark", txt_RemarkResons.getText().toString().trim());
				JSONNMT.put("Shift", lStrShift);
				JSONNMT.put("EmpCode", LoginInfo.gStrUserCode);
				JSONNMT.put("DeviceId", LoginInfo.gStrDeviceID);
				JSONObject jsonOutput = WSPSAPI.Instance().GetData("ToolMaintainenceInsertUpdate",
						new String[] { "pStrJSON" }, new Object[] { new JSONArray().put(JSONNMT).toString() });
				status = jsonOutput.getString("Status");
				msg = jsonOutput.getString("ErrorMessage");
			} catch (Exception e) {
				e.printStackTrace();
				msg = "Cannot reach the server";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			closeProgressDialog();
			Toast.makeText(BreakDownFormActivity.this, msg, Toast.LENGTH_LONG).show();
			// Only a Success status, case ignored, opens the memo list and finishes; otherwise the
			// form stays filled for another try.
			if ("Success".equalsIgnoreCase(status)) {
				startActivity(new Intent(BreakDownFormActivity.this, BreakDownListViewActivity.class));
				finish();
			}
		}
	}
}
