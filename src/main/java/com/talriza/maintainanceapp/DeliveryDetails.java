/*
 * Shows one maintenance record, received as JSON text in the NuggetDeatils extra, and lets the
 * user confirm it. onCreate parses the extra, fills the text views, decodes the Base64 BDImg field
 * into a bitmap and keeps TrnDate and MachineCode for the update. The OK button runs
 * UPDateAssyNuggetData, which sends status 4 to MaintainenceInsertUpdate along with those two
 * keys, the device time and the logged-in user code. The task then toasts the reply and closes the
 * screen on success; the other button just closes it.
 */
package com.talriza.maintainanceapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.custom.baselibrary.Commons;
import com.custom.baselibrary.CustomText;
import com.custom.baselibrary.DashBoardActivity;
import com.custom.baselibrary.LoginInfo;
import com.custom.baselibrary.WSPSAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryDetails extends DashBoardActivity {
	JSONObject mStrNuggetTestlDetails;
	/**
	 * Set from the record in onCreate and read by the background task as the keys of the update;
	 * if parsing fails they stay "" and null.
	 */
	String lStrTrnDate = "", lStrMachineCode;

	CustomText txt_ProductReqDate, txt_ProductReqEmpName, txtMachineCode,
			txtMainReciDate, txtHDEmpName,txtShift, txtMainReciEmpName, txtWorkCarriedOut,
			txtSpareReplaced, txtCausesOfBD, txtWActionPlan, txtBDReason,
			txtHDMainDate, txt_readymachine, txtRemark;
	ZoomableImageView background_img; Button btn_ok, btn_Not_Ok;
	LinearLayout lyt_final;
	private Commons common;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_details);
		setHeader("Delivered Machine Breakdown Report", true, true);
		common = new Commons(DeliveryDetails.this);
		lyt_final = (LinearLayout) findViewById(R.id.lyt_final);
		background_img = (ZoomableImageView) findViewById(R.id.background_img);
		txt_ProductReqDate = (CustomText) findViewById(R.id.txt_ProductReqDate);
		txt_ProductReqEmpName = (CustomText) findViewById(R.id.txt_ProductReqEmpName);
		txtMachineCode = (CustomText) findViewById(R.id.txtMachineCode);
		txtMainReciDate = (CustomText) findViewById(R.id.txtMainReciDate);
		txtHDEmpName = (CustomText) findViewById(R.id.txtHDEmpName);
		txtShift = (CustomText) findViewById(R.id.txtShift);
		txtMainReciEmpName = (CustomText) findViewById(R.id.txtMainReciEmpName);
		txtWorkCarriedOut = (CustomText) findViewById(R.id.txtWorkCarriedOut);
		txtSpareReplaced = (CustomText) findViewById(R.id.txtSpareReplaced);
		txtCausesOfBD = (CustomText) findViewById(R.id.txtCausesOfBD);
		txtWActionPlan = (CustomText) findViewById(R.id.txtWActionPlan);
		txtBDReason = (CustomText) findViewById(R.id.txtBDReason);
		txtHDMainDate = (CustomText) findViewById(R.id.txtHDMainDate);
		txt_readymachine = (CustomText) findViewById(R.id.txt_readymachine);
		txtRemark = (CustomText) findViewById(R.id.txtRemark);
		btn_Not_Ok = (Button) findViewById(R.id.btn_Not_Ok);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		Intent in = getIntent();
		try {
			// If the text does not parse, the object stays null and every view keeps its layout
			// text.
			mStrNuggetTestlDetails = new JSONObject(
					in.getStringExtra("NuggetDeatils"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (mStrNuggetTestlDetails != null
				&& mStrNuggetTestlDetails.length() > 0) {
			// getString throws on the first missing key, so every field after it, including
			// TrnDate, MachineCode and the image, stays unset.
			try {
				txt_ProductReqDate.setText(mStrNuggetTestlDetails
						.getString("ProductReqDate"));
				txt_ProductReqEmpName.setText(mStrNuggetTestlDetails
						.getString("ProductReqEmpName"));
				txtMachineCode.setText(mStrNuggetTestlDetails
						.getString("MachineDesc"));
				txtMainReciDate.setText(mStrNuggetTestlDetails
						.getString("MainReciDate"));
				txtHDEmpName.setText(mStrNuggetTestlDetails
						.getString("HDMainEmpName"));
				txtShift.setText(mStrNuggetTestlDetails
						.getString("Shift"));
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
				txtRemark.setText(mStrNuggetTestlDetails
						.getString("Remark"));
				
				lStrTrnDate = mStrNuggetTestlDetails.getString("TrnDate");
				lStrMachineCode = mStrNuggetTestlDetails.getString("MachineCode");

				String lStrImageCode = mStrNuggetTestlDetails.getString("BDImg");
				if (lStrImageCode != null) {
					// Base64.decode throws IllegalArgumentException on malformed text, which the
					// catch below absorbs.
					byte[] byteArray = Base64.decode(lStrImageCode, Base64.DEFAULT);
					// For bytes that are not a decodable image, decodeByteArray returns null, and
					// the view is given no picture.
					Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
					background_img.setImageBitmap(bm);

				}
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the update; the screen closes from onPostExecute only if the server
				// replies Success.
				new UPDateAssyNuggetData().execute();

			}
		});
		btn_Not_Ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();

			}
		});

	}

	/**
	 * Fixed values for the fields this update does not supply: lIntTemp and lStrTemp fill the
	 * maintenance-side dates, codes and texts, and lIntStauts is the status sent.
	 */
	private class UPDateAssyNuggetData extends AsyncTask<Void, Void, Void> {

		String msg;
		String status;
		int lIntTemp = 0;
		int lIntStauts = 4;
		String lStrGunNo = "";
		String lStrTemp = "";
		String lStrRemarks= "";

		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(DeliveryDetails.this, "Sending Data To Server....", 0, false);
			try {
				lStrGunNo = lStrGunNo.substring(0, 4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String image_str = "";

				// Names and values pair by position, 19 of each, so adding a parameter means
				// inserting into both arrays at the same index.
				String lStrParams[] = { "pStrTrnDate", "pStrMachineCode", 
						"pStrProductReqDate","pIntProductReqEmpCode", 
						"pStrMainReciDate","pIntMainReciEmpCode", 
						"pStrHDProductDate","pIntHDEmpCode", 
						"pStrHDMainDate","pIntHDMainEmpCode", "pStrBDImg", "pStrBDReason",
						"pStrWorkCarriedOut", "pStrSpareReplaced","pStrActionPlan","pStrCausesOfBD",
						"pIntStatus","pStrRemark","pStrShift"};

				// The product request date and the HD product date both get the current device
				// time and the logged-in user code; remark and shift are sent as empty strings.
				Object lObjArrParams[] = { lStrTrnDate,
						lStrMachineCode,
						common.GetDeviceDateTimeString(),
						LoginInfo.gStrUserCode,
						lStrTemp,lIntTemp,
						common.GetDeviceDateTimeString(),
						LoginInfo.gStrUserCode,
						lStrTemp,lIntTemp, image_str, lStrTemp, lStrTemp, lStrTemp, 
						lStrTemp, lStrTemp,lIntStauts,lStrRemarks,lStrRemarks};

				JSONObject jsonOutput = WSPSAPI.Instance().InsertData(
						"MaintainenceInsertUpdate", lStrParams, lObjArrParams);

				// getString throws if the reply has no Status, sending control to the catch with
				// status still null.
				status = jsonOutput.getString("Status");

				// Both outcomes show the server's ErrorMessage text.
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

		protected void onPostExecute(Void args) {
				// onPostExecute runs on the main thread after doInBackground returns, so msg and
				// status are already set when read here.
				closeProgressDialog();

				// msg is non-null here: it comes either from ErrorMessage or from the catch when
				// that read throws.
				Toast.makeText(DeliveryDetails.this, msg, Toast.LENGTH_LONG)
						.show();

				// The screen closes only on "Success". On a failure reply, or when the request or
				// parsing threw, it stays open and the same message is toasted a second time.
				if (status != null && status.equalsIgnoreCase("Success")) {

					finish();

				} else {

					Toast.makeText(DeliveryDetails.this, msg,
							Toast.LENGTH_LONG).show();
				}
		}
	}

}
