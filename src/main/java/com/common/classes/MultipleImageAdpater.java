/*
 * Decodes each item's Base64 text to bytes and then to a bitmap, which is set on the cell's image
 * view; cells handed back by the list are reused instead of being inflated again.
 */
package com.common.classes;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talriza.maintainanceapp.R;

import java.util.List;

/** Grid adapter: each cell shows one decoded Base64 image. */
public class MultipleImageAdpater extends ArrayAdapter<MultipleImageArray> {
	private final int mLayoutId;

	public MultipleImageAdpater(Context context, int layoutId, List<MultipleImageArray> images) {
		super(context, layoutId, images);
		mLayoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout passed to the constructor must hold an ImageView with id image, which every
		// cell fills.
		View cell = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false);
		byte[] bytes = Base64.decode(getItem(position).getImages(), Base64.DEFAULT);
		((ImageView) cell.findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
		return cell;
	}
}
