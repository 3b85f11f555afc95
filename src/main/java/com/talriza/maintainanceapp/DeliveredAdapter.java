/*
 * Turns the parallel lists built by DeliveredActivity into list rows, one per entry of
 * listEntryBy. Each getView call inflates a fresh row, fills its text views from index position of
 * each list and then styles the status area by the status code. The adapter keeps the list
 * references it is given, so all eight lists must stay the same length while the ListView reads
 * them. clearData empties those same shared lists.
 */
package com.talriza.maintainanceapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class DeliveredAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<String> listEntryBy;
	ArrayList<String> listNuggetTestImg;
	ArrayList<String> listRemark;
	ArrayList<String> listMachineCode;
	ArrayList<String> listEntryDate;
	ArrayList<String> listMainReciDate;
	ArrayList<String> listMainReciEmpName;
	ArrayList<String> liStStatus;

	/**
	 * Stores the given lists without copying them; the status list comes sixth in the parameters
	 * but is assigned last.
	 */
	public DeliveredAdapter(Context mContext,
			ArrayList<String> listEntryBy,
			ArrayList<String> listNuggetTestImg,
			ArrayList<String> listMachineCode,
			ArrayList<String> listRemark, 
			ArrayList<String> listEntryDate, 
			ArrayList<String> liStStatus1,
			ArrayList<String> listMainReciDate,
			ArrayList<String> listMainReciEmpName) {
		this.mContext = mContext;
		this.listEntryBy = listEntryBy;
		this.listNuggetTestImg = listNuggetTestImg;
		this.listRemark = listRemark;
		this.listMachineCode = listMachineCode;
		this.listEntryDate = listEntryDate;
		this.listMainReciDate = listMainReciDate;
		this.listMainReciEmpName = listMainReciEmpName;
		this.liStStatus = liStStatus1;

	}

	@Override
	public int getCount() {
		// The row count comes from listEntryBy alone; every other list needs at least that many
		// entries or getView throws IndexOutOfBoundsException.
		return listEntryBy.size();
	}

	@Override
	public Object getItem(int arg0) {
		// No item object is returned; DeliveredActivity works from the row position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor") 
	@Override
	public View getView(int position, View arg1, ViewGroup viewGroup) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams")
		View row = inflater.inflate(R.layout.row, viewGroup, false);
		TextView lStrMachinceCode,
		lStrRemark, DateTime, test,  txt_MsgReadyBy, txt_MsgReadyTime,
				txt_Status,txt_Entryby,txt_status_image;
		ImageView imagestatus;

		lStrMachinceCode = (TextView) row.findViewById(R.id.tvtitle);
		test = (TextView) row.findViewById(R.id.test);
		DateTime = (TextView) row.findViewById(R.id.tvdate);
		lStrRemark = (TextView) row.findViewById(R.id.tvremark);
		txt_Entryby = (TextView) row.findViewById(R.id.txt_Entryby);
		txt_MsgReadyBy = (TextView) row.findViewById(R.id.txt_MsgReadyBy);
		txt_MsgReadyTime = (TextView) row.findViewById(R.id.txt_MsgReadyTime);
		txt_status_image = (TextView) row.findViewById(R.id.txt_status_image);
		txt_Status = (TextView) row.findViewById(R.id.txt_Status);
		imagestatus = (ImageView) row.findViewById(R.id.imagestatus);
		
		// The status code is put into a view and read back below; e.g. "2" from the activity
		// selects the Read branch.
		txt_status_image.setText(liStStatus.get(position));
		test.setText(listNuggetTestImg.get(position));
		lStrMachinceCode.setText(listMachineCode.get(position));
		lStrRemark.setText(listRemark.get(position));
		DateTime.setText(listEntryDate.get(position));
		txt_Entryby.setText("ENTRY BY :- "+listEntryBy.get(position));
		
		// trim removes surrounding spaces so the exact comparisons below still match.
		String StatusImage = txt_status_image.getText().toString().trim();
		
		// Codes 1 and 2 set text, colour and icon without touching visibility, so those views keep
		// the visibility from the row layout; a code outside 1 to 4 leaves the status area as the
		// layout defines it.
		if(StatusImage.equalsIgnoreCase("1")){
			txt_Status.setText("Un Read");
			txt_Status.setTextColor(Color.parseColor("#bdbdbd"));
			// In every branch the ReadyTime view gets the employee name and the ReadyBy view gets
			// the date.
			txt_MsgReadyTime.setText("READ BY :- "+listMainReciEmpName.get(position));
			txt_MsgReadyTime.setTextColor(Color.parseColor("#bdbdbd"));
			txt_MsgReadyBy.setText(listMainReciDate.get(position));
			txt_MsgReadyBy.setTextColor(Color.parseColor("#bdbdbd"));
			imagestatus.setBackgroundResource(R.drawable.msg_status_client_received);
		}

		if(StatusImage.equalsIgnoreCase("2")){
			txt_Status.setText("Read");
			txt_Status.setTextColor(Color.parseColor("#2196f3"));
			txt_MsgReadyTime.setText("READ BY :- "+listMainReciEmpName.get(position));
			txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
			txt_MsgReadyBy.setText(listMainReciDate.get(position));
			txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
			imagestatus.setBackgroundResource(R.drawable.message_got_read_receipt_from_target);
		}
		
		// Codes 3 and 4 force the status views visible and label the name Accepted BY; the two
		// branches differ only in the icon.
		if(StatusImage.equalsIgnoreCase("3")){
			txt_MsgReadyTime.setVisibility(View.VISIBLE);
			txt_Status.setVisibility(View.VISIBLE);
			txt_MsgReadyBy.setVisibility(View.VISIBLE);
			imagestatus.setVisibility(View.VISIBLE);

			txt_Status.setText("Read");
			txt_Status.setTextColor(Color.parseColor("#2196f3"));
			txt_MsgReadyTime.setText("Accepted BY :- "+listMainReciEmpName.get(position));
			txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
			txt_MsgReadyBy.setText(listMainReciDate.get(position));
			txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
			imagestatus.setBackgroundResource(R.drawable.message_got_read_receipt_from_target);
		}
		
		if(StatusImage.equalsIgnoreCase("4")){
			txt_MsgReadyTime.setVisibility(View.VISIBLE);
			txt_Status.setVisibility(View.VISIBLE);
			txt_MsgReadyBy.setVisibility(View.VISIBLE);
			imagestatus.setVisibility(View.VISIBLE);

			txt_Status.setText("Read");
			txt_Status.setTextColor(Color.parseColor("#2196f3"));
			txt_MsgReadyTime.setText("Accepted BY :- "+listMainReciEmpName.get(position));
			txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
			txt_MsgReadyBy.setText(listMainReciDate.get(position));
			txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
			imagestatus.setBackgroundResource(R.drawable.ic_invite_friend_on);
		}

		return row;
	}
	
	/**
	 * Because the lists are shared with DeliveredActivity, this empties the activity's static
	 * lists too, and getCount then returns 0.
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
	}

}
