/*
 * Binds the comments on a shared post to rows that show the commenter's avatar, a name line, the
 * content with emoji rendered, and the time. A plain comment's name line is one clickable name. A
 * reply's name line reads commenter, reply label and replied-to name, with both names as clickable
 * spans that open PersonalShareActivity. An avatar click opens the commenter's page through
 * startPerson, which reads the comment stored in the avatar's tag. The list comes from
 * setmPraiseList, and a null list means no rows.
 */
package com.jh.circle.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jh.circle.activity.PersonalShareActivity;
import com.jh.circle.common.EmojiUtil;
import com.jh.circle.common.StringUtils;
import com.jh.circle.common.TimeUtils;
import com.jh.circle.entity.NoticeCommentDTO;
import com.jh.common.app.application.AppSystem;
import com.jinher.commonlib.R;

import java.util.List;

public class ShareCommentAdatper extends BaseAdapter {
    private Context mContext;
    private List<NoticeCommentDTO> mCommentList;
    /**
     * Shared by all rows; it depends on getView storing the row's comment as the avatar's tag
     * before any click.
     */
    private View.OnClickListener startPerson = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            NoticeCommentDTO comment = (NoticeCommentDTO) v.getTag();
            PersonalShareActivity.startPersonalShare(mContext, comment.getUserId(), comment.getUserName(), comment.getUserIcon(), null, AppSystem.getInstance().getAppId());
        }
    };
    
    /**
     * Only swaps the list reference; the adapter does not notify the list view itself.
     */
    public void setmPraiseList(List<NoticeCommentDTO> comments) {
        this.mCommentList = comments;
    }

    public ShareCommentAdatper(Context ctx) {
        mContext = ctx;
    }

    @Override
    public int getCount() {
        return mCommentList==null?0:mCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeCommentDTO comment = mCommentList.get(position);
        
        if (convertView == null) {
            // No holder is kept, so the five views are looked up through EmojiAdapter.get on every
            // bind.
            convertView = View.inflate(mContext, R.layout.circle_item_list_share_details_comment, null);
        }
        RelativeLayout mCommentIco = EmojiAdapter.get(convertView, R.id.rl_comment_ico);
        SimpleDraweeView mHeaderview = EmojiAdapter.get(convertView, R.id.header_view);
        TextView mFriendName = EmojiAdapter.get(convertView, R.id.tv_friend_name);
        TextView mCommentContent = EmojiAdapter.get(convertView, R.id.tv_mes_content);
        TextView mCommentDate = EmojiAdapter.get(convertView, R.id.tv_mes_date);
        mHeaderview.setOnClickListener(startPerson);
        mHeaderview.setTag(comment);
        // Only the first row shows the comment icon. INVISIBLE keeps its space, so every row's
        // content stays aligned.
        if (position == 0) {
            mCommentIco.setVisibility(View.VISIBLE);
        } else {
            mCommentIco.setVisibility(View.INVISIBLE);
        }
        String name = comment.getCommentUserName();
        Uri uri = Uri.parse(comment.getCommentUserPhotoUrl());
        mHeaderview.setImageURI(uri);
        // An empty reply id or the nil GUID literal marks a direct comment, whose name line is
        // just the clickable commenter name.
        if(TextUtils.isEmpty(comment.getReplyuid()) || comment.getReplyuid().equals("00000000-0000-0000-0000-000000000000")) {
            SpannableStringBuilder style = new SpannableStringBuilder(name);
            style.setSpan(new MyClickablieSpan(comment), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mFriendName.setText(style);
        } else {
            String replyName = comment.getReplyName();
            String reply = mContext.getResources().getString(R.string.circle_str_reply_to);
            // Span ranges follow from this string. For name "Ann", a two-character label and reply
            // name "Bo", the total is 7: [0,3) links the commenter, [3,5) is black, and [5,7)
            // links the replied-to user.
            String commentName = new StringBuilder(String.valueOf(name)).append(reply).append(replyName).toString();
            SpannableStringBuilder style = new SpannableStringBuilder(commentName);
            style.setSpan(new MyClickablieSpan(comment), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black)), name.length(), name.length()+reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second link opens the replied-to user's page.
            NoticeCommentDTO replyUser = new NoticeCommentDTO();
            // Only the id and display name are copied into this stand-alone DTO, which the second
            // span opens on click.
            replyUser.setUserId(comment.getReplyuid());
            replyUser.setCommentUserName(replyName);
            style.setSpan(new MyClickablieSpan(replyUser), name.length()+reply.length(), commentName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mFriendName.setText(style);
        }
        mFriendName.setClickable(true);
        mFriendName.setFocusable(true);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick methods;
        // without it the names would not respond.
        mFriendName.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString ss = EmojiUtil.getInstace(mContext).getEmoji(mContext, comment.getCometContent());
        mCommentContent.setText(ss);
        mCommentContent.setOnTouchListener(StringUtils.getLinkedTextViewListener(mContext));
        // Formatted with the application context from AppSystem, as in the other list adapters.
        mCommentDate.setText(TimeUtils.formatDateTime(comment.getCometTime(), AppSystem.getInstance().getContext()));
        return convertView;
    }
    
    /**
     * Used for both name links; each instance holds the DTO whose user page it opens.
     */
    class MyClickablieSpan extends ClickableSpan {
        private NoticeCommentDTO comment;
        public MyClickablieSpan(NoticeCommentDTO comment) {
            this.comment = comment;
        }
        
        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides the default link look: the color comes from a resource and the underline
            // is removed.
            ds.setColor(mContext.getResources().getColor(R.color.comment_user)); // 改变文本颜色
            ds.setUnderlineText(false); // 去掉下划线
        }

        @Override
        public void onClick(View widget) {
            // Opens the page with the held DTO's user id, name and icon, using null for the fourth
            // argument and the app id from AppSystem.
            PersonalShareActivity.startPersonalShare(mContext, comment.getUserId(), comment.getUserName(), comment.getUserIcon(), null, AppSystem.getInstance().getAppId());
        }
    }
}
