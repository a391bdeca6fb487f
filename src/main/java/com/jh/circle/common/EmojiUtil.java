/*
 * Turns emoji codes such as "[express_5]" inside text into either inline images or localized
 * names, and builds the paged emoji list for a picker. loadEmojiInfos (reached through
 * getEmojiDatas) fills the shared maps and pages from EmojiData; getEmoji and getEmojiText only
 * read those maps, so before loading they return the text unchanged. A single instance is created
 * on first request and reused, and its image scale factor comes from ImageLoader at that moment.
 */
package com.jh.circle.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.jh.circle.entity.Emoji;
import com.jh.common.image.ImageLoader;
import com.jh.util.LogUtil;
import com.jinher.commonlib.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * <br>类描述:表情管理类，提供表情加载并转化成可以显示的表情文本
 */
public class EmojiUtil {
	private static EmojiUtil instance;
	/**
	 * Emojis per page, not counting the delete key that getData appends.
	 */
	private  int pageSize = 20;
	
	/**
	 * Maps a code to its drawable id; filled only by loadEmojiInfos.
	 */
	private  HashMap<String, Integer> emojiMap = new HashMap<String, Integer>();
	private  HashMap<String, Integer> nameMap = new HashMap<String, Integer>();
	private  List<Emoji> emojis = new ArrayList<Emoji>();
	public  List<List<Emoji>> emojiLists = new ArrayList<List<Emoji>>();
	
	/**
	 * Scale factor applied to each drawable's minimum height to get the on-screen image size.
	 */
	private float emojiSize;
	
	private EmojiUtil(Context context){
		emojiSize = ImageLoader.getInstance(context).calculateEmojiSize();
		LogUtil.println(emojiSize+">>>>>>>>>");
	}

	public static EmojiUtil getInstace(Context context){
		if(instance==null){
			instance = new EmojiUtil(context);
		}
		return instance;
	}
	
	/**
	 * 获取文本编码中的表情文本，并转化为文本
	 * @param str
	 * @return
	 */
	public String getEmojiText(Context context,String str){
		String zhengze = "\\[express_\\d{1,3}\\]";
		Pattern patten = Pattern.compile(zhengze);
		Matcher matcher = patten.matcher(str);
		// The matcher keeps scanning the original string even though str is reassigned;
		// String.replace swaps every occurrence of the code, so a repeated code is simply replaced
		// again with no effect.
		while (matcher.find()) {
			String key = matcher.group();
			Integer name = nameMap.get(key);
			// Codes with no entry, such as "[express_99]", are left as they are.
			if(name!=null&&name>0){
				//替换表情编码为表情文本
				str = str.replace(key, context.getString(name));
			}
		}
		return str;
	}
	
	public SpannableString getEmoji(Context context, String str) {
		return getEmoji(context, str,1.0f);
	}
	
	public Map<String, Integer> getEmojiMap(){
		return emojiMap;
	}
	
	public SpannableString getEmoji(Context context, String str,float ratio) {
		SpannableString spannableString = new SpannableString(str);
		String zhengze = "\\[express_\\d{1,3}\\]";
		Pattern patten = Pattern.compile(zhengze);
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			Integer resId = emojiMap.get(key);
			if(resId!=null&&resId>0){
				Drawable drawable = context.getResources().getDrawable(resId);
				// Example: a minimum height of 40 px with emojiSize 1.5 gives 60; the int cast
				// truncates, and width and height are both set to this value so the image is
				// square.
				int size = (int) (drawable.getMinimumHeight()*emojiSize);
				drawable.setBounds(0, 0, size, size);
				ImageSpan imageSpan = new ImageSpan(drawable);
				int end = matcher.start() + key.length();
				// The span covers the whole code, so the image shows in place of the bracketed
				// text; exclusive flags keep characters typed at either edge out of the span.
				spannableString.setSpan(imageSpan, matcher.start(), end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}
	

	/** 以最省内存的方式读取本地资源的图片 */
	public Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and has no alpha channel, so transparent areas are not
		// preserved.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			// Runs whether or not decoding throws, so the resource stream is always closed.
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 添加表情 */
	public SpannableString addEmoji(final Context context, int imageId,
			String emojiText) {
		SpannableString spannableString = null;
		// Returns null for null or empty text, so callers must check the result.
		if(!TextUtils.isEmpty(emojiText)){
			Drawable drawable = context.getResources().getDrawable(imageId);
			int size = (int) (drawable.getMinimumHeight()*emojiSize);
			LogUtil.println(size+",emojiSize="+emojiSize);
			drawable.setBounds(0, 0, size, size);
			 ImageSpan imageSpan = new ImageSpan(drawable);
			spannableString = new SpannableString(emojiText);
			// One image span covers the entire text, so the whole string is drawn as a single
			// emoji.
			spannableString.setSpan(imageSpan, 0, emojiText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	


	/**
	 * 将表情数据加载到内存
	 * @param context
	 * @return
	 */
	public List<List<Emoji>> loadEmojiInfos(Context context){
		// Cleared first so a repeated call does not append duplicate emojis or pages.
		emojiLists.clear();
		emojis.clear();
		emojiMap.clear();
		//读取默认emoji表情列表
		ArrayList<Integer> ids = EmojiData.inflateIds();
		ArrayList<Integer> names = EmojiData.inflateNames();
		ArrayList<String> characters = EmojiData.inflateCharacters();
		Emoji emoji=null;
		for(int i=0;i<ids.size();i++){
			emojiMap.put(characters.get(i),ids.get(i));
			nameMap.put(characters.get(i), names.get(i));
			emoji = new Emoji();
			emoji.setId(ids.get(i));
			emoji.setCharacter(characters.get(i));
			emoji.setName(names.get(i));
			emojis.add(emoji);
		}
		
		// Rounds up, so a trailing partial page is built too and padded in getData.
		int pageCount = (emojis.size() + pageSize - 1)/pageSize;
		// With 60 emojis and a page size of 20, (60 + 19) / 20 = 3 pages are built.
		for (int i = 0; i < pageCount; i++) {
			emojiLists.add(getData(i));
		}
		return emojiLists;
	}

	public List<List<Emoji>> getEmojiDatas(Context context){
		// Loads only while no pages exist; later calls return the cached pages.
		if(emojiLists.size()==0){
			emojiLists = loadEmojiInfos(context);
		}
		return emojiLists;
	}

	/**
	 * 获取当前分页数据
	 * @param i
	 * @return
	 */
	private List<Emoji> getData(int i) {
		// Example for page 2: start 40, end 60, capped at the emoji count for a shorter final
		// page.
		int startIndex = i*pageSize;
		int endIndex = startIndex+pageSize;
		if(endIndex>emojis.size()){
			endIndex = emojis.size();
		}
		List<Emoji> list = new ArrayList<Emoji>();
		// The slice is copied into a new list, so appending padding and the delete key does not
		// touch emojis.
		list.addAll(emojis.subList(startIndex,endIndex));
		// 生成20个表情及1个删除键
		if(list.size()<pageSize){
			// A short page, say 5 emojis, gets 15 blank Emoji objects so every page holds 20
			// before the delete key.
			for (int j = list.size(); j < pageSize; j++) {
				Emoji object = new Emoji();
				list.add(object);
			}
		}
		Emoji object = new Emoji();
		object.setId(R.drawable.circle_selector_express_del);
		list.add(object);
		// Every page has 21 entries, with the delete key always last.
		return list;
	}
}
