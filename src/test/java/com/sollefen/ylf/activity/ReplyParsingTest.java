/*
 * Feeds the HttpUpload list parsers with replies served from files and checks the rows they leave
 * in StaticPool's shared static lists. Each reply is a set of comma-separated lines. A line with
 * too few fields makes the call return "-1". The asserts show which rows stay in each list after
 * such a failure.
 */
package com.sollefen.ylf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sollefen.ylf.activity.entity.ChatMsgEntity;
import com.sollefen.ylf.activity.entity.FYBInfo;
import com.sollefen.ylf.activity.tool.HttpUpload;
import com.sollefen.ylf.activity.tool.StaticPool;

import org.junit.Test;

/** The list parsers of the server's replies, fed from files the stand-in serves as they are. */
public class ReplyParsingTest extends AppTest {
	/**
	 * Passed for both array arguments of every parser call, so no extra entries are given.
	 */
	private static final String[] NONE = {};

	/**
	 * Writes the body where the server returns it unchanged and gives back the address to fetch it
	 * from.
	 */
	private String reply(String body) throws Exception {
		writeServerFile("version/reply.txt", body);
		return "http://server.example/version/reply.txt";
	}

	@Test
	public void feedbackLinesNeedSixFieldsAndKeepEarlierRows() throws Exception {
		// A whitespace-only line is skipped without failing, so two rows remain and the call still
		// returns "1".
		assertEquals("1", HttpUpload.downloadGetFeedback(reply("1,车灯价格,2026-12-01,1,已回复,2026-12-02\n \n2,营业时间,2026-12-03,0,-,-\n"), NONE, NONE));
		assertEquals(2, StaticPool.proposeInfo.size());
		assertEquals("营业时间", StaticPool.proposeInfo.get(1).getNr());
		assertEquals("2026-12-02", StaticPool.proposeInfo.get(0).getHfsj());
		// Java's split drops trailing empty strings, so the second line keeps four fields and
		// fails; only the first line's row remains.
		assertEquals("-1", HttpUpload.downloadGetFeedback(reply("1,a,b,1,c,d\n2,营业时间,2026-12-03,0,,\n"), NONE, NONE));
		assertEquals(1, StaticPool.proposeInfo.size());
	}

	@Test
	public void rankingLinesTakePointsFromTheFourthOfFourFields() throws Exception {
		// The list is static and shared between tests, so it is emptied first.
		StaticPool.fybInfo2.clear();
		// A three-field line still parses, taking its points from its last field.
		assertEquals("1", HttpUpload.downloadGetFYB(reply("1,李,460,90\n2,王,60\n"), NONE, NONE, "2"));
		FYBInfo first = StaticPool.fybInfo2.get(0);
		assertEquals("90", first.getJf());
		assertEquals("60", StaticPool.fybInfo2.get(1).getJf());
		assertEquals("王", StaticPool.fybInfo2.get(1).getNc());
		// A two-field line fails and leaves the two earlier rows in place.
		assertEquals("-1", HttpUpload.downloadGetFYB(reply("3,赵\n"), NONE, NONE, "2"));
		assertEquals(2, StaticPool.fybInfo2.size());
	}

	@Test
	public void chatLinesMarkOthersBuildPictureAddressesAndKeepTheLastId() throws Exception {
		// The first line has an empty avatar field and a plain text; the second has relative paths
		// for both.
		String body = "5,你好,0,460,恒达,张,,2026-12-01 10:00:00,0\n6,/chat/6.jpg,1,461,顺风,刘,/head/461.jpg,2026-12-01 10:01:00,1\n";
		assertEquals("1", HttpUpload.downloadGetChats(reply(body), NONE, NONE, "http://server.example/"));
		ChatMsgEntity other = StaticPool.interactionInfo.get(0);
		ChatMsgEntity own = StaticPool.interactionInfo.get(1);
		assertTrue(other.getMsgType());
		assertEquals("", other.getTouxiang());
		assertEquals("张", other.getName());
		assertEquals("恒达", other.getKhmc());
		assertFalse(own.getMsgType());
		// Relative paths are prefixed with the base address and "upload".
		assertEquals("http://server.example/upload/chat/6.jpg", own.getText());
		assertEquals("http://server.example/upload/head/461.jpg", own.getTouxiang());
		assertEquals("6", StaticPool.interactionId);
		// An eight-field line fails and leaves the last id unchanged.
		assertEquals("-1", HttpUpload.downloadGetChats(reply("7,x,0,460,a,b,c,d\n"), NONE, NONE, "http://server.example/"));
		assertEquals("6", StaticPool.interactionId);
	}

	@Test
	public void messageLinesNeedFiveFieldsAndShortOnesAddNothingUsable() throws Exception {
		StaticPool.messageinfo.clear();
		assertEquals("1", HttpUpload.downloadGetLatestMsg(reply("3,维护,2026-12-20,*,今晚维护\n4,x,y,*\n"), NONE, NONE));
		assertEquals("维护", StaticPool.messageinfo.get(0).getTitle());
		// The four-field line still takes a slot in the list, holding null.
		assertNull(StaticPool.messageinfo.get(1));
	}
}
