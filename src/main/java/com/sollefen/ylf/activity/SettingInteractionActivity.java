/*
 * Runs a chat screen with the platform. On start it fetches the whole conversation once behind a
 * loading dialog, then polls for newer messages every 30 seconds, and sends typed text or a camera
 * or gallery picture as Base64 JPEG. Every network call runs on a new worker thread that tries up
 * to twice while the reply is empty, then posts the reply to handler with what 1 (full load), 0
 * (poll) or 2 (send). The list shown is the shared static StaticPool.interactionInfo. A send keeps
 * its content in the fields contString and typeimg, which the worker and the handler read later.
 * The close button, the back key and onDestroy each remove runnable to end polling.
 */
package com.sollefen.ylf.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollefen.ylf.activity.adapter.ChatMsgViewAdapter;
import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.entity.ChatMsgEntity;
import com.sollefen.ylf.activity.entity.UserInfo;
import com.sollefen.ylf.activity.tool.StaticPool;
import com.sollefen.ylf.activity.utils.CommonFuc;
import com.sollefen.ylf.activity.utils.DateBaseUtils;
import com.sollefen.ylf.activity.utils.NetUtil;
import com.sollefen.ylf.activity.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SettingInteractionActivity extends BaseActivity implements
		OnClickListener {

	private ListView mListView = null;// 聊天内容listview
	private ImageButton add_but = null;// 显示图片按钮
	private RelativeLayout layout = null;// 选择图片布局
	private ImageButton del_but = null;// 隐藏图片按钮
	private TextView paizhao_btn = null;// 拍照
	private TextView bendi_btn = null;// 本地照片

	/**
	 * This value is passed to addChat as it is, but the locally echoed entity records an image as
	 * "2".
	 */
	private String typeimg = "0";//0为文字，1为图片
	private UserInfo userinfo = null;//用户信息表
	/**
	 * After any load this points at StaticPool.interactionInfo itself, so adding to it in the send
	 * branch grows the shared pool list.
	 */
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	private ChatMsgViewAdapter mAdapter;
	private EditText mEditTextContent;
	private Button mBtnSend;//发送按钮
	private Dialog mLoadingDialog;
	/**
	 * Holds either the typed text or the Base64 JPEG of the last send. The worker sends it and the
	 * what-2 success branch echoes it, so it must stay unchanged until that reply arrives.
	 */
	private String contString;//内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_interaction);
		iniForm();
		initData("1");
		// This is called after initData, so the first poll comes 30 s after the full load started,
		// not at once.
		startAutoRefresh();
	}

	/** 每30秒获取一次后台数据*/
	private void startAutoRefresh() {
		new Thread() {
			public void run() {
				super.run();
				// postDelayed queues runnable on handler's own thread, the one that built the
				// activity, so the worker thread ends at once and every poll runs from there.
				handler.postDelayed(runnable, 30000);
			}
		}.start();
		
	}
	
	private void iniForm() {
		getTopBar();// 调用获取最上面条函数（即每个页面都显示的导航栏）
		mTitle_Tv.setText("平台互动");
		mLeft_Btn.setVisibility(View.VISIBLE);// 关闭按钮显示并设置点击事件
		mLeft_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Removing the callbacks before finish breaks the self-reposting loop; without it,
				// polls would go on after the screen closes.
				handler.removeCallbacks(runnable);
				finish();
			}
		});
		//用户信息表（当前注册为该手机子）
		String imsi = CommonFuc.getSimImsi(this);
		// userinfo supplies the name, avatar and khmc shown on messages this screen echoes after a
		// successful send.
		userinfo = new DateBaseUtils(this).selectUser(imsi, "0");
		
		mListView = (ListView) findViewById(R.id.setting_interaction_view);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);

		layout = (RelativeLayout) findViewById(R.id.img_but);
		add_but = (ImageButton) findViewById(R.id.imageButton1);
		add_but.setOnClickListener(this);
		del_but = (ImageButton) findViewById(R.id.imageButton2);
		del_but.setOnClickListener(this);
		
		paizhao_btn = (TextView) findViewById(R.id.setting_interaction_paizhao);
		paizhao_btn.setOnClickListener(this);
		bendi_btn = (TextView) findViewById(R.id.setting_interaction_bendi);
		bendi_btn.setOnClickListener(this);
	}
	/** 字符串 1为页面显示等待提示条  0为不显示*/
	private void initData(String tishi) {
		final String imsi = CommonFuc.getSimImsi(this);
		if (NetUtil.isNetworkConnected(this)) {// 如果网络连接可用
			// The pool is cleared only when online. The offline branch below shows whatever the
			// pool still holds from earlier, which may be empty.
			StaticPool.interactionInfo.clear();
			// Only "1" shows the dialog. The handler dismisses it on any message, including a poll
			// reply.
			if (tishi.equals("1")) {
				mLoadingDialog = CommonFuc.createLoadingDialog(this);
				mLoadingDialog.show();
			}
			new Thread() {// 开启线程执行
				public void run() {
					super.run();
					String resultStr = "";
					int num = 0;
					// Gives at most two calls and stops at the first non-empty reply. For example,
					// replies of "" and then "1" make two calls and post "1".
					while (StringUtils.isEmpty(resultStr) && num < 2) {
						resultStr = UserControl.getChats("getchats", imsi);
						num++;
					}
					Bundle bd3 = new Bundle();
					bd3.putString("result", resultStr);
					Message msg = new Message();
					msg.setData(bd3);
					msg.what = 1;
					handler.sendMessage(msg);
				};
			}.start();
		} else {// 网络不可用时，调用本地数据
			mDataArrays = StaticPool.interactionInfo;
			mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
			mListView.setAdapter(mAdapter);
			mListView.setSelection(mDataArrays.size() - 1);
			Toast.makeText(this, "网络连接不存在，请检查网络", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reposts itself on handler every 30000 ms until removeCallbacks (close, back or destroy);
	 * each run starts its own worker thread.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			newinitData();
			// The repost happens even when newinitData skips its fetch because the network is
			// down, so polling resumes by itself once the connection returns.
			handler.postDelayed(this, 30000);
		}
	};

	private void newinitData() {
		final String imsi = CommonFuc.getSimImsi(this);
		if (NetUtil.isNetworkConnected(this)) {// 如果网络连接可用
			new Thread() {// 开启线程执行
				public void run() {
					super.run();
					String resultStr = "";
					int num = 0;
					while (StringUtils.isEmpty(resultStr) && num < 2) {
						// The request carries StaticPool.interactionId along with the IMSI.
						resultStr = UserControl.getMoreChats(imsi, StaticPool.interactionId);
						num++;
					}
					Bundle bd3 = new Bundle();
					bd3.putString("result", resultStr);
					Message msg = new Message();
					msg.setData(bd3);
					msg.what = 0;
					handler.sendMessage(msg);
				};
			}.start();
		}
	}

	/**
	 * Created in a field initializer, so it belongs to the thread that builds the activity.
	 * handleMessage therefore runs there and may update views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any reply ends the dialog, whichever request it answers.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// An exception in any branch is caught and dropped, so that update leaves the screen
			// as it was.
			try {
				if (msg.what == 0) {// 查询更新
					String result = msg.getData().getString("result");
					// Spaces are stripped before comparing, so " 1 " matches "1".
					result = result.replaceAll(" ", "");
					// Only a reply of "1" rebinds the list. Any other poll reply leaves it
					// untouched.
					if (result.equals("1")) {
						if (StaticPool.interactionInfo.size() > 0) {
							mDataArrays = StaticPool.interactionInfo;
							mAdapter = new ChatMsgViewAdapter(
									SettingInteractionActivity.this, mDataArrays);
							mListView.setAdapter(mAdapter);
							mListView.setSelection(mDataArrays.size() - 1);
						}
					}
				}
				if (msg.what == 1) {// 查询
					String result = msg.getData().getString("result");
					result = result.replaceAll(" ", "");
					// Both outcomes rebind the list to the pool; "-1" only adds the failure toast.
					if (result.equals("-1")) {
						mDataArrays = StaticPool.interactionInfo;
						mAdapter = new ChatMsgViewAdapter(
								SettingInteractionActivity.this, mDataArrays);
						mListView.setAdapter(mAdapter);
						mListView.setSelection(mDataArrays.size() - 1);

						Toast.makeText(SettingInteractionActivity.this, "查询失败！",
								Toast.LENGTH_SHORT).show();
					} else {
						mDataArrays = StaticPool.interactionInfo;
						mAdapter = new ChatMsgViewAdapter(
								SettingInteractionActivity.this, mDataArrays);
						mListView.setAdapter(mAdapter);
						mListView.setSelection(mDataArrays.size() - 1);

					}
				}
				if (msg.what == 2) {// 添加
					String result = msg.getData().getString("result");
					result = result.replaceAll(" ", "");

					// "-2" and "-1" each show a toast. Any other reply counts as success, and the
					// message is echoed locally without a refetch.
					if (result.equals("-2")) {
						Toast.makeText(SettingInteractionActivity.this,
								"您已被禁止发送消息！", Toast.LENGTH_SHORT).show();
					} else if (result.equals("-1")) {
						Toast.makeText(SettingInteractionActivity.this, "发送失败！",
								Toast.LENGTH_SHORT).show();
					} else {
						ChatMsgEntity entity = new ChatMsgEntity();
						entity.setDate(getDate());
						entity.setName(userinfo.getYhmc());
						entity.setMsgType(false);
						entity.setText(contString);
						entity.setTouxiang(userinfo.getImg());
						entity.setKhmc(userinfo.getKhmc());
						// Text keeps "0"; an image sent as "1" is stored here as "2".
						if (typeimg.equals("0")) {
							entity.setIsnotimg(typeimg);
						} else {
							entity.setIsnotimg("2");// 内容 0 文字   1 拍照  2 图片 
						}
						entity.setHeadtype("1");// 头像类型 0 为系统  1为自定义
						
						// The adapter was built on this same list, so notifyDataSetChanged is
						// enough to show the new row.
						mDataArrays.add(entity);
						mAdapter.notifyDataSetChanged();

						mEditTextContent.setText("");

						mListView.setSelection(mListView.getCount() - 1);
					}
				}
			} catch (Exception e) {
			}
		};
	};

	/** 发送消息*/
	private void send() {
		contString = "";
		contString = mEditTextContent.getText().toString();
		// Only text goes through here. The input is not trimmed, so a message of spaces passes.
		if (contString.length() > 0) {
			// This must be reset because a picture send leaves typeimg at "1".
			typeimg = "0";
			insertData();
		} else {
			Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show();
		}
	}

	private void insertData() {
		final String imsi = CommonFuc.getSimImsi(this);
		if (NetUtil.isNetworkConnected(this)) {// 如果网络连接可用
			new Thread() {// 开启线程执行
				public void run() {
					super.run();
					String resultStr = "";
					int num = 0;
					while (StringUtils.isEmpty(resultStr) && num < 2) {
						// contString and typeimg are read when this runs on the worker, not when
						// insertData is called.
						resultStr = UserControl.addChat(contString, typeimg,
								imsi);
						num++;
					}
					Bundle bd3 = new Bundle();
					bd3.putString("result", resultStr);
					Message msg = new Message();
					msg.setData(bd3);
					msg.what = 2;
					handler.sendMessage(msg);
				};
			}.start();
		} else {// 网络不可用时提示
			Toast.makeText(this, "网络连接不存在，请检查网络", Toast.LENGTH_LONG).show();
		}
	}

	/** 获得当前时间*/
	private String getDate() {
		// The parts are not zero-padded. For example, 9:07:03 on day 5 of month 3 gives "...-3-5
		// 9:7:3". MONTH is zero-based, hence the +1.
		Calendar c = Calendar.getInstance();

		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));
		String second = String.valueOf(c.get(Calendar.SECOND));

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":"
				+ mins + ":" + second);

		return sbBuffer.toString();
	}

	@Override
	protected void onDestroy() {
		// A rotation or the system ends the screen without back or close: polling stops here too.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops polling, as the close button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handler.removeCallbacks(runnable);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btn_send://发送
				send();
				break;
			case R.id.imageButton1://增加
				layout.setVisibility(View.VISIBLE);
				del_but.setVisibility(View.VISIBLE);
				add_but.setVisibility(View.GONE);
				break;
			case R.id.imageButton2://收缩
				layout.setVisibility(View.GONE);
				del_but.setVisibility(View.GONE);
				add_but.setVisibility(View.VISIBLE);
				break;
			case R.id.setting_interaction_paizhao://拍照
				cameraMethod();
				break;
			case R.id.setting_interaction_bendi://本地照片
				// Request code 2 marks the gallery pick; onActivityResult tells it apart from the
				// camera's 1.
				Intent intent = new Intent();
				/** 开启Pictures画面Type设定为image */
				intent.setType("image/*");
				/** 使用Intent.ACTION_GET_CONTENT这个Action */
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/** 取得相片后返回本画面 */
				startActivityForResult(intent, 2);
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 相机拍照
	 */
	private void cameraMethod() {
		Intent cameraIntent = new Intent();
		if (CommonFuc.isHasSdcard()) {// 有SD卡
			// The camera writes to this fixed file on external storage, and each capture
			// overwrites it. onActivityResult decodes the same path.
			String fileName = "image.jpg";
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			Uri imageUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), fileName));
			// 指定照片保存路径（SD卡），image.jpg为一个临时文件，每次拍照后这个图片都会被替换
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent, 1);
		} else {
			Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
		}

	}

	// 此方法用于在拍照之后进行图像的处理用并将处理后的图像输出
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or gallery result sends nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {// 拍照返回
				if (CommonFuc.isHasSdcard()) {// 有SD卡
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// inSampleSize 2 decodes at half of each side, and zoomBitmap halves again.
					// For example, a 4000x3000 photo becomes 2000x1500, then 1000x750, or 750x1000
					// when EXIF says 90 degrees.
					opts.inSampleSize = 2;
					Bitmap bitmap = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory() + "/image.jpg",
							opts);
					int degree = readPictureDegree(Environment
							.getExternalStorageDirectory() + "/image.jpg");
					Bitmap newBitmap = zoomBitmap(degree, bitmap,
							bitmap.getWidth() / 2, bitmap.getHeight() / 2);
					bitmap.recycle();// 释放原始图片
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					// JPEG quality 100. Base64.DEFAULT wraps the encoded text into lines.
					newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

					contString = "";
					contString = Base64.encodeToString(os.toByteArray(),
							Base64.DEFAULT);
					typeimg = "1";
					insertData();
				}
			} else if (requestCode == 2) {// 本地照片返回
				// The gallery image is decoded at full size and then scaled to a quarter of each
				// side. For example, 4000x3000 becomes 1000x750.
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					// 获取图片
					Bitmap bitmap = BitmapFactory.decodeStream(cr
							.openInputStream(uri));
					// The gallery keeps each picture's rotation in its orientation column.
					Cursor c = cr.query(uri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
					// With no cursor or no row, the rotation falls back to 0.
					int degree = c != null && c.moveToFirst() ? c.getInt(0) : 0;
					if (c != null) {
						c.close();
					}
					Bitmap newBitmap = zoomBitmap(degree, bitmap,
							bitmap.getWidth() / 4, bitmap.getHeight() / 4);
					bitmap.recycle();// 释放原始图片
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

					contString = "";
					contString = Base64.encodeToString(os.toByteArray(),
							Base64.DEFAULT);
					typeimg = "1";
					insertData();
				} catch (FileNotFoundException e) {
				}
			}
		}
		// super is called for every request and result code, after the handling above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 旋转并缩放图片
	 * 
	 * @param degrees
	 *            旋转角度
	 * @param bitmap
	 *            源图
	 * @param width
	 *            目标宽度
	 * @param height
	 *            目标高度
	 * @return 处理后的图片
	 */
	public static Bitmap zoomBitmap(int degrees, Bitmap bitmap, int width,
			int height) {
		// The scale factors are measured against the source size, and the rotation is applied
		// before scaling. With w=2000, h=1500, width 1000, height 750 and 90 degrees, the result
		// is 750x1000.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = (float) width / w;
		float scaleHeight = (float) height / h;
		matrix.postRotate(degrees);
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return newbmp;
	}

	/**
	 * 得到图片角度
	 * 
	 * @param path
	 *            图片路径
	 * @return 旋转角度
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation to 0, 90, 180 or 270. Mirrored or unknown values, and files
		// that cannot be read, give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return degree;
	}

}
