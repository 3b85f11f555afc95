/*
 * Row adapter that shows maintenance entries from parallel string lists, one list per field, where
 * index i of every list belongs to row i. getView fills each row's texts and picks the status
 * display from the status string at that index, while clearData empties the lists. The row count
 * comes from listEntryBy alone, so each other list must be at least as long, or getView fails on a
 * missing index.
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

public class MasterUserListyAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<String> listEntryBy;
	ArrayList<String> listNuggetTestImg;
	ArrayList<String> listRemark;
	ArrayList<String> listMachineCode;
	ArrayList<String> listEntryDate;
	ArrayList<String> listMainReciDate,listMainReciEmpName;
	ArrayList<String> liStStatus;

	/**
	 * Keeps references to the caller's lists rather than copies, so later changes to those lists
	 * show up here, and clearData empties the caller's data. Mind the argument order: machine code
	 * comes before remark, and status comes before the two MainReci lists.
	 */
	public MasterUserListyAdapter(Context context,ArrayList<String> pylistEntryBy, ArrayList<String> pylistNuggetTestImg,  ArrayList<String> pylistMachineCode,ArrayList<String> pylistRemark, ArrayList<String> pylistEntryDate,ArrayList<String> pylistStatus, ArrayList<String> pylistMainReciDate, ArrayList<String> pylistMainReciEmpName) {
		this.mContext = context;
		this.listEntryBy = pylistEntryBy;
		this.listNuggetTestImg = pylistNuggetTestImg;
		this.listRemark = pylistRemark;
		this.listMachineCode = pylistMachineCode;
		this.listEntryDate = pylistEntryDate;
		this.listMainReciDate = pylistMainReciDate;
		this.listMainReciEmpName = pylistMainReciEmpName;
		this.liStStatus = pylistStatus;
	}

	@Override
	public int getCount() {
		return listEntryBy.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so a row's data can only be reached through the lists
		// by index.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// A new row is inflated on every call and convertView is not used, so each row starts from
		// the layout's default texts, colours and visibility.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View row = inflater.inflate(R.layout.activity_master_user_listy_adapter,
				viewGroup, false);

		TextView lStrMachinceCode = (TextView) row.findViewById(R.id.tvtitle);
		TextView test = (TextView) row.findViewById(R.id.test);
		TextView DateTime = (TextView) row.findViewById(R.id.tvdate);
		TextView lStrRemark = (TextView) row.findViewById(R.id.tvremark);

		TextView status = (TextView) row.findViewById(R.id.txt_Entryby);
		TextView txt_MsgReadyBy = (TextView) row.findViewById(R.id.txt_MsgReadyBy);
		TextView txt_MsgReadyTime = (TextView) row.findViewById(R.id.txt_MsgReadyTime);
		TextView txt_status_image = (TextView) row.findViewById(R.id.txt_status_image);
		TextView txt_Status = (TextView) row.findViewById(R.id.txt_Status);

		ImageView view = (ImageView) row.findViewById(R.id.image);
		ImageView imagestatus = (ImageView) row.findViewById(R.id.imagestatus);

		// The status is written into a text view and read back trimmed, so surrounding spaces in
		// the value do not affect the checks below.
		txt_status_image.setText(liStStatus.get(position));
		test.setText(listNuggetTestImg.get(position));
		lStrMachinceCode.setText(listMachineCode.get(position));
		lStrRemark.setText(listRemark.get(position));
		DateTime.setText(listEntryDate.get(position));
		status.setText("ENTRY BY :- "+listEntryBy.get(position));
		final String StCheck = test.getText().toString().trim();
		String StatusImage = txt_status_image.getText().toString().trim();
		// Status 1 shows Un Read with the reader's name and date in one colour; 2 shows Read in a
		// second colour; 3 and 4 show Read with Accepted BY and differ only in the status icon.
		// Any other value leaves these views as the layout defines them.
		if (StatusImage.equalsIgnoreCase("1")) {
			txt_Status.setText("Un Read");
			txt_Status.setTextColor(Color.parseColor("#bdbdbd"));
			txt_MsgReadyTime.setText("READ BY :- "+listMainReciEmpName.get(position));
			txt_MsgReadyTime.setTextColor(Color.parseColor("#bdbdbd"));
			txt_MsgReadyBy.setText(listMainReciDate.get(position));
			txt_MsgReadyBy.setTextColor(Color.parseColor("#bdbdbd"));
			imagestatus.setBackgroundResource(R.drawable.msg_status_client_received);

		}
		  if (StatusImage.equalsIgnoreCase("2")) {
			txt_Status.setText("Read");
			txt_Status.setTextColor(Color.parseColor("#2196f3"));
			txt_MsgReadyTime.setText("READ BY :- "+listMainReciEmpName.get(position));
			txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
			txt_MsgReadyBy.setText(listMainReciDate.get(position));
			txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
			imagestatus.setBackgroundResource(R.drawable.message_got_read_receipt_from_target);

		}
		 if (StatusImage.equalsIgnoreCase("3")) {
			 // Only statuses 3 and 4 force these views visible; for 1 and 2 they keep the layout's
			 // visibility.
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
		  if (StatusImage.equalsIgnoreCase("4")) {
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
	 * Because the lists belong to the caller, this also empties the caller's data; getCount drops
	 * to zero at once, but a list view redraws only when it is notified.
	 */
	public void clearData() {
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
