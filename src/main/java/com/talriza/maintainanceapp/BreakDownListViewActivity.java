/*
 * Lists earlier breakdown tool entries for the logged-in user's site. onCreate checks connectivity
 * and starts GetPreViousRecords. Its background step calls the GetToolMaintainenceEntries service
 * and fills parallel static lists with one entry per record, and its post step binds those lists
 * to a BreakDownAdapter. The raw JSON array is kept in ljsnArryGetPrvsRecords so a tapped row can
 * be passed whole, as JSON text, to BreakDownDetailsActivity. The lifecycle methods record in the
 * session whether the app is alive.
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

public class BreakDownListViewActivity extends DashBoardActivity {
    ListView list_records;

    /**
     * Parallel lists: index i in each one holds a field of record i in ljsnArryGetPrvsRecords.
     * They are static, so every instance shares them, and each run of GetPreViousRecords rebuilds
     * them.
     */
    public static ArrayList<String> listEntryBy, listMainReciDate, listMainReciEmpName, listRemark, listMachineCode, listNuggetTestImg, listEntryDate, liStStatus, listDocNo;
    public static String[] prgmImages = new String[]{};
    public static String[] lStrEntryBylist = new String[]{};
    protected static boolean isVisible = false;
    ConnectionDetector cd;
    int flag = 0;
    public BreakDownAdapter ListAdpter;
    int IntSubCostId = 0;
    String lStrPrfTrnDate = "";
    /**
     * Holds the service's Data array in server order, and list row positions index into it. It is
     * reset to an empty array at the start of each fetch, so a failed fetch leaves no stale
     * records.
     */
    JSONArray ljsnArryGetPrvsRecords;
    Boolean isInternetPresent = false;
    String lStrEntryBy, lStrGunNumber, lStrMachineCode, lStrNuggetTestImg, lStrEntryDate, lStrEntryDate1, lStrStatus, lStrTrndate, lStrRemarks, lStrTrnDate, lStrEntryTime, lStrShift;
    private ProgressDialog pDailgog;
    private SystemSession session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_down_list_view);
        setHeader("Previous Break Down Tool Entry", true, true);
        cd = new ConnectionDetector(getApplicationContext());
        session = new SystemSession(this);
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
        lStrPrfTrnDate = session.getData("TrnDate");

        // Without a connection only the alert is shown and no fetch is started, so the list stays
        // empty.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new GetPreViousRecords().execute();
        } else {

            // show alert message
            showAlertDialog(BreakDownListViewActivity.this, "No Internet Connection", "You don't have internet connection.", false);
        }

        list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                try {
                    // getString on an object element returns that object's JSON text, which is
                    // passed under "NuggetDeatils". An out-of-range position, for example after a
                    // failed fetch left the array empty, throws JSONException; it is caught here,
                    // so the tap does nothing.
                    String lStrTemp = ljsnArryGetPrvsRecords.getString(position).toString();
                    Intent i = new Intent(getApplicationContext(), BreakDownDetailsActivity.class);
                    i.putExtra("NuggetDeatils", lStrTemp);
                    startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setVisible(true);
        // AppState stays "true" while this screen is only paused. onDestroy is the only method
        // here that writes "false".
        String State = "true";
        session.addData("AppState", State);
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisible(false);
        String State = "true";
        session.addData("AppState", State);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setVisible(false);
        String State = "false";
        session.addData("AppState", State);
    }

    public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {
        String status, msg;

        @Override
        protected void onPreExecute() {
            // flag starts at 0 and nothing in this class sets it, so the dialog is created on
            // every run. onPostExecute tests the same flag, so it only touches a dialog that was
            // created.
            if (flag != 1) {
                pDailgog = new ProgressDialog(BreakDownListViewActivity.this);
                pDailgog.setMessage("Please Wait....");
                pDailgog.setCancelable(false);
                pDailgog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            listMainReciDate.clear();
            listMainReciEmpName.clear();
            listEntryDate.clear();
            liStStatus.clear();
            listEntryBy.clear();
            listMachineCode.clear();
            listRemark.clear();
            listNuggetTestImg.clear();
            listDocNo.clear();
            ljsnArryGetPrvsRecords = new JSONArray();
            String[] lStrParams = new String[]{"pStrSiteCode", "pStrEmpCode"};
            // Names and values pair by position: the site comes from LoginInfo.gStrSiteCode and
            // the employee from LoginInfo.gStrUserCode.
            Object[] lObjArrParams = new Object[]{LoginInfo.gStrSiteCode, LoginInfo.gStrUserCode};

            try {
                final JSONObject jsnSchldDteails = WSPSAPI.Instance().GetData("GetToolMaintainenceEntries", lStrParams, lObjArrParams);

                // A Status other than Success, or an empty Data array, falls through to return
                // null with msg unset. The list then shows no rows and no toast appears.
                if (jsnSchldDteails.getString("Status").equalsIgnoreCase("Success")) {
                    ljsnArryGetPrvsRecords = new JSONArray(jsnSchldDteails.getString("Data"));
                    Log.d("Kestrel Response: ", "> " + ljsnArryGetPrvsRecords.toString());
                    if (ljsnArryGetPrvsRecords != null && ljsnArryGetPrvsRecords.length() > 0) {
                        JSONObject lJsnDetails;

                        // A missing key throws out of the loop into the catch below, so the lists
                        // keep only the records before it. Those records form a prefix of the
                        // array, so row positions still match array indexes.
                        for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
                            lJsnDetails = (JSONObject) ljsnArryGetPrvsRecords.getJSONObject(i);
                            lStrEntryBy = lJsnDetails.getString("RequestedByName");
                            lStrRemarks = lJsnDetails.getString("Remark");
                            lStrShift = lJsnDetails.getString("Shift");
                            lStrEntryTime = lJsnDetails.getString("EntryTime");
                            lStrEntryDate = lJsnDetails.getString("EntryDate");
                            lStrTrnDate = lJsnDetails.getString("TrnDate");
                            listDocNo.add(lJsnDetails.getString("DocNo"));
                            listMainReciDate.add(lJsnDetails.getString("ReceivedDate"));
                            listMainReciEmpName.add(lJsnDetails.getString("ReveivedByName"));

                            listEntryDate.add(lJsnDetails.getString("RequestedDate"));
                            liStStatus.add(lJsnDetails.getString("Status"));
                            // Example: ProductDesc "P1" and MachineDesc "M2" give "P1 ( M2 ) ".
                            listMachineCode.add(lJsnDetails.getString("ProductDesc") + " ( " + lJsnDetails.getString("MachineDesc") + " ) ");
                            listRemark.add(lJsnDetails.getString("Remark"));
                            // Added last: it gives the row count, so a record that fails above is not shown.
                            listEntryBy.add(lJsnDetails.getString("RequestedByName"));

                        }
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Network failures and JSON parse errors both end here, and the post step shows
                // this message as a toast.
                msg = "Cannot reach the server";
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            if (flag != 1) {
                if (pDailgog.isShowing()) {
                    pDailgog.dismiss();
                    // The adapter gets references to the static lists, not copies, so the next
                    // fetch clears and refills the same lists it reads.
                    ListAdpter = new BreakDownAdapter(BreakDownListViewActivity.this, listEntryBy, listMachineCode, listRemark, listEntryDate, liStStatus, listMainReciDate, listMainReciEmpName, listDocNo);
                    list_records.setAdapter(ListAdpter);
                    if (msg != null) {
                        Toast.makeText(BreakDownListViewActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }
}
