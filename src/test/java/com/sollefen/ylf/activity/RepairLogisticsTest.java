/*
 * Drives the repair-shop and logistics directories from the settings tab under Robolectric. Each
 * test first offers the newer database, downloads it and then browses level by level down to a
 * business detail page. The helper downloadAndOpen clicks a settings row, launches the dialog that
 * row started and confirms it. It then hands the dialog's result back to the settings activity,
 * because the download only begins once receiveResult runs. The detail steps check the local
 * database, the preferences and the requests the server received.
 */
package com.sollefen.ylf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollefen.ylf.activity.entity.OnePageInfo;
import com.sollefen.ylf.activity.entity.UserActionInfo;
import com.sollefen.ylf.activity.tool.PreferencesUtils;
import com.sollefen.ylf.activity.utils.DateBaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Jobs 17 and 18: the repair-shop and logistics directories with their newer data offered first. */
public class RepairLogisticsTest extends AppTest {
	/**
	 * Settings tab opened fresh for each test by openSettings; every download and directory walk
	 * starts from it.
	 */
	private SettingActivity settings;

	@Before
	public void openSettings() {
		start();
		settings = settingsTab();
		// Rows are clicked only after this background is set, so each test starts from the same
		// settled state of the settings tab.
		waitFor(() -> settings.findViewById(R.id.data_update).getBackground() != null);
	}

	/** The row offers the newer database; confirming downloads it and opens the directory. */
	private <T extends Activity> T downloadAndOpen(int row, int resultCode, String versionKey, Class<T> directory) {
		settings.findViewById(row).performClick();
		// The row click does not show the dialog in place; it starts RegDelog by intent, which is
		// taken here and launched by hand.
		Intent prompt = shadowOf(settings).getNextStartedActivity();
		RegDelog dialog = open(RegDelog.class, prompt);
		assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.updateNowBtn)).getText().toString());
		dialog.findViewById(R.id.updateNowBtn).performClick();
		// The dialog's result code tells settings which database was confirmed: 3 for repair shops
		// and 4 for logistics in the tests below.
		assertEquals(resultCode, shadowOf(dialog).getResultCode());
		// Robolectric does not pass results between activities by itself, so the result is
		// delivered to settings explicitly; this call is what starts the download.
		shadowOf(settings).receiveResult(prompt, resultCode, shadowOf(dialog).getResultIntent());
		waitForToast("数据更新完毕！！！");
		// After the download the version key holds the server's version, "2" for both directories
		// here.
		assertEquals("2", PreferencesUtils.getPreferences(app, versionKey));
		// follow builds the next activity the settings screen started, which is the directory
		// opened once the update completes.
		return follow(settings, directory);
	}

	/**
	 * Pair rows hold two buttons, so the button inside the row view at position is clicked instead
	 * of firing the list's item click.
	 */
	private static void clickButton(ListView list, int position, int button) {
		row(list, position).findViewById(button).performClick();
	}

	@Test
	public void repairShopsFourLevelsSearchAndDetail() {
		SettingQiXiuActivity top = downloadAndOpen(R.id.setting_k, 3, "DB_QIXIU_VERSION", SettingQiXiuActivity.class);
		ListView pairs = (ListView) top.findViewById(R.id.wuliu_listview);
		// The top list puts two entries in each row; the second row hides its second button, so it
		// holds only one entry.
		assertEquals(2, pairs.getAdapter().getCount());
		assertEquals(View.INVISIBLE, row(pairs, 1).findViewById(R.id.onepage_cartype_button2).getVisibility());

		((EditText) top.findViewById(R.id.wuliu_search_gjz)).setText("");
		top.findViewById(R.id.wuliu_search_btn).performClick();
		assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());
		((EditText) top.findViewById(R.id.wuliu_search_gjz)).setText("保养");
		top.findViewById(R.id.wuliu_search_btn).performClick();
		// A keyword search skips the intermediate levels and opens the shop list directly, with
		// two matches here.
		SettingQiXiu5Activity found = follow(top, SettingQiXiu5Activity.class);
		assertEquals(2, ((ListView) found.findViewById(R.id.xiulichang_listview)).getAdapter().getCount());

		// The browse path follows: two levels chosen by row buttons, then two by item clicks,
		// ending at the same shop list.
		clickButton(pairs, 0, R.id.onepage_cartype_button1);
		SettingQiXiu2Activity level2 = follow(top, SettingQiXiu2Activity.class);
		clickButton((ListView) level2.findViewById(R.id.onepage_cartype_listview), 0, R.id.onepage_cartype_button1);
		SettingQiXiu3Activity level3 = follow(level2, SettingQiXiu3Activity.class);
		clickItem((ListView) level3.findViewById(R.id.pinpai_type_listview), 0);
		SettingQiXiu4Activity level4 = follow(level3, SettingQiXiu4Activity.class);
		ListView kinds = (ListView) level4.findViewById(R.id.pinpai_type_listview);
		assertEquals("3", text(row(kinds, 0), R.id.pinpailist_num));
		clickItem(kinds, 0);
		SettingQiXiu5Activity shops = follow(level4, SettingQiXiu5Activity.class);
		ListView list = (ListView) shops.findViewById(R.id.xiulichang_listview);
		assertEquals("速达汽车快修", text(row(list, 0), R.id.xlclist_name_T));
		// The second shop is opened, so the detail name differs from the first row's name.
		clickItem(list, 1);

		SettingQiXiu6Activity detail = follow(shops, SettingQiXiu6Activity.class);
		assertEquals("鸿运汽修厂", text(detail.getWindow().getDecorView(), R.id.bussiness_name));
		// The view count fills in after the page opens, so the test waits for it instead of
		// reading it at once.
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.liulan).equals("浏览1"));
		// The soucang and zan buttons and the first phone button each record an action; the phone
		// button must also start a call intent.
		detail.findViewById(R.id.soucang).performClick();
		detail.findViewById(R.id.zan).performClick();
		row((ListView) detail.findViewById(R.id.bussiness_dh_list), 0).findViewById(R.id.phone_style_dh).performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(detail).getNextStartedActivity().getAction());
		assertEquals(1, new DateBaseUtils(app).selectCountBusiness("2001"));
		List<UserActionInfo> local = new DateBaseUtils(app).selectUserAction();
		// Locally the last action keeps business type "2", while none of the server requests below
		// carries a business type.
		assertEquals("2", local.get(local.size() - 1).getBussinesstype());
		// Four requests arrive for this shop, one for the view and one for each of the three
		// clicks, all with id 2001.
		waitFor(() -> server.received("saveCustomerAction").size() == 4);
		for (Map<String, String> a : server.received("saveCustomerAction")) {
			assertEquals("2001", a.get("i_businessid"));
			assertNull(a.get("i_bussinesstype"));
		}
		// UserControl reports one for each of the four action counts of this shop.
		assertEquals("1,1,1,1", com.sollefen.ylf.activity.control.UserControl.getQiXiuBusinessActNum("2001"));
	}

	@Test
	public void logisticsThreeLevelsAndDetail() {
		// Logistics has one level fewer than repair shops before the company list.
		SettingWuLiuActivity top = downloadAndOpen(R.id.setting_l, 4, "DB_WULIU_VERSION", SettingWuLiuActivity.class);
		clickButton((ListView) top.findViewById(R.id.wuliu_listview), 0, R.id.onepage_cartype_button1);
		SettingWuLiu2Activity level2 = follow(top, SettingWuLiu2Activity.class);
		clickButton((ListView) level2.findViewById(R.id.onepage_cartype_listview), 0, R.id.onepage_cartype_button1);
		SettingWuLiu3Activity level3 = follow(level2, SettingWuLiu3Activity.class);
		ListView lines = (ListView) level3.findViewById(R.id.pinpai_type_listview);
		assertEquals("2", text(row(lines, 0), R.id.pinpailist_num));
		clickItem(lines, 0);
		SettingWuLiu4Activity companies = follow(level3, SettingWuLiu4Activity.class);
		clickItem((ListView) companies.findViewById(R.id.xiulichang_listview), 0);

		SettingWuLiu5Activity detail = follow(companies, SettingWuLiu5Activity.class);
		assertEquals("鑫运通物流", text(detail.getWindow().getDecorView(), R.id.bussiness_name));
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.liulan).equals("浏览1"));
		row((ListView) detail.findViewById(R.id.bussiness_sj_list), 0).findViewById(R.id.phone_style_btn).performClick();
		// The view and the call arrive in no fixed order, so the call is picked out by its action
		// type 3.
		waitFor(() -> server.received("saveCustomerAction").size() == 2);
		Map<String, String> call = server.received("saveCustomerAction").get(0);
		if (!call.get("i_acttype").equals("3")) {
			call = server.received("saveCustomerAction").get(1);
		}
		assertEquals("3", call.get("i_acttype"));
		assertEquals("3", call.get("i_bussinesstype"));
		// The number sent must match the scheme-specific part of the dial intent's data.
		assertEquals(shadowOf(detail).getNextStartedActivity().getData().getSchemeSpecificPart(), call.get("i_phonenumber"));
	}

	@Test
	public void laterOpensTheDirectoryWithTheDataItHas() {
		// Choosing to update later skips the download; the directory still opens and the version
		// key stays empty.
		settings.findViewById(R.id.setting_l).performClick();
		RegDelog dialog = open(RegDelog.class, shadowOf(settings).getNextStartedActivity());
		dialog.findViewById(R.id.updateLaterBtn).performClick();
		follow(dialog, SettingWuLiuActivity.class);
		assertEquals("", PreferencesUtils.getPreferences(app, "DB_WULIU_VERSION"));
	}

	@Test
	public void recycledPairRowsShowTheirSecondButtonAgain() {
		// The first item lacks the second half that the second item has, so position 0 builds a
		// one-button row and position 1 a two-button row.
		List<OnePageInfo> rows = Arrays.asList(new OnePageInfo("1", "甲", "", ""), new OnePageInfo("2", "乙", "3", "丙"));
		SettingQiXiu2Activity repair = open(SettingQiXiu2Activity.class,
				new Intent(app, SettingQiXiu2Activity.class).putExtra("qixiu_title", "汽车维修").putExtra("qixiu_id", "501"));
		SettingWuLiu2Activity logistics = open(SettingWuLiu2Activity.class,
				new Intent(app, SettingWuLiu2Activity.class).putExtra("wuliu_title", "零担专线").putExtra("wuliu_id", "701"));
		SettingWuLiuActivity logisticsTop = open(SettingWuLiuActivity.class, new Intent(app, SettingWuLiuActivity.class));
		// All three adapters are inner classes, so each is built on an activity instance opened
		// with the title and id extras.
		for (android.widget.BaseAdapter adapter : new android.widget.BaseAdapter[] { repair.new SettingQiXiu2Adapter(repair, rows),
				logistics.new SettingWuLiu2Adapter(logistics, rows), logisticsTop.new SettingWuLiuAdapter(logisticsTop, rows) }) {
			View half = adapter.getView(0, null, null);
			assertEquals(View.INVISIBLE, half.findViewById(R.id.onepage_cartype_button2).getVisibility());
			// Passing the half row as convertView makes the adapter reuse it; the second button
			// must be shown again rather than stay hidden from position 0.
			View full = adapter.getView(1, half, null);
			assertEquals(View.VISIBLE, full.findViewById(R.id.onepage_cartype_button2).getVisibility());
			assertEquals("丙", text(full, R.id.onepage_cartype_button2));
		}
	}
}
