/*
 * Shows in a grid the image attachments stored for one cost center and sub cost center on a
 * transaction date, all taken from the launching intent. onCreate reads the extras and starts
 * MaintenanceAttDocs_Select. That task calls the web service and keeps only entries whose DocName
 * ends in png, jpeg or jpg, putting each Base64 AttDocument into a MultipleImageArray in
 * listmulit. onPostExecute binds listmulit to the grid. Tapping a cell decodes that entry into a
 * bitmap shown in a dialog, so listmulit is shared by the task and the click handler.
 */
package com.talriza.maintainanceapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.common.classes.ConnectionDetector;
import com.common.classes.MultipleImageAdpater;
import com.common.classes.MultipleImageArray;
import com.custom.baselibrary.Commons;
import com.custom.baselibrary.LoginInfo;
import com.custom.baselibrary.WSPSAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MachineImageArrayActivity extends Activity {
    GridView gridView;
    ArrayList<String> ImageArray;
    /**
     * Image entries in response order. Grid position n refers to element n.
     */
    List<MultipleImageArray> listmulit;
    private ProgressDialog pDailgog;
    Boolean isInternetPresent = false;
    MultipleImageArray imageArraymuilt = null;
    String lStrTrnDate = "";
    public ProgressDialog barProgressDialog;
    final Context context = this;

    // Connection detector class
    ConnectionDetector cd;

    private Commons common;

    int lIntCostCenterId = 0;
    int lIntSubCostCenterId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_image_array);

        common = new Commons(MachineImageArrayActivity.this);
        cd = new ConnectionDetector(getApplicationContext());
        gridView = (GridView) findViewById(R.id.gridview);
        ImageArray = new ArrayList<String>();
        listmulit = new ArrayList<>();
        // Missing extras fall back to 0 for both ids and to null for the date, and these values
        // are sent to the service unchanged.
        lIntCostCenterId = getIntent().getIntExtra("CostCenterId", 0);
        lIntSubCostCenterId = getIntent().getIntExtra("SubCostCenterId", 0);
        lStrTrnDate = getIntent().getStringExtra("lStrTrnDate");

        new MaintenanceAttDocs_Select().execute();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Show the selected image in a dialog
                MultipleImageArray CmpnyList = listmulit.get(position);

                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.image_layout, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        context);
                // set image_layout to alertdialog builder
                alertDialogBuilder.setView(promptsView);

                ZoomableImageView userInput = (ZoomableImageView) promptsView.findViewById(R.id.dailog_img);
                // Strings of 10 characters or fewer count as no image and show the noimage
                // drawable instead. Longer ones are decoded as Base64.
                if (CmpnyList.getImages().length() > 10) {

                    // Base64.decode throws IllegalArgumentException on malformed input.
                    // decodeByteArray returns null when the bytes are not a decodable image.
                    byte[] byteArray = Base64.decode(CmpnyList.getImages(), Base64.DEFAULT);
                    Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                    userInput.setImageBitmap(bm);
                } else {
                    userInput.setBackgroundResource(R.drawable.noimage);
                }

                alertDialogBuilder
                        .setMessage("Image")
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    // The handler is empty; the dialog button closes the dialog
                                    // anyway.
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // Cancel closes the dialog the same way OK does.
                                        dialog.cancel();
                                    }
                                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();


            }

        });

    }

    /**
     * Fetches the attachment list off the UI thread and fills listmulit, then binds the grid on
     * the UI thread.
     */
    private class MaintenanceAttDocs_Select extends AsyncTask<Void, Void, Void> {
        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDailgog = new ProgressDialog(MachineImageArrayActivity.this);
            pDailgog.setMessage("Loading....");
            pDailgog.setCancelable(false);
            pDailgog.show();

        }

        protected Void doInBackground(Void... param) {

            String lStrSiteCode = LoginInfo.gStrSiteCode;
            // Names and values pair up by index: site code, transaction date, cost center id, sub
            // cost center id.
            String[] lStrParams = new String[]{"pstrSiteCode", "pstrTrnDate", "pintCCId", "pintSCCId"};
            Object[] lObjArrParams = new Object[]{lStrSiteCode, lStrTrnDate, lIntCostCenterId, lIntSubCostCenterId};
            try {
                JSONObject jsnSchldDteails = WSPSAPI.Instance().GetData("MaintenanceAttDocs_Select", lStrParams, lObjArrParams);

                if (jsnSchldDteails.getString("Status").equalsIgnoreCase("Success")) {
                    JSONArray ljsnArryGetPrvsRecords = new JSONArray(jsnSchldDteails.getString("Data"));
                    Log.d("MOnish Response: ", "> " + ljsnArryGetPrvsRecords.toString());
                    if (ljsnArryGetPrvsRecords != null && ljsnArryGetPrvsRecords.length() > 0) {
                        for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
                            JSONObject lJsnDetails = ljsnArryGetPrvsRecords.getJSONObject(i);
                            String DocName = lJsnDetails.getString("DocName");

                            String imgpath = DocName;
                            // The extension is the text after the last dot, so "photo.JPG" gives
                            // "JPG", which matches because case is ignored. With no dot,
                            // lastIndexOf returns -1 and the whole name is compared.
                            String result2 = imgpath.substring(imgpath.lastIndexOf(".") + 1);
                            System.out.println("Image name "+result2);

                            if (result2.equalsIgnoreCase("png") || result2.equalsIgnoreCase("jpeg") || result2.equalsIgnoreCase("jpg") ) {
                                // AttDocument is read only for image entries. Other documents
                                // never reach listmulit, so they never appear in the grid.
                                String AttDocument = lJsnDetails.getString("AttDocument");
                                imageArraymuilt = new MultipleImageArray();
                                imageArraymuilt.setImages(AttDocument);
                                listmulit.add(imageArraymuilt);
                            }
                        }
                        return null;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a parse error or a missing key, sets this text for a
                // toast. Entries added before the failure stay in listmulit.
                msg = "Cannot reach the server";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // Dismissed in every case, since onPreExecute always shows it.
            pDailgog.dismiss();
            if (ImageArray != null) {
                // Binds whatever listmulit holds, even when it is empty or only partly filled.
                MultipleImageAdpater myAdapter = new MultipleImageAdpater(MachineImageArrayActivity.this, R.layout.custom_images, listmulit);
                gridView.setAdapter(myAdapter);
                if (msg != null) {
                    Toast.makeText(MachineImageArrayActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
