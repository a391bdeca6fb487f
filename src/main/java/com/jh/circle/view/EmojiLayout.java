/*
 * An emoji picker panel: a ViewPager of grid pages with a row of page dots, inserting picked emoji
 * into a target EditText. Emoji data is loaded by InitFaceTask through the executor, and the pages
 * are built only in its success. The dots are created at once in initView. onPageSelected keeps
 * currentItem and the highlighted dot in step. changeVisible must have set editText before any
 * item is tapped, because onItemClick reads it.
 */
package com.jh.circle.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.circle.adapter.EmojiAdapter;
import com.jh.circle.adapter.HomePagerAdapter;
import com.jh.circle.common.EmojiData;
import com.jh.circle.common.EmojiUtil;
import com.jh.circle.entity.Emoji;
import com.jh.common.app.util.CommonUtils;
import com.jh.exception.JHException;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiLayout extends RelativeLayout implements AdapterView.OnItemClickListener{

	private Context con;
	private ViewPager mEmojiPaper;
	private LinearLayout mPointsLayout;
	/**
	 * One dot per index; the first starts highlighted.
	 */
	private ArrayList<ImageView> mPoints;
	private EditText editText;
	/**
	 * Selects which page's adapter a tapped grid position belongs to.
	 */
	private int currentItem;
	private ArrayList<View> emojiViews;
	private ArrayList<EmojiAdapter> emojiAdapters;

	/**
	 * One inner list per page; null until InitFaceTask loads it.
	 */
	public List<List<Emoji>> emojis;
	private ConcurrenceExcutor excutor;

	private int maxlen = 4000;
	public EmojiLayout(Context context) {
		super(context);
		initView(context);
	}

	public EmojiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public EmojiLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		con = context;
		excutor = new ConcurrenceExcutor(1);
		View view = View.inflate(context, R.layout.circle_emoji_layout, null);
		mEmojiPaper = (ViewPager) view.findViewById(R.id.emoji_paper);
		mPointsLayout = (LinearLayout) view.findViewById(R.id.ll_points);
		addView(view);
		
		mPoints = new ArrayList<ImageView>();
		// The dot count comes from EmojiData.infalateCount(), not from the loaded pages.
		int count = EmojiData.infalateCount();
		for (int i = 0; i < count; i++) {
			ImageView iv;
			if (i == 0) {
				iv = getPointsView(true);
			} else {
				iv = getPointsView(false);
			}
			mPointsLayout.addView(iv);
			mPoints.add(iv);
		}
		// Loading is asynchronous, so the pager has no adapter until initEmojiPager runs.
		excutor.addTask(new InitFaceTask());
	}

	private ImageView getPointsView(boolean bo) {
		ImageView iv = new ImageView(con);
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int padding = CommonUtils.dp2px(con, 4.0F);
		iv.setLayoutParams(params);
		iv.setPadding(padding, padding, padding, padding);
		
		int resid = R.drawable.circle_biaoqing_dot_normal;
		if(bo){
			resid = R.drawable.circle_biaoqing_dot_focus;
		}
		iv.setImageResource(resid);
		return iv;
	}

	private void initEmojiPager(){
		emojiViews = new ArrayList<View>();
		emojiAdapters = new ArrayList<EmojiAdapter>();
		// Pages and adapters are added in the same order, so emojiAdapters.get(i) backs page i.
		// Every grid shares this view as its click listener.
		for (int i = 0; i < emojis.size(); i++) {
			GridView gv = (GridView) View.inflate(con, R.layout.circle_express_gridview_layout, null);
			EmojiAdapter adapter = new EmojiAdapter(con, emojis.get(i));
			gv.setAdapter(adapter);
			emojiAdapters.add(adapter);
			gv.setOnItemClickListener(this);
			
			emojiViews.add(gv);
		}
		
		mEmojiPaper.setAdapter(new HomePagerAdapter(emojiViews));
		// Reset to 0 because a newly set adapter starts on the first page.
		currentItem = 0;
		mEmojiPaper.setOnPageChangeListener(new NewOnPageChangeListener());
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		int curIndex = editText.getSelectionStart();
		Emoji emoji = (Emoji) emojiAdapters.get(currentItem).getItem(arg2);
		// Only the text before the caret is examined for the delete case.
		String cont = editText.getText().toString().substring(0, curIndex);
		// The delete key is recognized by its drawable id, not by a character.
		if(emoji.getId() == R.drawable.circle_selector_express_del){
			if (curIndex > 0) {
				String oldStr = cont .substring(curIndex - 1, curIndex); 
		          // If the character before the caret is "]", the search goes back to the last
		          // "[". If that bracketed token is a known emoji key, the whole token goes at
		          // once. For example, "ab[x]" with the caret at 5 deletes indices 2 to 5.
		          if ("]".equals(oldStr)) { 
		        	  int end = curIndex; 
		        	  int start = cont.lastIndexOf("[");
		        	  if(start > -1){
		        		  String delStr = cont.substring(start, end); 
		        		  if (EmojiUtil.getInstace(getContext()).getEmojiMap().containsKey(delStr)) {
		        			  editText.getText().delete(start, end); 
		        			  return; 
		        		  }
		        	  }
	          }
	     
			// Otherwise one character is removed; with the caret at 0 nothing happens.
			editText.getText().delete(curIndex - 1, curIndex);
			}
		}else if(	(editText.getText().length()+emoji.getCharacter().length()) <= maxlen && !TextUtils.isEmpty(emoji.getCharacter()) ){
			SpannableString spannable = EmojiUtil.getInstace(getContext()).getEmoji(con, emoji.getCharacter());
			editText.getText().insert(curIndex, spannable);
		}
	} 
	class NewOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Updating currentItem makes later taps read from the visible page's adapter.
			currentItem = arg0;
			for(int i=0; i<mPoints.size(); i++){
				ImageView iv = mPoints.get(i);
				if(i == arg0){
					iv.setImageResource(R.drawable.circle_biaoqing_dot_focus);
				}else{
					iv.setImageResource(R.drawable.circle_biaoqing_dot_normal);
				}
			}
		}
	}
	
	
	class InitFaceTask extends BaseTask{

		@Override
		public void doTask() throws JHException {
			// The data is grouped into pages; fail does nothing, leaving the pager empty.
			emojis = EmojiUtil.getInstace(getContext()).getEmojiDatas(con);
		}

		@Override
		public void fail(String errorMessage) {
		}

		@Override
		public void success() {
			initEmojiPager();
		}
		
	}
	
	/**
	 * 改变表情面板的可见性
	 */
	public void changeVisible(EditText edit){
		// Each call replaces the target field. Any state other than VISIBLE, including INVISIBLE,
		// becomes VISIBLE.
		this.editText = edit;
		int vis = getVisibility();
		setVisibility(vis == View.VISIBLE ? View.GONE:View.VISIBLE);
	}
	
	public void setMaxLength(int len){
		this.maxlen = len;
	}
}
