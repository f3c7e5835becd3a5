/*
 * Reads the prebuilt qipei_wuliu SQLite file through the qi_t_WuLiu tables, in the same way
 * DateBaseUtils_QiXiu reads its tables. It returns paired category entries, child classes with
 * link counts, merchant lists by class or by search text, and merchant details with a scaled
 * picture. Every method opens the fixed file path itself and closes the cursor and the database
 * before returning. The helper callbacks are empty, so the tables must already exist in that file.
 */
package com.sollefen.ylf.activity.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sollefen.ylf.activity.entity.BusinessInfo;
import com.sollefen.ylf.activity.entity.BussinessSysInfo;
import com.sollefen.ylf.activity.entity.OnePageInfo;
import com.sollefen.ylf.activity.entity.PinPaiTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class DateBaseUtils_WuLiu extends SQLiteOpenHelper {
	// 路径
	private static String DATABASE_PATH = "/data/data/com.sollefen.ylf.activity/databases/";
	// 数据库名
	private static String dbName = "qipei_wuliu";
	// 数据库路径+数据库名
	private static String databaseFilename = DATABASE_PATH + dbName;
	// 版本（升级的时候用）
	private static final int DATABASE_VERSION = 1;
	/**
	 * The query methods never go through this helper, so the version number here has no effect on
	 * their reads.
	 */
	public DateBaseUtils_WuLiu(Context context) {              
		super(context, dbName, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	
	}
	
	//查询一级页面
	public List<OnePageInfo> selectWuLiuOnePage(String id) {
		List<OnePageInfo> list=new ArrayList<OnePageInfo>();
		// The flags do not include CREATE_IF_NECESSARY, so openDatabase throws if the file is
		// missing; otherwise it opens read-write.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		Cursor cursor = db.rawQuery("select id,mc from qi_t_WuLiu_class where fid=? order by sx", 
				new String[]{id});
		String moclm_cl="";
		int k=1;//数据的第几行
		int p=0;//数据的第几条
		// Rows are paired in sx order. For example, five rows A to E give (A,B), (C,D) and then E
		// alone with empty second fields, because E is the last row and p is 0 when it arrives. An
		// even row count produces only pairs.
		while (cursor.moveToNext()) {
			String moclm_cl_one=cursor.getString(cursor.getColumnIndex("mc"));/*模块名*/
			String chpid_cl_one=cursor.getString(cursor.getColumnIndex("id"));/*模块id*/
			int rowcount=cursor.getCount();/*获得查询所有条数*/
			/*每两行数据合成一条，最后剩下的单行单独成一条*/
			
				if(k==rowcount){
					if(p==0){
						/*最后一条*/
						OnePageInfo onePageInfo = new OnePageInfo(chpid_cl_one, moclm_cl_one, "", "");
						list.add(onePageInfo);	
					}
					}
				if(p==0){
					moclm_cl=moclm_cl_one+"&"+chpid_cl_one;/*模块名+chpid*/
					p++;
				}else{
					// The waiting "name&id" string is split at its first '&'. The earlier row's id
					// and name come first, then the current row's.
					String moclm_cl_moclm_one=moclm_cl.substring(0,moclm_cl.indexOf("&"));
					String chpid_cl_chpid_one=moclm_cl.substring(moclm_cl.indexOf("&")+1, moclm_cl.length());
					OnePageInfo onePageInfo = new OnePageInfo(chpid_cl_chpid_one, moclm_cl_moclm_one, chpid_cl_one, moclm_cl_one);
					list.add(onePageInfo);
					p=0;
				}
				k++;
		}
		cursor.close();
		if(db != null){
			db.close();
		}
		return list;
	}
	
	//查询二级页面点击后显示的品牌或者类别
	public List<PinPaiTypeInfo> selectWuLiuType(String car_id) {
		List<PinPaiTypeInfo> list=new ArrayList<PinPaiTypeInfo>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Unlike the QiXiu version there is no type switch. Each child class of car_id always
		// comes with the count of qi_t_WuLiu_carbrand rows whose ppbh equals its id.
		String  sql="select id,mc,(select count(*) from qi_t_WuLiu_carbrand a where a.ppbh=id) countnum from qi_t_WuLiu_class where fid=? order by sx";
		Cursor cursor = db.rawQuery(sql,new String[]{car_id});
		while (cursor.moveToNext()) {
			String pinpaiid=cursor.getString(cursor.getColumnIndex("id"));/*品牌id*/
			String pinpaimc=cursor.getString(cursor.getColumnIndex("mc"));/*品牌名称*/
			String countnum=cursor.getString(cursor.getColumnIndex("countnum"));/*条数*/
			PinPaiTypeInfo pinPaiTypeInfo = new PinPaiTypeInfo(pinpaiid,pinpaimc,countnum);
			list.add(pinPaiTypeInfo);
		}
		cursor.close();
		if(db != null){
			db.close();
		}
		return list;
	} 
	
	//子类 商户查询List
	public List<BusinessInfo> selectWuLiuBusiness(String car_id) {
		List<BusinessInfo> list=new ArrayList<BusinessInfo>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// The link table ties merchants to ppbh. Results are ordered by merchant level, highest
		// first, then by the link's sx.
		Cursor cursor = db.rawQuery("select a.id,mc,zy,level from qi_t_WuLiu a,qi_t_WuLiu_carbrand b where a.id=b.shbh and b.ppbh=? order by a.level DESC,b.sx", 
				new String[]{car_id});
		// The serial starts at 1. The loop breaks once n reaches 200, which caps the list at 199
		// entries.
		int n=1;
		while (cursor.moveToNext()) {
			String id=cursor.getString(cursor.getColumnIndex("id"));/*商户id*/
			String mc=cursor.getString(cursor.getColumnIndex("mc"));/*商户名称*/
			String shanghu_zhuying=cursor.getString(cursor.getColumnIndex("zy"));/*商户主营*/
			String level=cursor.getString(cursor.getColumnIndex("level"));/*商户等级*/
			//商户集合（序号，商户名称，主营，商户ID，商户缩略图，等级）
			BusinessInfo businessinfo = new BusinessInfo(n+"", mc, "主营："+shanghu_zhuying,id,"",level);
			list.add(businessinfo);
			n++;
			if(n>=200){
				break;
			} 
		}
		cursor.close();
		if(db != null){
			db.close();
		}
		return list;
	}
	
	
	//搜索
	public List<BusinessInfo>  selectWuLiuOnePageSearch(String content) {
		
		List<BusinessInfo> list = new ArrayList<BusinessInfo>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// The text is matched as a substring in six columns, and any wildcard characters in it
		// pass through to LIKE. The list has the same 199-entry cap.
		String like="%"+content+"%";
		Cursor cursor = db.rawQuery("select id,mc,zy,level from qi_t_WuLiu where fw like ? or mc like ? or zy like ? or dh like ? or sj like ? or fzr like ?  order by level DESC", 
				new String[]{like, like, like, like, like, like});
		int n=1;
		while (cursor.moveToNext()) {
			String id=cursor.getString(cursor.getColumnIndex("id"));/*商户id*/
			String mc=cursor.getString(cursor.getColumnIndex("mc"));/*商户名称*/
			String shanghu_zhuying=cursor.getString(cursor.getColumnIndex("zy"));/*商户主营*/
			String level=cursor.getString(cursor.getColumnIndex("level"));/*商户等级*/
			//商户集合（序号，商户名称，主营，商户ID，商户缩略图，等级）
			BusinessInfo businessinfo = new BusinessInfo(n+"", mc, "主营："+shanghu_zhuying,id,"",level);
			list.add(businessinfo);
			n++;
			if(n>=200){
				break;
			} 
		}
		cursor.close();
		if(db != null){
			db.close();
		}
		return list;
	}
	
	
	//商户信息
	public List<BussinessSysInfo> selectBussinessSys(String id) {
		List<BussinessSysInfo> list=new ArrayList<BussinessSysInfo>();
		Bitmap bmpout =null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes the picture at one quarter of its width and height, so it uses one sixteenth of
		// the memory.
		opts.inSampleSize = 4;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFilename, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		Cursor cursor = db.rawQuery("select id,mc,mcjc,zy,fw,dh,sj,fzr,qq,dz,sjbzxx,pic,level from qi_t_WuLiu where id=? ", 
				new String[]{id});
		
		while (cursor.moveToNext()) {
			String busid=cursor.getString(cursor.getColumnIndex("id"));/*商户id*/
			String busmc=cursor.getString(cursor.getColumnIndex("mc"));/*商户名称*/
			String busmcjc=cursor.getString(cursor.getColumnIndex("mcjc"));/*商户简称*/
			String busmzy=cursor.getString(cursor.getColumnIndex("zy"));/*商户主营*/
			String busmfw=cursor.getString(cursor.getColumnIndex("fw"));/*商户范围*/
			String busmdh=cursor.getString(cursor.getColumnIndex("dh"));/*商户电话*/
			String busmsj=cursor.getString(cursor.getColumnIndex("sj"));/*商户手机*/
			String busmfzr=cursor.getString(cursor.getColumnIndex("fzr"));/*商户负责人*/
			String busmqq=cursor.getString(cursor.getColumnIndex("qq"));/*商户qq*/
			String busmdz=cursor.getString(cursor.getColumnIndex("dz"));/*商户地址*/
			String busmbz=cursor.getString(cursor.getColumnIndex("sjbzxx"));/*商户备注*/
			String level=cursor.getString(cursor.getColumnIndex("level"));/*商户level*/
			
			byte[] getbyte = cursor.getBlob(cursor.getColumnIndex("pic"));/*商户图像*/
			// A null blob leaves bmpout as it was. Undecodable bytes make decodeByteArray return
			// null.
			if (getbyte!= null) {
				bmpout = BitmapFactory.decodeByteArray(
						getbyte, 0, getbyte.length, opts);
			}
			 
			BussinessSysInfo bussinessSysInfo= new BussinessSysInfo(busid, busmc, busmcjc, busmzy, busmfw, busmdh, busmsj, busmfzr, busmqq, busmdz, busmbz, bmpout,level);
			list.add(bussinessSysInfo);
		}
		cursor.close();
		if(db != null){
			db.close();
		}
		return list;
	}
	

	
	
}
