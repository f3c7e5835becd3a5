/*
 * Covers the points page, feedback, the rankings and the group chat, each opened from the settings
 * tab. Rows f, m and n of the settings screen need a registered user, so register stores the same
 * profile in the local database and on the server first. Server data is seeded by writing
 * scores.txt, feedback_replies.txt, forum_state.txt and banned_imsi.txt, and the requests made are
 * checked through server.received. The chat tests also move the main looper forward to drive the
 * timed polling, and check that polling ends along with the activity that started it.
 */
package com.sollefen.ylf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.entity.ChatMsgEntity;
import com.sollefen.ylf.activity.tool.StaticPool;
import com.sollefen.ylf.activity.utils.DateBaseUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

/** Jobs 13, 14, 19 and 20: points, feedback, rankings and the chat, each behind registration. */
public class CommunityTest extends AppTest {
	/**
	 * A second subscriber id, used for the other user's scores and chat messages.
	 */
	private static final String OTHER = "460002222222222";

	/** Registered here and on the server, as NewRegActivity leaves it. */
	private void register() {
		start();
		// The local row and the server record share the name 张先生, which the chat and the
		// current-month ranking later show.
		new DateBaseUtils(app).insertNewReg(IMSI, "河北省,石家庄市,长安区", "张先生", "13900001111", "恒达汽配", "中山路1号", "", "", "", "", "", "", "");
		UserControl.saveCustomer(IMSI, "张先生", "恒达汽配", "13900001111", "中山路1号", "", "", "", "", "", "河北省,石家庄市,长安区", "", "");
	}

	@Test
	public void unregisteredUsersAreSentToCompleteTheirProfile() {
		// start alone leaves the device unregistered.
		start();
		SettingActivity settings = settingsTab();
		// Each of the three rows opens the registration prompt, and its update button leads on to
		// the profile screen; the launch is waited for because it may come after the click
		// returns.
		for (int row : new int[] { R.id.setting_f, R.id.setting_m, R.id.setting_n }) {
			settings.findViewById(row).performClick();
			waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
			RegDelog dialog = follow(settings, RegDelog.class);
			dialog.findViewById(R.id.updateNowBtn).performClick();
			follow(dialog, SettingSysActivity.class);
		}
	}

	@Test
	public void pointsShowTotalRankAndHistory() throws Exception {
		// This device gets 20 points this month and 10 in 2020; the other device gets 50.
		String month = LocalDate.now().toString();
		writeServerFile("scores.txt", IMSI + "|张|" + month + "|20|发言\n" + IMSI + "|张|2020-01-01|10|注册\n" + OTHER + "|李|" + month + "|50|推荐\n");
		start();
		SettingActivity settings = settingsTab();
		settings.findViewById(R.id.setting_d).performClick();
		SettingIntegralActivity points = follow(settings, SettingIntegralActivity.class);
		// The total is 20 + 10 = 30, and the other device's 50 puts this one second.
		waitFor(() -> text(points, R.id.integral_lj).equals("30"));
		assertEquals("2", text(points, R.id.integral_pm));
		ListView history = (ListView) points.findViewById(R.id.setting_integral_view);
		assertEquals(2, history.getAdapter().getCount());
		// Row 1 of this device's history is the 2020 entry of 10.
		assertEquals("10", text(row(history, 1), R.id.fyb_style_jf));
	}

	@Test
	public void feedbackIsSubmittedListedAndItsReplyOpened() throws Exception {
		register();
		SettingActivity settings = settingsTab();
		settings.findViewById(R.id.setting_f).performClick();
		SettingProposeActivity propose = follow(settings, SettingProposeActivity.class);
		// A submit with no text is refused at once.
		propose.findViewById(R.id.setting_propose_sumbit).performClick();
		assertEquals("请输入您的意见和建议！", ShadowToast.getTextOfLatestToast());
		// The first text carries + and &, so the history check below shows that both reach the
		// server unchanged.
		for (String content : new String[] { "希望增加价格+运费&税费", "增加夜间营业商家" }) {
			((EditText) propose.findViewById(R.id.setting_propose)).setText(content);
			((EditText) propose.findViewById(R.id.setting_propose_qq)).setText("12345");
			propose.findViewById(R.id.setting_propose_sumbit).performClick();
			waitForToast("提交成功！");
			// Clears the toast so that the next round's wait needs a fresh 提交成功！.
			ShadowToast.reset();
		}
		// The field is emptied after a successful submit.
		assertEquals("", text(propose, R.id.setting_propose));
		// A reply to feedback id 1, the first one submitted, written before the history opens.
		writeServerFile("feedback_replies.txt", "1|已增加价格栏目|2026-12-16 10:00\n");
		propose.findViewById(R.id.top_right).performClick();
		SettingProposeHistoryActivity history = follow(propose, SettingProposeHistoryActivity.class);
		waitForToast("查询成功！");
		ListView list = (ListView) history.findViewById(R.id.setting_propose_history);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("希望增加价格+运费&税费", text(row(list, 0), R.id.propose_style_nr));
		View unanswered = row(list, 1);
		assertEquals("无回复", text(unanswered, R.id.propose_style_ckhf));
		// the answered item bound onto the recycled row
		assertEquals("查看回复", text(list.getAdapter().getView(0, unanswered, list), R.id.propose_style_ckhf));
		// The unanswered row only toasts; the answered one opens the reply page, which indents the
		// text by four spaces.
		clickItem(list, 1);
		assertEquals("暂无回复！", ShadowToast.getTextOfLatestToast());
		clickItem(list, 0);
		SettingProposeHistoryInfoActivity reply = follow(history, SettingProposeHistoryInfoActivity.class);
		assertEquals("    已增加价格栏目", text(reply, R.id.info_style_content));
	}

	@Test
	public void rankingTabsAndNotice() throws Exception {
		register();
		LocalDate now = LocalDate.now();
		// This month 20 for this device and 5 for 王, last month 50 for 李, so the total list has 3
		// rows led by 李 and last month's list has 1 row.
		writeServerFile("scores.txt", IMSI + "|张|" + now + "|20|发言\n" + OTHER + "|李|" + now.minusMonths(1) + "|50|推荐\n"
				+ "460003333333333|王|" + now + "|5|发言\n");
		SettingActivity settings = settingsTab();
		settings.findViewById(R.id.setting_m).performClick();
		SettingFYBActivity fyb = follow(settings, SettingFYBActivity.class);
		TabHost tabs = fyb.getTabHost();
		assertEquals("我的风云榜", shadowOf(shadowOf(tabs).getSpecByTag("fyb_4")).getIndicatorLabel());

		SettingFYBActivity_1 total = tab(tabs, "fyb_1", SettingFYBActivity_1.class);
		ListView totalList = (ListView) total.findViewById(R.id.fyb_item1_data);
		// Each tab loads its list in the background, so the adapter is waited for before counting.
		waitFor(() -> totalList.getAdapter() != null);
		assertEquals(3, totalList.getAdapter().getCount());
		assertEquals("李", text(row(totalList, 0), R.id.fyb_style_nc));
		SettingFYBActivity_2 last = tab(tabs, "fyb_2", SettingFYBActivity_2.class);
		ListView lastList = (ListView) last.findViewById(R.id.fyb_item2_data);
		waitFor(() -> lastList.getAdapter() != null);
		assertEquals(1, lastList.getAdapter().getCount());
		SettingFYBActivity_3 current = tab(tabs, "fyb_3", SettingFYBActivity_3.class);
		ListView currentList = (ListView) current.findViewById(R.id.fyb_item3_data);
		waitFor(() -> currentList.getAdapter() != null);
		// This device's row shows the registered name 张先生 rather than the 张 from scores.txt.
		assertEquals("张先生", text(row(currentList, 0), R.id.fyb_style_nc));
		assertEquals("20", text(row(currentList, 0), R.id.fyb_style_jf));
		SettingFYBActivity_4 mine = tab(tabs, "fyb_4", SettingFYBActivity_4.class);
		// The place above is 李 with 50 against this device's total of 20, so 50 - 20 + 1 = 31 more
		// points pass it.
		waitFor(() -> text(mine, R.id.fyb_item4_mc1).equals("您的排名还不错哦！"));
		assertEquals("继续加油，距离您还有 31 个积分就超过上一名了。", text(mine, R.id.fyb_item4_mc));

		fyb.findViewById(R.id.top_right).performClick();
		SettingFYBGongGaoActivity notice = follow(fyb, SettingFYBGongGaoActivity.class);
		waitFor(() -> text(notice, R.id.gonggao_title).equals("风云榜积分规则"));
		// The notice text is indented by eight spaces.
		assertTrue(text(notice, R.id.gonggao_content).startsWith("        注册奖励10分"));
	}

	@Test
	public void chatListSendPollAndBan() throws Exception {
		register();
		// A message from the other device is stored before the chat opens, so the first list holds
		// one row.
		UserControl.addChat("有人知道哪里修空调吗", "0", OTHER);
		// State 1 blocks the chat with the upgrade toast; state 0 lets it open.
		writeServerFile("forum_state.txt", "1");
		SettingActivity settings = settingsTab();
		settings.findViewById(R.id.setting_n).performClick();
		waitForToast("平台互动升级中...,稍后在试!!!");
		writeServerFile("forum_state.txt", "0");
		settings.findViewById(R.id.setting_n).performClick();
		waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		SettingInteractionActivity chat = follow(settings, SettingInteractionActivity.class);
		ListView list = (ListView) chat.findViewById(R.id.setting_interaction_view);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("有人知道哪里修空调吗", text(row(list, 0), R.id.tv_chatcontent));
		// true marks another user's message; the own message below is false.
		assertTrue(StaticPool.interactionInfo.get(0).getMsgType());

		// An empty send is refused with a toast.
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("长安区有一家");
		chat.findViewById(R.id.btn_send).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The sent text is appended as the second item, under the registered name.
		ChatMsgEntity own = (ChatMsgEntity) list.getAdapter().getItem(1);
		assertFalse(own.getMsgType());
		assertEquals("张先生", own.getName());

		// a gallery picture, stored turned by 90°, is sent upright at a quarter size as Base64
		ContentValues turned = new ContentValues();
		// The media store row says 90 degrees, while the bytes behind the uri are a 40 x 20 PNG.
		turned.put(MediaStore.Images.ImageColumns.ORIENTATION, 90);
		Uri picture = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, turned);
		Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		chat.findViewById(R.id.setting_interaction_bendi).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivity();
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("2", ((ChatMsgEntity) list.getAdapter().getItem(2)).getIsnotimg());
		// The third addchat request is the picture, flagged ispic 1.
		Map<String, String> sent = server.received("addchat").get(2);
		assertEquals("1", sent.get("ispic"));
		// Turned upright, 40 x 20 becomes 20 x 40, and a quarter of each side gives 5 x 10.
		Bitmap stored = BitmapFactory.decodeFile(new File(serverData, "upload/chat/3.jpg").getPath());
		assertEquals(5, stored.getWidth());
		assertEquals(10, stored.getHeight());

		UserControl.addChat("谢谢", "0", OTHER);
		// Thirty seconds of main-looper time let the poll run and fetch the new message, and the
		// last seen id becomes 4, the fourth message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("谢谢", ((ChatMsgEntity) list.getAdapter().getItem(3)).getText());
		assertEquals("4", StaticPool.interactionId);

		// reopened, the list comes from getchats with the own message on the right
		settings.findViewById(R.id.setting_n).performClick();
		waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		SettingInteractionActivity reopened = follow(settings, SettingInteractionActivity.class);
		ListView again = (ListView) reopened.findViewById(R.id.setting_interaction_view);
		waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 4);
		// Index 1 is the text sent earlier in this test.
		ChatMsgEntity sentText = (ChatMsgEntity) again.getAdapter().getItem(1);
		assertEquals("长安区有一家", sentText.getText());
		assertFalse(sentText.getMsgType());

		// With this device listed as banned, the send toasts and the list keeps its four rows.
		writeServerFile("banned_imsi.txt", IMSI);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("再问一下");
		chat.findViewById(R.id.btn_send).performClick();
		waitForToast("您已被禁止发送消息！");
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void aRotatedOrDestroyedChatStopsItsPolling() throws Exception {
		register();
		SettingActivity settings = settingsTab();
		settings.findViewById(R.id.setting_n).performClick();
		waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		// Built through a controller so that the test can recreate and destroy it.
		ActivityController<SettingInteractionActivity> chat = Robolectric.buildActivity(SettingInteractionActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup();
		// One getchats comes on setup and a second after recreate; then exactly one getMoreChats
		// over 30 seconds shows that the replaced instance no longer polls.
		waitFor(() -> server.received("getchats").size() == 1);
		chat.recreate();
		waitFor(() -> server.received("getchats").size() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		waitFor(() -> server.received("getMoreChats").size() == 1);
		// After destroy, another 30 seconds and a short real wait for any request still in flight
		// still leave one getMoreChats.
		chat.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Thread.sleep(500);
		assertEquals(1, server.received("getMoreChats").size());
	}
}
