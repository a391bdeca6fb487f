/*
 * Turns a caller-owned list of circle posts into list rows. Some posts carry hot entries, and each
 * of those entries becomes its own row. Before every refresh, notifyDataSetChanged rebuilds
 * itemList from mNoticeList. getView then fills one shared row layout that holds both a post
 * section and a hot-entry section, and hides the section the item does not use. Formatted praise,
 * comment and content text is cached per id, and the cheaper plain strings are used while isScroll
 * is true. Click listeners read their data back from view tags: posts, comment DTOs, and URL,
 * title and source values stored under fixed integer keys. Deleting a post or comment runs a task
 * on the single shared executor and refreshes the list on success.
 */
package com.jh.circle.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.circle.activity.MoreTopicActivity;
import com.jh.circle.activity.NoticeDetailsActivity;
import com.jh.circle.activity.NoticeTextLinkActivity;
import com.jh.circle.activity.PersonalShareActivity;
import com.jh.circle.activity.PublishImgShowActivity;
import com.jh.circle.activity.TopicDetailsActivity;
import com.jh.circle.callback.IDeleteNoticeCallback;
import com.jh.circle.callback.IDeleteNoticeCommentCallback;
import com.jh.circle.callback.ISendComment;
import com.jh.circle.common.CirclePartType;
import com.jh.circle.common.CircleUtils;
import com.jh.circle.common.EmojiUtil;
import com.jh.circle.common.FileUtils;
import com.jh.circle.common.PraiseStatusManager;
import com.jh.circle.common.StringUtils;
import com.jh.circle.common.TextOnLongClickListenCopy;
import com.jh.circle.entity.CircleReturnInfoDTO;
import com.jh.circle.entity.DataShare;
import com.jh.circle.entity.DeleteCommentReqDTO;
import com.jh.circle.entity.DeleteNoticeReqDTO;
import com.jh.circle.entity.NoticeCommentDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.entity.NoticeHotDataDTO;
import com.jh.circle.entity.NoticePraiseDTO;
import com.jh.circle.localcache.ActivitysDAO;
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
import com.jh.utils.BusinessUtil;
import com.jh.utils.NetUtils;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description : 圈子主界面列表适配器类
 */
public class CirclesMessageAdapter extends BaseAdapter {

    /**
     * Tag key for the hot-entry type or post source, read back as an Integer by
     * onStartAPPListener; a resource id is reused so the key cannot collide with other keyed tags.
     */
    public final static int ITEM_SOURCE = R.id.hot_view;
    /**
     * Flattened rows behind getCount/getItem: NoticeContentDTO entries for plain posts and
     * List<NoticeHotDataDTO> entries for hot rows. It stays empty until notifyDataSetChanged has
     * run at least once.
     */
    private List<Object> itemList = new ArrayList<Object>();
    private Activity mContext;
    /**
     * The caller's list, held by reference; the delete paths remove posts from it directly before
     * refreshing.
     */
    private List<NoticeContentDTO> mNoticeList;
    private LayoutInflater mInflater;
    private AlertView alertView;
    private ISendComment sendComment;
    /**
     * 点赞布局控件
     */
    private PopupWindow popupWindow;
    /**
     * Post the praise/comment popup is currently open for; initPopWindow compares it to decide
     * whether a tap reopens the popup or closes it.
     */
    private NoticeContentDTO popupwindowNotice;
    /**
     * Time of the last popup dismissal, in milliseconds, set by the dismiss listener and checked
     * against a 500 ms window in initPopWindow.
     */
    private long endTime;
    private View.OnClickListener clickPraise;
    /**
     * Column width for a single image: two thirds of the screen width, e.g. 720 px on a 1080 px
     * screen.
     */
    private final int SINGLEWIDTH;
    /**
     * Column width for grids of several images: a quarter of the screen width, e.g. 270 px on a
     * 1080 px screen.
     */
    private final int MULTIWIDTH;
    private CommentsDAO commentsDAO;
    private RecommendsDAO recommendsDAO;
    private ActivitysDAO activitysDAO;
    /**
     * Formatted comment text keyed by comment id. Only the non-scrolling path of setComment fills
     * it, and notifyDataSetChanged does not clear it.
     */
    private Map<String, CharSequence> commentCache = new HashMap<String, CharSequence>();
    private Map<String, CharSequence> praiseCache = new HashMap<String, CharSequence>();
    /**
     * Formatted post text keyed by notice id, filled only when not scrolling; like commentCache it
     * survives notifyDataSetChanged.
     */
    private Map<String, CharSequence> contentCache = new HashMap<String, CharSequence>();
    private ConcurrenceExcutor excutor;
    /**
     * Reused buffer for the plain praise string built while scrolling; it is emptied before each
     * use.
     */
    private StringBuilder builder = new StringBuilder();

    private Bitmap defaultHead;

    private CirclePartType circlePartType = CirclePartType.recommend;

    /**
     * When true, rows use plain uncached strings and hide comments, so rendering stays light
     * during a fling; rich text is built and cached only when false.
     */
    private boolean isScroll;

    private TextOnLongClickListenCopy textCopy;

    public boolean isScroll() {
        return isScroll;
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    /**
     * <p>
     * 构造方法
     * </p>
     *
     * @param ctx
     * @param noticeList
     */
    public CirclesMessageAdapter(Activity ctx, List<NoticeContentDTO> noticeList, CirclePartType circlePartType) {
        this.mContext = ctx;
        this.mNoticeList = noticeList;
        this.circlePartType = circlePartType;
        defaultHead = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.circle_ic_contact_picture);
        this.mInflater = LayoutInflater.from(mContext);
        alertView = new AlertView(mContext);
        textCopy = new TextOnLongClickListenCopy(mContext);
        // Both widths are integer divisions of the screen width reported by the image loader, so
        // any remainder is dropped.
        SINGLEWIDTH = 2 * ImageLoader.getInstance(ctx).getScreenWidth() / 3;
        MULTIWIDTH = ImageLoader.getInstance(ctx).getScreenWidth() / 4;
        commentsDAO = new CommentsDAO(ctx);
        recommendsDAO = new RecommendsDAO(ctx);
        activitysDAO = new ActivitysDAO(ctx);
        // Queue shared by both delete tasks: comment deletion in showCopyDeleteDialog and post
        // deletion in DeleteNoticeListener.
        excutor = new ConcurrenceExcutor(1);
    }

    /**
     * Lets a caller drop one post's cached praise line, for instance after a praise toggle, so the
     * next bind rebuilds it.
     */
    public void removePraiseCache(String id) {
        if (praiseCache.containsKey(id)) {
            praiseCache.remove(id);
        }
    }

    /**
     * Returns the post whose popup was opened last, or null after the same post's popup was
     * toggled off.
     */
    public NoticeContentDTO getPopupwindowNotice() {
        return popupwindowNotice;
    }

    private SpannableStringBuilder createBuilder(CharSequence value) {
        return new SpannableStringBuilder(value);
    }

    /**
     * Listener for the popup's praise button; each popup built by initPopup wires it in.
     */
    public void setClickPraise(View.OnClickListener clickPraise) {
        this.clickPraise = clickPraise;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * 显示复制对话框
     *
     * @param notice
     */
    private void showCopyDeleteDialog(final NoticeContentDTO notice, final NoticeCommentDTO noticeCommentDTO) {

        // The dialog's first button copies the comment. Its second button deletes the comment and
        // is shown only when the logged-in user wrote it.
        final ChooseHeadDialog showCopyDeleteDialog = new ChooseHeadDialog(mContext);
        showCopyDeleteDialog.setItemContent(R.string.circle_str_copy,
                R.string.circle_str_delete, -1);

        // The delete option appears only when the last logged-in user id is non-null and equals
        // the comment's userId.
        if (ILoginService.getIntance().getLastUserId() != null
                && ILoginService.getIntance().getLastUserId()
                .equals(noticeCommentDTO.getUserId())) {
            showCopyDeleteDialog.btnTwo.setVisibility(View.VISIBLE);
            showCopyDeleteDialog.setFileOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The request names the comment, its post and the deleting user; the task runs
                    // on the shared executor.
                    final DeleteCommentReqDTO req = new DeleteCommentReqDTO();
                    req.setCometId(noticeCommentDTO.getId());
                    req.setIUSInfoId(notice.getNoticeId());
                    req.setUserId(ILoginService.getIntance().getLastUserId());

                    DeleteNoticeCommentTask task = new DeleteNoticeCommentTask(mContext,
                            req, new IDeleteNoticeCommentCallback() {

                        @Override
                        public void notifyDeleteNoticeComment(int returnStatus,
                                                              CircleReturnInfoDTO info) {
                            // Success needs status 1, a non-null result and its success flag. The
                            // local cache and the in-memory comment list are both trimmed, then
                            // the list is rebuilt.
                            if (returnStatus == 1 && info != null
                                    && info.isIsSuccess()) {
                                // 删除本地缓存
                                commentsDAO.deleteComment(notice.getNoticeId(), noticeCommentDTO.getId(), circlePartType,
                                        ContextDTO.getCurrentUserId());

                                // 更新页面
                                notice.getComment().remove(noticeCommentDTO);
                                notifyDataSetChanged();
                            } else {
                                BaseToastV
                                        .getInstance(mContext)
                                        .showToastShort("删除失败");
                            }

                        }
                    });
                    // The dialog closes right after queuing, without waiting for the task's
                    // callback.
                    excutor.addTask(task);
                    showCopyDeleteDialog.dismiss();
                }
            });
        } else {
            // For other users' comments, only the copy option remains.
            showCopyDeleteDialog.btnTwo.setVisibility(View.GONE);
        }


        showCopyDeleteDialog
                .setCameraOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                        // Writes the raw comment content, not the emoji-converted text, to the
                        // system clipboard service.
                        ClipboardManager manager = (ClipboardManager) mContext.getSystemService("clipboard");
                        manager.setText(noticeCommentDTO.getCometContent());
                        BaseToastV
                                .getInstance(mContext)
                                .showToastShort(mContext.getString(R.string.circle_str_copied_to_the_clipboard));
                        showCopyDeleteDialog.dismiss();
                    }
                });

        showCopyDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        showCopyDeleteDialog.show();
    }

    @Override
    public int getCount() {
        // Counts flattened rows, so a post with three hot entries adds three rows in place of one.
        return itemList.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // itemList is rebuilt from scratch. praiseCache is cleared so praise lines pick up
        // changes, while comment and content caches are kept.
        itemList.clear();
        praiseCache.clear();
        // Every post is copied first; posts with hot data are then swapped for their hot rows in
        // place.
        itemList.addAll(mNoticeList);

        int length = mNoticeList.size();
        for (int i = 0; i < length; i++) {

            NoticeContentDTO noticeContentDTO = mNoticeList.get(i);

            List<NoticeHotDataDTO> hotData = noticeContentDTO.getHotData();

            if (hotData != null && hotData.size() > 0) {
                // Finds the post's current position. That position has already shifted if earlier
                // posts were expanded into several rows.
                int indexOf = itemList.indexOf(noticeContentDTO);
                itemList.remove(indexOf);

                for (int j = 0; j < hotData.size(); j++) {

                    List<NoticeHotDataDTO> itemHot = new ArrayList<>();

                    // Only the first hot entry of a post gets the title flag, so the label and
                    // divider show once per group. For example, three entries give flags true,
                    // false, false.
                    if(j > 0) {
                        hotData.get(j).setHasTitle(false);
                    } else {
                        hotData.get(j).setHasTitle(true);
                    }

                    itemHot.add(hotData.get(j));

                    // Each entry is wrapped in its own one-element list and inserted at indexOf +
                    // j, which keeps the entries in their original order where the post stood.
                    itemList.add(indexOf + j, itemHot);
                }

            }

        }

        // The framework is notified only after itemList is complete, because getCount and getView
        // read from it.
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;

        // A recycled row already holds every view of both sections, since both init methods run
        // once when the row is inflated.
        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout params are not applied
            // against the list.
            convertView = mInflater.inflate(R.layout.circle_item_list_notice, null);
            holder = new ViewHolder();
            initNoticeView(holder, convertView);
            initHotView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Object item = getItem(position);
        // Stores the row position under a keyed tag. This does not touch the plain tag that
        // initPraiseComment sets to the post for the "more" click.
        holder.mViewCommentMore.setTag(Integer.MAX_VALUE, position);

        // Item type picks the section: a post shows notice_view, and anything else is treated as a
        // list of hot entries.
        if(item instanceof NoticeContentDTO) {
            holder.notice_view.setVisibility(View.VISIBLE);
            holder.hotView.setVisibility(View.GONE);
            initNoticeData((NoticeContentDTO)item, holder);
        } else {
            holder.notice_view.setVisibility(View.GONE);
            holder.hotView.setVisibility(View.VISIBLE);
            initHotData((List<NoticeHotDataDTO>)item, holder);
        }

        return convertView;
    }

    private void initHotData(List<NoticeHotDataDTO> item, ViewHolder holder) {
        // Title visibility and description color are reset first because a recycled row may have
        // hidden or recolored them in the tempurl branch below.
        holder.mTvHotTitle.setVisibility(View.VISIBLE);
        holder.mTvHotDes.setTextColor(mContext.getResources().getColor(R.color.notice_flag_link));
        // The entry type is stored on all four clickable views so onStartAPPListener can read it
        // as the source.
        holder.mTvHotTitle.setTag(ITEM_SOURCE, item.get(0).getType());
        holder.mTvHotTitle2.setTag(ITEM_SOURCE, item.get(0).getType());
        holder.hotView1.setTag(ITEM_SOURCE, item.get(0).getType());
        holder.hotView2.setTag(ITEM_SOURCE, item.get(0).getType());

        // Type 13 rows open topic details through the plain tag holding the title. Every other
        // type uses keyed title and URL tags for onStartAPPListener.
        switch (item.get(0).getType()) {
            case 13:
                holder.mTvHotTitle.setText(item.get(0).getTitle());
                holder.mTvHotTitle.setTextColor(mContext.getResources().getColor(R.color.notice_username_blue));

                // A second entry is filled only when the list holds two elements; the lists built
                // by notifyDataSetChanged hold one.
                if (item.size() == 2) {
                    holder.hotView2.setTag(item.get(1).getTitle());
                    holder.hotView2.setOnClickListener(startTopic);
                    holder.mTvHotTitle2.setText(item.get(1).getTitle());
                    holder.mTvHotTitle2.setTextColor(mContext.getResources().getColor(R.color.notice_username_blue));
                    holder.mTvHotTitle2.setTag(item.get(1).getTitle());
                    holder.mTvHotTitle2.setOnClickListener(startTopic);
                }

                holder.hotView1.setTag(item.get(0).getTitle());
                holder.hotView1.setOnClickListener(startTopic);
                holder.mTvHotTitle.setTag(item.get(0).getTitle());
                holder.mTvHotTitle.setOnClickListener(startTopic);

                holder.hotHuatiFlag.setVisibility(View.VISIBLE);

                break;
            default:
                // The default branch sets no R.id.appPacket tag here, so onStartAPPListener gets
                // that tag's value as the package to launch.
                holder.mTvHotTitle.setOnClickListener(onStartAPPListener);
                // Title goes under MAX_VALUE and URL under MIN_VALUE, the same keys
                // onStartAPPListener reads as name and download URL.
                holder.mTvHotTitle.setTag(Integer.MAX_VALUE, item.get(0).getTitle());
                holder.mTvHotTitle.setTag(Integer.MIN_VALUE, item.get(0).getUrl());
                holder.mTvHotTitle.setText(item.get(0).getTitle());
                holder.mTvHotTitle.setTextColor(mContext.getResources().getColor(R.color.black));

                if (item.size() == 2) {
                    holder.mTvHotTitle2.setText(item.get(1).getTitle());
                    holder.mTvHotTitle2.setTextColor(mContext.getResources().getColor(R.color.black));


                    holder.mTvHotTitle2.setTag(item.get(1).getTitle());
                    holder.mTvHotTitle2.setOnClickListener(onStartAPPListener);
                    holder.mTvHotTitle2.setTag(Integer.MAX_VALUE, item.get(1).getTitle());
                    holder.mTvHotTitle2.setTag(Integer.MIN_VALUE, item.get(1).getUrl());

                    holder.hotView2.setOnClickListener(onStartAPPListener);
                    holder.hotView2.setTag(Integer.MAX_VALUE, item.get(1).getTitle());
                    holder.hotView2.setTag(Integer.MIN_VALUE, item.get(1).getUrl());
                }

                holder.hotHuatiFlag.setVisibility(View.GONE);

                holder.hotView1.setOnClickListener(onStartAPPListener);
                holder.hotView1.setTag(Integer.MAX_VALUE, item.get(0).getTitle());
                holder.hotView1.setTag(Integer.MIN_VALUE, item.get(0).getUrl());

                break;
        }

        // Only the first entry of each post's group carries the label and divider; the text is
        // cleared otherwise so recycled rows show nothing stale.
        if(item.get(0).isHasTitle()) {
            holder.mTvHotFlag.setText(item.get(0).getLabel());
            holder.mTvHotFlag.setVisibility(View.VISIBLE);
            holder.iv_divider.setVisibility(View.VISIBLE);
        } else {
            holder.mTvHotFlag.setVisibility(View.GONE);
            holder.iv_divider.setVisibility(View.GONE);
            holder.mTvHotFlag.setText("");
        }


        holder.mTvHotDes.setText(item.get(0).getContent());

        if (TextUtils.isEmpty(item.get(0).getImageUrl())) {
            holder.mHotImage.setVisibility(View.GONE);
        } else {
            holder.mHotImage.setVisibility(View.VISIBLE);

            // An entry with photo URL "tempurl" and source 99 gets a local drawable, a hidden
            // title and black description text. Other entries load their image URL.
            if (TextUtils.equals("tempurl", item.get(0).getPhotoUrl()) && item.get(0).getSource() == 99) {
                ImageLoader.getInstance(mContext).load1(
                        holder.mHotImage, "",
                        R.drawable.circle_sale);
                holder.mTvHotTitle.setVisibility(View.GONE);
                holder.mTvHotDes.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                ImageLoader.getInstance(mContext).load1(
                        holder.mHotImage, item.get(0).getImageUrl(), R.drawable.circle_default_1);
            }
        }


        // Second-entry views are hidden unless the list holds exactly two elements.
        if (item.size() == 2) {
            holder.hotView2.setVisibility(View.VISIBLE);
            holder.mTvHotDes2.setText(item.get(1).getContent());

            if (TextUtils.isEmpty(item.get(1).getImageUrl())) {
                holder.mHotImage2.setVisibility(View.GONE);
            } else {
                holder.mHotImage2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(mContext).load1(
                        holder.mHotImage2, item.get(1).getImageUrl(), R.drawable.circle_default_1);
            }

        } else {
            holder.hotView2.setVisibility(View.GONE);
        }
    }

    private void initHotView(ViewHolder holder, View convertView) {
        holder.iv_divider = (ImageView) convertView.findViewById(R.id.iv_divider);
        holder.hotView = convertView.findViewById(R.id.hot_view);
        holder.hotView1 = convertView.findViewById(R.id.hot_view1);

        holder.hotHuatiFlag = convertView.findViewById(R.id.view_huati_flag);

        holder.hotMore = convertView.findViewById(R.id.hot_tv_more);

        holder.mTvHotFlag = (TextView) convertView.findViewById(R.id.hot_tv_flag);
        holder.mTvHotTitle = (TextView) convertView.findViewById(R.id.hot_tv_title);
        holder.mTvHotDes = (TextView) convertView.findViewById(R.id.hot_tv_des);
        holder.mHotImage = (ImageView) convertView.findViewById(R.id.hot_iv_image);

        holder.hotView2 = convertView.findViewById(R.id.hot_view2);
        holder.mTvHotTitle2 = (TextView) convertView.findViewById(R.id.hot_tv_title2);
        holder.mTvHotDes2 = (TextView) convertView.findViewById(R.id.hot_tv_des2);
        holder.mHotImage2 = (ImageView) convertView.findViewById(R.id.hot_iv_image2);

        // The "more" view always opens the topic list, whatever item the row shows.
        holder.hotMore.setOnClickListener(onStartMoreTopicListener);
    }

    private void initNoticeData(NoticeContentDTO notice, ViewHolder holder) {
        String headerIcon = notice.getUserPhotoUrl();
        String username = notice.getUserName();
        // An empty author name is replaced by the fixed literal below before display.
        if (TextUtils.isEmpty(username)) {
            username = "\u4f5a\u540d";
        }
        Uri uri = Uri.parse(headerIcon);
        holder.mIvHead.setImageURI(uri);
        holder.mTvNoticeWriter.setText(username);
        holder.mTvPublishTime.setText(notice.getDateString());
        holder.mTvFullText.setTag(notice);
        holder.mTvNoticeWriter.setTag(notice);
        holder.mIvHead.setTag(notice);
        // The divider is shared with the hot section, which may have hidden it in an earlier use
        // of this row.
        holder.iv_divider.setVisibility(View.VISIBLE);

        holder.mTvTextContent.setOnLongClickListener(textCopy);

        // The source-app link and its prefix label appear only when the post names an app. The
        // tags store package, name, download URL and source for onStartAPPListener.
        if (TextUtils.isEmpty(notice.getAppName())) {
            holder.mTvFromApp.setVisibility(View.GONE);
            holder.mTvLaiZi.setVisibility(View.GONE);
        } else {
            holder.mTvLaiZi.setVisibility(View.VISIBLE);
            holder.mTvFromApp.setVisibility(View.VISIBLE);
            holder.mTvFromApp.setText(notice.getAppName());

            holder.mTvFromApp.setTag(R.id.appPacket, notice.getAppPackageName());
            holder.mTvFromApp.setTag(Integer.MAX_VALUE, notice.getAppName());
            holder.mTvFromApp.setTag(Integer.MIN_VALUE, notice.getAppDownloadUrl());
            holder.mTvFromApp.setTag(ITEM_SOURCE, notice.getSource());
        }
        // Delete is offered only on the current user's own submitted posts whose send status is
        // not 3. The post goes in the tag for onDeleteOwnerNoticeListener.
        if (ILoginService.getIntance().getLastUserId() != null
                &&ILoginService.getIntance().getLastUserId().equals(notice.getUserId())
                && notice.getSource() == NoticeContentDTO.SOURCE_SUBMIT
                &&notice.getSendStatus() !=3) {
            holder.mBtDeleteNotice.setVisibility(View.VISIBLE);
            holder.mBtDeleteNotice.setTag(notice);
        } else {
            holder.mBtDeleteNotice.setVisibility(View.GONE);
        }

        // 评论的追加标签提示
        holder.mTvFlagComment.setVisibility(View.GONE);
        // SOURCE_SUBMIT posts render as original posts with an image grid. Every other source
        // renders as a shared link with a title card.
        if (notice.getSource() == NoticeContentDTO.SOURCE_SUBMIT) {
            // 非链接／非泛分享的原创贴
            initNoLinkNotice(notice, holder);
        } else {
            // 链接／泛分享
            initLinkNotice(notice, holder);
        }

        // For the author's own posts with send status 1, the failure bar replaces the praise and
        // comment block entirely.
        if ( ILoginService.getIntance().getLastUserId() != null
                &&ILoginService.getIntance().getLastUserId().equals(notice.getUserId()) && notice.getSendStatus() == 1) {
            holder.mRlSendFail.setVisibility(View.VISIBLE);
            holder.mRlSendFail.setTag(notice);
            holder.mRlSendFail.setOnClickListener(sendFail);
            holder.mLlPraiseCommentContent.setVisibility(View.GONE);
        } else {
            holder.mRlSendFail.setVisibility(View.GONE);
            holder.mRlSendFail.setOnClickListener(null);
            initPraiseComment(notice, holder);
        }

        // The comment button's tag feeds BtCommentListener, which opens the popup for this post.
        holder.mBtCommentNotice.setTag(notice);
    }

    private void initNoticeView(ViewHolder holder, View convertView) {
        holder.notice_view = convertView.findViewById(R.id.notice_view);
        holder.iv_divider = (ImageView) convertView.findViewById(R.id.iv_divider);
        holder.mIvHead = (SimpleDraweeView) convertView.findViewById(R.id.header_view);
        /** 关联来源标签提示 */
        holder.mTvFlagLink = (TextView) convertView.findViewById(R.id.tv_flag_link);
        // 评论
        holder.mTvPinglun1 = (TextView) convertView.findViewById(R.id.pinglun1);
        holder.mTvPinglun2 = (TextView) convertView.findViewById(R.id.pinglun2);
        holder.mTvPinglun3 = (TextView) convertView.findViewById(R.id.pinglun3);
        holder.mTvPinglun4 = (TextView) convertView.findViewById(R.id.pinglun4);
        holder.mTvPinglun5 = (TextView) convertView.findViewById(R.id.pinglun5);

        holder.mTvNoticeWriter = (TextView) convertView.findViewById(R.id.tv_notice_writer);
        holder.mTvTextContent = (TextView) convertView.findViewById(R.id.tv_notice_text_content);
        /*******************
         * 关联文章
         ******************/
        holder.mRlNoticeLink = (RelativeLayout) convertView.findViewById(R.id.rl_notice_link);
        holder.mIvLinkPic = (SimpleDraweeView) convertView.findViewById(R.id.iv_link_pic);
        holder.mTvLinkTitle = (TextView) convertView.findViewById(R.id.tv_link_title);

        /** 评论的追加标签提示 */
        holder.mTvFlagComment = (TextView) convertView.findViewById(R.id.tv_flag_comment);

        holder.mTvFromApp = (TextView) convertView.findViewById(R.id.tv_from_app);

        holder.mTvLaiZi = (TextView) convertView.findViewById(R.id.laizi);

        holder.mGvShaiPic = (GridView) convertView.findViewById(R.id.gv_shai_pic);
        holder.mTvPublishTime = (TextView) convertView.findViewById(R.id.tv_publish_time);
        holder.mBtDeleteNotice = (TextView) convertView.findViewById(R.id.btn_delete_notice);
        holder.mBtCommentNotice = (SimpleDraweeView) convertView.findViewById(R.id.iv_comment_notice);
        holder.mLlPraiseCommentContent = (LinearLayout) convertView.findViewById(R.id.ll_praise_comment_content);

        holder.mLlPraise = (RelativeLayout) convertView.findViewById(R.id.ll_praise);
        holder.mRlSendFail =   convertView.findViewById(R.id.rl_send_fail);
        holder.mViewCommentMore = convertView.findViewById(R.id.view_more);
        holder.mTvPraiseUsername = (TextView) (convertView.findViewById(R.id.tv_praise_username));

        holder.mLlNoticeComment = (LinearLayout) convertView.findViewById(R.id.tv_notice_comment);
        holder.mTvFullText = (TextView) convertView.findViewById(R.id.tv_full_text);

        holder.mTVTextContentLink = (TextView) convertView.findViewById(R.id.tv_notice_text_link_content);

        // Both "full text" and "more comments" open the detail screen using the plain tag set to
        // the post.
        holder.mTvFullText.setOnClickListener(onShwoFullContentListener);
        holder.mViewCommentMore.setOnClickListener(onShwoFullContentListener);

        holder.mVSeparate = convertView.findViewById(R.id.v_separate);
        holder.mTvNoticeWriter.setOnClickListener(onShowPersonalNoticesListener);

        holder.mIvHead.setOnClickListener(onShowPersonalNoticesListener);
        holder.mBtDeleteNotice.setOnClickListener(onDeleteOwnerNoticeListener);

        holder.mTVTextContentLink.setOnClickListener(onStartTextLinkListener);

        // Each row owns one image adapter, reused across binds; initNoLinkNotice swaps in new
        // URLs.
        holder.showAdapter = new NoticePicShowAdapter(mContext);
        holder.mRlNoticeLink.setOnClickListener(onStartLinkListener);
        holder.mTvFlagComment.setOnClickListener(onStartLinkListener);
        holder.mIvLinkPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.mTvFromApp.setOnClickListener(onStartAPPListener);

        // Post text and each comment view get a touch listener from StringUtils, so links inside
        // them respond to touches.
        holder.mTvTextContent.setOnTouchListener(StringUtils
                .getLinkedTextViewListener(mContext));


        // Long-pressing any of the five comment lines opens the copy/delete dialog, using the post
        // and comment DTOs that initPraiseComment stored under keyed tags.
        holder.mTvPinglun1.setOnLongClickListener(commentCopyDelete);
        holder.mTvPinglun2.setOnLongClickListener(commentCopyDelete);
        holder.mTvPinglun3.setOnLongClickListener(commentCopyDelete);
        holder.mTvPinglun4.setOnLongClickListener(commentCopyDelete);
        holder.mTvPinglun5.setOnLongClickListener(commentCopyDelete);

        holder.mTvPinglun1.setOnTouchListener(StringUtils
                .getLinkedTextViewListener(mContext));
        holder.mTvPinglun2.setOnTouchListener(StringUtils
                .getLinkedTextViewListener(mContext));
        holder.mTvPinglun3.setOnTouchListener(StringUtils
                .getLinkedTextViewListener(mContext));
        holder.mTvPinglun4.setOnTouchListener(StringUtils
                .getLinkedTextViewListener(mContext));
        holder.mTvPinglun5.setOnTouchListener(StringUtils
                .getLinkedTextViewListener(mContext));


        // Before Honeycomb, text is shown untruncated and the link title has no line limit. Later
        // versions end-ellipsize and cap the title at two lines.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            holder.mTvTextContent.setEllipsize(null);

            holder.mTvLinkTitle.setEllipsize(null);
            holder.mTvLinkTitle.setMaxLines(Integer.MAX_VALUE);
        } else {
            holder.mTvTextContent.setEllipsize(TextUtils.TruncateAt.END);

            holder.mTvLinkTitle.setEllipsize(TextUtils.TruncateAt.END);
            holder.mTvLinkTitle.setMaxLines(2);
        }
        holder.mBtCommentNotice.setOnClickListener(BtCommentListener);
        holder.mGvShaiPic.setOnItemClickListener(onShowBigPhotoListener);
        // LinkMovementMethod lets the clickable name spans built by setPraiseText receive taps.
        holder.mTvPraiseUsername.setMovementMethod(LinkMovementMethod
                .getInstance());
    }

    private void initPraiseComment(NoticeContentDTO notice, ViewHolder holder) {

        List<NoticePraiseDTO> noticeSupport = notice.getPraises();
        List<NoticeCommentDTO> noticeComment = notice.getComments();

        // The praise/comment block shows when at least one of the two lists is non-empty; the
        // separator below needs both to be non-empty.
        if ((noticeComment != null && noticeComment.size() > 0)
                || (noticeSupport != null && noticeSupport.size() > 0)) {
            holder.mLlPraiseCommentContent.setVisibility(View.VISIBLE);


            //如果还能查看更多的时候显示 view_more
            //在评论模块最后一行的右边有"view_more" 更多显示, 此处用来设置消息ID
            if (notice.isHasMoreComment()) {

                // The post goes in the plain tag so onShwoFullContentListener can open its
                // details.
                holder.mViewCommentMore.setVisibility(View.VISIBLE);
                holder.mViewCommentMore.setTag(notice);

            } else {
                holder.mViewCommentMore.setVisibility(View.GONE);
            }

            // 在点赞模块和评论模块之间的分割栏"v_separate"
            if ((noticeComment != null && noticeSupport != null)
                    && (noticeComment.size() > 0 && noticeSupport.size() > 0)) {
                holder.mVSeparate.setVisibility(View.VISIBLE);
            } else {
                holder.mVSeparate.setVisibility(View.GONE);
            }

            // 点赞列表
            if (noticeSupport != null && noticeSupport.size() > 0) {
                holder.mLlPraise.setVisibility(View.VISIBLE);

                // A cached praise line is used when present. Otherwise scrolling builds an
                // uncached plain string, and idle binds build the clickable version and cache it.
                CharSequence praiseString = praiseCache.get(notice.getNoticeId());
                if (praiseString == null) {
                    // Plain names are each followed by a comma. The loop breaks after index 3, so
                    // at most four names appear, e.g. "a,b,c,d," for five praisers.
                    if (isScroll) {
                        builder.delete(0, builder.length());
                        for (int i = 0; i < noticeSupport.size(); i++) {
                            builder.append(noticeSupport.get(i).getUserName()
                                    + ",").toString();
                            if (i == 3) {
                                break;
                            }
                        }
                        praiseString = builder.toString();
                    } else {
                        // Only this rich version enters praiseCache, so the plain scroll string is
                        // replaced on the next idle bind.
                        praiseString = setPraiseText(noticeSupport);
                        praiseCache.put(notice.getNoticeId(), praiseString);
                    }
                }

                holder.mTvPraiseUsername.setText(praiseString);

            } else {
                holder.mLlPraise.setVisibility(View.GONE);
            }

            // 评论内容
            if (isScroll) {
                // Comments are not rendered at all during scrolling.
                holder.mLlNoticeComment.setVisibility(View.GONE);
            }else {
                if (noticeComment != null && noticeComment.size() > 0) {

                    // All five comment lines are hidden first, so a recycled row never shows lines
                    // left over from a post with more comments.
                    initCommentView(holder);

                    for (int i = 0; i < noticeComment.size(); i++) {
                        NoticeCommentDTO noticeCommentDTO = noticeComment.get(i);
                        // 从缓存中取出来
                        CharSequence commentText = commentCache.get(noticeCommentDTO
                                .getId());
                        // On a cache miss the text is built by setComment, which caches it only
                        // when not scrolling.
                        if (commentText == null) {
                            commentText = setComment(noticeCommentDTO);
                        }

                        // Only the first five comments get a line; index 5 and above fall to
                        // default and are not shown.
                        switch (i) {
                            case 0:
                                holder.mTvPinglun1.setText(commentText);
                                holder.mTvPinglun1.setVisibility(View.VISIBLE);
                                // 为评论添加 noticeCommentDTO 和 notice数据
                                holder.mTvPinglun1.setTag(Integer.MIN_VALUE, noticeCommentDTO);
                                holder.mTvPinglun1.setTag(Integer.MAX_VALUE, notice);
                                break;
                            case 1:
                                holder.mTvPinglun2.setText(commentText);
                                holder.mTvPinglun2.setVisibility(View.VISIBLE);
                                holder.mTvPinglun2.setTag(Integer.MIN_VALUE, noticeCommentDTO);
                                holder.mTvPinglun2.setTag(Integer.MAX_VALUE, notice);
                                break;
                            case 2:
                                holder.mTvPinglun3.setText(commentText);
                                holder.mTvPinglun3.setVisibility(View.VISIBLE);
                                holder.mTvPinglun3.setTag(Integer.MIN_VALUE, noticeCommentDTO);
                                holder.mTvPinglun3.setTag(Integer.MAX_VALUE, notice);
                                break;
                            case 3:
                                holder.mTvPinglun4.setText(commentText);
                                holder.mTvPinglun4.setVisibility(View.VISIBLE);
                                holder.mTvPinglun4.setTag(Integer.MIN_VALUE, noticeCommentDTO);
                                holder.mTvPinglun4.setTag(Integer.MAX_VALUE, notice);
                                break;
                            case 4:
                                holder.mTvPinglun5.setText(commentText);
                                holder.mTvPinglun5.setVisibility(View.VISIBLE);
                                holder.mTvPinglun5.setTag(Integer.MIN_VALUE, noticeCommentDTO);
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
            }


            /*******************
             * 评论内容 end
             ******************/

        } else {
            holder.mLlPraiseCommentContent.setVisibility(View.GONE);
        }

        /*************** 点赞 评论 end *********************/
    }

    private void initCommentView(ViewHolder holder) {
        // Resets the five fixed comment lines; initPraiseComment re-shows one per comment it
        // binds.
        holder.mTvPinglun1.setVisibility(View.GONE);
        holder.mTvPinglun2.setVisibility(View.GONE);
        holder.mTvPinglun3.setVisibility(View.GONE);
        holder.mTvPinglun4.setVisibility(View.GONE);
        holder.mTvPinglun5.setVisibility(View.GONE);
    }

    /**
     * <p>
     * 链接／泛分享的处理
     * </p>
     *
     * @param notice
     * @param holder
     */
    private void initLinkNotice(NoticeContentDTO notice,
                                ViewHolder holder) {
        // 不显示图片
        holder.mGvShaiPic.setVisibility(View.GONE);

        // Link posts always show the label flag and never the image grid or the full-text button.
        holder.mTvFlagLink.setVisibility(View.VISIBLE);
        holder.mTvFlagLink.setText(notice.getLabel());

        holder.mTvFullText.setVisibility(View.GONE);

        String content = notice.getContent();
        if (TextUtils.isEmpty(content)) {
            holder.mTvTextContent.setVisibility(View.GONE);
            holder.mTvFullText.setVisibility(View.GONE);
            holder.mTVTextContentLink.setVisibility(View.GONE);
        } else {
            if(isScroll) {
                shortText(notice, holder, content, false);
            }else {
                // Content longer than 140 characters that contains a URL goes to the separate link
                // text view, which opens the whole text in NoticeTextLinkActivity.
                if(StringUtils.hasUrl(content) && content.length() > 140) {
                    holder.mTvFullText.setVisibility(View.GONE);
                    holder.mTvTextContent.setVisibility(View.GONE);
                    holder.mTVTextContentLink.setVisibility(View.VISIBLE);
                    holder.mTVTextContentLink.setText(content);
                    holder.mTVTextContentLink.setTag(content);
                }else {
                    shortText(notice, holder, content, false);
                }
            }
        }

        // The post's data object is cast to DataShare. Its share URL and title go in keyed tags
        // for onStartLinkListener; with no data object both tags are cleared.
        DataShare ds = (DataShare) notice.getDataObj();
        String title = "";
        if (ds != null) {
            if (!TextUtils.isEmpty(ds.getTitle())) {
                title = ds.getTitle();
            }
            if (TextUtils.isEmpty(ds.getPhotoUrl())) {
                // 连接没有显示的时候就单单显示 link的标题
                holder.mIvLinkPic.setVisibility(View.GONE);
            } else {
                holder.mIvLinkPic.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(ds.getPhotoUrl());
                holder.mIvLinkPic.setImageURI(uri);
            }
            holder.mRlNoticeLink.setTag(Integer.MAX_VALUE, ds.getShareUrl());
            holder.mRlNoticeLink.setTag(Integer.MIN_VALUE, ds.getTitle());
        } else {
            // 连接没有显示的时候就单单显示 link的标题
            holder.mIvLinkPic.setVisibility(View.GONE);
            holder.mRlNoticeLink.setTag(Integer.MAX_VALUE, null);
            holder.mRlNoticeLink.setTag(Integer.MIN_VALUE, null);
        }
        // The link card is always visible for link posts, even when title and image are empty.
        holder.mRlNoticeLink.setVisibility(View.VISIBLE);
        holder.mTvLinkTitle.setText(title);
    }

    /**
     * <p>
     * 原创帖子的处理
     * </p>
     *
     * @param notice
     * @param holder
     */
    private void initNoLinkNotice(NoticeContentDTO notice,
                                  ViewHolder holder) {
        holder.mTvFlagLink.setVisibility(View.GONE);
        holder.mRlNoticeLink.setVisibility(View.GONE);
        /** 关联来源标签提示 */
        if (!TextUtils.isEmpty(notice.getCommentTitle())) {
            // The comment-title flag was hidden in initNoticeData, so it shows only when this post
            // has a comment title. Its tags give onStartLinkListener a URL and title.
            holder.mTvFlagComment.setVisibility(View.VISIBLE);
            holder.mTvFlagComment.setText(String.format(mContext.getString(R.string.circle_str_comment_user),
                    notice.getCommentTitle()));

            holder.mTvFlagComment.setTag(Integer.MAX_VALUE, notice.getUrl());
            holder.mTvFlagComment.setTag(Integer.MIN_VALUE, notice.getTitle());
        }

        String noticeContent = notice.getContent();
        // With empty content, the plain, full-text and link text views are all hidden.
        if (TextUtils.isEmpty(noticeContent)) {

            holder.mTvTextContent.setVisibility(View.GONE);
            holder.mTvFullText.setVisibility(View.GONE);
            holder.mTVTextContentLink.setVisibility(View.GONE);

        } else {
            if(isScroll) {
                shortText(notice, holder, noticeContent, true);
            }else {
                if(StringUtils.hasUrl(noticeContent) && noticeContent.length() > 140) {
                    holder.mTvFullText.setVisibility(View.GONE);
                    holder.mTvTextContent.setVisibility(View.GONE);
                    holder.mTVTextContentLink.setVisibility(View.VISIBLE);
                    holder.mTVTextContentLink.setText(noticeContent);
                    holder.mTVTextContentLink.setTag(noticeContent);
                }else {
                    shortText(notice, holder, noticeContent, true);
                }
            }
        }

        // The grid shows when either the photo URL or the thumbnail URL is non-empty. The actual
        // URLs come from getContentImages.
        if (TextUtils.isEmpty(notice.getPhotoUrl())
                && TextUtils.isEmpty(notice.getThumPhotoUrl())) {
            holder.mGvShaiPic.setVisibility(View.GONE);
        } else {
            holder.mGvShaiPic.setVisibility(View.VISIBLE);

            String[] urls = notice.getContentImages();
            int contentImageLength = urls.length;
            // One image gives 1 column at SINGLEWIDTH and four images a 2x2 grid. Any other count
            // uses 3 columns, e.g. 5 images fill a row of 3 and a row of 2.
            if (contentImageLength == 1) {
                holder.mGvShaiPic.setNumColumns(1);
                holder.mGvShaiPic.setColumnWidth(SINGLEWIDTH);
            } else {
                if (contentImageLength == 4) {
                    holder.mGvShaiPic.setNumColumns(2);
                    holder.mGvShaiPic.setColumnWidth(MULTIWIDTH);
                } else {
                    holder.mGvShaiPic.setNumColumns(3);
                    holder.mGvShaiPic.setColumnWidth(MULTIWIDTH);
                }
            }

            if (urls != null && holder.showAdapter != null) {
                holder.showAdapter.setPicUrlList(urls);
            }
            // The adapter is reattached on each bind so the grid reloads the new URL list. The
            // post in the grid's tag is used by onShowBigPhotoListener.
            holder.mGvShaiPic.setAdapter(holder.showAdapter);
            holder.mGvShaiPic.setTag(notice);
        }

    }

    protected void shortText(NoticeContentDTO notice, ViewHolder holder, String noticeContent, boolean isContent) {
        // Short-text mode always hides the link view, which only the long-URL case uses.
        holder.mTVTextContentLink.setVisibility(View.GONE);
        // 根据内容长度判断是否显示“全文显示”字样
        if (noticeContent.length() > 140) {
            // The full-text button appears above 140 characters, the same threshold
            // StringUtils.getKeyword is given below.
            holder.mTvFullText.setVisibility(View.VISIBLE);
        } else {
            holder.mTvFullText.setVisibility(View.GONE);
        }
        holder.mTvTextContent.setVisibility(View.VISIBLE);

        // Cached by notice id regardless of isContent. Scrolling uses the raw string without
        // caching, and idle binds convert emoji and cache the result.
        CharSequence content = contentCache.get(notice.getNoticeId());
        if (content == null) {
            if (isScroll) {
                content = noticeContent;
            } else {
                SpannableString text2 = EmojiUtil.getInstace(mContext).getEmoji(mContext, noticeContent);
                if (isContent) {
                    // Original posts are passed through getKeyword with a 140 limit; link posts
                    // keep the emoji text as is.
                    content = StringUtils.getKeyword(mContext, text2, 140);
                } else {
                    content = text2;
                }
                contentCache.put(notice.getNoticeId(),
                        content);
            }
        }

        // The raw text goes in the tag for the long-click copy listener, whatever form is
        // displayed.
        holder.mTvTextContent.setText(content);
        holder.mTvTextContent.setTag(noticeContent);
    }

    /**
     * <p>
     * 初始化点赞布局
     * </p>
     */
    private void initPopWindow(View view, NoticeContentDTO notice) {
        // With no popup open, the popup is shown for this post.
        if (popupWindow == null) {
            initPopup(view, notice);
        } else {
            popupWindow.dismiss();
            popupWindow = null;
            // A tap on another post's button closes the current popup and opens one for the new
            // post.
            if (!popupwindowNotice.equals(notice)) {
                initPopup(view, notice);
            } else {
                popupwindowNotice = null;
                // A tap on the same post reopens only if the last dismissal was over 500 ms ago.
                // An outside touch dismisses the popup just before that same tap arrives, so the
                // tap acts as a close.
                if (System.currentTimeMillis() - endTime > 500) {
                    initPopup(view, notice);
                }
            }
        }
    }

    private void initPopup(View view, final NoticeContentDTO notice) {
        // Remembered first so initPopWindow can compare the next tap's post against it.
        popupwindowNotice = notice;
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.circle_popup_notice, null);
        // Fixed 198x44 dp popup, e.g. 594x132 px at density 3.
        int width = DensityUtil.dip2px(mContext, 198);
        int height = DensityUtil.dip2px(mContext, 44);
        popupWindow = new PopupWindow(contentView, width, height);
        // The popup is placed left of the anchor: x is the anchor's screen x minus the popup
        // width, y is 11 dp above its top. For example, anchor (900, 500) at density 3 gives (306,
        // 467).
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // A background drawable is set so the outside-touch setting can dismiss the popup; the
        // popup takes no focus.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Recording the dismissal time lets a tap arriving right after an outside-touch
                // dismissal be ignored.
                endTime = System.currentTimeMillis();

            }
        });
        // 显示的动画
        popupWindow.setAnimationStyle(R.style.popupAnimStyle);
        // 显示的位置
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]
                        - popupWindow.getWidth(), location[1]
                        - DensityUtil.dip2px(mContext, 11)
        );

        View mBtPraise = contentView.findViewById(R.id.bt_notice_praise);
        TextView mTvPraise = (TextView) contentView
                .findViewById(R.id.tv_notice_praise);
        TextView mTvComment = (TextView) contentView
                .findViewById(R.id.tv_notice_comment);
        NoticePraiseDTO noticePraise = null;
        // Looks for the current user's entry in the post's praises. getSupport_UId is called on
        // each entry, so every entry needs a non-null id.
        for (NoticePraiseDTO noticePraise2 : notice.getPraises()) {
            if (noticePraise2.getSupport_UId().equals(ILoginService.getIntance().getLastUserId())) {
                noticePraise = noticePraise2;
                break;
            }
        }
        // The label shows cancel only when the user is among the praisers and PraiseStatusManager
        // also records the pair; otherwise it shows praise.
        if (noticePraise == null) {
            mTvPraise.setText(mContext.getString(R.string.circle_str_praise));
        } else {
            if (PraiseStatusManager.getInstance().isExist(notice.getNoticeId(), ContextDTO.getCurrentUserId())) {
                mTvPraise.setText(mContext.getString(R.string.circle_str_cancel));
            } else {
                mTvPraise.setText(mContext.getString(R.string.circle_str_praise));
            }
        }
        // With no listener set, the praise button does nothing when tapped.
        mBtPraise.setOnClickListener(clickPraise);
        View mBtComment = contentView.findViewById(R.id.bt_notice_comment);
        mBtComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Comment closes the popup first, then forwards the post to the ISendComment
                // callback if one is set.
                popupWindow.dismiss();
                if (sendComment != null) {
                    sendComment.send(notice);
                }
            }
        });
        // Both actions and their labels are enabled only for send status 0.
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

    /**
     * <p> 评论内容  </p>
     *
     * @param noticeCommentDTO
     */
    private CharSequence setComment(NoticeCommentDTO noticeCommentDTO) {
        // Comment id, used as the commentCache key in the idle path.
        String key = noticeCommentDTO.getId();
        CharSequence commentText;
        // Scrolling builds a plain uncached "name: content" or "name + reply literal + reply name:
        // content"; reply detection here checks only for an empty replyuid.
        if (isScroll) {
            if (TextUtils.isEmpty(noticeCommentDTO.getReplyuid())) {
                commentText = new StringBuilder(
                        String.valueOf(noticeCommentDTO.getCommentUserName())).append(": ")
                        .append(noticeCommentDTO.getCometContent()).toString();
            } else {
                commentText = new StringBuilder(
                        String.valueOf(noticeCommentDTO.getCommentUserName())).append("\u56de\u590d")
                        .append(noticeCommentDTO.getReplyName()).append(": ")
                        .append(noticeCommentDTO.getCometContent()).toString();
            }
            // 如果是滑动过程中
        } else {
            // 评论内容
            CharSequence commentLink = getCmmentLink(noticeCommentDTO);
            String commentUserName = noticeCommentDTO.getCommentUserName();
            String replyuid = noticeCommentDTO.getReplyuid();

            SpannableStringBuilder builder;
            // An empty replyuid, or one equal to the literal compared here, means a plain comment
            // with no reply target.
            if (TextUtils.isEmpty(replyuid)
                    || replyuid.equals("00000000-0000-0000-0000-000000000000")) {
                String head = new StringBuilder(String.valueOf(commentUserName)).append(": ").toString();
                builder = createBuilder(head);
                commentText = builder;

                // The clickable span covers the name plus the colon, e.g. "Ann: " gets span [0,
                // 4).
                setCommentUser(noticeCommentDTO, builder, 0, commentUserName.length() + 1);
                builder.append(commentLink);

                commentCache.put(key, commentText);
            } else {
                String replyUserName = noticeCommentDTO.getReplyName();
                String replyMark = mContext.getResources().getString(R.string.circle_str_reply_to);
                String commentAndReplyName = new StringBuilder(String.valueOf(commentUserName)).append(
                        replyMark).append(replyUserName).toString();

                String head = new StringBuilder(commentAndReplyName).append(": ").toString();
                builder = createBuilder(head);
                commentText = builder;

                // Spans run back to back: commenter, reply marker, reply target. With "Ann", a
                // 2-character marker and "Bo", they are [0,3), [3,5) and [5,7).
                int start = 0;
                int end = commentUserName.length();

                setCommentUser(noticeCommentDTO, builder, start, end);

                // The commenter name must be non-null here, since its length sets the offsets.
                start = commentUserName.length();
                end = start + replyMark.length();

                builder.setSpan(new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.notice_comment)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                start = end;
                end = start + replyUserName.length();
                // A throwaway DTO carrying only the reply user's id and name lets MyClickablieSpan
                // open that user's page.
                NoticeCommentDTO replyUser = new NoticeCommentDTO();
                replyUser.setUserId(replyuid);
                replyUser.setCommentUserName(replyUserName);
                setCommentUser(replyUser, builder, start, end);

                // Comment content is appended after the colon and has no name span.
                builder.append(commentLink);

                // The builder itself is cached, so later binds reuse the same spanned object.
                commentCache.put(key, commentText);
            }
        }
        return commentText;
    }

    /**
     * <p>
     * 评论中的超链接
     * </p>
     *
     * @param noticeCommentDTO
     * @return
     */
    private CharSequence getCmmentLink(NoticeCommentDTO noticeCommentDTO) {
        // A temporary TextView applies the emoji text, comment color and web-URL auto-link
        // settings; the text it holds is returned.
        TextView textView2 = new TextView(mContext);
        String cometContent = noticeCommentDTO.getCometContent();

        SpannableString text2 = EmojiUtil.getInstace(mContext).getEmoji(mContext, cometContent);

        textView2.setText(text2);
        textView2.setTextColor(mContext.getResources().getColor(
                R.color.notice_comment));
        textView2.setAutoLinkMask(Linkify.WEB_URLS);
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
        return textView2.getText();
    }

    /**
     * <p> 评论添加点击事件 </p>
     *
     * @param noticeCommentDTO
     * @param builder
     * @param start
     * @param end
     */
    private void setCommentUser(NoticeCommentDTO noticeCommentDTO,
                                SpannableStringBuilder builder, int start, int end) {
        // Exclusive bounds, so text appended right after a name does not become part of its
        // clickable span.
        builder.setSpan(new MyClickablieSpan(noticeCommentDTO), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * <p>
     * 点赞List 合成
     * </p>
     *
     * @param noticeSupport
     * @return
     */
    private CharSequence setPraiseText(List<NoticePraiseDTO> noticeSupport) {
        // Builds "name1,name2,name3" with each name clickable, then adds a count suffix when there
        // are more than three praisers.
        SpannableStringBuilder praiseUser = createBuilder("");

        int start = 0;
        int end = 0;
        // At most three names are shown; entries with empty names are skipped and do not count
        // toward the three.
        int size = 3;
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < noticeSupport.size(); i++) {
            if (names.size() < size) {
                final NoticePraiseDTO noticePraiseDTO = noticeSupport.get(i);
                String primeName = noticePraiseDTO.getUserName();
                if (!TextUtils.isEmpty(primeName)) {
                    // end advances past the name and its comma. The span below stops one short, so
                    // for "Ann,Bo," spans are [0,3) and [4,6).
                    end = end + primeName.length() + 1;
                    names.add(primeName);
                    praiseUser.append(primeName + ",");
                    ClickableSpan nameSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            PersonalShareActivity.startPersonalShare(mContext,
                                    noticePraiseDTO.getSupport_UId(),
                                    noticePraiseDTO.getUserName(),
                                    noticePraiseDTO.getUserPhotoUrl(), null, AppSystem.getInstance().getAppId());

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    };
                    // Each name span opens that praiser's personal share page without an
                    // underline.
                    praiseUser.setSpan(nameSpan, start, end - 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = end;
                }

            } else {
                break;
            }
        }
        // Drops the trailing comma. An empty builder gives delete(0, 0), which changes nothing.
        praiseUser.delete(praiseUser.length() - 1 > 0 ? praiseUser.length() - 1 : 0,
                praiseUser.length());

        ForegroundColorSpan sp = new ForegroundColorSpan(mContext
                .getResources().getColor(R.color.comment_user));
        // The whole name run is colored first, so the suffix appended later can be recolored
        // black.
        praiseUser.setSpan(sp, 0, praiseUser.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 有多余三人时有?人赞过 “等?人赞过”
        if (noticeSupport.size() > size) {
            // The suffix compares and formats the full list size, e.g. five praisers show three
            // names and a count of 5.
            String praiseSum = String.format(mContext.getResources()
                    .getString(R.string.circle_str_lot_of_praise),
                    noticeSupport.size());
            praiseUser.append(praiseSum);

            ForegroundColorSpan sum = new ForegroundColorSpan(mContext
                    .getResources().getColor(R.color.black));
            praiseUser.setSpan(sum, praiseUser.length() - praiseSum.length(),
                    praiseUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Returns a subSequence of the whole builder rather than the builder itself.
        return praiseUser.subSequence(0, praiseUser.length());
    }

    /**
     * <p>
     * 删除自己发表的贴（这不是别人回复的）
     * </p>
     */
    private View.OnClickListener onDeleteOwnerNoticeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The tag holds the post, set by initNoticeData only when the delete button is shown.
            final NoticeContentDTO noticeContent = (NoticeContentDTO) v.getTag();

            // Offline, a toast is shown and no confirmation dialog opens.
            if (!NetUtils.isNetworkConnected(mContext)) {
                BaseToastV
                        .getInstance(mContext)
                        .showToastShort("\u5f53\u524d\u7f51\u7edc\u672a\u8fde\u63a5\uff0c\u60a8\u53ea\u80fd\u4f7f\u7528\u90e8\u5206\u529f\u80fd");
                return;
            } else {
                // 弹出删除提示
                alertView
                        .setContent(mContext.getString(R.string.circle_str_prompt_delete_content));

                // A new listener per tap binds the confirmation to this specific post.
                DeleteNoticeListener deleteListener = new DeleteNoticeListener(noticeContent);
                alertView.setOnConfirmListener(deleteListener);
                alertView.setCanceledOnTouchOutside(true);
                alertView.show();
            }

        }

    };

    /**
     * 删除Item事件监听
     *
     */
    class DeleteNoticeListener implements DialogInterface.OnClickListener {

        /**
         * The post to delete; the setter lets it be replaced before confirmation.
         */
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

        /**
         * Posts with send status 1 are removed only from local storage and the list. Any other
         * status is deleted on the server first.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 如果是发送失败的贴，就不做网络删除处理
            if (notice.getSendStatus() == 1) {
                // 删除本地数据库
                recommendsDAO.deleteRecommend(notice.getId(),
                        ContextDTO.getCurrentUserId(), circlePartType);
                activitysDAO.removeJoinActivity(notice.getTopic(), ContextDTO.getCurrentUserId());
                mNoticeList.remove(notice);
                notifyDataSetChanged();
            } else {
                // The server request names the post and the current user; on success the callback
                // removes the post locally using the returned infoId.
                DeleteNoticeReqDTO req = new DeleteNoticeReqDTO();
                req.setIUSInfoId(notice.getNoticeId());
                req.setUserId(ILoginService.getIntance().getLastUserId());
                DeleteNoticeTask task = new DeleteNoticeTask(mContext, req, new IDeleteNoticeCallback() {

                    @Override
                    public void notifyDeleteNoticeStatus(ReturnInfoExt ext, String infoId) {
                        // Failure leaves the list unchanged and shows a toast.
                        if (ext != null && ext.isIsSuccess()) {
                            // 删除本地数据库
                            recommendsDAO.deleteRecommend(infoId,
                                    ContextDTO.getCurrentUserId(), circlePartType);
                            activitysDAO.removeJoinActivity(notice.getTopic(), ContextDTO.getCurrentUserId());
                            mNoticeList.remove(notice);
                            notifyDataSetChanged();
                        } else {
                            BaseToastV
                                    .getInstance(mContext)
                                    .showToastShort("\u5220\u9664\u5931\u8d25");
                        }
                    }
                });
                // Runs on the same executor as comment deletion.
                excutor.addTask(task);
            }

        }
    }

    /**
     * <p>
     * 评论点击事件
     * </p>
     */
    private View.OnClickListener BtCommentListener = new View.OnClickListener() {

        // Opens or toggles the praise/comment popup for the post stored in the button's tag.
        @Override
        public void onClick(View v) {
            // 点赞
            initPopWindow(v, (NoticeContentDTO) v.getTag());
        }
    };


    /**
     * 遍历热门话题到话题详情页面
     */
    private View.OnClickListener startTopic = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Reads the plain tag, which initHotData sets to the topic title for type 13 rows.
            String tag = (String) v.getTag();
            TopicDetailsActivity.startActivity(mContext, tag);
        }
    };

    /**
     * <p>
     * 显示个人信息
     * </p>
     */
    private View.OnClickListener onShowPersonalNoticesListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The writer name and head image both carry the post in their plain tag.
            NoticeContentDTO contentDTO = (NoticeContentDTO) v.getTag();

            PersonalShareActivity.startPersonalShare(mContext, contentDTO.getUserId(),
                    contentDTO.getUserName(), contentDTO.getUserIcon(), null, contentDTO.getAppId());
        }
    };

    /**
     * <p>
     * 显示全文
     * </p>
     */
    private View.OnClickListener onShwoFullContentListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens details for result with request code 1001; the second argument is passed as
            // -1.
            NoticeContentDTO dto = (NoticeContentDTO) v.getTag();
            NoticeDetailsActivity.startActivityForResult(mContext, dto.getNoticeId(), -1, 1001);
        }
    };

    /**
     * <p>
     * 长按评论：复制或删除
     * </p>
     */
    private View.OnLongClickListener commentCopyDelete = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Both DTOs come from keyed tags set in initPraiseComment; no dialog data exists for
            // lines that have never been bound.
            NoticeContentDTO notice = (NoticeContentDTO) v
                    .getTag(Integer.MAX_VALUE);
            NoticeCommentDTO noticeCommentDTO = (NoticeCommentDTO) v
                    .getTag(Integer.MIN_VALUE);
            showCopyDeleteDialog(notice, noticeCommentDTO);
            // Returns false, so the long click is reported as not consumed.
            return false;
        }
    };

    /**
     * <p>
     * 打开关联链接
     * </p>
     */
    private View.OnClickListener onStartLinkListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            // Checks the network first, since the link is opened in a browser screen.
            if (!NetUtils.isNetworkConnected(mContext)) {
                BaseToastV
                        .getInstance(mContext)
                        .showToastShort(mContext.getString(R.string.circle_str_no_network));

                return;
            }

            // MAX_VALUE holds the URL and MIN_VALUE the title, for both the link card and the
            // comment-title flag.
            CircleUtils.startBrowse(mContext, (String) v.getTag(Integer.MAX_VALUE),
                    (String) v.getTag(Integer.MIN_VALUE));

        }
    };

    private View.OnClickListener onStartTextLinkListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // The plain tag holds the full content string set when the long-URL text view was
            // shown.
            String tag = (String) v.getTag();

            Intent i = new Intent(mContext, NoticeTextLinkActivity.class);
            i.putExtra("content", tag);
            mContext.startActivity(i);
        }
    };

    private View.OnClickListener onStartAPPListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Name, package and download URL come from the tags set by initNoticeData or
            // initHotData.
            String name = (String) v.getTag(Integer.MAX_VALUE);
            String packetName = (String) v.getTag(R.id.appPacket);
            String downloadUrl = (String) v.getTag(Integer.MIN_VALUE);
            // Launching the package comes first; any exception falls through to download or
            // browse.
            try {
                FileUtils.startAppByPackageName(mContext, packetName);
            } catch (Exception e) {
                // A download URL ending in ".apk" is fetched through the notification downloader
                // with the package-archive MIME type.
                if (downloadUrl != null && downloadUrl.endsWith(".apk")) {
                    new AppDownLoader(mContext).
                            downLoadAppOnNotify(downloadUrl, "application/vnd.android.package-archive");
                } else {
                    // Otherwise the source tag is unboxed, so the view must carry ITEM_SOURCE.
                    // Source 17 with an empty URL uses the ads-wall URL instead.
                    int source = (Integer) v.getTag(ITEM_SOURCE);
                    if (source == 17 && TextUtils.isEmpty(downloadUrl)) {
                        downloadUrl = BusinessUtil.getAdsWallUrl();
                    }
                    CircleUtils.startBrowse(mContext, downloadUrl, name);
                }
            }
        }
    };


    /**
     * 跳转到更多话题列表
     */
    private View.OnClickListener onStartMoreTopicListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 更多话题
            Intent intent = new Intent(mContext, MoreTopicActivity.class);
            // Starts the topic list screen from the hosting activity.
            mContext.startActivity(intent);

        }
    };


    /**
     * <p>
     * 显示大图
     * </p>
     */
    private AdapterView.OnItemClickListener onShowBigPhotoListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // The grid's tag holds the post, set in initNoLinkNotice.
            NoticeContentDTO notice = (NoticeContentDTO) parent.getTag();
            Bundle bundle = new Bundle();
            // The big-image viewer gets every photo URL from getPhotoImages in order, plus the
            // tapped index.
            String[] split = notice.getPhotoImages();

            ArrayList<String> urls = new ArrayList<>();

            for(String string : split) {
                urls.add(string);
            }

            bundle.putString("imgShow", "noticeShow");//查看图片下图标旁标志
            bundle.putStringArrayList("noticeShow", urls);//图片url集合
            // The tapped grid position selects which image opens first.
            bundle.putInt("index", position);
            PublishImgShowActivity.startViewPicToChat(mContext,
                    bundle);    //查看大图

        }
    };
    /**
     * <p>
     * 发送失败事件监听
     * </p>
     */
    private View.OnClickListener sendFail = new View.OnClickListener() {

        // Tapping the send-failure bar currently does nothing.
        @Override
        public void onClick(View v) {
        }
    };


    /**
     * Caches the views of both row sections; one instance is stored in each row's tag and reused
     * whenever the row is recycled.
     */
    class ViewHolder {
        SimpleDraweeView mIvHead;
        /**
         * 关联来源标签提示
         */
        TextView mTvFlagLink;
        /**
         * Five fixed comment lines; initPraiseComment never shows more than five comments.
         */
        TextView mTvPinglun1, mTvPinglun2, mTvPinglun3, mTvPinglun4, mTvPinglun5;
        /**
         * 发帖人姓名
         */
        TextView mTvNoticeWriter;
        /**
         * 内容
         */
        TextView mTvTextContent;
        /**
         * 关联内容
         */
        RelativeLayout mRlNoticeLink;
        SimpleDraweeView mIvLinkPic;
        TextView mTvLinkTitle;
        /**
         * 评论的追加标签提示
         */
        TextView mTvFlagComment;
        /**
         * 图片集
         */
        GridView mGvShaiPic;
        /**
         * 发贴时间、来源
         */
        TextView mTvPublishTime;
        /**
         * 删除按钮
         */
        TextView mBtDeleteNotice;
        /**
         * 回复按钮
         */
        SimpleDraweeView mBtCommentNotice;
        /**
         * 当有评论时的显示的父布局
         */
        LinearLayout mLlPraiseCommentContent;
        /**
         * 点赞人用户名布局
         */
        RelativeLayout mLlPraise;
        /**
         * 发送失败
         */
        View mRlSendFail;
        /**
         * 显示更多评论
         */
        View mViewCommentMore;
        /**
         * 点赞人用户名
         */
        TextView mTvPraiseUsername;
        /**
         * 评论用户名
         */
        LinearLayout mLlNoticeComment;
        /**
         * 显示全文按钮
         */
        TextView mTvFullText;

        /**
         * Image grid adapter, one per row.
         */
        NoticePicShowAdapter showAdapter;

        /**
         * 显示文本的内容
         */
        TextView mTVTextContentLink;

        /**
         * 评论用户名和点赞人的分割条
         */
        View mVSeparate;


        /**
         * “来自”文字
         */
        TextView mTvLaiZi;

    /*############## 热门话题 start ################*/
        public ImageView iv_divider;
        /**
         * Root of the hot section, toggled against notice_view in getView.
         */
        View hotView;
        public View hotView1;
        View hotHuatiFlag;
        View hotMore;
        TextView mTvHotFlag;
        TextView mTvHotTitle;
        TextView mTvHotDes;
        ImageView mHotImage;

        /**
         * Views for an optional second hot entry, shown only when a hot list has two elements.
         */
        public View hotView2;
        public TextView mTvHotTitle2;
        public TextView mTvHotDes2;
        public ImageView mHotImage2;
 /*############## 热门话题 end ################*/

        /**
         * 包含评论、点赞等一些列
         */
        public View notice_view;

        /**
         * 来自那个app
         */
        TextView mTvFromApp;
    }

    /**
     * Clickable span over a comment user's name: opens that user's personal share page and draws
     * in the comment-user color without an underline.
     */
    class MyClickablieSpan extends ClickableSpan {
        private NoticeCommentDTO noticeCommentDTO;

        /**
         * For reply targets this DTO is the throwaway built in setComment, holding only userId and
         * commentUserName.
         */
        public MyClickablieSpan(NoticeCommentDTO noticeCommentDTO) {
            this.noticeCommentDTO = noticeCommentDTO;
        }

        @Override
        public void onClick(View widget) {
            // 打开个人动态信息界面
            PersonalShareActivity.startPersonalShare(mContext,
                    noticeCommentDTO.getUserId(), noticeCommentDTO.getUserName(),
                    noticeCommentDTO.getUserIcon(), null, AppSystem.getInstance().getAppId());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The color is set in updateDrawState so it applies whenever the span is drawn.
            ds.setColor(mContext.getResources().getColor(R.color.comment_user));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Receives posts from the popup's comment button; if unset, that button only closes the popup.
     */
    public void setSendComment(ISendComment sendComment) {
        this.sendComment = sendComment;
    }
}
