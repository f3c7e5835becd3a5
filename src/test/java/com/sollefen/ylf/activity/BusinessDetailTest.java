/*
 * Drives the business detail screen from the first tab's keyword search. It checks the favourite,
 * like, call and browse actions against the local database and against the saveCustomerAction
 * requests the test server receives. Every test starts from the two-row result list that
 * searchTyres leaves in results, and detail opens a row and waits until its browse count is shown.
 * Other tests reach the same detail screen, or the repair and logistics screens, from the call
 * history, the favourite list and the liked list. Those lists are seeded directly through
 * DateBaseUtils.insertZanSou.
 */
package com.sollefen.ylf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollefen.ylf.activity.entity.UserActionInfo;
import com.sollefen.ylf.activity.utils.DateBaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Jobs 4, 6 and 11: the business detail, the call history and the favourite and liked lists. */
public class BusinessDetailTest extends AppTest {

	/**
	 * Result list shared by the tests, built anew before each one by searchTyres.
	 */
	private OnePageBusinessActivity results;

	/** The keyword search of the first tab lists 鑫达汽配城 (1001) and 顺安轮胎行 (1003). */
	@Before
	public void searchTyres() {
		OnePageActivity onePage = firstTab();
		((EditText) onePage.findViewById(R.id.onepage_search_gjz)).setText("轮胎");
		onePage.findViewById(R.id.onepage_search_but).performClick();
		results = follow(onePage, OnePageBusinessActivity.class);
	}

	/**
	 * Opens the row at position and blocks until the browse label holds more than its two
	 * characters 浏览, so the count for the business is on screen before any assertion reads it.
	 */
	private OnePageBusinessSysActivity detail(int position) {
		clickItem((ListView) results.findViewById(R.id.xiulichang_listview), position);
		OnePageBusinessSysActivity detail = follow(results, OnePageBusinessSysActivity.class);
		waitFor(() -> text(detail, R.id.liulan).startsWith("浏览") && text(detail, R.id.liulan).length() > 2);
		return detail;
	}

	/**
	 * Every saveCustomerAction request the test server has received so far, each as its parameter
	 * map; it is called again inside waitFor, so each call reflects new arrivals.
	 */
	private List<Map<String, String>> actions() {
		return server.received("saveCustomerAction");
	}

	@Test
	public void favouriteLikeCallAndBrowseAreRecordedAndCounted() {
		OnePageBusinessSysActivity detail = detail(0);
		assertEquals("鑫达汽配城", text(detail, R.id.bussiness_name));
		// The first visit counts one browse; the second visit near the end shows 浏览2.
		assertEquals("浏览1", text(detail, R.id.liulan));
		// the server's 8 x 8 picture, not the 32 x 16 one in the local database
		waitFor(() -> detail.findViewById(R.id.bussiness_sys_pic).getBackground() instanceof BitmapDrawable);
		// Only once the background is a bitmap can its width tell the server picture (8 wide) from
		// the stored one (32 wide).
		assertEquals(8, ((BitmapDrawable) detail.findViewById(R.id.bussiness_sys_pic).getBackground()).getBitmap().getWidth());

		TextView soucang = (TextView) detail.findViewById(R.id.soucang);
		// The label toggles on each click and the local favourite count for 1001 follows it, first
		// 1 and then 0.
		soucang.performClick();
		assertEquals("已收藏", soucang.getText().toString());
		assertEquals(1, new DateBaseUtils(app).selectCountBusiness("1001"));
		soucang.performClick();
		assertEquals("未收藏", soucang.getText().toString());
		assertEquals(0, new DateBaseUtils(app).selectCountBusiness("1001"));
		detail.findViewById(R.id.zan).performClick();
		assertEquals("赞1", text(detail, R.id.zan));

		ListView mobiles = (ListView) detail.findViewById(R.id.bussiness_sj_list);
		// The call is placed from the second mobile row, so the number checked is the one bound to
		// that row.
		View second = row(mobiles, 1);
		second.findViewById(R.id.phone_style_btn).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13812345678", call.getDataString());
		assertEquals("联系 1", text(detail, R.id.lianxi));
		// The last stored action of usertype 3 is the call; if there is none, record stays null
		// and the next line throws.
		UserActionInfo record = null;
		for (UserActionInfo a : new DateBaseUtils(app).selectUserAction()) {
			if (a.getUsertype().equals("3")) {
				record = a;
			}
		}
		assertEquals("13812345678", record.getPhonenumber());
		assertEquals("鑫达汽配城", record.getBusiness_mini());
		assertEquals("1", record.getBussinesstype());

		// Waits for all five requests, because they may still be in flight when the clicks return.
		waitFor(() -> actions().size() == 5);
		// favourite, like, call, browse, un-favourite, each sent from its own thread
		String[] types = new String[5];
		// Slot i_acttype minus one holds that request's phone number, so arrival order does not
		// matter; type 3 lands in index 2 and is the only slot that is not empty.
		for (Map<String, String> a : actions()) {
			types[Integer.parseInt(a.get("i_acttype")) - 1] = a.get("i_phonenumber");
		}
		assertEquals("[, , 13812345678, , ]", java.util.Arrays.toString(types));

		// Reopening the same row reads the counts back: like and call stay at 1, browsing rises to
		// 2, and the favourite removed earlier stays off.
		OnePageBusinessSysActivity again = detail(0);
		assertEquals("赞 1", text(again, R.id.zan));
		assertEquals("联系 1", text(again, R.id.lianxi));
		assertEquals("浏览2", text(again, R.id.liulan));
		assertEquals("未收藏", text(again, R.id.soucang));
	}

	@Test
	public void countsReplyThatIsNotNumbersKeepsZeroCounts() throws Exception {
		// a business without a stored or served picture hides the picture area
		server.stop();
		clickItem((ListView) results.findViewById(R.id.xiulichang_listview), 1);
		OnePageBusinessSysActivity detail = follow(results, OnePageBusinessSysActivity.class);
		waitForToast("查询数据异常");
		assertEquals("联系 0", text(detail, R.id.lianxi));
		assertEquals("浏览1", text(detail, R.id.liulan));
		waitFor(() -> detail.findViewById(R.id.linearLayout_img).getVisibility() == View.GONE);
		// The clicked index 1 of 2 results gives (2/2) after the name in the title.
		assertEquals("顺安(2/2)", text(detail, R.id.top_title));
	}

	@Test
	public void leavingBeforeThePictureAnswersAndAGoneBusinessDoNotCrash() {
		// 顺安 has no picture on the server or stored, and back clears the detail's list
		clickItem((ListView) results.findViewById(R.id.xiulichang_listview), 1);
		// The start intent is taken here rather than followed, so that the detail can be built by
		// hand below.
		Intent open = shadowOf(results).getNextStartedActivity();
		// created only, so the picture fetch it started has not answered yet
		OnePageBusinessSysActivity detail = Robolectric.buildActivity(OnePageBusinessSysActivity.class, open).create().get();
		// Back is pressed while the picture request is still open; its later reply must still be
		// handled, and it leaves the picture area hidden.
		detail.findViewById(R.id.top_left).performClick();
		waitFor(() -> detail.findViewById(R.id.linearLayout_img).getVisibility() == View.GONE);

		// A call record for business 1099, an id the detail cannot show, so opening it from the
		// history ends on the 无数据 toast.
		new DateBaseUtils(app).insertZanSou("1099", "3", "0311-9", "1", "已关停商家", "配件");
		HistoryActivity history = tab(main.getTabHost(), "tab_tag_work", HistoryActivity.class);
		clickItem((ListView) history.findViewById(R.id.history_listview), 0);
		follow(history, OnePageBusinessSysActivity.class);
		assertEquals("无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callHistoryOpensTheDetailOfEachKind() throws Exception {
		// Three call records (action type 3) of business types 3, 2 and 1; the sleeps of more than
		// a second give each a distinct stored time, so the order by time is fixed and the newest
		// is row 0.
		DateBaseUtils db = new DateBaseUtils(app);
		db.insertZanSou("3001", "3", "0311-1", "3", "鑫运通物流", "零担");
		Thread.sleep(1100);
		db.insertZanSou("2001", "3", "0311-2", "2", "鸿运汽修厂", "维修");
		Thread.sleep(1100);
		db.insertZanSou("1002", "3", "0311-3", "1", "恒通汽车配件", "配件");
		// A type 2 action on the same business adds no history row, as the count of 3 shows.
		db.insertZanSou("1002", "2", "", "1", "", "");
		HistoryActivity history = tab(main.getTabHost(), "tab_tag_work", HistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.history_listview);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("恒通汽车配件", ((TextView) row(list, 0).findViewById(R.id.xlclist_name_T)).getText().toString());

		// Each row opens the screen for its business type: type 1 the business detail, 2 the
		// repair detail and 3 the logistics detail.
		clickItem(list, 0);
		assertEquals("1002", follow(history, OnePageBusinessSysActivity.class).getIntent().getStringExtra("businessid"));
		clickItem(list, 1);
		SettingQiXiu6Activity repair = follow(history, SettingQiXiu6Activity.class);
		assertEquals("2001", repair.getIntent().getStringExtra("qixiu5_id"));
		assertEquals("鸿运汽修厂", text(repair, R.id.bussiness_name));
		clickItem(list, 2);
		SettingWuLiu5Activity logistics = follow(history, SettingWuLiu5Activity.class);
		// Row index 2 of 3 rows passes (3/3) as the logistics title.
		assertEquals("(3/3)", logistics.getIntent().getStringExtra("wuliu4_title"));
		assertEquals("鑫运通物流", text(logistics, R.id.bussiness_name));
	}

	@Test
	public void favouriteAndLikedListsOpenTheirBusinesses() {
		// With nothing stored, the favourite list toasts 无数据 and its list never gets an adapter.
		SettingActivity settings = settingsTab();
		settings.findViewById(R.id.setting_b).performClick();
		SettingStoreActivity empty = follow(settings, SettingStoreActivity.class);
		assertEquals("无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ((ListView) empty.findViewById(R.id.setting_zan_listview)).getAdapter());
		DateBaseUtils db = new DateBaseUtils(app);
		// One action of type 1 and two of type 2: the favourite list shows only the first, the
		// liked list the other two.
		db.insertZanSou("1004", "1", "", "1", "", "");
		db.insertZanSou("1001", "2", "", "1", "", "");
		db.insertZanSou("1002", "2", "", "1", "", "");
		settings.findViewById(R.id.setting_b).performClick();
		SettingStoreActivity store = follow(settings, SettingStoreActivity.class);
		ListView stored = (ListView) store.findViewById(R.id.setting_zan_listview);
		assertEquals(1, stored.getAdapter().getCount());
		assertEquals("广源汽车电器", ((TextView) row(stored, 0).findViewById(R.id.xlclist_name_T)).getText().toString());
		clickItem(stored, 0);
		assertEquals("1004", follow(store, OnePageBusinessSysActivity.class).getIntent().getStringExtra("businessid"));

		settings.findViewById(R.id.setting_e).performClick();
		SettingZanActivity zan = follow(settings, SettingZanActivity.class);
		ListView liked = (ListView) zan.findViewById(R.id.setting_zan_listview);
		assertEquals(2, liked.getAdapter().getCount());
		// Liked row 1, the second of two, passes (2/2) and business type 5 on to the next screen.
		clickItem(liked, 1);
		Intent next = shadowOf(zan).getNextStartedActivity();
		assertEquals("(2/2)", next.getStringExtra("title"));
		assertEquals("5", next.getStringExtra("businesstype"));
	}
}
