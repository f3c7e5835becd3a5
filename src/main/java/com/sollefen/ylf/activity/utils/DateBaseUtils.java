/*
 * Reads and writes the app's local SQLite data: the registered user in t_user, per-business action
 * rows in t_useraction, and lookup tables for car classes, countries, brands, businesses, areas,
 * splash, about and help content. Writes go through the helper's getWritableDatabase connection,
 * while reads open the file at databaseFilename directly with openDatabase. Most methods open a
 * connection of their own and close it before returning, so no connection is shared between calls.
 * onCreate and onUpgrade create no tables, so every table queried here must already exist in the
 * file. selectUser and selectUserAction also publish their results into StaticPool.
 */
package com.sollefen.ylf.activity.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sollefen.ylf.activity.entity.AboutInfo;
import com.sollefen.ylf.activity.entity.BusinessInfo;
import com.sollefen.ylf.activity.entity.BussinessSysInfo;
import com.sollefen.ylf.activity.entity.HelpInfo;
import com.sollefen.ylf.activity.entity.OnePageInfo;
import com.sollefen.ylf.activity.entity.PinPaiTypeInfo;
import com.sollefen.ylf.activity.entity.RecommendInfo;
import com.sollefen.ylf.activity.entity.UserActionInfo;
import com.sollefen.ylf.activity.entity.UserInfo;
import com.sollefen.ylf.activity.tool.MyLog;
import com.sollefen.ylf.activity.tool.StaticPool;

import java.util.ArrayList;
import java.util.List;

public class DateBaseUtils extends SQLiteOpenHelper {

	/**
	 * Version passed to the helper; raising it makes the helper call onUpgrade, which does nothing
	 * here.
	 */
	private static final int DATABASE_VERSION = 1;
	private static String dbName = "qipei";

	/**
	 * Absolute directory used by every direct openDatabase call; databaseFilename joins it with
	 * dbName once, when the class loads, so later changes to dbName do not move it.
	 */
	private static String DATABASE_PATH = "/data/data/com.sollefen.ylf.activity" + "/databases/";
	private static String databaseFilename = DATABASE_PATH + dbName;

	/**
	 * Registers the helper under dbName with the default cursor factory; no connection is opened
	 * until getWritableDatabase is called.
	 */
	public DateBaseUtils(Context context) {
		super(context, dbName, null, DATABASE_VERSION);
	}

	/**
	 * 当你的数据库改变了版本号时该方法就会被调用
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Left empty, so the helper never builds a schema; a query against a table that is not in the
	 * file fails with an SQLiteException.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * 写入注册信息
	 */
	public boolean insertNewReg(String imsi, String ssx, String khmc, String phone, String gsmc, String address, String jyfw, String fzr, String gsdh, String qq,
			String email, String gps, String img) {
		SQLiteDatabase db = null;
		boolean flag = true;
		// Returns false only when an exception is thrown; db.insert reports a rejected row by
		// returning -1 without throwing, and that value is not checked, so such a call still
		// returns true.
		try {
			db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("imsi", imsi);
			cv.put("regcity", ssx);
			cv.put("clientname", khmc);
			cv.put("mobile", phone);
			cv.put("companyname", gsmc);
			cv.put("address", address);
			cv.put("businessscope", jyfw);
			cv.put("companysize", email);
			cv.put("companyphone", gsdh);
			cv.put("contactman", fzr);
			cv.put("qqcode", qq);
			cv.put("realusedcity", gps);
			cv.put("userpic", img);
			db.insert("t_user", null, cv);
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		// The close sits after the catch, so it runs on both the success and the failure path.
		if (db != null)
			db.close();
		return flag;
	}

	/**
	 * 根据下列条件更新注册信息
	 */
	public void UpdateNewReg(String imsi, String ssx, String khmc, String phone, String gsmc, String address, String jyfw, String fzr, String gsdh, String qq,
			String email, String gps, String img) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			// Updates every t_user row whose imsi matches; when none match nothing changes and no
			// row is added, so a first registration has to go through insertNewReg.
			String where = "imsi=?";
			String[] whereValue = { imsi };
			ContentValues cv = new ContentValues();
			cv.put("regcity", ssx);
			cv.put("clientname", khmc);
			cv.put("mobile", phone);
			cv.put("companyname", gsmc);
			cv.put("address", address);
			cv.put("businessscope", jyfw);
			cv.put("companysize", email);
			cv.put("companyphone", gsdh);
			cv.put("contactman", fzr);
			cv.put("qqcode", qq);
			cv.put("realusedcity", gps);
			cv.put("userpic", img);
			db.update("t_user", cv, where, whereValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (db != null)
			db.close();
	}

	/**
	 * 查询该 IMSI 是否已注册
	 */
	public int selectImsi(String imsi, String type) {
		// With type "1" returns the number of t_user rows for the imsi; with any other type
		// returns 1 when the last matching row has a non-empty clientname or mobile, and 0 when
		// both are empty or nothing matches.
		int count = 0;
		String sql = "";
		// Opens the file directly rather than through the helper, without the LOCALIZED collator;
		// every direct open in this class uses the same flags.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// type is compared with equals, so a null type throws NullPointerException before any
		// query runs.
		if (type.equals("1")) {
			sql = "select count(*) count1 from t_user where imsi=?";
		} else {
			sql = "select imsi,clientname,mobile from t_user where imsi=?";
		}
		// String.valueOf turns a null imsi into the text "null", which is then matched literally
		// instead of binding SQL NULL.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(imsi) });
		if (type.equals("1")) {
			// count(*) always yields exactly one row, so this loop reads the count once.
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("count1"));
			}
		} else {
			while (cursor.moveToNext()) {
				String username = cursor.getString(cursor.getColumnIndex("clientname"));
				String usertel = cursor.getString(cursor.getColumnIndex("mobile"));
				// Both columns are compared with equals, so a NULL clientname throws
				// NullPointerException; clientname "" and mobile "" give 0, while clientname "x"
				// and mobile "" give 1.
				if (username.equals("") && usertel.equals("")) {
					count = 0;
				} else {
					count = 1;
				}
			}
		}
		cursor.close();
		if (db != null)
			db.close();
		return count;
	}

	/**
	 * 按 fid 查询国别，每两项合为一行
	 */
	public List<OnePageInfo> selectOnePage(String car_id) {
		List<OnePageInfo> plist = new ArrayList<OnePageInfo>();
		int row = 1;
		int type = 0;
		String xh = "";
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Rows are paired two per entry in sx order, left name and id first, then right. With
		// three rows A, B, C the result is [A|B] and [C|empty]. An odd last row is added alone
		// when row reaches the row count while no pair is open. With no rows the list is empty.
		Cursor cursor = db.rawQuery("select id,mc from qi_t_car_country where fid=? order by sx", new String[] { String.valueOf(car_id) });
		while (cursor.moveToNext()) {
			String mc = cursor.getString(cursor.getColumnIndex("mc"));
			String id = cursor.getString(cursor.getColumnIndex("id"));
			// getCount is the total number of rows in the result and stays the same on every pass.
			int countnum = cursor.getCount();
			// row counts rows from 1, so this is true only on the last row.
			if (row == countnum) {
				if (type == 0) {
					OnePageInfo g = new OnePageInfo(id, mc, "", "");
					plist.add(g);
				}
			}
			// type 0 means no pair is open, so this row is parked in xh as mc&id; type 1 means
			// this row closes the pair with the parked one.
			if (type == 0) {
				xh = mc + "&" + id;
				type = 1;
			} else {
				// Splitting at the first '&' gives xh1 "X" and xh2 "7" for xh "X&7"; an mc that
				// itself contains '&' would be split inside the name.
				int a = xh.indexOf("&");
				int b = xh.length();
				String xh1 = xh.substring(0, a);
				String xh2 = xh.substring(a + 1, b);
				// Argument order is left id, left name, right id, right name, matching the
				// single-row case above, which is why xh2 comes before xh1.
				OnePageInfo g = new OnePageInfo(xh2, xh1, id, mc);
				plist.add(g);
				type = 0;
			}
			row++;
		}
		cursor.close();
		if (db != null)
			db.close();
		return plist;
	}

	/**
	 * 查询车型类别
	 */
	public List<PinPaiTypeInfo> selectCarType() {
		List<PinPaiTypeInfo> plist = new ArrayList<PinPaiTypeInfo>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Returns every car class in sx order; the third PinPaiTypeInfo field, a count in
		// selectPinPaiType, is left empty here.
		Cursor cursor = db.rawQuery("select id,mc from qi_t_car_class order by sx", null);
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String mc = cursor.getString(cursor.getColumnIndex("mc"));
			PinPaiTypeInfo g = new PinPaiTypeInfo(id, mc, "");
			plist.add(g);
		}
		cursor.close();
		if (db != null)
			db.close();
		return plist;
	}

	/**
	 * 查询品牌类别[有条件]
	 * 
	 * @param car_id
	 * @return
	 */
	public List<PinPaiTypeInfo> selectPinPaiType(String car_id) {
		List<PinPaiTypeInfo> plist = new ArrayList<PinPaiTypeInfo>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// The subquery result is aliased countnum and is read back as a string per brand row;
		// brands are limited to the given c_id and ordered by sx.
		Cursor cursor = db.rawQuery("select id,mc,(select count(*) from qi_t_business_carbrand a where a.ppbh=id) countnum from qi_t_car_brand where c_id=?"
				+ " order by sx", new String[] { String.valueOf(car_id) });
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String mc = cursor.getString(cursor.getColumnIndex("mc"));
			String counts = cursor.getString(cursor.getColumnIndex("countnum"));
			PinPaiTypeInfo g = new PinPaiTypeInfo(id, mc, counts);
			plist.add(g);
		}
		cursor.close();
		if (db != null)
			db.close();
		return plist;
	}

	/**
	 * 查询主数据[有条件]
	 * 
	 * @param car_id
	 * @return
	 */
	public List<BusinessInfo> selectBusiness(String car_id) {
		List<BusinessInfo> plist = new ArrayList<BusinessInfo>();
		int rank = 1;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Joins businesses to the link table through shbh, keeping those whose link ppbh equals
		// the given id, ordered by level descending and then by the link's sx.
		Cursor cursor = db.rawQuery("select a.id,mc,zy,level from qi_t_business a,qi_t_business_carbrand b where a.id=b.shbh and b.ppbh=?"
				+ " order by a.level DESC,b.sx", new String[] { String.valueOf(car_id) });
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String mc = cursor.getString(cursor.getColumnIndex("mc"));
			String zy = cursor.getString(cursor.getColumnIndex("zy"));
			String level = cursor.getString(cursor.getColumnIndex("level"));
			// The first argument is the 1-based rank as text, "1", "2" and so on; zy is shown
			// after a fixed label, and the fifth field is left empty.
			BusinessInfo g = new BusinessInfo(rank + "", mc, "主营：" + zy, id, "", level);
			plist.add(g);
			rank++;
			// rank is 1-based and is stored with each row, so the break after the 199th row
			// caps the list at 199 entries.
			if (rank >= 200)
				break;
		}
		cursor.close();
		if (db != null)
			db.close();
		return plist;
	}

	/**
	 * 查询主数据[有条件]
	 * 
	 * @param type
	 * @return
	 */
	public List<BusinessInfo> selectBusinessHis(String type) {
		List<BusinessInfo> plist = new ArrayList<BusinessInfo>();
		int rank = 1;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Groups the given action type's rows per business and keeps the latest addtime through
		// max, ordering by addtime descending so the most recently touched business comes first.
		String sql = "select t2.id,t2.mc,t2.zy,max(t1.addtime)addtime,t2.level level ";
		sql += "from t_useraction t1,qi_t_business t2 where t1.businessid= t2.id ";
		sql += "and t1.actiontype=? ";
		sql += "group by t2.id,t2.mc,t2.zy order by t1.addtime desc";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(type) });

		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String mc = cursor.getString(cursor.getColumnIndex("mc"));
			String zy = cursor.getString(cursor.getColumnIndex("zy"));
			String level = cursor.getString(cursor.getColumnIndex("level"));
			BusinessInfo g = new BusinessInfo(rank + "", mc, "主营：" + zy, id, "", level);
			plist.add(g);
			rank++;
			// Same cap as selectBusiness: the break once rank reaches 200 limits the list to 199
			// entries.
			if (rank >= 200)
				break;
		}
		cursor.close();

		if (db != null)
			db.close();
		return plist;
	}

	/**
	 * 查询主数据[有条件]
	 * 
	 * @param type
	 * @return
	 */
	public List<BusinessInfo> selectBusinessHistory(String type) {
		List<BusinessInfo> plist = new ArrayList<BusinessInfo>();
		int rank = 1;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Reads only t_useraction and groups by id, type and short name, so one business stored
		// under two different short names yields two entries.
		String sql = "select businessid,bussinesstype,business_mini,major_business,max(addtime) addtime from t_useraction where actiontype=? ";
		sql += " group by businessid,bussinesstype,business_mini ";
		sql += " order by addtime desc";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(type) });

		while (cursor.moveToNext()) {
			String businessid = cursor.getString(cursor.getColumnIndex("businessid"));
			String bussinesstype = cursor.getString(cursor.getColumnIndex("bussinesstype"));
			String business_mini = cursor.getString(cursor.getColumnIndex("business_mini"));
			String addtime = cursor.getString(cursor.getColumnIndex("addtime"));
			String major_business = cursor.getString(cursor.getColumnIndex("major_business"));
			// Here the second field carries business_mini, the third the latest addtime after a
			// label, the fifth bussinesstype and the sixth major_business, where the other list
			// methods pass level.
			BusinessInfo g = new BusinessInfo(rank + "", business_mini, "时间：" + addtime, businessid, bussinesstype, major_business);
			plist.add(g);
			MyLog.w("Log", "通话记录--->" + rank + "," + business_mini + "," + major_business);
			rank++;
			// The cap here is 29 entries, since the break fires once rank reaches 30.
			if (rank >= 30)
				break;
		}
		cursor.close();

		if (db != null)
			db.close();
		return plist;
	}

	/**
	 * 一级页面输入要检查的条数进行匹配
	 * 
	 * @param car_id
	 * @return
	 */
	public List<BusinessInfo> selectOnePageSearch(String car_id) {
		List<BusinessInfo> plist = new ArrayList<BusinessInfo>();
		int rank = 1;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// The text is wrapped in % on both sides and bound to all six LIKE parameters, so a
		// business matches when any of fw, mc, zy, dh, sj or fzr contains it; an empty string
		// matches every non-null value, and % or _ in the input act as wildcards.
		String like = "%" + car_id + "%";
		// The inner joins keep only businesses whose admin_hangye, admin_guobie and admin_pinpai
		// ids exist in those tables; ordering is level descending, then the sx of each joined
		// table, then admin_shunxu.
		Cursor cursor = db.rawQuery("SELECT t.id,t.mc,t.zy,t.level FROM qi_t_business t ,t_admin_hangye t1,t_admin_guobie t2,t_admin_pinpai t3 WHERE t.admin_hangye=t1.id AND t.admin_guobie=t2.id AND t.admin_pinpai=t3.id and "
		+ " (t.fw like ? or t.mc like ? or t.zy like ? or t.dh like ? or t.sj like ? or t.fzr like ?)"
		+ " ORDER BY t.level DESC,t1.sx,t2.sx,t3.sx,t.admin_shunxu ASC", new String[] { like, like, like, like, like, like });
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String mc = cursor.getString(cursor.getColumnIndex("mc"));
			String zy = cursor.getString(cursor.getColumnIndex("zy"));
			String level = cursor.getString(cursor.getColumnIndex("level"));
			BusinessInfo g = new BusinessInfo(rank + "", mc, "主营：" + zy, id, "", level);
			plist.add(g);
			rank++;
			// Capped at 199 entries in the same way as selectBusiness.
			if (rank >= 200)
				break;
		}
		cursor.close();
		if (db != null)
			db.close();
		return plist;
	}

	/**
	 * 查询系统数据[有条件]
	 * 
	 * @param car_id
	 * @return
	 */
	public List<BussinessSysInfo> selectBussinessSys(String car_id, String type) {
		List<BussinessSysInfo> plist = new ArrayList<BussinessSysInfo>();
		Bitmap bmpout = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// inSampleSize values below 1 are treated as 1, so images decode at full size.
		opts.inSampleSize = 0;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Looks up one business by id: the list is empty for an unknown id and holds one entry per
		// matching row.
		String sql = "select id,mc,mcjc,zy,fw,dh,sj,fzr,qq,dz,sjbzxx,pic,level from qi_t_business where id=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(car_id) });
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String mc = cursor.getString(cursor.getColumnIndex("mc"));
			String mcjc = cursor.getString(cursor.getColumnIndex("mcjc"));
			String zy = cursor.getString(cursor.getColumnIndex("zy"));
			String fw = cursor.getString(cursor.getColumnIndex("fw"));
			String dh = cursor.getString(cursor.getColumnIndex("dh"));
			String sj = cursor.getString(cursor.getColumnIndex("sj"));
			String fzr = cursor.getString(cursor.getColumnIndex("fzr"));
			String qq = cursor.getString(cursor.getColumnIndex("qq"));
			String dz = cursor.getString(cursor.getColumnIndex("dz"));
			String sjbzxx = cursor.getString(cursor.getColumnIndex("sjbzxx"));
			String level = cursor.getString(cursor.getColumnIndex("level"));
			// getBlob returns null for a NULL pic; then no decode happens and the entry gets the
			// bitmap held in bmpout so far, null on the first row.
			byte[] getbyte = cursor.getBlob(cursor.getColumnIndex("pic"));
			if (getbyte != null)
				bmpout = BitmapFactory.decodeByteArray(getbyte, 0, getbyte.length, opts);
			BussinessSysInfo g = new BussinessSysInfo(id, mc, mcjc, zy, fw, dh, sj, fzr, qq, dz, sjbzxx, bmpout, level);
			plist.add(g);
		}
		cursor.close();
		if (db != null)
			db.close();
		return plist;
	}

	/**
	 * SAVE点赞or搜藏
	 * 
	 * @param car_id
	 * @param type
	 * @param phonenumber
	 */
	public void insertZanSou(String car_id, String type, String phonenumber, String bussinesstype_tem, String business_mini_tem, String major_business_tem) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("businessid", car_id);
			cv.put("actiontype", type);
			// The timestamp is taken from CommonFuc.getNowDateSFM at insert time;
			// selectBusinessHis and selectBusinessHistory later order by this addtime.
			cv.put("addtime", CommonFuc.getNowDateSFM());
			cv.put("phonenumber", phonenumber);
			cv.put("bussinesstype", bussinesstype_tem);
			cv.put("business_mini", business_mini_tem);
			cv.put("major_business", major_business_tem);
			// Each call adds a new row even when the same business and type are already stored, so
			// selectCountBusiness and selectBusinessZan can return counts above 1.
			db.insert("t_useraction", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (db != null)
			db.close();
	}

	/**
	 * 删除点赞or搜藏
	 * 
	 * @param car_id
	 * @param type
	 */
	public void deleteZanSou(String car_id, String type) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			// Removes every row for this business and action type in one statement, not only the
			// latest one.
			String where = "businessid=? and actiontype=?";
			String[] whereValue = { car_id, type };
			db.delete("t_useraction", where, whereValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (db != null)
			db.close();
	}

	/**
	 * 查询是否已收藏
	 * 
	 * @param car_id
	 * @return
	 */
	public int selectCountBusiness(String car_id) {
		int data = 0;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Counts the rows with actiontype 1 for the business; any result above 0 means at least
		// one such row is stored.
		String sql = "select count(*) counts1 from t_useraction where businessid=? and actiontype=1";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(car_id) });
		while (cursor.moveToNext()) {
			data = cursor.getInt(cursor.getColumnIndex("counts1"));
		}
		cursor.close();
		if (db != null)
			db.close();
		return data;
	}

	/**
	 * 查询用户信息TB
	 */
	public UserInfo selectUser(String imsi, String type) {
		UserInfo g = null;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		String sql = "";
		String[] args = null;
		// With type "0" only rows for the given imsi are read; any other type reads the whole of
		// t_user and leaves args null.
		if (type.equals("0")) {
			sql = "select * from t_user where imsi=?";
			args = new String[] { String.valueOf(imsi) };
		} else {
			sql = "select * from t_user";
		}
		Cursor cursor = db.rawQuery(sql, args);
		// Each row replaces g, so the last row read wins; with no rows g stays null.
		while (cursor.moveToNext()) {
			String regcity = cursor.getString(cursor.getColumnIndex("regcity"));
			String clientname = cursor.getString(cursor.getColumnIndex("clientname"));
			String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
			String companyname = cursor.getString(cursor.getColumnIndex("companyname"));
			String address = cursor.getString(cursor.getColumnIndex("address"));
			String businessscope = cursor.getString(cursor.getColumnIndex("businessscope"));
			String contactman = cursor.getString(cursor.getColumnIndex("contactman"));
			String companyphone = cursor.getString(cursor.getColumnIndex("companyphone"));
			String qqcode = cursor.getString(cursor.getColumnIndex("qqcode"));
			String companysize = cursor.getString(cursor.getColumnIndex("companysize"));
			String realusedcity = cursor.getString(cursor.getColumnIndex("realusedcity"));
			String userpic = cursor.getString(cursor.getColumnIndex("userpic"));
			g = new UserInfo(regcity, clientname, mobile, companyname, address, businessscope, contactman, companyphone, qqcode, companysize, realusedcity, userpic);
		}
		cursor.close();
		if (db != null)
			db.close();
		// The result, null included, overwrites StaticPool.userInfo, so a lookup that finds
		// nothing also clears the shared copy.
		StaticPool.userInfo = g;
		return g;
	}

	/**
	 * 查询用户行为记录
	 */
	public List<UserActionInfo> selectUserAction() {
		List<UserActionInfo> louslist = new ArrayList<UserActionInfo>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Reads every t_useraction row without a filter or ordering.
		String sql = "select businessid,actiontype,addtime,phonenumber,bussinesstype,business_mini,major_business from t_useraction ";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String businessid = cursor.getString(cursor.getColumnIndex("businessid"));
			String actiontype = cursor.getString(cursor.getColumnIndex("actiontype"));
			String addtime = cursor.getString(cursor.getColumnIndex("addtime"));
			String phonenumber = cursor.getString(cursor.getColumnIndex("phonenumber"));
			String bussinesstype = cursor.getString(cursor.getColumnIndex("bussinesstype"));
			String business_mini = cursor.getString(cursor.getColumnIndex("business_mini"));
			String major_business = cursor.getString(cursor.getColumnIndex("major_business"));
			major_business="0";
			UserActionInfo g = new UserActionInfo(businessid, actiontype, addtime, phonenumber, bussinesstype, business_mini, major_business);
			louslist.add(g);
		}
		cursor.close();
		if (db != null)
			db.close();
		// The list is also stored in StaticPool.userActionInfo, replacing whatever it held.
		StaticPool.userActionInfo = louslist;
		return louslist;
	}

	/**
	 * 批量写入用户行为记录
	 */
	public void insertUserAction(List<UserActionInfo> clist) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			// All rows go in one transaction: if any execSQL throws, setTransactionSuccessful is
			// skipped and endTransaction rolls back every row written so far; an empty list
			// commits nothing.
			db.beginTransaction();
			for (int i = 0; i < clist.size(); i++) {
				UserActionInfo g = clist.get(i);
				String sql = "insert into t_useraction(businessid,actiontype,addtime,phonenumber,bussinesstype,business_mini,major_business) values(?,?,?,?,?,?,?)";
				// If a getter returns a null object, String.valueOf stores the text "null" in that
				// column rather than SQL NULL.
				db.execSQL(sql, new Object[] { String.valueOf(g.getId()), String.valueOf(g.getUsertype()), String.valueOf(g.getTime()),
						String.valueOf(g.getPhonenumber()), String.valueOf(g.getBussinesstype()), String.valueOf(g.getBusiness_mini()),
						String.valueOf(g.getMajor_business()) });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				// The finally ends the transaction before closing, whether or not the loop threw,
				// so the connection never closes with a transaction open.
				db.endTransaction();// 关闭事物
				db.close();
			}
		}
	}

	/**
	 * 查询启动图片
	 */
	public Bitmap imageBmp() {
		Bitmap bmpout = null;
		SQLiteDatabase db = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 0;
		try {
			db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// Only the row with sortnum 1 is read; insertIMG writes sortnum 2, so images it adds
			// are not returned here.
			String sql = "select pic from qi_t_sys_splashpic where sortnum=1";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				byte[] getbyte = cursor.getBlob(cursor.getColumnIndex("pic"));
				// A NULL pic makes getbyte null and getbyte.length throws; the exception, like any
				// error caught by the Throwable clause, is swallowed and the bitmap decoded
				// before, or null, is returned.
				bmpout = BitmapFactory.decodeByteArray(getbyte, 0, getbyte.length, opts);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
		} finally {
			if (db != null)
				db.close();
		}
		return bmpout;
	}

	/**
	 * 查询推荐商家图片
	 */
	public List<RecommendInfo> recommenImageBmp() {
		List<RecommendInfo> list = new ArrayList<RecommendInfo>();
		SQLiteDatabase db = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 0;
		try {
			db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// Only businesses with sftj 1 are read, and the list follows their tjsx order.
			String sql = "select id,pic,level from qi_t_business where sftj=1 order by tjsx";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				byte[] getbyte = cursor.getBlob(cursor.getColumnIndex("pic"));
				// Rows with a null or empty pic blob are skipped. decodeByteArray returns null for
				// bytes it cannot decode, so an entry may still carry a null bitmap.
				if (getbyte != null && getbyte.length != 0) {
					String level = cursor.getString(cursor.getColumnIndex("level"));
					Bitmap bmpout = BitmapFactory.decodeByteArray(getbyte, 0, getbyte.length, opts);
					RecommendInfo g = new RecommendInfo(id, bmpout, level);
					list.add(g);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
		} finally {
			if (db != null)
				db.close();
		}
		// After an exception or error the entries collected before the failure are still returned.
		return list;
	}

	/**
	 * 查询 APP 关于内容
	 * 
	 */
	public AboutInfo selectAboutAction() {
		Bitmap bmpout = null;
		AboutInfo g = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 0;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Reads all rows of qi_t_sys_about; each row replaces g, so the last one wins and null is
		// returned when the table is empty.
		String sql = "select * from qi_t_sys_about";
		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			byte[] getbyte = cursor.getBlob(cursor.getColumnIndex("logopic"));
			if (getbyte != null)
				bmpout = BitmapFactory.decodeByteArray(getbyte, 0, getbyte.length, opts);
			String nr = cursor.getString(cursor.getColumnIndex("profile"));
			String bq = cursor.getString(cursor.getColumnIndex("companyname"));
			// The two version bounds are joined with a hyphen, so "A" and "B" give "A-B"; string
			// concatenation turns a NULL bound into the text "null".
			String sj = cursor.getString(cursor.getColumnIndex("versionvalidbegin")) + "-" + cursor.getString(cursor.getColumnIndex("versionvalidend"));
			String lxr = cursor.getString(cursor.getColumnIndex("contactman"));
			String dh = cursor.getString(cursor.getColumnIndex("contactphone"));
			String qq = cursor.getString(cursor.getColumnIndex("serviceqq"));
			String yx = cursor.getString(cursor.getColumnIndex("businessemail"));
			String wz = cursor.getString(cursor.getColumnIndex("website"));
			g = new AboutInfo(bmpout, nr, bq, sj, lxr, dh, qq, yx, wz);
		}
		cursor.close();
		if (db != null)
			db.close();
		return g;
	}

	/**
	 * 查询 APP 帮助内容
	 * 
	 */
	public List<HelpInfo> selectHelpAction() {
		List<HelpInfo> data = new ArrayList<HelpInfo>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Returns every question and answer pair in sortnum order, or an empty list when the table
		// has no rows.
		String sql = "select question,answer from qi_t_sys_help order by sortnum";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String question = cursor.getString(cursor.getColumnIndex("question"));
			String answer = cursor.getString(cursor.getColumnIndex("answer"));
			HelpInfo g = new HelpInfo(question, answer);
			data.add(g);
		}
		cursor.close();
		if (db != null)
			db.close();
		return data;
	}

	/**
	 * 查询 省市县 内容
	 * 
	 */
	public String[] selectSSXAction(String ss, String city) {
		String xs = "";
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		String sql = "";
		String[] args;
		// ss is the area_type to list: "1" lists every area of that type, while any other value
		// lists areas of type ss whose parent is the area named city.
		if (ss.equals("1")) {
			sql = "select area_name from qi_t_area where area_type=?";
			args = new String[] { ss };
		} else {
			sql = "select area_name from qi_t_area where area_type=? and area_parent_no=(select area_no from qi_t_area where area_name=? )";
			args = new String[] { ss, String.valueOf(city) };
		}
		Cursor cursor = db.rawQuery(sql, args);
		// The first element is a prompt label chosen by level, "1", "2", or any other value for
		// the third level.
		if (ss.equals("1")) {
			xs = "选择省,";
		} else if (ss.equals("2")) {
			xs = "选择市,";
		} else {
			xs = "选择县,";
		}
		while (cursor.moveToNext()) {
			String area_name = cursor.getString(cursor.getColumnIndex("area_name"));
			xs += area_name + ",";
		}
		cursor.close();
		String[] areaname = null;
		// split drops trailing empty strings, so the final comma leaves no empty element; rows X
		// and Y give the label, X, Y, and no rows give the label alone. An area_name containing a
		// comma becomes two elements.
		areaname = xs.split(",");
		if (db != null)
			db.close();
		return areaname;
	}

	/**
	 * 查询 省市县 编号
	 * 
	 */
	public String selectSSXActionID(String area_name) {
		String id = "";
		// area_name is a comma-separated chain from parent to child, such as "A,B" or "A,B,C".
		String[] names = area_name.split(",");
		String sql = "";
		String[] args = null;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// Two names build a query that pairs the second area with the first as its parent;
			// three names replace it with a query chaining all three. The result joins their
			// area_no values with commas, so numbers 1 and 5 give "1,5".
			if (names.length > 1) {
				sql = "select (aa.area_no||','||bb.area_no) no from (select area_no from qi_t_area where area_name=?"
						+ ") aa,(select area_no,area_parent_no from qi_t_area where area_name=?) bb where aa.area_no=bb.area_parent_no";
				args = new String[] { names[0], names[1] };
			}
			if (names.length > 2) {
				sql = "select (aa.area_no||','||bb.area_no||','||cc.area_no) no from (select area_no from qi_t_area where area_name=?"
						+ ") aa,(select area_no,area_parent_no from qi_t_area where area_name=?) bb, "
						+ "(select area_no,area_parent_no from qi_t_area where area_name=?"
						+ ") cc where aa.area_no=bb.area_parent_no and bb.area_no=cc.area_parent_no";
				args = new String[] { names[0], names[1], names[2] };
			}
			// With a single name no query is built; if the query throws, the exception is
			// swallowed and id stays "", and if several rows match, the last one's value is kept.
			Cursor cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				id = cursor.getString(cursor.getColumnIndex("no"));
			}
			cursor.close();
		} catch (Exception e) {
		} catch (Throwable e) {
		} finally {
			if (db != null)
				db.close();
		}

		return id;
	}

	/**
	 * 查询是否已点赞
	 * 
	 * @param car_id
	 * @return
	 */
	public int selectBusinessZan(String car_id) {
		int data = 0;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(databaseFilename, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// Same as selectCountBusiness but for actiontype 2, and every failure is swallowed, so
			// 0 is returned when the file cannot be read.
			String sql = "select count(*) counts2 from t_useraction where businessid=? and actiontype=2";
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(car_id) });
			while (cursor.moveToNext()) {
				data = cursor.getInt(cursor.getColumnIndex("counts2"));
			}
			cursor.close();
		} catch (Exception e) {
		} catch (Throwable e) {
		} finally {
			if (db != null)
				db.close();
		}
		return data;
	}

	/**
	 * 写入启动图片 SQLite数据库支持BLOB大数据
	 * 
	 * @param getbyte
	 * @return
	 */
	public long insertIMG(byte[] getbyte) {
		SQLiteDatabase db = this.getWritableDatabase();
		// 新建ContentValues对象
		ContentValues cv = new ContentValues();
		// 向该对象中插入键值对，其中键是列名，值是希望插入到这一列的值，值必须和数据库当中的数据类型一致
		cv.put("id", "2");
		cv.put("pic", getbyte);
		// id is fixed at "2", so if id is a unique key a second call conflicts with the stored row
		// and insert returns -1.
		cv.put("sortnum", "2");
		// 执行插入
		long row = db.insert("qi_t_sys_splashpic", null, cv);
		// row is the rowid of the new row, or -1 when insert rejected it.
		return row;
	}

	/**
	 * 根据下列条件更新注册信息
	 */
	public void UpdateNewReg(String imsi, String ssx, String khmc, String phone, String gsmc, String address, String jyfw, String fzr, String gsdh, String qq,
			String email) {
		// Same as the thirteen-argument UpdateNewReg but without gps and image, so realusedcity
		// and userpic keep their stored values.
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			String where = "imsi=?";
			String[] whereValue = { imsi };
			ContentValues cv = new ContentValues();
			cv.put("regcity", ssx);
			cv.put("clientname", khmc);
			cv.put("mobile", phone);
			cv.put("companyname", gsmc);
			cv.put("address", address);
			cv.put("businessscope", jyfw);
			cv.put("companysize", email);
			cv.put("companyphone", gsdh);
			cv.put("contactman", fzr);
			cv.put("qqcode", qq);
			db.update("t_user", cv, where, whereValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (db != null)
			db.close();
	}
}
