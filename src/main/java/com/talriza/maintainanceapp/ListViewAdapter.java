/*
 * Adapter for a searchable list of EditMasterGetSet items that shows the machine code, entry date
 * and remark of each row. It keeps two lists. memoList is the caller's own list and is what the
 * rows display; allMemos is a copy taken at construction that filter uses as its source. filter
 * rewrites memoList in place, so the caller's list changes too, and then tells the view to redraw.
 */
package com.talriza.maintainanceapp;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {
    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    private List<EditMasterGetSet> memoList = null;
    /**
     * Snapshot taken at construction; changes made to the caller's list outside filter do not
     * reach it.
     */
    private ArrayList<EditMasterGetSet> allMemos;
 
    public ListViewAdapter(Context context,List<EditMasterGetSet> memoList) {
        mContext = context;
        this.memoList = memoList;
        inflater = LayoutInflater.from(mContext);
        this.allMemos = new ArrayList<EditMasterGetSet>();
        // The copy holds the same item objects, so only list membership is independent.
        this.allMemos.addAll(memoList);
    }
 
    /**
     * Holds a row's TextViews and is stored as the view's tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView machineCode;
        TextView entryDate;
        TextView remark;
    }
 
    @Override
    public int getCount() {
        return memoList.size();
    }
 
    @Override
    public EditMasterGetSet getItem(int position) {
        return memoList.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means no recycled row is available, so one is inflated; otherwise the holder
        // comes back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row, null);
            // Locate the TextViews in row.xml
            holder.machineCode = (TextView) view.findViewById(R.id.tvtitle);
            // The entry-date text goes into the view with id txt_Entryby.
            holder.entryDate = (TextView) view.findViewById(R.id.txt_Entryby);
            holder.remark = (TextView) view.findViewById(R.id.tvremark);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set the results into TextViews
        holder.machineCode.setText(memoList.get(position).getMachineCode());
        holder.entryDate.setText(memoList.get(position).getEntryDate());
        holder.remark.setText(memoList.get(position).getRemark());

        Log.d("Debug Response", memoList.get(position).getMachineCode());

        return view;
    }
 
    // Filter Class
    public void filter(String charText) {
        // Matching is a case-insensitive substring test on the machine code only, using the
        // default locale; "pu" matches "PUMP-2".
        charText = charText.toLowerCase(Locale.getDefault());
        memoList.clear();
        // A query of length zero restores every item from the snapshot.
        if (charText.length() == 0) {
            memoList.addAll(allMemos);
        } 
        else {
            for (EditMasterGetSet memo : allMemos) {
                if (memo.getMachineCode().toLowerCase(Locale.getDefault()).contains(charText)) {
                    memoList.add(memo);
                }
            }
        }
        // Needed so the list redraws with the new contents of memoList.
        notifyDataSetChanged();
    }
}
