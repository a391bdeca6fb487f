/*
 * Holds shared message codes, load types, request and result codes, intent extra keys, file-server
 * URLs and storage paths, plus three mutable static hooks for the theme, chat and settings intent.
 */
package com.jh.circle.common;

import android.content.Intent;

import com.jh.circlecomponentinterface.callback.IGetTheme;
import com.jh.circlecomponentinterface.callback.IGotoChat;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;

public class CircleConstants {

	public static final int REFRESH_ADAPTER_DATA = 0X111;
	
	public static final int UPDATE_LIST = 0X04 ;
	
	public static final int REFRESH_LIST = 0X06 ;

	
	public static final int GONE_REFRESH = 0X14 ;
	
	public static final int NO_NETWORK = 0X63 ;
	
	public static final int  NO_UPDATE=0X05  ;
	
	public static final int GET_NOTICE_TIMEOUT = 0X58;
	
	/**
	 * Load types: 0 is the first load, 1 a refresh, and 2 appends more items.
	 */
	public static final int LOADTYPE_ADDMORE = 2;
	
	public static final int LOADTYPE_FIRST = 0;
	
	public static final int LOADTYPE_REFRESH = 1;
	
	/**
	 * Each URL is built once, when the class is initialised, by appending a fixed path to the
	 * address configured under the given key. An address changed later in AddressConfig is not
	 * picked up.
	 */
	public static final String CCP_UPLOAD_FILE_URL = AddressConfig
			.getInstance().getAddress("CCPFileServerAddress")
			+ "Jinher.JAP.BaseApp.FileServer.UI/FileManage/UploadFile";
	
	public static final String UPLOAD_FILE_URL = AddressConfig
			.getInstance().getAddress("FileServerAddress")
			+ "Jinher.JAP.BaseApp.FileServer.UI/FileManage/UploadFile";
	

	/**
	 * Download URLs end in fileURL=, so callers append the file reference directly; nothing here
	 * URL-encodes it.
	 */
	public static final String CCP_DOWNLOAD_FILE_URL = AddressConfig
			.getInstance().getAddress("CCPFileServerAddress")
			+ "Jinher.JAP.BaseApp.FileServer.UI/FileManage/GetFile?fileURL=";
	
	public static final String DOWNLOAD_FILE_URL = AddressConfig
			.getInstance().getAddress("FileServerAddress")
			+ "Jinher.JAP.BaseApp.FileServer.UI/FileManage/GetFile?fileURL=";

	/**
	 * Subfolders are appended with no separator, so they nest correctly only if the app directory
	 * path ends in one.
	 */
	public static final String STORAGE_PATH = AppSystem.getInstance().getAppDirPath();

	public static final String STORAGE_PATH_IMG = STORAGE_PATH+"Image/";

	public static final String STORAGE_PATH_Apk = STORAGE_PATH+"Apk/";

	public static final String STORAGE_PATH_LOG = STORAGE_PATH+"Logs/";
	/**
	 * The cache folder name starts with a dot, and the three cache subfolders below nest inside
	 * it, for example the app directory followed by .Cache/Thumbnail/.
	 */
	public static final String STORAGE_PATH_CACHE = STORAGE_PATH + ".Cache/";

	public static final String STORAGE_PATH_CACHE_MEDIA = STORAGE_PATH_CACHE
			+ "Media/";

	public static final String STORAGE_PATH_CACHE_IMAGE = STORAGE_PATH_CACHE
			+ "Image/";

	public static final String STORAGE_PATH_CACHE_THUMBNAIL = STORAGE_PATH_CACHE+"Thumbnail/";

	
	/**
	 * Intent extra keys and request or result codes passed between the picture, notice and topic
	 * screens.
	 */
	public static final String SELECT_SHOW_PIC="selectshowpic";
	public static final int ADD_NOTICE = 101;
	public static final String IMG_SHOW="imgShow";
	public static final String PIC_INDEX="index";
	public static final String PUBLISH_ADD_PIC = "publishADD";
	public static final int SELECT_PIC_TYPE_NOTICE=2;
	
	public static final String WALL_SHOW_PIC = "wallshowpic";
	public static final String HEADER_SHOW_PIC="headerShow";
	public static final String NOTIC_SHOW_PIC="noticeShow";
	
	public static final String CLEAR_SHOW_PIC="clearshowpic";
	public static final int RESULT_BRING = 1002;
	public static final int RESULT_DELETE = 1001;
	public static final int SELECT_TOPIC_SUCCESS = 12;
	public static final String SELECT_TOPIC_ID = "selecttopicid";
	public static final String SELECT_TOPIC_NAME = "selecttopicname";
	/**
	 * Mutable static hooks that stay null until something assigns them, so readers must check for
	 * null before use.
	 */
	public static IGetTheme themeSet;
	
	public static Intent settingActivity;
	
	public static IGotoChat gotoChat;

}
