/*
 * Helpers for the circle module's storage, bitmap and list-UI needs: free external space, JPEG
 * saving, compression, file copying, size formatting, Base64 conversion, rounded corners and
 * empty-list placeholders. The save paths funnel into the four-argument saveToSDCard, which writes
 * only while external storage is mounted. compressBitmap and compressPic decode through
 * ImageFactory and then re-save into the thumbnail cache directory. Size formatting goes
 * toFileSizeString → getFileLength, driven by the SIZE_* ladder and SACLE. The setNoDataView
 * overloads cascade to the five-argument version, which fills in the default prompt and icon.
 */
package com.jh.circle.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.app.util.ImageFactory;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.AppView;
import com.jinher.commonlib.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 通用方法
 *
 */
@TargetApi(8)
@SuppressLint("NewApi")
public class FileUtils {
	/**
	 * Powers of 1024 starting at 1024, so SIZE_BT is one kibibyte, SIZE_KB one mebibyte, and so
	 * on; getFileLength uses each as the lower bound of the next unit label.
	 */
	public static final long SIZE_BT = 1024l;
	public static final long SIZE_KB = SIZE_BT * 1024l;
	public static final long SIZE_MB = SIZE_KB * 1024l;
	public static final long SIZE_GB = SIZE_MB * 1024l;
	public static final long SIZE_TB = SIZE_GB * 1024l;
	
    /**
     * Uses the application context from AppSystem, so no Activity is needed; Toast.makeText must
     * still run on a thread with a Looper.
     */
    private static void showToast(int res){
        Context con = AppSystem.getInstance().getContext();
        Toast.makeText(con, con.getString(res), Toast.LENGTH_SHORT).show();
    }

	public static final String CCP_PATH = CircleConstants.STORAGE_PATH_CACHE;

	/** 
	 * 获取SD卡剩余可用容量
	 * @return SDCard可用空间，单位MB
	 */
	public static long getSDFreeSize() {        
		//取得SD卡文件路径        
		File path = Environment.getExternalStorageDirectory();         
		// Free size is available blocks times block size, truncated to whole MB: 262144 free
		// blocks of 4096 bytes is 1073741824 bytes, which gives 1024.
		StatFs sf = new StatFs(path.getPath());         
		//获取单个数据块的大小(Byte)         
		long blockSize = sf.getBlockSize();         
		//空闲的数据块的数量        
		long freeBlocks = sf.getAvailableBlocks();         
		//返回SD卡空闲大小        
		return (freeBlocks * blockSize)/1024 /1024; //单位MB 
	} 

	/**
	 * 保存图片并生成位图
	 * @param bitmap
	 * @return
	 */
	public static String saveToSDCard(Bitmap bitmap) {
		// Default save goes to the thumbnail cache; with a null srcpath the file gets a ".jpg"
		// extension.
		return saveToSDCard(CircleConstants.STORAGE_PATH_CACHE_THUMBNAIL, bitmap, null);
	}

	/**
	 * 获取图片缩略图路径
	 *
	 * @param url
	 *            图片原路径
	 * @return String
	 */
	public static String getImageThumbnail(String url, int width, int height) {
		// Everything after the first "GetFile?fileURL=" marker is taken as the image URL; if the
		// marker is absent, indexOf gives -1 and the cut starts at index 15.
		String flag = "GetFile?fileURL=";
		String imgUrl = url.substring(url.indexOf(flag) + flag.length());

		// The %s placeholders also take the int width and height, which format as plain decimals.
		String format = "/Jinher.JAP.BaseApp.FileServer.UI/FileManage/GetImageThumbnail?imgURL=%s&width=%s&height=%s";

		// The server prefix comes from the "CCPFileServerAddress" entry in AddressConfig and is
		// joined directly to the path.
		String imgThumb = AddressConfig.getInstance().getAddress(
				"CCPFileServerAddress")
				+ String.format(format, imgUrl, width, height);

		return imgThumb;

	}
	/**
	 * 获取图片缩略图路径
	 *
	 * @param imgNmae
	 *            图片名称
	 * @return String
	 */
	public static String getImageThumbnail(Context context,String imgNmae) {
		// Both sides come from a quarter of the screen width, so the requested box is square: a
		// 1080-pixel-wide screen asks for 270×270.
		int screenWidth = com.jh.common.image.ImageLoader.getInstance(context).getScreenWidth()/4;
		int screenHeigth = com.jh.common.image.ImageLoader.getInstance(context).getScreenWidth()/4;
		return getImageThumbnail(imgNmae, screenWidth, screenHeigth);
	}
	
	/**
	 * 保存图片并生成位图
	 * @param path
	 * @param bitmap
	 */
	public static String saveToSDCard(String path, Bitmap bitmap, String srcpath) 
	{
		return saveToSDCard(path,bitmap,srcpath,false);
	}
	
	
	/**
	 * 保存图片并生成位图
	 * @param path
	 * @param bitmap
	 */
	public static String saveToSDCard(String path, Bitmap bitmap, String srcpath,boolean thumbnail)
	{
		String status = Environment.getExternalStorageState();          
		// An empty or null srcpath is replaced by a timestamp name ending in ".jpg", so the
		// extension step below always finds a dot.
		if(TextUtils.isEmpty(srcpath)){
			srcpath = TimeUtils.formatTime(new Date()) + ".jpg";
		}
		// Name is path + timestamp + srcpath's extension, so path must end with a separator:
		// "/cache/thumb/" and "a/b.png" give "/cache/thumb/<time>.png". A srcpath without a dot
		// makes substring(-1) throw.
		String filename = path + TimeUtils.formatTime(new Date()) + srcpath.substring(srcpath.lastIndexOf("."));           
		// The file is written only when external storage is mounted. The computed name is returned
		// only if the file was written, else null.
		if (status.equals(Environment.MEDIA_MOUNTED))
		{
			if(thumbnail){
				// Asks for a thumbnail with the bitmap's own width and height, so the pixel size
				// stays the same.
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth(), bitmap.getHeight());
			}
			File filepath = new File(path);              
			// Creates any missing parent directories before the file is opened.
			if (!filepath.exists())
			{      
				filepath.mkdirs();        
			}      
			FileOutputStream fout;
			try {
				File file = new File(filename);
				file.createNewFile();
				fout = new FileOutputStream(file);
				// The bytes are always JPEG at quality 70 whatever extension the name carries; a
				// false return from compress nulls the result, but the stream is still flushed and
				// closed.
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fout)) {
					filename = null;
				}
				fout.flush();  
				fout.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				filename = null;
			} catch (IOException e) {
				e.printStackTrace();
				filename = null;
			}        	
		}
		else
		{
            showToast(R.string.circle_str_toast_no_storage_hide);
            filename = null;
		}
		return filename;
	}
	
	
	/**
	 * Copies filepath into targetpath, keeping the name after the last "/". targetpath must end
	 * with a separator. Both streams are closed even if an exception is thrown mid-copy.
	 */
	public static String saveToSDCard(String filepath, String targetpath) throws Exception 
	{
	   	// Keeps the text after the last "/": "/a/b/c.jpg" with "/out/" gives "/out/c.jpg".
	   	int pos=filepath.lastIndexOf("/");
    	String targetPath=targetpath+filepath.substring(pos+1);
    	
    	File file=new File(targetPath);
    	// The input is opened before the try, so if it cannot be opened nothing needs closing and
    	// the exception reaches the caller.
    	BufferedInputStream inBuff=new BufferedInputStream(new FileInputStream(filepath));
    	BufferedOutputStream outBuff=null;
    	try {
    		outBuff=new BufferedOutputStream(new FileOutputStream(file));
    		// Copies in chunks of up to 5 MB; the output file is created, or truncated if it
    		// exists.
    		byte[] buffer=new byte[1024*1024*5];//创建缓存字节
    		int len;
    		while((len=inBuff.read(buffer))!=-1){
    			outBuff.write(buffer,0,len);
    		}
    	} finally {
    		inBuff.close();
    		if(outBuff!=null){
    			outBuff.close();
    		}
    	}

        return targetPath;
	}
	
	//currentFilePath当前文件路径
    //maxFileSize 限制文件大小(MB)
	//文件不存在或超过限制大小时返回true
	public static boolean compareFileSize(String currentFilePath,int maxFileSize){
		File file = new File(currentFilePath);
		// The limit is in MB: maxFileSize 2 means 2097152 bytes, so a file of exactly that length
		// returns false and one byte more returns true.
		if(!file.exists() || file.length() > maxFileSize*1024*1024.0)return true;
		return false;
	}

	public static String compressBitmap(Bitmap bitmap){
		// Writes the bitmap once as a JPEG, then compressPic decodes that file and writes a
		// second, scaled copy, whose path is returned.
		String filepath = saveToSDCard(CircleConstants.STORAGE_PATH_CACHE_THUMBNAIL, bitmap, null);
		return compressPic(filepath);
	}
	
  
	/**
	 * 压缩图片
	 * @param filepath 图片的路径
	 */
	public static String compressPic(String filepath) 
	{
		// Default bounds are 768 wide by 1024 high.
		return compressPic(filepath, 768, 1024);
	}
	
	public static String compressPic(String filepath, int screenWidth, int screenHeight) 
	{
		return compressPic(filepath,screenWidth, screenHeight,false);
		
	}
	
	/**
	 * If decoding or saving fails, the original path is returned unchanged; otherwise a new JPEG
	 * path in the thumbnail cache is returned.
	 */
	public static String compressPic(String filepath, int screenWidth, int screenHeight,boolean thumbnail) 
	{
		// ImageFactory receives the height before the width.
		Bitmap bitmap = ImageFactory.getFileBitmap(filepath, screenHeight, screenWidth, AppSystem.getInstance().getContext());

		if(bitmap != null){
			// filepath is passed as srcpath, so the output keeps the source file's extension.
			String savePath = FileUtils.saveToSDCard(CircleConstants.STORAGE_PATH_CACHE_THUMBNAIL, bitmap, filepath,thumbnail);
			if(savePath != null){
				return savePath;
			}
		}
		return filepath;
	}
	
	 /**
	    * 获取视频截图
	    *
	    * @param videoPath
	    *            视频路径
	    * @param width
	    *            指定输出视频缩略图的宽度
	    * @param height
	    *            指定输出视频缩略图的高度度
	    * @return 指定大小的视频缩略图
	    */
	    public static Bitmap getVideoThumbnail(String videoPath, int width, int height) {
	        Bitmap bitmap = null;
	        // 获取视频的缩略图
	        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
	        // Scales the micro-kind frame to the requested width and height; OPTIONS_RECYCLE_INPUT
	        // recycles the intermediate frame.
	        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
	                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	        return bitmap;
	    } 
	

	/**
	 * 将一个字符转化成bitmap
	 * @param string
	 * @return
	 */
	public static Bitmap string2Bitmap(String string){
		Bitmap bitmap = null;
		try{
			// Invalid Base64 throws and is caught, so the method returns null; it also returns
			// null when the bytes do not decode as an image.
			byte[] bitmapArray = Base64.decode(string,Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * 将图片转化为64格式字符串
	 */
	public static String bitmap2String(Bitmap bitmap){
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect; Base64.DEFAULT breaks the output
		// into lines, which string2Bitmap decodes again.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		return Base64.encodeToString(bStream.toByteArray(),Base64.DEFAULT);
	}
	   
    /** 
     * 把图片变成圆角 
     *  
     * @param bitmap 需要修改的图片 
     * @return 圆角图片 
     */  
    public static Bitmap getRoundCornerBitmap(Bitmap bitmap) {  
        // Output is a same-sized ARGB_8888 bitmap whose four corners, with a 6-pixel radius, end
        // up transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap  
                .getHeight(), Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();  
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());  
        final RectF rectF = new RectF(rect);  
        float pixels = 6.0F;
        paint.setColor(0xff424242);
        paint.setAntiAlias(true);// 设置画笔无锯齿  
        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas  
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // 设置两张图片相交时的模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        canvas.drawBitmap(bitmap, rect, rect, paint);  
        return output;  
    }  
    
	/**
	 * 复制文件，如果目标文件存在，直接覆盖
	 * @param pSource 源文件
	 * @param pDestinationFile 目标文件
	 * @return 复制成功或者失败
	 */
	public static boolean copyFile(File pSource, File pDestinationFile) {
		boolean isSuccessCopy=false;
		BufferedInputStream inBuff=null;
		BufferedOutputStream outBuff=null;
		try {
				// FileOutputStream replaces an existing destination file.
				inBuff=new BufferedInputStream(new FileInputStream(pSource));
				outBuff=new BufferedOutputStream(new FileOutputStream(pDestinationFile));
			    byte[] buffer=new byte[1024*5];//创建缓存字节
				int len;
				while((len=inBuff.read(buffer))!=-1){//读到缓存，当读到尾时，返回-1；
					outBuff.write(buffer,0,len);//一次将长度为len的内容写入硬盘
			    }
				outBuff.flush(); 
				// True is set only after every chunk is written and flushed; any IOException on
				// the way leaves it false.
				isSuccessCopy=true;
		} catch (FileNotFoundException e) {
			isSuccessCopy=false;
			e.printStackTrace();	
		} catch (IOException e) {
			isSuccessCopy=false;
			e.printStackTrace();
		}finally{
			// Errors while closing are only printed and do not change the returned result.
			try {
				if(inBuff!=null){
					inBuff.close();
				}
				if(outBuff!=null){
					outBuff.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSuccessCopy;
	}	
	
	/**
	 * 获取文件大小
	 * @param filePath
	 * @return
	 */
	public static String toFileSizeString(String filePath) {
		File f = new File(filePath);
		if (!f.exists()) {
			// A missing file reports "0B" without calling getFileLength.
			return "0B";
		}
		long longFileLength = f.length();
		return getFileLength(longFileLength);
		
	}
	
	/*
	 * 文件大小
	 */
	public static String getFileLength(long longFileLength)
	{
		String result="";
		// Integer division truncates below the GB range: 1536 bytes gives "1KB". From SIZE_MB
		// upward the value is divided with two decimals: 3221225472 bytes gives "3.00GB".
		if(longFileLength >= 0 && longFileLength < SIZE_BT){
			result = String.valueOf(longFileLength) + "B";
		} else if(longFileLength >= SIZE_BT && longFileLength < SIZE_KB){
			result = String.valueOf(longFileLength/SIZE_BT) + "KB";
		} else if(longFileLength >= SIZE_KB && longFileLength < SIZE_MB){
			result = String.valueOf(longFileLength/SIZE_KB) + "MB";
		} else if(longFileLength >= SIZE_MB && longFileLength < SIZE_GB){
			// The long goes through a String and a Double before becoming a BigDecimal, so the
			// division is exact decimal arithmetic rounded half-up to SACLE places.
			BigDecimal longFileLength_bigDecimal = new BigDecimal(Double.valueOf(String.valueOf(longFileLength)).toString());
			BigDecimal SIZE_MB_bigDecimal = new BigDecimal(Double.valueOf(String.valueOf(SIZE_MB)).toString());
			result = longFileLength_bigDecimal.divide(SIZE_MB_bigDecimal, SACLE, BigDecimal.ROUND_HALF_UP).toString();
			result = result + "GB";
		}else{
			BigDecimal longFileLength_bigDecimal = new BigDecimal(Double.valueOf(String.valueOf(longFileLength)).toString());
			BigDecimal SIZE_GB_bigDecimal = new BigDecimal(Double.valueOf(String.valueOf(SIZE_GB)).toString());
			result = longFileLength_bigDecimal.divide(SIZE_GB_bigDecimal, SACLE, BigDecimal.ROUND_HALF_UP).toString();
			result = result + "TB";
		}
		return result;
	}
	
	
	/**
	 * Number of decimal places getFileLength keeps for its GB and TB results.
	 */
	public static final int SACLE = 2;
	public static void scanImage(String filePath, Context context){
		// Broadcasts a media-scanner request for this file so that media providers index it.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(filePath));
		intent.setData(uri);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 判断SD卡是否存在
	 * @return
	 */
	public static boolean hasSD(){
		// Same mounted test that saveToSDCard applies before writing.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}	

	public static void setNoDataView(Context context,AbsListView absListView,View.OnClickListener onClickListener){
		// Defaults the prompt to circle_str_no_data; the next overload defaults showIcon to true.
		setNoDataView(context, absListView, context.getString(R.string.circle_str_no_data), onClickListener);
	}
	
	public static void setNoDataView(Context context,AbsListView absListView,String prompt,View.OnClickListener onClickListener){
		setNoDataView(context, absListView, prompt, true, onClickListener);
	}
	
	public static void setNoDataView(Context context,AbsListView absListView,String prompt,boolean showIcon,View.OnClickListener onClickListener){
		// The placeholder fills its parent; the click listener, when given, covers the whole
		// layout.
		RelativeLayout mainView = (RelativeLayout) View.inflate(context, R.layout.view_no_data, null);
		mainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		TextView textView = (TextView) mainView.findViewById(R.id.tv_no_data_hint);
		ImageView img_icon = (ImageView) mainView.findViewById(R.id.iv_no_data_icon);
		if(!showIcon){
			img_icon.setVisibility(View.GONE);
		}
		
		// A null prompt falls back to the default no-data string, so callers of the middle
		// overload may pass null.
		if(prompt == null){
			prompt = context.getString(R.string.circle_str_no_data);
		}
		SpannableStringBuilder  spannableStringBuilder = new SpannableStringBuilder(prompt);  

		textView.setText(spannableStringBuilder);
		if(onClickListener!=null){
			mainView.setOnClickListener(onClickListener);
		}
		((ViewGroup)absListView.getParent()).addView(mainView);
		absListView.setEmptyView(mainView);
	}

	public static void startAppByPackageName(Context context,String packageName) throws PackageManager.NameNotFoundException{
		// Signals a missing app with NameNotFoundException instead of returning a flag when
		// AppView.hadInstall returns false.
		if(!AppView.hadInstall(context, packageName)){
			throw new PackageManager.NameNotFoundException();
		}else{
			 //开启应用
			AppView.startApp(context, packageName);
		}
		
	}
}
