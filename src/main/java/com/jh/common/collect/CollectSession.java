package com.jh.common.collect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.db.CollectHelper;
import com.jh.common.hardware.HardwareInfo;
import com.jh.common.login.ILoginService;
import com.jh.util.GUID;
import com.jh.util.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 本次启动的会话：启动时记录会话、应用和设备信息；离开一个采集的界面时记录一次操作
 */
public class CollectSession {
	private static String sessionId;

	/**
	 * 应用启动：开始新会话
	 */
	public static void start(Context context) {
		sessionId = GUID.getGUID();
		String time = format(System.currentTimeMillis());
		String appId = AppSystem.getInstance().getAppId();
		String userId = ContextDTO.getCurrentUserId();
		CollectHelper helper = CollectHelper.getInstance(context);

		BehaviourAppInfoDTO app = new BehaviourAppInfoDTO();
		app.setAppId(appId);
		try {
			app.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		app.setRecodeTime(time);
		app.setSessionId(sessionId);
		app.setUserId(userId);
		helper.insertAppInfo(app);

		BehaviourEquipmentInfoDTO equipment = new BehaviourEquipmentInfoDTO();
		HardwareInfo hardware = new HardwareInfo(context);
		equipment.setEquipmentOS("Android");
		equipment.setEquipmentScreenResolution(hardware.getScreenWidth() + "*" + hardware.getScreenHeight());
		equipment.setEquipmentOSVersion(Build.VERSION.RELEASE);
		equipment.setEquipmentModels(Build.MODEL);
		equipment.setEquipmentSer(Build.SERIAL);
		equipment.setRecodeTime(time);
		equipment.setSessionId(sessionId);
		equipment.setAppId(appId);
		helper.insertEquipmentInfo(equipment);

		BehaviourUserInfoDTO user = new BehaviourUserInfoDTO();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
		user.setNetType(net == null ? "none" : net.getTypeName());
		user.setRecodeTime(time);
		user.setAppId(appId);
		user.setUserId(userId);
		user.setIUAccount(ILoginService.getIntance().getCurrentAccount());
		user.setSessionId(sessionId);
		BehaviourSessionDTO session = new BehaviourSessionDTO();
		session.setSessionType(0);
		session.setUserInfo(user);
		// 会话最后插入：它检查登录阀值，上传时带上本次的应用和设备信息
		helper.insertSessionInfo(session);
	}

	/**
	 * 离开界面 name：记录进入和离开的时间（采集关闭时 CollectHelper 不记录）
	 */
	public static void operate(Context context, String name, long inTime) {
		BehaviourOperateDTO operate = new BehaviourOperateDTO();
		operate.setSessionID(sessionId);
		operate.setAppId(AppSystem.getInstance().getAppId());
		operate.setUserId(ContextDTO.getCurrentUserId());
		operate.setAccountId(ILoginService.getIntance().getCurrentAccount());
		operate.setInterfaceName(name);
		operate.setInterfaceInTime(format(inTime));
		operate.setInterfaceOutTime(format(System.currentTimeMillis()));
		CollectHelper.getInstance(context).insertOperateInfo(operate);
	}

	private static String format(long time) {
		return new SimpleDateFormat(GsonUtil.DATE_FORMAT).format(new Date(time));
	}
}
