/*
 * Checks the registration form that the first tab opens for an unregistered IMSI, the
 * register-later path, the client info upload from mainService, and the location fields that reach
 * the server. The form rejects fields one at a time in a fixed order, and only then saves the user
 * locally and on the server. The location test fakes the location manager before the form opens,
 * and the location client's geocoder while the form waits.
 */
package com.sollefen.ylf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.baidu.location.LocationClient;
import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.entity.UserInfo;
import com.sollefen.ylf.activity.service.mainService;
import com.sollefen.ylf.activity.tool.StaticPool;
import com.sollefen.ylf.activity.utils.DateBaseUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/** Jobs 8, 22 and 25: registration, the client info upload, and the location. */
public class RegistrationTest extends AppTest {

	/** The registration form the first tab opens for an unknown IMSI. */
	private NewRegActivity form() {
		firstTab();
		return open(NewRegActivity.class, registration);
	}

	private static void set(NewRegActivity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/**
	 * The toast is checked right after the click, so it must be raised during the click itself.
	 */
	private static void submit(NewRegActivity form, String toast) {
		form.findViewById(R.id.updateNowBtn).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void formChecksInOrderThenRegistersOnServerAndLocally() {
		NewRegActivity form = form();
		Spinner province = (Spinner) form.findViewById(R.id.spin_province);
		Spinner city = (Spinner) form.findViewById(R.id.spin_city);
		Spinner county = (Spinner) form.findViewById(R.id.spin_county);
		// Checks run in the order province, city, county, company, contact, phone, address, and
		// then the phone number's validity; each submit names the first one that fails.
		submit(form, "请选择省！");
		// Position 2 is 山东省, which loads three cities into the city spinner.
		choose(province, 2);
		assertEquals("山东省", province.getSelectedItem());
		assertEquals(3, city.getCount());
		submit(form, "请选择市！");
		choose(city, 2);
		assertEquals("青岛市", city.getSelectedItem());
		submit(form, "请选择县！");
		choose(county, 1);
		submit(form, "请输入公司名称！");
		set(form, R.id.new_reg_company, "顺风汽配");
		submit(form, "请输入联系人！");
		set(form, R.id.new_reg_name, "刘强");
		submit(form, "请输入电话号吗！");
		set(form, R.id.new_reg_phone, "123456");
		submit(form, "请输入地址描述！");
		set(form, R.id.new_reg_address, "市南区香港路1号");
		// 123456 passes the presence check but fails the number check.
		submit(form, "请输入正确电话号吗！");
		set(form, R.id.new_reg_phone, "13900001111");
		form.findViewById(R.id.updateNowBtn).performClick();
		waitForToast("注册成功");
		assertTrue(form.isFinishing());
		// After success StaticPool.isNotReg is 1, and the three spinner names are stored
		// comma-joined.
		assertEquals(1, StaticPool.isNotReg);
		UserInfo local = new DateBaseUtils(app).selectUser(IMSI, "0");
		assertEquals("山东省,青岛市,市南区", local.getSsx());
		assertEquals("刘强", local.getYhmc());
		assertEquals("顺风汽配", local.getKhmc());
		assertTrue(UserControl.getUserInfo(IMSI).startsWith(IMSI + ",刘强,顺风汽配,13900001111,"));
	}

	@Test
	public void skipRecordsTheImsiSoTheNextStartStoresTheServerRecord() {
		NewRegActivity form = form();
		// Later marks the IMSI with flag 1 and still sends saveCustomer with an empty client name.
		form.findViewById(R.id.updateLaterBtn).performClick();
		assertTrue(form.isFinishing());
		assertEquals(1, new DateBaseUtils(app).selectImsi(IMSI, "1"));
		waitFor(() -> server.received("saveCustomer").size() == 1);
		assertEquals("", server.received("saveCustomer").get(0).get("i_clientname"));

		// A full server record for this IMSI; the next start must copy every field into the local
		// user row and not offer the form again.
		UserControl.saveCustomer(IMSI, "刘强", "顺风汽配", "13900001111", "香港路1号", "a@example.com", "12345", "王总", "轮胎",
				"0532-1", "山东省,青岛市,市南区", "", "");
		OnePageActivity onePage = tab(start().getTabHost(), "tab_tag_onepage", OnePageActivity.class);
		waitFor(() -> "刘强".equals(new DateBaseUtils(app).selectUser(IMSI, "0").getYhmc()));
		UserInfo local = new DateBaseUtils(app).selectUser(IMSI, "0");
		assertEquals("山东省,青岛市,市南区", local.getSsx());
		assertEquals("13900001111", local.getSjh());
		assertEquals("顺风汽配", local.getKhmc());
		assertEquals("香港路1号", local.getDz());
		assertEquals("轮胎", local.getJyfw());
		assertEquals("王总", local.getFzr());
		assertEquals("0532-1", local.getDh());
		assertEquals("12345", local.getQq());
		assertEquals("a@example.com", local.getYx());
		// The first tab starts no activity, so the form is not offered again.
		assertNull(shadowOf(onePage).getNextStartedActivity());
	}

	@Test
	public void clientInfoIsUploadedWithTheDatabaseVersions() {
		OnePageActivity onePage = firstTab();
		// The first tab starts mainService; here it is built and started by hand so that its
		// upload runs.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(mainService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(mainService.class, service).create().startCommand(0, 1);
		waitFor(() -> server.received("uploadClientInfo").size() == 1);
		Map<String, String> info = server.received("uploadClientInfo").get(0);
		assertEquals(IMSI, info.get("i_imsi"));
		assertEquals("12", info.get("i_version"));
		assertEquals("18,,", info.get("i_data"));
	}

	@Test
	public void gpsPromptAndLocationAddressGoIntoTheRegistration() throws Exception {
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// GPS is off and the network provider has a fix, so the form asks whether to turn GPS on.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(38.04);
		fix.setLongitude(114.51);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		NewRegActivity form = form();
		assertEquals("是否打开GPS？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The client appears after the form opens, so the test waits for it before reaching its
		// declared geocoder field by reflection.
		waitFor(() -> form.manager.mLocationClient != null);
		Field field = LocationClient.class.getDeclaredField("geocoder");
		field.setAccessible(true);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "河北省石家庄市长安区中山东路");
		shadowOf((Geocoder) field.get(form.manager.mLocationClient)).setFromLocation(Collections.singletonList(address));
		// One second of looper time delivers the fix: the latitude and the geocoded line land in
		// StaticPool.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("38.04", StaticPool.weidu);
		assertEquals("河北省石家庄市长安区中山东路", StaticPool.address);

		form.findViewById(R.id.updateLaterBtn).performClick();
		waitFor(() -> server.received("saveCustomer").size() == 1);
		// The register-later request sends the geocoded address as i_realusedcity.
		assertEquals("河北省石家庄市长安区中山东路", server.received("saveCustomer").get(0).get("i_realusedcity"));
	}
}
