package com.sollefen.ylf.activity;

import com.sollefen.ylf.activity.control.UserControl;
import com.sollefen.ylf.activity.entity.BussinessSysInfo;
import com.sollefen.ylf.activity.utils.DateBaseUtils_WuLiu;

import java.util.List;

/**
 * 物流商家详细页：the repair detail screen over the logistics data. Actions are recorded locally
 * with bussinesstype "3", so the call history opens this screen again, and on the server as
 * customer actions of type "3".
 */
public class SettingWuLiu5Activity extends SettingQiXiu6Activity {

	public SettingWuLiu5Activity() {
		super("wuliu4", "3");
	}

	@Override
	protected List<BussinessSysInfo> selectBussinessSys(String id) {
		return new DateBaseUtils_WuLiu(this).selectBussinessSys(id);
	}

	@Override
	protected String getBusinessActNum(String id) {
		return UserControl.getBusinessActNum(id);
	}

	@Override
	protected String saveCustomerAction(String imsi, String id, String type, String phone) {
		return UserControl.saveCustomerAction(imsi, id, type, "3", phone);
	}
}
