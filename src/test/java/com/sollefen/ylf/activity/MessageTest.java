/*
 * Checks the message tab: the first load, a refresh from messages.txt that keeps only the lines
 * marked * or this IMSI, and the page opened for one message. It also covers an empty reply, which
 * keeps the shown rows, and a stopped server.
 */
package com.sollefen.ylf.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Job 7: the message list from the server, refresh, and a message's page. */
public class MessageTest extends AppTest {

	/**
	 * Starts the app and switches to the notice tab.
	 */
	private MessageActivity messages() {
		return tab(start().getTabHost(), "tab_tag_notice", MessageActivity.class);
	}

	@Test
	public void listRefreshAndOpenAMessage() throws Exception {
		MessageActivity messages = messages();
		waitForToast("查询成功！");
		ListView list = (ListView) messages.findViewById(R.id.message_listview);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("数据更新通知", ((TextView) row(list, 1).findViewById(R.id.meaage_style_title1)).getText().toString());
		assertEquals("2026-12-10 10:30:00", ((TextView) row(list, 1).findViewById(R.id.meaage_style_time1)).getText().toString());

		// Three lines, one for all (*), one for this IMSI and one for another device, so two rows
		// remain after the refresh.
		writeServerFile("messages.txt", "1|欢迎|2026-12-01 09:00:00|*|欢迎使用\n7|停机维护|2026-12-20 08:00:00|" + IMSI + "|今晚维护\n"
				+ "8|别人的消息|2026-12-20 08:00:00|460009999999999|不是你的\n");
		messages.findViewById(R.id.top_right).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Row 1 is message 7, and its page requests getmsg with id=7.
		clickItem(list, 1);
		MessageInfoActivity page = follow(messages, MessageInfoActivity.class);
		WebView web = (WebView) page.findViewById(R.id.wvTicketOne);
		assertEquals("http://app-server.example/server/user.jsp?act=getmsg&id=7", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void emptyListAndFailedQueryAreReported() throws Exception {
		MessageActivity messages = messages();
		waitForToast("查询成功！");
		ListView list = (ListView) messages.findViewById(R.id.message_listview);
		writeServerFile("messages.txt", "");
		messages.findViewById(R.id.top_right).performClick();
		waitForToast("暂无消息！");
		// the shown rows stay and still lay out
		list.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getChildCount());
		// Stopping the server turns the next refresh into the failure toast.
		server.stop();
		messages.findViewById(R.id.top_right).performClick();
		waitForToast("查询失败！");
	}
}
