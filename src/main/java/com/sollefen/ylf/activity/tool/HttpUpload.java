/*
 * Posts form-encoded name/value pairs to a server URL and either returns the reply text or parses
 * it into shared lists in StaticPool. Each download method joins the two parallel arrays into a
 * body, opens an HttpURLConnection POST, writes the body and reads the reply line by line. The
 * parsing variants split each non-blank line on commas, add one entity per line to a StaticPool
 * list, and return "1", or "-1" if any exception occurs. download returns the raw text or "-1",
 * while download1 returns the text with spaces removed, or "" on failure. UploadImg sends the same
 * kind of form through the Apache HttpClient, and getInputStreamFromUrl opens a plain GET stream.
 */
package com.sollefen.ylf.activity.tool;

import com.sollefen.ylf.activity.entity.ChatMsgEntity;
import com.sollefen.ylf.activity.entity.FYBInfo;
import com.sollefen.ylf.activity.entity.MessageInfo;
import com.sollefen.ylf.activity.entity.ProposeInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 连接服务器上传类
 * 
 */
public class HttpUpload {
	/**
	 * Written only by getInputStreamFromUrl, so it holds the last URL that instance opened; the
	 * static methods use their own local URL.
	 */
	private URL url = null;
	
	/**
	 * 以表单形式向服务器提交参数并返回响应内容
	 * 
	 * @param urlStr
	 *            服务器地址
	 */

	public static String download(String urlStr,String[] params,String[] values) {
		StringBuffer sb = null;
		String param = "";
		String content="";
		try {
			sb = new StringBuffer();
			// Joins the parallel arrays with each value form-encoded as UTF-8: params {"a","b"} and
			// values {"1","x y"} give "a=1&b=x+y". Empty params send an empty body. A values array
			// shorter than params throws, and the call returns "-1".
			for (int i = 0; i < params.length; i++) {
				if (i == 0) {
					sb.append(params[i] + "=" + URLEncoder.encode("" + values[i], "UTF-8"));
				}else {
					sb.append("&" + params[i] + "=" + URLEncoder.encode("" + values[i], "UTF-8"));
				}
			}
			param = sb.toString();
			String webServiceUrl = null;
			webServiceUrl = urlStr;
			MyLog.w("Log","上传访问协议内容："+webServiceUrl);
			MyLog.w("Log","上传访问协议内容2："+param);
			URL url = new URL(webServiceUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// Only the connect step is bounded, to 70000 ms; reads wait for as long as the
			// connection's default read timeout allows.
			con.setConnectTimeout(70000);
			con.setDoInput(true);
			// Output must be enabled before getOutputStream is called, or the connection refuses
			// to send a body.
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			// The body bytes use the platform default charset; values are already percent-encoded
			// ASCII, but names are appended exactly as given.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(param
					.getBytes());
			byte[] buffer = new byte[1024];
			int length = -1;
			InputStream is = new ByteArrayInputStream(buffer);
			// Copies the body in 1024-byte chunks, so a 2500-byte body is written as 1024, 1024
			// and 452 bytes.
			while ((length = inputStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.flush();
			// Asking for the input stream sends the request and waits for the reply, which is
			// decoded with the platform default charset, unlike UploadImg, which forces UTF-8.
			BufferedReader in = new BufferedReader(new InputStreamReader(con
					.getInputStream()));
			String inputLine;
			String jsonStr = "";
			// readLine drops line terminators, so a reply of "a\nb" comes back as "ab".
			while ((inputLine = in.readLine()) != null) {
				jsonStr += inputLine;
			}

			MyLog.w("Log","jsonStr========"+ jsonStr);
			content = jsonStr.toString();
			in.close();
			inputStream.close();
		} catch (UnsupportedEncodingException e) {
			// Every failure maps to "-1", so a caller sees the same value for a timeout as for a
			// server whose reply is "-1".
			content = "-1";
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			content = "-1";
			e.printStackTrace();
		} catch (IOException e) {
			content = "-1";
			e.printStackTrace();
		} catch (Exception e) {
			content = "-1";
			e.printStackTrace();
		}
		return content;
	}
	/**
	 * Sends the same request as download, but each reply line has all spaces removed and gets a
	 * "\n" appended, so "a b" then "c" becomes "ab\nc\n"; failures return "" instead of "-1".
	 */
	public static String download1(String urlStr,String[] params,String[] values) {
		StringBuffer sb = null;
		String param = "";
		String content="";
		try {
			sb = new StringBuffer();
			for (int i = 0; i < params.length; i++) {
				if (i == 0) {
					sb.append(params[i] + "=" + URLEncoder.encode("" + values[i], "UTF-8"));
				}else {
					sb.append("&" + params[i] + "=" + URLEncoder.encode("" + values[i], "UTF-8"));
				}
			}
			param = sb.toString();
			String webServiceUrl = null;
			webServiceUrl = urlStr;
			MyLog.w("Log","上传访问协议内容："+webServiceUrl);
			MyLog.w("Log","上传访问协议内容2："+param);
			URL url = new URL(webServiceUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(70000);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ByteArrayInputStream inputStream = new ByteArrayInputStream(param
					.getBytes());
			byte[] buffer = new byte[1024];
			int length = -1;
			InputStream is = new ByteArrayInputStream(buffer);
			while ((length = inputStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(con
					.getInputStream()));
			String inputLine;
			String jsonStr = "";
			while ((inputLine = in.readLine()) != null) {
				String kkk = inputLine;
				kkk = kkk.replaceAll(" ", "");
				kkk = kkk + "\n";
				jsonStr += kkk;
			}
			MyLog.w("Log","jsonStr========" + jsonStr);
			content = jsonStr.toString();
			in.close();
			inputStream.close();
		} catch (UnsupportedEncodingException e) {
			content = "";
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			content = "";
			e.printStackTrace();
		} catch (IOException e) {
			content = "";
			e.printStackTrace();
		} catch (Exception e) {
			content = "";
			e.printStackTrace();
		}
		return content;
	}
	@SuppressWarnings("unchecked")
	public static String downloadGetFeedback(String urlStr,String[] params,String[] values) {
		String content="";
		try {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < params.length; i++) {
				if (i == 0) {
					sb.append(params[i] + "=" + URLEncoder.encode("" + values[i], "UTF-8"));
				}else {
					sb.append("&" + params[i] + "=" + URLEncoder.encode("" + values[i], "UTF-8"));
				}
			}
			String param = sb.toString();
			String webServiceUrl = null;
			webServiceUrl = urlStr;
			MyLog.w("Log","上传访问协议内容："+webServiceUrl);
			MyLog.w("Log","上传访问协议内容2："+param);
			URL url = new URL(webServiceUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(70000);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ByteArrayInputStream inputStream = new ByteArrayInputStream(param
					.getBytes());
			byte[] buffer = new byte[1024];
			int length = -1;
			InputStream is = new ByteArrayInputStream(buffer);
			while ((length = inputStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(con
					.getInputStream()));
			String str = "";
			// The list is cleared before reading, so if parsing fails partway it keeps only the
			// lines added before the failure.
			StaticPool.proposeInfo.clear();
			while (true) {
				str = in.readLine();
				if (str == null)
					break;
				String kk = str.replaceAll(" ", "");
				// Only space characters are stripped for this check; a line holding anything else,
				// even a lone tab, goes on to split.
				if (!kk.equals("")) {
					// Fields 1 to 5 are used and field 0 is ignored. split drops trailing empty
					// fields, so "0,a,b,c,d," yields five elements, throws on index 5, and makes
					// the call return "-1".
					String[] aa = str.split(",");

					ProposeInfo info = new ProposeInfo(aa[1], aa[2], aa[3],
							aa[4], aa[5]);
					StaticPool.proposeInfo.add(info);
				}
			}
			content = "1";
			in.close();
			inputStream.close();
		} catch (UnsupportedEncodingException e) {
			content = "-1";
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			content = "-1";
			e.printStackTrace();
		} catch (IOException e) {
			content = "-1";
			e.printStackTrace();
		} catch (Exception e) {
			content = "-1";
			e.printStackTrace();
		}
		return content;
	}
	@SuppressWarnings("unchecked")
	public static String downloadGetFYB(String urlStr,String[] params,String[] values,String num) {
		String content="";
		try {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < params.length; i++) {
				if (i == 0) {
					sb.append(params[i] + "=" + URLEncoder.encode("" + values[i], "UTF-8"));
				}else {
					sb.append("&" + params[i] + "=" + URLEncoder.encode("" + values[i], "UTF-8"));
				}
			}
			String param = sb.toString();
			String webServiceUrl = null;
			webServiceUrl = urlStr;
			MyLog.w("Log","上传访问协议内容："+webServiceUrl);
			MyLog.w("Log","上传访问协议内容2："+param);
			URL url = new URL(webServiceUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(70000);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ByteArrayInputStream inputStream = new ByteArrayInputStream(param
					.getBytes());
			byte[] buffer = new byte[1024];
			int length = -1;
			InputStream is = new ByteArrayInputStream(buffer);
			while ((length = inputStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(con
					.getInputStream()));
			String str = "";
			while (true) {
				str = in.readLine();
				if (str == null)
					break;
				String kk = str.replaceAll(" ", "");
				if (!kk.equals("")) {
					String[] aa = str.split(",");
					FYBInfo info = null;
					// With four or more fields, field 2 is skipped: "x,y,z,w" gives FYBInfo(x, y,
					// w), while "x,y,z" gives FYBInfo(x, y, z). A line with fewer than three
					// fields throws and the call returns "-1".
					if (aa.length > 3) {
						info = new FYBInfo(aa[0], aa[1], aa[3]);
					} else {
						info = new FYBInfo(aa[0], aa[1], aa[2]);
					}
					if (num.equals("1")) {
						StaticPool.fybInfo1.add(info);
					}
					if (num.equals("2")) {
						StaticPool.fybInfo2.add(info);
					}
					if (num.equals("3")) {
						StaticPool.fybInfo3.add(info);
					}
				}
			}
			content = "1";
			in.close();
			inputStream.close();
		} catch (UnsupportedEncodingException e) {
			content = "-1";
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			content = "-1";
			e.printStackTrace();
		} catch (IOException e) {
			content = "-1";
			e.printStackTrace();
		} catch (Exception e) {
			content = "-1";
			e.printStackTrace();
		}
		return content;
	}
	@SuppressWarnings("unchecked")
	public static String downloadGetChats(String urlStr,String[] params,String[] values,String http) {
		String content="";
		try {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < params.length; i++) {
				if (i == 0) {
					sb.append(params[i] + "=" + URLEncoder.encode("" + values[i], "UTF-8"));
				}else {
					sb.append("&" + params[i] + "=" + URLEncoder.encode("" + values[i], "UTF-8"));
				}
			}
			String param = sb.toString();
			String webServiceUrl = null;
			webServiceUrl = urlStr;
			MyLog.w("Log","上传访问协议内容："+webServiceUrl);
			MyLog.w("Log","上传访问协议内容2："+param);
			URL url = new URL(webServiceUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(70000);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ByteArrayInputStream inputStream = new ByteArrayInputStream(param
					.getBytes());
			byte[] buffer = new byte[1024];
			int length = -1;
			InputStream is = new ByteArrayInputStream(buffer);
			while ((length = inputStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(con
					.getInputStream()));
			String str = "";
			while (true) {
				str = in.readLine();
				if (str == null)
					break;
				String kk = str.replaceAll(" ", "");
				if (!kk.equals("")) {
					String[] aa = str.split(",");
					boolean flag = false;
					// Only a field 8 of exactly "0" sets the flag; any other value leaves it
					// false.
					if (aa[8].equals("0")) {
						flag = true;
					}
					String aaa = "";
					// When field 2 is "1", field 1 is treated as a server path and prefixed with
					// http + "upload" with no separator added, so http "H/" and field 1 "a.jpg"
					// give "H/uploada.jpg".
					if (aa[2].equals("1")) {
						aaa = http + "upload" + aa[1];
					} else {
						aaa = aa[1];
					}
					String touxiang = aa[6];
					// An empty field 6 stays empty instead of becoming a bare prefix.
					if(!touxiang.equals("")){
						touxiang = http + "upload" + aa[6];
					}
					// Field 3 is not used, and "0" is passed as a constant.
					ChatMsgEntity info = new ChatMsgEntity(aa[5], aa[7], aaa,
							flag, aa[2],touxiang, "0",aa[4]);
					// Overwritten for every parsed line, so it ends up holding field 0 of the last
					// line.
					StaticPool.interactionId = aa[0];
					StaticPool.interactionInfo.add(info);
				}
			}
			content = "1";
			in.close();
			inputStream.close();
		} catch (UnsupportedEncodingException e) {
			content = "-1";
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			content = "-1";
			e.printStackTrace();
		} catch (IOException e) {
			content = "-1";
			e.printStackTrace();
		} catch (Exception e) {
			content = "-1";
			e.printStackTrace();
		}
		return content;
	}
	
	@SuppressWarnings("unchecked")
	public static String downloadGetLatestMsg(String urlStr,String[] params,String[] values) {
		String content="";
		try {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < params.length; i++) {
				if (i == 0) {
					sb.append(params[i] + "=" + URLEncoder.encode("" + values[i], "UTF-8"));
				}else {
					sb.append("&" + params[i] + "=" + URLEncoder.encode("" + values[i], "UTF-8"));
				}
			}
			String param = sb.toString();
			String webServiceUrl = null;
			webServiceUrl = urlStr;
			MyLog.w("Log","上传访问协议内容："+webServiceUrl);
			MyLog.w("Log","上传访问协议内容2："+param);
			URL url = new URL(webServiceUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(70000);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ByteArrayInputStream inputStream = new ByteArrayInputStream(param
					.getBytes());
			byte[] buffer = new byte[1024];
			int length = -1;
			InputStream is = new ByteArrayInputStream(buffer);
			while ((length = inputStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(con
					.getInputStream()));
			String str = "";
			while (true) {
				str = in.readLine();
				if (str == null)
					break;
				String kk = str.replaceAll(" ", "");
				if (!kk.equals("")) {
					String[] aa = str.split(",");
					MessageInfo info = null;
					// Field 4 is read, so five fields are required.
					if (aa.length > 4) {
						info = new MessageInfo(aa[0], aa[1], aa[2], aa[4]);
					}
					// Lines with four or fewer fields add a null entry, so readers of messageinfo
					// must accept nulls.
					StaticPool.messageinfo.add(info);
				}
			}
			content = "1";
			in.close();
			inputStream.close();
		} catch (UnsupportedEncodingException e) {
			content = "-1";
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			content = "-1";
			e.printStackTrace();
		} catch (IOException e) {
			content = "-1";
			e.printStackTrace();
		} catch (Exception e) {
			content = "-1";
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 从指定的URL下载文件
	 * 
	 * @param urlStr
	 * @return 下载文件的输入流
	 * @throws MalformedURLException
	 * @throws IOException
	 */

	public InputStream getInputStreamFromUrl(String urlStr)
			throws MalformedURLException, IOException {
		// The connection is left open, and the caller owns the returned stream and must close it.
		url = new URL(urlStr);// 构造URL对象
		HttpURLConnection urlconn = (HttpURLConnection) url.openConnection();// 打开连接
		// For an HTTP status of 400 or above, getInputStream throws instead of returning the error
		// body.
		InputStream inputStream = urlconn.getInputStream();// 得到输入流
		return inputStream;
	}
	
	
	
	/**
	 * Like the methods above, values are form-encoded as UTF-8, so spaces and "&" inside a value
	 * are escaped. The reply is decoded as UTF-8 with line breaks dropped. Any failure returns "".
	 */
	public static String UploadImg(String urlStr,String[] paramss,String[] values) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		MyLog.w("Log","urlStr地址--->"+urlStr);
		HttpPost httppost = new HttpPost(urlStr);
	
		httppost.setHeader("Content-Type",	"application/x-www-form-urlencoded; charset=utf-8");
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			for (int i = 0; i < paramss.length; i++) {
				// Values are added raw here because UrlEncodedFormEntity encodes them. If values
				// is shorter than paramss, an exception is thrown and the method returns "".
				params.add(new BasicNameValuePair(paramss[i], values[i]));
			}
			
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));  
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			BufferedReader reader = null;
			try {
			    reader = new BufferedReader(
			        new InputStreamReader(entity.getContent(), "UTF-8"));
			    
			    StringBuffer outbuffer = new StringBuffer();
			    String line = "";
			    while ((line = reader.readLine()) != null) {
			        outbuffer.append(line);
			    }
			    // The reply is also printed to standard output before it is returned.
			    System.out.println(outbuffer);
			    return outbuffer.toString();
			} finally {
			    if (reader != null) {
			        reader.close();
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
