/*
 * Holds the server addresses and the request and type codes for the publishing feature. The base
 * addresses are read from AddressConfig once, when the class is first loaded, and the service URLs
 * are built by appending fixed paths to them. The three upload getters append the same file-upload
 * path to one of three bases. The int codes are plain markers that callers compare, such as the
 * section types matched in StartPublishActivity.
 */
package com.jh.publish.utils;

import com.jh.common.app.application.AddressConfig;

public class Constants {
    /**
     * Unlike the other bases, this one is not final. It can be reassigned at runtime, and
     * getPicUploadUrl reads its current value on each call.
     */
    public static String PIC_UPLOAD_BASE_URL = AddressConfig.getInstance().getAddress("FileServerAddress");

    public static final String AUDIO_UPLOAD_BASE_URL = AddressConfig.getInstance().getAddress("AudioFileServerAddress");

    public static final String VIDEO_UPLOAD_BASE_URL = AddressConfig.getInstance().getAddress("VideoFileServerAddress");

    /**
     * The concatenation happens at class load, so a null address would become the text "null"
     * followed by the path.
     */
    public static final String PUBLISH_IMAGE_URL = AddressConfig.getInstance().getAddress("NewsAddress")
            + "Jinher.AMP.News.SV.MPulishedSV.svc/AddMNewsData";

    public static final String PUBLISH_AUDIO_URL = AddressConfig.getInstance().getAddress("MVPAddress")
            + "Jinher.AMP.MVP.SV.EnterpriseSV.svc/CreateStory";

    public static final int REQ_CODE_AUDIO_LOCAL  = 5;// 本地音频请求码

    //上传录音的类型标识
    public static final int RECORD_TYPE_CREATE = 10;  //新建
    public static final int RECORD_TYPE_EDIT = 20;    //编辑
    public static final int RECORD_TYPE_UPLOAD = 30;  //本地上传
    public static final int AUDIO_FROM_PUBLISH = 50;  //从发布界面录音请求
    public static final int SELECT_AUDIO = 40;     //从发布界面选择器选中上传本地语音结果

    /***
     * 上传图片地址
     * @return
     */
    public static String getPicUploadUrl() {
        return PIC_UPLOAD_BASE_URL + "Jinher.JAP.BaseApp.FileServer.UI/FileManage/UploadFile";
    }

    /***
     * 上传音频地址
     * @return
     */
    public static String getAudioUploadUrl() {
        return AUDIO_UPLOAD_BASE_URL + "Jinher.JAP.BaseApp.FileServer.UI/FileManage/UploadFile";
    }

    /****
     * 上传视频地址
     * @return
     */
    public static String getVideoUploadUrl() {
        return VIDEO_UPLOAD_BASE_URL + "Jinher.JAP.BaseApp.FileServer.UI/FileManage/UploadFile";
    }


    //列表版块左边列表
    public static final int TYPE_LIST_LEFT = 0;
    //列表版块右边列表
    public static final int TYPE_LIST_RIGHT = 1;
    //图片版块
    public static final int TYPE_IMAGE_COLLECTIONS = 2;
    //名片版块
    public static final int TYPE_IMAGE_CARD = 3;
    //论坛版块
    public static final int TYPE_FORUM = 5;
    //语音版块
    public static final int TYPE_MEDIA = 6;
    /**
     * These attachment kind codes share the values 1 to 3 with the section type codes above, so
     * the two sets cannot be told apart by value alone.
     */
    public static final int IMAGE = 1;
    public static final int RADIO = 2;
    public static final int VIDEO = 3;
}
