/*
 * Shows breakdown history records as list rows, one row per index of nine parallel string lists
 * handed in by the caller. The lists are kept by reference, so whatever the caller adds or clears
 * is what the next layout pass draws. getView fills each row's texts from the lists at that index,
 * then reads the row's status code back and picks the label, colours and icon for it. clearData
 * empties every list at once, which also empties the caller's lists because they are the same
 * objects.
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

public class BreakDownHistoryDapter extends BaseAdapter {
	Context mContext;
	/**
	 * Parallel lists: index i of each one describes row i, so every list must hold at least as
	 * many entries as listEntryBy, which sets the row count.
	 */
	ArrayList<String> listEntryBy, listNuggetTestImg, listRemark,
			listMachineCode, listEntryDate, listMainReciDate,
			listMainReciEmpName, liStStatus, listDocNo;

	/**
	 * Machine code comes before remark here but after it in the field list, so callers must pass
	 * the lists in this parameter order or the two columns swap.
	 */
	public BreakDownHistoryDapter(Context context,
			ArrayList<String> listEntryBy, ArrayList<String> listNuggetTestImg,
			ArrayList<String> listMachineCode, ArrayList<String> listRemark,
			ArrayList<String> listEntryDate, ArrayList<String> liStStatus,
			ArrayList<String> listMainReciDate,
			ArrayList<String> listMainReciEmpName,
			ArrayList<String> listDocNoss) {
		mContext = context;
		this.listEntryBy = listEntryBy;
		this.listNuggetTestImg = listNuggetTestImg;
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
		// Only listEntryBy decides the count; a shorter companion list makes getView throw
		// IndexOutOfBoundsException for the missing positions.
		return listEntryBy.size();
	}

	@Override
	public Object getItem(int position) {
		// No record object is exposed; the list screen finds the clicked record by indexing its
		// own JSON array with the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so no text, colour or visibility from another row
		// carries over; passing the parent with attachToRoot false gives the row its layout params
		// while leaving the adding to the ListView.
		View row = inflater.inflate(R.layout.row, parent, false);
		TextView lStrMachinceCode, test, DateTime, lStrRemark, txt_Entryby, txt_MsgReadyBy, txt_MsgReadyTime, txt_status_image, txt_Status, tvdocno;
		ImageView img, imagestatus;
		lStrMachinceCode = (TextView) row.findViewById(R.id.tvtitle);
		test = (TextView) row.findViewById(R.id.test);
		DateTime = (TextView) row.findViewById(R.id.tvdate);
		lStrRemark = (TextView) row.findViewById(R.id.tvremark);
		txt_Entryby = (TextView) row.findViewById(R.id.txt_Entryby);
		txt_MsgReadyBy = (TextView) row.findViewById(R.id.txt_MsgReadyBy);
		txt_MsgReadyTime = (TextView) row.findViewById(R.id.txt_MsgReadyTime);
		txt_status_image = (TextView) row.findViewById(R.id.txt_status_image);
		txt_Status = (TextView) row.findViewById(R.id.txt_Status);
		img = (ImageView) row.findViewById(R.id.image);
		imagestatus = (ImageView) row.findViewById(R.id.imagestatus);
		tvdocno = (TextView) row.findViewById(R.id.tvdocno);

		// The status code goes into txt_status_image and is read back, trimmed, just below to
		// choose the branch.
		txt_status_image.setText(liStStatus.get(position));
		test.setText(listNuggetTestImg.get(position));
		lStrMachinceCode.setText(listMachineCode.get(position));
		lStrRemark.setText(listRemark.get(position));
		DateTime.setText(listEntryDate.get(position));
		txt_Entryby.setText("ENTRY BY :- " + listEntryBy.get(position));
		tvdocno.setText(listDocNo.get(position));

		test.getText().toString().trim();

		// The code is compared ignoring case, so " r " and "R" both select the read branch. Each
		// branch puts the receiver's name into txt_MsgReadyTime and the receiver's date into
		// txt_MsgReadyBy. A code other than E, R, W, A or X leaves those views as the layout
		// defines them.
		String StatusImage = txt_status_image.getText().toString().trim();
		// Unread: label "Un Read", receiver lines and label in #bdbdbd, with the received icon.
		if (StatusImage.equalsIgnoreCase("E")) {
			txt_Status.setText("Un Read");
			txt_Status.setTextColor(Color.parseColor("#bdbdbd"));
			txt_MsgReadyTime.setText("READ BY :- "
					+ listMainReciEmpName.get(position));
			txt_MsgReadyTime.setTextColor(Color.parseColor("#bdbdbd"));
			txt_MsgReadyBy.setText(listMainReciDate.get(position));
			txt_MsgReadyBy.setTextColor(Color.parseColor("#bdbdbd"));
			imagestatus.setBackgroundResource(R.drawable.msg_status_client_received);
		}
		// Read: same lines in #2196f3 with the read-receipt icon.
		if (StatusImage.equalsIgnoreCase("R")) {
			txt_Status.setText("Read");
			txt_Status.setTextColor(Color.parseColor("#2196f3"));
			txt_MsgReadyTime.setText("READ BY :- "
					+ listMainReciEmpName.get(position));
			txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
			txt_MsgReadyBy.setText(listMainReciDate.get(position));
			txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
			imagestatus.setBackgroundResource(R.drawable.message_got_read_receipt_from_target);
		}
		// W also forces the four status views visible, then shows "Read" with an "Accepted BY"
		// line in #2196f3 and the read-receipt icon.
		if (StatusImage.equalsIgnoreCase("W")) {
			txt_MsgReadyTime.setVisibility(View.VISIBLE);
			txt_Status.setVisibility(View.VISIBLE);
			txt_MsgReadyBy.setVisibility(View.VISIBLE);
			imagestatus.setVisibility(View.VISIBLE);
			txt_Status.setText("Read");
			txt_Status.setTextColor(Color.parseColor("#2196f3"));
			txt_MsgReadyTime.setText("Accepted BY :- "
					+ listMainReciEmpName.get(position));
			txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
			txt_MsgReadyBy.setText(listMainReciDate.get(position));
			txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
			imagestatus.setBackgroundResource(R.drawable.message_got_read_receipt_from_target);
		}
		// A matches W except for the ic_invite_friend_on icon.
		if (StatusImage.equalsIgnoreCase("A")) {
			txt_MsgReadyTime.setVisibility(View.VISIBLE);
			txt_Status.setVisibility(View.VISIBLE);
			txt_MsgReadyBy.setVisibility(View.VISIBLE);
			imagestatus.setVisibility(View.VISIBLE);
			txt_Status.setText("Read");
			txt_Status.setTextColor(Color.parseColor("#2196f3"));
			txt_MsgReadyTime.setText("Accepted BY :- "
					+ listMainReciEmpName.get(position));
			txt_MsgReadyTime.setTextColor(Color.parseColor("#2196f3"));
			txt_MsgReadyBy.setText(listMainReciDate.get(position));
			txt_MsgReadyBy.setTextColor(Color.parseColor("#2196f3"));
			imagestatus.setBackgroundResource(R.drawable.ic_invite_friend_on);
		}
		// X matches A except that the label and both receiver lines are drawn in #D50000.
		if (StatusImage.equalsIgnoreCase("X")) {
			txt_MsgReadyTime.setVisibility(View.VISIBLE);
			txt_Status.setVisibility(View.VISIBLE);
			txt_MsgReadyBy.setVisibility(View.VISIBLE);
			imagestatus.setVisibility(View.VISIBLE);
			txt_Status.setText("Read");
			txt_Status.setTextColor(Color.parseColor("#D50000"));
			txt_MsgReadyTime.setText("Accepted BY :- "
					+ listMainReciEmpName.get(position));
			txt_MsgReadyTime.setTextColor(Color.parseColor("#D50000"));
			txt_MsgReadyBy.setText(listMainReciDate.get(position));
			txt_MsgReadyBy.setTextColor(Color.parseColor("#D50000"));
			imagestatus.setBackgroundResource(R.drawable.ic_invite_friend_on);
		}

		return row;
	}

	/**
	 * Empties all nine lists, so getCount returns 0; because the lists are shared, the caller's
	 * lists are emptied as well.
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
		listDocNo.clear();
	}
}
