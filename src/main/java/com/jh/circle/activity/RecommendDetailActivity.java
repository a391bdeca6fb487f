/*
 * Shows the detail page of one shared post and lets the signed-in user praise it, comment on it,
 * delete their own comments or post, and open its link or source app. Start-up renders any cached
 * copy from RecommendsDAO, then requests the post from the network and renders again when the
 * callback arrives. The notice field and the comment and praise lists taken from it in initData
 * are shared by every handler, so notifyChanged can only run after initData has filled those
 * lists. Praise and comment changes go to the server through background tasks, and their callbacks
 * update the lists, the local DAOs and the adapters.
 */
package com.jh.circle.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseActivity;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.circle.adapter.NoticePicShowAdapter;
import com.jh.circle.adapter.ShareCommentAdatper;
import com.jh.circle.adapter.ShareSupportAdatper;
import com.jh.circle.callback.IDeleteNoticeCallback;
import com.jh.circle.callback.IDeleteNoticeCommentCallback;
import com.jh.circle.callback.IDeleteSupportCallback;
import com.jh.circle.callback.IGetRecommendDetail;
import com.jh.circle.callback.ISubmitNoticeCommentCallback;
import com.jh.circle.callback.ISubmitNoticePraiseCallback;
import com.jh.circle.common.CirclePartType;
import com.jh.circle.common.CircleUserInfoManager;
import com.jh.circle.common.CircleUtils;
import com.jh.circle.common.EmojiUtil;
import com.jh.circle.common.FileUtils;
import com.jh.circle.common.StringUtils;
import com.jh.circle.common.TextOnLongClickListenCopy;
import com.jh.circle.common.TimeUtils;
import com.jh.circle.entity.CircleReturnInfoDTO;
import com.jh.circle.entity.CommentParam;
import com.jh.circle.entity.CommentReqDTO;
import com.jh.circle.entity.DataShare;
import com.jh.circle.entity.DataSubmit;
import com.jh.circle.entity.DeleteCommentReqDTO;
import com.jh.circle.entity.DeleteNoticeReqDTO;
import com.jh.circle.entity.DeleteSupportReqDTO;
import com.jh.circle.entity.NoticeCommentDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.entity.NoticePraiseDTO;
import com.jh.circle.entity.ReturnData;
import com.jh.circle.entity.SupportParam;
import com.jh.circle.entity.SupportReqDTO;
import com.jh.circle.localcache.CommentsDAO;
import com.jh.circle.localcache.PraisesDAO;
import com.jh.circle.localcache.RecommendsDAO;
import com.jh.circle.netservices.DeleteNoticeCommentTask;
import com.jh.circle.netservices.DeleteNoticeTask;
import com.jh.circle.netservices.DeleteSupportTask;
import com.jh.circle.netservices.GetRecommendDetailTask;
import com.jh.circle.netservices.SubmitNoticeCommentTask;
import com.jh.circle.netservices.SubmitNoticePraiseTask;
import com.jh.circle.view.AlertView;
import com.jh.circle.view.ChooseHeadDialog;
import com.jh.circle.view.GridViewShowAll;
import com.jh.circle.view.HeaderView;
import com.jh.circle.view.ShareEditView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.bean.ReturnInfoExt;
import com.jh.common.download.AppDownLoader;
import com.jh.common.image.ImageLoader;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.net.NetworkUtils;
import com.jh.utils.NetUtils;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Activity whose post header is inflated separately and added as the first row of the comment
 * ListView; it handles its own view clicks and the send event of the comment input box.
 */
public class RecommendDetailActivity extends BaseActivity implements View.OnClickListener, ShareEditView.OnSendListener {

	protected ImageView loadingImageView;
	private AnimationDrawable animationDrawable;
	private TextView mHint;
	private ImageView iv_no_data_icon;
	private ImageView mCommentNotice;
	private TextView mLinkTitle;
	private TextView mTvFromApp;
	private TextView mPublishTime;
	private TextView mTvNoticeParise;
	private TextView mTvComment;
	private HeaderView mHeaderView;
	private TextView mDeleteNotice;
	private TextView laizi;
	private GridViewShowAll mGrNoticeSupport;
	private LinearLayout mNoticeSupport; // 评论列表
	private ListView mLvNoticeComment;
	private ShareEditView editView;
	private LinearLayout mLlPraiseHeaderView; // 点赞头部布局
	private LinearLayout mLlPraiseComment;
	private LinearLayout mLlNoticePraise;
	private LinearLayout mLlNoticeComment;
	private InputMethodManager imm;
	private TextOnLongClickListenCopy textCopy;
	private NoticeCommentDTO noticeCommentDTO; // 操作对应评论实体
	private ChooseHeadDialog showCopyDeleteDialog;
	private LinearLayout mVseparate;
	/**
	 * Time at which the praise/comment popup was last closed; onClick ignores a reopen tap that
	 * comes within 200 ms of it.
	 */
	private long closeTime;
	/**
	 * Id of the signed-in user, compared with comment, praise and post owners to decide which
	 * delete actions appear; the praise handler reads it again before each use.
	 */
	private String loginUserId;

	private GridViewShowAll mShaiPic;

	private ImageView mLinkPic;

	private RelativeLayout mNoticeLink;

	private View mNoDataView;

	private TextView mNoticeWriter;

	private TextView mNoticeContent;

	private TextView mFlagLink;
	
	private AlertView alertView;

	private DeleteNoticeListener deleteListener;

	private ShareCommentAdatper mLvAdapter;

	/**
	 * Comments of the current notice, taken in initData; long-click lookup, the comment adapter
	 * and the send callback all work on this list.
	 */
	private List<NoticeCommentDTO> mNoticeCommentList;

	/**
	 * Praises of the current notice, taken in initData; the praise toggle adds to and removes from
	 * this list before calling notifyChanged.
	 */
	private List<NoticePraiseDTO> mNoticeSupportList;

	private ShareSupportAdatper mGrAdapter;

	/**
	 * Stays null until the cache or the network supplies a post; while it is null the no-data view
	 * is shown, and initData finishes the activity.
	 */
	private NoticeContentDTO notice;

	private View mDataView;

	/**
	 * Taken from the "noticeMessage" extra; when it is non-empty, initData switches the input box
	 * into reply mode.
	 */
	private String replyUserId;

	private CommentsDAO commentsDAO;

	/**
	 * True while the next comment should carry replyUserId as its reply target; the comment button
	 * and a successful send set it back to false.
	 */
	private boolean isReply = false;

	private NoticePicShowAdapter showAdapter;
	
	public ActionBar mActionBar;
	
	public  Context mContext;
	
	/**
	 * Read from the "position" extra, with -1 when the extra is absent.
	 */
	private int position;
	
	/**
	 * Posts whose source equals this value are drawn as text-and-picture posts and may be deleted
	 * by their author; any other source is drawn as a link card.
	 */
	private static final int ContentShare = 9;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.circle_activity_details);
		// getActionBar can return null when the theme has no action bar, so the setTitle call that
		// follows relies on the layout theme providing one.
		mActionBar = getActionBar();
		mActionBar.setTitle("详情");
		loginUserId = ILoginService.getIntance().getLastUserId();
		// The "notice" extra holds the post id; getDataFromNetServices reads the same extra again
		// for its request.
		String noticeIdString = getIntent().getStringExtra("notice");
		position=getIntent().getIntExtra("position", -1);
		// initView must run before LoadLocalData, because initData writes into the views and
		// adapters that initView creates.
		initView(noticeIdString);
		LoadLocalData(noticeIdString);
		// This extra is read after LoadLocalData, so a render from the cache sees replyUserId as
		// null; reply mode is applied by the later initData call from the network callback.
		replyUserId = getIntent().getStringExtra("noticeMessage");
		
	}

	/**
	 * The comment ListView is looked up before initHeaderView because the header is added to it
	 * there, and several fields used further down (mNoticeContent, mLlPraiseComment and the praise
	 * and comment buttons) are assigned only inside initHeaderView.
	 */
	private void initView(final String noticeIdString) {
		mNoDataView = findViewById(R.id.no_data);
		mHint = (TextView) findViewById(R.id.tv_no_data_hint);
		mDataView = findViewById(R.id.main_layout);
		mDataView.setVisibility(View.GONE);
		mHint.setText("加载中……");
		editView = (ShareEditView) findViewById(R.id.editview);
		mLvNoticeComment = (ListView) findViewById(R.id.lv_notice_comment);

		initHeaderView();
		mNoDataView.setVisibility(View.GONE);
		// Tapping the no-data view hides it, shows the loading text and requests the post again.
		mNoDataView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mNoDataView.setVisibility(View.GONE);
				setHide(getString(R.string.circle_str_loading));

				getDataFromNetServices();
			}
		});

		// Touching the comment list hides the soft keyboard; returning false leaves the touch
		// unconsumed, so scrolling and item clicks still work.
		mLvNoticeComment.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInputLayout();
				return false;
			}
		});
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		mNoticeContent.setOnTouchListener(StringUtils.getLinkedTextViewListener(mContext));
		mLlPraiseHeaderView = (LinearLayout) findViewById(R.id.ll_praise_headerview);
		showCopyDeleteDialog = new ChooseHeadDialog(mContext);
		// The first menu item copies and the second deletes; onItemLongClick hides the delete item
		// for comments the user did not write.
		showCopyDeleteDialog.setItemContent(R.string.circle_str_copy, R.string.circle_str_delete, -1); // 设置下拉菜单文字
		// Copies the comment chosen by the last long click, which onItemLongClick stored in
		// noticeCommentDTO.
		showCopyDeleteDialog.setCameraOnClickListener(new View.OnClickListener() { // 评论复制方法

					@Override
					public void onClick(View v) {
						ClipboardManager cbm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
						cbm.setText(noticeCommentDTO.getCometContent());
						BaseToastV.getInstance(mContext).showToastShort(mContext.getString(R.string.circle_str_copied_to_the_clipboard));
						showCopyDeleteDialog.dismiss();
					}
				});
		editView.setHint(getString(R.string.circle_str_comment));
		editView.setOnSendListener(this);
		showCopyDeleteDialog.setFileOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { // 评论删除按钮

				// The comment is written to the local cache before the server request; the same
				// commentsDAO instance is used later by the callback and by sendComment.
				commentsDAO = new CommentsDAO(RecommendDetailActivity.this);
				commentsDAO.insertComment(noticeCommentDTO,CirclePartType.recommend,ContextDTO.getCurrentUserId());
				DeleteCommentReqDTO req = new DeleteCommentReqDTO();
				req.setCometId(noticeCommentDTO.getId());
				req.setIUSInfoId(notice.getNoticeId());
				req.setUserId(ILoginService.getIntance().getLastUserId());

				excuteTask(new DeleteNoticeCommentTask(mContext,req,new IDeleteNoticeCommentCallback() {

					@Override
					public void notifyDeleteNoticeComment(int state, CircleReturnInfoDTO n) {
						// 删除服务器数据
						if (state == 1 && n != null && n.isIsSuccess()) {
							// 删除本地缓存
							commentsDAO.deleteComment(noticeIdString, noticeCommentDTO.getId(), CirclePartType.recommend, ContextDTO.getCurrentUserId());
							notice.getComment().remove(noticeCommentDTO);

							notifyChanged();
						} else {
							BaseToastV.getInstance(mContext).showToastShort("当前网络未连接，您只能使用部分功能");
						}
					}

				}));

				// The dialog closes right after the task is queued, without waiting for the
				// server's answer.
				showCopyDeleteDialog.dismiss();

			}
		});

		textCopy = new TextOnLongClickListenCopy(mContext);
		alertView = new AlertView(mContext);
		// The praise/comment popup starts hidden; the comment icon in the header opens and closes
		// it.
		mLlPraiseComment.setVisibility(View.GONE);
		mLlNoticePraise.setOnClickListener(this);
		mLlNoticeComment.setOnClickListener(this);

		mGrAdapter = new ShareSupportAdatper(mContext);
		mGrNoticeSupport.setAdapter(mGrAdapter);
		mLvAdapter = new ShareCommentAdatper(mContext);
		mLvNoticeComment.setAdapter(mLvAdapter);
		// Long clicks on comment rows open the copy/delete dialog through noticeCommentlistener.
		mLvNoticeComment.setOnItemLongClickListener(noticeCommentlistener);

	}

	/**
	 * Inflates the post header and looks up its views. Because the header becomes row 0 of the
	 * comment list, comment rows start at position 1.
	 */
	private void initHeaderView() {
		View view = View.inflate(mContext, R.layout.circle_share_details_header, null);
		mHeaderView = (HeaderView) view.findViewById(R.id.header_view);
		mNoticeWriter = (TextView) view.findViewById(R.id.tv_notice_writer);
		mFlagLink = (TextView) view.findViewById(R.id.tv_flag_link);
		mNoticeContent = (TextView) view.findViewById(R.id.tv_notice_text_content);
		mNoticeLink = (RelativeLayout) view.findViewById(R.id.rl_notice_link);
		mLinkPic = (ImageView) view.findViewById(R.id.iv_link_pic);
		mLinkTitle = (TextView) view.findViewById(R.id.tv_link_title);
		mTvNoticeParise = (TextView) view.findViewById(R.id.tv_notice_praise);
		laizi = (TextView) view.findViewById(R.id.laizi);
		mTvFromApp = (TextView) view.findViewById(R.id.tv_from_app);
		mTvComment = (TextView) view.findViewById(R.id.tv_notice_comment);
		mShaiPic =  (GridViewShowAll) view.findViewById(R.id.gv_shai_pic);
		mCommentNotice = (ImageView) view.findViewById(R.id.iv_comment_notice);
		mPublishTime = (TextView) view.findViewById(R.id.tv_publish_time);
		mDeleteNotice = (TextView) view.findViewById(R.id.btn_delete_notice);
		mGrNoticeSupport = (GridViewShowAll) view.findViewById(R.id.gv_notice_support);
		mNoticeSupport = (LinearLayout) view.findViewById(R.id.ll_notice_support);
		mLlPraiseComment = (LinearLayout) view.findViewById(R.id.ll_praise_comment);
		mLlNoticePraise = (LinearLayout) view.findViewById(R.id.bt_notice_praise);
		mLlNoticeComment = (LinearLayout) view.findViewById(R.id.bt_notice_comment);
		mVseparate = (LinearLayout) view.findViewById(R.id.v_separate);

		// 加载动画
		iv_no_data_icon = (ImageView) findViewById(R.id.iv_no_data_icon);
		// The no-data icon and loading image are in the activity layout, not in the header, so
		// they are found with the activity's findViewById.
		loadingImageView = (ImageView) findViewById(R.id.loading_ImageView);

		mLvNoticeComment.addHeaderView(view);
		mHeaderView.setOnClickListener(startPersonalShare);
		mNoticeWriter.setOnClickListener(startPersonalShare);
	}

	/**
	 * 显示当前数据并从网络刷新
	 */
	private void LoadLocalData(String noticeIdString) {
		// A cached entry with a null notice id counts as nothing cached, so notice stays null and
		// no render happens here.
		NoticeContentDTO cached = new RecommendsDAO(this).getNoticeById(noticeIdString, ContextDTO.getCurrentUserId());
		if (cached.getNoticeId() != null) {
			notice = cached;
			initData();
		}
		// The network request runs whether or not the cache produced a post, so cached content is
		// always refreshed.
		getDataFromNetServices();
	}

	/**
	 * 网络请求获取某条说说详情
	 */
	public void getDataFromNetServices() {
		// The spinner is shown only when nothing is on screen yet and a network is available; a
		// cached post stays visible while the refresh runs.
		if (notice == null && NetworkUtils.isNetworkAvailable(this)) {
			setProgressViewVisible(true);
		}
		excuteTask(new GetRecommendDetailTask(mContext, getIntent().getStringExtra("notice"), new IGetRecommendDetail() {

			@Override
			public void getNoticeDetail(NoticeContentDTO dto) {
				if (null == notice) {
					setProgressViewVisible(false);
				}
				// A non-null result replaces the post. A null result while a post is already shown
				// means the post can no longer be viewed, so its cache row is deleted and a
				// failure toast appears.
				if(dto!=null){
				notice = dto;
				}else if (notice != null) {
					RecommendsDAO dao=new RecommendsDAO(RecommendDetailActivity.this);
					dao.deleteRecommend(notice.getNoticeId(), ContextDTO.getCurrentUserId(), null);
					showToast("查看分享失败");
				}
				// initData runs in every case; if notice is still null it shows the no-data state
				// and finishes the activity.
				initData();
				if (notice != null) {
					notifyChanged();
				}

			}
		}));
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		setVisibile();
		if (notice != null) {
			// These lists are read by notifyChanged and the click handlers, so they must be set
			// before any of them run.
			mNoticeCommentList = notice.getComments();
			mNoticeSupportList = notice.getPraises();
			mHeaderView.setImageResource(notice.getUserPhotoUrl(), null);// 头像
			mNoticeWriter.setText(notice.getUserName());

			mCommentNotice.setOnClickListener(this);
			mNoticeContent.setOnLongClickListener(textCopy);
			mNoticeContent.setOnTouchListener(StringUtils.getLinkedTextViewListener(mContext));
			if (notice.getSource() == ContentShare) {
				mNoticeLink.setVisibility(View.GONE);
				mFlagLink.setVisibility(View.GONE);

				if (TextUtils.isEmpty(notice.getContent())) {
					mNoticeContent.setVisibility(View.GONE);
				} else {
					mNoticeContent.setVisibility(View.VISIBLE);
					// Emoji spans are applied first, and keyword styling is then applied on top of
					// the emoji-styled text.
					SpannableString text = EmojiUtil.getInstace(mContext).getEmoji(mContext, notice.getContent());
					SpannableString keywordText = StringUtils.getKeyword(mContext, text);
					mNoticeContent.setText(keywordText);
					// The raw, unstyled content is kept as the view's tag alongside the styled
					// text.
					mNoticeContent.setTag(notice.getContent());
				}

				// Whether the grid is shown depends on getPhotoImages, while the grid itself is
				// filled from getContentImages.
				if (notice.getPhotoImages() == null) {
					mShaiPic.setVisibility(View.GONE);
				} else {
					mShaiPic.setVisibility(View.VISIBLE);
					String[] split = notice.getContentImages();
					int screenWidth = ImageLoader.getInstance(mContext).getScreenWidth();
					// Grid shape follows the picture count. On a 1080-pixel-wide screen, one
					// picture gets a single 720-pixel column, four pictures get a 2x2 grid of
					// 270-pixel columns, and any other count gets three 270-pixel columns.
					if(split.length == 1){
						mShaiPic.setNumColumns(1);
						mShaiPic.setColumnWidth(screenWidth * 2 / 3);//适当将图片加宽
					}else if (split.length==4) {
						mShaiPic.setNumColumns(2);
						mShaiPic.setColumnWidth(screenWidth / 4);
					}else{
						mShaiPic.setNumColumns(3);
						mShaiPic.setColumnWidth(screenWidth / 4);
					}
					
					showAdapter = new NoticePicShowAdapter(mContext);
					showAdapter.setPicUrlList(split);
					mShaiPic.setAdapter(showAdapter);
					mShaiPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							Intent intent = new Intent();
							ArrayList<String> urls = new ArrayList<String>();
							for (String string : notice.getPhotoImages()) {
								urls.add(string);
							}
							intent.putStringArrayListExtra("noticeShow", urls);
							intent.putExtra("imgShow", "noticeShow");
							intent.putExtra("index", position);
							intent.setClass(mContext, PublishImgShowActivity.class);
							startActivity(intent);
						}
					});
				}
			} else {
				mFlagLink.setVisibility(View.VISIBLE);
				// Link posts show their label in the flag view; their text gets emoji spans but no
				// keyword styling.
				mFlagLink.setText(notice.getLabel());
				if (TextUtils.isEmpty(notice.getContent())) {
					mNoticeContent.setVisibility(View.GONE);
				} else {
					mNoticeContent.setVisibility(View.VISIBLE);
					SpannableString text = EmojiUtil.getInstace(mContext).getEmoji(mContext, notice.getContent());
					mNoticeContent.setText(text);
					mNoticeContent.setTag(notice.getContent());
				}

				mNoticeLink.setVisibility(View.VISIBLE);
				mLinkPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Only a DataShare payload fills the link card; a DataSubmit payload leaves the
				// title and picture as they were.
				if (notice.getDataObj() instanceof DataSubmit) {
				} else if (notice.getDataObj() instanceof DataShare) {
					DataShare dataShare = (DataShare) notice.getDataObj();
					// A share without a title clears the title and hides the picture, even when a
					// photo URL is present.
					if (dataShare != null && !TextUtils.isEmpty(dataShare.getTitle())) {
						mLinkTitle.setText(dataShare.getTitle());
						if (TextUtils.isEmpty(dataShare.getPhotoUrl())) {
							mLinkPic.setVisibility(View.GONE);
						} else {
							mLinkPic.setVisibility(View.VISIBLE);
							ImageLoader.getInstance(mContext).load1(mLinkPic, dataShare.getPhotoUrl(), R.drawable.circle_default_1);
						}
					} else {
						mLinkTitle.setText("");
						mLinkPic.setVisibility(View.GONE);
					}
				}
				// Tapping the card opens the shared URL in onClick.
				mNoticeLink.setOnClickListener(this);
			}

			// The "from" label and the app name are shown or hidden together; the app name is
			// tappable only when it is present.
			if (TextUtils.isEmpty(notice.getAppName())) {
				laizi.setVisibility(View.GONE);
				mTvFromApp.setVisibility(View.GONE);
			} else {
				laizi.setVisibility(View.VISIBLE);
				mTvFromApp.setVisibility(View.VISIBLE);
				mTvFromApp.setText(notice.getAppName());
				mTvFromApp.setOnClickListener(this);
			}
			mPublishTime.setText(TimeUtils.getInterval(notice.getSendTime()));

			// Only the author of a text-and-picture post gets the delete button; its click asks
			// for confirmation through alertView before DeleteNoticeListener runs.
			if (loginUserId.equals(notice.getUserId()) && notice.getSource() == ContentShare) {
				mDeleteNotice.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						/** 删除说说内容 */
						alertView.setContent(mContext.getString(R.string.circle_str_prompt_delete_content));
						deleteListener = new DeleteNoticeListener(notice);
						alertView.setOnConfirmListener(deleteListener);
						alertView.setCanceledOnTouchOutside(true);
						alertView.show();
					}
				});
				mDeleteNotice.setVisibility(View.VISIBLE);
			} else {
				mDeleteNotice.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(replyUserId)) {
				isReply = true;
				// The reply hint shows the first five characters of replyUserId after the "reply
				// to" text.
				String noticeWriter = replyUserId.substring(0, 5);
				editView.setHint(mContext.getResources().getString(R.string.circle_str_reply_to) + noticeWriter+ ":");
			}
			notifyChanged();
		} else {
			// With no post to show, the activity closes and a toast says the data has been
			// deleted.
			super.finish();
			showToast("数据已被删除");
		}

	}

	/**
	 * 删除说说监听事件
	 */
	class DeleteNoticeListener implements android.content.DialogInterface.OnClickListener {

		/**
		 * The post captured when the confirmation dialog was opened; onClick deletes this post,
		 * not whatever notice holds later.
		 */
		private NoticeContentDTO notice;

		public DeleteNoticeListener(NoticeContentDTO notice) {
			this.notice = notice;
		}

		public NoticeContentDTO getNotice() {
			return notice;
		}

		public void setNotice(NoticeContentDTO notice) {
			this.notice = notice;
		}

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			DeleteNoticeReqDTO req = new DeleteNoticeReqDTO();
			req.setIUSInfoId(notice.getNoticeId());
			req.setUserId(ILoginService.getIntance().getLastUserId());

			new ConcurrenceExcutor(1).addTask(new DeleteNoticeTask(mContext, req,
					new IDeleteNoticeCallback() {

						@Override
						public void notifyDeleteNoticeStatus(ReturnInfoExt dto, String resp) {
							if (dto != null && dto.isIsSuccess()) {
								RecommendDetailActivity.this.finish();
							} else {
								BaseToastV.getInstance(mContext).showToastShort("删除失败");
							}

						}
					}));
		}
	}

	/**
	 * 设置头部存在 中间 尾部的显示影藏
	 */
	private void setVisibile() {
		if (notice == null) {
			setHide(getString(R.string.circle_no_data));
			mNoDataView.setVisibility(View.VISIBLE);
			loadingImageView.setVisibility(View.GONE);
			iv_no_data_icon.setVisibility(View.VISIBLE);
			mDataView.setVisibility(View.GONE);
		} else {
			mNoDataView.setVisibility(View.GONE);
			mDataView.setVisibility(View.VISIBLE);
		}
	}

	private AdapterView.OnItemLongClickListener noticeCommentlistener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the header row, so comment rows are shifted by one: a long click on
			// position 3 selects comment index 2.
			if (position > 0) {
				noticeCommentDTO = mNoticeCommentList.get(position - 1);
				if (loginUserId.equals(noticeCommentDTO.getUserId())) {
					showCopyDeleteDialog.btnTwo.setVisibility(View.VISIBLE);
				} else {
					showCopyDeleteDialog.btnTwo.setVisibility(View.GONE);
				}
				showCopyDeleteDialog.show();
			}
			// Returning false does not consume the long click.
			return false;
		}
	};

	/**
	 * 刷新适配器
	 */
	private void notifyChanged() {

		if (mNoticeSupportList.size() > 0 || mNoticeCommentList.size() > 0) {
			mNoticeSupport.setVisibility(View.VISIBLE);
			if (mNoticeSupportList.size() > 0) {
				mLlPraiseHeaderView.setVisibility(View.VISIBLE);
				if (mNoticeCommentList.size() > 0) {
					mVseparate.setVisibility(View.VISIBLE);
				} else {
					mVseparate.setVisibility(View.GONE);
				}
			} else {
				mVseparate.setVisibility(View.GONE);
				mLlPraiseHeaderView.setVisibility(View.GONE);
			}
		} else {
			mNoticeSupport.setVisibility(View.GONE);
		}
		mGrAdapter.setmPraiseList(mNoticeSupportList);
		mLvAdapter.setmPraiseList(mNoticeCommentList);
		mGrAdapter.notifyDataSetChanged();
		mLvAdapter.notifyDataSetChanged();
	}

	/**
	 * 隐藏评论输入框 外部点击事件
	 */
	private void hideInputLayout() {
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_comment_notice) { // 点赞评论按钮
			// A tap within 200 ms of closeLlPraiseComment is ignored, so the tap that closes the
			// popup cannot reopen it at once.
			if ((System.currentTimeMillis() - closeTime) > 200) {
				if (mLlPraiseComment.getVisibility() == View.VISIBLE) {
					closeLlPraiseComment();
				} else {
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.circle_popupstart);
					mLlPraiseComment.startAnimation(animation);
					mLlPraiseComment.setVisibility(View.VISIBLE);

					NoticePraiseDTO temp = null;
					List<NoticePraiseDTO> list = notice.getPraises();
					if (null != list) {
						for (NoticePraiseDTO obj : list) {
							String uid = obj.getSupport_UId();

							if (uid.equals(loginUserId)) {
								temp = obj;
								break;
							}
						}
					}

					if (null == temp) {
						mTvNoticeParise.setText(mContext.getString(R.string.circle_str_praise));
					} else {
						mTvNoticeParise.setText(mContext.getString(R.string.circle_str_praise));
					}
				}
			}
		} else if (v.getId() == R.id.bt_notice_praise) { // 点赞按钮
			mLlPraiseComment.setVisibility(View.GONE);

			// A user who is not signed in is sent to the login screen, and nothing is sent to the
			// server.
			if (!ILoginService.getIntance().isUserLogin()) {
				// 如果未登录
				LoginActivity.startLogin(this); // 去登录
			} else {
				loginUserId = ILoginService.getIntance().getLastUserId();
				NoticePraiseDTO temp = null;
				List<NoticePraiseDTO> noticeSupport = new ArrayList<NoticePraiseDTO>();
				for (NoticePraiseDTO obj : mNoticeSupportList) {
					String uid = obj.getSupport_UId();

					if (loginUserId.equals(uid)) {
						temp = obj;
						noticeSupport.add(obj);
					}

				}

				// The list is searched again inside the callback, every entry of this user is
				// removed, and the cache row of the last match is deleted from PraisesDAO.
				if (null != temp) {
					DeleteSupportReqDTO req = new DeleteSupportReqDTO();
					req.setIUSInfoId(notice.getNoticeId());
					req.setSupportId(temp.getId());
					req.setUserId(ILoginService.getIntance().getLastUserId());


					new ConcurrenceExcutor(1).addTask(new DeleteSupportTask(mContext, req, new IDeleteSupportCallback() {

						@Override
						public void deleteSupport(CircleReturnInfoDTO n) {
							if (n != null && n.isIsSuccess()) {

								List<NoticePraiseDTO> noticeSupport = new ArrayList<NoticePraiseDTO>();
								NoticePraiseDTO temp = null;
								for (NoticePraiseDTO obj : mNoticeSupportList) {
									String uid = obj.getSupport_UId();

									if (loginUserId.equals(uid)) {
										temp = obj;
										noticeSupport.add(obj);
									}
								}
								for (NoticePraiseDTO obj : noticeSupport) {
									mNoticeSupportList.remove(obj);
								}
								PraisesDAO praisesDAO = new PraisesDAO(
										RecommendDetailActivity.this);
								praisesDAO.deletePraise(notice
										.getNoticeId(), temp.getId(),CirclePartType.recommend, ContextDTO
										.getCurrentUserId());


								notifyChanged();
							} else {
								BaseToastV.getInstance(mContext).showToastShort("当前网络未连接，您只能使用部分功能");
							}
						}
					}));

				} else {
					/** 点赞 */
					SupportReqDTO req = new SupportReqDTO();
					SupportParam param = new SupportParam();

					param.setAppId(AppSystem.getInstance().getAppId());
					param.setCometUserId(notice.getUserId());
					param.setId(UUID.randomUUID().toString());
					param.setIUSInfoId(notice.getNoticeId());
					param.setUserIcon(CircleUserInfoManager.getInstance().getCurUserHeader());
					param.setUserId(ILoginService.getIntance().getLastUserId());
					param.setUserName(CircleUserInfoManager.getInstance().getCurUserName());

					req.setDto(param);

					new ConcurrenceExcutor(1).addTask(new SubmitNoticePraiseTask(mContext, req, new ISubmitNoticePraiseCallback() {

						@Override
						public void submitNoticePraise(int state, NoticePraiseDTO p) {
							// state -1 or a null praise shows the network toast, and state 3 shows
							// a toast with the returned praise's user name. For any other state
							// the praise is added when the user has none in the list yet, and it
							// is always written to the cache.
							if (state == -1 || p == null) {
								BaseToastV.getInstance(mContext).showToastShort("当前网络未连接，您只能使用部分功能");
							} else if (state != 3) {
								NoticePraiseDTO temp = null;
								for (NoticePraiseDTO obj : mNoticeSupportList) {
									String uid = obj.getSupport_UId();

									if (uid.equals(loginUserId)) {
										temp = obj;
										break;
									}
								}
								if (null == temp) {
									mNoticeSupportList.add(p);
								}
								PraisesDAO praisesDAO = new PraisesDAO(RecommendDetailActivity.this);
								praisesDAO.insertPraise(p, CirclePartType.recommend, ContextDTO.getCurrentUserId());
								
							} else {
								BaseToastV.getInstance(mContext).showToastShort(p.getUserName());
							}
							notifyChanged();
						}

					}));

				}
				// This refresh runs as soon as the task is queued, before the server answers, so
				// the list is still unchanged at this point; each callback refreshes again after
				// changing it.
				notifyChanged();
			}
		} else if (v.getId() == R.id.bt_notice_comment) { // 评论按钮
			mLlPraiseComment.setVisibility(View.GONE);

			if (!ILoginService.getIntance().isUserLogin()) {
				// 如果未登录
				LoginActivity.startLogin(this); // 去登录
			} else {
				// The comment button clears reply mode, so the next send is a plain comment on the
				// post.
				editView.onBack();
				editView.editTextRequestFocus();
				isReply = false;
				CircleUtils.hideSoftInputMethod(mContext);
			}
		}
		// 点击跳转
		else if (v.getId() == R.id.rl_notice_link) {
			// Without a network connection only a toast is shown; otherwise the share URL opens in
			// the browser with the share title.
			if (!NetUtils.isNetworkConnected(mContext)) {
				BaseToastV.getInstance(mContext).showToastShort(mContext.getString(R.string.circle_str_no_network));
			} else {
				final DataShare dataShare = (DataShare) notice.getDataObj();
				if (dataShare != null) {

					CircleUtils.startBrowse(mContext, dataShare.getShareUrl(), dataShare.getTitle());

				}
			}
		}
		// 点击跳转
		else if (v.getId() == R.id.tv_from_app) {

			String packageName = notice.getAppPackageName();
			String downloadUrl = notice.getAppDownloadUrl();
			// If launching the source app by package name throws, a URL ending in ".apk" is
			// downloaded with the APK MIME type, and any other URL is opened in the browser.
			try {
				FileUtils.startAppByPackageName(mContext, packageName);
			} catch (Exception e) {
				if (downloadUrl != null && downloadUrl.endsWith(".apk")) {
					AppDownLoader downLoader = new AppDownLoader(mContext);
					downLoader.downLoadAppOnNotify(downloadUrl, "application/vnd.android.package-archive");
				} else {
					CircleUtils.startBrowse(mContext, downloadUrl, notice.getAppName());
				}
			}
		}
	}

	/**
	 * 恢复点赞评论布局显示状态
	 */
	private void closeLlPraiseComment() {
		// Records the close time that onClick checks for its 200 ms tap guard.
		closeTime = System.currentTimeMillis();
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.circle_popupend);
		mLlPraiseComment.startAnimation(animation);
		mLlPraiseComment.setVisibility(View.GONE);
	}

	@Override
	public void onSend(String text) {
		if (!ILoginService.getIntance().isUserLogin()) {
			LoginActivity.startLogin(this); // 去登录
		} else {
			editView.editTextRequestFocus();
			// The text is trimmed and passed through regexBlank; text that is empty after this
			// shows a toast and is not sent.
			String sContent = text.trim();
			sContent = StringUtils.regexBlank(sContent);
			if (TextUtils.isEmpty(sContent.trim())) {
				showToast(R.string.circle_str_content_cannot_be_empty);
			} else {
				// The input box is reset to the plain comment hint before sending, while isReply
				// still decides whether the reply target is attached.
				editView.onBack();
				editView.setText("");
				editView.setHint(getString(R.string.circle_str_comment));

				// 隐藏输入法
				CircleUtils.hideSoftInputMethod(mContext);

				sendComment(sContent, replyUserId); // 发表评论回复

			}
		}
	}

	@Override
	public void onBackPressed() {
		// A false result means the input box did not consume the back press.
		boolean onBack = editView.onBack();
		if (!onBack) { // 此处做判断 当输入框打开的时候 先关闭输入框
			super.onBackPressed();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 处理返回按钮
		if (item.getItemId() == android.R.id.home) {
			// The home button hides the keyboard and finishes; the item is still passed on to the
			// superclass.
			CircleUtils.hideSoftInputMethod(mContext);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 评论回复
	 * 
	 * @param content
	 * @param replyuid
	 */
	private void sendComment(String content, String replyuid) {
		NoticeCommentDTO cusCommentDto = new NoticeCommentDTO();
		if (isReply) {
			cusCommentDto.setReplyuid(replyUserId);
		}
		cusCommentDto.setCometContent(content);
		cusCommentDto.setCometTime(new Date());
		cusCommentDto.setUserId(ILoginService.getIntance().getLastUserId());
		cusCommentDto.setId(UUID.randomUUID().toString());
		cusCommentDto.setCommentUserName(CircleUserInfoManager.getInstance().getCurUserName());
		cusCommentDto.setCommentUserPhotoUrl(CircleUserInfoManager.getInstance().getCurUserHeader());
		cusCommentDto.setNoticeId(notice.getNoticeId());
		// commentsDAO may already have been created by the delete handler in initView; otherwise
		// it is created here.
		if (commentsDAO == null) {
			commentsDAO = new CommentsDAO(this);
		}
		commentsDAO.insertComment(cusCommentDto, CirclePartType.recommend, ContextDTO.getCurrentUserId());
		sendNoticeComment(notice, cusCommentDto);
	}

	/**
	 * 回复评论，一般接口数据
	 * 
	 * @param notice
	 * @param cusCommentDto
	 */
	protected void sendNoticeComment(final NoticeContentDTO notice, final NoticeCommentDTO cusCommentDto) {

		CommentParam param = new CommentParam();

		param.setAppId(AppSystem.getInstance().getAppId());
		param.setComentUserId(notice.getUserId());
		param.setCometAudio("");
		param.setCometContent(cusCommentDto.getCometContent());
		param.setId(cusCommentDto.getId());
		param.setIUSInfoId(notice.getNoticeId());
		param.setUserIcon(CircleUserInfoManager.getInstance().getCurUserHeader());
		param.setUserId(ILoginService.getIntance().getLastUserId());
		param.setUserName(CircleUserInfoManager.getInstance().getCurUserName());

		CommentReqDTO req = new CommentReqDTO();

		req.setDto(param);

		excuteTask(new SubmitNoticeCommentTask(mContext,req, new ISubmitNoticeCommentCallback() {

			@Override
			public void submitNoticeComment(int state, CircleReturnInfoDTO n) {
				// state 1 with a successful result is the only case that adds the comment; a
				// failed result shows the server's message, and any other state shows the network
				// toast.
				if (state == 1) {
					if (n != null && n.isIsSuccess()) {
						ReturnData data = n.getData();
						cusCommentDto.setId(data.getId());
						cusCommentDto.setCometTime(data.getSubTime());
						mNoticeCommentList.add(cusCommentDto);
						isReply = false;
						// The scroll is posted so it runs after the list refresh; with the header
						// row counted, setSelection(size) is the last row, e.g. row 3 when there
						// are 3 comments.
						mLvNoticeComment.post(new Runnable() {

							@Override
							public void run() {
								mLvNoticeComment.setSelection(mNoticeCommentList.size());
							}
						});

						notifyChanged();
						// The comment is cached again here, now with the id and time returned by
						// the server.
						commentsDAO.insertComment(cusCommentDto, CirclePartType.recommend, ContextDTO.getCurrentUserId());
					} else if (n != null) {
						BaseToastV.getInstance(mContext).showToastShort(n.getMessage());
					}
				} else {
					BaseToastV.getInstance(mContext).showToastShort("当前网络未连接，您只能使用部分功能");
				}
			}
		}));

	}

	/**
	 * 点击个人信息头像跳转
	 */
	private View.OnClickListener startPersonalShare = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Opens the author's personal page with the author's id, name, icon and app id; no
			// signature is passed.
			startPersonalShare(mContext, notice.getUserId(),
					notice.getUserName(), notice.getUserIcon(),
					null, notice.getAppId());
		}
	};

	/**
	 * 携带用户信息启动界面
	 * 
	 * @param mContext
	 * @param userid
	 * @param username
	 * @param headerIco
	 * @param signature
	 * @param appId
	 */
	public static void startPersonalShare(Context mContext, String userid, String username, String headerIco, String signature, String appId) {
		// The extras are read under the keys "userid", "username", "headerIco", "signature" and
		// "appId".
		Intent mIntent = new Intent(mContext, PersonalShareActivity.class);
		mIntent.putExtra("userid", userid);
		mIntent.putExtra("username", username);
		mIntent.putExtra("headerIco", headerIco);
		mIntent.putExtra("signature", signature);
		mIntent.putExtra("appId", appId);
		mContext.startActivity(mIntent);
	}

	/**
	 * 加载中的布局
	 */
	private void setHide(String content) {
		// Puts the given text into the no-data hint view.
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		mHint.setText(style);
	}

	/**
	 * 加载动画
	 */
	public void setProgressViewVisible(boolean visible) {
		// The AnimationDrawable is taken from the loading image's background the first time this
		// runs and reused on later calls.
		if (animationDrawable == null) {
			animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
		}
		if (visible) {
			// While loading, the no-data container is shown with the spinning image in place of
			// the empty icon; hiding stops the animation and hides the container.
			mNoDataView.setVisibility(View.VISIBLE);
			iv_no_data_icon.setVisibility(View.GONE);
			loadingImageView.setVisibility(View.VISIBLE);
			animationDrawable.start();
		} else {
			animationDrawable.stop();
			mNoDataView.setVisibility(View.GONE);
		}
	}

}
