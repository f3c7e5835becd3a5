/*
 * Walks the parts directory on the first tab from vehicle class to country, brand, business list
 * and detail, reading the qipei database under DB_DIR. Some tests write to that database before
 * opening a screen, to add countries, brand links or call records, or to clear a picture. The
 * keyword search, the caps on the business and history queries, and the recommended-business
 * carousel on the location tab are checked the same way.
 */
package com.sollefen.ylf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sollefen.ylf.activity.entity.BusinessInfo;
import com.sollefen.ylf.activity.utils.DateBaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 2, 3 and 5: the parts directory, the keyword search and the recommended businesses. */
public class PartsDirectoryTest extends AppTest {
	/**
	 * Set before each test to the first tab's screen.
	 */
	private OnePageActivity onePage;

	@Before
	public void openFirstTab() {
		onePage = firstTab();
	}

	@Test
	public void classesCountriesBrandsBusinessesDetail() {
		ListView classes = (ListView) onePage.findViewById(R.id.onepage_listview);
		row(classes, 0).findViewById(R.id.onepage_button1).performClick();
		OnePageCarTypeActivity countries = follow(onePage, OnePageCarTypeActivity.class);
		// Class row 0 opens its countries under the title 轿车.
		assertEquals("轿车", ((TextView) countries.findViewById(R.id.top_title)).getText().toString());
		// three countries pair into [德系|日系] and [美系] with the second button kept invisible
		ListView pairs = (ListView) countries.findViewById(R.id.onepage_cartype_listview);
		assertEquals(2, pairs.getAdapter().getCount());
		assertEquals("日系", text(row(pairs, 0), R.id.onepage_cartype_button2));
		View last = row(pairs, 1);
		assertEquals("美系", text(last, R.id.onepage_cartype_button1));
		assertEquals(View.INVISIBLE, last.findViewById(R.id.onepage_cartype_button2).getVisibility());
		row(pairs, 0).findViewById(R.id.onepage_cartype_button1).performClick();

		OnePagePinPaiTypeActivity brands = follow(countries, OnePagePinPaiTypeActivity.class);
		ListView brandList = (ListView) brands.findViewById(R.id.pinpai_type_listview);
		assertEquals("莱茵星", text(row(brandList, 0), R.id.pinpailist_about_T));
		// The number beside a brand matches its business count: 3 for 莱茵星, as the list below
		// confirms, and 0 for the third brand.
		assertEquals("3", text(row(brandList, 0), R.id.pinpailist_num));
		assertEquals("0", text(row(brandList, 2), R.id.pinpailist_num));
		clickItem(brandList, 0);

		OnePageBusinessActivity businesses = follow(brands, OnePageBusinessActivity.class);
		// The business list title repeats the brand and its count.
		assertEquals("莱茵星 (3)", ((TextView) businesses.findViewById(R.id.top_title)).getText().toString());
		ListView list = (ListView) businesses.findViewById(R.id.xiulichang_listview);
		assertEquals(3, list.getAdapter().getCount());
		// highest level first, equal levels in link order
		assertEquals("鑫达汽配城", text(row(list, 0), R.id.xlclist_name_T));
		assertEquals("顺安轮胎行", text(row(list, 1), R.id.xlclist_name_T));
		assertEquals("恒通汽车配件", text(row(list, 2), R.id.xlclist_name_T));
		assertEquals("2", text(row(list, 1), R.id.xlh));
		clickItem(list, 1);

		OnePageBusinessSysActivity detail = follow(businesses, OnePageBusinessSysActivity.class);
		// Read through the decor view; the landline list has two rows, and no adapter is set on
		// the mobile list.
		assertEquals("顺安轮胎行", text(detail.getWindow().getDecorView(), R.id.bussiness_name));
		assertEquals(2, ((ListView) detail.findViewById(R.id.bussiness_dh_list)).getAdapter().getCount());
		assertNull(((ListView) detail.findViewById(R.id.bussiness_sj_list)).getAdapter());
	}

	@Test
	public void countryWithAnEmptyNameLeavesTheSecondButtonHidden() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_DIR + "qipei", null, SQLiteDatabase.OPEN_READWRITE);
		// Two more countries under fid 13: 韩系 and one with an empty name, ordered 3rd and 4th by
		// sx.
		db.execSQL("insert into qi_t_car_country(id,mc,fid,sx) values(?,?,?,?),(?,?,?,?)", new Object[] { "28", "韩系", "13", 3, "29", "", "13", 4 });
		db.close();
		// Class row 2 opens these countries; 韩系 shares row 1 with the empty-named one, whose
		// button stays hidden as if no country were there.
		row((ListView) onePage.findViewById(R.id.onepage_listview), 2).findViewById(R.id.onepage_button1).performClick();
		OnePageCarTypeActivity countries = follow(onePage, OnePageCarTypeActivity.class);
		View pair = row((ListView) countries.findViewById(R.id.onepage_cartype_listview), 1);
		assertEquals("韩系", text(pair, R.id.onepage_cartype_button1));
		assertEquals(View.INVISIBLE, pair.findViewById(R.id.onepage_cartype_button2).getVisibility());
	}

	@Test
	public void keywordSearchListsMatchesAndEmptyKeywordIsRefused() {
		EditText keyword = (EditText) onePage.findViewById(R.id.onepage_search_gjz);
		Button search = (Button) onePage.findViewById(R.id.onepage_search_but);
		// A keyword of one space is refused and starts nothing.
		keyword.setText(" ");
		search.performClick();
		assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(onePage).getNextStartedActivity());

		keyword.setText("轮胎");
		search.performClick();
		// The box is cleared once the search starts.
		assertEquals("", keyword.getText().toString());
		OnePageBusinessActivity result = follow(onePage, OnePageBusinessActivity.class);
		ListView list = (ListView) result.findViewById(R.id.xiulichang_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("鑫达汽配城", text(row(list, 0), R.id.xlclist_name_T));
		assertEquals("顺安轮胎行", text(row(list, 1), R.id.xlclist_name_T));
	}

	@Test
	public void businessListsAreCapped() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_DIR + "qipei", null, SQLiteDatabase.OPEN_READWRITE);
		// 250 brand links from business 1001 to brand 43, and 250 call records whose times repeat
		// every 60 seconds.
		for (int i = 0; i < 250; i++) {
			db.execSQL("insert into qi_t_business_carbrand(shbh,ppbh,sx) values(?,?,?)", new Object[] { "1001", "43", i });
			db.execSQL("insert into t_useraction(businessid,actiontype,addtime,phonenumber,bussinesstype,business_mini,major_business)"
					+ " values(?,?,?,?,?,?,?)", new Object[] { "b" + i, "3", "2026-01-01 00:00:" + (i % 60), "1", "1", "x", "y" });
		}
		db.close();
		List<BusinessInfo> brand = new DateBaseUtils(app).selectBusiness("43");
		// The brand query stops at 199 rows and the call history at 29, however many rows the data
		// holds.
		assertEquals(199, brand.size());
		assertEquals("199", brand.get(198).getId());
		assertEquals(29, new DateBaseUtils(app).selectBusinessHistory("3").size());
	}

	@Test
	public void recommendedPicturesFlipAndOpenTheShownBusiness() {
		RecommendActivity recommend = tab(main.getTabHost(), "tab_tag_location", RecommendActivity.class);
		TextView title = (TextView) recommend.findViewById(R.id.top_title);
		waitFor(() -> title.getText().toString().equals("商家推荐  (1/3)"));
		assertEquals(3, ((ViewFlipper) recommend.findViewById(R.id.ViewFlipper1)).getChildCount());
		// Two touch points 200 pixels apart: a fling from right to left with negative velocity
		// moves forward, the reverse moves back.
		MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0);
		MotionEvent left = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 100, 0);
		recommend.onFling(right, left, -1000, 0);
		// A velocity of -1000 moves from picture 1 to picture 2.
		assertEquals("商家推荐  (2/3)", title.getText().toString());
		recommend.onFling(left, right, 1000, 0);
		// Two flings back go from 2 to 1 and then wrap round to 3.
		recommend.onFling(left, right, 1000, 0);
		assertEquals("商家推荐  (3/3)", title.getText().toString());
		// A tap opens the business on the picture shown, 1004 at position 3, and passes its
		// picture along.
		recommend.onSingleTapUp(left);
		Intent detail = shadowOf(recommend).getNextStartedActivity();
		assertEquals(OnePageBusinessSysActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1004", detail.getStringExtra("businessid"));
		assertNotNull(detail.getStringExtra("pic"));
	}

	@Test
	public void recommendedBusinessWithoutPictureIsLeftOutAndTheRestShown() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_DIR + "qipei", null, SQLiteDatabase.OPEN_READWRITE);
		// Clearing 1001's picture leaves two of the three recommended businesses.
		db.execSQL("update qi_t_business set pic=null where id=?", new Object[] { "1001" });
		db.close();
		RecommendActivity recommend = tab(main.getTabHost(), "tab_tag_location", RecommendActivity.class);
		TextView title = (TextView) recommend.findViewById(R.id.top_title);
		waitFor(() -> title.getText().toString().startsWith("商家推荐"));
		assertEquals("商家推荐  (1/2)", title.getText().toString());
	}
}
