package com.jh.common.collect.task;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.bean.ReturnInfoExt;
import com.jh.common.collect.BehaviourAppInfoDTO;
import com.jh.common.collect.BehaviourEquipmentInfoDTO;
import com.jh.common.collect.BehaviourLocationDTONew;
import com.jh.common.collect.BehaviourOperateDTO;
import com.jh.common.collect.BehaviourSessionDTO;
import com.jh.common.collect.CollectConfig;
import com.jh.common.collect.db.CollectHelper;
import com.jh.common.collect.db.CollectHelper.UploadInfoType;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传一类采集数据：登录（会话、应用和设备信息）、应用信息、位置、操作，或全部；成功后删除已上传的行
 */
public class UploadCollectTask extends BaseTask {
	private static final String URL = AddressConfig.getInstance().getAddress("CollectAddress")
			+ "collect/UploadBehaviour";
	private Context context;
	private UploadInfoType type;

	public UploadCollectTask(Context context, UploadInfoType type) {
		this.context = context;
		this.type = type;
	}

	@Override
	public void doTask() throws JHException {
		CollectHelper helper = CollectHelper.getInstance(context);
		boolean all = type == UploadInfoType.all;
		boolean login = all || type == UploadInfoType.login;
		List<BehaviourSessionDTO> sessions = login ? helper.getSessionInfo(null) : null;
		List<BehaviourAppInfoDTO> apps = login || type == UploadInfoType.app ? helper.getAppInfo() : null;
		List<BehaviourEquipmentInfoDTO> equipments = login ? helper.getEquipmentInfo() : null;
		List<BehaviourLocationDTONew> locations = all || type == UploadInfoType.location ? helper.getLocationInfo() : null;
		List<BehaviourOperateDTO> operates = all || type == UploadInfoType.operation ? helper.getOperateInfo() : null;

		Map<String, Object> req = new LinkedHashMap<String, Object>();
		req.put("AppId", AppSystem.getInstance().getAppId());
		req.put("Sessions", sessions);
		req.put("AppInfos", apps);
		req.put("EquipmentInfos", equipments);
		req.put("Locations", locations);
		req.put("Operates", operates);
		ReturnInfoExt result;
		try {
			result = GsonUtil.parseMessage(ContextDTO.getWebClient().request(URL, GsonUtil.format(req)),
					ReturnInfoExt.class);
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e);
		} catch (GsonUtil.JSONException e) {
			throw new JHException(e);
		}
		if (result == null || !result.isIsSuccess()) {
			setSuccessFlag(false);
			return;
		}
		helper.deleteSessionInfo(sessions, false);
		helper.deleteAppInfo(apps);
		helper.deleteEquipmentInfo(equipments);
		helper.deleteLocationInfo(locations);
		helper.deleteOperateInfo(operates);
		if (locations != null) {
			CollectConfig.setLastUploadLocation(System.currentTimeMillis());
		}
		if (login) {
			// 首次登录的数据已上传，以后按阀值上传
			SharedPreferencesUtil.getInstance().setFirstLogin(false);
		}
	}
}
