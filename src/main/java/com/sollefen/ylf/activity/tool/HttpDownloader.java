/*
 * Fetches text responses and files over HTTP. download adds a query string to the URL, returns the
 * response body, and returns a fixed resultcode string on failure. downfile streams a URL straight
 * into a file. downfile1 and downfileQiXiu write into a "_bak" file, test a file with
 * checkDataBase by opening it as an SQLite database, and on success swap it into place or
 * otherwise delete it. The three file methods return 1 on success and -1 when any exception
 * occurs.
 */
package com.sollefen.ylf.activity.tool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sollefen.ylf.activity.utils.DateBaseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class HttpDownloader {
	private URL url = null;
	public static String download(String urlStr, String[] paramName,
			String[] paramValue) {

		String templateJson = "";
		try {

			StringBuffer sb = new StringBuffer();
			// Names and values are paired by index, and values are appended without URL encoding.
			// For example, {"a","b"} with {"1","2"} yields "?a=1&b=2". A shorter value array
			// throws and ends in the generic catch.
			for (int i = 0; i < paramName.length; i++) {
				if (i == 0) {
					sb.append("?" + paramName[i] + "=" + paramValue[i]);
				} else {
					sb.append("&" + paramName[i] + "=" + paramValue[i]);
				}
			}
			String requestUrl = urlStr + sb.toString();

			MyLog.w("Log", "访问协议内容：" + requestUrl);

			URL url = new URL(requestUrl);

			// 返回一个URLConnection 对象,它表示到URL所引用的远程对象的连接。
			URLConnection urlConn = url.openConnection();

			urlConn.setConnectTimeout(20000);
			urlConn.setReadTimeout(20000);
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);

			BufferedReader in = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream(), "utf-8"));
			String inputLine = null;

			// 从服务器返回一行

			while (((inputLine = in.readLine()) != null)) {
				// Lines are concatenated without separators, so the body's line breaks are lost.
				templateJson = templateJson + inputLine;
			}
			MyLog.w("Log", "jsonStr========" + templateJson);
			in.close();
		} catch (UnsupportedEncodingException e) {
			templateJson = "{resultcode:12}";
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			templateJson = "{resultcode:02}";
			e.printStackTrace();
		} catch (IOException e) {
			templateJson = "{resultcode:12}";
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("======05");
			templateJson = "{resultcode:05}";
			e.printStackTrace();
		}
		return templateJson;
	}

	public int downfile(String url, String path, String filename) {

		try {

			URL sourceUrl = new URL(url);
			URLConnection conn = sourceUrl.openConnection();
			InputStream inputStream = conn.getInputStream();
			// The length is -1 when the server gives none, and the loop then runs until read
			// returns -1. With a known size of 2500, reads of 1024, 1024 and 452 bring has to
			// 2500, which is still <= size, so the next read returns -1 and ends the loop.
			int size = conn.getContentLength();
			System.out.println("-----1-------size"+size);
			// This stream is not opened in append mode, so an existing file is overwritten.
			FileOutputStream outputStream = new FileOutputStream(path + filename);
			
			byte[] buffer = new byte[1024];
			int has = 0;
			int n = 0;
			while ((size < 0 || has <= size) && n != -1){
				n = inputStream.read(buffer, 0, 1024);
				if (n > -1) {
					outputStream.write(buffer, 0, n);
					has += n;
				}
			}

			outputStream.flush();
			outputStream.close();
			inputStream.close();
			
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

    public int downfile1(String url, String path, String filename) {

        try {
            Context context = null;
            new DateBaseUtils(context).selectUserAction();
            new DateBaseUtils(context).selectUser("","1");

            // The download target is opened in append mode, so any old bytes in it would stay in
            // front of the new data. This step deletes path+"qipei_bak", which is the same file
            // only when filename is "qipei".
            File f1 = new File(path+"qipei_bak");
            if (f1.isFile() && f1.exists()) {
                f1.delete();
            }

            File f2 = new File(path);
            if (!f2.exists()) {
                // mkdir creates only the last directory level, so the parent path must already
                // exist.
                f2.mkdir();
            }

            URL sourceUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) sourceUrl.openConnection();
            // The 120-second timeouts allow for large files, compared with the 20 seconds used by
            // download.
            conn.setConnectTimeout(120000);
            conn.setReadTimeout(120000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.connect();

            InputStream inputStream = conn.getInputStream();
            int size = conn.getContentLength();
            FileOutputStream outputStream = new FileOutputStream(path + filename+"_bak", true);

            byte[] buffer = new byte[1024];
            int has = 0;
            int n = 0;
            while ((size < 0 || has <= size) && n != -1){
                n = inputStream.read(buffer, 0, 1024);
                if (n > -1) {
                    outputStream.write(buffer, 0, n);
                    has += n;
                }
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();
            conn.disconnect();
            // This result is not used. Only the check on path+"qipei_bak" below decides whether to
            // replace path+filename with "qipei" or to delete the backup.
            checkDataBase(path+filename);
            if(checkDataBase(path+"qipei_bak")){
                File f3 = new File(path+filename);
                if (f3.isFile() && f3.exists()) {
                    f3.delete();
                }

                File f4 = new File(path+"qipei_bak");
                if (f4.isFile() && f4.exists()) {
                    f4.renameTo(new File(path+"qipei"));
                }
            }else {
                File f5 = new File(path+"qipei_bak");
                if (f5.isFile() && f5.exists()) {
                    f5.delete();
                }
            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure the partial backup is removed so that it cannot be taken for a valid
            // file later.
            File f1 = new File(path+"qipei_bak" );
            if (f1.isFile() && f1.exists()) {
                f1.delete();
            }
            return -1;
        }
    }

	  //检查数据库文件是否存在
    public boolean checkDataBase(String path){
        // Passing only NO_LOCALIZED_COLLATORS opens the file read-write without
        // CREATE_IF_NECESSARY, so a missing or non-SQLite file throws SQLiteException. That
        // exception is swallowed and yields false, while a successful open is closed at once and
        // yields true.
        SQLiteDatabase checkDB = null;
        try{
            checkDB = SQLiteDatabase.openDatabase(path, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }catch (SQLiteException e){
        }
        if(checkDB != null){
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }

    /**
     * The download, check, rename and cleanup all use path+filename+"_bak". A valid database
     * therefore replaces path+filename, and an invalid one is deleted without touching the
     * existing file.
     */
    public int downfileQiXiu(String url, String path, String filename) {

        try {
            // A stale backup is deleted first because the output below appends to it.
            File f1 = new File(path +filename+ "_bak");
            if (f1.isFile() && f1.exists()) {
                f1.delete();
            }

            File f2 = new File(path);
            if (!f2.exists()) {
                f2.mkdir();
            }

            URL sourceUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) sourceUrl.openConnection();
            conn.setConnectTimeout(120000);
            conn.setReadTimeout(120000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.connect();

            InputStream inputStream = conn.getInputStream();
            int size = conn.getContentLength();
            FileOutputStream outputStream = new FileOutputStream(path + filename+"_bak", true);

            byte[] buffer = new byte[1024];
            int has = 0;
            int n = 0;
            while ((size < 0 || has <= size) && n != -1){
                n = inputStream.read(buffer, 0, 1024);
                if (n > -1) {
                    outputStream.write(buffer, 0, n);
                    has += n;
                }
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();
            conn.disconnect();
            if(checkDataBase(path+filename+"_bak")){
                // The live file is deleted before the rename because the backup takes over its
                // exact name.
                File f3 = new File(path+filename);
                if (f3.isFile() && f3.exists()) {
                    f3.delete();
                }

                File f4 = new File(path+filename+"_bak");
                if (f4.isFile() && f4.exists()) {
                    f4.renameTo(new File(path+filename));
                }
            }else {

                File f5 = new File(path+filename+"_bak");
                if (f5.isFile() && f5.exists()) {
                    f5.delete();
                }
            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a network or write failure, leaves no partial backup
            // behind.
            File f1 = new File(path+filename+ "_bak" );
            if (f1.isFile() && f1.exists()) {
                f1.delete();
            }
            return -1;
        }
    }
}
