/*
 * A list adapter that shows one maintenance entry per row, drawing each field from eight parallel
 * string lists passed in by the caller. getView reads the value at the row's position from every
 * list and fills a row inflated from R.layout.row. It then uses the status value to choose the
 * status label, the colours, the icon and the row background. clearData empties all the lists
 * together so that their lengths stay matched.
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

public class SearchableAdapter extends BaseAdapter {
    /**
     * The eight lists below are parallel: index i in each one belongs to the same row.
     */
    Context mContext;
    ArrayList<String> listMachineCode;
    ArrayList<String> listRemark;
    ArrayList<String> listEntryDate;
    ArrayList<String> listEntryBy;
    ArrayList<String> listMainReciDate;
    ArrayList<String> listMainReciEmpName;
    ArrayList<String> liStStatus;
    ArrayList<String> listDocNo;

    /**
     * Keeps references to the caller's lists rather than copies, so changes made to them outside
     * the adapter show up on the next redraw.
     */
    public SearchableAdapter(Context context, ArrayList<String> listEntryBy, ArrayList<String> listMachineCode,
                             ArrayList<String> listRemark, ArrayList<String> listEntryDate, ArrayList<String> liStStatus,
                             ArrayList<String> listMainReciDate, ArrayList<String> listMainReciEmpName, ArrayList<String> listDocNoss) {
        mContext = context;
        this.listEntryBy = listEntryBy;
        this.listRemark = listRemark;
        this.listMachineCode = listMachineCode;
        this.listEntryDate = listEntryDate;
        this.listMainReciDate = listMainReciDate;
        this.listMainReciEmpName = listMainReciEmpName;
        this.liStStatus = liStStatus;
        this.listDocNo = listDocNoss;
    }

    @Override
    public int getCount() {
        // The row count comes from listEntryBy alone, so every other list must hold at least this
        // many items, or get(position) in getView throws IndexOutOfBoundsException.
        return listEntryBy.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing false for attachToRoot lets the parent supply layout parameters while the list
        // view attaches the row itself.
        View rowView = inflater.inflate(R.layout.row, parent, false);

        TextView lStrMachinceCode = (TextView) rowView.findViewById(R.id.tvtitle);
        TextView test = (TextView) rowView.findViewById(R.id.test);
        TextView DateTime = (TextView) rowView.findViewById(R.id.tvdate);
        TextView lStrRemark = (TextView) rowView.findViewById(R.id.tvremark);
        TextView txt_Entryby = (TextView) rowView.findViewById(R.id.txt_Entryby);
        TextView tvdocno = (TextView) rowView.findViewById(R.id.tvdocno);

        TextView txt_MsgReadyBy = (TextView) rowView.findViewById(R.id.txt_MsgReadyBy);
        TextView txt_MsgReadyTime = (TextView) rowView.findViewById(R.id.txt_MsgReadyTime);
        TextView txt_status_image = (TextView) rowView.findViewById(R.id.txt_status_image);
        TextView txt_Status = (TextView) rowView.findViewById(R.id.txt_Status);
        ImageView view = (ImageView) rowView.findViewById(R.id.image);
        ImageView imagestatus = (ImageView) rowView.findViewById(R.id.imagestatus);

        // The status text is written into this view and then read back and trimmed below, so a
        // value such as " 2 " is matched as "2".
        txt_status_image.setText(liStStatus.get(position));
        lStrMachinceCode.setText(listMachineCode.get(position));
        lStrRemark.setText(listRemark.get(position));
        DateTime.setText(listEntryDate.get(position));
        txt_Entryby.setText("ENTRY BY :- " + listEntryBy.get(position));
        String STr =  test.getText().toString().trim();
        tvdocno.setText(listDocNo.get(position));



        // Status "1" shows a grey "Un Read" label on white. "2" and "3" both show a blue "Read"
        // label with the read-receipt icon and differ only in background, white for "2" and yellow
        // for "3". "4" shows blue "Read" with another icon on green. Any other value leaves the
        // status views as the layout defines them.
        String StatusImage = txt_status_image.getText().toString().trim();
        if (StatusImage.equalsIgnoreCase("1")) {
            txt_Status.setText("Un Read");
            txt_Status.setTextColor(Color.parseColor("#bdbdbd"));
            // The receiver's name goes into txt_MsgReadyTime and the receive date into
            // txt_MsgReadyBy.
            txt_MsgReadyTime.setText("READ BY :- " + listMainReciEmpName.get(position));
            txt_MsgReadyTime.setTextColor(Color.parseColor("#bdbdbd"));
            txt_MsgReadyBy.setText(listMainReciDate.get(position));
            txt_MsgReadyBy.setTextColor(Color.parseColor("#bdbdbd"));
            imagestatus.setBackgroundResource(R.drawable.msg_status_client_received);
            rowView.setBackgroundColor(Color.WHITE);

        }
        if (StatusImage.equalsIgnoreCase("2")) {
            txt_Status.setText("Read");
            txt_Status.setTextColor(Color.parseColor("#2196f3"));
            txt_MsgReadyTime.setText("READ BY :- " + listMainReciEmpName.get(position));
            txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
            txt_MsgReadyBy.setText(listMainReciDate.get(position));
            txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
            imagestatus.setBackgroundResource(R.drawable.message_got_read_receipt_from_target);
            rowView.setBackgroundColor(Color.WHITE);
        }
        if (StatusImage.equalsIgnoreCase("3")) {
            txt_Status.setText("Read");
            txt_Status.setTextColor(Color.parseColor("#2196f3"));
            txt_MsgReadyTime.setText("READ BY :- " + listMainReciEmpName.get(position));
            txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
            txt_MsgReadyBy.setText(listMainReciDate.get(position));
            txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
            imagestatus.setBackgroundResource(R.drawable.message_got_read_receipt_from_target);
            rowView.setBackgroundColor(Color.YELLOW);
        }
        // Only this case uses the ic_invite_friend_on icon.
        if (StatusImage.equalsIgnoreCase("4")) {
            txt_Status.setText("Read");
            txt_Status.setTextColor(Color.parseColor("#2196f3"));
            txt_MsgReadyTime.setText("READ BY :- " + listMainReciEmpName.get(position));
            txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
            txt_MsgReadyBy.setText(listMainReciDate.get(position));
            txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
            imagestatus.setBackgroundResource(R.drawable.ic_invite_friend_on);
            rowView.setBackgroundColor(Color.GREEN);
        }

        return rowView;
    }

    /**
     * All eight lists are cleared in one pass so their lengths stay equal. Because these are the
     * caller's own lists, the caller sees them emptied as well. No change notification is sent
     * here, so the list only redraws once notifyDataSetChanged is called.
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
