/*
 * Posts a circle notice, with or without pictures. submitNotice records the screen size and builds
 * the request from the notice and the current user. With no photo it queues the submit task at
 * once. Otherwise it compresses the pictures on the shared executor and uploads each compressed
 * file. Only after every upload succeeds does it fill in the photo and thumbnail URL lists and
 * queue the submit task. A compression or upload failure is reported to the callback together with
 * the request.
 */
package com.jh.circle.netservices;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.circle.callback.ISubmitNoticeCallback;
import com.jh.circle.callback.ITaskCallBack;
import com.jh.circle.callback.MyUploadListener;
import com.jh.circle.common.CircleConstants;
import com.jh.circle.common.CircleUserInfoManager;
import com.jh.circle.common.FileUtils;
import com.jh.circle.common.StringUtils;
import com.jh.circle.entity.IUSPicTextParamDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.entity.UploadFile;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.common.upload.UpLoadService;

import java.util.List;

public class SubmitNotice {
	/**
	 * Single-slot executor for submit tasks, recreated on each submitNotice call.
	 */
	private ConcurrenceExcutor excutor; 
	/**
	 * Static, so the last measured size is shared by all instances; thumbnail sizes read
	 * screenWidth.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	private Context context;
	
	public SubmitNotice(Context context){
		this.context = context;
	}
	
	/**
	 * 发送圈子公告
	 * @param notice 发送的公告的（NoticeContentDTO）类型，
	 * @param callback 提交圈子公告的回调函数
	 */
	public void submitNotice(NoticeContentDTO notice, ISubmitNoticeCallback callback) {
		// Must exist before sendNotice runs, because the submit task is added to this executor.
		excutor = new ConcurrenceExcutor(1);
		setScreen();
		sendNotice(notice, callback);
	}
	
	/**
     * 设置屏幕宽高
     */
    private void setScreen() {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // XOR swap so that width holds the shorter side: 1920 by 1080 in landscape becomes width
        // 1080 and height 1920, which keeps thumbnail sizes the same in either orientation.
        if (screenWidth > screenHeight) {
            screenWidth = screenWidth ^ screenHeight;
            screenHeight = screenWidth ^ screenHeight;
            screenWidth = screenWidth ^ screenHeight;
        }

    }
    
    
    private void sendNotice(NoticeContentDTO notice , ISubmitNoticeCallback callback) {
        String photoUrl = notice.getPhotoUrl();
        final String content = notice.getContent();
        StringUtils.getKeyword(content);
        IUSPicTextParamDTO req = new IUSPicTextParamDTO();
        req.setAppId(AppSystem.getInstance().getAppId());
        req.setContent(content);
        req.setIUSInfoId(notice.getNoticeId());
        // The topic list for the request is parsed from keywords in the content.
        req.setTopic(StringUtils.getKeywordParseTopic(content));
     	req.setUserIcon(CircleUserInfoManager.getInstance().getCurUserHeader());
        req.setUserId(ILoginService.getIntance().getLastUserId());
        req.setUserName(CircleUserInfoManager.getInstance().getCurUserName());
        // Empty photo fields are the default; uploadPic replaces them once all uploads finish.
        req.setPhotoUrl("");
        req.setSmPhotoUrl("");
        if (TextUtils.isEmpty(photoUrl)) {
            sendNotice(req, callback);
        } else {
            String userId = ILoginService.getIntance().getLastUserId();
            // The photo URL string is split on the current user id, and each piece is passed to
            // compression as a picture path.
            final String[] urls = photoUrl.split(userId);
            // Compression runs on the shared executor instance, not on the single-slot excutor
            // used for the submit.
            ConcurrenceExcutor.getInstance().appendTask(
                    new NoticeCompressPic(new ITaskCallBack() {
                        
                        @Override
                        public void success(Object obj) {
                        	// The compress task delivers its list of paths as the success object.
                        	List<String> upPicPath = (List<String>) obj;
                            uploadPic(upPicPath, notice, req, callback);
                        }

                        @Override
                        public void fail() {
                            super.fail();
                            BaseToastV.getInstance(context).showToastShort("图片压缩失败");
                            // On failure a toast is shown and the unsent request is reported to
                            // the caller.
                            callback.submitNoticeFail(req);
                        }
                        
                    }, urls));
        }

    }
	
	/**
	 * Overload that takes the finished request and queues one SubmitNoticeTask.
	 */
	private void sendNotice(IUSPicTextParamDTO noticeReq , ISubmitNoticeCallback callback) {
        SubmitNoticeTask task = new SubmitNoticeTask(context, noticeReq , callback);
        excutor.addTask(task);
    }
	
	  private void uploadPic(List<String> upPicPath, final NoticeContentDTO notice ,
	            final IUSPicTextParamDTO noticeReq , final ISubmitNoticeCallback callback) {
	        // A single picture gets a larger thumbnail than several pictures do.
	        final boolean isOne = upPicPath.size() == 1;
	        final UploadFile uploadFile = new UploadFile();
	        // The count starts at the number of paths; empty paths are skipped and lower it.
	        uploadFile.setUploadCount(upPicPath.size());
	        final List<UploadFile.UploadFileInner> uploadList = uploadFile.getUploadList();

	        for (String picPath : upPicPath) {
	            UploadFile.UploadFileInner inner = uploadFile.new UploadFileInner();

	            if (!TextUtils.isEmpty(picPath)) {
	                inner.setFilePath(picPath);
	                uploadList.add(inner);
	                // Everything after the last slash, i.e. the file name, is passed to the upload
	                // as the suffix.
	                String suffix = picPath.substring(picPath.lastIndexOf("/") + 1);
	                // Points the upload service at the circle upload and download URLs before each
	                // upload starts.
	                setWebFileUrl();
	                final MyUploadListener listener = new MyUploadListener(inner) {

	                    @Override
	                    public void success(String filePath, String uploadSrc) {
	                        // Each finished upload lowers the pending count; the notice is sent
	                        // only when the count reaches zero.
	                        uploadFile.setUploadCount(uploadFile.getUploadCount() - 1);
	                        inner.setFileUrl(uploadSrc);
	                        String thumbnail;
	                        if (isOne) {
	                            // Example: with screenWidth 1080, a single picture gets a 720 by
	                            // 720 thumbnail and several pictures get 270 by 270 each.
	                            thumbnail = FileUtils.getImageThumbnail(uploadSrc, screenWidth * 2 / 3,
	                                    screenWidth * 2 / 3);
	                        } else {
	                            thumbnail = FileUtils.getImageThumbnail(uploadSrc, screenWidth / 4,
	                                    screenWidth / 4);
	                        }
	                        inner.setFileThumbUrl(thumbnail);
	                        if (uploadFile.getUploadCount() == 0) {
	                            String photoUrl = "";
	                            String thumbnailUrl = "";
	                            // URLs are joined in the order of uploadList, which follows the
	                            // input paths rather than the order in which uploads finished.
	                            for (UploadFile.UploadFileInner uploadInner : uploadList) {
	                                photoUrl += (uploadInner.getFileUrl() + ",");
	                                thumbnailUrl += (uploadInner.getFileThumbUrl() + ",");
	                            }
	                            // 切掉最后一个,
	                            photoUrl = photoUrl.substring(0, photoUrl.length() - 1);
	                            thumbnailUrl = thumbnailUrl.substring(0, thumbnailUrl.length() - 1);
	                            // Both the request and the original notice get the joined lists;
	                            // two uploads a and b give a,b once the trailing comma is cut.
	                            noticeReq.setPhotoUrl(photoUrl);
	                            noticeReq.setSmPhotoUrl(thumbnailUrl);
	                            notice.setPhotoUrl(photoUrl);
	                            notice.setThumPhotoUrl(thumbnailUrl);
	                            // Queues the submit with the completed request.
	                            sendNotice(noticeReq, callback);
	                        }
	                    }

	                    @Override
	                    public void setUploadedSize(float uploadedSize) {

	                    }

	                    @Override
	                    public void setUpAllSize(float allSize) {

	                    }

	                    // A failed upload never lowers the count, so the notice is not sent; the
	                    // caller is told it failed.
	                    @Override
	                    public void failed(String filePath, Exception e) {
	                        super.failed(filePath, e);
	                        BaseToastV.getInstance(context).showToastShort("图片上传失败");
	                        callback.submitNoticeFail(noticeReq);
	                    }

	                };
	                UpLoadService.getInstance().executeRetryUploadTask(picPath, suffix,
	                        inner.getGuid(), listener);
	            } else {
	                // An empty path counts as done, so it does not hold back the send.
	                uploadFile.setUploadCount(uploadFile.getUploadCount() - 1);
	            }
	        }
	    }
	  
	  /**
	     * 设置uploadService的路径
	     */
	    private void setWebFileUrl() {
	        UpLoadService.getInstance().setUPLOAD_SERVICE_URL(CircleConstants.CCP_UPLOAD_FILE_URL);
	        UpLoadService.getInstance().setDownloadPREFIX(CircleConstants.CCP_DOWNLOAD_FILE_URL);
	    }
	  
}
