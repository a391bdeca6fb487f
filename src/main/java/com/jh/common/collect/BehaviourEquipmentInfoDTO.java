/*
 * String-only bean for one equipment info record: operating system and version, screen resolution,
 * model, time, session, app id and MAC address. Fields are capitalized while accessors use lower
 * camel case, so a serializer reading fields sees the capitalized names and bean-based tools see
 * lowercase ones.
 */
package com.jh.common.collect;

/**
 * 设备信息（equipmentinfo 表一行）；字段名即上传的 JSON 键
 */
public class BehaviourEquipmentInfoDTO {
	private String EquipmentOS;
	/**
	 * Held as one string, so width and height are joined in whatever form the caller chooses.
	 */
	private String EquipmentScreenResolution;
	private String EquipmentOSVersion;
	private String EquipmentModels;
	private String EquipmentSer;
	/**
	 * Text like every other field; its format is set by the code that fills it.
	 */
	private String RecodeTime;
	/**
	 * SessionId and AppId carry the same names as in BehaviourAppInfoDTO.
	 */
	private String SessionId;
	private String AppId;
	private String MacAddress;

	public String getEquipmentOS() {
		return EquipmentOS;
	}

	public void setEquipmentOS(String equipmentOS) {
		this.EquipmentOS = equipmentOS;
	}

	public String getEquipmentScreenResolution() {
		return EquipmentScreenResolution;
	}

	public void setEquipmentScreenResolution(String equipmentScreenResolution) {
		this.EquipmentScreenResolution = equipmentScreenResolution;
	}

	public String getEquipmentOSVersion() {
		return EquipmentOSVersion;
	}

	public void setEquipmentOSVersion(String equipmentOSVersion) {
		this.EquipmentOSVersion = equipmentOSVersion;
	}

	public String getEquipmentModels() {
		return EquipmentModels;
	}

	public void setEquipmentModels(String equipmentModels) {
		this.EquipmentModels = equipmentModels;
	}

	public String getEquipmentSer() {
		return EquipmentSer;
	}

	public void setEquipmentSer(String equipmentSer) {
		this.EquipmentSer = equipmentSer;
	}

	public String getRecodeTime() {
		return RecodeTime;
	}

	public void setRecodeTime(String recodeTime) {
		this.RecodeTime = recodeTime;
	}

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String sessionId) {
		this.SessionId = sessionId;
	}

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public String getMacAddress() {
		return MacAddress;
	}

	public void setMacAddress(String macAddress) {
		this.MacAddress = macAddress;
	}
}
