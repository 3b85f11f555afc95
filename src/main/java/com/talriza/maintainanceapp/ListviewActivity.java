/*
 * Loads the past maintenance records for the logged-in site and user from the web service and
 * shows them in a list. onCreate checks the connection and then starts GetPreViousRecords. On a
 * background thread that task clears the static parallel lists, calls
 * GetMaintainencePreviousHistory, and adds one value per field for each record. onPostExecute then
 * binds a SearchableAdapter over those lists. The parsed response array is kept, so tapping row n
 * sends record n as JSON text to DetailsActivity. The lifecycle methods write AppState into the
 * session.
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
import com.custom.baselibrary.DashBoardActivity;
import com.custom.baselibrary.LoginInfo;
import com.custom.baselibrary.WSPSAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListviewActivity extends DashBoardActivity {
    private ProgressDialog pDailgog;
    private SystemSession session;
    public static String prgmImages[] = {};
    public static String lStrEntryBylist[] = {};
    /**
     * Parallel lists: index n of each one belongs to record n of the response. They are static, so
     * onCreate gives them fresh instances every time the activity is created.
     */
    public static ArrayList<String> listEntryBy;
    public static ArrayList<String> listRemark;
    public static ArrayList<String> listMachineCode;
    public static ArrayList<String> liStStatus;
    public static ArrayList<String> listDocNo;

    public static ArrayList<String> listNuggetTestImg;
    public static ArrayList<String> listEntryDate;
    public static ArrayList<String> listMainReciEmpName;
    public static ArrayList<String> listMainReciDate;

    protected static boolean isVisible = false;
    public SearchableAdapter ListAdpter;
    /**
     * Starts at 0. When it equals 1, the task neither shows nor dismisses the progress dialog, and
     * onPostExecute skips binding the adapter.
     */
    int flag = 0;
    int IntSubCostId = 0;
    String lStrEntryBy;
    String lStrRemarks;
    String lStrShift;
    String lStrEntryTime;
    String lStrEntryDate;
    String lStrTrnDate;
    String lStrNuggetTestImg;
    String lStrTrndate;
    String lStrMachineCode;
    String lStrEntryDate1;
    /**
     * The parsed response array. A tapped row position indexes into it, because rows are added in
     * the same order as its elements.
     */
    JSONArray ljsnArryGetPrvsRecords;
    ListView list_records;
    String lStrGunNumber;
    String lStrStatus;
    String lStrPrfTrnDate = "";
    String lstrDocNo = "";
    Boolean isInternetPresent = false;
    // Connection detector class
    ConnectionDetector cd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        setHeader("Previous Maintenance Entry", true, true);

        cd = new ConnectionDetector(getApplicationContext());

        session = new SystemSession(ListviewActivity.this);
        listEntryBy = new ArrayList<String>();
        listRemark = new ArrayList<String>();
        listMachineCode = new ArrayList<String>();
        listNuggetTestImg = new ArrayList<String>();
        listEntryDate = new ArrayList<String>();
        liStStatus = new ArrayList<String>();
        listMainReciDate = new ArrayList<String>();
        listMainReciEmpName = new ArrayList<String>();
        listDocNo=new ArrayList<String>();
        list_records = (ListView) findViewById(R.id.list_records);
        lStrPrfTrnDate = session.getData("TrnDate");
        // The load starts only when a connection is reported. Otherwise an alert is shown and the
        // list stays empty.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new GetPreViousRecords().execute();
        } else {
            showAlertDialog(ListviewActivity.this, "No Internet Connection",
                    "You don't have internet connection.", false);
        }
        list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {
                try {
                    // getString on an element that is an object returns its JSON text, so the
                    // whole record goes to the next screen as one string extra under
                    // NuggetDeatils.
                    String lStrTemp = ljsnArryGetPrvsRecords.getString(position).toString();
                    Intent i = new Intent(getApplicationContext(), DetailsActivity.class);
                    i.putExtra("NuggetDeatils", lStrTemp);
                    // Sending the selected record to the details screen
                    startActivity(i);


                } catch (JSONException e) {
                    // If the lookup fails, the exception is only logged and no screen opens.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fetches the history off the UI thread and refills the shared lists, then binds them to
     * list_records on the UI thread.
     */
    public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {
        String status;
        String msg;

        @Override
        protected void onPreExecute() {
            // The progress dialog is created and shown only when flag is not 1. onPostExecute
            // checks the same condition before dismissing it.
            if (flag != 1) {
                pDailgog = new ProgressDialog(ListviewActivity.this);
                pDailgog.setMessage("Please Wait....");
                pDailgog.setCancelable(false);
                pDailgog.show();
            }

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... param) {

            // The shared lists are emptied before refilling, so running the task again replaces
            // the rows instead of appending duplicates.
            listMainReciDate.clear();
            listMainReciEmpName.clear();
            listEntryDate.clear();
            liStStatus.clear();
            listEntryBy.clear();
            listMachineCode.clear();
            listRemark.clear();
            listNuggetTestImg.clear();
            listDocNo.clear();

            // Starts empty, so a call that fails before parsing gives row taps no stale records to
            // index.
            ljsnArryGetPrvsRecords = new JSONArray();


            // Names and values pair up by index: the site code goes with pStrSiteCode and the user
            // code with pStrEmpCode.
            String[] lStrParams = new String[]{"pStrSiteCode", "pStrEmpCode"};
            Object[] lObjArrParams = new Object[]{LoginInfo.gStrSiteCode, LoginInfo.gStrUserCode};
            try {
                JSONObject jsnSchldDteails = WSPSAPI.Instance().GetData("GetMaintainencePreviousHistory", lStrParams, lObjArrParams);
                // Any Status other than Success (case ignored) leaves the lists empty and sets no
                // message, so no toast appears.
                if (jsnSchldDteails.getString("Status").equalsIgnoreCase("Success")) {
                    // Data carries the records as a JSON array encoded inside a string, so it has
                    // to be parsed a second time.
                    ljsnArryGetPrvsRecords = new JSONArray(jsnSchldDteails.getString("Data"));
                    Log.d("MOnish Response: ", "> " + ljsnArryGetPrvsRecords.toString());
                    if (ljsnArryGetPrvsRecords != null && ljsnArryGetPrvsRecords.length() > 0) {

                        for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
                            JSONObject lJsnDetails = ljsnArryGetPrvsRecords.getJSONObject(i);

                            // These reads also throw when their key is absent. A record missing
                            // Shift or TrnDate therefore ends the loop before any of its values
                            // are added.
                            lStrEntryBy = lJsnDetails.getString("ProductReqEmpName");
                            lStrRemarks = lJsnDetails.getString("Remark");
                            lStrShift = lJsnDetails.getString("Shift");
                            lStrEntryTime = lJsnDetails.getString("EntryTime");
                            lStrEntryDate = lJsnDetails.getString("EntryDate");
                            lStrTrnDate = lJsnDetails.getString("TrnDate");
                            lstrDocNo=lJsnDetails.getString("DocNo");
                            // getInt also accepts a numeric string. The value is stored as decimal
                            // text, so a status of 2 is stored as "2".
                            int lIntStatusssss = lJsnDetails.getInt("Status");
                            String StatusString= Integer.toString(lIntStatusssss);
                            // A missing key throws here, and the catch below ends the loop.
                            // Records added before it stay. A list added to earlier in this
                            // record can end up one item longer, but listEntryBy, which gives the
                            // row count, is added last.
                            listMainReciDate.add(lJsnDetails.getString("MainReciDate"));
                            listMainReciEmpName.add(lJsnDetails.getString("MainReciEmpName"));
                            // This list takes the EntryTime value, not EntryDate.
                            listEntryDate.add(lJsnDetails.getString("EntryTime"));
                            liStStatus.add(StatusString);
                            listMachineCode.add(lJsnDetails.getString("SubCostCenterDesc"));
                            listRemark.add(lJsnDetails.getString("Remark"));
                            listDocNo.add(lJsnDetails.getString("DocNo"));
                            listEntryBy.add(lJsnDetails.getString("ProductReqEmpName"));

                        }
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, whether a network failure, a parse error or a missing key, sets
                // this text. It is shown as a toast after the list is bound.
                msg = "Cannot reach the server";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {

            // dismiss the dialog and show the loaded records
            if (flag != 1 && pDailgog.isShowing()) {
                pDailgog.dismiss();

                // Builds a new adapter over the lists filled in doInBackground and replaces any
                // adapter set earlier.
                ListAdpter = new SearchableAdapter(ListviewActivity.this, listEntryBy, listMachineCode, listRemark,  listEntryDate, liStStatus, listMainReciDate, listMainReciEmpName,listDocNo);
                list_records.setAdapter(ListAdpter);
                if (msg != null) {
                    Toast.makeText(ListviewActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }


            super.onPostExecute(args);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setVisible(true);

        String State = "true";
        // AppState is written as "true" on resume and on pause. Only onDestroy writes "false".
        session.addData("AppState", State);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.setVisible(false);
        String State = "true";
        session.addData("AppState", State);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.setVisible(false);
        String State = "false";
        session.addData("AppState", State);
    }


}
