/*
 * Lists maintenance entries for the session's date range, cost centre and sub cost centre,
 * filtered by status 4, and opens HistoryDetailsActivity for a tapped row. onCreate creates nine
 * static lists and starts GetPreViousRecords. That task clears the lists, calls
 * GetNewMaintainenceDailyEntriesShow, and appends one value per record to each list; onPostExecute
 * then builds a HistoryAdapter over them. The raw record array is kept in ljsnArryGetPrvsRecords,
 * so the click handler can pass a row's full JSON by its position. The lifecycle methods write
 * whether the screen is in the foreground to the session key AppState.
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

public class HistoryListActivity extends DashBoardActivity{

	private Commons common;

	private SystemSession session;
	ConnectionDetector cd;
	public HistoryAdapter ListAdpter;

	String lStrEntryBy, lStrNuggetTestImg, lStrMachineCode, lStrRemarks,
			lStrEntryDate, lStrTrnDate, lStrShift, lStrStatus, lStrEntryTime, lStrEntryDate1;
	/**
	 * Parallel column lists: entry i of each list belongs to record i. Being static, they are
	 * shared by every instance and replaced in each onCreate.
	 */
	public static ArrayList<String> listEntryBy;
	public static ArrayList<String> listNuggetTestImg;
	public static ArrayList<String> listMachineCode;
	public static ArrayList<String> listRemark;	
	public static ArrayList<String> listEntryDate;
	public static ArrayList<String> liStStatus;	
	public static ArrayList<String> listMainReciDate;
	public static ArrayList<String> listMainReciEmpName;
	public static ArrayList<String> listDocNo;
	
	public static String[] prgmImages = {};
	public static String[] lStrEntryBylist = {};// ************* Name String Array
	private ProgressDialog pDailgog;

	// ****************** List View *********************//
	ListView list_records;
	/**
	 * Full record array from the last fetch; row positions equal its indices, because records are
	 * added to the lists in array order.
	 */
	JSONArray ljsnArryGetPrvsRecords;
	
	String lStrGunNumber = "";
	String lStrTrndate = "";
	
	/**
	 * Never changed from 0 here, so onPreExecute creates and shows the progress dialog on every
	 * run.
	 */
	int flag = 0;
	Boolean isInternetPresent = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_history_list);
		setHeader("Previous History For Successfully Delivered ", true, true);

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
		

		common = new Commons(HistoryListActivity.this);
		session = new SystemSession(HistoryListActivity.this);
		
		new GetPreViousRecords().execute();
		/********************* List View Click Listener **********************/
		
		list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

				try {
					// getString on an array element that is an object returns its JSON text, which
					// the details screen receives under the extra "NuggetDeatils".
					String lStrTemp = ljsnArryGetPrvsRecords.getString(position).toString();
					Intent i = new Intent(getApplicationContext(), HistoryDetailsActivity.class);
					i.putExtra("NuggetDeatils", lStrTemp);
					startActivity(i);					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			});
	}

	
	@Override
	public void onBackPressed() {
		
		// Back only closes this screen with finish().
		finish();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setVisible(true);
		String State = "true";
		// AppState is "true" while this screen is in the foreground; onPause and onDestroy write
		// "false".
		session.addData("AppState", State);
	}

	protected static boolean isVisible = false;	

	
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
	
	/*---------------------- Get  Previous Records List -----------------------*/
	public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {

		String msg;
		String status;
			
		protected void onPreExecute() {
			
			if(flag != 1){
				pDailgog = new ProgressDialog(HistoryListActivity.this);
				pDailgog.setMessage("Please Wait....");
				pDailgog.setCancelable(false);
				pDailgog.show();
			}				
			
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... Void) {
			
			// The lists are cleared first so that a repeat fetch does not add to the rows of an
			// earlier one.
			listMainReciDate.clear();
			listMainReciEmpName.clear();
			listEntryDate.clear();
			liStStatus.clear();
			listEntryBy.clear();
			listMachineCode.clear();
			listRemark.clear();
			listNuggetTestImg.clear();
			listDocNo.clear();
			
			// Status filter sent as pIntStatus; only entries with this status are requested.
			int lIntStatus = 4;
			ljsnArryGetPrvsRecords = new JSONArray();

			int IntCostId = 0, IntSsubCostId = 0;

			// An empty session value leaves the id at 0; any other value must be a decimal integer
			// for parseInt.
			String lStrTempCostId = session.getData("CostId");
			if (!lStrTempCostId.equalsIgnoreCase(""))
				IntCostId = Integer.parseInt(lStrTempCostId);

			String lStrTempSubCost = session.getData("SubCostId");
			if (!lStrTempSubCost.equalsIgnoreCase(""))
				IntSsubCostId = Integer.parseInt(lStrTempSubCost);

			String[] lStrParams = new String[] { "pStrFromDate", "pStrToDate", "pIntCostCenterId", "pIntSubCostCenterId", "pIntStatus", "pStrSiteCode"};
			// The session dates are widened to whole days: StartDate D is sent as "D 00:00:00" and
			// EndDate E as "E 23:59:59", so both end days are included.
			Object[] lObjArrParams = new Object[] { session.getData("StartDate") + " 00:00:00", session.getData("EndDate") + " 23:59:59",
					IntCostId, IntSsubCostId, lIntStatus, LoginInfo.gStrSiteCode};

			try {
				JSONObject jsnSchldDteails = WSPSAPI.Instance().GetData("GetNewMaintainenceDailyEntriesShow", lStrParams, lObjArrParams);
				String lStrStatus = jsnSchldDteails.getString("Status");	

				if (lStrStatus.equalsIgnoreCase("Success")) {
					
					// "Data" is a JSON array held inside a string and is parsed a second time.
					ljsnArryGetPrvsRecords = new JSONArray(jsnSchldDteails.getString("Data"));

					Log.d("Debug Response: ", "> " + ljsnArryGetPrvsRecords.toString());
					
					if (ljsnArryGetPrvsRecords != null	&& ljsnArryGetPrvsRecords.length() > 0) {						
						
						for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
							
							JSONObject lJsnDetails = ljsnArryGetPrvsRecords	.getJSONObject(i);
							
							// A missing key makes getString throw JSONException, which leaves the
							// loop at this record and sets msg; rows added before it stay in the
							// lists.
							lStrEntryBy = lJsnDetails.getString("ProductReqEmpName");
							lStrNuggetTestImg = lJsnDetails.getString("BDImg");
							lStrMachineCode = lJsnDetails.getString("SubCostCenterDesc");
							lStrRemarks = lJsnDetails.getString("Remark");
							lStrShift = lJsnDetails.getString("Shift");
							lStrEntryTime = lJsnDetails.getString("EntryTime");
							lStrEntryDate = lJsnDetails.getString("EntryDate");
							lStrTrnDate = lJsnDetails.getString("TrnDate");
							
							String lStrMainReciDate = lJsnDetails.getString("MainReciDate");
							String lStrMainReciEmpName = lJsnDetails.getString("MainReciEmpName");
							String lStrSubCostCenterDesc = lJsnDetails.getString("SubCostCenterDesc");
							
							// Status arrives as a number and is stored as its decimal text, so 4
							// becomes "4".
							int lIntStatusssss = lJsnDetails.getInt("Status");
							// converting int to string
							String StatusString = Integer.toString(lIntStatusssss);
							
							listMainReciDate.add(lJsnDetails.getString("MainReciDate"));
							listMainReciEmpName.add(lJsnDetails.getString("MainReciEmpName"));
							// The adapter's entry-date column is filled from the EntryTime field.
							listEntryDate.add(lJsnDetails.getString("EntryTime"));
							liStStatus.add(StatusString);
							listMachineCode.add(lJsnDetails.getString("SubCostCenterDesc"));
							listRemark.add(lJsnDetails.getString("Remark"));
							listNuggetTestImg.add(lJsnDetails.getString("BDImg"));
	
							listDocNo.add(lJsnDetails.getString("DocNo"));
							// Added last: it gives the row count, so a record that fails above is not shown.
							listEntryBy.add(lJsnDetails.getString("ProductReqEmpName"));
														
						}	

					}

				}
				

			} catch (Exception e) {

				e.printStackTrace();
				msg = "Cannot reach the server";
			}
			return null;
		}

		protected void onPostExecute(Void result) {				
			
			// The adapter is built and the toast shown inside this check, after the dialog is
			// dismissed.
			if(pDailgog.isShowing()){					
			pDailgog.dismiss();
				
			// The argument order must match HistoryAdapter's constructor, since the lists are
			// positional and all hold strings.
			ListAdpter = new HistoryAdapter( HistoryListActivity.this, listEntryBy, listNuggetTestImg, listMachineCode, listRemark,
					listEntryDate, liStStatus, listMainReciDate, listMainReciEmpName, listDocNo);
			
			list_records.setAdapter(ListAdpter);							
			if (msg != null) {
				Toast.makeText(HistoryListActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
			}		
						
			super.onPostExecute(result);
		}
	}	
	
}
