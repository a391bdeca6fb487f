/*
 * Binds a list of share notices to rows and handles the actions started from those rows. getView
 * chooses a layout for each notice: a text or image post, or a link card. initPraiseComment then
 * fills in the praise names and up to five comments. Rendered praise and comment text is cached by
 * notice id and comment id. While isScroll is true the text is built as plain strings and not
 * cached, so a later bind builds the clickable spans. Row listeners are attached once per inflated
 * view and read the notice, comment and position from view tags that each bind resets. Deletions
 * run as network tasks on a one-thread executor, and on success both the local DAO and mShareList
 * are updated. mContext must be a PersonalShareActivity, because the comment button and the
 * notice-delete callback cast it to that type.
 */
package com.jh.circle.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.circle.activity.NoticeDetailsActivity;
import com.jh.circle.activity.PersonalShareActivity;
import com.jh.circle.callback.IDeleteNoticeCallback;
import com.jh.circle.callback.IDeleteNoticeCommentCallback;
import com.jh.circle.callback.ISendComment;
import com.jh.circle.common.CirclePartType;
import com.jh.circle.common.CircleUtils;
import com.jh.circle.common.EmojiUtil;
import com.jh.circle.common.FileUtils;
import com.jh.circle.common.PraiseStatusManager;
import com.jh.circle.common.StringUtils;
import com.jh.circle.entity.CircleReturnInfoDTO;
import com.jh.circle.entity.DataShare;
import com.jh.circle.entity.DeleteCommentReqDTO;
import com.jh.circle.entity.DeleteNoticeReqDTO;
import com.jh.circle.entity.NoticeCommentDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.entity.NoticePraiseDTO;
import com.jh.circle.localcache.CommentsDAO;
import com.jh.circle.localcache.RecommendsDAO;
import com.jh.circle.netservices.DeleteNoticeCommentTask;
import com.jh.circle.netservices.DeleteNoticeTask;
import com.jh.circle.view.AlertView;
import com.jh.circle.view.ChooseHeadDialog;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.bean.ReturnInfoExt;
import com.jh.common.download.AppDownLoader;
import com.jh.common.image.ImageLoader;
import com.jh.common.login.ILoginService;
import com.jh.util.DensityUtil;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its host calls setScroll, setLoginUserId and setClickPraise, fills getNoticeList() and then
 * calls notifyDataSetChanged.
 */
public class PersonalShareAdapter extends BaseAdapter {


	/**
	 * Used for inflating views, showing dialogs and reading resources. It is also cast to
	 * PersonalShareActivity in the popup's comment button and in the notice-delete callback.
	 */
	private Activity mContext;
	/**
	 * The rows shown by the list. getNoticeList hands out this same list, so the caller fills it
	 * directly, and deletions remove entries from it before refreshing.
	 */
	private List<NoticeContentDTO> mShareList = new ArrayList<NoticeContentDTO>();
	/**
	 * Created with 1 in the constructor. Both comment and notice deletions are queued on it.
	 */
	private ConcurrenceExcutor excutor;
	/**
	 * Read once in the constructor and replaced by setLoginUserId. equals is called on it
	 * directly, so it must be non-null before any row is bound or any comment is long-pressed.
	 */
	private String loginUserId;
	private CommentsDAO commentsDAO;
	private PopupWindow popupWindow;
	/**
	 * Set when the popup is dismissed. initPopWindow uses it to ignore a reopen tap that comes
	 * within 500 ms of that dismissal.
	 */
	private long endTime;
	/**
	 * True while the list is scrolling. Praise and comment text is then built as plain strings and
	 * left out of the caches, so the spanned version is built on a later, non-scrolling bind.
	 */
	private boolean isScroll;
	private AlertView alertView;
	/**
	 * Replaced on every tap of a row's delete button, so confirming the dialog acts on the notice
	 * that was last tapped.
	 */
	private DeleteNoticeListener deleteListener;
	private ISendComment sendComment;
	private RecommendsDAO recommendsDAO;
	/**
	 * A reusable buffer for the quick praise text built while scrolling. It is cleared before each
	 * use, and only its toString copy is kept.
	 */
	private StringBuilder builder = new StringBuilder();

	/**
	 * Keyed by comment id. Entries are added only in setComment's non-scrolling branch, and
	 * nothing shown here removes them.
	 */
	private Map<String, CharSequence> commentCache = new HashMap<String, CharSequence>();
	/**
	 * Keyed by notice id. An entry stays until removePraiseCache is called, so a caller that
	 * changes a notice's praises must evict it or the old names will keep showing.
	 */
	private Map<String, CharSequence> praiseCache = new HashMap<String, CharSequence>();
	public PopupWindow getPopupWindow() {
		return popupWindow;
	}
	public Map<String, CharSequence> getPraiseCache() {
		return praiseCache;
	}
	public void removePraiseCache(String noticeId){
		if(praiseCache.containsKey(noticeId)){
			praiseCache.remove(noticeId);
		}
	}
	/**
	 * The notice and comment come from the MAX_VALUE and MIN_VALUE tags that initPraiseComment
	 * puts on each comment view. The listener returns false, so the long click is reported as not
	 * consumed.
	 */
	private OnLongClickListener commentCopyDelete = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			NoticeContentDTO notice = (NoticeContentDTO) v
					.getTag(Integer.MAX_VALUE);
			final NoticeCommentDTO noticeCommentDTO = (NoticeCommentDTO) v
					.getTag(Integer.MIN_VALUE);
			showCopyDeleteDialog(notice, noticeCommentDTO);
			return false;
		}
	};

	/**
	 * Offers copy for every comment and delete only for the login user's own comments. Delete
	 * sends the comment id, notice id and user id. Only a network status of 1 with a successful
	 * result removes the comment from the local cache and from the notice, then refreshes the
	 * list; every other outcome shows a failure toast.
	 */
	@SuppressLint("NewApi")
	private void showCopyDeleteDialog(final NoticeContentDTO notice,
			final NoticeCommentDTO noticeCommentDTO) {
		final ChooseHeadDialog showCopyDeleteDialog = new ChooseHeadDialog(mContext);
		showCopyDeleteDialog.setItemContent(R.string.circle_str_copy, R.string.circle_str_delete, -1);
		if (loginUserId.equals(noticeCommentDTO.getUserId())) {
			showCopyDeleteDialog.btnTwo.setVisibility(View.VISIBLE);
			showCopyDeleteDialog.setFileOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DeleteCommentReqDTO req = new DeleteCommentReqDTO();
					req.setCometId(noticeCommentDTO.getId());
					req.setIUSInfoId(notice.getNoticeId());
					req.setUserId(ILoginService.getIntance().getLastUserId());
					DeleteNoticeCommentTask task = new DeleteNoticeCommentTask(
							mContext, req, new IDeleteNoticeCommentCallback() {

								@Override
								public void notifyDeleteNoticeComment(
										int networkstatue, CircleReturnInfoDTO dto) {
									if (networkstatue == 1) {
										if (dto != null) {
											if(dto.isIsSuccess()){
												// The cached copy is removed before the in-memory
												// one, so a reload from the local cache will not
												// bring the comment back.
												commentsDAO.deleteComment(notice.getNoticeId(), noticeCommentDTO.getId(), CirclePartType.personalShare,ContextDTO.getCurrentUserId());
												notice.getComment().remove(noticeCommentDTO);
												notifyDataSetChanged();
											}else{
												BaseToastV.getInstance(mContext).showToastShort("删除失败");
											}
										} else {
											BaseToastV.getInstance(mContext).showToastShort("删除失败");
										}
									} else {
										BaseToastV.getInstance(mContext).showToastShort("删除失败");
									}
								}
							});
					// The dialog is dismissed at once without waiting for the result. The callback
					// alone applies the outcome.
					excutor.addTask(task);

					showCopyDeleteDialog.dismiss();
				}
			});
		} else {
			showCopyDeleteDialog.btnTwo.setVisibility(View.GONE);
		}
		showCopyDeleteDialog.setCameraOnClickListener(new OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {

				ClipboardManager manager = (ClipboardManager) mContext
						.getSystemService(Activity.CLIPBOARD_SERVICE);
				// Copies the raw comment text, not the rendered text with the name prefix and
				// spans.
				manager.setText(noticeCommentDTO.getCometContent());
				BaseToastV.getInstance(mContext).showToastShort(mContext.getString(R.string.circle_str_copied_to_the_clipboard));
				showCopyDeleteDialog.dismiss();
			}
		});
		showCopyDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
		showCopyDeleteDialog.show();
	}


	/**
	 * The notice is read from the plain tag that getView puts on mBtCommentNotice at every bind.
	 */
	private OnClickListener BtCommentListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			initPopWindow(v, (NoticeContentDTO) v.getTag());
		}
	};

	/**
	 * Attached to the popup's praise button. If setClickPraise was never called the button has no
	 * listener. The handler can find its target through getPopupwindowNotice.
	 */
	private View.OnClickListener clickPraise;
	public void setClickPraise(View.OnClickListener clickPraise) {
		this.clickPraise = clickPraise;
	}
	/**
	 * Works as a toggle. Tapping the button while the popup is open first dismisses it through the
	 * outside touch, which sets endTime. For the same notice, diff is then under 500 ms and the
	 * popup stays closed. For a different notice it reopens at once. For example, a tap on the
	 * same notice 800 ms after an earlier dismissal gives diff 800 > 500, so it reopens.
	 */
	private void initPopWindow(final View view, NoticeContentDTO notice) {
		if (popupWindow == null) {
			initPopup(view, notice);
		} else {
			popupWindow.dismiss();
			// popupWindow is cleared here and not in the dismiss listener, so after any dismissal
			// this branch still runs and applies the same-notice check.
			popupWindow = null;
			if (!popupwindowNotice.equals(notice)) {
				initPopup(view, notice);
			} else {
				popupwindowNotice = null;
				long diff = System.currentTimeMillis() - endTime;
				if (diff > 500) {
					initPopup(view, notice);
				}
			}

		}
	}

	/**
	 * The notice the popup was last opened for. It is cleared when a same-notice tap closes the
	 * popup.
	 */
	private NoticeContentDTO popupwindowNotice;

	/**
	 * Opens a popup of 198 by 44 dp. Its right edge sits at the anchor's left edge (x = anchor x −
	 * popup width), and it is lifted 11 dp above the anchor's top. A background drawable is set
	 * together with outside-touchable so that touches outside dismiss it.
	 */
	@SuppressLint("NewApi")
	private void initPopup(View view, final NoticeContentDTO notice) {
		popupwindowNotice = notice;
		View inflate = LayoutInflater.from(mContext).inflate(
				R.layout.circle_popup_notice, null);
		int width = DensityUtil.dip2px(mContext, 198);
		int height = DensityUtil.dip2px(mContext, 44);
		popupWindow = new PopupWindow(inflate, width, height);
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Not focusable, so the list behind it keeps receiving touches.
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				endTime = System.currentTimeMillis();
			}
		});
		popupWindow.setAnimationStyle(R.style.popupAnimStyle);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]
				- popupWindow.getWidth(), location[1]
				- DensityUtil.dip2px(mContext, 11));
		View mBtPraise = inflate.findViewById(R.id.bt_notice_praise);
		TextView mTvPraise = (TextView) inflate
				.findViewById(R.id.tv_notice_praise);
		TextView mTvComment = (TextView) inflate
				.findViewById(R.id.tv_notice_comment);

		// Searches the praises for one by the login user to choose the praise button's label. A
		// null praise list leaves ownPraise null, which gives the plain praise label.
		NoticePraiseDTO ownPraise = null;
		List<NoticePraiseDTO> praises = notice.getPraises();
		if (praises != null) {
			for (NoticePraiseDTO praise : praises) {
				if (praise.getSupport_UId().equals(loginUserId)) {
					ownPraise = praise;
					break;
				}
			}
		}
		if (ownPraise == null) {
			mTvPraise.setText(mContext.getString(R.string.circle_str_praise));
		} else {
			if(PraiseStatusManager.getInstance().isExist(notice.getNoticeId(), ContextDTO.getCurrentUserId())){
				mTvPraise.setText(mContext.getString(R.string.circle_str_cancel));
			}else{
				mTvPraise.setText(mContext.getString(R.string.circle_str_praise));
			}
			mTvPraise.setText(mContext.getString(R.string.circle_str_cancel));
		}
		mBtPraise.setOnClickListener(clickPraise);

		View mBtComment = inflate.findViewById(R.id.bt_notice_comment);
		// Closes the popup before the activity opens its comment input for this notice. The two
		// nulls are passed on unchanged to the activity's sendComment.
		mBtComment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				((PersonalShareActivity)mContext).sendComment(notice, null, null);
			}
		});
		// Only a send status of 0 enables praise and comment. Any other status disables both
		// buttons and their labels.
		if (notice.getSendStatus() == 0) {
			mBtPraise.setEnabled(true);
			mBtComment.setEnabled(true);
			mTvPraise.setEnabled(true);
			mTvComment.setEnabled(true);
		} else {
			mBtPraise.setEnabled(false);
			mBtComment.setEnabled(false);
			mTvPraise.setEnabled(false);
			mTvComment.setEnabled(false);
		}

	}

	public NoticeContentDTO getPopupwindowNotice() {
		return popupwindowNotice;
	}

	/**
	 * The name, package and download URL come from tags set in getView when the notice has an app
	 * name. If launching by package throws, a URL ending in ".apk" is downloaded with a
	 * notification, and any other URL is opened in the browser.
	 */
	private OnClickListener startApp = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String mAppName = (String) v.getTag(Integer.MAX_VALUE);
			String mAppPackageName = (String) v.getTag(R.id.appPacket);
			String mAppUrl = (String) v.getTag(Integer.MIN_VALUE);
			try {
				FileUtils.startAppByPackageName(mContext, mAppPackageName);
			} catch (Exception e) {
				if (mAppUrl != null && mAppUrl.endsWith(".apk")) {
					AppDownLoader appDownLoader = new AppDownLoader(mContext);
					appDownLoader.downLoadAppOnNotify(mAppUrl,
							"application/vnd.android.package-archive");
				} else {
					CircleUtils.startBrowse(mContext, mAppUrl, mAppName);
				}
			}
		}
	};
	/**
	 * Shared by the row body and the "more comments" view. Each of them carries the notice as its
	 * plain tag and the row position under MAX_VALUE. Request code 1001 and the position are
	 * passed so the activity can map the result back to the row.
	 */
	private OnClickListener startDetails = new OnClickListener() {

		@Override
		public void onClick(View v) {
			NoticeContentDTO notice = (NoticeContentDTO) v.getTag();
			int position = (Integer) v.getTag(Integer.MAX_VALUE);
			NoticeDetailsActivity.startActivityForResult(mContext,
					notice.getNoticeId(),position,1001);
		}
	};

	private OnClickListener deleteTvListener;

	/**
	 * Runs the deletes in order on an executor created with 1.
	 */
	public PersonalShareAdapter(Activity mContext) {
		this.mContext = mContext;
		this.commentsDAO = new CommentsDAO(mContext);
		this.recommendsDAO = new RecommendsDAO(mContext);
		this.excutor = new ConcurrenceExcutor(1);
		this.loginUserId = ILoginService.getIntance().getLastUserId();
		this.alertView = new AlertView(this.mContext);
		// Shows a confirmation dialog. Only confirming it runs a DeleteNoticeListener bound to the
		// tapped notice, which getView stored as the button's tag.
		this.deleteTvListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				NoticeContentDTO noticeContent = (NoticeContentDTO) v.getTag();
				alertView.setContent(PersonalShareAdapter.this.mContext.getString(R.string.circle_str_prompt_delete_content));
				deleteListener = new DeleteNoticeListener(noticeContent);
				alertView.setOnConfirmListener(deleteListener);
				alertView.setCanceledOnTouchOutside(true);
				alertView.show();
			}
		};
	}

	public List<NoticeContentDTO> getNoticeList() {
		return mShareList;
	}
	
	

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}
	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	@Override
	public int getCount() {
		return mShareList.size();
	}

	/**
	 * Returns the position, not the notice; callers that need the notice read it from
	 * getNoticeList().
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses the view-holder pattern: findViewById calls, sizing and listener wiring happen only
	 * when a row is inflated. Every later bind sets visibility, text and tags again so that a
	 * recycled row does not keep the previous notice's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.circle_item_list_share, null);
			holder = new ViewHolder();
			holder.mRlShareText = (RelativeLayout) convertView
					.findViewById(R.id.rl_share_text);
			holder.mTvShareDay = (TextView) convertView
					.findViewById(R.id.tv_share_day);
			holder.mTvShareMonth = (TextView) convertView
					.findViewById(R.id.tv_share_month);
			holder.mTvShareDetailsText = (TextView) convertView
					.findViewById(R.id.tv_share_details_text);
			holder.mRlShareDetail = (RelativeLayout) convertView
					.findViewById(R.id.rl_share_detail);
			holder.mIvShareImage = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_share_image);
			holder.mTvShareDetails = (TextView) convertView
					.findViewById(R.id.tv_share_details);
			holder.mTvShareImageNum = (TextView) convertView
					.findViewById(R.id.tv_share_image_num);
			holder.mRlShareLink = (RelativeLayout) convertView
					.findViewById(R.id.rl_share_link);
			holder.mTvShareLinkComment = (TextView) convertView
					.findViewById(R.id.tv_share_link_comment);
			holder.mTvShareLinkFlag = (TextView) convertView
					.findViewById(R.id.tv_share_flag);
			holder.mTvShareLinkDetail = (TextView) convertView
					.findViewById(R.id.tv_share_link_detail);
			holder.mIvShareLinkImage = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_share_link_image);
			holder.mIvShareLinkImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.mRlShare = (RelativeLayout) convertView
					.findViewById(R.id.rl_share);
			holder.mTvFromApp = (TextView) convertView
					.findViewById(R.id.tv_from_app);
			holder.mTvLaiZi = (TextView) convertView.findViewById(R.id.laizi);

			holder.mBtDeleteNotice = (TextView) convertView
					.findViewById(R.id.btn_delete_notice);
			holder.mBtCommentNotice = (ImageView) convertView
					.findViewById(R.id.iv_comment_notice);

			holder.mVSeparate = convertView.findViewById(R.id.v_separate);
			holder.mLlPraiseCommentContent = (LinearLayout) convertView
					.findViewById(R.id.ll_praise_comment_content);
			holder.mLlPraise = (RelativeLayout) convertView
					.findViewById(R.id.ll_praise);
			holder.mViewCommentMore = convertView.findViewById(R.id.view_more);
			holder.mTvPraiseUsername = (TextView) convertView
					.findViewById(R.id.tv_praise_username);

			holder.mLlNoticeComment = (LinearLayout) convertView
					.findViewById(R.id.tv_notice_comment);

			holder.mTvPinglun1 = (TextView) convertView
					.findViewById(R.id.pinglun1);
			holder.mTvPinglun2 = (TextView) convertView
					.findViewById(R.id.pinglun2);
			holder.mTvPinglun3 = (TextView) convertView
					.findViewById(R.id.pinglun3);
			holder.mTvPinglun4 = (TextView) convertView
					.findViewById(R.id.pinglun4);
			holder.mTvPinglun5 = (TextView) convertView
					.findViewById(R.id.pinglun5);
			// Makes the post thumbnail square, with each side one quarter of the screen width, for
			// example 270 px on a 1080 px screen.
			LayoutParams layoutParams = holder.mIvShareImage.getLayoutParams();
			layoutParams.height = ImageLoader.getInstance(mContext)
					.getScreenWidth() / 4;
			layoutParams.width = layoutParams.height;
			holder.mIvShareImage.setLayoutParams(layoutParams);
			holder.mIvShareImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			holder.mTvFromApp.setOnClickListener(startApp);
			holder.mBtDeleteNotice.setOnClickListener(deleteTvListener);
			holder.mTvPinglun1.setOnLongClickListener(commentCopyDelete);
			holder.mTvPinglun2.setOnLongClickListener(commentCopyDelete);
			holder.mTvPinglun3.setOnLongClickListener(commentCopyDelete);
			holder.mTvPinglun4.setOnLongClickListener(commentCopyDelete);
			holder.mTvPinglun5.setOnLongClickListener(commentCopyDelete);

			// Each comment view gets its own touch listener from StringUtils, alongside the shared
			// long-click handler.
			holder.mTvPinglun1
					.setOnTouchListener(StringUtils.getLinkedTextViewListener(mContext));
			holder.mTvPinglun2
					.setOnTouchListener(StringUtils.getLinkedTextViewListener(mContext));
			holder.mTvPinglun3
					.setOnTouchListener(StringUtils.getLinkedTextViewListener(mContext));
			holder.mTvPinglun4
					.setOnTouchListener(StringUtils.getLinkedTextViewListener(mContext));
			holder.mTvPinglun5
					.setOnTouchListener(StringUtils.getLinkedTextViewListener(mContext));

			holder.mBtCommentNotice.setOnClickListener(BtCommentListener);
			// Needed for the ClickableSpans built by setPraiseText to receive taps.
			holder.mTvPraiseUsername.setMovementMethod(LinkMovementMethod
					.getInstance());

			holder.mRlShare.setOnClickListener(startDetails);
			holder.mViewCommentMore.setOnClickListener(startDetails);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set before any other binding. initPraiseComment later gives this view the notice as its
		// plain tag only when the notice has more comments.
		holder.mViewCommentMore.setTag(Integer.MAX_VALUE, position);
		NoticeContentDTO notice = mShareList.get(position);
		// The delete button appears only for the user's own posts (SOURCE_SUBMIT) whose send
		// status is not 3. The tag is set only when visible, so a hidden button may hold a stale
		// notice.
		if (loginUserId.equals(notice.getUserId())&&notice.getSource()==NoticeContentDTO.SOURCE_SUBMIT&&notice.getSendStatus()!=3) {
			holder.mBtDeleteNotice.setVisibility(View.VISIBLE);
			holder.mBtDeleteNotice.setTag(notice);
		} else {
			holder.mBtDeleteNotice.setVisibility(View.GONE);
		}

		// Fills the date column. A one-element array puts element 0 in the day slot and clears the
		// month. Two or more elements give [0] to the month and [1] to the day. A null array
		// writes fixed text, and when isShowDate is false both are cleared.
		if (notice.isShowDate()) {
			String[] dateShow = notice.getDateShow();
			if (dateShow != null) {
				if (dateShow.length > 0 && dateShow.length == 1) {
					holder.mTvShareDay.setText(dateShow[0]);
					holder.mTvShareMonth.setText("");
				} else {
					holder.mTvShareMonth.setText(dateShow[0]);
					holder.mTvShareDay.setText(dateShow[1]);
				}
			} else {
				holder.mTvShareMonth.setText("13" + mContext.getString(R.string.circle_str_month));
				holder.mTvShareDay.setText("32");
			}
		} else {
			holder.mTvShareDay.setText("");
			holder.mTvShareMonth.setText("");
		}
		// A post (SOURCE_SUBMIT) is rendered as text or image content; every other source is a link
		// card built from DataShare.
		if (notice.getSource() == NoticeContentDTO.SOURCE_SUBMIT) {
			holder.mRlShareLink.setVisibility(View.GONE);
			// Text layout is used only when both photo URLs are empty. Otherwise the image layout
			// shows the first URL from getContentImages, which must then have at least one entry,
			// and shows a count badge when there is more than one, for example 3 images format the
			// count string with 3.
			if (TextUtils.isEmpty(notice.getPhotoUrl())
					&& TextUtils
							.isEmpty(notice.getThumPhotoUrl())) {
				holder.mRlShareDetail.setVisibility(View.GONE);
				holder.mRlShareText.setVisibility(View.VISIBLE);
				SpannableString emoji = EmojiUtil.getInstace(mContext)
						.getEmoji(mContext, notice.getContent());
				holder.mTvShareDetailsText.setText(emoji);
			} else {
				String[] pciUrls = notice.getContentImages();
				Uri uri = Uri.parse(pciUrls[0]);
				holder.mIvShareImage.setImageURI(uri);
				if (pciUrls.length > 1) {
					holder.mTvShareImageNum.setVisibility(View.VISIBLE);
					holder.mTvShareImageNum.setText(String.format(
							mContext.getString(R.string.circle_str_notice_pic_num),
							pciUrls.length));
				} else {
					holder.mTvShareImageNum.setVisibility(View.GONE);
				}
				holder.mRlShareDetail.setVisibility(View.VISIBLE);
				holder.mRlShareText.setVisibility(View.GONE);
				SpannableString emoji = EmojiUtil.getInstace(mContext)
						.getEmoji(mContext, notice.getContent());
				holder.mTvShareDetails.setText(emoji);
			}
		} else {
			
			holder.mRlShareLink.setVisibility(View.VISIBLE);
			holder.mRlShareDetail.setVisibility(View.GONE);
			holder.mRlShareText.setVisibility(View.GONE);

			String label = notice.getLabel();
			if (TextUtils.isEmpty(label)) {
				holder.mTvShareLinkFlag.setVisibility(View.GONE);
			} else {
				holder.mTvShareLinkFlag.setVisibility(View.VISIBLE);
				holder.mTvShareLinkFlag.setText(label);
			}
			
			String content = notice.getContent();
			if(TextUtils.isEmpty(content)){
				holder.mTvShareLinkComment.setVisibility(View.GONE);
			}else{
				holder.mTvShareLinkComment.setVisibility(View.VISIBLE);
				holder.mTvShareLinkComment.setText(content);
			}
			
			String title = "";
			// The link title and image are shown only when getDataObj holds a DataShare with a
			// non-empty title. Otherwise the image is hidden and the title is cleared to "". This
			// is needed because the row may be recycled from another notice.
			if (notice.getDataObj() != null&&!TextUtils.isEmpty(((DataShare) notice.getDataObj()).getTitle())) {
				DataShare ds = (DataShare) notice.getDataObj();
				title = ds.getTitle();
				if (TextUtils.isEmpty(ds.getPhotoUrl())) {
					holder.mIvShareLinkImage.setVisibility(View.GONE);
				} else {
					holder.mIvShareLinkImage.setVisibility(View.VISIBLE);
					Uri uri = Uri.parse(ds.getPhotoUrl());
					holder.mIvShareLinkImage.setImageURI(uri);
				}
				
			} else {
				holder.mIvShareLinkImage.setVisibility(View.GONE);
			}
			holder.mTvShareLinkDetail.setText(title);
		}

		// Without an app name, the source-app line and its prefix are hidden. With one, startApp's
		// three tags are refreshed from this notice.
		if (TextUtils.isEmpty(notice.getAppName())) {
			holder.mTvFromApp.setVisibility(View.GONE);
			holder.mTvLaiZi.setVisibility(View.GONE);
		} else {
			holder.mTvLaiZi.setVisibility(View.VISIBLE);
			holder.mTvFromApp.setVisibility(View.VISIBLE);
			holder.mTvFromApp.setText(notice.getAppName());
			holder.mTvFromApp.setTag(R.id.appPacket,
					notice.getAppPackageName());
			holder.mTvFromApp.setTag(Integer.MAX_VALUE, notice.getAppName());
			holder.mTvFromApp.setTag(Integer.MIN_VALUE,
					notice.getAppDownloadUrl());
		}

		// The row body and the comment button are retagged on every bind, so their shared
		// listeners act on the current notice and position.
		holder.mRlShare.setTag(notice);
		holder.mRlShare.setTag(Integer.MAX_VALUE, position);
		holder.mBtCommentNotice.setTag(Integer.MAX_VALUE, position);
		holder.mBtCommentNotice.setTag(notice);
		initPraiseComment(notice, holder);

		return convertView;
	}

	/**
	 * Hides the whole praise and comment area when both lists are null or empty. The separator is
	 * shown only when both lists have entries, and the "more" view only when the notice reports
	 * more comments.
	 */
	private void initPraiseComment(NoticeContentDTO notice, ViewHolder holder) {
		List<NoticePraiseDTO> noticeSupport = notice.getPraises();
		List<NoticeCommentDTO> noticeComment = notice.getComments();
		if (noticeComment != null && noticeComment.size() > 0
				|| noticeSupport != null && noticeSupport.size() > 0) {

			holder.mLlPraiseCommentContent.setVisibility(View.VISIBLE);

			if (notice.isHasMoreComment()) {
				holder.mViewCommentMore.setVisibility(View.VISIBLE);
				holder.mViewCommentMore.setTag(notice);
			} else {
				holder.mViewCommentMore.setVisibility(View.GONE);
			}

			if (noticeComment != null && noticeSupport != null
					&& noticeComment.size() > 0 && noticeSupport.size() > 0) {
				holder.mVSeparate.setVisibility(View.VISIBLE);
			} else {
				holder.mVSeparate.setVisibility(View.GONE);
			}

			if (noticeSupport != null && noticeSupport.size() > 0) {
				holder.mLlPraise.setVisibility(View.VISIBLE);
				// On a cache miss while scrolling, plain names are joined without caching. The
				// loop stops after index 3, so up to four names are shown, each followed by a
				// comma, for example "A,B,C,D,". When not scrolling, setPraiseText builds the
				// spans and the result is cached under the notice id.
				CharSequence charSequence = praiseCache.get(notice.getNoticeId());
				if(charSequence == null){
					if (isScroll) {
						builder.delete(0, builder.length());
						for (int i = 0; i < noticeSupport.size(); i++) {
							builder.append(noticeSupport.get(i).getUserName())
									.append(",").toString();
							if (i == 3) {
								break;
							}
						}
						charSequence = builder.toString();
					}else{
						charSequence= setPraiseText(noticeSupport);
						praiseCache.put(notice.getNoticeId(), charSequence);
					}
				}
				holder.mTvPraiseUsername.setText(charSequence);
			} else {
				holder.mLlPraise.setVisibility(View.GONE);
			}
			if (noticeComment != null && noticeComment.size() > 0) {
				// All five slots are hidden first, so a recycled row that showed five comments
				// shows only two when the new notice has two.
				initCommentView(holder);
				for (int i = 0; i < noticeComment.size(); i++) {
					NoticeCommentDTO noticeCommentDTO = noticeComment.get(i);
					
					String commentId = noticeCommentDTO.getId();
					CharSequence commentText = commentCache.get(commentId);
					// setComment caches its result only outside scrolling, so a miss during
					// scrolling is rebuilt on every bind until a non-scrolling bind fills the
					// cache.
					if(commentText == null){
						commentText = setComment(noticeCommentDTO);
					}
					// Only indexes 0 to 4 have a view, so comments after the fifth are not shown.
					// Each shown view gets the comment under MIN_VALUE and the notice under
					// MAX_VALUE for the long-press dialog.
					switch (i) {
					case 0:
						holder.mTvPinglun1.setText(commentText);
						holder.mTvPinglun1.setVisibility(View.VISIBLE);
						holder.mTvPinglun1.setTag(Integer.MIN_VALUE,
								noticeCommentDTO);
						holder.mTvPinglun1.setTag(Integer.MAX_VALUE, notice);

						break;
					case 1:
						holder.mTvPinglun2.setText(commentText);
						holder.mTvPinglun2.setVisibility(View.VISIBLE);
						holder.mTvPinglun2.setTag(Integer.MIN_VALUE,
								noticeCommentDTO);
						holder.mTvPinglun2.setTag(Integer.MAX_VALUE, notice);
						break;
					case 2:
						holder.mTvPinglun3.setText(commentText);
						holder.mTvPinglun3.setVisibility(View.VISIBLE);
						holder.mTvPinglun3.setTag(Integer.MIN_VALUE,
								noticeCommentDTO);
						holder.mTvPinglun3.setTag(Integer.MAX_VALUE, notice);
						break;
					case 3:
						holder.mTvPinglun4.setText(commentText);
						holder.mTvPinglun4.setVisibility(View.VISIBLE);
						holder.mTvPinglun4.setTag(Integer.MIN_VALUE,
								noticeCommentDTO);
						holder.mTvPinglun4.setTag(Integer.MAX_VALUE, notice);
						break;
					case 4:
						holder.mTvPinglun5.setText(commentText);
						holder.mTvPinglun5.setVisibility(View.VISIBLE);
						holder.mTvPinglun5.setTag(Integer.MIN_VALUE,
								noticeCommentDTO);
						holder.mTvPinglun5.setTag(Integer.MAX_VALUE, notice);
						break;
					default:
						break;
					}

				}
				holder.mLlNoticeComment.setVisibility(View.VISIBLE);
			} else {
				holder.mLlNoticeComment.setVisibility(View.GONE);
			}
		} else {
			holder.mLlPraiseCommentContent.setVisibility(View.GONE);
		}
	}
	
	private void initCommentView(ViewHolder holder) {
		holder.mTvPinglun1.setVisibility(View.GONE);
		holder.mTvPinglun2.setVisibility(View.GONE);
		holder.mTvPinglun3.setVisibility(View.GONE);
		holder.mTvPinglun4.setVisibility(View.GONE);
		holder.mTvPinglun5.setVisibility(View.GONE);
	}

	private SpannableStringBuilder createBuilder(CharSequence value) {
		return new SpannableStringBuilder(value);
	}

	/**
	 * The list must be non-empty, because the trailing comma is removed by deleting the last
	 * character. Up to three names are joined with commas, each covered by a ClickableSpan that
	 * opens that user's share page. The whole run is then coloured, and when there are more than
	 * three praises a count text in black is appended.
	 */
	private CharSequence setPraiseText(
			final List<NoticePraiseDTO> noticeSupport) {
		int showpraise = 3;
		int start = 0;
		int endIndex = 0;
		SpannableStringBuilder style = createBuilder("");
		List<String> userNames = new ArrayList<String>();

		for (int i = 0; i < noticeSupport.size(); i++) {
			if (userNames.size() >= showpraise) {
				break;
			}
			final NoticePraiseDTO noticePraiseDTO = noticeSupport.get(i);
			String userName = noticePraiseDTO.getUserName();
			// endIndex counts the comma, and the span ends at endIndex − 1 to leave it out. For
			// "Al" and "Bo" the text becomes "Al,Bo," with spans [0,2) and [3,5). After the delete
			// it is "Al,Bo".
			endIndex = endIndex + userName.length() + 1;
			userNames.add(userName);
			style.append(new StringBuilder().append(userName).append(",")
					.toString());
			style.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					PersonalShareActivity.startPersonalShare(mContext,
							noticePraiseDTO.getSupport_UId(),
							noticePraiseDTO.getUserName(),
							noticePraiseDTO.getUserPhotoUrl(), null, AppSystem
									.getInstance().getAppId());
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setUnderlineText(false);
				}
			}, start, endIndex - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			start = endIndex;
		}
		style.delete(style.length() - 1, style.length());
		style.setSpan(new ForegroundColorSpan(mContext.getResources()
				.getColor(R.color.comment_user)), 0, style.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (noticeSupport.size() > showpraise) {
			String moreTexts = String.format(mContext.getResources().getString(R.string.circle_str_lot_of_praise),
					noticeSupport.size());

			style.append(moreTexts);

			style.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.black)),
					style.length() - moreTexts.length(), style.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Returns a copy of the builder's content as the value to cache and display.
		return style.subSequence(0, style.length());
	}

	
	
	/**
	 * While scrolling, returns a plain "name: content" string, or one with a fixed reply word and
	 * the reply name when a reply id is set; it is not cached. Otherwise it builds spanned text
	 * whose name parts open user pages and caches it by comment id. An empty reply id, or one
	 * equal to the constant compared here, is treated as having no reply target.
	 */
	private CharSequence setComment(final NoticeCommentDTO noticeCommentDTO) {
		CharSequence subSequence;
		String cacheKey = noticeCommentDTO.getId();
		if(isScroll) {
			if(TextUtils.isEmpty(noticeCommentDTO.getReplyuid()) || noticeCommentDTO.getReplyuid().equals("00000000-0000-0000-0000-000000000000")){
				subSequence = new StringBuilder()
				.append(noticeCommentDTO.getCommentUserName())
				.append(": ").append(noticeCommentDTO.getCometContent())
				.toString();
			}else{
				subSequence = new StringBuilder()
				.append(noticeCommentDTO.getCommentUserName())
				.append("回复").append(noticeCommentDTO.getReplyName())
				.append(": ").append(noticeCommentDTO.getCometContent())
				.toString();
			}
			
		} else {
			CharSequence cmmentLink = getCmmentLink(noticeCommentDTO);
			
			String commentName = noticeCommentDTO.getCommentUserName();
			String replyId = noticeCommentDTO.getReplyuid();
			String reply = mContext.getResources().getString(R.string.circle_str_reply_to);
			if(!TextUtils.isEmpty(replyId) && !replyId.equals("00000000-0000-0000-0000-000000000000")) {
				String replyName = noticeCommentDTO.getReplyName();
				String contentTitle = new StringBuilder()
				.append(commentName).append(reply)
				.append(replyName).toString();
				String comment = new StringBuilder().append(contentTitle).append(": ").toString();
				SpannableStringBuilder builder = createBuilder(comment);
				subSequence = builder;
				setCommentUser(noticeCommentDTO, builder, 0, commentName.length());
				// Span positions for "name, reply word, reply name": with commentName "Al" and a
				// reply word of length r, the commenter span is [0,2), the coloured reply word is
				// [2,2+r) and the reply-name span is [2+r,2+r+len(replyName)).
				int replyIndex = commentName.length() + reply.length();
				builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.notice_comment)), commentName.length(), replyIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				int replyEndIndex = replyIndex + replyName.length();
				// A temporary comment object that carries the reply target's id and name, so the
				// shared span class opens that user's page.
				NoticeCommentDTO replyUser = new NoticeCommentDTO();
				replyUser.setUserId(replyId);
				replyUser.setCommentUserName(replyName);
				setCommentUser(replyUser, builder, replyIndex, replyEndIndex);
				builder.append(cmmentLink);
				commentCache.put(cacheKey, subSequence);
			} else {
				String comment = new StringBuilder()
				.append(commentName).append(": ").toString();
				SpannableStringBuilder builder = createBuilder(comment);
				subSequence = builder;
				// Without a reply, the clickable span covers the name plus the colon. For "Al: "
				// that is [0,3).
				setCommentUser(noticeCommentDTO, builder, 0, commentName.length() + 1);
				builder.append(cmmentLink);
				commentCache.put(cacheKey, subSequence);
			}
		}
		return subSequence;
	}

	private void setCommentUser(final NoticeCommentDTO noticeCommentDTO, SpannableStringBuilder style, int start, int end) {
		style.setSpan(new MyClickablieSpan(noticeCommentDTO), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Opens the share page of the user in the given comment and draws that text in the
	 * comment_user colour with no underline. The same class is reused for reply targets through a
	 * temporary comment object.
	 */
	class MyClickablieSpan extends ClickableSpan {
		private NoticeCommentDTO noticeCommentDTO;

		public MyClickablieSpan(NoticeCommentDTO noticeCommentDTO) {
			super();
			this.noticeCommentDTO = noticeCommentDTO;
		}

		@Override
		public void onClick(View widget) {
			PersonalShareActivity.startPersonalShare(mContext,
					noticeCommentDTO.getUserId(),
					noticeCommentDTO.getUserName(),
					noticeCommentDTO.getUserIcon(), null, AppSystem
							.getInstance().getAppId());
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(mContext.getResources()
					.getColor(R.color.comment_user));
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Runs the comment through EmojiUtil, puts it into a temporary TextView that is never
	 * attached, and returns the text read back. That text is appended after the name prefix in
	 * setComment.
	 */
	private CharSequence getCmmentLink(final NoticeCommentDTO noticeCommentDTO) {

		TextView textView = new TextView(mContext);
		String cometContent = noticeCommentDTO.getCometContent();

		SpannableString emoji = EmojiUtil.getInstace(mContext).getEmoji(mContext, cometContent);
		textView.setText(emoji);
		textView.setTextColor(mContext.getResources().getColor(R.color.notice_comment));
		textView.setAutoLinkMask(Linkify.WEB_URLS);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		return textView.getText();
	}

	public void setSendComment(ISendComment sendComment) {
		this.sendComment = sendComment;
	}
	
	/**
	 * A send status of 1 deletes the notice only locally, using getId, then removes and refreshes
	 * without a network call. Any other status sends a DeleteNoticeTask. On success it deletes
	 * locally using the returned noticeId, removes the row, has the activity recompute date
	 * display and refreshes; a null or failed result shows a failure toast.
	 */
	class DeleteNoticeListener implements DialogInterface.OnClickListener {

		private NoticeContentDTO notice;

		public DeleteNoticeListener(NoticeContentDTO notice) {
			super();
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
			if(notice.getSendStatus()==1){
				recommendsDAO.deleteRecommend(notice.getId(),ContextDTO.getCurrentUserId(),null);
				mShareList.remove(notice);
				notifyDataSetChanged();
			} else {
			DeleteNoticeReqDTO req = new DeleteNoticeReqDTO();
			req.setIUSInfoId(notice.getNoticeId());
			req.setUserId(ILoginService.getIntance().getLastUserId());
			DeleteNoticeTask task = new DeleteNoticeTask(mContext, req,
					new IDeleteNoticeCallback() {

						@Override
						public void notifyDeleteNoticeStatus(ReturnInfoExt dto,String noticeId) {
							if (dto != null) {
								if(dto.isIsSuccess()){
									recommendsDAO.deleteRecommend(noticeId,ContextDTO.getCurrentUserId(),null);
									mShareList.remove(notice);
									((PersonalShareActivity)mContext).setDateShow();
									notifyDataSetChanged();
								}else{
									BaseToastV.getInstance(mContext).showToastShort("删除失败");
								}
							} else {
								BaseToastV.getInstance(mContext).showToastShort("删除失败");
							}
						}
					});
			excutor.addTask(task);
			}
		}
	
	}
	
	
	/**
	 * Holds the looked-up views of one inflated row. The five comment views are the fixed slots
	 * that initPraiseComment fills by index.
	 */
	private class ViewHolder {
		RelativeLayout mRlShareText;
		TextView mTvShareDay;
		TextView mTvShareMonth;
		TextView mTvShareDetailsText;
		RelativeLayout mRlShareDetail;
		SimpleDraweeView mIvShareImage;
		TextView mTvShareDetails;
		TextView mTvShareImageNum;
		RelativeLayout mRlShareLink;
		TextView mTvShareLinkComment;
		TextView mTvShareLinkFlag;
		TextView mTvShareLinkDetail;
		SimpleDraweeView mIvShareLinkImage;
		RelativeLayout mRlShare;
		TextView mTvFromApp;
		public TextView mBtDeleteNotice;
		View mVSeparate;
		LinearLayout mLlPraiseCommentContent;
		RelativeLayout mLlPraise;
		TextView mTvPraiseUsername;
		LinearLayout mLlNoticeComment;
		TextView mTvLaiZi;
		TextView mTvPinglun1;
		TextView mTvPinglun2;
		TextView mTvPinglun3;
		TextView mTvPinglun4;
		TextView mTvPinglun5;

		ImageView mBtCommentNotice;
		View mViewCommentMore;
	}

}
