/*
 * Builds and sends the app's server requests, each one a static method that appends a fixed script
 * or file path to the shared base address `url`. Most methods pass two parallel arrays to an
 * HttpUpload routine: parameter names, and the values paired with them by index, with the "act"
 * value choosing the server action. Every String-returning method logs the raw reply through
 * MyLog.w under the tag "Log" and returns it unparsed. The three database methods instead hand a
 * remote .db address and a local folder to HttpDownloader and return its int result.
 */
package com.sollefen.ylf.activity.control;

import android.annotation.SuppressLint;

import com.sollefen.ylf.activity.tool.HttpDownloader;
import com.sollefen.ylf.activity.tool.HttpUpload;
import com.sollefen.ylf.activity.tool.MyLog;

/**
 * Silences Android lint's warning about the hard-coded /data/data/ paths written out in the
 * database download methods below.
 */
@SuppressLint("SdCardPath")
public class UserControl {
	/**
	 * Base address for every request and download in this class; each call appends a relative path
	 * directly, so the trailing slash must stay.
	 */
	private static String url = "http://server.example/";

	/**
	 * 保存user信息
	 */
	public static String saveCustomer(String i_imsi, String i_clientname,
			String i_companyname, String i_clientmobile, String i_address,
			String i_email, String i_qq, String i_companyowner,
			String i_business, String i_phone, String i_regcity,
			String i_realusedcity, String i_pic) {
		// The two arrays pair by index, not by method argument order: i_email is sixth and
		// i_address ninth in both, and "act" and "i_client" add two extra pairs, giving 15 names
		// and 15 values; a new field must go in at the same index in both arrays.
		String result = HttpUpload.UploadImg(url + "server/user.jsp",
				new String[] { "act", "i_imsi", "i_clientname",
						"i_companyname", "i_clientmobile", "i_email", "i_qq",
						"i_companyowner", "i_address", "i_business", "i_phone",
						"i_regcity", "i_realusedcity", "i_pic", "i_client" },
				new String[] { "saveCustomer", i_imsi, i_clientname,
						i_companyname, i_clientmobile, i_email, i_qq,
						i_companyowner, i_address, i_business, i_phone,
						i_regcity, i_realusedcity, i_pic, "Android" });
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}

	public static String getUserInfo(String i_imsi) {
		String result = HttpUpload.UploadImg(url + "server/user.jsp",
				new String[] { "act", "i_imsi" }, new String[] {
						"getUserInfo", i_imsi });
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}

	/**
	 * 上传客户端信息
	 */
	public static String uploadClientInfo(String i_imsi, String i_version,
			String i_data) {
		String result = HttpUpload.UploadImg(url + "server/user.jsp",
				new String[] { "act", "i_imsi", "i_version", "i_data" },
				new String[] { "uploadClientInfo", i_imsi, i_version, i_data });
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}

	/**
	 * 查询商家图片信息
	 */
	public static String getBusinessPic(String id) {
		// Uses HttpUpload.download, not UploadImg, with the business id sent under the plain key
		// "id".
		String result = HttpUpload.download(url + "server/user.jsp",
				new String[] { "act", "id" }, new String[] { "getBusinessPic",
						id });
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}

	/**
	 * 留言建议
	 */
	public static String getFeedback(String i_imsi) {
		// The IMSI goes under the key "imsi" here, not "i_imsi" as in the methods above.
		String result = HttpUpload.downloadGetFeedback(url + "server/user.jsp",
				new String[] { "act", "imsi" }, new String[] { "getFeedback",
						i_imsi });
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}

	/**
	 * 按type获取数据
	 */
	public static String getFYBdata(String type, String i_imsi, String num) {
		// The caller's type string is sent as the "act" value, so the caller picks the server
		// action; num goes to downloadGetFYB as a separate argument, not as a request parameter.
		String result = HttpUpload.downloadGetFYB(url + "server/user.jsp",
				new String[] { "act", "imsi" }, new String[] { type, i_imsi },
				num);
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}

	/**
	 * 获取rand数据
	 */
	public static String getMyRand(String i_imsi) {
		String result = HttpUpload.download(url + "server/user.jsp",
				new String[] { "act", "imsi" }, new String[] { "getMyRand",
						i_imsi });
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}

	/**
	 * 查询论坛状态
	 * 
	 * @return 是否开通
	 */
	public static String getForumState() {
		// The action value "isopenchat" differs from the method name, and no other parameter is
		// sent.
		String result = HttpUpload.download(url + "server/user.jsp",
				new String[] { "act" }, new String[] { "isopenchat" });
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}

	/**
	 * 发送评论到服务器
	 */
	public static String addChat(String content, String ispic, String imsi) {
		// Sends the comment through UploadImg with ispic passed as a plain string value.
		String result = HttpUpload.UploadImg(url + "server/user.jsp",
				new String[] { "act", "content", "ispic", "imsi" },
				new String[] { "addchat", content, ispic, imsi });
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}

	/**
	 * 获取评论列表
	 */
	public static String getChats(String type, String imsi) {
		// As in getFYBdata, type becomes the "act" value; the base address is also passed to
		// downloadGetChats as its own argument.
		String result = HttpUpload.downloadGetChats(url + "server/user.jsp",
				new String[] { "act", "imsi" }, new String[] { type, imsi }, url);
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}

	/**
	 * 获取更多评论
	 */
	public static String getMoreChats(String imsi, String id) {
		// Same routine as getChats, with a fixed "getMoreChats" action plus the id to continue
		// from.
		String result = HttpUpload.downloadGetChats(url + "server/user.jsp",
				new String[] { "act", "imsi", "id" }, new String[] {
						"getMoreChats", imsi, id }, url);
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}

	/**
	 * 检测是否有新信息
	 */
	public static String getLatestMsg(String imsi) {
		String result = HttpUpload.downloadGetLatestMsg(url + "server/user.jsp",
				new String[] { "act", "imsi" }, new String[] {
						"getLatestMsg", imsi});
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}

	/**
	 * The key "i_bussinesstype" is spelled as the server reads it and must not be corrected here
	 * alone.
	 */
	public static String saveCustomerAction(String i_imsi, String i_businessid,
			String i_acttype, String i_bussinesstype, String i_phonenumber) {
		String result = HttpUpload.download(url + "server/user.jsp",
				new String[] { "act", "i_imsi", "i_businessid", "i_acttype",
						"i_bussinesstype", "i_phonenumber" }, new String[] {
						"saveCustomerAction", i_imsi, i_businessid, i_acttype,
						i_bussinesstype, i_phonenumber });
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}

	public static String addFeedback(String i_imsi, String content, String qq) {
		// The qq argument is sent under the key "contact", not "qq".
		String result = HttpUpload.download(url + "server/user.jsp",
				new String[] { "act", "imsi", "content", "contact" },
				new String[] { "addFeedback", i_imsi, content, qq });
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}
    
	public static String getBusinessActNum(String businessid){
		String result = HttpUpload.download(url + "server/user.jsp",
				new String[] { "act","businessid" },
				new String[] {"getBusinessActNum",businessid});
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}
	public static String getDbVersion(){
		// The only request here that goes to db.jsp; getDbfileVersion below goes to user.jsp.
		String result = HttpUpload.download(url + "server/db.jsp",
				new String[] { "act"},
				new String[] {"getDbVersion"});
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}
	public static String getDbfileVersion(){
		String result = HttpUpload.download(url + "server/user.jsp",
				new String[] { "act"},
				new String[] {"getDbfileVersion"});
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}
	public static String getScoreNotice() {
		String result = HttpUpload.download(url + "server/user.jsp",
				new String[] { "act" }, new String[] { "getScoreNotice" });
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;

	}
	
	public static String CheckVersion(String versionCode) {
		// Reads a fixed text file through download1 with two empty arrays, so no request
		// parameters are added.
		String result = HttpUpload.download1(url + "version/update.txt",
				new String[] { }, new String[] {});
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;

	}
	public static String CheckVersionTest(String versionCode) {
		// Same as CheckVersion but reads update_test.txt.
		String result = HttpUpload.download1(url + "version/update_test.txt",
				new String[] { }, new String[] {});
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;

	}
	

	// 下载数据库
	public static int downloading() {
		// dbName has no ".db" suffix, while the remote path below does; both go to downfile1 as
		// they are.
		String dbName = "qipei";
		String DATABASE_PATH = "/data/data/com.sollefen.ylf.activity/databases/";
		String path = url + "data/sqlite/qipei.db";
		// Returns whatever int downfile1 reports, with no logging.
		return new HttpDownloader().downfile1(path, DATABASE_PATH, dbName);

	}
	public static int downloadingQiXiu() {
		String dbName = "qipei_qixiu";
		String DATABASE_PATH = "/data/data/com.sollefen.ylf.activity/databases/";
		String path = url + "data/sqlite/qipei_qixiu.db";
		// Uses downfileQiXiu, not downfile1, with a different remote file and local name.
		return new HttpDownloader().downfileQiXiu(path, DATABASE_PATH, dbName);
	}
	public static int downloadingWuLiu() {
		String dbName = "qipei_wuliu";
		String DATABASE_PATH = "/data/data/com.sollefen.ylf.activity/databases/";
		String path = url + "data/sqlite/qipei_wuliu.db";
		// Goes through the same downfileQiXiu routine as downloadingQiXiu; only the remote file
		// and dbName differ.
		return new HttpDownloader().downfileQiXiu(path, DATABASE_PATH, dbName);
	}
	public static String getQiXiuBusinessActNum(String businessid) {
		// Same "getBusinessActNum" action as in getBusinessActNum, but sent to qixiu.jsp, so the
		// script path alone picks the data set.
		String result = HttpUpload.download(url + "server/qixiu.jsp",
				new String[] { "act", "businessid" }, new String[] {
						"getBusinessActNum", businessid });
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}
	public static String saveQiXiuCustomerAction(String i_imsi, String i_businessid,
			String i_acttype) {
		// Sends only four pairs, with no business type or phone number, unlike saveCustomerAction.
		String result = HttpUpload.download(url + "server/qixiu.jsp",
				new String[] { "act", "i_imsi", "i_businessid", "i_acttype" },
				new String[] { "saveCustomerAction", i_imsi, i_businessid,
						i_acttype });
		MyLog.w("Log", "接口真实返回值--->" + result);
		return result;
	}
}
