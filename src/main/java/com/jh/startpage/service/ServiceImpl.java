/*
 * Fetches and stores the start-page look: the GetFaceTask callback saves the theme style and makes
 * sure the start image for the returned URL is cached on disk. The URL of the cached image is
 * remembered in the "FACEIMGURL" preferences, and FileCache turns each URL into a local file path.
 * setStartPagerImg later reads that URL back, decodes the cached file and uses it as the window
 * background, or falls back to a bundled drawable. A separate task stores the app icon string in
 * "shareappicon" preferences, and getThemeId maps the saved theme index to a style.
 */
package com.jh.startpage.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.jh.app.util.BaseActivityTask;
import com.jh.app.util.ImageFactory;
import com.jh.common.about.service.AppPackFaceStartImgDTO;
import com.jh.common.about.service.GetFaceTask;
import com.jh.common.app.util.CommonUtils;
import com.jh.common.cache.FileCache;
import com.jh.common.download.DownloadListener;
import com.jh.common.download.DownloadService;
import com.jh.common.hardware.HardwareInfo;
import com.jh.net.NetStatus;
import com.jh.startpage.interfaces.IAddResult;
import com.jh.startpage.net.task.GetAppIcon;
import com.jinher.commonlib.R;

import java.io.File;

public class ServiceImpl{
	/**
	 * Used as a Context for preferences and file paths, and as an Activity whose window gets the
	 * start image.
	 */
	private Activity context;
	private FileCache fileCache;
	
	public ServiceImpl(Activity context) {
		fileCache = FileCache.getInstance(context);
		this.context = context;
	}
	enum AppStateEnum{Stop, Enable, Verification,sdafdsaf}
	
	/**
	 * Builds a new task on each call; only success is handled, so a failed request leaves the
	 * stored style, URL and image as they were.
	 */
	public GetFaceTask getGetStartFaceTask(){
		return new GetFaceTask() {
			@Override
			public void success(AppPackFaceStartImgDTO reponse) {
				short faceStyle = reponse.getFaceStyle();//获取风格
				String startPageUrl = reponse.getStartPageUrl();//获取启动页的url
				
				setFaceStyle(faceStyle);//设置风格
				
				// The style is saved before this check, so a response with an empty URL or the
				// literal text "null" still changes the theme but leaves the cached image alone.
				if(null != startPageUrl && startPageUrl.length() > 0 && !startPageUrl.equals("null")) {
					SharedPreferences sp = context.getSharedPreferences("FACEIMGURL", Context.MODE_PRIVATE);
					String oldImageUrl = sp.getString("appPackFaceStartImgUrl", "");
					// Same URL: download again only if the cached file is missing or empty. A new
					// URL is downloaded and passed along with the old one, so the old file can be
					// removed once the new one is in place.
					if(oldImageUrl.equals(startPageUrl)) {
						//同一个地址,去判断图片本地是否存在,不存在则下载
						//取到缓存的地址
						String saveLocation = fileCache.getLocalFileAbsoluteName(oldImageUrl, FileCache.FileEnum.IMAGE);
						File oldImage = new File(saveLocation);
						if(oldImage==null || !oldImage.exists() || oldImage.length() <= 0) {
							loadAppPackFaceStartImg(startPageUrl);
						}
					}else {
						//不同的地址,下载图片,同时将旧图片删除
						loadAppPackFaceStartImg(startPageUrl, oldImageUrl);
					}
				}
			}
		}; 
	}
	
	/**
	 * 下载图片时不需要替换url的方法
	 * @param startPageUrl
	 */
	private void loadAppPackFaceStartImg(String startPageUrl) {
		// Passing the URL as both arguments makes the URLs equal in the success handler, so the
		// stored URL is not rewritten and no file is deleted.
		loadAppPackFaceStartImg(startPageUrl, startPageUrl);
	}
	protected void loadAppPackFaceStartImg(final String startPageUrl,final String oldStringUrl) {
		// Without a network nothing is scheduled and the stored URL stays on the old image; there
		// is no retry here.
		if(NetStatus.hasNet(context)) {
			String saveLocation = fileCache.getLocalFileAbsoluteName(startPageUrl, FileCache.FileEnum.IMAGE);
			DownloadService.getInstance().executeDownloadTask(startPageUrl, saveLocation, new DownloadListener() {
				@Override
				public void setDownloadedSize(float downloadedSize) {							
				}
				@Override
				public void setDownAllSize(float downLoadAllSize) {
				}
				@Override
				public void failed(String srcUrl, Exception exception) {
				}
				
				@Override
				public void success(String srcUrl, String saveLocation) {
					File newImage = new File(saveLocation);
					// Only a non-empty file counts as a download; otherwise the preference keeps
					// pointing at the previous image.
					if(newImage!=null && newImage.exists() && newImage.length() > 0) {
						// The new URL is committed before the old file is deleted, so the stored
						// URL always names the newer file.
						if(!startPageUrl.equals(oldStringUrl)) {
							SharedPreferences sp = context.getSharedPreferences("FACEIMGURL", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor=sp.edit();
							editor.putString("appPackFaceStartImgUrl", startPageUrl);
							editor.commit();
							
							// An empty old URL is the preference default, meaning no earlier image
							// exists to delete.
							if(!oldStringUrl.equals("")) {
								File oldImage = new File(fileCache.getLocalFileAbsoluteName(oldStringUrl, FileCache.FileEnum.IMAGE));
								if(oldImage!=null) {
									oldImage.delete();
								}
							}
						}
					}
				}
			});
		}
		
	}
	
	//获取启动是的icon
	public BaseActivityTask getGetAppIconTask() {
		
		return new GetAppIcon(context, new IAddResult() {
			
			@Override
			public void success(Object object) {
				// Empty results are not stored, so the last saved icon is kept.
				String appIcon=String.valueOf(object);
				if(!TextUtils.isEmpty(appIcon)){
					SharedPreferences sp = context.getSharedPreferences("shareappicon", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor=sp.edit();
					editor.putString("shareappicon", appIcon);
					editor.commit();
				}
			}
			
			@Override
			public void fail(Object object) {
				
			}
		});
	}
	
	//设置启动页的逻辑
	public void setStartPagerImg(){
		boolean hasImage = false;
		SharedPreferences sp = context.getSharedPreferences("FACEIMGURL", Context.MODE_PRIVATE);
		
		String ImageUrl = sp.getString("appPackFaceStartImgUrl", "");
		// The URL is only written after a successful download, so an empty value means no start
		// image has been cached yet.
		if(!ImageUrl.equals("")) {
			HardwareInfo hardwareInfo = new HardwareInfo(context);
			String saveLocation = FileCache.getInstance(context).getLocalFileAbsoluteName(ImageUrl, FileCache.FileEnum.IMAGE);
			File Image = new File(saveLocation);
			if(Image!=null && Image.exists() && Image.length() > 0) {
				//按屏幕宽高的两倍解码图片
				Bitmap bitmap = ImageFactory.getFileBitmapNoException(saveLocation,hardwareInfo.getScreenWidth()*2,hardwareInfo.getScreenHeight()*2, context);
				// A failed decode leaves hasImage false and the bundled default is shown instead.
				if(null != bitmap) {
					BitmapDrawable drawable = new BitmapDrawable(bitmap);
					context.getWindow().setBackgroundDrawable(drawable);
					hasImage = true;
				}
			}
		}
		
		if(!hasImage) {
			context.getWindow().setBackgroundDrawableResource(R.drawable.activity_loading_first);
		}
		
		
	}

	//获取主题的id
	public int getThemeId(Context context){
		int id=0;
		// Index 0, 1 and any unknown value give red; for example, index 3 gives ThemeBlue_squ.
		switch (CommonUtils.getThemeIndex(context)) {
			case 1:
			case 0:
					id=R.style.ThemeRed_squ;
				break;

			case 2:
					id=R.style.ThemeGreen_squ;
				break;

			case 3:
				id=R.style.ThemeBlue_squ;
				break;
				
			case 4:
				id=R.style.ThemeBlack_squ;
				break;
			default:
				id=R.style.ThemeRed_squ;
		}
		
		return id;
	}
	
	/**
	 * 设置风格
	 * @param faceStyle
	 */
	protected void setFaceStyle(short faceStyle) {
		//风格不在1到4之间时不存储
		if(faceStyle < 1 || faceStyle > 4){
		}else{
			// Only values 1 to 4 are saved. For example, 2 is stored and later maps to the green
			// theme, while 0 or 5 keeps the index saved earlier.
			CommonUtils.saveThemeIndex(context, faceStyle);//储存风格的type
		}
	}
}
