/*
 * Tests the data-update screen, the automatic parts upgrade at start and the app update.
 * newerPartsOnServer rewrites the server's version list and adds a car class to its parts
 * database, so a download shows up in the class count. updateScreen opens the update screen from
 * the settings tab once that tab has settled. confirm clicks a section, checks the version passed
 * to DbDelog, confirms the dialog and delivers its result, which starts the download. The asserts
 * then read the preferences, the local database and the screen's hints.
 */
package com.sollefen.ylf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.sollefen.ylf.activity.service.DownloadService;
import com.sollefen.ylf.activity.tool.PreferencesUtils;
import com.sollefen.ylf.activity.tool.StaticPool;
import com.sollefen.ylf.activity.utils.DateBaseUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 9, 10 and 16: the data update screen, the automatic parts upgrade and the app update. */
public class UpdateTest extends AppTest {
	/**
	 * Avatar text kept in the user row; the upgrade tests check that replacing the parts database
	 * leaves it in place.
	 */
	private static final String AVATAR = "/9j/avatar";

	/** The server offers newer parts data: a fourth car class. */
	private void newerPartsOnServer() throws Exception {
		// One line each for the parts, repair-shop and logistics databases: version, date and a
		// note.
		writeServerFile("data/sqlite/versions.txt", "19,2026-12-15,新增专用车\n2,2026-12-02,汽修\n3,2026-12-03,物流\n");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(serverData + "/data/sqlite/qipei.db", null, SQLiteDatabase.OPEN_READWRITE);
		// The added class raises selectCarType to four once the new database is installed.
		db.execSQL("insert into qi_t_car_class(id,mc,sx) values(?,?,?)", new Object[] { "14", "专用车", 4 });
		db.close();
	}

	private SettingDBUpdateActivity updateScreen() {
		SettingActivity settings = settingsTab();
		waitFor(() -> settings.findViewById(R.id.data_update).getBackground() != null);
		settings.findViewById(R.id.setting_a).performClick();
		return follow(settings, SettingDBUpdateActivity.class);
	}

	/** Confirms the DbDelog the section opened and hands its result back. */
	private void confirm(SettingDBUpdateActivity screen, int section, String version) {
		screen.findViewById(section).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// The section passes the server's version to the dialog as dbversion.
		assertEquals(version, intent.getStringExtra("dbversion"));
		DbDelog dialog = open(DbDelog.class, intent);
		dialog.findViewById(R.id.updateNowBtn).performClick();
		// Robolectric does not return the dialog's result by itself, so it is handed to the screen
		// here.
		shadowOf(screen).receiveResult(intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	@Test
	public void dataUpdateDownloadsEachOfferedDatabase() throws Exception {
		start();
		newerPartsOnServer();
		// A favourite row and a user with an avatar are stored first; both must survive the parts
		// download.
		new DateBaseUtils(app).insertZanSou("1001", "1", "", "1", "", "");
		new DateBaseUtils(app).insertNewReg(IMSI, "河北省,石家庄市,桥西区", "张先生", "13900001111", "", "", "", "", "", "", "", "", AVATAR);
		SettingDBUpdateActivity screen = updateScreen();
		assertNotNull(screen.findViewById(R.id.dbupdate_qipei_tishi).getBackground());
		confirm(screen, R.id.dbupdate_qipei, "19");
		// The hint changes when the download finishes, so the test waits for it.
		waitFor(() -> text(screen, R.id.dbupdate_qipei_tishi).equals("已是最新"));
		assertEquals("2026-12-15", text(screen, R.id.dbupdate_qipei_time));
		assertEquals("2026-12-15", PreferencesUtils.getPreferences(app, "DATA_VERSION"));
		assertEquals(4, new DateBaseUtils(app).selectCarType().size());
		assertEquals(1, new DateBaseUtils(app).selectCountBusiness("1001"));
		assertEquals(AVATAR, new DateBaseUtils(app).selectUser(IMSI, "0").getImg());
		confirm(screen, R.id.dbupdate_qixiu, "2");
		confirm(screen, R.id.dbupdate_wuliu, "3");
		waitFor(() -> text(screen, R.id.dbupdate_wuliu_tishi).equals("已是最新") && text(screen, R.id.dbupdate_qixiu_tishi).equals("已是最新"));
		assertEquals("19", PreferencesUtils.getPreferences(app, "DB_VERSION"));
		assertEquals("2", PreferencesUtils.getPreferences(app, "DB_QIXIU_VERSION"));
		// Logistics stores its date under DATA_WULIU_VERSION rather than its version number.
		assertEquals("2026-12-03", PreferencesUtils.getPreferences(app, "DATA_WULIU_VERSION"));
		screen.findViewById(R.id.top_left).performClick();
		// Leaving after successful downloads returns 1; the next test gets 2 after a failed one.
		assertEquals(1, shadowOf(screen).getResultCode());
	}

	@Test
	public void currentVersionsNeedNoDownloadAndFailedDownloadsAreShown() throws Exception {
		start();
		SettingDBUpdateActivity screen = updateScreen();
		assertEquals("已是最新", text(screen, R.id.dbupdate_qipei_tishi));
		assertEquals("2026-12-01", text(screen, R.id.dbupdate_qipei_time));
		screen.findViewById(R.id.dbupdate_qipei).performClick();
		// A database that is already current opens no dialog.
		assertNull(shadowOf(screen).getNextStartedActivity());
		// The server is stopped so the repair-shop download fails and its version key stays empty.
		server.stop();
		confirm(screen, R.id.dbupdate_qixiu, "2");
		waitFor(() -> text(screen, R.id.dbupdate_qixiu_tishi).equals("更新失败"));
		assertEquals("", PreferencesUtils.getPreferences(app, "DB_QIXIU_VERSION"));
		screen.findViewById(R.id.top_left).performClick();
		assertEquals(2, shadowOf(screen).getResultCode());

		// offline, the settings tab has no versions to hand on
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SettingActivity settings = settingsTab();
		settings.findViewById(R.id.setting_a).performClick();
		SettingDBUpdateActivity offline = follow(settings, SettingDBUpdateActivity.class);
		// With no network the logistics section still reads as current.
		assertEquals("已是最新", text(offline, R.id.dbupdate_wuliu_tishi));
	}

	@Test
	public void newerPartsDatabaseIsInstalledAtStart() throws Exception {
		start();
		new DateBaseUtils(app).insertNewReg(IMSI, "河北省,石家庄市,桥西区", "张先生", "13900001111", "", "", "", "", "", "", "", "", AVATAR);
		newerPartsOnServer();
		// The second start finds version 19 on the server and upgrades the parts database.
		MainTabActivity main = start();
		assertEquals("19", StaticPool.QiPeiVersion);
		OnePageActivity onePage = tab(main.getTabHost(), "tab_tag_onepage", OnePageActivity.class);
		// The upgrade toast is awaited only after the first tab is opened.
		waitForToast("数据升级成功！！！");
		assertEquals("19", PreferencesUtils.getPreferences(app, "DB_VERSION"));
		assertEquals("2026-12-15", PreferencesUtils.getPreferences(app, "DATA_VERSION"));
		assertEquals(4, ((ListView) onePage.findViewById(R.id.onepage_listview)).getAdapter().getCount());
		// The avatar stored before the upgrade is still in the user row.
		assertEquals(AVATAR, new DateBaseUtils(app).selectUser(IMSI, "0").getImg());
	}

	@Test
	public void newerAppIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		start();
		SettingActivity settings = settingsTab();
		settings.findViewById(R.id.setting_j).performClick();
		// Before the version file changes, checking for updates reports the installed version as
		// current.
		assertEquals("已是最新版", text(settings, R.id.version_update));

		// 112 holds the installed 12 but is another version
		writeServerFile("version/update.txt", "112\n新增物流查询 修复问题\n");
		MainTabActivity main = start();
		// The update dialog is started after start returns, so the test waits for it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		UpdateApkAlertDelog dialog = follow(main, UpdateApkAlertDelog.class);
		// the three-character version field leaves the line break of a three-digit code in the text
		assertEquals("\n新增物流查询修复问题\n", text(dialog, R.id.updateContent));
		// The dialog also sets the shared new-version flag.
		assertEquals(1, StaticPool.isNewVersion);

		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		// The service is built by hand and its binder registered, so the dialog's bind reaches
		// this instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
		dialog.findViewById(R.id.updateNowBtn).performClick();
		assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		// When the download ends, the service starts the package installer on the saved file.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
		// The service stops itself after handing off the file.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
