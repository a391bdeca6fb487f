/*
 * Static helpers for the circle screens: loose checks and parsing of URLs, emails, phone numbers,
 * list-like JSON and integers, title shortening, image paths, and #topic# extraction. The touch
 * path runs through the one static listener from getLinkedTextViewListener. It times each press: a
 * quick release calls textOnClick, which finds the ClickableSpan under the finger and dials, mails
 * or browses, or else falls back to the view's own click, while a held press fires the view's long
 * click. The getKeyword overloads and getKeywordParseTopic share one #…# pattern; one attaches
 * clickable spans and the others return the topic text.
 */
package com.jh.circle.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.circle.entity.TopicParamDTO;
import com.jinher.commonlib.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class StringUtils {
	public static final String GOOD_IRI_CHAR = "a-zA-Z0-9\u00A0-\uD7FF\uF900-\uFDCF\uFDF0-\uFFEF";

	/**
	 * Returns only the first Patterns.WEB_URL match, or null when none is found; str must be
	 * non-null.
	 */
	public static String containsUrl(String str) {
		Pattern p = Patterns.WEB_URL;
		Matcher m = p.matcher(str);
		if (m.find()) {
			return m.group();
		} else {
			return null;
		}
	}

	/**
	 * Any non-empty string containing '@' passes, so "a@" returns true; null and "" return false.
	 */
	public static boolean isEmail(String email) {
		if (TextUtils.isEmpty(email))
			return false;
		return email.contains("@");
	}

	/**
	 * Matches the whole string as 11 digits with a 13x, 15x (not 154) or 180/183-189 prefix. For
	 * example, 13812345678 matches, while 15412345678 and 12345678901 do not.
	 */
	public static boolean isTel(String mobiles) {
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,3-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@SuppressLint("DefaultLocale")
	public static boolean isUrl(String str) {
		if (str.toLowerCase().startsWith("www.")) {
			return true;
		} else if (URLUtil.isNetworkUrl(str)) {
			return true;
		} else {
			return false;
		}
	}

	public static Spanned fromHtml(String str) {
		return Html.fromHtml("<u>" + str + "</u>");
	}

	/**
	 * Removes every quote and square bracket, then splits on commas: ["a","b"] gives [a, b], and
	 * "[]" gives one empty string. Null or "" returns null rather than an empty list.
	 */
	public static ArrayList<String> json2List(String json) {
		ArrayList<String> strings = null;
		String strjs = json;
		if (strjs != null && !strjs.equals("")) {
			strings = new ArrayList<String>();
			strjs = strjs.replace("\"", "");
			strjs = strjs.replace("[", "");
			strjs = strjs.replace("]", "");
			String[] strs = strjs.split(",");
			for (String str : strs) {
				strings.add(str);
			}
		}
		return strings;
	}

	public static String regexBlank(String str) {
		return str;
	}

	/**
	 * Anything Integer.parseInt rejects, including null and "12a", yields 0, so 0 cannot be told
	 * apart from a failed parse.
	 */
	public static int parseInt(String count) {
		int temp = 0;
		try {
			temp = Integer.parseInt(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}

	// 获取截取之后的标题
	public static String subTitleString(String name) {

		String temp = name;

		// Names over 10 characters keep their first 10 plus "...", so a 12-character name becomes
		// 13 characters.
		if (!TextUtils.isEmpty(temp) && temp.length() > 10) {
			temp = temp.substring(0, 10) + "...";
		}
		return temp;
	}

	// 获取截取之后的标题
	public static String subTitleString(String name, String count) {

		String temp = name;

		// Title and count share a 10-character budget: with count "123", max is 7. count must be
		// non-null and no longer than 10, or max goes negative and substring throws.
		int max = 10 - count.length();

		if (!TextUtils.isEmpty(temp) && temp.length() > max) {
			temp = temp.substring(0, max) + "...";
		}
		return temp;
	}

	public static String getImagePath(Context con, Uri uri) {
		String st="";
		if (uri.toString().startsWith("file")) {
			st=uri.toString().replace("file://", "");
		} else {
			String[] proj = { Media.DATA };
				Cursor actualimagecursor = con.getContentResolver().query(uri,
						proj, null, null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(Media.DATA);
				actualimagecursor.moveToFirst();
				st = actualimagecursor.getString(actual_image_column_index);
				actualimagecursor.close();
			}
		return st;
	}

	static View.OnTouchListener onTouchListener = null;

	/**
	 * A single shared listener is created once and reused for every view. A click uses the touched
	 * view's Context, and touch state is held in fields that all views share.
	 */
	public static View.OnTouchListener getLinkedTextViewListener(final Context con) {
		if (onTouchListener == null) {
			onTouchListener = new View.OnTouchListener() {
				long startTime = 0;
				private long endTime = 0;
				private final int LONG_PRESSED_TIME = 650;
				private final float DEVIATION = 4f;
				private float oldX, oldY, newX, newY;
				private Handler handler = new Handler();
				private Runnable runnable;

				public boolean onTouch(final View v, MotionEvent event) {
					if (Looper.myLooper() == null) {
						Looper.prepare();
					}
					if (runnable == null) {
						runnable = new Runnable() {
							public void run() {
								v.performLongClick();
							}
						};
					}
					// The squared distance moved is compared with DEVIATION squared, so a move
					// along either axis cancels the long press.
					if (MotionEvent.ACTION_MOVE == event.getAction()) {
						// 滑动手指则移除待执行的任务
						v.setPressed(true);
						// Distance is measured between consecutive events, not from the DOWN
						// point. The limit is 16, so a step of 3 px in both x and y (18) cancels
						// the long press, while steady 2 px steps (8) never do.
						oldX = newX;
						newX = event.getX();
						oldY = newY;
						newY = event.getY();
						float dis = (newX - oldX) * (newX - oldX) + (newY - oldY) * (newY - oldY);
						if (Math.abs(dis) > DEVIATION * DEVIATION) {
							handler.removeCallbacks(runnable);
							runnable = null;
						}
					}
					if ((MotionEvent.ACTION_CANCEL == event.getAction()) || (MotionEvent.ACTION_OUTSIDE == event.getAction())) {
						// 取消或移出时移除待执行的任务
						handler.removeCallbacks(runnable);
						runnable = null;
						v.setPressed(false);
					}
					// The long-press runnable is posted 650 ms after DOWN; an UP before then counts
					// as a click.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// 按下
						v.setPressed(true);
						newX = event.getX();
						newY = event.getY();
						startTime = System.currentTimeMillis();
						handler.postDelayed(runnable, LONG_PRESSED_TIME);
					} else if (MotionEvent.ACTION_UP == event.getAction()) {
						// 抬起
						v.setPressed(false);
						endTime = System.currentTimeMillis();
						// 移除长按事件的执行
						handler.removeCallbacks(runnable);
						runnable = null;
						// 短按视为点击
						if (endTime - startTime < LONG_PRESSED_TIME) {
							textOnClick(v, event, v.getContext());
						}

					}
					// Because every event is consumed, the TextView's own touch handling does not
					// run, and its links are reached only through this listener.
					return true;// 消耗，返回true
				}
			};
		}
		return onTouchListener;

	}

	/**
	 * Converts the touch into a character offset: subtract the total padding, add the scroll, then
	 * ask the Layout. For example, x 50 with 10 px left padding and no scroll gives 40. v must be
	 * a laid-out TextView.
	 */
	public static void textOnClick(View v, MotionEvent event, Context con) {
		TextView widget = (TextView) v;
		Spannable stext = Spannable.Factory.getInstance().newSpannable(
				widget.getText());

		int x = (int) event.getX();
		int y = (int) event.getY();

		x -= widget.getTotalPaddingLeft();
		y -= widget.getTotalPaddingTop();

		x += widget.getScrollX();
		y += widget.getScrollY();

		Layout layout = widget.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);
		if (off >= stext.length()) {
			v.performClick();
		} else {
			ClickableSpan[] link = stext.getSpans(off, off,
					ClickableSpan.class);
			if (link.length == 0) {
				v.performClick();
			} else {
				// Only the first span at the offset is used. URLs starting "tel" open the dialer,
				// "mail" links run the span's own handler, and the rest go to
				// CircleUtils.startBrowse.
				if (!(link[0] instanceof URLSpan)) {
					link[0].onClick(widget);
				} else {
					URLSpan span = (URLSpan) link[0];
					final String url = span.getURL();
					if (url.startsWith("tel")) {
						Uri uri = Uri.parse(url); // 传跳转的号码
						Intent intent = new Intent(Intent.ACTION_DIAL, uri);
						con.startActivity(intent);
					} else if (url.startsWith("mail")) {
						// If the span's click throws, for example when no app can handle the mail
						// link, a toast is shown instead.
						try {
							link[0].onClick(widget);
						} catch (Exception e) {
							BaseToastV
									.getInstance(con)
									.showToastShort(
											con.getString(R.string.circle_str_application_of_no_support));
						}
					} else {
						CircleUtils.startBrowse(con, url, "");
					}
				}
			}
		}
	}

	/**
	 * TXT文件读取，出错时返回null
	 */
	public static String readTextFile(InputStream inputStream) {
		// Copies the stream in 1024-byte chunks and decodes it with the platform default charset;
		// an IOException yields null.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		byte[] buf = new byte[1024];
		int len;
		String result = null;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.close();
			inputStream.close();
			result = outputStream.toString();
		} catch (IOException e) {
		}
		return result;
	}

	/**
	 * Substring checks anywhere in str, so "a.company" and "x.product" also return true.
	 */
	public static boolean hasUrl(String str) {
		boolean returnBoolean = false;
		if (str.contains(".com")) {
			returnBoolean = true;
		} else if (str.contains(".net")) {
			returnBoolean = true;
		} else if (str.contains(".org")) {
			returnBoolean = true;
		} else if (str.contains(".gov")) {
			returnBoolean = true;
		} else if (str.contains(".cn")) {
			returnBoolean = true;
		} else if (str.contains(".edu")) {
			returnBoolean = true;
		} else if (str.contains(".biz")) {
			returnBoolean = true;
		} else if (str.contains(".name")) {
			returnBoolean = true;
		} else if (str.contains(".info")) {
			returnBoolean = true;
		} else if (str.contains(".mobi")) {
			returnBoolean = true;
		} else if (str.contains(".pro")) {
			returnBoolean = true;
		}
		return returnBoolean;
	}

	/**
	 * Needs bmpcount, bmpPicPath0..n-1, bmpguid0..n-1 and content, or a JSONException is thrown. A
	 * guid-to-path map is built (a repeated guid keeps the later path), and then paths are listed
	 * in the order their /:<bo…ob>:/ markers appear.
	 */
	public static List<String> changePicTxt(String content) throws JSONException {
		List<String> urls = new ArrayList<String>();
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject object = null;
		object = new JSONObject(content);
		int count = object.getInt("bmpcount");
		for (int i = 0; i < count; i++) {
			String path = object.getString("bmpPicPath" + i);
			String guid = object.getString("bmpguid" + i);
			map.put(guid, path);

		}
		String text = object.getString("content");
		String regex = "/:<bo[\\d|\\w]+ob>:/";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);

		// For example, content "x/:<boab12ob>:/y" with bmpguid0 "ab12" yields [bmpPicPath0]. A
		// marker with an unknown guid adds null.
		while (matcher.find()) {
			String guid = matcher.group();
			guid = guid.replace("/:<bo", "");
			guid = guid.replace("ob>:/", "");
			guid = guid.replace("\"", "");
			String url = map.get(guid);
			urls.add(url);
		}
		return urls;

	}
	
	
	/**
	 * 为#话题#设置可点击样式
	 */
	public static SpannableString getKeyword(Context context, SpannableString str){
		return getKeyword(context, str, Integer.MAX_VALUE);
	}

	/**
	 * 为#话题#设置可点击样式，超出max位置的话题不再处理
	 */
	public static SpannableString getKeyword(Context context, SpannableString str, int max){
		SpannableString spannable = new SpannableString(str);
		String key = null;
		// 正则
		String zhengze = "#([^#]+)#";
		Pattern pattern = Pattern.compile(zhengze);
		Matcher matcher = pattern.matcher(spannable);
		while (matcher.find()) {
			key = matcher.group();
			// The two checks reduce to "the match ends at or before max", and the first match past
			// max ends the loop. In "#a# hi #bb#" with max 5, "#a#" (0–3) gets a span and "#bb#"
			// (7–11) stops the loop.
			if(max >= matcher.start() && max >= matcher.start() + key.length()){
				spannable.setSpan(new KeywordClickablieSpan(key, context),
						matcher.start(), matcher.start() + key.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				break;
			}
		}
		return spannable;
	}
	
	/**
	 * 提取内容中的#话题#列表
	 */
	public static List<String> getKeyword(String str){
		List<String> list = new ArrayList<String>();
		String key = null;
		// 正则
		String zhengze = "#([^#]+)#";
		Pattern pattern = Pattern.compile(zhengze);
		Matcher matcher = pattern.matcher(str);
		// Each match consumes its closing #, so "#a#b#c#" yields [a, c], while "##" yields
		// nothing.
		while (matcher.find()) {
			key = matcher.group();
			// 去掉两端的#
			key = key.substring(1, key.length() - 1);
			list.add(key);
		}
		return list;
	}
	/**
	 * 提取内容中的#话题#并封装为TopicParamDTO
	 */
	public static List<TopicParamDTO> getKeywordParseTopic(String str){
		List<TopicParamDTO> list = new ArrayList<TopicParamDTO>();
		String key = null;
		// 正则
		String zhengze = "#([^#]+)#";
		Pattern pattern = Pattern.compile(zhengze);
		Matcher matcher = pattern.matcher(str);
		while (matcher.find()) {
			key = matcher.group();
			// 去掉两端的#
			key = key.substring(1, key.length() - 1);
			TopicParamDTO param = new TopicParamDTO();
			param.setTopic(key);
			list.add(param);
		}
		return list;
	}
}
