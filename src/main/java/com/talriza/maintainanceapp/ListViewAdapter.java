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

/**
 * Adapter over EditMasterGetSet rows showing machine code, entry date and remark, with filtering
 * by machine code.
 */
public class ListViewAdapter extends BaseAdapter {
    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    private List<EditMasterGetSet> worldpopulationlist = null;
    private ArrayList<EditMasterGetSet> arraylist;
 
    public ListViewAdapter(Context context,List<EditMasterGetSet> worldpopulationlist) {
        mContext = context;
        // The caller's own list is kept, not a copy. filter() rewrites it in place, so the caller
        // sees the filtered contents.
        this.worldpopulationlist = worldpopulationlist;
        inflater = LayoutInflater.from(mContext);
        // The snapshot taken here is what filter() rebuilds from. Items added to the caller's list
        // later are not in it and vanish at the next filter.
        this.arraylist = new ArrayList<EditMasterGetSet>();
        this.arraylist.addAll(worldpopulationlist);
    }
 
    public class ViewHolder {
        TextView rank;
        TextView country;
        TextView population;
    }
 
    @Override
    public int getCount() {
        return worldpopulationlist.size();
    }
 
    @Override
    public EditMasterGetSet getItem(int position) {
        return worldpopulationlist.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only once per
        // inflated row.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row, null);
            // Locate the TextViews in row.xml
            holder.rank = (TextView) view.findViewById(R.id.tvtitle);
            holder.country = (TextView) view.findViewById(R.id.txt_Entryby);
            holder.population = (TextView) view.findViewById(R.id.tvremark);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set the results into TextViews
        holder.rank.setText(worldpopulationlist.get(position).getMachineCode());
        holder.country.setText(worldpopulationlist.get(position).getEntryDate());
        holder.population.setText(worldpopulationlist.get(position).getRemark());

        String test = worldpopulationlist.get(position).getMachineCode();
        Log.d("Debug Response", test);

        return view;
    }
 
    // Filter Class
    public void filter(String charText) {
        // Both sides are lowercased with the default locale, giving a case-insensitive substring
        // match, e.g. "ab" matches "CAB-01". An empty query restores every snapshot item in its
        // original order.
        charText = charText.toLowerCase(Locale.getDefault());
        worldpopulationlist.clear();
        if (charText.length() == 0) {
            worldpopulationlist.addAll(arraylist);
        } 
        else {
            for (EditMasterGetSet wp : arraylist) {
                if (wp.getMachineCode().toLowerCase(Locale.getDefault()).contains(charText)) {
                    worldpopulationlist.add(wp);
                }
            }
        }
        // The list redraws only after this notification.
        notifyDataSetChanged();
    }
}
