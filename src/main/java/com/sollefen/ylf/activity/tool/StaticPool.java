/*
 * Holds app-wide state in public static fields that any class can read and overwrite: the last
 * location as three strings, lists of quotes, user actions, fee groups, interaction messages and
 * home-page messages, and flags for login and upgrades. Each list is created once, when the class
 * loads. If a list is replaced instead of cleared in place, any code still holding the old
 * reference keeps reading stale data.
 */
package com.sollefen.ylf.activity.tool;

import com.sollefen.ylf.activity.entity.ChatMsgEntity;
import com.sollefen.ylf.activity.entity.FYBInfo;
import com.sollefen.ylf.activity.entity.MessageInfo;
import com.sollefen.ylf.activity.entity.ProposeInfo;
import com.sollefen.ylf.activity.entity.UserActionInfo;
import com.sollefen.ylf.activity.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class StaticPool {
	//定位信息
	public static String jingdu="";
	public static String weidu="";
	public static String address="";
	
	
	
	public static List<ProposeInfo> proposeInfo = new ArrayList<ProposeInfo>(); // 悦车及维修报价单
	
	public static List<UserActionInfo> userActionInfo = new ArrayList<UserActionInfo>();//用户的操作信息
	public static List<FYBInfo> fybInfo1 = new ArrayList<FYBInfo>();//共通服务费用
	public static List<FYBInfo> fybInfo2 = new ArrayList<FYBInfo>();//保养类费用
	public static List<FYBInfo> fybInfo3 = new ArrayList<FYBInfo>();
	public static List<ChatMsgEntity> interactionInfo=new ArrayList<ChatMsgEntity>();//悦友油价蹭油
	public static String interactionId="1";//蹭油文件名字操作码
	public static List<MessageInfo> messageinfo=new ArrayList<MessageInfo>();//首页展示的消息列表
	
	public static int isNotReg = 0; // 首次启动是否注册
	
	/**
	 * Stays null until some code assigns it, so anything that reads it before login must handle
	 * null.
	 */
	public static UserInfo userInfo = null; // 用户登录信息
	
	public static int isNewVersion = 0; // 是否强制升级版本
	
	public static String updateContent = ""; // 版本更新信息
	
	public static String QiPeiVersion = ""; // 汽配版本号
	
	public static String QiPeiVersionName = ""; // 汽配版本名称
	
	public static String dabaoqipeibanben="18";//大保汽配版本号
}
