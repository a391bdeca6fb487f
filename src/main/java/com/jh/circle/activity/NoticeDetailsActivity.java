/*
 * Shows one shared notice's details. It first loads the notice from the local recommendation cache
 * by the id in the launching intent and renders it. It then queues a server fetch on the shared
 * ConcurrenceExcutor, whose callback replaces or discards the cached copy and renders again.
 * Praises appear in a grid and comments in a list whose header holds the notice body. Praise,
 * unpraise, comment submit, comment delete and notice delete each build a request DTO, queue a
 * network task on the same executor and, on success, update the in-memory lists or the local DAOs.
 * The fields notice, mNoticeCommentList, mNoticeSupportList and sendStatus are filled by initData
 * and read by the click handlers. A successful notice delete sets isDelete so that finish returns
 * the caller's list position.
 */
package com.jh.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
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

import com.actionbarsherlock.view.MenuItem;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.circle.adapter.NoticePicShowAdapter;
import com.jh.circle.adapter.ShareCommentAdatper;
import com.jh.circle.adapter.ShareSupportAdatper;
import com.jh.circle.callback.IDeleteNoticeCallback;
import com.jh.circle.callback.IDeleteNoticeCommentCallback;
import com.jh.circle.callback.IDeleteSupportCallback;
import com.jh.circle.callback.IGetNoticeDetailCallback;
import com.jh.circle.callback.ISubmitNoticeCommentCallback;
import com.jh.circle.callback.ISubmitNoticePraiseCallback;
import com.jh.circle.common.CircleConstants;
import com.jh.circle.common.CirclePartType;
import com.jh.circle.common.CircleUserInfoManager;
import com.jh.circle.common.CircleUtils;
import com.jh.circle.common.EmojiUtil;
import com.jh.circle.common.FileUtils;
import com.jh.circle.common.PraiseStatusManager;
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
import com.jh.circle.netservices.GetNoticeDetailTask;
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
import com.jh.utils.NetUtils;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 分享详情Activity
 */
public class NoticeDetailsActivity extends CircleBaseActivity implements View.OnClickListener, ShareEditView.OnSendListener {

	/**
	 * Key from the "noticeId" extra; combined with the current user id to look up the cached
	 * notice.
	 */
	private String noticeId;
	/**
	 * Set only after the server confirms a notice delete; finish() checks it to report RESULT_OK
	 * with position.
	 */
	private boolean isDelete;
	/**
	 * Caller's list position from the "position" extra, -1 when absent; echoed back in the result
	 * after a delete.
	 */
	private int position;
	private View mDataView;
	private View mNoDataView;
	private TextView mHint;
	private InputMethodManager imm;
	private CommentsDAO commentsDAO;
	private PraisesDAO praisesDAO;
	/**
	 * Dialog opened by a long press on a comment: the first button copies the comment text, the
	 * second deletes it and is shown only for the user's own comments.
	 */
	private ChooseHeadDialog showCopyDeleteDialog;
	/**
	 * Read in onCreate and refreshed on a praise tap; compared with comment, praise and notice
	 * owner ids to decide delete rights and praise state.
	 */
	private String loginUserId;
	/**
	 * Comment targeted by the copy/delete dialog; the long-click listener sets it before showing
	 * the dialog, and both dialog buttons read it.
	 */
	private NoticeCommentDTO noticeCommentDTO;
	private RecommendsDAO recommendsDAO;
	private ShareEditView editView;
	private ListView mLvNoticeComment;
	private HeaderView mHeaderView;
	private TextView mNoticeWriter;
	private TextView mFlagLink;
	private TextView laizi;
	private TextView mTvFromApp;
	private TextView mNoticeContent;
	private RelativeLayout mNoticeLink;
	private ImageView mLinkPic;
	private TextView mLinkTitle;
	private GridViewShowAll mShaiPic;
	private ImageView mCommentNotice;
	private TextView mPublishTime;
	private TextView mDeleteNotice;
	private GridViewShowAll mGrNoticeSupport;
	private LinearLayout mNoticeSupport;
	private ShareSupportAdatper mGrAdapter;
	private ShareCommentAdatper mLvAdapter;
	private NoticeContentDTO notice;
	/**
	 * Taken from notice in initData; the submit and delete callbacks add to or remove from these
	 * lists, and notifyChanged hands them to the adapters.
	 */
	private List<NoticeCommentDTO> mNoticeCommentList;
	private List<NoticePraiseDTO> mNoticeSupportList;
	/**
	 * Created with argument 1 in onCreate before LoadLocalData queues the first fetch; every
	 * network task in this screen is added to it.
	 */
	private ConcurrenceExcutor excutor;
	private LinearLayout mLlNoticeComment;
	private LinearLayout mLlNoticePraise;
	private TextView mTvComment;
	private TextView mTvNoticeParise;
	private LinearLayout mLlPraiseHeaderView;
	private LinearLayout mLlPraiseComment;
	/**
	 * From the "noticeMessage" extra; when non-empty, initData puts the editor into reply mode and
	 * shows its first five characters in the hint.
	 */
	private String replyUserId;
	private NoticePicShowAdapter showAdapter;
	/**
	 * Time of the last popup close; toggle taps within 200 ms of it are ignored, e.g. a close at
	 * t=1000 blocks a reopen until t passes 1200.
	 */
	private long closeTime;
	private TextOnLongClickListenCopy textCopy;
	private AlertView  alertView;
	private DeleteNoticeListener deleteListener;
	private LinearLayout mVseparate;
	/**
	 * Copied from notice in initData; praise, comment and send act only when it is 0, and the
	 * value 3 also hides the delete button.
	 */
	private int sendStatus;

	/**
	 * Sets the comment that the copy and delete buttons act on; the long-click listener assigns
	 * the field directly instead.
	 */
	public void setNoticeCommentDTO(NoticeCommentDTO noticeCommentDTO) {
		this.noticeCommentDTO = noticeCommentDTO;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run before LoadLocalData, because initData writes into the views it finds;
		// the executor and DAOs must exist before the fetch is queued.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_activity_details);
		recommendsDAO = new RecommendsDAO(this);
		excutor = new ConcurrenceExcutor(1);
		commentsDAO = new CommentsDAO(this);
		praisesDAO = new PraisesDAO(this);
		mActionBar.setTitle("详情");
		// Read before initData compares it with the notice owner to decide whether the delete
		// button is shown.
		loginUserId = ILoginService.getIntance().getLastUserId();
		Intent intent = getIntent();
		noticeId = intent.getStringExtra("noticeId");
		position = intent.getIntExtra("position", -1);
		initView();
		LoadLocalData();
		// replyUserId is read after LoadLocalData, so the first initData call sees it unset. Only
		// the refresh after the detail fetch applies the reply hint.
		replyUserId = intent.getStringExtra("noticeMessage");
	}

	/**
	 * Renders the cached notice at once and then refreshes it from the server. A missing cache
	 * entry, or one without an id, closes the screen instead.
	 */
	private void LoadLocalData() {
		notice = recommendsDAO.getNoticeById(noticeId,
				ContextDTO.getCurrentUserId());
		if (notice != null && notice.getNoticeId() != null) {
			initData();
			GetNoticeDetailTask task = new GetNoticeDetailTask(mContext,
					notice.getNoticeId(), new IGetNoticeDetailCallback() {
						public void getNoticeDetail(NoticeContentDTO NoticeDTO) {
							if (NoticeDTO != null) {
								notice = NoticeDTO;
								// The server copy replaces both the field and the cached row, so
								// later openings start from the fresh data.
								recommendsDAO.insertRecommend(NoticeDTO,
										ContextDTO.getCurrentUserId());
							} else {
								// A null detail drops the cached row and keeps the old object on
								// screen with status 3. initData then hides the delete button and
								// the popup disables praise and comment.
								recommendsDAO.deleteRecommend(
										notice.getNoticeId(),
										ContextDTO.getCurrentUserId(), null);
								showToast("查看分享失败");
								notice.setSendStatus(3);
							}
							// initData runs again so the views, the lists and sendStatus follow
							// whichever notice object is now current.
							initData();
							notifyChanged();
						}
					});
			excutor.addTask(task);
		} else {
			// finish runs with isDelete still false, so no result is set for the caller.
			finish();
			showToast("数据已被删除");
		}

	}

	/**
	 * Swaps the placeholder ("loading" or no data) for the real layout once a notice is present.
	 */
	private void setVisibile() {
		if (notice == null) {
			mNoDataView.setVisibility(View.VISIBLE);
			mDataView.setVisibility(View.GONE);
		} else {
			mNoDataView.setVisibility(View.GONE);
			mDataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * replyUserId must hold at least five characters; the hint shows only the first five.
	 */
	private void replyComment() {
		// Turns on reply mode so sendComment attaches replyUserId, toggles the keyboard and
		// focuses the editor.
		isReply = true;
		inputMethod();
		String noticeWriter = replyUserId.substring(0, 5);
		editView.setHint(mContext.getResources().getString(
				R.string.circle_str_reply_to)
				+ noticeWriter + ":");
		editView.editTextRequestFocus();
	}

	/**
	 * Finds the views and wires listeners. mLvNoticeComment must be found before initHeaderView
	 * adds the header to it, and initHeaderView must run before the lines that use header views
	 * such as mNoticeContent and mLlPraiseComment.
	 */
	private void initView() {
		mNoDataView = findViewById(R.id.no_data);
		mHint = (TextView) findViewById(R.id.tv_no_data_hint);
		mDataView = findViewById(R.id.main_layout);
		mDataView.setVisibility(View.GONE);
		mHint.setText("加载中……");
		editView = (ShareEditView) findViewById(R.id.editview);
		mLvNoticeComment = (ListView) findViewById(R.id.lv_notice_comment);
		initHeaderView();
		// Touching the comment list hides the keyboard; returning false lets the list still scroll
		// and receive item events.
		mLvNoticeComment.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInputLayout();
				return false;
			}
		});
		imm = (InputMethodManager) mContext
				.getSystemService(INPUT_METHOD_SERVICE);
		mNoticeContent.setOnTouchListener(StringUtils
				.getLinkedTextViewListener(mContext));
		mLlPraiseHeaderView = (LinearLayout) findViewById(R.id.ll_praise_headerview);

		showCopyDeleteDialog = new ChooseHeadDialog(mContext);
		showCopyDeleteDialog.setItemContent(R.string.circle_str_copy,
				R.string.circle_str_delete, -1);

		showCopyDeleteDialog.setCameraOnClickListener(new View.OnClickListener() {
			// 复制
			@Override
			public void onClick(View v) {
				// Copies the text of the comment chosen by the last long press, then closes the
				// dialog.
				ClipboardManager clipboard = (ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(noticeCommentDTO.getCometContent());
				BaseToastV.getInstance(mContext).showToastShort(
						mContext.getString(R.string.circle_str_copied_to_the_clipboard));
				showCopyDeleteDialog.dismiss();
			}
		});
		editView.setHint(getString(R.string.circle_str_comment));
		editView.setOnSendListener(this);
		showCopyDeleteDialog.setFileOnClickListener(new View.OnClickListener() {
			// 删除
			@Override
			public void onClick(View v) {
				// Deletes the chosen comment on the server as the current user; the dialog closes
				// right away and the list changes only after the callback.
				DeleteCommentReqDTO deleteCommentReqDto = new DeleteCommentReqDTO();
				deleteCommentReqDto.setCometId(noticeCommentDTO.getId());
				deleteCommentReqDto.setIUSInfoId(notice.getNoticeId());
				deleteCommentReqDto.setUserId(ILoginService.getIntance()
						.getLastUserId());
				DeleteNoticeCommentTask task = new DeleteNoticeCommentTask(
						mContext, deleteCommentReqDto,
						new IDeleteNoticeCommentCallback() {
							@Override
							public void notifyDeleteNoticeComment(int what,
									CircleReturnInfoDTO responseObject) {
								// Success needs what == 1, a response, and its success flag;
								// anything else only shows a failure toast and leaves the list as
								// is.
								if (what == 1 && responseObject != null
										&& responseObject.isIsSuccess()) {
									// The cached row is removed first, then the object is taken
									// out of the notice's comments and the adapters are refreshed.
									commentsDAO.deleteComment(
											notice.getNoticeId(),
											noticeCommentDTO.getId(),
											CirclePartType.recommend,
											ContextDTO.getCurrentUserId());
									notice.getComment().remove(
											noticeCommentDTO);
									notifyChanged();
								} else {
									BaseToastV.getInstance(mContext).showToastShort("删除失败");
								}
							}
						});
				excutor.addTask(task);
				showCopyDeleteDialog.dismiss();
			}
		});
		textCopy = new TextOnLongClickListenCopy(mContext);
		
		alertView=new AlertView(mContext);
		
		// The praise/comment popup starts hidden; the comment icon toggles it in onClick.
		mLlPraiseComment.setVisibility(View.GONE);
		mLlNoticePraise.setOnClickListener(this);
		mLlNoticeComment.setOnClickListener(this);

		mGrAdapter = new ShareSupportAdatper(mContext);
		mGrNoticeSupport.setAdapter(mGrAdapter);
		mGrNoticeSupport.setOnItemClickListener(supportListenet);
		mLvAdapter = new ShareCommentAdatper(mContext);
		mLvNoticeComment.setAdapter(mLvAdapter);
		mLvNoticeComment.setOnItemLongClickListener(noticeCommentlistener);
	}

	/**
	 * Inflates the notice body and adds it as the list's header, so it scrolls with the comments
	 * and takes list position 0. Avatar and writer name both open the writer's personal page.
	 */
	private void initHeaderView() {
		View view = View.inflate(mContext,
				R.layout.circle_share_details_header, null);
		mHeaderView = (HeaderView) view.findViewById(R.id.header_view);
		mNoticeWriter = (TextView) view.findViewById(R.id.tv_notice_writer);
		mFlagLink = (TextView) view.findViewById(R.id.tv_flag_link);
		mNoticeContent = (TextView) view
				.findViewById(R.id.tv_notice_text_content);
		mNoticeLink = (RelativeLayout) view.findViewById(R.id.rl_notice_link);
		mLinkPic = (ImageView) view.findViewById(R.id.iv_link_pic);
		mLinkTitle = (TextView) view.findViewById(R.id.tv_link_title);
		mTvNoticeParise = (TextView) view.findViewById(R.id.tv_notice_praise);
		laizi = (TextView) view.findViewById(R.id.laizi);
		mTvFromApp = (TextView) view.findViewById(R.id.tv_from_app);
		mTvComment = (TextView) view.findViewById(R.id.tv_notice_comment);
		mShaiPic = (GridViewShowAll) view.findViewById(R.id.gv_shai_pic);
		mCommentNotice = (ImageView) view.findViewById(R.id.iv_comment_notice);
		mPublishTime = (TextView) view.findViewById(R.id.tv_publish_time);
		mDeleteNotice = (TextView) view.findViewById(R.id.btn_delete_notice);
		mGrNoticeSupport = (GridViewShowAll) view
				.findViewById(R.id.gv_notice_support);
		mNoticeSupport = (LinearLayout) view
				.findViewById(R.id.ll_notice_support);
		mLlPraiseComment = (LinearLayout) view
				.findViewById(R.id.ll_praise_comment);
		mLlNoticePraise = (LinearLayout) view.findViewById(R.id.bt_notice_praise);
		mLlNoticeComment = (LinearLayout) view
				.findViewById(R.id.bt_notice_comment);

		mVseparate = (LinearLayout) view.findViewById(R.id.v_separate);
		mLvNoticeComment.addHeaderView(view);
		mHeaderView.setOnClickListener(startPersonalShare);
		mNoticeWriter.setOnClickListener(startPersonalShare);
	}

	/**
	 * Position 0 is the header, so comment rows are offset by one: a long press on position 3
	 * selects mNoticeCommentList.get(2). Returns false, so the event is not consumed.
	 */
	private AdapterView.OnItemLongClickListener noticeCommentlistener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (position > 0) {
				noticeCommentDTO = mNoticeCommentList.get(position - 1);
				if (loginUserId.equals(noticeCommentDTO.getUserId())) {
					showCopyDeleteDialog.btnTwo.setVisibility(View.VISIBLE);
				} else {
					showCopyDeleteDialog.btnTwo.setVisibility(View.GONE);
				}
				showCopyDeleteDialog.show();
			}
			return false;
		}
	};

	/**
	 * The praise grid has no header, so position indexes mNoticeSupportList directly; tapping a
	 * praiser opens that user's personal page.
	 */
	private AdapterView.OnItemClickListener supportListenet = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			NoticePraiseDTO noticePraiseDTO = mNoticeSupportList.get(position);
			PersonalShareActivity.startPersonalShare(mContext,
					noticePraiseDTO.getSupport_UId(),
					noticePraiseDTO.getUserName(),
					noticePraiseDTO.getUserPhotoUrl(), null,
					noticePraiseDTO.getAppId());
		}
	};

	/**
	 * Re-runnable render of the current notice, called for the cached copy and again after the
	 * server fetch. sendStatus and both lists are read first because notifyChanged and the click
	 * handlers depend on them. A null notice closes the screen.
	 */
	private void initData() {
		setVisibile();
		if (notice != null) {
			sendStatus = notice.getSendStatus();
			mNoticeCommentList = notice.getComments();
			mNoticeSupportList = notice.getPraises();
			mHeaderView.setImageResource(notice.getUserPhotoUrl(), null);
			mNoticeWriter.setText(notice.getUserName());
			mCommentNotice.setOnClickListener(this);
			mNoticeContent.setOnLongClickListener(textCopy);
			mNoticeContent.setOnTouchListener(StringUtils
					.getLinkedTextViewListener(mContext));
			// SOURCE_SUBMIT notices show their own text and pictures. Every other source shows a
			// label and a link card instead.
			if (notice.getSource() == NoticeContentDTO.SOURCE_SUBMIT) {
				mNoticeLink.setVisibility(View.GONE);
				mFlagLink.setVisibility(View.GONE);
				if (TextUtils.isEmpty(notice.getContent())) {
					mNoticeContent.setVisibility(View.GONE);
				} else {
					mNoticeContent.setVisibility(View.VISIBLE);
					// Emoji spans are applied first, then keyword spans on top; the raw text is
					// kept in the view's tag.
					SpannableString sp = EmojiUtil.getInstace(mContext)
							.getEmoji(mContext, notice.getContent());
					SpannableString spAt=StringUtils.getKeyword(mContext,
									sp);
					mNoticeContent.setText(spAt);
					mNoticeContent.setTag(notice.getContent());
				}
				if (notice.getPhotoImages() == null) {
					mShaiPic.setVisibility(View.GONE);
				} else {
					mShaiPic.setVisibility(View.VISIBLE);
					String[] strings = notice.getContentImages();
					int screenWidth = ImageLoader.getInstance(mContext)
							.getScreenWidth();
					// Grid layout by picture count: one picture gets one column of 2/3 screen
					// width, four get a 2x2 grid, others three columns. With a 1080-pixel screen:
					// 720 for one picture, 270 otherwise.
					if (strings.length == 1) {
						mShaiPic.setNumColumns(1);
						mShaiPic.setColumnWidth(screenWidth * 2 / 3);
					} else if (strings.length == 4) {
						mShaiPic.setNumColumns(2);
						mShaiPic.setColumnWidth(screenWidth / 4);
					} else {
						mShaiPic.setNumColumns(3);
						mShaiPic.setColumnWidth(screenWidth / 4);
					}
					showAdapter = new NoticePicShowAdapter(mContext);
					showAdapter.setPicUrlList(strings);
					mShaiPic.setAdapter(showAdapter);
					// Opens the picture viewer with the full picture list and the tapped index as
					// the starting picture.
					mShaiPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent();
							ArrayList<String> arraylist = new ArrayList<String>();
							for (String s : notice.getPhotoImages()) {
								arraylist.add(s);
							}
							intent.putStringArrayListExtra("noticeShow",
									arraylist);
							intent.putExtra("imgShow", "noticeShow");
							intent.putExtra("index", position);
							intent.setClass(mContext, PublishImgShowActivity.class);
							startActivity(intent);
						}

					});

				}
			} else {
				mFlagLink.setVisibility(View.VISIBLE);
				mFlagLink.setText(notice.getLabel());
				if (TextUtils.isEmpty(notice.getContent())) {
					mNoticeContent.setVisibility(View.GONE);
				} else {
					mNoticeContent.setVisibility(View.VISIBLE);
					SpannableString sp = EmojiUtil.getInstace(mContext)
							.getEmoji(mContext, notice.getContent());
					mNoticeContent.setText(sp);
					mNoticeContent.setTag(notice.getContent());
				}
				mNoticeLink.setVisibility(View.VISIBLE);
				mLinkPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (notice.getDataObj() instanceof DataSubmit) {
				} else if (notice.getDataObj() instanceof DataShare) {
					DataShare dataShare = (DataShare) notice.getDataObj();
					// A share with a title shows the title and, if it has a photo URL, the
					// picture; without a title both are cleared.
					if (dataShare != null
							&& !TextUtils.isEmpty(dataShare
									.getTitle())) {
						mLinkTitle.setText(dataShare.getTitle());
						if (TextUtils.isEmpty(dataShare.getPhotoUrl())) {
							mLinkPic.setVisibility(View.GONE);
						} else {
							mLinkPic.setVisibility(View.VISIBLE);
							ImageLoader.getInstance(mContext).load1(mLinkPic,
									dataShare.getPhotoUrl(),
									R.drawable.circle_default_1);
						}
					} else {
						mLinkTitle.setText("");
						mLinkPic.setVisibility(View.GONE);
					}
				}
				mNoticeLink.setOnClickListener(this);
			}
			// The "from" label and app name appear only together, and tapping the name launches or
			// fetches that app.
			if (TextUtils.isEmpty(notice.getAppName())) {
				laizi.setVisibility(View.GONE);
				mTvFromApp.setVisibility(View.GONE);
			} else {
				laizi.setVisibility(View.VISIBLE);
				mTvFromApp.setVisibility(View.VISIBLE);
				mTvFromApp.setText(notice.getAppName());
				mTvFromApp.setOnClickListener(this);
			}

			// The time is shown relative to now; when the send time is null the view keeps its
			// previous text.
			if (notice.getSendTime() != null) {
				mPublishTime.setText(TimeUtils.getInterval(notice.getSendTime()));
			}
			// 草稿发表失败不能删除
			if (sendStatus != 3 && loginUserId.equals(notice.getUserId()) &&  notice.getSource() == NoticeContentDTO.SOURCE_SUBMIT ){
				mDeleteNotice.setOnClickListener( new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertView.setContent(mContext.getString(R.string.circle_str_prompt_delete_content));
						deleteListener = new DeleteNoticeListener(notice);
						alertView.setOnConfirmListener(deleteListener);
						alertView.setCanceledOnTouchOutside(true);
						alertView.show();
					}
				});
				mDeleteNotice.setVisibility( View.VISIBLE );
			
			} else {
				mDeleteNotice.setVisibility( View.GONE );
			}
			
			// Opening from a message switches the editor into reply mode, so the next comment is
			// sent with replyUserId as its reply id.
			if (!TextUtils.isEmpty(replyUserId)) {
				isReply = true;
				String noticeWriter = replyUserId.substring(0, 5);
				editView.setHint(mContext.getResources().getString(
						R.string.circle_str_reply_to)
						+ noticeWriter + ":");
			}
			// Pushes the lists just read into the adapters and sets the section visibility.
			notifyChanged();
		} else {
			// Calls the base finish directly, so the overridden finish and its result logic are
			// skipped.
			super.finish();
			showToast("数据已被删除");
		}
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button hides the keyboard before closing; the event is still passed to the base
		// class.
		if (item.getItemId() == android.R.id.home) {
			CircleUtils.hideSoftInputMethod(mContext);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Requires both lists to be set by initData. The section is hidden when both are empty; the
	 * praise header needs at least one praise and the separator needs both. Example: 2 praises and
	 * 0 comments show the section and the praise header but no separator.
	 */
	private void notifyChanged() {
		if (mNoticeSupportList.size() <= 0
				&& mNoticeCommentList.size() <= 0) {
			mNoticeSupport.setVisibility(View.GONE);
		} else {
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
		}
		mGrAdapter.setmPraiseList(mNoticeSupportList);
		mLvAdapter.setmPraiseList(mNoticeCommentList);
		mGrAdapter.notifyDataSetChanged();
		mLvAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The comment icon toggles the popup; a tap within 200 ms of the last close does nothing.
		if (v.getId() == R.id.iv_comment_notice) {
			if (System.currentTimeMillis() - closeTime > 200) {
				if (mLlPraiseComment.getVisibility() == View.VISIBLE) {
					closeLlPraiseComment();
				} else {
					Animation inAnimation = AnimationUtils.loadAnimation(this,
							R.anim.circle_popupstart);
					mLlPraiseComment.startAnimation(inAnimation);
					mLlPraiseComment.setVisibility(View.VISIBLE);
					// The label reads "cancel" only when the user is in the praise list and
					// PraiseStatusManager also records the praise; otherwise it reads "praise".
					NoticePraiseDTO isExist = null;
					List<NoticePraiseDTO> zanClist = notice.getPraises();
					if (zanClist != null) {
						for (NoticePraiseDTO item : zanClist) {
							if (item.getSupport_UId().equals(loginUserId)) {
								isExist = item;
								break;
							}
						}
					}
					if (isExist == null) {
						mTvNoticeParise.setText(mContext.getString(R.string.circle_str_praise));
					} else {
						if (PraiseStatusManager.getInstance().isExist(
								notice.getNoticeId(),
								ContextDTO.getCurrentUserId())) {
							mTvNoticeParise.setText(mContext.getString(R.string.circle_str_cancel));
						} else {
							mTvNoticeParise.setText(mContext.getString(R.string.circle_str_praise));
						}
					}
					// Praise and comment are enabled only when sendStatus is 0 (sent).
					if (sendStatus != 0 ) {
						mTvNoticeParise.setEnabled(false);
						mTvComment.setEnabled(false);
						mLlNoticePraise.setEnabled(false);
						mLlNoticeComment.setEnabled(false);
					}else{
						mTvNoticeParise.setEnabled(true);
						mTvComment.setEnabled(true);
						mLlNoticePraise.setEnabled(true);
						mLlNoticeComment.setEnabled(true);
					}
				}
			}
		} else if (v.getId() == R.id.bt_notice_praise) {
			// Praise button: closes the popup and toggles the user's praise when the notice is
			// sent and the user is logged in; otherwise it starts login.
			mLlPraiseComment.setVisibility(View.GONE);
			if (sendStatus == 0 ) {
				if (ILoginService.getIntance().isUserLogin()) {
					// Re-read because a login started from this screen may have changed the user
					// since onCreate.
					loginUserId = ILoginService.getIntance().getLastUserId();
					List<NoticePraiseDTO> items = new ArrayList<NoticePraiseDTO>();
					NoticePraiseDTO targetitem = null;
					// Any praise by the user selects unpraise, using the last matching entry; with
					// none, a new praise is submitted.
					for (NoticePraiseDTO item : mNoticeSupportList) {
						String uid = item.getSupport_UId();
						if (loginUserId.equals(uid)) {
							targetitem = item;
							items.add(targetitem);
						}
					}
					if (targetitem != null) {
						deletePraiseStatus(notice, targetitem, items);
					} else {
						submitPriaseStatus(notice, items);
					}
					// The lists change only in the task callbacks, which call notifyChanged again.
					notifyChanged();
				} else {
					LoginActivity.startLogin(this);
				}
			}
		} else if (v.getId() == R.id.bt_notice_comment) {
			// Comment button: opens the editor in plain comment mode, clearing reply mode, when
			// sent and logged in.
			mLlPraiseComment.setVisibility(View.GONE);
			if (sendStatus == 0 ) {
				if (!ILoginService.getIntance().isUserLogin()) {
					LoginActivity.startLogin(this);
				} else {
					editView.onBack();
					editView.editTextRequestFocus();
					isReply = false;
					inputMethod();
				}
			}
		} else if (v.getId() == R.id.rl_notice_link) {
			// The link card opens the share URL in the browser, but only with a network
			// connection.
			if( !NetUtils.isNetworkConnected(mContext)){
				BaseToastV.getInstance(mContext).showToastShort(mContext.getString(R.string.circle_str_no_network));
			}else{
				DataShare dataShare = (DataShare) notice.getDataObj();
				if (dataShare != null) {
					CircleUtils.startBrowse(mContext, dataShare.getShareUrl(), dataShare.getTitle());
				}
			}
		} else if (v.getId() == R.id.tv_from_app) {// 跳转到APP
			// Launches the source app by package name. If that throws, a URL ending in ".apk" is
			// downloaded with a notification, and any other URL is opened in the browser.
			String curPackageName = notice.getAppPackageName();
			String appDownloadUrl = notice.getAppDownloadUrl();
			try {
				FileUtils.startAppByPackageName(mContext, curPackageName);
			} catch (Exception e) {
				if ( appDownloadUrl != null && appDownloadUrl.endsWith(".apk") ){
					AppDownLoader downLoader = new AppDownLoader(mContext);
					downLoader.downLoadAppOnNotify(appDownloadUrl, "application/vnd.android.package-archive");
				}else{
					CircleUtils.startBrowse(mContext, appDownloadUrl, notice.getAppName());
				}
			}
		}
	}


	/**
	 * Clears the local praise status before the server answers, so the label reads "praise" on the
	 * next popup. The request deletes targetitem's id; on success, every entry by the user is
	 * removed from the list and the cache.
	 */
	private void deletePraiseStatus(NoticeContentDTO notice,
			NoticePraiseDTO targetitem, List<NoticePraiseDTO> items) {
		PraiseStatusManager.getInstance().removePraise(notice.getNoticeId(),
				ContextDTO.getCurrentUserId());
		DeleteSupportReqDTO deleteSupportDto = new DeleteSupportReqDTO();
		deleteSupportDto.setIUSInfoId(notice.getNoticeId());
		deleteSupportDto.setSupportId(targetitem.getId());
		deleteSupportDto.setUserId(ILoginService.getIntance().getLastUserId());
		DeleteSupportTask task = new DeleteSupportTask(mContext,
				deleteSupportDto, new IDeleteSupportCallback() {
					@Override
					public void deleteSupport(CircleReturnInfoDTO responseObject) {
						if (responseObject != null
								&& responseObject.isIsSuccess()) {
							// The matches are gathered into a separate list first, so the praise
							// list is not modified while it is being iterated.
							List<NoticePraiseDTO> items = new ArrayList<NoticePraiseDTO>();
							for (NoticePraiseDTO item : mNoticeSupportList) {
								String uid = item.getSupport_UId();
								if (loginUserId.equals(uid)) {
									items.add(item);
								}
							}
							for (NoticePraiseDTO item : items) {
								mNoticeSupportList.remove(item);
								praisesDAO.deletePraise(item.getNoticeId(),
										item.getId(),
										CirclePartType.recommend,
										ContextDTO.getCurrentUserId());
							}
							notifyChanged();
						} else {
							BaseToastV.getInstance(mContext).showToastShort("当前网络未连接，您只能使用部分功能");
						}
					}
				});
		excutor.addTask(task);
	}

	/**
	 * Records the praise status locally first, then submits a praise with a client-made UUID. what
	 * == -1 or a null response shows the network toast, and what == 3 shows the response's user
	 * name as the message.
	 */
	private void submitPriaseStatus(NoticeContentDTO notice,
			List<NoticePraiseDTO> items) {
		PraiseStatusManager.getInstance().addPraise(notice.getNoticeId(),
				ContextDTO.getCurrentUserId());
		SupportReqDTO supportReqDTO = new SupportReqDTO();
		SupportParam dto = new SupportParam();
		dto.setAppId(AppSystem.getInstance().getAppId());
		dto.setCometUserId(notice.getUserId());
		dto.setId(UUID.randomUUID().toString());
		dto.setIUSInfoId(notice.getNoticeId());
		dto.setUserIcon(CircleUserInfoManager.getInstance().getCurUserHeader());
		dto.setUserId(ILoginService.getIntance().getLastUserId());
		dto.setUserName(CircleUserInfoManager.getInstance().getCurUserName());
		supportReqDTO.setDto(dto);
		SubmitNoticePraiseTask task = new SubmitNoticePraiseTask(mContext,
				supportReqDTO, new ISubmitNoticePraiseCallback() {
					@Override
					public void submitNoticePraise(int what,
							NoticePraiseDTO responseObject) {
						if (responseObject == null || what == -1) {
							BaseToastV.getInstance(mContext).showToastShort("当前网络未连接，您只能使用部分功能");
						} else {
							if (what == 3) {
								BaseToastV.getInstance(mContext).showToastShort(
										responseObject.getUserName());
							} else {
								// Adds the returned praise only if the user has none in the list
								// yet, so repeated taps cannot add duplicates.
								NoticePraiseDTO isExist = null;
								for (NoticePraiseDTO item : mNoticeSupportList) {
									if (item.getSupport_UId().equals(loginUserId)) {
										isExist = item;
										break;
									}
								}
								if (isExist == null) {
									mNoticeSupportList.add(responseObject);
									praisesDAO.insertPraise(responseObject,
											CirclePartType.recommend,
											ContextDTO.getCurrentUserId());
								}
							}
						}
						// Runs on every outcome so the views follow the current lists.
						notifyChanged();
					}
				});
		excutor.addTask(task);
	}

	private void hideInput() {
		CircleUtils.hideSoftInputMethod(mContext);
	}

	/**
	 * Set by replyComment and by initData when opened with a reply id; cleared by the plain
	 * comment button and after a comment is sent successfully.
	 */
	private boolean isReply = false;

	/**
	 * messageID is not used; the reply id comes from the replyUserId field, and only while isReply
	 * is set.
	 */
	private void sendComment(String text, String messageID) {
		// Builds the local comment with a client UUID and the current time; the server's id and
		// time replace them on success.
		final NoticeCommentDTO cusCommentDto = new NoticeCommentDTO();
		if (isReply) {
			cusCommentDto.setReplyuid(replyUserId);
		}
		cusCommentDto.setCometContent(text);
		cusCommentDto.setCometTime(new Date());
		cusCommentDto.setUserId(ILoginService.getIntance().getLastUserId());
		cusCommentDto.setId(UUID.randomUUID().toString());
		cusCommentDto.setCommentUserName(CircleUserInfoManager.getInstance().getCurUserName());
		cusCommentDto.setCommentUserPhotoUrl(CircleUserInfoManager.getInstance().getCurUserHeader());
		cusCommentDto.setNoticeId(notice.getNoticeId());
		sendNoticeComment(notice, cusCommentDto);
	}

	/**
	 * Sends the comment under the local DTO's id. Only what == 1 with a successful response adds
	 * it to the list and the cache. what == 1 with a failure shows the server's message, and any
	 * other what shows the network toast.
	 */
	protected void sendNoticeComment(NoticeContentDTO notice,
			final NoticeCommentDTO cusCommentDto) {
		CommentParam dto = new CommentParam();
		dto.setAppId(AppSystem.getInstance().getAppId());
		dto.setComentUserId(notice.getUserId());
		dto.setCometAudio("");
		dto.setCometContent(cusCommentDto.getCometContent());
		dto.setId(cusCommentDto.getId());
		dto.setIUSInfoId(notice.getNoticeId());
		dto.setUserIcon(CircleUserInfoManager.getInstance().getCurUserHeader());
		dto.setUserId(ILoginService.getIntance().getLastUserId());
		dto.setUserName(CircleUserInfoManager.getInstance().getCurUserName());
		CommentReqDTO commentReqDTO = new CommentReqDTO();
		commentReqDTO.setDto(dto);

		SubmitNoticeCommentTask task = new SubmitNoticeCommentTask(
				mContext, commentReqDTO, new ISubmitNoticeCommentCallback() {
					@Override
					public void submitNoticeComment(int what,
							CircleReturnInfoDTO responseObject) {
						if (what == 1) {
							if (responseObject != null) {
								if (responseObject.isIsSuccess()) {
									ReturnData data = responseObject
											.getData();
									cusCommentDto.setId(data.getId());
									cusCommentDto.setSendState(true);
									cusCommentDto.setCometTime(data.getSubTime());
									mNoticeCommentList.add(cusCommentDto);
									isReply = false;
									// Posted so it runs after the adapter update. The header takes
									// row 0, so with 3 comments the rows are 0 to 3 and selection
									// 3 is the newest comment.
									mLvNoticeComment.post(new Runnable() {
										@Override
										public void run() {
											mLvNoticeComment
													.setSelection(mNoticeCommentList
															.size());
										}
									});
									notifyChanged();
									cusCommentDto.setSendState(true);
									commentsDAO.insertComment(cusCommentDto,
											CirclePartType.recommend,
											ContextDTO.getCurrentUserId());
									handler.sendEmptyMessage(CircleConstants.REFRESH_ADAPTER_DATA);
								}else{
									BaseToastV.getInstance(mContext).showToastShort(responseObject.getMessage());
								}
							}
						} else {
							BaseToastV.getInstance(mContext).showToastShort("当前网络未连接，您只能使用部分功能");
						}
					}
				});
		
		excutor.addTask(task);
	}


	/**
	 * Toggles the keyboard: it is shown when hidden and hidden when shown.
	 */
	private void inputMethod() {
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Opens the notice writer's personal page; shared by the avatar and the name in the header.
	 */
	private View.OnClickListener startPersonalShare = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PersonalShareActivity.startPersonalShare(mContext, notice.getUserId(), notice.getUserName(), notice.getUserIcon(), null, notice.getAppId());
		}
	};

	/**
	 * Created with the activity on the main thread and bound to its looper, so the messages below
	 * re-render on the UI thread; both list messages just call notifyChanged.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CircleConstants.UPDATE_LIST:
				notifyChanged();
				break;
			case CircleConstants.REFRESH_LIST:
				notifyChanged();
				break;
			default:
				break;
			}

		};
	};

	/**
	 * After a confirmed delete, the caller gets RESULT_OK with the original position so it can
	 * drop that row.
	 */
	@Override
	public void finish() {
		if (isDelete) {
			Intent aintent = new Intent();
			aintent.putExtra("position", position);
			setResult(RESULT_OK, aintent);
		}
		super.finish();
	}

	/**
	 * Stores the close time that onClick's 200 ms check reads, then hides the popup with the
	 * closing animation.
	 */
	private void closeLlPraiseComment() {
		closeTime = System.currentTimeMillis();
		Animation outAnimation = AnimationUtils.loadAnimation(this,
				R.anim.circle_popupend);
		mLlPraiseComment.startAnimation(outAnimation);
		mLlPraiseComment.setVisibility(View.GONE);
	}

	/**
	 * Hides the keyboard using the editor's window token.
	 */
	private void hideInputLayout() {
		imm.hideSoftInputFromWindow(editView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Asks the handler to re-render the lists on the UI thread.
	 */
	public void updateNow() {
		handler.sendEmptyMessage(CircleConstants.REFRESH_LIST);
	}

	/**
	 * Acts only for a sent notice and a logged-in user. The text is trimmed and passed through
	 * regexBlank; blank text shows a toast. Otherwise the editor is cleared and reset to the
	 * comment hint before sending. isReply is left unchanged, so a reply stays a reply until the
	 * send succeeds.
	 */
	@Override
	public void onSend(String text) {
		if (sendStatus == 0) {
			if (!ILoginService.getIntance().isUserLogin()) {
				LoginActivity.startLogin(this);
			} else {
				editView.editTextRequestFocus();
				text = StringUtils.regexBlank(text.trim());
				if (TextUtils.isEmpty(text.trim())) {
					showToast(R.string.circle_str_content_cannot_be_empty);
				} else {
					editView.onBack();
					editView.setText("");
					editView.setHint(getString(R.string.circle_str_comment));
					hideInput();
					sendComment(text, replyUserId);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The editor gets the back press first; the activity handles it only when onBack returns
		// false.
		boolean res = editView.onBack();
		if (!res) {
			super.onBackPressed();
		}
	}

	/**
	 * Plain start; no result is expected by the caller.
	 */
	public static void startActivity(Context context, String noticeId,
			int position) {
		Intent intent = new Intent(context, NoticeDetailsActivity.class);
		intent.putExtra("noticeId", noticeId);
		intent.putExtra("position", -1);
		context.startActivity(intent);
	}

	/**
	 * Starts for a result so the caller learns, through position, which row to remove after a
	 * delete.
	 */
	public static void startActivityForResult(Activity context, String noticeId,
			int position, int requestCode) {
		
		Intent intent = new Intent(context, NoticeDetailsActivity.class);
		intent.putExtra("noticeId", noticeId);
		intent.putExtra("position", position);
		context.startActivityForResult(intent, requestCode);
	}
	
    /**
     * Confirm listener of the delete alert; it holds the notice captured when the delete button
     * was tapped.
     */
    class DeleteNoticeListener implements DialogInterface.OnClickListener{

        private NoticeContentDTO notice;
        
        public DeleteNoticeListener(NoticeContentDTO notice){
            this.notice = notice;
        }
        
        public NoticeContentDTO getNotice() {
            return notice;
        }

        public void setNotice(NoticeContentDTO notice) {
            this.notice = notice;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Deletes the notice on the server. On success, the cached row for the returned id is
            // removed, isDelete is set and the screen closes with its result; on failure a toast
            // is shown.
            DeleteNoticeReqDTO deleteNoticeDto = new DeleteNoticeReqDTO();
            deleteNoticeDto.setIUSInfoId(notice.getNoticeId());
            deleteNoticeDto.setUserId(ILoginService.getIntance().getLastUserId());
            // 删除分享
            DeleteNoticeTask deleteNoticeTask = new DeleteNoticeTask(mContext,
                    deleteNoticeDto, new IDeleteNoticeCallback() {
                        @Override
                        public void notifyDeleteNoticeStatus(ReturnInfoExt returnInfoExt,
                                String tId) {
                            if (returnInfoExt != null && returnInfoExt.isIsSuccess()) {
                                recommendsDAO.deleteRecommend( tId ,
                                        ContextDTO.getCurrentUserId(),
                                        null);
                                isDelete = true;
                                finish();
                            } else {
                                BaseToastV.getInstance(mContext).showToastShort("删除失败");
                            }
                        }
                    });
            excutor.addTask(deleteNoticeTask);
        }
    }

}
