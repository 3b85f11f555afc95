/*
 * Shows one machine breakdown memo and lets the user close it or send it back for rework. onCreate
 * parses the memo JSON from the launching Intent, fills the read-only text fields and the
 * breakdown image, and stores the ids the background tasks need in fields. It then starts
 * MaintenanceAttDocs_Select, which loads the image attachments into the grid. The OK path
 * (UPDateAssyNuggetData) and the Not OK path (Reowrk) post the same 21-parameter record to
 * "NewMaintainenceInsertUpdate", with status 4 or 5, and return to ListviewActivity on "Success".
 * The lifecycle callbacks write "AppState" to the session so it reflects whether this screen is in
 * the foreground.
 */
package com.talriza.maintainanceapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.classes.ConnectionDetector;
import com.common.classes.MultipleImageAdpater;
import com.common.classes.MultipleImageArray;
import com.custom.baselibrary.Commons;
import com.custom.baselibrary.CustomText;
import com.custom.baselibrary.DashBoardActivity;
import com.custom.baselibrary.LoginInfo;
import com.common.classes.SystemSession;
import com.custom.baselibrary.WSPSAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends DashBoardActivity {

	CustomText txt_ProductReqDate, txt_ProductReqEmpName, txtMachineCode,
			txtMainReciDate, txtHDEmpName, txtShift, txt_DocNo,
			txt_readymachine, txtMainReciEmpName, txtWorkCarriedOut,
			txtSpareReplaced, txtCausesOfBD, txtWActionPlan, txtBDReason,
			txtHDMainDate;
	ZoomableImageView background_img;
	/**
	 * Memo parsed from the "NuggetDeatils" extra. It stays null if that text is not valid JSON,
	 * and then no field below is filled.
	 */
	JSONObject mStrNuggetTestlDetails;
	/**
	 * Transaction date read from the memo. The attachment query and both updates send it, so it
	 * stays "" if parsing stops before "TrnDate" is read.
	 */
	String lStrTrnDate = "";
	Button btn_ok, btn_Not_Ok;
	LinearLayout lyt_final ;
	private Commons common ;
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	/**
	 * Reason typed in the Not OK dialog. Reowrk sends it as pStrRemark.
	 */
	String lstrNotOk = "";
	private SystemSession session;
	/**
	 * The activity itself, held in a final field so the anonymous listeners can build dialogs and
	 * inflate layouts with it.
	 */
	final Context context = this;
	GridView gridView;
	/**
	 * Ids copied from the memo in onCreate and sent by the background tasks. Each stays 0 if the
	 * memo read fails before reaching it.
	 */
	int IntMainRecEmpCode=0,lIntCostCenterId=0,lIntSubCostCenterId=0;
	/**
	 * lStrIbmMage keeps the memo's Base64 breakdown image so Reowrk can resend it unchanged.
	 * lStrShift is sent by Reowrk as pStrShift.
	 */
	String lStrMachineCode,lStrShift,lStrIbmMage;
	ArrayList<String> ImageArray;
	/**
	 * Attachment images added by MaintenanceAttDocs_Select and displayed by the grid adapter. A
	 * grid position is used directly as an index into this list.
	 */
	List<MultipleImageArray> listmulit;
	MultipleImageArray imageArraymuilt = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_details);
		common = new Commons(this);

		cd = new ConnectionDetector(getApplicationContext());

		lyt_final = (LinearLayout) findViewById(R.id.lyt_final);
		
		background_img = (ZoomableImageView) findViewById(R.id.background_img);
		txt_ProductReqDate = (CustomText) findViewById(R.id.txt_ProductReqDate);
		txt_ProductReqEmpName = (CustomText) findViewById(R.id.txt_ProductReqEmpName);
		txtMachineCode = (CustomText) findViewById(R.id.txtMachineCode);
		txtMainReciDate = (CustomText) findViewById(R.id.txtMainReciDate);
		txtHDEmpName = (CustomText) findViewById(R.id.txtHDEmpName);
		txtShift = (CustomText) findViewById(R.id.txtShift);
		txt_DocNo = (CustomText) findViewById(R.id.txt_DocNo);
		txtMainReciEmpName = (CustomText) findViewById(R.id.txtMainReciEmpName);
		txtWorkCarriedOut = (CustomText) findViewById(R.id.txtWorkCarriedOut);
		txtSpareReplaced = (CustomText) findViewById(R.id.txtSpareReplaced);
		txtCausesOfBD = (CustomText) findViewById(R.id.txtCausesOfBD);
		txtWActionPlan = (CustomText) findViewById(R.id.txtWActionPlan);
		txtBDReason = (CustomText) findViewById(R.id.txtBDReason);
		txtHDMainDate = (CustomText) findViewById(R.id.txtHDMainDate);
		txt_readymachine = (CustomText) findViewById(R.id.txt_readymachine);
		gridView = (GridView) findViewById(R.id.gridview);
		
		ImageArray = new ArrayList<String>();
		listmulit = new ArrayList<MultipleImageArray>();


		btn_Not_Ok = (Button) findViewById(R.id.btn_Not_Ok);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		session = new SystemSession(DetailsActivity.this);

		Intent in = getIntent();

		try {
			// A malformed extra is only logged. The display block below is then skipped by its
			// null check.
			mStrNuggetTestlDetails = new JSONObject(in.getStringExtra("NuggetDeatils"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Display the details of the selected Nugget test Details

		if (mStrNuggetTestlDetails != null && mStrNuggetTestlDetails.length() > 0) {
			// One try covers every read, so the first missing key (getString/getInt throw
			// JSONException) stops all later reads. Later text views keep their layout defaults
			// and later ids keep their initial values.
			try {

				txt_ProductReqDate.setText(mStrNuggetTestlDetails.getString("ProductReqDate"));
				txt_ProductReqEmpName.setText(mStrNuggetTestlDetails.getString("ProductReqEmpName"));
				txtMachineCode.setText(mStrNuggetTestlDetails.getString("SubCostCenterDesc"));
				txtMainReciDate.setText(mStrNuggetTestlDetails.getString("MainReciDate"));
				txtHDEmpName.setText(mStrNuggetTestlDetails.getString("HDMainEmpName"));
				txtShift.setText(mStrNuggetTestlDetails.getString("Shift"));
				txtMainReciEmpName.setText(mStrNuggetTestlDetails.getString("MainReciEmpName"));
				txtWorkCarriedOut.setText(mStrNuggetTestlDetails.getString("WorkCarriedOut"));
				txtSpareReplaced.setText(mStrNuggetTestlDetails.getString("SpareReplaced"));
				txtCausesOfBD.setText(mStrNuggetTestlDetails.getString("CausesOfBD"));
				txtWActionPlan.setText(mStrNuggetTestlDetails.getString("ActionPlan"));
				txtBDReason.setText(mStrNuggetTestlDetails.getString("BDReason"));
				txtHDMainDate.setText(mStrNuggetTestlDetails.getString("HDMainDate"));
				// The document number is shown with a fixed second line under it.
				txt_DocNo.setText(mStrNuggetTestlDetails.getString("DocNo")+"\n"+"MACHINE GIVEN TO MAINTENANCE DEPARTMENT");
				
				lStrTrnDate = mStrNuggetTestlDetails.getString("TrnDate");
				lStrMachineCode = mStrNuggetTestlDetails.getString("SubCostCenterDesc");
				lIntCostCenterId = mStrNuggetTestlDetails.getInt("CostCenterId");
				lIntSubCostCenterId = mStrNuggetTestlDetails.getInt("SubCostCenterId");
				IntMainRecEmpCode = mStrNuggetTestlDetails.getInt("MainReciEmpCode");
				// The header uses the machine text just shown, which is SubCostCenterDesc trimmed.
				String lStrHeader =txtMachineCode.getText().toString().trim();
				setHeader("MACHINE BREAK DOWN MEMO FOR "+ lStrHeader, true, true);
				
				// Only status 3 makes the ready-machine notice and the final layout visible. Any
				// other status leaves them as the layout defines them.
				if ( mStrNuggetTestlDetails.getInt("Status") == 3)  {
					txt_readymachine.setVisibility(View.VISIBLE);
					lyt_final.setVisibility(View.VISIBLE);
				}
				
				
				String lStrImageCode = mStrNuggetTestlDetails.getString("BDImg");
				lStrIbmMage =  lStrImageCode;
				// A string of 10 characters or fewer counts as no image and shows the noimage
				// drawable. Anything longer is Base64-decoded and turned into a bitmap.
				if (lStrImageCode.length() >10) {
					byte[] byteArray = Base64.decode(lStrImageCode, Base64.DEFAULT);
					Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0,	byteArray.length);
					background_img.setImageBitmap(bm);
				} else {
					background_img.setBackgroundResource(R.drawable.noimage);
				}
				lStrShift = mStrNuggetTestlDetails.getString("Shift");
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// OK first asks for confirmation. Only "Yes" goes on to the connectivity check and the
		// close-complaint upload.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);

				// set title
				alertDialogBuilder
						.setTitle("Please test your complaint properly before release ");

				// set dialog message
				alertDialogBuilder.setMessage("Are you sure you have tested this complaint and you  want close the complaint !")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										// Connectivity is checked when "Yes" is pressed, not when
										// the screen opened. Without a connection, nothing is
										// sent.
										isInternetPresent = cd.isConnectingToInternet();
										if (isInternetPresent) {
											new UPDateAssyNuggetData().execute();
										} else {
											showAlertDialog(DetailsActivity.this, "No Internet Connection", "You don't have internet connection.",false);
										}
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										dialog.cancel();
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();

			}
		});

		// Not OK asks for a rework reason in a dialog built from the not_ok layout.
		btn_Not_Ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				LayoutInflater li = LayoutInflater.from(context);
				View promptsView = li.inflate(R.layout.not_ok, null);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setView(promptsView);
				final EditText EdtNotOk = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
				alertDialogBuilder.setCancelable(false)
				
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										// The reason is trimmed, so input made only of spaces
										// counts as empty.
										lstrNotOk = EdtNotOk.getText()
												.toString().trim();

										// With an empty reason, only a toast is shown and nothing
										// is sent. The dialog still closes, because an AlertDialog
										// button dismisses it, so the user must tap Not OK again.
										if (lstrNotOk.equalsIgnoreCase("")) {
											Toast.makeText(
													getApplicationContext(),
													"Please Enter Reason For Not Ok ",
													Toast.LENGTH_SHORT).show();
										} else {

											isInternetPresent = cd.isConnectingToInternet();
											if (isInternetPresent) {
												// Reowrk reads lstrNotOk from the field, so the
												// value must be stored before execute() is called.
												new Reowrk().execute();
											} else {
												showAlertDialog(DetailsActivity.this, "No Internet Connection", "You don't have internet connection.",false);
											}

										}

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										dialog.cancel();
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();

			}
		});
		
		 // Tapping a grid cell shows that attachment, at position arg2 of listmulit, in a zoomable
		 // dialog.
		 gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
				@Override  
	            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {  
	                //display the images selected
	        		
	        		MultipleImageArray CmpnyList = listmulit.get(arg2);
	        		
	        		LayoutInflater li = LayoutInflater.from(context);
	        		View promptsView = li.inflate(R.layout.image_layout, null);

	        		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
	        				context);
	        		alertDialogBuilder.setView(promptsView);

	        		final ZoomableImageView userInput = (ZoomableImageView) promptsView
	        				.findViewById(R.id.dailog_img);
	        		
	        		
	        		// The same rule as for the main image applies: 10 characters or fewer shows
	        		// the noimage drawable instead of decoding.
	        		if (CmpnyList.getImages().length() >10) {
	    				byte[] byteArray = Base64.decode(CmpnyList.getImages(), Base64.DEFAULT);
	    				Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0,	byteArray.length);
	    				userInput.setImageBitmap(bm);
					} else {
						userInput.setBackgroundResource(R.drawable.noimage);
					}
	        		

	        		// set dialog message
	        		alertDialogBuilder
	        				.setMessage("Image")
	        				.setCancelable(false)
	        				.setPositiveButton("OK",
	        						new DialogInterface.OnClickListener() {
	        							// OK only lets the dialog's default dismissal close it.
	        							public void onClick(DialogInterface dialog,
	        									int id) {

	        							}
	        						})
	        				.setNegativeButton("Cancel",
	        						new DialogInterface.OnClickListener() {
	        							public void onClick(DialogInterface dialog,
	        									int id) {

	        								dialog.cancel();
	        							}
	        						});

	        		// create alert dialog
	        		AlertDialog alertDialog = alertDialogBuilder.create();

	        		// show it
	        		alertDialog.show();
	        		
	            }  
	        });  
	        
		 
		 // Attachment loading starts last. Its query reads lStrTrnDate and both cost center ids,
		 // which are set only by the parsing block above.
		 new MaintenanceAttDocs_Select().execute();

	}
	
	
	
	/**
	 * Fetches the attachment records for this memo's site, date, cost center and sub cost center,
	 * and keeps only those whose file name ends in an image extension.
	 */
	private class MaintenanceAttDocs_Select extends AsyncTask<Void, Void, Void> {
		/**
		 * Set only when the call throws. A reply whose status is not "Success" leaves it null, so
		 * no toast is shown and the grid stays empty.
		 */
		String msg;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog stays up until onPostExecute closes it, whether the call succeeded or
			// failed.
			showProgressDialog(DetailsActivity.this, "Loading ....",0,false);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			 try {
					String lStrSiteCode = LoginInfo.gStrSiteCode;
						
						String[] lStrParams = new String[] {"pstrSiteCode","pstrTrnDate","pintCCId","pintSCCId"};
						// Values pair with lStrParams by position, so the two arrays must keep the
						// same order and length.
						Object[] lObjArrParams = new Object[] {lStrSiteCode, lStrTrnDate, lIntCostCenterId,lIntSubCostCenterId };

				 JSONObject jsnSchldDteails = WSPSAPI.Instance().GetData("MaintenanceAttDocs_Select", lStrParams, lObjArrParams);
				 if (jsnSchldDteails.getString("Status").equalsIgnoreCase("Success")) {
					
					 JSONArray ljsnArryGetPrvsRecords = new JSONArray(jsnSchldDteails.getString("Data"));
					 Log.d("AttDocs Response: ", "> " + ljsnArryGetPrvsRecords.toString());
					 
					if (ljsnArryGetPrvsRecords != null && ljsnArryGetPrvsRecords.length() > 0) {
						for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
							JSONObject lJsnDetails = ljsnArryGetPrvsRecords.getJSONObject(i);
							
							String DocName = lJsnDetails.getString("DocName");
							 String imgpath = DocName;
					 		 // The extension is the text after the last dot, and the comparison
					 		 // ignores case. For example, "pump.JPG" gives "JPG" and is kept,
					 		 // while "report.pdf" gives "pdf" and is skipped. A name with no dot
					 		 // gives index -1 + 1 = 0, which is the whole name.
					 		 String result2 = imgpath.substring(imgpath.lastIndexOf(".") + 1);
							    System.out.println("Image name " + result2);
							    if(result2.equalsIgnoreCase("png") || result2.equalsIgnoreCase("jpeg") || result2.equalsIgnoreCase("jpg")){
								String AttDocument= lJsnDetails.getString("AttDocument");
			 		 			imageArraymuilt = new MultipleImageArray();
		 					 	imageArraymuilt.setImages(AttDocument);
		 					 	// Items are added on the background thread. The adapter is created
		 					 	// only in onPostExecute, after the loop has finished filling the
		 					 	// list.
		 					 	listmulit.add(imageArraymuilt);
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

			closeProgressDialog();
			
			if(ImageArray != null)
			{
				// The adapter is built over listmulit even after a failure, so the grid shows
				// whatever was added before the error, possibly nothing.
				MultipleImageAdpater myAdapter = new MultipleImageAdpater(DetailsActivity.this,R.layout.custom_images, listmulit);
				 
			    gridView.setAdapter(myAdapter);  
			    if (msg != null) {
			    	Toast.makeText(DetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
			    }
			}

		}

	}
	



	/**
	 * Sends the memo back for rework with status 5 and the typed reason.
	 */
	private class Reowrk extends AsyncTask<Void, Void, Void> {
		String status;
		String msg;
		/**
		 * lIntReworkStauts goes out as pIntStatus. lIntTemp and lStrTemp fill the zero and blank
		 * slots of the request.
		 */
		int lIntBatchId = 0, lIntTemp = 0, lIntReworkStauts = 5;
		String lStrStagename = "", lStrGunNo = "", lStrTemp = "";
		String lStrRemarks = "", lStrRetestMachine = "";
		String lStrReTestTrnDate = "01/01/0001 00:00";
		String lStrCarbonImage = "", lStrIsSetupApp = "true", lStrMT1 = "1",lStrMT2 = "2",lStrMT3 = "3",lStrMT4 = "4";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(DetailsActivity.this, "Sending Data To Server....",0,false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String lStrSiteCode = LoginInfo.gStrSiteCode;

				String[] lStrParams = new String[] {"pStrTrnDate","pIntCostCenterId","pStrProductReqDate","pIntProductReqEmpCode","pStrMainReciDate","pIntMainReciEmpCode","pStrHDProductDate",
						"pIntHDEmpCode","pStrHDMainDate","pIntHDMainEmpCode","pStrBDImg","pStrBDReason","pStrWorkCarriedOut","pStrSpareReplaced","pStrActionPlan","pStrCausesOfBD","pIntStatus",
						"pStrRemark","pStrShift","pIntSubCostCenterId","pStrSiteCode"};
				// 21 values match the 21 names. Both request dates get the device's current time,
				// and both employee codes get the logged-in user. The image and breakdown reason
				// are resent, the remark is the typed reason, and the maintenance dates and texts
				// go as blanks or zero.
				Object[] lObjArrParams = new Object[] {lStrTrnDate, lIntCostCenterId,common.GetDeviceDateTimeString(),LoginInfo.gStrUserCode,lStrTemp,IntMainRecEmpCode,common.GetDeviceDateTimeString(),LoginInfo.gStrUserCode,
						lStrTemp,lIntTemp,lStrIbmMage,txtBDReason.getText().toString().trim(),lStrTemp,lStrTemp,lStrTemp,lStrTemp,lIntReworkStauts,lstrNotOk,lStrShift,lIntSubCostCenterId,lStrSiteCode};

				JSONObject jsonOutput = WSPSAPI.Instance().InsertData("NewMaintainenceInsertUpdate", lStrParams, lObjArrParams);
				// status stays null if the call throws or the reply has no "Status". onPostExecute
				// treats null as failure.
				status = jsonOutput.getString("Status");

				// Both branches take "ErrorMessage" as the text to show, so the server's message
				// appears on success as well.
				if (status.equalsIgnoreCase("Success")) {
					msg = jsonOutput.getString("ErrorMessage");
					
				} else {
					msg = jsonOutput.getString("ErrorMessage");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a JSON parse failure, is reported with this same text.
				msg = "Cannot reach the server";
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			closeProgressDialog();
			// msg comes from the server reply or the catch block above.
			Toast.makeText(DetailsActivity.this, msg, Toast.LENGTH_LONG).show();

			// Only "Success" returns to the list and finishes this activity. A failure reply, or a
			// call that threw, stays here so the user can try again.
			if (status == null || !status.equalsIgnoreCase("Success")) {
				Toast.makeText(DetailsActivity.this, msg, Toast.LENGTH_LONG).show();
			} else {

				Intent i = new Intent(DetailsActivity.this, ListviewActivity.class);
				startActivity(i);
				finish();
			}

		}
	}

	/**
	 * Closes the complaint: the same request as Reowrk, but with status 4 and no image, reason or
	 * remark.
	 */
	private class UPDateAssyNuggetData extends AsyncTask<Void, Void, Void> {
		String status;
		String msg;
		/**
		 * lIntStauts is the value sent as pIntStatus, 4 here against 5 in Reowrk.
		 */
		int lIntBatchId = 0, lIntTemp = 0, lIntStauts = 4;
		String lStrStagename = "", lStrGunNo = "", lStrTemp = "";
		String lStrRemarks = "", lStrRetestMachine = "";
		String lStrReTestTrnDate = "01/01/0001 00:00";
		String lStrCarbonImage = "", lStrIsSetupApp = "true", lStrMT1 = "1",lStrMT2 = "2",lStrMT3 = "3",lStrMT4 = "4";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(DetailsActivity.this, "Sending Data To Server....",0,false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				
				// An empty image string is sent for pStrBDImg, unlike Reowrk, which resends the
				// memo's image.
				String image_str = "";
				String lStrSiteCode = LoginInfo.gStrSiteCode;

				String[] lStrParams = new String[] {"pStrTrnDate","pIntCostCenterId","pStrProductReqDate","pIntProductReqEmpCode","pStrMainReciDate","pIntMainReciEmpCode","pStrHDProductDate",
						"pIntHDEmpCode","pStrHDMainDate","pIntHDMainEmpCode","pStrBDImg","pStrBDReason","pStrWorkCarriedOut","pStrSpareReplaced","pStrActionPlan","pStrCausesOfBD","pIntStatus",
						"pStrRemark","pStrShift","pIntSubCostCenterId","pStrSiteCode"};
				// Only three values differ from Reowrk: image_str for the image, lStrTemp for the
				// breakdown reason, and lStrRemarks ("") for both pStrRemark and pStrShift.
				Object[] lObjArrParams = new Object[] {lStrTrnDate, lIntCostCenterId,common.GetDeviceDateTimeString(),LoginInfo.gStrUserCode,lStrTemp,IntMainRecEmpCode,common.GetDeviceDateTimeString(),LoginInfo.gStrUserCode,
						lStrTemp,lIntTemp,image_str,lStrTemp,lStrTemp,lStrTemp,lStrTemp,lStrTemp,lIntStauts,lStrRemarks,lStrRemarks,lIntSubCostCenterId,lStrSiteCode};

				JSONObject jsonOutput = WSPSAPI.Instance().InsertData("NewMaintainenceInsertUpdate", lStrParams, lObjArrParams);
				// As in Reowrk, status is still null when the call or the "Status" read throws.
				status = jsonOutput.getString("Status");

				if (status.equalsIgnoreCase("Success")) {
					msg = jsonOutput.getString("ErrorMessage");
					
				} else {
					msg = jsonOutput.getString("ErrorMessage");
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = "Cannot reach the server";
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			closeProgressDialog();
			Toast.makeText(DetailsActivity.this, msg, Toast.LENGTH_LONG).show();

			// The same rule as Reowrk: only "Success" opens ListviewActivity and finishes this
			// screen. A failure stays here so OK can be pressed again.
			if (status == null || !status.equalsIgnoreCase("Success")) {
				Toast.makeText(DetailsActivity.this, msg, Toast.LENGTH_LONG).show();
			} else {

				Intent i = new Intent(DetailsActivity.this, ListviewActivity.class);
				startActivity(i);
				finish();
			}

		}
	}


	protected static boolean isVisible = false;
	
	@Override
	public void onResume() {

		super.onResume();
		setVisible(true);
		// "AppState" is "true" while this screen is resumed. onPause and onDestroy set it back to
		// "false".
		String State = "true";
		session.addData("AppState", State);

	}

	@Override
	public void onPause() {
		super.onPause();
		setVisible(false);
		// The flag is written as text, so readers of the session compare against "true" and
		// "false".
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

}
