/*
 * Prepares a local image for upload by either keeping it as is or re-encoding it as JPEG into a
 * new file, and describes the result in a CompressImageBean. compressImage compares the file size
 * against a limit in megabytes and calls compressImage_Size only when the file is larger. Both
 * paths fill in the original path, the path to send, a GUID-based name and the pixel size.
 * deleteTempImg removes a file by path once the caller is done with it.
 */
package com.jh.publish.domain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jh.app.util.ImageFactory;
import com.jh.common.app.application.AppSystem;
import com.jh.util.GUID;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 *
 */
public class CompressImageUtill2 {
	/**
	 * limitSize is in megabytes: with 2 the cutoff is 2,097,152 bytes, so a 1,500,000-byte file is
	 * kept and a 3,000,000-byte file is compressed. A missing file has length 0 and takes the keep
	 * branch. path must contain a '.', because the extension is cut from the last one.
	 */
	public CompressImageBean compressImage(String path, int quality, int limitSize) {
		File file = new File(path);
		CompressImageBean bean = new CompressImageBean();
		//原始图片不超过limitSize M时，不压缩
		if (file.length() <= limitSize * 1024 * 1024) {
			bean.setLocalPath(path);
			// An unchanged file is sent as is, so the temp path equals the original path.
			bean.setLocalPath_temp(path);
			bean.setLocalPath_guid(GUID.getGUID()+path.substring(path.lastIndexOf("."), path.length()));
			
			//读取图片的大小
			int[] wh = getImageWH(path);
			bean.setWidth(wh[0]);
			bean.setHeight(wh[1]);			
		}else {
			bean = compressImage_Size(path, quality, limitSize);
		}
		
		return bean;
	}
	
	/**
	 * 压缩图片
	 */
	public CompressImageBean compressImage_Size(String path,int quality, int limitSize) {
		BitmapFactory.Options option = new BitmapFactory.Options();

        String guid = GUID.getGUID();//生成随机guid
        //生成压缩后图片的路径
        String newPath = path.substring(0, path.lastIndexOf(".")) + "_" + quality + "_"+guid + path.substring(path.lastIndexOf("."), path.length());
		CompressImageBean bean = new CompressImageBean();

        bean.setLocalPath(path);
        bean.setLocalPath_temp(newPath);
        bean.setLocalPath_guid(guid+path.substring(path.lastIndexOf("."), path.length()));
		Bitmap bitmap;
		try {
			path = ImageFactory.GetImagePath(path, 
					AppSystem.getInstance().getContext());
			bitmap = BitmapFactory.decodeFile(path, option);
		} catch (OutOfMemoryError oome) {
			oome.printStackTrace();
			//内存不足时降低采样率重试
			option.inSampleSize = 2;
			bitmap = BitmapFactory.decodeFile(path, option);
		}
		
        if (bitmap != null) {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        //压缩bitmap到baos
	        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);        
	        
	        // Records the decoded size, which is already halved when the retry ran.
	        bean.setWidth(bitmap.getWidth());
	        bean.setHeight(bitmap.getHeight());
	        
	        File saveFile = new File(newPath);
	        if (saveFile.exists()) {
	        	saveFile.delete();
	        }
	        FileOutputStream fout = null;
	        try {
				File fileDir = saveFile.getParentFile();
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				if (!saveFile.exists()) {
					saveFile.createNewFile();
				}
				fout = new FileOutputStream(saveFile);
		        baos.writeTo(fout);
		        baos.flush();
		        fout.flush();
		        fout.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A failed write leaves the bean flagged and the partial file removed, while width
				// and height stay set.
				bean.setIsfailed(true);
				saveFile.delete();
			} catch (IOException e) {
				e.printStackTrace();
				bean.setIsfailed(true);
				saveFile.delete();
			}finally{
				if (fout != null) {
					try {
						fout.close();
					} catch (Exception e2) {
					}
				}
			}
	        bitmap.recycle();
        	
        } else {
        	bean.setIsfailed(true);
        }
        
        
        return bean;        
	}
	
	/**
	 * No pixel memory is allocated; the result is {width, height}.
	 */
	public int[] getImageWH(String path) {
		BitmapFactory.Options option = new BitmapFactory.Options ();
        option.inJustDecodeBounds = true;
        option.inSampleSize = 1;
        BitmapFactory.decodeFile(path, option);
        return new int[]{option.outWidth, option.outHeight};
	}
	
	/**
	 * For a bean that was not compressed, localPath_temp is the original file, so passing it here
	 * deletes the user's picture, not a copy.
	 */
	public static void deleteTempImg(String newPath) {
		File saveFile = new File(newPath);
        if (saveFile.exists()) {
        	saveFile.delete();
        }
	}
	
}
