/*
 * Shows one tool breakdown memo, passed in as a JSON string under the intent extra
 * "NuggetDeatils", and lets the user accept or reject it. onCreate parses that record, fills the
 * text views and decodes its Base64 image, and keeps TrnDate, StoreId, ProductId, ToolId and Shift
 * in fields that the background tasks read later. It then starts TMMaintenanceAttDocs_Select,
 * which fills listmulit with attached images for the image grid. The OK button runs
 * UPDateAssyNuggetData and the Not Ok button runs Reowrk after the user gives a reason. Both tasks
 * post a one-element JSON array to ToolMaintainenceInsertUpdate, and on "Success" they open
 * BreakDownListViewActivity and finish this screen.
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

@SuppressWarnings("deprecation")
public class BreakDownDetailsActivity extends DashBoardActivity {
    /**
     * Read-only views for the memo fields; onCreate fills them from mStrNuggetTestlDetails and
     * nothing else writes them afterwards.
     */
    CustomText txt_ProductReqDate, txt_ProductReqEmpName, txtMachineCode, txtMainReciDate,
            txtHDEmpName, txtShift, txtMainReciEmpName, txtWorkCarriedOut, txtSpareReplaced, txtCausesOfBD,
            txtWActionPlan, txtBDReason, txtHDMainDate, txt_readymachine, txt_DocNo;
    Button btn_Not_Ok, btn_ok;
    private SystemSession session;
    ZoomableImageView background_img;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Trimmed reason typed into the Not Ok dialog; it is set on the UI thread before Reowrk starts
     * and read there as the Remark.
     */
    String lstrNotOk = "";
    /**
     * lStrTrnDate starts empty, so if the record cannot be parsed the attachment lookup is sent an
     * empty date.
     */
    String lStrTrnDate = "", lStrMachineCode, lStrShift, lStrIbmMage;
    private Commons common;
    final Context context = this;
    /**
     * The record's "StoreId" and "ProductId" land in these two cost-centre ints first and are then
     * copied into StoreId and ProductId, which are what the tasks send.
     */
    int IntMainRecEmpCode = 0, lIntCostCenterId = 0, lIntSubCostCenterId = 0;
    int StoreId = 0, ProductId = 0, ToolId = 0;
    LinearLayout lyt_final;
    /**
     * Parsed intent record; it stays null when parsing throws, and then the whole display block in
     * onCreate is skipped.
     */
    JSONObject mStrNuggetTestlDetails;
    protected static boolean isVisible = false;
    /**
     * JSONMTJsonArray is rebuilt by each submit task, so it only ever holds the payload of the
     * latest request.
     */
    JSONArray JSONMTJsonArray, JSONDTJsonArray, ljsnArrTMMaintenanceAttDocs_Select;
    GridView gridView;
    ArrayList<String> ImageArray;
    /**
     * Images of the attached documents, in server order; the grid adapter is built over this list
     * and a grid position indexes straight into it.
     */
    List<MultipleImageArray> listmulit;
    MultipleImageArray imageArraymuilt = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_down_details);

        gridView = (GridView) findViewById(R.id.gridview);
        ImageArray = new ArrayList<String>();
        listmulit = new ArrayList<MultipleImageArray>();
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
        txtMainReciEmpName = (CustomText) findViewById(R.id.txtMainReciEmpName);
        txtWorkCarriedOut = (CustomText) findViewById(R.id.txtWorkCarriedOut);
        txtSpareReplaced = (CustomText) findViewById(R.id.txtSpareReplaced);
        txtCausesOfBD = (CustomText) findViewById(R.id.txtCausesOfBD);
        txtWActionPlan = (CustomText) findViewById(R.id.txtWActionPlan);
        txtBDReason = (CustomText) findViewById(R.id.txtBDReason);
        txtHDMainDate = (CustomText) findViewById(R.id.txtHDMainDate);
        txt_readymachine = (CustomText) findViewById(R.id.txt_readymachine);
        txt_DocNo = (CustomText) findViewById(R.id.txt_DocNo);
        btn_Not_Ok = (Button) findViewById(R.id.btn_Not_Ok);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        session = new SystemSession(this);
        Intent in = getIntent();
        try {
            // A malformed extra raises JSONException, which is only logged, leaving
            // mStrNuggetTestlDetails null.
            mStrNuggetTestlDetails = new JSONObject(in.getStringExtra("NuggetDeatils"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All reads share one try block, and getString/getInt throw when a key is absent. So the
        // first missing key stops the fill there, leaving later views blank and later fields such
        // as ToolId or lStrShift at their defaults.
        if (mStrNuggetTestlDetails != null && mStrNuggetTestlDetails.length() > 0) {
            try {
                txt_ProductReqDate.setText(mStrNuggetTestlDetails.getString("RequestedDate"));
                txt_ProductReqEmpName.setText(mStrNuggetTestlDetails.getString("RequestedByName"));

                // For ProductDesc "Lathe" and MachineDesc "M1" the view shows "Lathe ( M1 ) ",
                // with the spaces kept.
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

                // The document number is shown on its own line above a fixed caption.
                txt_DocNo.setText(mStrNuggetTestlDetails.getString("DocNo") + "\n" + "TOOL GIVEN TO MAINTENANCE DEPARTMENT");

                lStrTrnDate = mStrNuggetTestlDetails.getString("TrnDate");
                lStrMachineCode = mStrNuggetTestlDetails.getString("ProductDesc");
                // getInt throws if the value is neither a number nor a numeric string, and that
                // ends the fill the same way a missing key does.
                lIntCostCenterId = mStrNuggetTestlDetails.getInt("StoreId");
                lIntSubCostCenterId = mStrNuggetTestlDetails.getInt("ProductId");
                IntMainRecEmpCode = mStrNuggetTestlDetails.getInt("ReceivedBy");


                // The header is built from the machine text, trimmed, so the example above gives
                // "TOOL MACHINE BREAK DOWN MEMO FOR Lathe ( M1 )".
                String lStrHeader = (txtMachineCode.getText().toString()).trim();
                setHeader("TOOL MACHINE BREAK DOWN MEMO FOR " + lStrHeader, true, true);

                ToolId = mStrNuggetTestlDetails.getInt("ToolId");

                StoreId = lIntCostCenterId;
                ProductId = lIntSubCostCenterId;


                // Only status "W", in any case, makes the ready-machine text and lyt_final
                // visible; any other status leaves them as the layout declares them.
                if ((mStrNuggetTestlDetails.getString("Status")).equalsIgnoreCase("W")) {
                    txt_readymachine.setVisibility(View.VISIBLE);
                    lyt_final.setVisibility(View.VISIBLE);
                }


                String lStrImageCode = mStrNuggetTestlDetails.getString("BDImage");
                lStrIbmMage = lStrImageCode;

                // A string of 10 characters or fewer counts as no image and shows the noimage
                // drawable. A longer one is decoded as Base64, and invalid Base64 throws
                // IllegalArgumentException into the catch below, which skips the Shift read.
                if (lStrImageCode.length() > 10) {
                    byte[] byteArray = Base64.decode(lStrImageCode, Base64.DEFAULT);
                    // decodeByteArray returns null when the bytes are not a supported image, which
                    // leaves the view with no bitmap.
                    Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    background_img.setImageBitmap(bm);
                } else {
                    background_img.setBackgroundResource(R.drawable.noimage);
                }
                // Shift is read last, so any earlier failure leaves lStrShift null; JSONObject.put
                // with a null value removes the key, so the tasks then send no Shift at all.
                lStrShift = mStrNuggetTestlDetails.getString("Shift");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Accept path: a dialog that cannot be cancelled asks for confirmation, and only "Yes"
        // goes on to the server.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle(
                        "Please test your complaint properly before release ");
                alertDialogBuilder.setMessage(
                        "Are you sure you have tested this complaint and you  want close the complaint !")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        // Connectivity is checked when Yes is tapped, not when the
                                        // screen opened, so a lost connection shows the alert
                                        // instead of starting the task.
                                        isInternetPresent = cd.isConnectingToInternet();
                                        if (isInternetPresent) {
                                            new UPDateAssyNuggetData().execute();
                                        } else {
                                            // Internet connection is not present
                                            // Ask user to connect to Internet
                                            showAlertDialog(BreakDownDetailsActivity.this, "No Internet Connection",
                                                    "You don't have internet connection.", false);
                                        }
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        // if this button is
                                        // clicked,
                                        // just
                                        // close
                                        // the dialog box and do
                                        // nothing
                                        dialog.cancel();
                                    }
                                });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });

        // Reject path: the not_ok layout supplies a text field for the reason, which the OK button
        // validates before Reowrk can start.
        btn_Not_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.not_ok, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        context);

                alertDialogBuilder.setView(promptsView);

                final EditText EdtNotOk = (EditText) promptsView
                        .findViewById(R.id.editTextDialogUserInput);

                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        // The reason is kept in a field because Reowrk reads it
                                        // later on its background thread.
                                        lstrNotOk = EdtNotOk.getText().toString().trim();
                                        // A blank or whitespace-only reason shows a toast and
                                        // sends nothing; the dialog still closes, so the user must
                                        // tap Not Ok again.
                                        if (!lstrNotOk.equalsIgnoreCase("")) {
                                            isInternetPresent = cd
                                                    .isConnectingToInternet();
                                            if (isInternetPresent) {
                                                // Internet Connection is Present
                                                // make HTTP requests
                                                // get data from server
                                                new Reowrk()
                                                        .execute();

                                            } else {
                                                // Internet connection is not present
                                                // Ask user to connect to Internet
                                                showAlertDialog(BreakDownDetailsActivity.this, "No Internet Connection",
                                                        "You don't have internet connection.", false);
                                            }
                                        } else {
                                            // The literal 0 is Toast.LENGTH_SHORT.
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    "Please Enter Reason For Not Ok ",
                                                    0).show();
                                        }


                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }

        });

        // The attachment load starts after the record has been parsed because it sends
        // lStrTrnDate. It runs even when parsing failed, and then it sends the empty date.
        new TMMaintenanceAttDocs_Select().execute();

        // The tapped position maps to the same index in listmulit because the adapter was built
        // over that list in the same order.
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                final MultipleImageArray CmpnyList = listmulit.get(position);

                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.image_layout, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder.setView(promptsView);
                final ZoomableImageView userInput = (ZoomableImageView) promptsView.findViewById(R.id.dailog_img);

                // Same 10-character rule as the main image: shorter strings show noimage, longer
                // ones are decoded as Base64.
                if (CmpnyList.getImages().length() > 10) {
                    byte[] byteArray = Base64.decode(CmpnyList.getImages(), Base64.DEFAULT);
                    Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    userInput.setImageBitmap(bm);
                } else {
                    userInput.setBackgroundResource(R.drawable.noimage);
                }

                // set dialog message
                alertDialogBuilder.setMessage("Image")
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    // OK adds nothing; the AlertDialog closes itself on a button
                                    // press, so OK and Cancel behave alike here.
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

    }

    /**
     * Rejection request: posts the memo identity with Status LoginInfo.gStrRejected and the typed
     * reason as Remark, then leaves the screen only on "Success".
     */
    private class Reowrk extends AsyncTask<Void, Void, Void> {
        int lIntBatchId = 0;
        String status, msg;
        int lIntTemp = 0, lIntReworkStauts = 5;
        String lStrStagename = "";
        String lStrGunNo = "";
        String lStrTemp = "";
        String lStrRemarks = "";
        String lStrRetestMachine = "";
        String lStrReTestTrnDate = "01/01/0001 00:00";
        String lStrCarbonImage = "";
        String lStrIsSetupApp = "true", lStrMT1 = "1", lStrMT2 = "2", lStrMT3 = "3", lStrMT4 = "4";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog goes up on the UI thread before doInBackground starts and is
            // closed first thing in onPostExecute.
            showProgressDialog(BreakDownDetailsActivity.this, "Sending Data To Server....", 0, false);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String lStrSiteCode = LoginInfo.gStrSiteCode;
                // The server takes one parameter, pStrJSON, holding a JSON array with a single
                // record object.
                JSONMTJsonArray = new JSONArray();
                JSONObject JSONNMT = new JSONObject();
                JSONNMT.put("SiteCode", lStrSiteCode);
                JSONNMT.put("TrnDate", lStrTrnDate);
                JSONNMT.put("StoreId", StoreId);
                JSONNMT.put("ProductId", ProductId);
                // lStrTemp is empty, so OprCode, BDImage, BDReason, WorkCarriedOut, SpareReplaced,
                // ActionPlan and CauseOfBD are all sent as empty strings. Only the identity
                // fields, status, remark, shift, employee and device carry values.
                JSONNMT.put("OprCode", lStrTemp);
                JSONNMT.put("ToolId", ToolId);
                JSONNMT.put("BDImage", lStrTemp);
                JSONNMT.put("BDReason", lStrTemp);
                JSONNMT.put("WorkCarriedOut", lStrTemp);
                JSONNMT.put("SpareReplaced", lStrTemp);
                JSONNMT.put("ActionPlan", lStrTemp);
                JSONNMT.put("CauseOfBD", lStrTemp);
                // Whatever LoginInfo.gStrRejected holds is what marks this record as rejected on
                // the server.
                JSONNMT.put("Status", LoginInfo.gStrRejected);
                JSONNMT.put("Remark", lstrNotOk);
                JSONNMT.put("Shift", lStrShift);
                JSONNMT.put("EmpCode", LoginInfo.gStrUserCode);
                JSONNMT.put("DeviceId", LoginInfo.gStrDeviceID);
                JSONMTJsonArray.put(JSONNMT);
                String[] lStrParams = new String[1];
                Object[] lObjParamVals = new Object[1];

                lStrParams[0] = "pStrJSON";
                // The array is serialised to a string here, so the web call receives text rather
                // than a JSON object.
                lObjParamVals[0] = JSONMTJsonArray.toString();

                JSONObject lJsnISSENT_GetItems = WSPSAPI.Instance().GetData(
                        "ToolMaintainenceInsertUpdate",
                        lStrParams, lObjParamVals);

                // If GetData throws, or the reply has no Status or ErrorMessage, status keeps its
                // earlier value (null on the first run), msg tells of the failure, and
                // onPostExecute runs all the same because the exception is caught here.
                status = lJsnISSENT_GetItems.getString("Status");

                // Both branches take msg from the reply's ErrorMessage, so the text the user sees
                // is the server's for success and refusal alike.
                if (status.equalsIgnoreCase("Success")) {
                    msg = lJsnISSENT_GetItems.getString("ErrorMessage");

                } else {
                    msg = lJsnISSENT_GetItems.getString("ErrorMessage");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception gets this fixed text, including a malformed reply or a missing
                // key, not just a network failure.
                msg = "Cannot reach the server";
            }
            return null;
        }

        /**
         * Runs on the UI thread, so the toasts and the activity switch are safe to make here.
         */
        protected void onPostExecute(Void args) {
            closeProgressDialog();
            Toast.makeText(BreakDownDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
            // Only "Success" returns to the list and finishes this screen. A refusal or a failed
            // call keeps the user here, and then the same message is shown twice.
            if (status != null && status.equalsIgnoreCase("Success")) {
                Intent i = new Intent(BreakDownDetailsActivity.this, BreakDownListViewActivity.class);
                startActivity(i);
                BreakDownDetailsActivity.this.finish();
            } else {
                Toast.makeText(BreakDownDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Loads the attachments recorded for the site and transaction date, keeping only documents
     * whose DocName ends in png, jpeg or jpg, case-insensitive. Each kept AttDocument string goes
     * into listmulit as a MultipleImageArray.
     */
    private class TMMaintenanceAttDocs_Select extends
            AsyncTask<Void, Void, Void> {
        String msg;

        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(BreakDownDetailsActivity.this, "Loading ....", 0, false);
        }

        /**
         * Adds to listmulit off the UI thread; the grid only reads the list once onPostExecute
         * builds the adapter, after the loop has finished.
         */
        protected Void doInBackground(Void... params) {
            String lStrSiteCode = LoginInfo.gStrSiteCode;
            String[] lStrParams = new String[2];
            Object[] lObjArrParams = new Object[2];

            lStrParams[0] = "pstrSiteCode";
            lStrParams[1] = "pstrTrnDate";

            lObjArrParams[0] = lStrSiteCode;
            lObjArrParams[1] = lStrTrnDate;

            try {
                JSONObject jsnSchldDteails = WSPSAPI.Instance().GetData(
                        "TMMaintenanceAttDocs_Select", lStrParams, lObjArrParams);

                // A status other than "Success" leaves the list empty and msg null, so the grid
                // gets an empty adapter and no toast appears.
                if ((jsnSchldDteails.getString("Status"))
                        .equalsIgnoreCase("Success")) {
                    JSONArray ljsnArryGetPrvsRecords = new JSONArray(
                            jsnSchldDteails.getString("Data"));
                    Log.d("Alvin Response: ", "> " + ljsnArryGetPrvsRecords.toString());
                    if (ljsnArryGetPrvsRecords != null
                            && ljsnArryGetPrvsRecords.length() > 0) {

                        for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
                            JSONObject lJsnDetails = ljsnArryGetPrvsRecords
                                    .getJSONObject(i);

                            // DocName only picks the file type; the image data itself comes from
                            // AttDocument.
                            String DocName = lJsnDetails.getString("DocName");
                            String imgpath = DocName;

                            // The text after the last dot is the extension: "scan.JPG" gives "JPG"
                            // and is kept, "report.pdf" gives "pdf" and is skipped. A name without
                            // a dot gives lastIndexOf -1, so the whole name is compared.
                            String result2 = imgpath.substring(imgpath
                                    .lastIndexOf(".") + 1);
                            System.out.println("Image name " + result2);

                            if (result2.equalsIgnoreCase("png") || result2.equalsIgnoreCase("jpeg") || result2.equalsIgnoreCase("jpg")) {

                                String AttDocument = lJsnDetails.getString("AttDocument");

                                imageArraymuilt = new MultipleImageArray();
                                imageArraymuilt.setImages(AttDocument);
                                listmulit.add(imageArraymuilt);

                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // msg is only ever set here, so a toast after loading means an exception, and
                // images added before it stay in the list.
                msg = "Cannot reach the server";
            }

            return null;
        }

        protected void onPostExecute(Void args) {
            closeProgressDialog();
            // The adapter is built from listmulit; ImageArray is only the condition for doing so.
            if (ImageArray != null) {
                MultipleImageAdpater myAdapter = new MultipleImageAdpater(BreakDownDetailsActivity.this, R.layout.custom_images, listmulit);
                gridView.setAdapter(myAdapter);
                if (msg != null) {
                    Toast.makeText(BreakDownDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * Each lifecycle callback stores the foreground state as the string "true" or "false" under
     * "AppState" in SystemSession.
     */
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
        // onPause and onDestroy both write "false", so the stored state is "false" once the screen
        // leaves the foreground.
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


    /**
     * Acceptance request: the same payload as Reowrk except Status is LoginInfo.gStrAccpted and
     * Remark is lStrRemarks, which is always empty.
     */
    private class UPDateAssyNuggetData extends AsyncTask<Void, Void, Void> {
        int lIntBatchId = 0;
        String status, msg;
        int lIntTemp = 0, lIntStauts = 4;
        String lStrStagename = "";
        String lStrGunNo = "";
        String lStrTemp = "";
        String lStrRemarks = "";
        String lStrRetestMachine = "";
        String lStrReTestTrnDate = "01/01/0001 00:00";
        String lStrCarbonImage = "";
        String lStrIsSetupApp = "true", lStrMT1 = "1", lStrMT2 = "2", lStrMT3 = "3", lStrMT4 = "4";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog shown here stays up until onPostExecute closes it, whatever the
            // result.
            showProgressDialog(BreakDownDetailsActivity.this, "Sending Data To Server....", 0, false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                String lStrSiteCode = LoginInfo.gStrSiteCode;
                JSONMTJsonArray = new JSONArray();
                JSONObject JSONNMT = new JSONObject();
                JSONNMT.put("SiteCode", lStrSiteCode);
                JSONNMT.put("TrnDate", lStrTrnDate);
                JSONNMT.put("StoreId", StoreId);
                JSONNMT.put("ProductId", ProductId);
                JSONNMT.put("OprCode", lStrTemp);
                JSONNMT.put("ToolId", ToolId);
                JSONNMT.put("BDImage", lStrTemp);
                JSONNMT.put("BDReason", lStrTemp);
                JSONNMT.put("WorkCarriedOut", lStrTemp);
                JSONNMT.put("SpareReplaced", lStrTemp);
                JSONNMT.put("ActionPlan", lStrTemp);
                JSONNMT.put("CauseOfBD", lStrTemp);
                // This status value is the only field that tells an acceptance apart from Reowrk's
                // rejection.
                JSONNMT.put("Status", LoginInfo.gStrAccpted);
                // lStrRemarks is initialised to "" and never reassigned, so an acceptance always
                // sends an empty Remark.
                JSONNMT.put("Remark", lStrRemarks);
                JSONNMT.put("Shift", lStrShift);
                JSONNMT.put("EmpCode", LoginInfo.gStrUserCode);
                JSONNMT.put("DeviceId", LoginInfo.gStrDeviceID);
                JSONMTJsonArray.put(JSONNMT);
                String[] lStrParams = new String[1];
                Object[] lObjParamVals = new Object[1];

                lStrParams[0] = "pStrJSON";
                lObjParamVals[0] = JSONMTJsonArray.toString();

                JSONObject lJsnISSENT_GetItems = WSPSAPI.Instance().GetData(
                        "ToolMaintainenceInsertUpdate",
                        lStrParams, lObjParamVals);

                // If GetData throws or the reply has no Status, the catch sets msg and status
                // stays null, which onPostExecute treats as a failure.
                status = lJsnISSENT_GetItems.getString("Status");

                if (status.equalsIgnoreCase("Success")) {
                    msg = lJsnISSENT_GetItems.getString("ErrorMessage");

                } else {
                    msg = lJsnISSENT_GetItems.getString("ErrorMessage");
                }

            } catch (Exception e) {
                e.printStackTrace();
                msg = "Cannot reach the server";
            }
            return null;
        }

        protected void onPostExecute(Void args) {
            // The progress dialog is closed before any toast or navigation.
            closeProgressDialog();

            Toast.makeText(BreakDownDetailsActivity.this, msg, Toast.LENGTH_LONG).show();

            // A "Success" reply, in any case, opens the breakdown list and finishes this activity,
            // so Back does not return to the memo just handled.
            if (status != null && status.equalsIgnoreCase("Success")) {
                Intent i = new Intent(BreakDownDetailsActivity.this, BreakDownListViewActivity.class);
                startActivity(i);
                BreakDownDetailsActivity.this.finish();
            } else {
                Toast.makeText(BreakDownDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
            }

        }

    }
}
