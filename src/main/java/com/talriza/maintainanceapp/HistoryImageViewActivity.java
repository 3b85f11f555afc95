/*
 * Shows the image attachments for one transaction date in a grid, and opens a tapped image in a
 * zoomable dialog. onCreate reads the date from the launching intent and starts a background fetch
 * only when that date is present. The task calls TMMaintenanceAttDocs_Select with the login's site
 * code and the date. It keeps only documents whose file extension is png, jpeg or jpg, and appends
 * their Base64 content to listmulit. onPostExecute hands listmulit to the grid adapter, and the
 * click listener reads the same list by position, so grid cells and list indices must stay in
 * step.
 */
package com.talriza.maintainanceapp;

import android.app.AlertDialog;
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
import com.custom.baselibrary.DashBoardActivity;
import com.custom.baselibrary.LoginInfo;
import com.custom.baselibrary.WSPSAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryImageViewActivity extends DashBoardActivity {

    private Commons common;
    GridView gridView;
    /**
     * Created in onCreate but never filled; onPostExecute only checks it for null before it sets
     * the adapter.
     */
    ArrayList<String> ImageArray;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    /**
     * Image records filled by the background task and read by both the grid adapter and the click
     * handler; cell n of the grid is listmulit.get(n).
     */
    List<MultipleImageArray> listmulit;
    /**
     * Reused reference for the record being built in doInBackground; a new object is made for each
     * image, so entries already in the list are not overwritten.
     */
    MultipleImageArray imageArraymuilt = null;

    /**
     * Transaction date sent to the service; it stays empty, and no fetch starts, when the intent
     * lacks the "lStrTrnDate" extra.
     */
    String lStrTrnDate = "";
    /**
     * Activity context kept for the click listener, where "this" would mean the anonymous listener
     * instead.
     */
    final Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_image_view);

        common = new Commons(HistoryImageViewActivity.this);
        cd = new ConnectionDetector(getApplicationContext());

        gridView = (GridView) findViewById(R.id.gridview);

        ImageArray = new ArrayList<String>();
        listmulit = new ArrayList<>();

        // Without the extra the grid never gets an adapter and shows nothing.
        if(getIntent().getStringExtra("lStrTrnDate")!=null){

            lStrTrnDate = getIntent().getStringExtra("lStrTrnDate");
            new TMMaintenanceAttDocs_Select().execute();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The position indexes the same list the adapter was built from, so it matches the
                // tapped cell.
                MultipleImageArray CmpnyList = (MultipleImageArray) listmulit.get(position);

                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.image_layout, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        context);

                alertDialogBuilder.setView(promptsView);

                final ZoomableImageView userInput = (ZoomableImageView) promptsView
                        .findViewById(R.id.dailog_img);

                // Values of ten characters or fewer count as no image and show the noimage
                // drawable; longer ones are decoded from Base64 into a bitmap. For example, a
                // 4-character value takes the placeholder branch.
                if (CmpnyList.getImages().length() > 10) {

                    byte[] byteArray = Base64.decode(CmpnyList.getImages(),
                            Base64.DEFAULT);
                    Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0,
                            byteArray.length);
                    userInput.setImageBitmap(bm);

                } else {
                    userInput.setBackgroundResource(R.drawable.noimage);
                }

                // The dialog cannot be closed by back or an outside touch, only by its buttons; OK
                // has no action of its own but, like any AlertDialog button, still dismisses it.
                alertDialogBuilder.setMessage("Image").setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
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

    /*--------------------------  Get Image Details  ----------------------------*/

    private class TMMaintenanceAttDocs_Select extends AsyncTask<Void, Void, Void> {
        /**
         * Set only when doInBackground catches an exception; a non-null value is shown as a toast
         * once loading ends.
         */
        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up until onPostExecute closes it.
            showProgressDialog(HistoryImageViewActivity.this, "Loading ....", 0, false);
        }
        protected Void doInBackground(Void... params) {

            final String lStrSiteCode = LoginInfo.gStrSiteCode;
            // Names and values are paired by index: pstrSiteCode takes the login site code,
            // pstrTrnDate the date from the intent.
            String[] lStrParams = new String[]{"pstrSiteCode", "pstrTrnDate" };
            Object[] lObjArrParams = new Object[]{lStrSiteCode, lStrTrnDate };

            try {
                JSONObject jsnSchldDteails = WSPSAPI.Instance().GetData("TMMaintenanceAttDocs_Select", lStrParams, lObjArrParams);

                // Any status other than Success leaves listmulit empty. Exceptions are caught
                // below, so a failed call also ends in an empty grid, with a message.
                if (jsnSchldDteails.getString("Status").equalsIgnoreCase("Success")) {

                    // The "Data" field carries the records as a JSON array inside a string, so it
                    // is parsed a second time.
                    JSONArray ljsnArryGetPrvsRecords = new JSONArray(jsnSchldDteails.getString("Data"));

                    Log.d("Debug Response: ", "> " + ljsnArryGetPrvsRecords.toString());

                    if (ljsnArryGetPrvsRecords != null	&& ljsnArryGetPrvsRecords.length() > 0) {


                        for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {

                            JSONObject lJsnDetails = ljsnArryGetPrvsRecords.getJSONObject(i);

                            String DocName = lJsnDetails.getString("DocName");
                            String imgpath = DocName;
                            // The extension is the text after the last dot; "pump.photo.JPG" gives
                            // "JPG", which passes the case-insensitive check below. A name with no
                            // dot gives lastIndexOf -1, so the whole name is compared.
                            String result2 = imgpath.substring(imgpath.lastIndexOf(".") + 1);
                            System.out.println("Image name " + result2);
                            // Other document types, such as "pdf", are skipped and never reach the
                            // grid.
                            if (result2.equalsIgnoreCase("png")	|| result2.equalsIgnoreCase("jpeg")	|| result2.equalsIgnoreCase("jpg")) {

                                String AttDocument = lJsnDetails.getString("AttDocument");

                                imageArraymuilt = new MultipleImageArray();
                                imageArraymuilt.setImages(AttDocument);



                                // Records are appended without clearing the list first; the task
                                // is started only once, from onCreate.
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

        protected void onPostExecute(Void result) {
            closeProgressDialog();

            if (ImageArray != null) {
                // The adapter is set even when the list is empty, so the grid shows whatever was
                // collected before any failure.
                MultipleImageAdpater myAdapter = new MultipleImageAdpater( HistoryImageViewActivity.this, R.layout.custom_images, listmulit);
                gridView.setAdapter(myAdapter);
                if (msg != null) {
                    Toast.makeText(HistoryImageViewActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

        }

    }
}
