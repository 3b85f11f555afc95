/*
 * Shows one row per breakdown message in a list by reading the same position from eight parallel
 * string lists handed in by the caller. getCount takes the row count from the entry-by list, and
 * getView inflates a row, fills its texts and picks colors and a status icon from a one-letter
 * status code. clearData empties the shared lists so the adapter reports zero rows afterwards.
 */
package com.talriza.maintainanceapp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

//this class define Adapter used for Breakdown Message
public class BreakDownAdapter extends BaseAdapter {

    /**
     * Parallel lists: index i in each list belongs to the same message, so every list must hold at
     * least as many items as listEntryBy.
     */
    ArrayList<String> listEntryBy, listRemark, listMachineCode, listEntryDate, listMainReciDate, listMainReciEmpName, liStStatus, listDocNo;
    Context mContext;

    /**
     * Stores the caller's list references as given, so later changes the caller makes to those
     * lists show up in this adapter, and clearData empties the caller's lists too.
     */
    public BreakDownAdapter(Context context, ArrayList<String> entryby, ArrayList<String> lmachineCode, ArrayList<String> remaRk, ArrayList<String> confiEntryDate, ArrayList<String> MainReckStatus, ArrayList<String> MainReciDate, ArrayList<String> MainReciByName, ArrayList<String> strDocNo) {
        this.listEntryBy = entryby;
        this.listRemark = remaRk;
        this.mContext = context;
        this.listMachineCode = lmachineCode;
        this.listEntryDate = confiEntryDate;
        this.listMainReciDate = MainReciDate;
        this.listMainReciEmpName = MainReciByName;
        this.liStStatus = MainReckStatus;
        listDocNo = strDocNo;
    }

    @Override
    public int getCount() {
        // Only listEntryBy sets the row count; a shorter companion list makes getView throw
        // IndexOutOfBoundsException at the missing index.
        return listEntryBy.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate your custom layout

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused; passing parent with
        // false applies the parent's layout params without attaching the row to it.
        View rowView = inflater.inflate(R.layout.row, parent, false);

        //// Set the text and image of the custom layout

        TextView lStrMachinceCode = (TextView) rowView.findViewById(R.id.tvtitle);
        TextView test = (TextView) rowView.findViewById(R.id.test);
        TextView DateTime = (TextView) rowView.findViewById(R.id.tvdate);
        TextView lStrRemark = (TextView) rowView.findViewById(R.id.tvremark);
        TextView txt_EntryBy = (TextView) rowView.findViewById(R.id.txt_Entryby);
        TextView txt_docno = (TextView) rowView.findViewById(R.id.tvdocno);
        TextView lStrMsgReadyBy = (TextView) rowView.findViewById(R.id.txt_MsgReadyBy);
        TextView lStrMsgReadyTime = (TextView) rowView.findViewById(R.id.txt_MsgReadyTime);
        TextView lTxt_status_image = (TextView) rowView.findViewById(R.id.txt_status_image);
        TextView lStrStatus = (TextView) rowView.findViewById(R.id.txt_Status);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.image);
        ImageView imagestatus = (ImageView) rowView.findViewById(R.id.imagestatus);

        // The status code is written into a text view first and read back below, trimmed, to
        // choose the styling.
        lTxt_status_image.setText(liStStatus.get(position));
        lStrMachinceCode.setText(listMachineCode.get(position));
        lStrRemark.setText(listRemark.get(position));
        DateTime.setText(listEntryDate.get(position));


        // For example, an entry-by value of "RAM" displays as "ENTRY BY :- RAM".
        txt_EntryBy.setText("ENTRY BY :- " + listEntryBy.get(position));
        txt_docno.setText(listDocNo.get(position));

        String lStrId = test.getText().toString().trim();
        // Matching is case-insensitive after trimming, so " e " counts as "E"; a code matching no
        // branch leaves the status, reader and icon views as the layout defines them.
        String mainStatus = lTxt_status_image.getText().toString().trim();
        // "E" marks an unread message: grey text, a received icon and a white row.
        if (mainStatus.equalsIgnoreCase("E")) {
            lStrStatus.setText("Un Read");
            lStrStatus.setTextColor(Color.parseColor("#bdbdbd"));
            lStrMsgReadyTime.setText("READ BY :- " + listMainReciEmpName.get(position));
            lStrMsgReadyTime.setTextColor(Color.parseColor("#bdbdbd"));
            lStrMsgReadyBy.setText(listMainReciDate.get(position));
            lStrMsgReadyBy.setTextColor(Color.parseColor("#bdbdbd"));
            imagestatus.setBackgroundResource(R.drawable.msg_status_client_received);
            rowView.setBackgroundColor(Color.WHITE);
        }
        // "R" shows the read labels in blue with the read-receipt icon on a white row.
        if (mainStatus.equalsIgnoreCase("R")) {
            lStrStatus.setText("Read");
            lStrStatus.setTextColor(Color.parseColor("#2196f3"));
            lStrMsgReadyTime.setText("READ BY :- " + listMainReciEmpName.get(position));
            lStrMsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
            lStrMsgReadyBy.setText(listMainReciDate.get(position));
            lStrMsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
            imagestatus.setBackgroundResource(R.drawable.message_got_read_receipt_from_target);
            rowView.setBackgroundColor(Color.WHITE);
        }
        // "W" uses the same blue read styling and icon as "R" but paints the row yellow.
        if (mainStatus.equalsIgnoreCase("W")) {
            lStrStatus.setText("Read");
            lStrStatus.setTextColor(Color.parseColor("#2196f3"));
            lStrMsgReadyTime.setText("READ BY :- " + listMainReciEmpName.get(position));
            lStrMsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
            lStrMsgReadyBy.setText(listMainReciDate.get(position));
            lStrMsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
            imagestatus.setBackgroundResource(R.drawable.message_got_read_receipt_from_target);
            rowView.setBackgroundColor(Color.YELLOW);
        }

        // "A" keeps the blue read labels but swaps in a different icon and paints the row green.
        if (mainStatus.equalsIgnoreCase("A")) {
            lStrStatus.setText("Read");
            lStrStatus.setTextColor(Color.parseColor("#2196f3"));
            lStrMsgReadyTime.setText("READ BY :- " + listMainReciEmpName.get(position));
            lStrMsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
            lStrMsgReadyBy.setText(listMainReciDate.get(position));
            lStrMsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
            imagestatus.setBackgroundResource(R.drawable.ic_invite_friend_on);
            rowView.setBackgroundColor(Color.GREEN);
        }


        // "X" matches "A" in its labels and icon and differs only in the red row.
        if (mainStatus.equalsIgnoreCase("X")) {
            lStrStatus.setText("Read");
            lStrStatus.setTextColor(Color.parseColor("#2196f3"));
            lStrMsgReadyTime.setText("READ BY :- " + listMainReciEmpName.get(position));
            lStrMsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
            lStrMsgReadyBy.setText(listMainReciDate.get(position));
            lStrMsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
            imagestatus.setBackgroundResource(R.drawable.ic_invite_friend_on);
            rowView.setBackgroundColor(Color.RED);
        }


        return rowView;
    }

    /**
     * Empties all eight lists together so they stay aligned; the list redraws only after
     * notifyDataSetChanged is called on the adapter.
     */
    public void clearData() {
        listEntryBy.clear();

        listMachineCode.clear();
        listRemark.clear();
        listEntryDate.clear();
        liStStatus.clear();

        listMainReciDate.clear();
        listMainReciEmpName.clear();
        listDocNo.clear();
    }
}
