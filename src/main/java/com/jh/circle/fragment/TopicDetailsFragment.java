/*
 * Shows the notice list for one hot topic, chosen by the "keyword" extra of the hosting activity's
 * intent. onCreate strips that keyword and closes the activity when it is missing. The stripped
 * keyword then keys the refresh status in ListRefreshManager, the TopicDetailsDAO cache and the
 * GetTopicDetailTask request. Loading follows the inherited list flow: cached items come from
 * getDataFromLocal, and network pages are merged into mNotices and the cache before the load-type
 * constant is sent to the inherited handler.
 */
package com.jh.circle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.circle.callback.IGetTopicDetailCallback;
import com.jh.circle.common.CircleConstants;
import com.jh.circle.common.CirclePartType;
import com.jh.circle.common.ListRefreshManager;
import com.jh.circle.entity.ActivityDetailLatestListParms;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.localcache.TopicDetailsDAO;
import com.jh.circle.netservices.GetTopicDetailTask;
import com.jh.common.bean.ContextDTO;
import com.jh.net.NetworkUtils;
import com.jinher.commonlib.R;

import java.util.List;

/**
 * 热门话题的详情
 * 
 * @ClassName: TopicDetailsFragment
 * 
 */
public class TopicDetailsFragment extends CirclesMessageFragment {
  private TopicDetailsDAO topicDetailsDAO;
  protected String keyword = "";

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.topicDetailsDAO = new TopicDetailsDAO(getActivity());
    if (getActivity().getIntent() != null) {
      this.keyword = getActivity().getIntent().getStringExtra("keyword");
    }
    // Without a keyword the activity is finished. Otherwise the first and last characters are
    // dropped, so "#trip#" becomes "trip", and the keyword needs at least two characters.
    if (TextUtils.isEmpty(this.keyword)) {
      getActivity().finish();
    }
    else {
      this.keyword = this.keyword.substring(1, this.keyword.length() - 1);
    }
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  protected View getHeadView() {
    View inflate = null;
    // Reads the unstripped extra again, so the header shows it with its outer characters; with no
    // keyword, null is returned and there is no header.
    String keyword = getActivity().getIntent().getStringExtra("keyword");
    if (!TextUtils.isEmpty(keyword)) {
      inflate = View.inflate(getActivity(), R.layout.view_notice_keyword, null);
      ((TextView)inflate.findViewById(R.id.tv_keyword)).setText(keyword);
    }
    return inflate;
  }

  protected boolean needFresh()
  {
    return ListRefreshManager.getInstance().topicDetailsNeedRefresh(this.keyword);
  }

  protected List<NoticeContentDTO> getDataFromLocal(long time, int pageCount)
  {
	// The time and page arguments are ignored, and all cached items for this keyword and user are
	// returned.
	return this.topicDetailsDAO.getHotTopicDetails(
		      this.keyword, 
		      ContextDTO.getCurrentUserId());
  }

  protected void getAppForumDataFromNetServices(final int loadType)
  {
    // When offline the call returns at once, with no progress view and no handler message.
    if (!NetworkUtils.isNetworkAvailable(getActivity()))
      return;
    // The refresh status is kept per keyword, and add-more paging does not touch it.
    if (loadType != CircleConstants.LOADTYPE_ADDMORE)
      ListRefreshManager.getInstance().topicDetailsUpdateStatus(this.keyword);
    ActivityDetailLatestListParms parms = new ActivityDetailLatestListParms();
    parms.setLoginUserId(ContextDTO.getCurrentUserId());
    // Pages hold 20 items, and the first-load progress view appears only over an empty list.
    parms.setPageCount(20);
    if (loadType == CircleConstants.LOADTYPE_FIRST) {
      parms.setIUSInfoPager(0);
      if ((this.mNotices == null) || (this.mNotices.size() == 0)) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
          setProgressViewVisible(true);
        }
      }
    } else if (loadType == CircleConstants.LOADTYPE_REFRESH) {
      // LOADTYPE_REFRESH requests items newer than the first entry, using its send time and id
      // as the cursor; LOADTYPE_ADDMORE uses the last entry.
      if ((this.mNotices != null) && (this.mNotices.size() > 0)) {
        parms.setIUSInfoTime(this.mNotices.get(0).getSendTime());
        parms.setLastId(this.mNotices.get(0).getNoticeId());
      }
      parms.setIUSInfoPager(0);
    } else if (loadType == CircleConstants.LOADTYPE_ADDMORE) {
      if ((this.mNotices != null) && (this.mNotices.size() > 0)) {
        parms.setIUSInfoTime(this.mNotices.get(this.mNotices.size() - 1).getSendTime());
        parms.setLastId(this.mNotices.get(this.mNotices.size() - 1).getNoticeId());
      }
      parms.setIUSInfoPager(1);
    }
    GetTopicDetailTask task = new GetTopicDetailTask(
      getActivity(), parms, this.keyword, new IGetTopicDetailCallback()
    {
      public void getTopicDetailList(List<NoticeContentDTO> data)
      {
        // Only a success callback is supplied. The progress view is hidden only when the list is
        // empty, the same condition under which it was shown.
        if ((TopicDetailsFragment.this.mNotices == null) || (TopicDetailsFragment.this.mNotices.size() == 0)) {
          TopicDetailsFragment.this.setProgressViewVisible(false);
        }
        if ((data != null) && (data.size() > 0)) {
          TopicDetailsFragment.this.processData(data);
          // A first load replaces mNotices and this keyword's cache. A refresh prepends and
          // add-more appends, and every non-empty page is inserted into the cache.
          if (loadType == CircleConstants.LOADTYPE_FIRST) {
            TopicDetailsFragment.this.mNotices.clear();
            TopicDetailsFragment.this.mNotices.addAll(0, data);
            TopicDetailsFragment.this.topicDetailsDAO.deleteHotTopicDetails(ContextDTO.getCurrentUserId(), TopicDetailsFragment.this.keyword);
          } else if (loadType == CircleConstants.LOADTYPE_REFRESH) {
            TopicDetailsFragment.this.mNotices.addAll(0, data);
          } else {
            TopicDetailsFragment.this.mNotices.addAll(data);
          }
          TopicDetailsFragment.this.topicDetailsDAO.insertHotTopicDetails(data, ContextDTO.getCurrentUserId(), TopicDetailsFragment.this.keyword);
        }
        // An empty page still sends the load type, so the inherited handler ends the pending load.
        if (loadType == CircleConstants.LOADTYPE_FIRST)
          TopicDetailsFragment.this.handler.sendEmptyMessage(CircleConstants.LOADTYPE_FIRST);
        else
          if (loadType == CircleConstants.LOADTYPE_REFRESH) {
            TopicDetailsFragment.this.handler.sendEmptyMessage(CircleConstants.LOADTYPE_REFRESH);
          } else if (loadType == CircleConstants.LOADTYPE_ADDMORE)
            TopicDetailsFragment.this.handler.sendEmptyMessage(CircleConstants.LOADTYPE_ADDMORE);
      }
    });
    this.excutor.addTask(task);
  }

  protected CirclePartType getChildFragmentType() {
    return CirclePartType.topicDetail;
  }
}
