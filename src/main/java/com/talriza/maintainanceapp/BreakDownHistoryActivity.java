/*
 * Collects a date range and a chain of picks (work station, then part number, then operation, then
 * breakdown reason) and then opens the breakdown history list. Each pick starts an AsyncTask that
 * calls WSPSAPI.GetData, fills shared ArrayLists and JSON fields, and in onPostExecute puts a new
 * adapter on the next dropdown. The click handlers later search those same JSON fields by the
 * picked text to set StoreId, ProductId, ToolId and OprCode. The steps must run in order:
 * GetWorkStations at create, GetOutputItemsFromBoM on a store pick, GetToolOprFromItem on a part
 * pick, then GetBreakDownReason on an operation pick. Submit stores the dates in SystemSession and
 * starts BreakDownListHistoryActivity only when the dates are in order and the store, part and
 * operation picks are set.
 */
package com.talriza.maintainanceapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.classes.ConnectionDetector;
import com.common.classes.SystemSession;
import com.custom.baselibrary.Commons;
import com.custom.baselibrary.CustomButton;
import com.custom.baselibrary.CustomEditText;
import com.custom.baselibrary.CustomText;
import com.custom.baselibrary.DashBoardActivity;
import com.custom.baselibrary.LoginInfo;
import com.custom.baselibrary.WSPSAPI;
import com.custom.baselibrary.cCtrlAutoTextView;
import com.google.android.gcm.GCMRegistrar;
import com.welnotix.material.RippleView;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses setHeader, showAlertDialog, showProgressDialog, closeProgressDialog and DateTimePickerShow
 * from DashBoardActivity.
 */
public class BreakDownHistoryActivity extends DashBoardActivity {
	
	private CustomButton btn_camera,btn_From_Date_Picker;
	ImageView user_photo;
	
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;
	private static final String IMAGE_DIRECTORY_NAME = "MemotPicture";
	
	CustomEditText Edit_BDReason;
	private Uri fileUri;
	Uri imageUri;
	CustomText textView3, txt_toolDesc;
	public static String lStrMachineParam = "";
	public static String lStrStationParam = "";
	
	protected static boolean isVisible = false;
	private SystemSession session;
	private Commons common;
	
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	/**
	 * spn_store is bound to the spn_costcenter view and lists work stations. spn_partno is bound
	 * to spn_subcostcenter and lists product part numbers.
	 */
	private cCtrlAutoTextView spn_store, spn_partno, spn_Shift, spn_breakdown_reason, spn_Operation;
	LinearLayout get_more, lyt_bdkreason;
	private CustomEditText txt_RemarkResons;
	CustomText txt_ReuestSendToMaint, txt_partdesc, txt_toolcode;
	RippleView btn_NuggestTestReport_Submit, btn_previuous_test, btn_show_history, btn_EditMasterUser;
	private CustomButton btn_Date_Picker;
	
	
	String lStrShift = "";
	/**
	 * The product lists are filled in one loop, so index i in mLstProductDesc, mLstProductCode,
	 * mLstProductPartNo and mLstStoreId comes from the same reply row. mLstProductId is not
	 * cleared with them, so it grows across store picks.
	 */
	ArrayList<String> mLstBreakDownReaon = null, mLstCostCenterID = null, mLstWorkStation = null, mLstProductCode = null, mLstProductDesc = null;
	ArrayList<String> mLstStoreId = null, mLstProductId = null, mLstProductPartNo = null, listDocNo = null, mLstToolId = null, mLstOprDesc = null;
	/**
	 * The operation and tool lists are parallel in the same way: index i in each comes from row i
	 * of the GetToolOprFromItem reply.
	 */
	ArrayList<String> mLstToolRefCode = null, mLstToolDesc = null, mLstOprCode = null, mLstToolCode = null;
	ArrayList<String> mLstShift;
	
	/**
	 * Last raw replies and their Data arrays. The tasks write them on a background thread, and the
	 * click handlers read them on the UI thread after the task has finished.
	 */
	JSONObject jsnWorkStation = null, jsnGetOutputItemsFromBoMr = null, jsnGetToolOprFromItem = null;
	JSONArray ljsnArryBreakDownReaon, ljsnArryWorkStation = null, ljsnArryGetOutputItemsFromBoM = null, ljsnArryGetToolOprFromItem = null;
	JSONArray JSONDTJsonArray, JSONMTJsonArray;
	
	/**
	 * An empty validation string means nothing is picked yet. Submit checks the store, part and
	 * operation strings against empty, in that order.
	 */
	String lStrValidationString = "",lStrValidationBBreakDownReason = "", lStrCostCenterSpn, lStrSubCCSpn, lStrBBreakDownReason,lStrSubCCValidationString = "";
	String lStrCOstCenterValidationString = "",lStrOperationValidationString = "",TempImagetTEXT = "NO Data",lStrMachineFamilyes = "", lStWrokStation = "", lStSubCostCenter = "";
	private static final int PICK_IMAGE = 1;
	private static final int PICK_Camera_IMAGE = 2;
	public byte[] bitmapdata;
	public ByteArrayOutputStream bos;
	Bitmap b,c;
	/**
	 * StoreId, ProductId and ToolId are first set by the tasks to the last reply row, then reset
	 * by the click handlers to the matching row. ProductId > 0 gates the next two fetches.
	 */
	int pressed = 0, IntCostCenterPKId = 0, IntCostCenter = 0, IntSubCC = 0,IntEMPID = 0, StoreId = 0, ProductId = 0, ToolId = 0;
	
	String OprCode = ""; 
	String lStrstartDate = "",lStrendDate = "" , lStrStationCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_break_down_history);
		
		setHeader("Tool Break Down History ", true, true);
		
		cd = new ConnectionDetector(getApplicationContext());
		
		lyt_bdkreason = (LinearLayout) findViewById(R.id.lyt_bdkreason);
		Edit_BDReason = (CustomEditText) findViewById(R.id.Edit_BDReason);
		txt_ReuestSendToMaint = (CustomText) findViewById(R.id.txt_ReuestSendToMaint);
		textView3 = (CustomText) findViewById(R.id.textView3);
		txt_toolDesc = (CustomText) findViewById(R.id.txt_toolDesc12);
		
		mLstBreakDownReaon = new ArrayList<String>();
		mLstCostCenterID = new ArrayList<String>();
		mLstWorkStation = new ArrayList<String>();	
		mLstProductCode = new ArrayList<String>();
		mLstProductDesc = new ArrayList<String>();
		mLstStoreId = new ArrayList<String>();
		mLstProductId = new ArrayList<String>();
		mLstProductPartNo = new ArrayList<String>();
		listDocNo = new ArrayList<String>();
		mLstToolId = new ArrayList<String>();
		mLstOprDesc = new ArrayList<String>();
		mLstToolRefCode = new ArrayList<String>();
		mLstToolDesc = new ArrayList<String>();
		mLstOprCode = new ArrayList<String>();
		mLstToolCode = new ArrayList<String>();
		
		session = new SystemSession(this);
		// checkDevice and checkManifest come before register. These GCMRegistrar checks throw when
		// the device or manifest lacks GCM support, and that would end onCreate here.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		
	    user_photo = (ImageView) findViewById(R.id.user_photo);
		btn_camera = (CustomButton) findViewById(R.id.btn_camera);
		
		common = new Commons(this);
		
		
		isInternetPresent = cd.isConnectingToInternet();
		isInternetPresent = cd.isConnectingToInternet();
		// The work station fetch starts before the views below are looked up. Its onPostExecute
		// only closes the dialog; the rows reach spn_store through the adapter built on
		// mLstWorkStation. When offline, no fetch runs and the store list stays empty.
		if (isInternetPresent) {
			 new GetWorkStations().execute();	
		} else {
			showAlertDialog(BreakDownHistoryActivity.this, "No Internet Connection",
					"You don't have internet connection.", false);
		}
		
		spn_Shift = (cCtrlAutoTextView) findViewById(R.id.spn_Shift);
		spn_store = (cCtrlAutoTextView) findViewById(R.id.spn_costcenter);
		spn_partno = (cCtrlAutoTextView) findViewById(R.id.spn_subcostcenter);
		spn_Operation = (cCtrlAutoTextView) findViewById(R.id.spn_Operation);
		spn_breakdown_reason = (cCtrlAutoTextView) findViewById(R.id.spn_breakdown_reason);
		txt_RemarkResons = (CustomEditText) findViewById(R.id.txt_RemarkResons);
		btn_NuggestTestReport_Submit = (RippleView) findViewById(R.id.btn_NuggestTestReport_Submit);
		btn_Date_Picker = (CustomButton) findViewById(R.id.btn_Date_Picker);
		btn_From_Date_Picker = (CustomButton) findViewById(R.id.btn_From_Date_Picker);
		btn_previuous_test = (RippleView) findViewById(R.id.btn_previuous_test);
		btn_show_history = (RippleView) findViewById(R.id.btn_show_history);
		btn_EditMasterUser = (RippleView) findViewById(R.id.btn_EditMasterUser);
		txt_toolcode = (CustomText) findViewById(R.id.txt_toolcode);
		txt_partdesc = (CustomText) findViewById(R.id.txt_partdesc);
		
		// These three fixed names are what ShiftOnItemClick reads by position.
		mLstShift = new ArrayList<String>();		
		mLstShift.add("First Shift");
		mLstShift.add("Second Shift");
		mLstShift.add("Third Shift");	
		
		ArrayAdapter<String> ShiftAdapter = new ArrayAdapter<String>(BreakDownHistoryActivity.this, android.R.layout.simple_spinner_dropdown_item, mLstShift);
	    ShiftAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spn_Shift.setAdapter(ShiftAdapter);
	    
	    // This list is empty at first. It is filled only by GetBreakDownReason, after an operation
	    // is chosen, and shown through a new adapter on the UI thread once the reasons are in.
	    ArrayAdapter<String> BreakDownAdapter = new ArrayAdapter<String>(BreakDownHistoryActivity.this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>());
	    BreakDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spn_breakdown_reason.setAdapter(BreakDownAdapter);
	    
	    // The store adapter is built on the list object that GetWorkStations fills. The part and
	    // operation views start empty and get a new adapter from their tasks, on the UI thread,
	    // once the rows are in.
	    ArrayAdapter<String> StoresAdapter = new ArrayAdapter<String>(BreakDownHistoryActivity.this, android.R.layout.simple_spinner_dropdown_item, mLstWorkStation);
	    StoresAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spn_store.setAdapter(StoresAdapter);
	    
	    ArrayAdapter<String> PartNoAdapter = new ArrayAdapter<String>(BreakDownHistoryActivity.this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>());
	    PartNoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spn_partno.setAdapter(PartNoAdapter);
	    
	    ArrayAdapter<String> OperationAdapter = new ArrayAdapter<String>(BreakDownHistoryActivity.this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>());
	    OperationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spn_Operation.setAdapter(OperationAdapter);
	    
	    btn_NuggestTestReport_Submit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				try{
					
					// Both dates are read as button text, which holds either the device date set
					// below or a picker result.
					lStrstartDate = btn_Date_Picker.getText().toString();			   
				    lStrendDate = btn_From_Date_Picker.getText().toString();
				    
				    // The dates are saved before any check, so the session holds them even when
				    // validation fails.
				    session.addData("BreakDownStartDate",lStrstartDate);
				    session.addData("BreakDownEndDate",lStrendDate);
				    
				    
				    //From-Date Should Be Lessthan or Equal To To-Date
				    String myFormatString = "dd/MM/yyyy";
				    // The format must match the pattern given to DateTimePickerShow.
				    // SimpleDateFormat is lenient by default, so a day past the month's end rolls
				    // over instead of failing. Text that does not fit the pattern throws
				    // ParseException.
				    SimpleDateFormat df = new SimpleDateFormat(myFormatString);
				    Date date1 = df.parse(lStrstartDate);
				    Date startingDate = df.parse(lStrendDate);

				    // after() is strict, so equal dates pass and a one-day range is accepted.
				    if (date1.after(startingDate)) {
				    	Toast.makeText(getApplicationContext(), "From-Date Should Be Lessthan or Equal To To-Date", Toast.LENGTH_SHORT).show();
				    	
				    }else if(lStrCOstCenterValidationString.equalsIgnoreCase("")){
					   
					   spn_store.setError("Please Select Store");
					   
				   }else if(lStrSubCCValidationString.equalsIgnoreCase("")){
					  
					  spn_partno.setError("Please Select PartNo");
					 
				  }else if(lStrOperationValidationString.equalsIgnoreCase("")){
					  
					  spn_Operation.setError("Please Select Operation");
				  }
				    else{
				    	
				    	// Connectivity is checked again at submit time, because the state seen in
				    	// onCreate may have changed.
				    	isInternetPresent = cd.isConnectingToInternet();
						if (isInternetPresent) {
							
							// The intent carries no extras. What this screen picked reaches the
							// session only as BreakDownStartDate, BreakDownEndDate and ToolId.
							Intent i = new Intent(getApplicationContext(), BreakDownListHistoryActivity.class);
							
						    startActivity(i);
							
						} else {
							showAlertDialog(BreakDownHistoryActivity.this, "No Internet Connection",
									"You don't have internet connection.", false);
						}
					   
				    }
				}catch (ParseException e) {

				    // A parse failure is only logged, so the user sees no message and nothing
				    // opens.
				    e.printStackTrace();

				}
				
			}
		});
	     
	     // Both buttons start on the device date, so the first range is a single day and passes
	     // the order check.
	     btn_Date_Picker.setText(common.GetDeviceDateString());
	     btn_From_Date_Picker.setText(common.GetDeviceDateString()); 
	     
	     btn_Date_Picker.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The pattern here must match the one parsed on submit, or the submit parse fails.
				DateTimePickerShow(1,"dd/MM/yyyy",R.layout.activity_history, R.id.btn_Date_Picker);	
			}
		});
	     
	     btn_From_Date_Picker.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				DateTimePickerShow(1,"dd/MM/yyyy",R.layout.activity_history, R.id.btn_From_Date_Picker);	
			}
		});
	     
	     btn_previuous_test.setOnClickListener(new View.OnClickListener() {			
				
				@Override
				public void onClick(View v) {
					
					Intent inn = new Intent(getApplicationContext(),
							BreakDownListViewActivity.class);
					
					startActivity(inn);
					
				}
		 });
         
         btn_show_history.setOnClickListener(new View.OnClickListener() {			
				
				@Override
				public void onClick(View v) {
					
					// Starts a new instance of this same activity on top of the current one, with
					// all picks empty again.
					Intent inn = new Intent(getApplicationContext(),
							BreakDownHistoryActivity.class);
					
					startActivity(inn);
					
				}
		 });
	     
	     
	     spn_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
						long arg3) {
					
					spn_store.setError(null);
					spn_partno.clearFocus();
					// The typed text, not pos, becomes both the validation value and the store
					// code that GetOutputItemsFromBoM sends as pstrStoreCode.
					lStWrokStation = spn_store.getText().toString().trim();
					lStrCOstCenterValidationString = lStWrokStation;
									   
				    // Empty text starts no fetch, so the part list keeps its earlier rows.
				    if(!lStWrokStation.equalsIgnoreCase("")){
		    			
		    			 new GetOutputItemsFromBoM().execute();
		    			 
		    		}					
				}
	     });
	     
	     
	     spn_partno.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
						long arg3) {
					
					spn_partno.setError(null);
					spn_partno.clearFocus();
					lStSubCostCenter = spn_partno.getText().toString().trim();
					// pos indexes the adapter's copy of mLstProductPartNo. That list was filled
					// row by row with mLstProductDesc, so the same index gives that row's
					// description.
					lStrSubCCSpn = mLstProductDesc.get(pos);
					lStrSubCCValidationString = lStrSubCCSpn;
					
					try {
						
						// The check reads the status of the work station reply. The rows come from
						// parsing the GetOutputItemsFromBoM reply again, not from the lists.
						if (jsnWorkStation.getString("Status").equalsIgnoreCase("Success")){
							
							ljsnArryGetOutputItemsFromBoM = new JSONArray(jsnGetOutputItemsFromBoMr.getString("Data"));
				 		
				 		Log.d("Tester Response: ", "> " + ljsnArryGetOutputItemsFromBoM.toString());
		                        
		                     if (ljsnArryGetOutputItemsFromBoM != null && ljsnArryGetOutputItemsFromBoM.length() > 0) {
		                      	
		                    	for (int i = 0; i < ljsnArryGetOutputItemsFromBoM.length(); i++) {
		                    		
		                    	     JSONObject lJsnDetails = ljsnArryGetOutputItemsFromBoM.getJSONObject(i);
		                    	     
		                    	     String lStrProductDesc = lJsnDetails.getString("ProductPartNo");
		                    	     
		                    	     // Matches on part number text, ignoring case. If several rows
		                    	     // match, the last one's ids win. If none match, StoreId and
		                    	     // ProductId keep the last-row values left by
		                    	     // GetOutputItemsFromBoM.
		                    	     if(lStrProductDesc.equalsIgnoreCase(lStSubCostCenter)){
			                    		   
			                    		   StoreId = lJsnDetails.getInt("StoreId");
			                    		   ProductId = lJsnDetails.getInt("ProductId");
			                    		   txt_partdesc.setText(lJsnDetails.getString("ProductDesc"));
			                    	    }   
		                    	}
		                        }
						}
						
						// ProductId stays 0 only if no parts reply has ever set it, and in that
						// case no operation fetch runs.
						if(ProductId > 0){
							 new GetToolOprFromItem().execute();
						}
						
					} catch (JSONException e) {							
						e.printStackTrace();
					}
				}
	     });
	     
	     spn_breakdown_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
						long arg3) {
					
					spn_breakdown_reason.setError(null);  
					spn_breakdown_reason.clearFocus();
					// The picked text, trimmed, decides below whether the free-text reason field
					// is shown.
					lStrBBreakDownReason = spn_breakdown_reason.getText().toString().trim();
					
					try {
						
						   Log.d("Tester Response: ", "> " + ljsnArryBreakDownReaon.toString());
	                        
	                        if (ljsnArryBreakDownReaon != null && ljsnArryBreakDownReaon.length() > 0) {
	                        	
	                        	// The list is refilled, not added to, on each pick.
	                        	mLstBreakDownReaon.clear();
	                        	// Inside the loop the match branch reads the same NatureOfBD value
	                        	// again, so the value left after the loop is the last row's. The
	                        	// line after the try replaces it with the picked text.
	                        	for (int i = 0; i < ljsnArryBreakDownReaon.length(); i++) {
	                        		
	                        		JSONObject lJsnDetails = ljsnArryBreakDownReaon.getJSONObject(i);
	                        	
		                        	mLstBreakDownReaon.add(lJsnDetails.getString("NatureOfBD"));
		                        	lStrValidationBBreakDownReason = lJsnDetails.getString("NatureOfBD");
		                        	
		                        	 if(lStrValidationBBreakDownReason.equalsIgnoreCase(lStrBBreakDownReason)){
		                        	    
	                        		   
	                        		   lStrValidationBBreakDownReason =  lJsnDetails.getString("NatureOfBD");
		                        	   
		                        	 }  
	                        	}
	                    	}
						
					} catch (JSONException e) {							
						e.printStackTrace();
					}
					
					lStrValidationBBreakDownReason = lStrBBreakDownReason;
					
					// Only the text "Other", in any case, shows the extra reason layout; any other
					// pick hides it again.
					if(lStrValidationBBreakDownReason.equalsIgnoreCase("Other")){
						
						lyt_bdkreason.setVisibility(View.VISIBLE);
					}else{
						
						lyt_bdkreason.setVisibility(View.GONE);
					}					
				}
	     });
	     
	     // The master user check ignores case. For other users the button keeps the visibility set
	     // in the layout and has no listener.
	     if(LoginInfo.gStrUserCode.equalsIgnoreCase("master")){
			
			btn_EditMasterUser.setVisibility(View.VISIBLE);
			
			btn_EditMasterUser.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent in = new Intent(getApplicationContext(),MasterUserListActivity.class);	
				    startActivity(in);
					
				}
			});
		}
	     
	   
	     spn_Operation.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
						long arg3) {
					
					spn_Operation.setError(null);
					spn_Operation.clearFocus();
					String lStSelectedOpration = spn_Operation.getText().toString().trim();
					// pos indexes the adapter's copy of mLstOprDesc. Because that copy was made
					// from the list right after GetToolOprFromItem, the indexes line up.
					String lStrSubOpration = mLstOprDesc.get(pos);  
					lStrOperationValidationString = lStrSubOpration;
					
					try {
						
						// As with the part pick, the check reads the work station reply's status
						// while the rows come from the tool/operation reply.
						if (jsnWorkStation.getString("Status").equalsIgnoreCase("Success")){
							 
							ljsnArryGetToolOprFromItem = new JSONArray(jsnGetToolOprFromItem.getString("Data"));
					 		
					 		Log.d("Tester Response: ", "> " + ljsnArryGetToolOprFromItem.toString());
			                        
			                     if (ljsnArryGetToolOprFromItem != null && ljsnArryGetToolOprFromItem.length() > 0) {
			                      	
			                    	for (int i = 0; i < ljsnArryGetToolOprFromItem.length(); i++) {
			                    		
			                    	     JSONObject lJsnDetails = ljsnArryGetToolOprFromItem.getJSONObject(i);
				                    	     
				                   	     String lStrOprDesc = lJsnDetails.getString("OprDesc");
				                   	     
				                   	     
				                   	  // Matches on operation text, ignoring case, and the last
				                   	  // match wins. ToolId goes into the session as text, for
				                   	  // example 42 becomes "42".
				                   	  if(lStrOprDesc.equalsIgnoreCase(lStSelectedOpration)){
				                   		
				                   		OprCode = lJsnDetails.getString("OprCode");
				                   		ToolId = lJsnDetails.getInt("ToolId");
				                   		txt_toolcode.setText(lJsnDetails.getString("ToolCode")); 
				                   		txt_toolDesc.setText(lJsnDetails.getString("ToolDesc"));
				                   		session.addData("ToolId",ToolId+"");
				                   			
				                   	 }
			                          }   
			                    	}
						}
						
						// The gate is on ProductId, not on a matched operation, so reasons load
						// even when no operation row matched.
						if(ProductId > 0){
							new GetBreakDownReason().execute(); 
						}
						
					} catch (JSONException e) {							
						e.printStackTrace();
					}
				}
	     });
}
	
	
	/**
	 * Takes the shift name by position from the three fixed entries. A position outside 0..2
	 * throws, and the catch only logs it.
	 */
	public void ShiftOnItemClick(View view, int position, long id) {

		try {
			
			lStrMachineFamilyes = mLstShift.get(position);
			lStrValidationString = lStrMachineFamilyes;
			spn_Shift.setError(null);	  
			    
		 
		} catch (Exception e) {

			e.printStackTrace();
		}
}
	
	@Override
	public void onResume() {
		super.onResume();
		setVisible(true);
		String State = "true";
		// AppState is stored as text "true" while the screen is in front.
		session.addData("AppState", State);

	}

	@Override
	public void onPause() {
		super.onPause();
		setVisible(false);
		String State = "false";
		// onPause and onDestroy both write "false", so the value is already false by the time the
		// activity is destroyed.
		session.addData("AppState", State);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		setVisible(false);
		String State = "false";
		session.addData("AppState", State);
	}
	
	/**
	 * Runs only from onCreate. It appends each WorkStation value to mLstWorkStation without
	 * clearing it, and that list is the one the store adapter wraps.
	 */
	private class GetWorkStations extends AsyncTask<Void, Void, Void>
	{
		protected void onPreExecute ()
		{
			super.onPreExecute();
			showProgressDialog(BreakDownHistoryActivity.this, "Loading ....", 0, false);
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			String gStrSiteCode = LoginInfo.gStrSiteCode;
			
			String lStrParams[] = new String[]{"pIntParentId"};
			// The parent id is a fixed value and does not depend on the login site.
			Object lObjArrParams[] = new Object[]{190};
			try
			{
				// Any failure here, such as a network error, a non-success status or a missing
				// key, is caught below and leaves the list partly filled or empty.
				jsnWorkStation = WSPSAPI.Instance().GetData("GetWorkStationsTM", lStrParams, lObjArrParams);
				
                        if (jsnWorkStation.getString("Status").equalsIgnoreCase("Success")){
                        	
                           ljsnArryWorkStation = new JSONArray(jsnWorkStation.getString("Data"));
                           
                           Log.d("Tester Response: ", "> " + ljsnArryWorkStation.toString());
                     
                        if (ljsnArryWorkStation != null && ljsnArryWorkStation.length() > 0) {
                         	
                        	for (int i = 0; i < ljsnArryWorkStation.length(); i++) {																										
                        	
	                        		JSONObject lJsnDetails = ljsnArryWorkStation.getJSONObject(i);
		                        	
	                        		mLstWorkStation.add(lJsnDetails.getString("WorkStation"));
	                        	
	                            }
                           }
                      }	
			}	
			catch(Exception e)
			{
				e.printStackTrace();
			}	
			return null;
		}
		@Override
		protected void onPostExecute(Void args)
		{	
			closeProgressDialog();
		}
	}
	
	private class GetOutputItemsFromBoM extends AsyncTask<Void, Void, Void>
	{
		protected void onPreExecute ()
		{
			super.onPreExecute();
			showProgressDialog(BreakDownHistoryActivity.this, "Loading ....", 0, false);
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			// The lists are cleared on the background thread before the request, so a failed call
			// leaves the part list empty.
			mLstProductDesc.clear();
			mLstProductCode.clear();
			mLstProductPartNo.clear();
			mLstStoreId.clear();
			
			String gStrSiteCode = LoginInfo.gStrSiteCode;
			
			String lStrParams[] = new String[]{"pstrStoreCode"};
			// Sends the trimmed store text picked in spn_store.
			Object lObjArrParams[] = new Object[]{lStWrokStation};
			try
			{
				jsnGetOutputItemsFromBoMr = WSPSAPI.Instance().GetData("GetOutputItemsFromBoM", lStrParams, lObjArrParams);
				jsnGetOutputItemsFromBoMr.toString();
				
                        if (jsnGetOutputItemsFromBoMr.getString("Status").equalsIgnoreCase("Success")){
                        	
                        	ljsnArryGetOutputItemsFromBoM = new JSONArray(jsnGetOutputItemsFromBoMr.getString("Data"));
				 		
				 		Log.d("Tester Response: ", "> " + ljsnArryGetOutputItemsFromBoM.toString());
		                        
		                     if (ljsnArryGetOutputItemsFromBoM != null && ljsnArryGetOutputItemsFromBoM.length() > 0) {
		                      	
		                    	for (int i = 0; i < ljsnArryGetOutputItemsFromBoM.length(); i++) {
		                    		
		                    	     JSONObject lJsnDetails = ljsnArryGetOutputItemsFromBoM.getJSONObject(i);
			                    
		                   		   mLstProductDesc.add(lJsnDetails.getString("ProductDesc"));
			                   	   mLstProductCode.add(lJsnDetails.getString("ProductCode"));
			                   	   mLstProductPartNo.add(lJsnDetails.getString("ProductPartNo"));
			                   	   
			                   	   // After the loop, StoreId and ProductId hold the last row's
			                   	   // values. For example, with rows for products 5 and 9,
			                   	   // ProductId is 9 until a part is picked.
			                   	   StoreId = lJsnDetails.getInt("StoreId");
			                   	   ProductId = lJsnDetails.getInt("ProductId");
			                   	   mLstStoreId.add(StoreId + "");
			                   	   mLstProductId.add(ProductId + "");
			                   
		                    	}
		                        }
                        }	
			}	
			catch(Exception e)
			{
				e.printStackTrace();
			}	
			return null;
		}
		@Override
		protected void onPostExecute(Void args)
		{	
			closeProgressDialog();
			// The adapter gets a copy, so clearing the lists on the next store pick does not
			// change the shown rows.
			spn_partno.setAdapter(new ArrayAdapter<String>(BreakDownHistoryActivity.this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>(mLstProductPartNo)));
		}
	}
	
	private class GetToolOprFromItem extends AsyncTask<Void, Void, Void>
	{
		protected void onPreExecute ()
		{
			super.onPreExecute();
			showProgressDialog(BreakDownHistoryActivity.this, "Loading ....", 0, false);
			// Unlike the parts task, these lists are cleared on the UI thread before the
			// background call.
			mLstOprDesc.clear();
			mLstToolRefCode.clear();
			mLstToolDesc.clear();
			mLstOprCode.clear();
			mLstToolCode.clear();
			mLstToolId.clear();
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			
			String lStrParams[] = new String[]{"pintItemId"};
			// Sends the ProductId left by the part pick, or the last-row value if no part row
			// matched.
			Object lObjArrParams[] = new Object[]{ProductId};
			try
			{
				jsnGetToolOprFromItem = WSPSAPI.Instance().GetData("GetToolOprFromItem", lStrParams, lObjArrParams);
				jsnGetToolOprFromItem.toString();
				
                        if (jsnGetToolOprFromItem.getString("Status").equalsIgnoreCase("Success")){
                        	
                        	ljsnArryGetToolOprFromItem = new JSONArray(jsnGetToolOprFromItem.getString("Data"));
				 		
				 		Log.d("Tester Response: ", "> " + ljsnArryGetToolOprFromItem.toString());
		                        
		                     if (ljsnArryGetToolOprFromItem != null && ljsnArryGetToolOprFromItem.length() > 0) {
		                      	
		                    	for (int i = 0; i < ljsnArryGetToolOprFromItem.length(); i++) {
		                    		
		                    	     JSONObject lJsnDetails = ljsnArryGetToolOprFromItem.getJSONObject(i);
		                    	     
		                    	     mLstOprDesc.add(lJsnDetails.getString("OprDesc"));
		                    	     mLstToolRefCode.add(lJsnDetails.getString("ToolRefCode"));
		                    	     mLstToolDesc.add(lJsnDetails.getString("ToolDesc"));
		                    	     mLstOprCode.add(lJsnDetails.getString("OprCode"));
		                    	     mLstToolCode.add(lJsnDetails.getString("ToolCode"));
		                    	     
		                    	     // ToolId ends as the last row's id until an operation pick
		                    	     // finds its own row.
		                    	     ToolId = lJsnDetails.getInt("ToolId");
		                    	     mLstToolId.add(ToolId + "");
		                    
		                         }                                                   
		                   
		                    }
                        }	
			}	
			catch(Exception e)
			{
				e.printStackTrace();
			}	
			return null;
		}
		@Override
		protected void onPostExecute(Void args)
		{	
			closeProgressDialog();
			// A copy again, so the next part pick's clear does not empty the shown operations.
			spn_Operation.setAdapter(new ArrayAdapter<String>(BreakDownHistoryActivity.this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>(mLstOprDesc)));
		}
	}
	
	private class GetBreakDownReason extends AsyncTask<Void, Void, Void>
	{
		protected void onPreExecute ()
		{
			super.onPreExecute();
			showProgressDialog(BreakDownHistoryActivity.this, "Loading ....", 0, false);
			// Cleared before the call, so a failed fetch leaves the reason list empty.
			mLstBreakDownReaon.clear();
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			String gStrSiteCode = LoginInfo.gStrSiteCode;
			
			String lStrParams[] = new String[]{"pIntType","pIntCCId","pStrSiteCode"};
			// The parameters are fixed values plus the login site code. The product and operation
			// picks are not sent, so the same reasons load for any operation.
			Object lObjArrParams[] = new Object[]{8, -1, gStrSiteCode};
			try
			{
				JSONObject jsnSchldDteails = WSPSAPI.Instance().GetData("GetMaintainenceReasons", lStrParams, lObjArrParams);
				
                        if (jsnSchldDteails.getString("Status").equalsIgnoreCase("Success")){
                        	
                        	ljsnArryBreakDownReaon = new JSONArray(jsnSchldDteails.getString("Data"));
                        	
                        	Log.d("Tester Response: ", "> " + ljsnArryBreakDownReaon.toString());
                        
                        if (ljsnArryBreakDownReaon != null && ljsnArryBreakDownReaon.length() > 0) {
                         	
                        	for (int i = 0; i < ljsnArryBreakDownReaon.length(); i++) {																										
                        	
	                        		JSONObject lJsnDetails = ljsnArryBreakDownReaon.getJSONObject(i);
		                        
	                        		mLstBreakDownReaon.add(lJsnDetails.getString("NatureOfBD"));
	                        }
                        }
                        }		
			}	
			catch(Exception e)
			{
				e.printStackTrace();
			}	
			return null;
		}
		@Override
		protected void onPostExecute(Void args)
		{	
			closeProgressDialog();
			// Copies the list so that later clears, including the one in the reason click handler,
			// do not change the shown rows.
			spn_breakdown_reason.setAdapter(new ArrayAdapter<String>(BreakDownHistoryActivity.this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>(mLstBreakDownReaon)));
		}
	}
}
