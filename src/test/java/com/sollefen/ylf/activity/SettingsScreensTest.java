/*
 * Covers the settings screens reached from the settings tab: my info, about, help and share. It
 * also covers the double back press that leaves the app and the placeholder screen. fromSettings
 * clicks a settings row and follows the activity it starts. The my-info test stores a user row
 * before opening the screen, then walks the region spinners, the field checks, the avatar
 * pick-and-crop round trip and the submit. The submit must reach both the server and the local
 * database.
 */
package com.sollefen.ylf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.entity.UserInfo;
import com.sollefen.ylf.activity.utils.DateBaseUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Map;

/** Jobs 12, 15, 21, 23 and 24: my info, about and help, sharing, leaving the app, the placeholder. */
public class SettingsScreensTest extends AppTest {

	/**
	 * Takes a fresh settings tab for each call, so one test can open several screens in turn.
	 */
	private <T extends Activity> T fromSettings(int row, Class<T> cls) {
		SettingActivity settings = settingsTab();
		settings.findViewById(row).performClick();
		return follow(settings, cls);
	}

	@Test
	public void myInfoLoadsCascadesChecksAndSubmitsWithAvatar() {
		start();
		// The stored region is province, city and county joined by commas, and it is what the
		// spinners are preselected from.
		new DateBaseUtils(app).insertNewReg(IMSI, "河北省,石家庄市,桥西区", "张先生", "13900001111", "恒达汽配", "中山路1号", "轮胎", "张总", "0311-1",
				"888", "z@example.com", "", "");
		SettingSysActivity info = fromSettings(R.id.setting_c, SettingSysActivity.class);
		assertEquals("张先生", text(info, R.id.setting_sys_yhmc));
		assertEquals("888", text(info, R.id.setting_sys_qq));
		Spinner province = (Spinner) info.findViewById(R.id.spin_province1);
		Spinner city = (Spinner) info.findViewById(R.id.spin_city1);
		Spinner county = (Spinner) info.findViewById(R.id.spin_county1);
		assertEquals("河北省", province.getSelectedItem());
		assertEquals("石家庄市", city.getSelectedItem());
		assertEquals("桥西区", county.getSelectedItem());
		// The same region resolves to the three area ids in the same order.
		assertEquals("130000,130100,130104", new DateBaseUtils(app).selectSSXActionID("河北省,石家庄市,桥西区"));

		// Changing the province resets the city spinner to its prompt, and picking a city fills
		// the county list.
		choose(province, 2);
		assertEquals("选择市", city.getSelectedItem());
		choose(city, 1);
		assertEquals("历下区", county.getItemAtPosition(1));
		info.findViewById(R.id.bussiness_sys_sumbit).performClick();
		assertEquals("请选择县！", ShadowToast.getTextOfLatestToast());
		choose(county, 1);
		((EditText) info.findViewById(R.id.setting_sys_sjhm)).setText("139000011112");
		info.findViewById(R.id.bussiness_sys_sumbit).performClick();
		assertEquals("请输入正确电话号吗！", ShadowToast.getTextOfLatestToast());
		((EditText) info.findViewById(R.id.setting_sys_sjhm)).setText("13900002222");

		// gallery pick, then the crop hands back a 100 x 100 bitmap
		info.findViewById(R.id.setting_sys_bdzp).performClick();
		// Returning a gallery pick makes the screen start the crop intent.
		Intent pick = shadowOf(info).getNextStartedActivity();
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap in its data extra, and the screen shows it as the
		// avatar.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertNotNull(((ImageView) info.findViewById(R.id.setting_sys_wdtx)).getDrawable());

		info.findViewById(R.id.bussiness_sys_sumbit).performClick();
		waitForToast("提交成功");
		// The region sent is the three spinner names joined by commas, and i_pic carries the
		// avatar as non-empty text.
		Map<String, String> sent = server.received("saveCustomer").get(0);
		assertEquals("山东省,济南市,历下区", sent.get("i_regcity"));
		assertTrue(sent.get("i_pic").length() > 0);
		// The local user row gets the new phone and the same i_pic text, and UserControl's info
		// string has the phone between commas.
		UserInfo local = new DateBaseUtils(app).selectUser(IMSI, "0");
		assertEquals("13900002222", local.getSjh());
		assertEquals(sent.get("i_pic"), local.getImg());
		assertTrue(UserControl.getUserInfo(IMSI).contains(",13900002222,"));

		// reopened, a change of text alone sends and keeps the loaded avatar
		ShadowToast.reset();
		SettingSysActivity again = fromSettings(R.id.setting_c, SettingSysActivity.class);
		((EditText) again.findViewById(R.id.setting_sys_qq)).setText("999");
		// a crop that hands back extras but no bitmap leaves the loaded avatar shown
		again.findViewById(R.id.setting_sys_bdzp).performClick();
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("outputX", 100));
		assertNotNull(((BitmapDrawable) ((ImageView) again.findViewById(R.id.setting_sys_wdtx)).getDrawable()).getBitmap());
		again.findViewById(R.id.bussiness_sys_sumbit).performClick();
		waitForToast("提交成功");
		// The second submit sends the first submit's i_pic again, and the local row keeps it.
		assertEquals(sent.get("i_pic"), server.received("saveCustomer").get(1).get("i_pic"));
		assertEquals(sent.get("i_pic"), new DateBaseUtils(app).selectUser(IMSI, "0").getImg());
	}

	@Test
	public void savedRegionWithSpacedNameAndNoAvatarLoadsIntoTheSpinners() {
		start();
		// Adds a region whose province name contains a space straight into the installed parts
		// database.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_DIR + "qipei", null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("insert into qi_t_area values(?,?,?,?),(?,?,?,?),(?,?,?,?)", new Object[] { "150000", "内蒙古 自治区", "1", "0",
				"150100", "呼和浩特市", "2", "150000", "150102", "新城区", "3", "150100" });
		db.close();
		// submit() saves the region with its spaces stripped; the avatar was never set
		new DateBaseUtils(app).insertNewReg(IMSI, "内蒙古自治区,呼和浩特市,新城区", "张先生", "13900001111", "恒达汽配", "", "", "", "", "", "", "", null);
		SettingSysActivity info = fromSettings(R.id.setting_c, SettingSysActivity.class);
		// No toast appears while the screen loads the spaceless region and the null avatar.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("张先生", text(info, R.id.setting_sys_yhmc));
		// The spinner selects the spaced province name for the stored spaceless one.
		assertEquals("内蒙古 自治区", ((Spinner) info.findViewById(R.id.spin_province1)).getSelectedItem());
		assertEquals("新城区", ((Spinner) info.findViewById(R.id.spin_county1)).getSelectedItem());
	}

	@Test
	public void aboutDialsAndOpensTheWebsiteAndHelpIsNumbered() {
		start();
		SettingAboutusActivity about = fromSettings(R.id.setting_h, SettingAboutusActivity.class);
		assertEquals("华冀信息技术有限公司  版权所有", text(about, R.id.about_bq));
		ListView phones = (ListView) about.findViewById(R.id.abouts_dh);
		// Two phone rows; the second dials its number through a tel URI.
		assertEquals(2, phones.getAdapter().getCount());
		row(phones, 1).findViewById(R.id.phone_style_dh).performClick();
		assertEquals("tel:13987654321", shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.abouts_wz).performClick();
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.example.com", web.getDataString());
		// no stock browser here, so any browser may open it
		assertNull(web.getComponent());

		SettingHelpActivity help = fromSettings(R.id.setting_i, SettingHelpActivity.class);
		ListView list = (ListView) help.findViewById(R.id.help_listview);
		// Help has three entries, and each title is numbered by its position.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("2、如何拨打商家电话？", ((TextView) row(list, 1).findViewById(R.id.help_style_title)).getText().toString());
	}

	@Test
	public void shareSendsTheIntroductionThroughTheChooser() {
		start();
		SettingSoftShareActivity share = fromSettings(R.id.setting_o, SettingSoftShareActivity.class);
		share.findViewById(R.id.softshare_btn).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a send intent whose text is the app's introduction string.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(app.getString(R.string.ideasandroidIntr), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backTwiceWithinTwoSecondsEndsTheAppAndTheMenuCloses() throws Exception {
		MainTabActivity main = start();
		// A home activity is registered so that a home intent started on exit resolves under
		// Robolectric.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "home";
		home.activityInfo.name = "home.Launcher";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		int[] exit = { -1 };
		SecurityManager before = System.getSecurityManager();
		// System.exit is intercepted: checkExit records the status and throws, so the test JVM
		// keeps running; checkPermission is overridden empty so every other check passes.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			main.dispatchKeyEvent(back);
			// The first press only shows the prompt toast.
			assertEquals("再按一次退出五一广告", ShadowToast.getTextOfLatestToast());
			// Waiting more than two seconds makes the next press count as a first press again, so
			// no exit happens.
			Thread.sleep(2300);
			main.dispatchKeyEvent(back);
			assertEquals(-1, exit[0]);
			// The third press comes within two seconds of the second and exits with status 0.
			main.dispatchKeyEvent(back);
			assertEquals(0, exit[0]);
		} finally {
			// The previous security manager is restored even when an assertion fails.
			System.setSecurityManager(before);
		}
		// Menu item 1 finishes the main activity.
		shadowOf(main).clickMenuItem(1);
		assertTrue(main.isFinishing());
	}

	@Test
	public void placeholderScreenSaysComingSoonAndCloses() {
		ComingSoonActivity soon = open(ComingSoonActivity.class, new Intent(app, ComingSoonActivity.class));
		assertEquals("敬请期待", text(soon, R.id.top_title));
		// The top-left button finishes the placeholder screen.
		soon.findViewById(R.id.top_left).performClick();
		assertTrue(soon.isFinishing());
	}
}
