/*
 * Feeds a list widget with one row per history entry, drawn from nine parallel string lists that
 * share one index. The constructor keeps the caller's lists. getCount takes its size from the
 * entry-by list. getView fills a fresh row from the same position in every list, then labels and
 * colours the read state from the status list. clearData empties all nine lists in place, so the
 * caller's lists are emptied too.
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

public class HistoryAdapter extends BaseAdapter {

    /**
     * All nine lists are read by the same position, so each must hold at least as many items as
     * listEntryBy, or getView throws IndexOutOfBoundsException.
     */
    ArrayList<String> listEntryBy;
    ArrayList<String> listNuggetTestImg;
    ArrayList<String> listMachineCode;
    ArrayList<String> listRemark;
    ArrayList<String> listEntryDate;
    ArrayList<String> listMainReciDate;
    ArrayList<String> listMainReciEmpName;
    ArrayList<String> liStStatus;
    ArrayList<String> listDocNo;
    Context mContext;


    /**
     * The lists are stored as given, not copied, so later changes the caller makes to them show up
     * in this adapter.
     */
    public HistoryAdapter(Context context, ArrayList<String> listEntryBy,
                          ArrayList<String> listNuggetTestImg,
                          ArrayList<String> listMachineCode,
                          ArrayList<String> listRemark,
                          ArrayList<String> listEntryDate,
                          ArrayList<String> liStStatus,
                          ArrayList<String> listMainReciDate,
                          ArrayList<String> listMainReciEmpName, ArrayList<String> listDocNo)
    {
        this.mContext = context;
        this.listEntryBy = listEntryBy;
        this.listNuggetTestImg = listNuggetTestImg;
        this.listRemark = listRemark;
        this.listMachineCode = listMachineCode;
        this.listEntryDate = listEntryDate;
        this.listMainReciDate=listMainReciDate;
        this.listMainReciEmpName=listMainReciEmpName;
        this.liStStatus=liStStatus;
        this.listDocNo=listDocNo;

    }

    @Override
    public int getCount() {
        // The row count comes from listEntryBy alone. If it holds 5 items and listRemark only 4,
        // getView(4) fails on the remark lookup.
        return listEntryBy.size();
    }

    @Override
    public Object getItem(int postion) {
        // Always returns null, so row data can only be reached through the lists by position.
        return null;
    }

    @Override
    public long getItemId(int postion) {
        // The id is the position itself, so an id points to a different entry once the lists
        // change.
        return postion;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so texts, colours and
        // visibility set for one entry never carry over to another row.
        View row = inflater.inflate(R.layout.row, parent, false);
        TextView lStrMachinceCode = (TextView) row.findViewById(R.id.tvtitle);
        TextView test = (TextView) row.findViewById(R.id.test);

        TextView DateTime = (TextView) row.findViewById(R.id.tvdate);
        TextView lStrRemark = (TextView) row.findViewById(R.id.tvremark);
        TextView txt_Entryby = (TextView) row.findViewById(R.id.txt_Entryby);
        TextView tvdocno = (TextView) row.findViewById(R.id.tvdocno);
        TextView txt_MsgReadyBy = (TextView) row.findViewById(R.id.txt_MsgReadyBy);
        TextView txt_MsgReadyTime = (TextView) row.findViewById(R.id.txt_MsgReadyTime);
        TextView txt_status_image = (TextView) row.findViewById(R.id.txt_status_image);
        TextView txt_Status = (TextView) row.findViewById(R.id.txt_Status);
        ImageView imaget = (ImageView) row.findViewById(R.id.image);
        ImageView imagestatus = (ImageView) row.findViewById(R.id.imagestatus);

        // The status code goes through txt_status_image: it is set here and read back trimmed
        // below, so a value such as " 2 " still matches.
        txt_status_image.setText(liStStatus.get(postion));

        String lStrCheckReady = "";
        test.setText(listNuggetTestImg.get(postion));
        lStrMachinceCode.setText(listMachineCode.get(postion));
        lStrRemark.setText(listRemark.get(postion));
        DateTime.setText(listEntryDate.get(postion));
        txt_Entryby.setText("ENTRY BY :- " + listEntryBy.get(postion));

        // A null document number is shown as empty text rather than passed to setText.
        if(listDocNo.get(postion) != null)
        {
            tvdocno.setText(listDocNo.get(postion));
        }
        else
        {
            tvdocno.setText("");
        }
        lStrCheckReady=test.getText().toString().trim();

    //  UN READ
        String StatusImage=txt_status_image.getText().toString().trim();
        // Code 1 is unread and shown in grey. txt_MsgReadyTime gets the reader's name and
        // txt_MsgReadyBy gets the receipt date, in every branch.
        if(StatusImage.equalsIgnoreCase("1"))
        {

            txt_Status.setText("Un Read");
            txt_Status.setTextColor(Color.parseColor("#bdbdbd"));
            txt_MsgReadyTime.setText("READ BY :- "+ listMainReciEmpName.get(postion));
            txt_MsgReadyTime.setTextColor(Color.parseColor("#bdbdbd"));
            txt_MsgReadyBy.setText(listMainReciDate.get(postion));
            txt_MsgReadyBy.setTextColor(Color.parseColor("#bdbdbd"));
            imagestatus.setBackgroundResource(R.drawable.msg_status_client_received);
        }
    //  READ
        if(StatusImage.equalsIgnoreCase("2"))
        {
            txt_Status.setText("Read");
            txt_Status.setTextColor(Color.parseColor("#2196f3"));
            txt_MsgReadyTime.setText("READ BY :- "+ listMainReciEmpName.get(postion));
            txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
            txt_MsgReadyBy.setText(listMainReciDate.get(postion));
            txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
            imagestatus.setBackgroundResource(R.drawable.message_got_read_receipt_from_target);

        }
        // Codes 3 and 4 force the four status views visible and say Accepted BY. They differ only
        // in the icon. Any value other than 1 to 4 leaves those views as the layout defines them.
        if(StatusImage.equalsIgnoreCase("3"))
        {
            txt_MsgReadyTime.setVisibility(View.VISIBLE);
            txt_Status.setVisibility(View.VISIBLE);
            txt_MsgReadyBy.setVisibility(View.VISIBLE);
            imagestatus.setVisibility(View.VISIBLE);
            txt_Status.setText("Read");
            txt_Status.setTextColor(Color.parseColor("#2196f3"));
            txt_MsgReadyTime.setText("Accepted BY :- "+ listMainReciEmpName.get(postion));
            txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
            txt_MsgReadyBy.setText(listMainReciDate.get(postion));
            txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
            imagestatus.setBackgroundResource(R.drawable.message_got_read_receipt_from_target);

        }
        if(StatusImage.equalsIgnoreCase("4"))
        {
            txt_MsgReadyTime.setVisibility(View.VISIBLE);
            txt_Status.setVisibility(View.VISIBLE);
            txt_MsgReadyBy.setVisibility(View.VISIBLE);
            imagestatus.setVisibility(View.VISIBLE);
            txt_Status.setText("Read");
            txt_Status.setTextColor(Color.parseColor("#2196f3"));
            txt_MsgReadyTime.setText("Accepted BY :- "+ listMainReciEmpName.get(postion));
            txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
            txt_MsgReadyBy.setText(listMainReciDate.get(postion));
            txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
            imagestatus.setBackgroundResource(R.drawable.ic_invite_friend_on);

        }

        return row;
    }

    /**
     * Only the lists are emptied. Nothing here tells the attached view that the data changed.
     */
    public void clearData() {
        // clear the data
        listEntryBy.clear();
        listNuggetTestImg.clear();
        listMachineCode.clear();
        listRemark.clear();
        listEntryDate.clear();
        liStStatus.clear();
        listMainReciDate.clear();
        listMainReciEmpName.clear();
        listDocNo.clear();
    }


}
