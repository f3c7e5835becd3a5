/*
 * Binds rank, nickname and score rows from a list of FYBInfo to the fyb_style layout. Row views
 * are recycled through a holder kept in each view's tag, so getView only rebinds the three texts.
 * The adapter reads the caller's list directly, so changes to it show once the list view redraws.
 */
package com.sollefen.ylf.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollefen.ylf.activity.R;
import com.sollefen.ylf.activity.entity.FYBInfo;

import java.util.List;

/**
 * 风云榜与积分列表：名次、昵称、积分
 */
public class FYBAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<FYBInfo> list;

	public FYBAdapter(Context context, List<FYBInfo> list) {
		this.list = list;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an item's id changes when items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			// Inflated only for a new row; recycled rows reuse it along with the holder.
			convertView = mInflater.inflate(R.layout.fyb_style, null);
			holder = new GridHolder();
			holder.mc = (TextView) convertView.findViewById(R.id.fyb_style_mc);
			holder.nc = (TextView) convertView.findViewById(R.id.fyb_style_nc);
			holder.jf = (TextView) convertView.findViewById(R.id.fyb_style_jf);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		FYBInfo info = list.get(index);
		if (info != null) {
			// All three values are strings and are shown verbatim, so a rank of "1" appears as 1
			// with no formatting.
			holder.mc.setText(info.getMc());
			holder.nc.setText(info.getNc());
			holder.jf.setText(info.getJf());
		}
		return convertView;
	}

	private class GridHolder {
		TextView mc, nc, jf;
	}
}
