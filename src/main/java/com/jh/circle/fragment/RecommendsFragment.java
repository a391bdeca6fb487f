/*
 * Shows the hot-recommendation notice list, building on CirclesMessageFragment's list handling,
 * with cached items read from RecommendsDAO and pages fetched by GetRecommendsTask. A header
 * banner shows the user's new-message count from MyMessagesDAO. onCreate registers an
 * IMessageHandler with CircleMessageHandler, and its callbacks go through myHandler to update that
 * banner; onDestroy unregisters it. Network results are merged into mNotices and the cache, and
 * then the load-type constant is sent to the inherited handler to update the list.
 */
package com.jh.circle.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.circle.activity.MyNewMessagesActivity;
import com.jh.circle.callback.IGetCirclesRecommend;
import com.jh.circle.common.CircleConstants;
import com.jh.circle.common.CirclePartType;
import com.jh.circle.common.ListRefreshManager;
import com.jh.circle.entity.GetReCommendsParms;
import com.jh.circle.entity.GetReCommendsReqDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.localcache.MyMessagesDAO;
import com.jh.circle.localcache.RecommendsDAO;
import com.jh.circle.messagecenter.CircleMessageHandler;
import com.jh.circle.netservices.GetRecommendsTask;
import com.jh.circlecomponentinterface.callback.IMessageHandler;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.net.NetworkUtils;
import com.jinher.commonlib.R;

import java.util.List;
import java.util.UUID;

/**
 * 热门推荐
 */
public class RecommendsFragment extends CirclesMessageFragment {
	
	protected View mNoticeMessageView;
	protected TextView mTvMessageNum;
	private RecommendsDAO recommendsDAO;
	private MyMessagesDAO myMessagesDAO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.recommendsDAO = new RecommendsDAO(getActivity());
		this.myMessagesDAO = new MyMessagesDAO(getActivity());
		
		// The callback only posts to myHandler, so banner updates run on myHandler's thread.
		// myHandler is a field set before onCreate runs, so it exists when the callback is
		// registered.
		this.messageHandler = new IMessageHandler() {
        	@Override
        	public void hasNewMessage() {
        		myHandler.sendEmptyMessage(1);
        	}
        };
        CircleMessageHandler.getInstance().registMessage(messageHandler);
	}

	protected boolean needFresh() {
		return ListRefreshManager.getInstance().recommendsNeedRefresh();
	}

	@Override
	protected LinearLayout getHeadView() {
		
	    mNoticeMessageView = View.inflate(getActivity(),
	    	    R.layout.circle_view_message_notice, null);
	    mNoticeMessageView.setOnClickListener(new View.OnClickListener() {
	      @Override
		  public void onClick(View v) {
	        // Tapping the banner opens the new-messages screen and hides the banner until
	        // updateNewMessageView shows it again.
	        MyNewMessagesActivity.startActivity(getActivity());
	        v.setVisibility(View.GONE);
	      }
	    });
	    mTvMessageNum = ((TextView)mNoticeMessageView.findViewById(R.id.tv_notice_message_num));
	    // The first text has a fixed format; for example, 3 new messages gives "3条新消息", and a
	    // count of zero hides the banner.
	    int newMesCount = myMessagesDAO.getNewMessageCount(ContextDTO.getCurrentUserId());
	    if(newMesCount >0)
	    	mTvMessageNum.setText(newMesCount+"条新消息");
	    else
	    	mNoticeMessageView.setVisibility(View.GONE);
	    LinearLayout layout = new LinearLayout(this.getActivity());
	    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for this list header.
	    layout.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
	    layout.addView(mNoticeMessageView);
	    return layout;
	}
	
	private Handler myHandler = new Handler(){
        @Override
		public void handleMessage(Message msg)
        {
            switch(msg.what){
            case 1:
            	updateNewMessageView();
            	break;
            }
            
        }
	};
	private IMessageHandler messageHandler;
	/**
	 * Needs getHeadView to have created mNoticeMessageView and mTvMessageNum. The count is read
	 * again from MyMessagesDAO, and the banner is shown only when it is above zero.
	 */
	private void updateNewMessageView(){
		int count = myMessagesDAO.getNewMessageCount(ContextDTO.getCurrentUserId());
		mTvMessageNum.setText(String.format(getString(R.string.circle_str_notice_new_message_num), count));
		mNoticeMessageView.findFocus();
		if(count > 0){
			mNoticeMessageView.setVisibility(View.VISIBLE);
		}else{
			mNoticeMessageView.setVisibility(View.GONE);
		}
	}

	@Override
	protected List<NoticeContentDTO> getDataFromLocal(long time, int pageCount) {
		// The time and page arguments are ignored, and every cached recommendation for the current
		// user is returned.
		return recommendsDAO.getRecommends(ContextDTO.getCurrentUserId());
	}

	// 0=刷新 1=上拉 2=下拉
	protected void getAppForumDataFromNetServices(final int loadType) {
		
		// Add-more paging leaves the refresh status untouched, while first loads and refreshes
		// update it.
		if (loadType != CircleConstants.LOADTYPE_ADDMORE) {
			ListRefreshManager.getInstance().recommendsUpdateStatus();
		}
		String packet = "";
		GetReCommendsParms param = new GetReCommendsParms();
		param.setLoginUserId(ILoginService.getIntance().getLastUserId());
		param.setPageCount(20);
		if (loadType == CircleConstants.LOADTYPE_FIRST) {// 刷新 0
			if (mNotices == null || mNotices.size() == 0)
				if (NetworkUtils.isNetworkAvailable(getActivity()))
					setProgressViewVisible(true);
			param.setIUSInfoPager(0);
		} else if (loadType == CircleConstants.LOADTYPE_REFRESH) {// 上拉1
			// A refresh asks for items relative to the first notice and passes that notice's id
			// and packet as the cursor.
			param.setIUSInfoPager(0);
			if (mNotices != null && mNotices.size() > 0) {
				param.setLastId(mNotices.get(0).getNoticeId());
				packet = mNotices.get(0).getPacket();
			}
		} else if (loadType == CircleConstants.LOADTYPE_ADDMORE) {
			// Add-more asks for the page after the last notice; with an empty list a random UUID
			// is sent as the last id.
			param.setIUSInfoPager(1);
			if (mNotices != null && mNotices.size() > 0) {
				param.setLastId(mNotices.get(mNotices.size() - 1).getNoticeId());
				packet = mNotices.get(mNotices.size() - 1).getPacket();
			} else {
				param.setLastId(UUID.randomUUID().toString());
			}
		}
		GetReCommendsReqDTO info = new GetReCommendsReqDTO();
		info.setAppId(AppSystem.getInstance().getAppId());
		info.setParam(param);
		info.setPacket(packet);
		GetRecommendsTask task = new GetRecommendsTask(getActivity(), info,
				new IGetCirclesRecommend() {

					@Override
					public void onSuccess(List<NoticeContentDTO> noticeList) {
						// The progress view was shown only for an empty list, so it is hidden
						// under the same check.
						if (mNotices == null || mNotices.size() == 0)
							RecommendsFragment.this.setProgressViewVisible(false);

						if (noticeList != null && noticeList.size() > 0) {
							// Items go through processData before merging. A first load also
							// clears mNotices and the user's cached recommendations, so the cache
							// is rebuilt from the new page.
							processData(noticeList);
							if (loadType == CircleConstants.LOADTYPE_FIRST) {
								mNotices.clear();
								mNotices.addAll(0, noticeList);
								recommendsDAO.deleteRecommends(ContextDTO
										.getCurrentUserId());
							} else if (loadType == CircleConstants.LOADTYPE_REFRESH) {
								mNotices.addAll(0, noticeList);
							} else {
								mNotices.addAll(noticeList);
							}
							recommendsDAO.insertRecommends(noticeList,
									ContextDTO.getCurrentUserId());
						}
						// 更新到界面上
						if (loadType == CircleConstants.LOADTYPE_FIRST) {
							// On success, whether the page is empty or not, and on failure, each
							// of the three load types sends itself as the message code, so the
							// inherited handler ends the pending load.
							handler.sendEmptyMessage(CircleConstants.LOADTYPE_FIRST);
						} else if (loadType == CircleConstants.LOADTYPE_REFRESH) {
							handler.sendEmptyMessage(CircleConstants.LOADTYPE_REFRESH);
						} else if (loadType == CircleConstants.LOADTYPE_ADDMORE) {
							handler.sendEmptyMessage(CircleConstants.LOADTYPE_ADDMORE);
						}
					}

					@Override
					public void onFail(String errorMessage) {
						if (mNotices == null || mNotices.size() == 0)
							RecommendsFragment.this.setProgressViewVisible(false);
						if (loadType == CircleConstants.LOADTYPE_FIRST) {
							handler.sendEmptyMessage(CircleConstants.LOADTYPE_FIRST);
						} else if (loadType == CircleConstants.LOADTYPE_REFRESH) {
							handler.sendEmptyMessage(CircleConstants.LOADTYPE_REFRESH);
						} else if (loadType == CircleConstants.LOADTYPE_ADDMORE) {
							handler.sendEmptyMessage(CircleConstants.LOADTYPE_ADDMORE);
						}
					}
				});
		excutor.addTask(task);
	}


	@Override
	protected CirclePartType getChildFragmentType() {
		return CirclePartType.recommend;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the message center from calling back into this destroyed fragment.
		CircleMessageHandler.getInstance().unregistMessage(messageHandler);
	}

}
