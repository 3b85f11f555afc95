/*
 * Shows one machine breakdown memo from history, read from a JSON string in the Intent extra
 * "NuggetDeatils". The user can confirm it, back out, or open the machine's images. onCreate fills
 * the labels and keeps the transaction date, machine description and cost-centre ids in fields.
 * The confirm task and the image button read those fields later. Confirming runs an AsyncTask that
 * sends a record with status 4 to the MaintainenceInsertUpdate service and closes the screen only
 * on Success. The lifecycle methods store in the session whether this screen is in the foreground.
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

public class HistoryDetailsActivity extends DashBoardActivity {

    LinearLayout lyt_final;
    CustomText txt_ProductReqDate, txt_DocNo, txt_ProductReqEmpName, txtMachineCode, txtMainReciDate, txtHDEmpName, txtShift,
            txtMainReciEmpName, txtWorkCarriedOut, txtSpareReplaced, txtCausesOfBD, txtWActionPlan, txtBDReason,
            txtHDMainDate,txtRemark, txt_Verified, txt_LossTime,txt_readymachine;
    Button btn_Not_Ok, btn_ok;
    CustomButton btn_view_image;
    /**
     * Holds the parsed memo. It stays null if the extra is not valid JSON, and then every label
     * keeps its layout text.
     */
    JSONObject mStrNuggetTestlDetails;
    private SystemSession session;
    private Commons common;
    String lStrMachineCode;
    protected static boolean isVisible = false;
    ZoomableImageView background_img;
    final Context context = this;
    /**
     * These values are filled from the memo in onCreate. Until then they stay empty or zero, and
     * the image button and the confirm task send whatever they hold.
     */
    String lStrTrnDate = "", lStrImageCode="",lStrHeader="";
    int lIntCostCenterId = 0 ,lIntSubCostCenterId=0 ,ImageCount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_details);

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
        txt_readymachine= (CustomText) findViewById(R.id.txt_readymachine);
        txtRemark = (CustomText) findViewById(R.id.txtRemark);
        txt_Verified= (CustomText) findViewById(R.id.txt_Verified);
        txt_LossTime = (CustomText) findViewById(R.id.txt_LossTime);
        btn_Not_Ok = (Button) findViewById(R.id.btn_Not_Ok);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        txt_DocNo = (CustomText) findViewById(R.id.txt_DocNo);
        btn_view_image = (CustomButton) findViewById(R.id.btn_view_image);

        Intent in = getIntent();

        try {
            // A JSONException is only printed, so a bad extra leaves the screen open with nothing
            // filled in.
            mStrNuggetTestlDetails = new JSONObject(in.getStringExtra("NuggetDeatils"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (mStrNuggetTestlDetails != null) {
            if (mStrNuggetTestlDetails.length() > 0) {
                // getString and getInt throw on a missing key. One catch covers the whole block,
                // so a missing key stops filling at that point and leaves every later label and
                // field unset.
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
                    // The document number gets a fixed second line in the same label.
                    txt_DocNo.setText(mStrNuggetTestlDetails.getString("DocNo") + "\n" + "MACHINE GIVEN TO MAINTENANCE DEPARTMENT");
                    txtRemark.setText(mStrNuggetTestlDetails.getString("Remark"));
                    txt_Verified.setText(mStrNuggetTestlDetails.getString("HDProductDate"));
                    lStrTrnDate = mStrNuggetTestlDetails.getString("TrnDate");
                    lStrMachineCode=mStrNuggetTestlDetails.getString("SubCostCenterDesc");
                    lIntCostCenterId =  mStrNuggetTestlDetails.getInt("CostCenterId");
                    lIntSubCostCenterId = mStrNuggetTestlDetails.getInt("SubCostCenterId");
                    // lStrHeader is read back from the label just set, so it equals the trimmed
                    // SubCostCenterDesc.
                    lStrHeader=txtMachineCode.getText().toString().trim();

                    txt_LossTime .setText(mStrNuggetTestlDetails.getString("TotalLoss"));
                    lStrImageCode=mStrNuggetTestlDetails.getString("BDImg");
                    // Only strings longer than 10 characters are treated as a Base64 image. A
                    // shorter or empty BDImg shows the noimage drawable instead. Invalid Base64
                    // throws inside the try and is caught by the shared catch.
                    if (lStrImageCode.length() > 10) {
                        byte[] byteArray = android.util.Base64.decode(lStrImageCode, Base64.DEFAULT);
                        // BitmapFactory returns null for bytes it cannot decode, which clears the
                        // image view instead of raising an error.
                        Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                        background_img.setImageBitmap(bm);

                    } else {

                        background_img.setBackgroundResource(R.drawable.noimage);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new task object is made on each tap, because an AsyncTask instance can run
                // only once.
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

                // Passes the cost-centre ids and transaction date kept in onCreate. This screen
                // then finishes, so going back from the images does not return here.
                Intent iLogin = new Intent(HistoryDetailsActivity.this, MachineImageArrayActivity.class);
                iLogin.putExtra("CostCenterId", lIntCostCenterId);
                iLogin.putExtra("SubCostCenterId",  lIntSubCostCenterId);
                iLogin.putExtra("lStrTrnDate", lStrTrnDate);
                iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iLogin);
                finish();


            }
        });


    }

    /**
     * Sends the memo back to the server as confirmed. Progress is shown on the UI thread, the web
     * call runs on a background thread, and the result is reported on the UI thread.
     */
    private class UPDateAssyNuggetData extends AsyncTask<Void, Void, Void> {

        String  msg, status;
        /**
         * lIntStauts is fixed at 4, so every confirm sends status 4. lIntTemp and lStrTemp are the
         * zero and empty values used for fields this screen does not send.
         */
        int lIntBatchId = 0, lIntTemp = 0, lIntStauts = 4;
        String lStrStagename = "", lStrGunNo = "", lStrTemp = "", lStrRemarks = "";
        String lStrRetestMachine = "", lStrReTestTrnDate = "01/01/0001 00:00";
        String lStrCarbonImage = "", lStrIsSetupApp = "true";
        String lStrMT1 = "1", lStrMT2 = "2", lStrMT3 = "3", lStrMT4 = "4";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute closes it.
            showProgressDialog(HistoryDetailsActivity.this, "Sending Data To Server....", 0, false);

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

                String lStrSiteCode = LoginInfo.gStrSiteCode;

                // The two arrays pair up by index. Name i goes with value i, so adding a field
                // means growing both arrays and filling the same slot in each.
                String[] lStrParams = new String[20];
                Object[] lObjArrParams = new Object[20];

                lStrParams[0] = "pStrTrnDate";
                lStrParams[1] = "pStrMachineCode";
                lStrParams[2] = "pStrProductReqDate";
                lStrParams[3] = "pIntProductReqEmpCode";
                lStrParams[4] = "pStrMainReciDate";
                lStrParams[5] = "pIntMainReciEmpCode";
                lStrParams[6] = "pStrHDProductDate";
                lStrParams[7] = "pIntHDEmpCode";
                lStrParams[8] = "pStrHDMainDate";
                lStrParams[9] = "pIntHDMainEmpCode";

                lStrParams[10] = "pStrBDImg";
                lStrParams[11] = "pStrBDReason";
                lStrParams[12] = "pStrWorkCarriedOut";
                lStrParams[13] = "pStrSpareReplaced";
                lStrParams[14] = "pStrActionPlan";
                lStrParams[15] = "pStrCausesOfBD";
                lStrParams[16] = "pIntStatus";

                lStrParams[17] = "pStrRemark";
                lStrParams[18] = "pStrShift";
                lStrParams[19] = "pStrSiteCode";


                lObjArrParams[0] = lStrTrnDate;
                lObjArrParams[1] = lStrMachineCode;
                // Both date slots, 2 and 6, take the device's current time, and both employee-code
                // slots, 3 and 7, take the logged-in user's code.
                lObjArrParams[2] = common.GetDeviceDateTimeString();
                lObjArrParams[3] = LoginInfo.gStrUserCode;
                lObjArrParams[4] = lStrTemp;
                lObjArrParams[5] = lIntTemp;
                lObjArrParams[6] = common.GetDeviceDateTimeString();
                lObjArrParams[7] = LoginInfo.gStrUserCode;
                lObjArrParams[8] = lStrTemp;
                lObjArrParams[9] = lIntTemp;

                // image_str is always empty here, so no image is sent back.
                lObjArrParams[10] = image_str;
                lObjArrParams[11] = lStrTemp;
                lObjArrParams[12] = lStrTemp;
                lObjArrParams[13] = lStrTemp;
                lObjArrParams[14] = lStrTemp;
                lObjArrParams[15] = lStrTemp;
                lObjArrParams[16] = lIntStauts;

                lObjArrParams[17] = lStrRemarks;
                // The empty remarks string is sent for both the remark slot and the shift slot.
                lObjArrParams[18] = lStrRemarks;
                lObjArrParams[19] = lStrSiteCode;

                JSONObject jsonOutput = WSPSAPI.Instance().InsertData("MaintainenceInsertUpdate", lStrParams, lObjArrParams);

                // Any exception here leaves status null and msg telling of the failure.
                status = jsonOutput.getString("Status");

                // Both branches read ErrorMessage, so the server's message is shown whether it
                // reports Success or not.
                if (status.equalsIgnoreCase("Success")) {
                    msg = jsonOutput.getString("ErrorMessage");
                } else {

                    msg = jsonOutput.getString("ErrorMessage");

                }

            } catch (Exception e) {
                e.printStackTrace();
                // This replaces any message, but status keeps whatever was set before the failure.
                // If the call fails outright, status stays null.
                msg = "Cannot reach the server";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {

            closeProgressDialog();
            // The toast is shown once before the status check decides the outcome.
            Toast.makeText(HistoryDetailsActivity.this, msg, Toast.LENGTH_LONG).show();

            // Only "Success" closes the screen. Any other status, or none, keeps it open and
            // shows msg a second time.
            if (status != null && status.equalsIgnoreCase("Success")) {

                finish();

            } else {
                Toast.makeText(HistoryDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Activity.setVisible shows or hides this activity's window.
        setVisible(true);
        String State = String.valueOf(true);
        // The foreground state is stored as the string "true" under AppState. onPause and
        // onDestroy overwrite it with "false".
        session.addData("AppState", State);

    }

    @Override
    public void onPause() {
        super.onPause();
        setVisible(false);
        String State = String.valueOf(false);
        session.addData("AppState", State);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writing "false" again on destroy covers the case where pause was the last state written
        // by another screen.
        setVisible(false);
        String State = String.valueOf(false);
        session.addData("AppState", State);
    }


}
