/*
 * Feeds a list of BusinessInfo rows to a list view, inflating the onepage_business_sys_style
 * layout only for new rows and keeping its four child views in a holder stored as the view's tag.
 * Each getView call then just rebinds the texts and the star rating for that position. The adapter
 * keeps the caller's list itself, not a copy, so changes to it show once the list view redraws.
 */
package com.sollefen.ylf.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sollefen.ylf.activity.R;
import com.sollefen.ylf.activity.entity.BusinessInfo;

import java.util.List;

/**
 * 商家列表：序号、名称、主营（或时间）、星级
 */
public class BusinessAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<BusinessInfo> list;

	public BusinessAdapter(Context context, List<BusinessInfo> list) {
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
			convertView = mInflater.inflate(R.layout.onepage_business_sys_style, null);
			holder = new GridHolder();
			holder.xlh = (TextView) convertView.findViewById(R.id.xlh);
			holder.name = (TextView) convertView.findViewById(R.id.xlclist_name_T);
			holder.jx = (TextView) convertView.findViewById(R.id.xlclist_jx_T);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			// The holder rides on the view's tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		BusinessInfo info = list.get(index);
		if (info != null) {
			holder.xlh.setText(info.getId());
			holder.name.setText(info.getName());
			holder.jx.setText(info.getJx());
			// 星级为商家等级，不是数字（如通话记录里的主营）时不显示星
			float xingji = 0;
			try {
				// A non-numeric or null star value throws, is caught, and leaves the rating at 0:
				// "3.5" shows three and a half stars, while text such as a business line shows
				// none.
				xingji = Float.parseFloat(info.getXingji());
			} catch (Exception e) {
			}
			// The rating is set on every bind, even after a failed parse, so a recycled row never
			// keeps the previous item's stars.
			holder.ratingBar.setRating(xingji);
		}
		return convertView;
	}

	private class GridHolder {
		TextView xlh, name, jx;
		RatingBar ratingBar;
	}
}
