/*
 * Binds chat messages to list rows. It picks one of two row layouts from each message's side flag
 * and reports the same choice as the view type, so the list recycles left rows only into left rows
 * and right rows only into right rows. Each row shows the time, sender and company, then either
 * the message text or a picture button. A picture comes from ImageUtil when it is an address, or
 * from setBase64 when it is inline data. The avatar button takes the same two routes and falls
 * back to the icon drawable.
 */
package com.sollefen.ylf.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sollefen.ylf.activity.R;
import com.sollefen.ylf.activity.entity.ChatMsgEntity;
import com.sollefen.ylf.activity.utils.ImageUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.util.List;

/**
 * 平台互动消息列表：别人的消息在左，自己的在右
 */
public class ChatMsgViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<ChatMsgEntity> list;

	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> list) {
		this.context = context;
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
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 and 1), or the list
		// could hand a left-layout view to a right-side row.
		return 2;
	}

	// 0 别人的消息，1 自己的消息
	@Override
	public int getItemViewType(int position) {
		// A true msgType (another user's message) gives type 0 and the left layout in getView;
		// false gives 1 and the right layout.
		return list.get(position).getMsgType() ? 0 : 1;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = list.get(index);
		GridHolder holder;
		if (convertView == null) {
			// The layout is chosen only when inflating. A recycled convertView can be reused as is
			// because getItemViewType already grouped rows by the same flag.
			convertView = mInflater.inflate(entity.getMsgType() ? R.layout.interaction_style_left : R.layout.interaction_style_right, null);
			holder = new GridHolder();
			holder.sendtime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			holder.username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.khmc = (TextView) convertView.findViewById(R.id.tv_khmc);
			holder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.userhead = (Button) convertView.findViewById(R.id.iv_userhead);
			holder.image = (Button) convertView.findViewById(R.id.large_image);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		holder.sendtime.setText(entity.getDate());
		holder.username.setText(entity.getName());
		holder.khmc.setText(entity.getKhmc());
		// 内容 0 文字  1 图片地址  2 图片 Base64
		if ("0".equals(entity.getIsnotimg())) {
			// Both visibilities are set on every bind, since a recycled row may last have shown
			// the other kind of content.
			holder.content.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.GONE);
			holder.content.setText(entity.getText());
		} else {
			holder.content.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			if ("1".equals(entity.getIsnotimg())) {
				ImageUtil.initImage(context, holder.image, R.drawable.icon, entity.getText());
			} else {
				// Any value other than "0" or "1", null included, takes this Base64 route.
				setBase64(holder.image, entity.getText());
			}
		}
		// 头像类型 0 地址  1 Base64
		if ("0".equals(entity.getHeadtype()) && StringUtils.isNotEmpty(entity.getTouxiang())) {
			// An address avatar is loaded only when the address is not blank; a blank one of type
			// "0" drops to the default icon below.
			ImageUtil.initImage(context, holder.userhead, R.drawable.icon, entity.getTouxiang());
		} else if ("1".equals(entity.getHeadtype())) {
			setBase64(holder.userhead, entity.getTouxiang());
		} else {
			// Covers unknown head types too, and resets the background so a recycled row does not
			// keep the previous sender's avatar.
			holder.userhead.setBackgroundResource(R.drawable.icon);
		}
		return convertView;
	}

	/**
	 * Shows a Base64 picture as the view's background, or the default icon when it does not decode.
	 */
	private void setBase64(Button view, String base64) {
		Bitmap bitmap = null;
		try {
			// Malformed Base64 and null input both throw here; the catch leaves bitmap null, so
			// the icon is shown.
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			// decodeByteArray returns null instead of throwing when the bytes are not an image,
			// which the null check below handles.
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
		}
		if (bitmap == null) {
			view.setBackgroundResource(R.drawable.icon);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private class GridHolder {
		TextView sendtime, username, khmc, content;
		Button userhead, image;
	}
}
