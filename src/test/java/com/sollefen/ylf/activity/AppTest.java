package com.sollefen.ylf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.sollefen.ylf.activity.tool.StaticPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stub.StubServer;

/**
 * Test harness: the app's fixed data path points at Robolectric's data dir, the stand-in server
 * runs on a fresh copy of stubs/server/data with the built databases, and the SIM has an IMSI.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String IMSI = "460001234567890";
	static final String DB_DIR = "/data/data/com.sollefen.ylf.activity/databases/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected Application app;
	protected StubServer server;
	protected File serverData;
	/** The main screen the last {@link #start()} opened. */
	protected MainTabActivity main;
	/** The registration form Intent the first tab started in {@link #firstTab()}. */
	protected Intent registration;

	@Before
	public void setUpApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Path link = Paths.get("/data/data/com.sollefen.ylf.activity");
		Files.createDirectories(link.getParent());
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, app.getDataDir().toPath());
		serverData = tmp.newFolder("server");
		Path src = Paths.get("stubs/server/data");
		try (Stream<Path> files = Files.walk(src)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = serverData.toPath().resolve(src.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		for (String db : new String[] { "qipei", "qipei_qixiu", "qipei_wuliu" }) {
			Files.copy(Paths.get("target/generated-res/raw", db), serverData.toPath().resolve("data/sqlite/" + db + ".db"));
		}
		server = StubServer.start(serverData);
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(IMSI);
		StaticPool.isNotReg = 0;
		StaticPool.isNewVersion = 0;
		StaticPool.updateContent = "";
		StaticPool.QiPeiVersion = "";
		StaticPool.QiPeiVersionName = "";
		StaticPool.userInfo = null;
		StaticPool.address = "";
		StaticPool.interactionId = "1";
		StaticPool.interactionInfo.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the launcher until it hands over, and opens MainTabActivity from its Intent. */
	protected MainTabActivity start() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(welcome::isFinishing);
		main = open(MainTabActivity.class, shadowOf(welcome).getNextStartedActivity());
		return main;
	}

	/** The settings tab of the main screen. */
	protected SettingActivity settingsTab() {
		return tab(main.getTabHost(), "tab_tag_set", SettingActivity.class);
	}

	/** The activity of a tab, started from the Intent the TabHost recorded for it. */
	protected <T extends Activity> T tab(TabHost tabHost, String tag, Class<T> cls) {
		return open(cls, shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent());
	}

	/**
	 * The first tab once its registration check has answered: the stand-in does not know the test
	 * IMSI, so the tab opens the registration form, whose Intent is taken off the queue into
	 * {@link #registration}.
	 */
	protected OnePageActivity firstTab() {
		OnePageActivity onePage = tab(start().getTabHost(), "tab_tag_onepage", OnePageActivity.class);
		waitFor(() -> shadowOf(onePage).peekNextStartedActivity() != null);
		registration = shadowOf(onePage).getNextStartedActivity();
		assertEquals(NewRegActivity.class.getName(), registration.getComponent().getClassName());
		return onePage;
	}

	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the activity that {@code from} started last. */
	protected <T extends Activity> T follow(Activity from, Class<T> cls) {
		return open(cls, shadowOf(from).getNextStartedActivity());
	}

	/** Lets worker threads finish and their messages run on the main thread. */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A row of a list as its adapter builds it. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Selects a spinner entry and lets its listener run. */
	protected static void choose(Spinner spinner, int position) {
		spinner.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void clickItem(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	protected void writeServerFile(String name, String content) throws IOException {
		Files.write(serverData.toPath().resolve(name), content.getBytes(StandardCharsets.UTF_8));
	}
}
