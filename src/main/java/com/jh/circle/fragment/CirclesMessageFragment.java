/*
 * A list fragment of circle notices that fills its list from a local cache, lets subclasses fetch
 * from the network, and handles comments and likes on single notices. Loads and pull-to-refresh go
 * to getAppForumDataFromNetServices, which is empty here; completion arrives as a LOADTYPE_
 * message on the handler, which ends the refresh gesture and reloads the list from the cache.
 * Comment and like requests are queued as tasks on a shared executor. Their callbacks change the
 * notice held in mNotices, write to the DAOs and post REFRESH_ADAPTER_DATA. Drafts, like state and
 * the scroll position persist across input sessions and reloads.
 */
package com.jh.circle.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.app.util.BaseToast;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.circle.activity.CirclesMainActivity;
import com.jh.circle.adapter.CirclesMessageAdapter;
import com.jh.circle.callback.IDeleteSupportCallback;
import com.jh.circle.callback.ISendComment;
import com.jh.circle.callback.ISubmitNoticeCommentCallback;
import com.jh.circle.callback.ISubmitNoticePraiseCallback;
import com.jh.circle.common.CircleConstants;
import com.jh.circle.common.CirclePartType;
import com.jh.circle.common.CircleUserInfoManager;
import com.jh.circle.common.PraiseStatusManager;
import com.jh.circle.common.StoreUtils;
import com.jh.circle.common.StringUtils;
import com.jh.circle.common.TimeUtils;
import com.jh.circle.entity.CircleReturnInfoDTO;
import com.jh.circle.entity.CommentParam;
import com.jh.circle.entity.CommentReqDTO;
import com.jh.circle.entity.DeleteSupportReqDTO;
import com.jh.circle.entity.NoticeCommentDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.entity.NoticePraiseDTO;
import com.jh.circle.entity.ReturnData;
import com.jh.circle.entity.SupportParam;
import com.jh.circle.entity.SupportReqDTO;
import com.jh.circle.interfaces.RedPointManager;
import com.jh.circle.localcache.CommentsDAO;
import com.jh.circle.localcache.PraisesDAO;
import com.jh.circle.netservices.DeleteSupportTask;
import com.jh.circle.netservices.SubmitNoticeCommentTask;
import com.jh.circle.netservices.SubmitNoticePraiseTask;
import com.jh.circle.view.ShareEditView;
import com.jh.circle.view.ShareEditView.OnSendListener;
import com.jh.circle.view.SoftInputLayout;
import com.jh.circle.view.SoftInputLayout.OnResizeListener;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.about.view.PullToRefreshView.OnFooterRefreshListener;
import com.jh.common.about.view.PullToRefreshView.OnHeaderRefreshListener;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectFragment;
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

public class CirclesMessageFragment extends BaseCollectFragment implements
		OnClickListener, OnResizeListener, OnFooterRefreshListener,
		OnHeaderRefreshListener {

	private static final int SHOW_INPUTSOFT = 10;
	/**
	 * Message code with no case in this class's handler.
	 */
	protected static final int SET_HEADER_VIEW = 65553;
	private ImageView iv_no_data_icon;
	protected ListView mListView;
	protected TextView mHint;
	/**
	 * The same list instance is handed to the adapter; code here changes it in place and then
	 * calls notifyDataSetChanged, so it must never be replaced with a new list.
	 */
	protected List<NoticeContentDTO> mNotices;
	protected CirclesMessageAdapter adapter;
	protected PullToRefreshView mRefreshView; // 下拉刷新控件
	protected RelativeLayout mRlNoData;// 无数据提示布局
	protected ShareEditView editView; // 输入框
	protected InputMethodManager imm;
	private SoftInputLayout softInputLayout;
	private RelativeLayout root;
	private Context mContext;
	private AnimationDrawable animationDrawable;
	protected ImageView loadingImageView;
	private CommentsDAO commentsDAO;
	private PraisesDAO praisesDAO;
	/**
	 * Runs the comment, like and unlike submit tasks; it is created in onCreate.
	 */
	protected ConcurrenceExcutor excutor;
	/**
	 * First visible row and its pixel offset, saved when scrolling stops and restored after every
	 * cache reload.
	 */
	private int listViewCurPos;
	private int listViewTopPos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The DAOs mirror successful comments and likes into the local cache, so a later cache
		// reload still shows them.
		commentsDAO = new CommentsDAO(getActivity());
		praisesDAO = new PraisesDAO(getActivity());
		RedPointManager.getInstance().clearCache();
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		mContext = getActivity();
		// The argument 5 is passed as given to ConcurrenceExcutor.
		excutor = new ConcurrenceExcutor(5);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cache is read before any network load, so stored notices appear at once; the network
		// result replaces them when its LOADTYPE_FIRST message arrives.
		View view = inflater.inflate(R.layout.circle_activity_micro_share, null);
		initView(view);
		getAppForumDataFromLocalCache();
		if (needFresh() && NetworkUtils.isNetworkAvailable(getActivity())) {
			getAppForumDataFromNetServices(CircleConstants.LOADTYPE_FIRST);
		} else {
			setVisible();
		}
		return view;
	}

	private void initView(View view) {
		iv_no_data_icon = (ImageView) view.findViewById(R.id.iv_no_data_icon);
		loadingImageView = (ImageView) view.findViewById(R.id.loading_ImageView);
		mRlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
		root = (RelativeLayout) view.findViewById(R.id.rl_root);
		mHint = (TextView) view.findViewById(R.id.tv_no_data_hint);
		mRefreshView = (PullToRefreshView) view.findViewById(R.id.refresh_view);
		mListView = (ListView) view.findViewById(R.id.list_view);
		editView = (ShareEditView) view.findViewById(R.id.edietext); // 输入框
		mRlNoData.setVisibility(View.GONE);
		softInputLayout = (SoftInputLayout) view.findViewById(R.id.main_layout);
		softInputLayout.setOnResizeListener(this);
		softInputLayout.setVisibility(View.VISIBLE);
		// Sets the "last refreshed" label to the current time before any refresh has happened.
		mRefreshView.onHeaderRefreshComplete(TimeUtils
				.formatDateTime(new Date(), AppSystem.getInstance()
						.getContext()));

		// Tapping the no-data panel retries a first load and shows the loading text while it runs.
		mRlNoData.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mRlNoData.setVisibility(View.GONE);
				setHide(getString(R.string.circle_str_loading));
				getAppForumDataFromNetServices(CircleConstants.LOADTYPE_FIRST);

			}
		});
		
		// The optional header is added before setAdapter, which older ListView versions require.
		View layout = getHeadView();
		if(layout != null) {
			mListView.addHeaderView(layout);
		}

		mNotices = new ArrayList<NoticeContentDTO>();
		adapter = new CirclesMessageAdapter(getActivity(), mNotices,
				getChildFragmentType());
		adapter.setSendComment(new ISendComment() {

			@Override
			public void send(NoticeContentDTO noticeContentDTO) {
				sendComment(noticeContentDTO, null, null);
			}
		});
		mListView.setAdapter(adapter);
		// The adapter's like button calls back into this fragment's onClick, which toggles the
		// like on the adapter's popup notice.
		adapter.setClickPraise(this);
		editView.setVisibility(View.GONE);
		mListView.setOnScrollListener(mListViewScrollListener);
		// Any touch on the list closes the comment box and saves its draft; returning false lets
		// the list still scroll.
		mListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInputLayout();
				return false;
			}
		});
		mRefreshView.setOnFooterRefreshListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);

	}

	/**
	 * Called when scrolling stops; getAppForumDataFromLocalCache uses these values to put the list
	 * back where it was.
	 */
	private void saveState(int noticeListViewPosition, int noticeListViewTop) {
		listViewCurPos = noticeListViewPosition;
		listViewTopPos = noticeListViewTop;
	}

	/**
	 * Public entry for callers that changed the cache and want the list rebuilt from it.
	 */
	public void updateDataCache() {
		getAppForumDataFromLocalCache();
	}

	/**
	 * Subclass hook; the base returns false, so only the cache is shown on creation unless a
	 * subclass opts in.
	 */
	protected boolean needFresh() {
		return false;
	}
	
	protected View getHeadView() {
		return null;
	}

	/**
	 * Subclass hook for reading stored notices; the base returns null, which leaves the list
	 * empty.
	 */
	protected List<NoticeContentDTO> getDataFromLocal(long time, int limit) {
		return null;
	}

	/**
	 * The animation is taken from the loading image's background on first use, so hiding before
	 * any show still has a drawable to stop.
	 */
	public void setProgressViewVisible(boolean visible) {
		if (animationDrawable == null) {
			animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
		}
		if (visible) {
			setHide(getString(R.string.circle_str_loading));
			mRlNoData.setVisibility(View.VISIBLE);
			iv_no_data_icon.setVisibility(View.GONE);
			loadingImageView.setVisibility(View.VISIBLE);
			animationDrawable.start();
		}
		else {
			animationDrawable.stop();
			mRlNoData.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds mNotices from the cache and restores the saved scroll position. Example: if
	 * scrolling stopped with row 3 as the first visible row, 40 px above the top, saveState stored
	 * (3, -40), and setSelectionFromTop(3, -40) returns to the same offset after the reload.
	 */
	private void getAppForumDataFromLocalCache() {
		mNotices.clear();
		// Passes the largest possible time and a limit of -1; what these select is up to the
		// overriding getDataFromLocal.
		List<NoticeContentDTO> noticeContents = getDataFromLocal(Long.MAX_VALUE, -1);
		if (noticeContents != null && noticeContents.size() > 0) {
			processData(noticeContents);
			mNotices.addAll(noticeContents);
		}
		adapter.notifyDataSetChanged();
		mListView.setSelectionFromTop(listViewCurPos, listViewTopPos);
	}

	/**
	 * Subclass hook for network loads; loadType is one of the LOADTYPE_ values, and the handler
	 * message with the same value finishes the load.
	 */
	protected void getAppForumDataFromNetServices(int loadType) {
	}

	protected CirclePartType getChildFragmentType() {
		return CirclePartType.recommend;
	}

	/**
	 * Fills in display fields the list needs: the relative time text and whether the current user
	 * sent the notice. Each notice must have a non-null user id, since equals is called on it.
	 */
	protected void processData(List<NoticeContentDTO> noticeContents) {
		for (NoticeContentDTO noticeContentDTO : noticeContents) {
			String dateString = TimeUtils.getInterval(noticeContentDTO.getSendTime());

			noticeContentDTO.setDateString(dateString);
			boolean isMine = noticeContentDTO.getUserId().equals(
					ContextDTO.getCurrentUserId());
			noticeContentDTO.setMime(isMine);

		}

	}

	/**
	 * Only sets the hint text; it changes no visibility.
	 */
	private void setHide(String hint) {
		SpannableStringBuilder style = new SpannableStringBuilder(hint);
		mHint.setText(style);
	}

	protected void loadRefresh() {
		if (NetUtils.isNetworkConnected(mContext)) {
			// Refreshing as a header pull (LOADTYPE_REFRESH) is done only when something is already shown;
			// an empty list just stops the refresh spinner.
			if (mNotices.size() > 0) {
				getAppForumDataFromNetServices(CircleConstants.LOADTYPE_REFRESH);
			} else {
				mRefreshView.setNoRefresh(false);
			}
		}
	}

	// 发表评论
	public void sendComment(final NoticeContentDTO notice, final String replyuid,
			final String replyName) {
		ILoginService loginService = ILoginService.getIntance();
		boolean isLogin = loginService.isUserLogin();
		if (!isLogin) {// 未登录
			LoginActivity.startLogin(getActivity());
		} else {// 已登录
			editView.setVisibility(View.VISIBLE);
			editView.onBack();
			editView.editTextRequestFocus();
			if (TextUtils.isEmpty(replyuid)) {
				editView
						.setHint(getString(R.string.circle_str_comment));
				// Drafts are keyed by current user id and notice id, so each notice keeps its own
				// unsent text.
				String text = StoreUtils.getInstance(mContext)
						.getChatDraft(mContext, ContextDTO.getCurrentUserId(),
								notice.getNoticeId());
				if (TextUtils.isEmpty(text)) {
					text = "";
				}
				editView.setText(text);
				editView.setSelection(text.length());
			} else {
				String prefix = mContext.getResources().getString(
						R.string.circle_str_reply_to);
				editView.setHint(new StringBuilder(prefix).append(replyName)
						.append(":").toString());
			}

			// Toggles the soft keyboard only while the input method is active.
			if (imm.isActive()) {
				changeInputSoftWare();
			}
			// The send listener is replaced on every call, so a send always goes to the notice and
			// reply target of the latest call.
			editView.setOnSendListener(new OnSendListener() {

				@Override
				public void onSend(String content) {

					// The cleaned text is what gets sent, but emptiness is checked on the trimmed
					// raw content, so blank input only triggers the toast.
					String contenttemp = StringUtils.regexBlank((content
							.trim()));
					if (!TextUtils.isEmpty(content.trim())) {// 内容不为空
						if (TextUtils.isEmpty(replyuid)) {// 非回复
							// Only plain comments clear the stored draft, because only they loaded
							// one.
							clearEditText(notice);
						}
						editView.setText("");
						editView.setVisibility(View.GONE);
						imm.hideSoftInputFromWindow(editView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						sendComment(notice, contenttemp, replyuid, replyName);
					} else {
						showToast(R.string.circle_str_content_cannot_be_empty);
					}
				}
			});
		}
	}

	/**
	 * Builds the local comment entry with a random UUID as a temporary id and the current time;
	 * both are replaced by the server's id and submit time on success. Reply fields are set only
	 * for replies.
	 */
	private void sendComment(final NoticeContentDTO notice, String content,
			String replyuid, String replyName) {
		final NoticeCommentDTO cusCommentDto = new NoticeCommentDTO();
		cusCommentDto.setCometContent(content);
		cusCommentDto.setCometTime(new Date());
		cusCommentDto.setUserId(ILoginService.getIntance().getLastUserId());
		cusCommentDto.setCommentUserName(CircleUserInfoManager.getInstance()
				.getCurUserName());
		cusCommentDto.setCommentUserPhotoUrl(CircleUserInfoManager
				.getInstance().getCurUserHeader());
		cusCommentDto.setId(UUID.randomUUID().toString());
		if (!TextUtils.isEmpty(replyuid)) {
			cusCommentDto.setReplyuid(replyuid);
			cusCommentDto.setReplyName(replyName);
		}
		cusCommentDto.setNoticeId(notice.getNoticeId());
		sendNoticeComment(notice, cusCommentDto);
	}

	/**
	 * Protected so subclasses can change how a comment is submitted. The request carries the
	 * notice owner as comentUserId, the notice id as IUSInfoId and the client UUID as id; the
	 * audio field is sent empty.
	 */
	protected void sendNoticeComment(final NoticeContentDTO notice,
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

		CommentReqDTO req = new CommentReqDTO();
		req.setDto(dto);
		SubmitNoticeCommentTask task = new SubmitNoticeCommentTask(
				mContext, req, new ISubmitNoticeCommentCallback() {
			@Override
			public void submitNoticeComment(int returnCode,
					CircleReturnInfoDTO dto) {
				// Return code 1 with a successful result appends the comment; an unsuccessful
				// result shows the server message, a null result does nothing, and any other code
				// shows the offline toast. The typed text was already cleared before the request,
				// so a failed send does not refill the box.
				if (returnCode == 1) {
					if (dto != null) {
						if (dto.isIsSuccess()) {
							ReturnData data = dto.getData();
							cusCommentDto.setId(data.getId());
							cusCommentDto.setSendState(true);
							cusCommentDto.setCometTime(data.getSubTime());
							List<NoticeCommentDTO> comments = notice
									.getComments();
							// Keeps the inline list at five when it already holds five: with 5
							// comments the oldest is removed (4 left) and the new one added (5
							// again), and the notice is flagged as having more comments.
							if (comments.size() == 5) {
								comments.remove(0);
								notice.setHasMoreComment(true);
							}
							comments.add(cusCommentDto);
							commentsDAO
							.insertComment(
									cusCommentDto,
									getChildFragmentType(),
									ContextDTO
									.getCurrentUserId());
							// REFRESH_ADAPTER_DATA only refreshes the adapter, so the new comment shows
							// without reloading the local cache.
							handler.sendEmptyMessage(CircleConstants.REFRESH_ADAPTER_DATA);

						} else {
							BaseToastV.getInstance(mContext).showToastShort(
									dto.getMessage());
						}
					}
				} else {
					BaseToastV.getInstance(mContext).showToastShort("当前网络未连接，您只能使用部分功能");
				}

			}
		});
		excutor.addTask(task);
	}

	private void clearEditText(NoticeContentDTO notice) {
		StoreUtils.getInstance(mContext).setChatDraft(mContext,
				ContextDTO.getCurrentUserId(), notice.getNoticeId(), "");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful publish writes the new notice to the cache, so a cache reload is enough to
		// show it.
		if (resultCode == getActivity().RESULT_OK) {
			if (requestCode == CirclesMainActivity.REQ_CODE_PUBLISH) {
				getAppForumDataFromLocalCache(); // 添加一条数据
			}
		}
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	/**
	 * This is a toggle, so calling it while the keyboard is up hides it.
	 */
	private void changeInputSoftWare() {
		imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Does nothing when the box is already hidden. The draft is saved before onBack and hiding,
	 * while the text is still in the box.
	 */
	private void hideInputLayout() {
		if(editView.getVisibility() != View.GONE) {
			setDraft();
			editView.onBack();
			editView.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(editView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private OnScrollListener mListViewScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// On idle, image loading and the adapter leave scroll mode and the rows are redrawn;
			// the first visible row and its top offset are saved (0 if no child exists).
			case OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态
				ImageLoader.getInstance(mContext).setScroll(false);
				adapter.setScroll(false);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				int firstVisibleItemPosition = mListView
						.getFirstVisiblePosition();
				View itemView = mListView.getChildAt(0);
				int itemTop = itemView != null ? itemView.getTop() : 0;
				saveState(firstVisibleItemPosition, itemTop);
				break;

			// Fling puts the image loader and adapter in scroll mode; a touch scroll falls to
			// default and changes neither.
			case OnScrollListener.SCROLL_STATE_FLING:// 滚到状态
				ImageLoader.getInstance(mContext).setScroll(true);
				adapter.setScroll(true);
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Saves the box text as the draft of the adapter's popup notice; it is skipped when there is
	 * no current user id or no popup notice.
	 */
	protected void setDraft() {
		String text = editView.getText();
		if (ContextDTO.getCurrentUserId() != null && adapter.getPopupwindowNotice() != null) {
			StoreUtils.getInstance(mContext).setChatDraft(mContext,
					ContextDTO.getCurrentUserId(), adapter.getPopupwindowNotice().getNoticeId(), text);
		}

	}

	/**
	 * The topicDetail part never shows the no-data panel, even with an empty list; all other parts
	 * show it, with the empty icon, whenever mNotices is empty.
	 */
	public void setVisible() {
		if ((mNotices != null && mNotices.size() > 0)
				|| getChildFragmentType() == CirclePartType.topicDetail) {
			mRlNoData.setVisibility(View.GONE);
			softInputLayout.setVisibility(View.VISIBLE);
		} else {
			setHide(getString(R.string.circle_no_data));
			mRlNoData.setVisibility(View.VISIBLE);
			loadingImageView.setVisibility(View.GONE);
			iv_no_data_icon.setVisibility(View.VISIBLE);
			softInputLayout.setVisibility(View.GONE);
		}
	}

	// 点赞与取消点赞
	@Override
	public void onClick(View v) {
		// Acts on the adapter's popup notice: if the current user already appears in its praises,
		// the like is removed, otherwise it is added. The popup is dismissed in both the logged-in
		// and logged-out cases.
		ILoginService loginService = ILoginService.getIntance();
		boolean isLogin = loginService.isUserLogin();
		if (isLogin) {// 已登录
			NoticeContentDTO notice = adapter.getPopupwindowNotice();
			// The adapter's cached praise state for this notice is dropped before the toggle
			// starts.
			adapter.removePraiseCache(notice.getNoticeId());
			NoticePraiseDTO noticePraise = null;
			final List<NoticePraiseDTO> praises = notice.getPraises();
			// Only the first praise from the current user is found; its id becomes the support id
			// of the delete request. Every praise's support user id must be non-null here.
			for (NoticePraiseDTO noticePraiseDTO : praises) {
				if (noticePraiseDTO.getSupport_UId().equals(
						ContextDTO.getCurrentUserId())) {
					noticePraise = noticePraiseDTO;
					break;
				}
			}
			if (noticePraise != null) {// 已经对本条朋友圈赞过了，需要取消赞
				deletePraiseStatus(notice, noticePraise,praises);
			} else {// 还没有对本条朋友圈赞过，需继续赞
				submitPriaseStatus(notice, praises);
			}
			adapter.getPopupWindow().dismiss();
		} else {
			LoginActivity.startLogin(mContext);
			adapter.getPopupWindow().dismiss();
		}
	}

	private void deletePraiseStatus(final NoticeContentDTO notice,
			final NoticePraiseDTO noticePraise, final List<NoticePraiseDTO> praises) {
		// The local like state is cleared before the request is sent, so the list reflects the
		// change at once; a failed request restores it.
		PraiseStatusManager.getInstance().removePraise(notice.getNoticeId(),
				ContextDTO.getCurrentUserId());
		DeleteSupportReqDTO req = new DeleteSupportReqDTO();
		req.setIUSInfoId(notice.getNoticeId());
		req.setSupportId(noticePraise.getId());
		req.setUserId(ILoginService.getIntance().getLastUserId());
		DeleteSupportTask task = new DeleteSupportTask(mContext, req,
				new IDeleteSupportCallback() {
					@Override
					public void deleteSupport(CircleReturnInfoDTO dto) {
						// On success every praise by the current user is removed, not just the one
						// sent. They are gathered into a second list first, because removing from
						// praises while iterating over it would throw
						// ConcurrentModificationException.
						if (dto != null) {
							if (dto.isIsSuccess()) {
								List<NoticePraiseDTO> noticeSupport2 = new ArrayList<NoticePraiseDTO>();
								for (NoticePraiseDTO noticePraiseDTO : praises) {
									String userId = noticePraiseDTO.getSupport_UId();
									if (ContextDTO.getCurrentUserId().equals(
											userId)) {
										noticeSupport2.add(noticePraiseDTO);
									}
								}
								for (NoticePraiseDTO noticePraise : noticeSupport2) {
									praises.remove(noticePraise);
									praisesDAO.deletePraise(
											noticePraise.getNoticeId(),
											noticePraise.getId(), getChildFragmentType(), ContextDTO.getCurrentUserId());
								}
								handler.sendEmptyMessage(CircleConstants.REFRESH_ADAPTER_DATA);
							} else {
								// A failed or missing result puts the like state back and shows a
								// toast; the adapter is not refreshed in these branches.
								PraiseStatusManager.getInstance().addPraise(notice.getNoticeId(),
										ContextDTO.getCurrentUserId());
								CirclesMessageFragment.this.showToast(dto
										.getMessage());
							}
						} else {
							PraiseStatusManager.getInstance().addPraise(notice.getNoticeId(),
									ContextDTO.getCurrentUserId());
							showToast("当前网络未连接，您只能使用部分功能");
						}
					}
				});
		excutor.addTask(task);
	}

	/**
	 * 发起赞
	 * 
	 * @param notice
	 */
	private void submitPriaseStatus(final NoticeContentDTO notice,
			final List<NoticePraiseDTO> praises) {
		// The like is recorded locally before the request goes out and dropped again if the request
		// fails; the praise entry itself is added only after the server answers.
		PraiseStatusManager.getInstance().addPraise(notice.getNoticeId(),
				ContextDTO.getCurrentUserId());
		SupportReqDTO req = new SupportReqDTO();
		SupportParam dto = new SupportParam();
		dto.setAppId(AppSystem.getInstance().getAppId());
		dto.setCometUserId(notice.getUserId());
		dto.setId(UUID.randomUUID().toString());
		dto.setIUSInfoId(notice.getNoticeId());
		dto.setUserIcon(CircleUserInfoManager.getInstance().getCurUserHeader());
		dto.setUserId(ILoginService.getIntance().getLastUserId());
		dto.setUserName(CircleUserInfoManager.getInstance().getCurUserName());
		req.setDto(dto);

		SubmitNoticePraiseTask task = new SubmitNoticePraiseTask(
				mContext, req, new ISubmitNoticePraiseCallback() {
			@Override
			public void submitNoticePraise(int returnCode,
					NoticePraiseDTO noticePraise) {
				String content = "当前网络未连接，您只能使用部分功能";
				// Code -1 or a null praise means the request failed, so the local like is undone.
				if(returnCode == -1 || noticePraise == null) {
					PraiseStatusManager.getInstance().removePraise(notice.getNoticeId(),
							ContextDTO.getCurrentUserId());
					BaseToastV.getInstance(mContext).showToastShort(content);
				} else if (returnCode != 3) {
					NoticePraiseDTO isSupportDto = null;
					for (NoticePraiseDTO noticePraiseDTO : praises) {
						if (noticePraiseDTO.getSupport_UId().equals(
								ContextDTO.getCurrentUserId())) {
							isSupportDto = noticePraiseDTO;
							break;
						}
					}
					if (isSupportDto == null) {
						praises.add(noticePraise);
						praisesDAO.insertPraise(noticePraise, getChildFragmentType(), ContextDTO.getCurrentUserId());
					}
				} else {
					PraiseStatusManager.getInstance().removePraise(notice.getNoticeId(),
							ContextDTO.getCurrentUserId());
					BaseToastV.getInstance(mContext).showToastShort(noticePraise.getUserName());
				}
				// Every branch ends with an adapter refresh, so the like button redraws from the
				// updated PraiseStatusManager state.
				handler.sendEmptyMessage(CircleConstants.REFRESH_ADAPTER_DATA);
			}
		});
		excutor.addTask(task);
	}

	/**
	 * Public refresh entry; offline, loadRefresh does nothing.
	 */
	public void updataNow() {
		loadRefresh();
	}

	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		root.invalidate();
		// When the layout shrinks, the list is moved after layout so the row below the popup
		// notice starts at the comment box's top. Example: notice at index 2 with one header gives
		// indexPosition 3, so row 4 is placed at editView's top and the notice sits just above the
		// box.
		if (h < oldh) { // change listview position
			mListView.post(new Runnable() {

				@Override
				public void run() {
					int indexPosition = mNotices.indexOf(adapter
							.getPopupwindowNotice())
							+ mListView.getHeaderViewsCount();
					int top = editView.getTop();
					mListView.setSelectionFromTop(indexPosition + 1, top);
				}
			});
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 判断无网的时候
		if (NetUtils.isNetworkConnected(mContext)) {
			// setNoRefresh(true) marks the header refresh as running until a LOADTYPE_REFRESH or
			// LOADTYPE_FIRST message clears it; offline it is cleared and the label is updated at
			// once.
			mRefreshView.setNoRefresh(true);
			getAppForumDataFromNetServices(CircleConstants.LOADTYPE_REFRESH);
		} else {
			mRefreshView.setNoRefresh(false);
			mRefreshView.onHeaderRefreshComplete(TimeUtils
					.formatDateTime(new Date(), AppSystem.getInstance()
							.getContext()));
			handler.sendEmptyMessage(CircleConstants.NO_NETWORK);
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 判断无网的时候
		if (NetUtils.isNetworkConnected(mContext)) {
			// setNoAddMore(true) stops a second footer load while this one runs; message LOADTYPE_FIRST
			// or LOADTYPE_ADDMORE clears it.
			mRefreshView.setNoAddMore(true);
			getAppForumDataFromNetServices(CircleConstants.LOADTYPE_ADDMORE);
		} else {
			mRefreshView.setNoAddMore(false);
			mRefreshView.onFooterRefreshComplete();
			handler.sendEmptyMessage(CircleConstants.NO_NETWORK);
		}
	}

	/**
	 * The LOADTYPE_ messages match the load types passed to getAppForumDataFromNetServices:
	 * LOADTYPE_FIRST ends both header and footer, LOADTYPE_REFRESH ends the header pull,
	 * LOADTYPE_ADDMORE ends the footer load. Each reloads from the cache afterwards.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Toggles the soft keyboard when this message is received.
			case SHOW_INPUTSOFT:
				changeInputSoftWare();
				break;
			case CircleConstants.LOADTYPE_FIRST:
				mRefreshView.setNoRefresh(false);
				mRefreshView.onHeaderRefreshComplete(TimeUtils
						.formatDateTime(new Date(), AppSystem.getInstance()
								.getContext()));
				mRefreshView.setNoAddMore(false);
				mRefreshView.onFooterRefreshComplete();
				getAppForumDataFromLocalCache();
				setVisible();
				break;
			case CircleConstants.LOADTYPE_REFRESH:
				mRefreshView.setNoRefresh(false);
				mRefreshView.onHeaderRefreshComplete(TimeUtils
						.formatDateTime(new Date(), AppSystem.getInstance()
								.getContext()));
				getAppForumDataFromLocalCache();
				setVisible();
				break;
			case CircleConstants.LOADTYPE_ADDMORE:
				mRefreshView.setNoAddMore(false);
				mRefreshView.onFooterRefreshComplete();
				getAppForumDataFromLocalCache();
				setVisible();
				break;
			case CircleConstants.REFRESH_ADAPTER_DATA:
				adapter.notifyDataSetChanged();
				break;
			// The timeout and the offline message each show their text and a toast.
			case CircleConstants.GET_NOTICE_TIMEOUT:
				setVisible();
				setHide(getString(R.string.circle_str_network_connect_timeout));
				showToast(R.string.circle_str_get_fail);
				break;
			case CircleConstants.NO_NETWORK:
				setVisible();
				setHide(getString(R.string.circle_str_network_connection_is_not_available));
				showToast(R.string.circle_str_network_connection_is_not_available);
				break;
			}

			// A one-shot flag: when set, the next message of any kind scrolls the list back to the
			// saved first visible row and clears the flag.
			if (isSend) {
				isSend = false;
				mListView.setSelection(listViewCurPos);
			}

		}

	};

	private boolean isSend;

	private void showToast(String mes) {
		Toast toast = BaseToast.getInstance(getActivity(), mes);
		toast.show();
	}

	/**
	 * Resolves the string through the activity, so the fragment must be attached when this is
	 * called.
	 */
	private void showToast(int resId) {
		showToast(getActivity().getString(resId));
	}
}
