/*
 * Fetches maintenance entries from the web service in the background, copies their fields into
 * eight parallel static lists and shows them through DeliveredAdapter. Tapping a row passes that
 * row's JSON record to DeliveryDetails. onCreate creates the lists, starts GetPreViousRecords and
 * attaches the click listener. The task clears and refills the lists off the main thread, then
 * binds the adapter in onPostExecute. The lists are static, so every instance of the activity
 * shares them, and the adapter keeps references to the same list objects.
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

import com.custom.baselibrary.DashBoardActivity;
import com.custom.baselibrary.WSPSAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveredActivity extends DashBoardActivity {

	private ProgressDialog pDailgog;
	/**
	 * Holds the whole Data array from the last reply; the click listener indexes into it by row
	 * position, so it must keep the same order as the lists.
	 */
	JSONArray ljsnArryGetPrvsRecords;
	public DeliveredAdapter ListAdpter;
	ListView list_records;
	String lStrEntryBy, lStrMachineCode, lStrRemarks, lStrNuggetTestImg,
			lStrEntryDate, lStrTrnDate, lStrStatus, lStrEntryTime, lStrEntryDate1, lStrShift;
	String lStrTrndate = "";
	public static String[] prgmImages = {};
	public static String[] lStrEntryBylist = {};
	String lStrGunNumber = "";
	/**
	 * Parallel lists: index i of each holds one field of record i. onCreate replaces them with new
	 * list objects, so a new instance drops whatever an earlier one held.
	 */
	public static ArrayList<String> listEntryBy;
	public static ArrayList<String> listRemark;
	public static ArrayList<String> listMachineCode;
	public static ArrayList<String> listNuggetTestImg;
	public static ArrayList<String> listEntryDate;
	public static ArrayList<String> liStStatus;
	public static ArrayList<String> listMainReciDate;
	public static ArrayList<String> listMainReciEmpName;
	/**
	 * Any value but 1 makes onPreExecute create and show the progress dialog that onPostExecute
	 * later checks.
	 */
	int flag=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pending_list_view);
		listEntryBy = new ArrayList<String>();
		listRemark = new ArrayList<String>();
		listMachineCode = new ArrayList<String>();
		listNuggetTestImg = new ArrayList<String>();
		listEntryDate = new ArrayList<String>();
		liStStatus = new ArrayList<String>();
		listMainReciDate = new ArrayList<String>();
		listMainReciEmpName = new ArrayList<String>();
		list_records = (ListView)findViewById(R.id.list_records);
		// Rows appear only after onPostExecute sets the adapter, so the list is empty until the
		// fetch ends.
		new GetPreViousRecords().execute();
		list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView arg0, View view,
					int position, long id) {
				
				try {
					// Rows map one-to-one onto the fetched records
					String lStrTemp = ljsnArryGetPrvsRecords
							.getString(position).toString();
					Intent i = new Intent(getApplicationContext(),
							DeliveryDetails.class);
					i.putExtra("NuggetDeatils", lStrTemp);
					startActivity(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
		});

	}
	/**
	 * doInBackground only fills the lists and sets msg; onPostExecute does all the view work on
	 * the main thread.
	 */
	public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {
		String msg;
		String status;

		protected void onPreExecute() {
			if(flag!=1){
				pDailgog = new ProgressDialog(DeliveredActivity.this);
				pDailgog.setMessage("Please Wait....");
				pDailgog.setCancelable(false);
				pDailgog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Emptying the lists first keeps a rerun from appending the previous result a second
			// time.
			listMainReciDate.clear();
			listMainReciEmpName.clear();
			listEntryDate.clear();
			liStStatus.clear();
			listEntryBy.clear();
			listMachineCode.clear();
			listRemark.clear();
			listNuggetTestImg.clear();
			// Names and values pair by position: the date and machine code are sent empty, and
			// pIntStatus is sent as 5.
			int lIntStatus = 5;
			ljsnArryGetPrvsRecords = new JSONArray();

			String lStrParams[] = { "pStrDate", "pStrMachineCode", "pIntStatus" };
			Object lObjArrParams[] = { "", "",
					lIntStatus };


			try {
				JSONObject jsnSchldDteails = WSPSAPI.Instance().GetData(
						"GetMaintainenceDailyEntries", lStrParams, lObjArrParams);

				// A reply whose Status is not Success leaves the array empty and msg null, so an
				// empty list shows with no toast.
				if (jsnSchldDteails.getString("Status").equalsIgnoreCase(
						"Success")) {
					ljsnArryGetPrvsRecords = new JSONArray(jsnSchldDteails
							.getString("Data"));
					Log.d("Sam Response: ", "> "+ljsnArryGetPrvsRecords.toString());
					
					JSONObject lJsnDetails = new JSONObject();
	
					
					if (ljsnArryGetPrvsRecords != null
							&& ljsnArryGetPrvsRecords.length() > 0) {
						for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {

								// Each getString or getInt throws JSONException on a missing key,
								// which ends the loop and jumps to the catch; rows completed
								// before that stay.
								lJsnDetails = ljsnArryGetPrvsRecords.getJSONObject(i);
								lStrEntryBy = lJsnDetails
										.getString("ProductReqEmpName");
								lStrNuggetTestImg = lJsnDetails.getString("BDImg");
								lStrMachineCode = lJsnDetails.getString("MachineCode");
								lStrRemarks = lJsnDetails.getString("Remark");
								lStrShift = lJsnDetails.getString("Shift");
								lStrEntryTime = lJsnDetails.getString("EntryTime");
								lStrEntryDate = lJsnDetails.getString("EntryDate");
								lStrTrnDate = lJsnDetails.getString("TrnDate");
								// Status is read as an int and stored as decimal text, e.g. 2
								// becomes "2", which the adapter compares against "1" to "4".
								int lIntStatusssss = lJsnDetails.getInt("Status");
								String StatusString = Integer.toString(lIntStatusssss);
								
								
								listMainReciDate.add(lJsnDetails.getString("MainReciDate"));
								listMainReciEmpName.add(lJsnDetails.getString("MainReciEmpName"));								
								// listEntryDate is filled from EntryTime, not EntryDate.
								listEntryDate.add(lJsnDetails.getString("EntryTime"));
								liStStatus.add(StatusString);
								// The machine text shown in the row is MachineDesc, not
								// MachineCode.
								listMachineCode.add(lJsnDetails.getString("MachineDesc"));
								listRemark.add(lJsnDetails.getString("Remark"));
								listNuggetTestImg.add(lJsnDetails.getString("BDImg"));
								// Added last: it gives the row count, so a record that fails above is not shown.
								listEntryBy.add(lJsnDetails.getString("ProductReqEmpName"));

							}
						

					}
			} 
			}catch (Exception e) {
				e.printStackTrace();
				msg = "Cannot reach the server";
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			
			// The adapter is built and bound only inside this check, so it depends on onPreExecute
			// having shown the dialog.
			if (pDailgog.isShowing()) {
				pDailgog.dismiss();

				// The adapter gets the static lists themselves, so a later clear or refill changes
				// what it shows.
				ListAdpter = new DeliveredAdapter(DeliveredActivity.this,
						listEntryBy, listNuggetTestImg,
						listMachineCode, listRemark, listEntryDate,liStStatus,listMainReciDate,listMainReciEmpName);
				list_records.setAdapter(ListAdpter);
				if (msg != null) {
					Toast.makeText(DeliveredActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}
	}
}
