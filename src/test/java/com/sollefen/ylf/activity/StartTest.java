/*
 * Starts the app from the welcome screen and checks what the first screens show. The first test
 * prints the tab labels and the car classes as well as asserting them. The second test runs the
 * welcome screen directly and reads the versions the server reports. It then clears a table and
 * starts again with the server down, showing that an existing install is kept.
 */
package com.sollefen.ylf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sollefen.ylf.activity.tool.PreferencesUtils;
import com.sollefen.ylf.activity.tool.StaticPool;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** Job 1: the start. Also the README's start command, so it prints what the first screens show. */
public class StartTest extends AppTest {

	@Test
	public void welcomeInstallsDatabasesAndOpensTheTabs() {
		MainTabActivity main = start();
		// Welcome copies the parts, repair-shop and logistics databases into DB_DIR.
		for (String db : new String[] { "qipei", "qipei_qixiu", "qipei_wuliu" }) {
			assertTrue(db, new File(DB_DIR + db).isFile());
		}
		StringBuilder tabs = new StringBuilder();
		for (int id : new int[] { R.id.main_onepage, R.id.main_recommend, R.id.main_history, R.id.main_notice, R.id.main_set }) {
			tabs.append(((RadioButton) main.findViewById(id)).getText()).append(' ');
		}
		OnePageActivity onePage = tab(main.getTabHost(), "tab_tag_onepage", OnePageActivity.class);
		ListView classes = (ListView) onePage.findViewById(R.id.onepage_listview);
		StringBuilder names = new StringBuilder();
		// Each class row's first button holds the class name.
		for (int i = 0; i < classes.getAdapter().getCount(); i++) {
			names.append(((TextView) row(classes, i).findViewById(R.id.onepage_button1)).getText()).append(' ');
		}
		System.out.println("Tabs: " + tabs);
		System.out.println(((TextView) onePage.findViewById(R.id.top_title)).getText() + ": " + names);
		assertEquals("首页 推荐 通话 消息 更多 ", tabs.toString());
		assertEquals("轿车 货车 客车 ", names.toString());
		// without its toast the network check still looks at the network
		assertTrue(onePage.isNetworkConnected(false));
	}

	@Test
	public void secondStartKeepsInstalledDatabasesAndReadsTheServerVersion() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Bitmap splash = ((BitmapDrawable) ((ImageView) welcome.findViewById(R.id.welcome_image)).getDrawable()).getBitmap();
		// The splash drawable keeps the image's size of 32 by 48 pixels.
		assertEquals(32, splash.getWidth());
		assertEquals(48, splash.getHeight());
		waitFor(welcome::isFinishing);
		// The installed parts version and the server's version name are both in place once welcome
		// finishes.
		assertEquals("18", PreferencesUtils.getPreferences(app, "DB_VERSION"));
		assertEquals("2026-12-01", StaticPool.QiPeiVersionName);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_DIR + "qipei_wuliu", null, SQLiteDatabase.OPEN_READWRITE);
		// The logistics table is emptied so that a reinstall on the next start would show up as
		// restored rows.
		db.execSQL("delete from qi_t_WuLiu");
		db.close();
		// With the server stopped, the second start cannot read a version and leaves QiPeiVersion
		// empty.
		server.stop();
		StaticPool.QiPeiVersion = "";
		start();
		assertEquals("", StaticPool.QiPeiVersion);
		// The logistics search still finds nothing, so the existing database was not replaced.
		assertEquals(0, new com.sollefen.ylf.activity.utils.DateBaseUtils_WuLiu(app).selectWuLiuOnePageSearch("物流").size());
	}
}
