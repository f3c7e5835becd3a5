/*
 * Binds brand or category rows, each a name and a merchant count, from a list of PinPaiTypeInfo to
 * the onepage_pinpaitype_style layout. Row views are recycled through a holder in each view's tag,
 * so only the two texts are rebound per call.
 */
package com.sollefen.ylf.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollefen.ylf.activity.R;
import com.sollefen.ylf.activity.entity.PinPaiTypeInfo;

import java.util.List;

/**
 * 品牌或类别列表：名称和商家数
 */
public class PinPaiTypeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<PinPaiTypeInfo> list;

	public PinPaiTypeAdapter(Context context, List<PinPaiTypeInfo> list) {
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
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			// Inflated only when the list has no view to recycle.
			convertView = mInflater.inflate(R.layout.onepage_pinpaitype_style, null);
			holder = new GridHolder();
			holder.name = (TextView) convertView.findViewById(R.id.pinpailist_about_T);
			holder.num = (TextView) convertView.findViewById(R.id.pinpailist_num);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		PinPaiTypeInfo info = list.get(index);
		if (info != null) {
			holder.name.setText(info.getName());
			// num is text, e.g. "12", shown as given rather than formatted as a count.
			holder.num.setText(info.getNum());
		}
		return convertView;
	}

	private class GridHolder {
		TextView name, num;
	}
}
