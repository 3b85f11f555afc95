/*
 * Shows one breakdown memo from the JSON text passed as the "NuggetDeatils" extra. onCreate parses
 * that text, copies its fields into the text views and decodes the Base64 BDImage into the
 * zoomable image. The OK button runs UPDateAssyNuggetData, which posts the record's TrnDate and
 * ToolDesc with status 4 to the MaintainenceInsertUpdate service and closes the screen on success.
 * Not OK only closes the screen, and the view-image button hands TrnDate to
 * HistoryImageViewActivity. The lifecycle methods write the AppState flag to the session.
 */
package com.talriza.maintainanceapp;

import android.content.Context;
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

import com.common.classes.SystemSession;
import com.custom.baselibrary.Commons;
import com.custom.baselibrary.CustomButton;
import com.custom.baselibrary.CustomText;
import com.custom.baselibrary.DashBoardActivity;
import com.custom.baselibrary.LoginInfo;
import com.custom.baselibrary.WSPSAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class BrkHistoryDeatilsActivity extends DashBoardActivity {
    CustomText txt_ProductReqDate, txt_ProductReqEmpName, txtMachineCode, txtMainReciDate, txtHDEmpName, txtShift, txtMainReciEmpName,
            txtWorkCarriedOut, txtSpareReplaced, txtCausesOfBD, txtWActionPlan, txtBDReason, txtHDMainDate, txtRemark, txt_Verified,
            txt_readymachine, txt_LossTime, txt_DocNo;
    LinearLayout lyt_final;
    JSONObject mStrNuggetTestlDetails;
    Button btn_Not_Ok, btn_ok;
    String lStrMachineCode;
    final Context context = this;
    ZoomableImageView background_img;
    CustomButton btn_view_image;
    String lStrTrnDate = "";
    String lStrImageCode = "";
    String lStrHeader = "";
    protected static boolean isVisible = false;
    private SystemSession session;
    private Commons common;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brk_history_deatils);
        setHeader("History Machine Breakdown Memo", true, true);
        session = new SystemSession(this);
        common = new Commons(this);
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
        txt_Verified = (CustomText) findViewById(R.id.txt_Verified);
        txt_LossTime = (CustomText) findViewById(R.id.txt_LossTime);
        btn_Not_Ok = (Button) findViewById(R.id.btn_Not_Ok);
        txt_DocNo = (CustomText) findViewById(R.id.txt_DocNo);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_view_image = (CustomButton) findViewById(R.id.btn_view_image);
        Intent in = getIntent();
        try {
            // If parsing fails the field stays null, the guard below skips filling the views, and
            // they stay blank.
            mStrNuggetTestlDetails = new JSONObject(in.getStringExtra("NuggetDeatils"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mStrNuggetTestlDetails != null && mStrNuggetTestlDetails.length() > 0) {
            // One try covers every field. The first missing key throws, and every view after it
            // stays empty, as does the image.
            try {
                txt_ProductReqDate.setText(mStrNuggetTestlDetails.getString("RequestedDate"));
                txt_ProductReqEmpName.setText(mStrNuggetTestlDetails.getString("RequestedByName"));
                txtMachineCode.setText(mStrNuggetTestlDetails.getString("ProductDesc") + " ( " + mStrNuggetTestlDetails.getString("MachineDesc") + " ) ");
                txtMainReciDate.setText(mStrNuggetTestlDetails.getString("ReceivedDate"));
                txtHDEmpName.setText(mStrNuggetTestlDetails.getString("WorkDoneByName"));
                txtShift.setText(mStrNuggetTestlDetails.getString("Shift"));
                txtMainReciEmpName.setText(mStrNuggetTestlDetails.getString("ReveivedByName"));
                txtWorkCarriedOut.setText(mStrNuggetTestlDetails.getString("WorkCarriedOut"));
                txtSpareReplaced.setText(mStrNuggetTestlDetails.getString("SpareReplaced"));
                txtCausesOfBD.setText(mStrNuggetTestlDetails.getString("CauseOfBD"));
                txtWActionPlan.setText(mStrNuggetTestlDetails.getString("ActionPlan"));
                txtBDReason.setText(mStrNuggetTestlDetails.getString("BDReason"));
                txtHDMainDate.setText(mStrNuggetTestlDetails.getString("WorkDoneDate"));
                // The document number and a fixed second line share one text view, separated by a
                // newline.
                txt_DocNo.setText(mStrNuggetTestlDetails.getString("DocNo") + "\nTOOL GIVEN TO MAINTENANCE DEPARTMENT");
                txtRemark.setText(mStrNuggetTestlDetails.getString("Remark"));
                txt_Verified.setText(mStrNuggetTestlDetails.getString("VerifyDate"));
                // TrnDate identifies the record for both the update request and the image screen.
                lStrTrnDate = mStrNuggetTestlDetails.getString("TrnDate");
                // The update sends ToolDesc as pStrMachineCode, not the ProductDesc/MachineDesc
                // text shown in txtMachineCode.
                lStrMachineCode = mStrNuggetTestlDetails.getString("ToolDesc");
                lStrHeader = txtMachineCode.getText().toString().trim();
                txt_LossTime.setText(mStrNuggetTestlDetails.getString("TotalLoss"));
                lStrImageCode = mStrNuggetTestlDetails.getString("BDImage");
                // A string of ten characters or fewer, including an empty one, gets the noimage
                // drawable and is not decoded. Base64.decode throws on malformed input, and the
                // catch below absorbs that.
                if (lStrImageCode.length() > 10) {
                    byte[] byteArray = Base64.decode(lStrImageCode, Base64.DEFAULT);
                    Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    background_img.setImageBitmap(bm);

                } else {
                    background_img.setBackgroundResource(R.drawable.noimage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task, so each tap sends a separate update request.
                new UPDateAssyNuggetData().execute();
            }
        });
        btn_Not_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_view_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish() after starting the image screen removes this screen from the
                // back stack, so going back from the image returns to the screen before this one.
                Intent i1 = new Intent(BrkHistoryDeatilsActivity.this, HistoryImageViewActivity.class);
                i1.putExtra("lStrTrnDate", lStrTrnDate);
                startActivity(i1);
                finish();

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        setVisible(true);
        String State = "true";
        session.addData("AppState", State);
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisible(false);
        // Unlike onResume, pause writes "false", so here AppState is "true" only while this screen
        // is in the foreground.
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

    private class UPDateAssyNuggetData extends AsyncTask<Void, Void, Void> {

        String status, msg;
        /**
         * lIntStauts is the status code sent to the server. lIntTemp and the empty strings fill
         * the request fields that this screen does not collect.
         */
        int lIntBatchId = 0, lIntTemp = 0, lIntStauts = 4;
        String lStrStagename = "", lStrGunNo = "", lStrTemp = "", lStrRemarks = "",
                lStrRetestMachine = "", lStrReTestTrnDate = "01/01/0001 00:00",
                lStrCarbonImage = "", lStrIsSetupApp = "true", lStrMT1 = "1", lStrMT2 = "2", lStrMT3 = "3", lStrMT4 = "4";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(BrkHistoryDeatilsActivity.this, "Sending Data To Server....", 0, false);
            try {
                // When the value is shorter than four characters, substring throws, and the catch
                // leaves the value unchanged.
                lStrGunNo = lStrGunNo.substring(0, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                String image_str = "";
                String lStrSiteCode = LoginInfo.gStrSiteCode;
                // There are twenty names and twenty values, paired by position, so any field added
                // or removed must go at the same index in both arrays.
                String[] lStrParams = new String[]{"pStrTrnDate", "pStrMachineCode", "pStrProductReqDate", "pIntProductReqEmpCode", "pStrMainReciDate", "pIntMainReciEmpCode",
                        "pStrHDProductDate", "pIntHDEmpCode", "pStrHDMainDate", "pIntHDMainEmpCode", "pStrBDImg", "pStrBDReason",
                        "pStrWorkCarriedOut", "pStrSpareReplaced", "pStrActionPlan", "pStrCausesOfBD", "pIntStatus", "pStrRemark", "pStrShift", "pStrSiteCode"};
                // Both request dates are the device time when sending starts, and both employee
                // codes are the logged-in user. image_str is empty, so no image is uploaded.
                Object[] lObjArrParams = new Object[]{lStrTrnDate, lStrMachineCode, common.GetDeviceDateTimeString(), LoginInfo.gStrUserCode, lStrTemp, lIntTemp,
                        common.GetDeviceDateTimeString(), LoginInfo.gStrUserCode, lStrTemp, lIntTemp, image_str, lStrTemp, lStrTemp, lStrTemp, lStrTemp, lStrTemp, lIntStauts, lStrRemarks, lStrRemarks, lStrSiteCode};

                JSONObject jsonOutput = WSPSAPI.Instance().InsertData("MaintainenceInsertUpdate", lStrParams, lObjArrParams);

                // A reply without Status throws here into the catch, which sets the connection
                // message and leaves status null.
                status = jsonOutput.getString("Status");
                // On both branches msg is the server's ErrorMessage, and that is what the toast
                // then shows.
                if (status.equalsIgnoreCase("Success")) {
                    msg = jsonOutput.getString("ErrorMessage");
                } else {
                    msg = jsonOutput.getString("ErrorMessage");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // This covers network failures as well as replies missing the expected keys.
                msg = "Cannot reach the server";
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void args) {
            // The dialog is closed before the toast so the message is not hidden behind it.
            closeProgressDialog();
            Toast.makeText(BrkHistoryDeatilsActivity.this, msg, Toast.LENGTH_LONG).show();
            // Only "Success" closes the screen. On a failure reply, or when the call threw, it
            // stays open so the user can try again.
            if (status != null && status.equalsIgnoreCase("Success")) {
                finish();
            } else {
                Toast.makeText(BrkHistoryDeatilsActivity.this, msg, Toast.LENGTH_LONG).show();
            }


        }
    }
}
