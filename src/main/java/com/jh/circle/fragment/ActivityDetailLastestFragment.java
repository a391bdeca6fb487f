/*
 * Fragment listing the newest posts of one topic, built on CirclesMessageFragment like the hottest
 * fragment but with paging anchored on time. Each request carries the topic id, the user id, a
 * page size of 20 and a pager value. Refresh and append also send the id and send time of the
 * first or last item held. Results are merged into mNotices, written to ActivitysDetailDAO under
 * the current user and topic, and the load type is posted to handler. ListRefreshManager decides
 * through needFresh whether to reload.
 */
package com.jh.circle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jh.circle.callback.IActivityDetailLatest;
import com.jh.circle.common.CircleConstants;
import com.jh.circle.common.CirclePartType;
import com.jh.circle.common.ListRefreshManager;
import com.jh.circle.entity.ActivityDetailLatestListParms;
import com.jh.circle.entity.ActivityDetailLatestReqDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.localcache.ActivitysDetailDAO;
import com.jh.circle.netservices.GetActivityDetailLatestTask;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.net.NetworkUtils;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 圈子话题详情 最新
 * 
 */
public class ActivityDetailLastestFragment extends CirclesMessageFragment {

	/**
	 * Replaced in onCreate by the intent extra, which is null if the extra is absent.
	 */
	private String activityId = "";
	private ActivitysDetailDAO detailDAO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here because it needs the activity; cache reads depend on this having run.
		detailDAO = new ActivitysDetailDAO(getActivity());
		activityId = getActivity().getIntent().getStringExtra("activityId");
	}

	/**
	 * 最新列表不需要刷新按钮
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the parent's view unchanged; mRefreshView is not touched here, so
		// pull-to-refresh keeps whatever the parent set.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	protected boolean needFresh() {
		// Per-topic check; the status is reset in getAppForumDataFromNetServices on every load
		// except append.
		return ListRefreshManager.getInstance().activityDetailLastestNeedRefresh(activityId);
	}

	@Override
	protected List<NoticeContentDTO> getDataFromLocal(long startTime, int pageCount) {
		// Ignores startTime and pageCount and returns the whole cached newest list for this user
		// and topic.
		return detailDAO.getNewestActivityDetails(ContextDTO.getCurrentUserId(), activityId);
	}

	@Override
	protected void getAppForumDataFromNetServices(final int loadType) {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			if (loadType != CircleConstants.LOADTYPE_ADDMORE) {
				ListRefreshManager.getInstance().activityDetailLastestUpdateStatus(activityId);
			}
			ActivityDetailLatestListParms param = new ActivityDetailLatestListParms();
			param.setLoginUserId(ILoginService.getIntance().getLastUserId());
			param.setPageCount(20);
			// LOADTYPE_FIRST is a full refresh from page 0 with no LastId, LOADTYPE_REFRESH fetches
			// items newer than the first held, LOADTYPE_ADDMORE fetches older ones.
			if (loadType == CircleConstants.LOADTYPE_FIRST) {
				// 下拉刷新时 LastId为空
				if ((mNotices == null || mNotices.size() == 0)) {
					if (NetworkUtils.isNetworkAvailable(getActivity())) {
						setProgressViewVisible(true);
					}
				}
				// Page 0 with no LastId or time, so the request carries no anchor item.
				param.setIUSInfoPager(0);
			} else if (loadType == CircleConstants.LOADTYPE_REFRESH) {
				// 上一次刷新时获取到的最后一条数据时间和id
				param.setIUSInfoPager(0);
				// With an empty list no anchor is set, so the request has the same parameters as a
				// first load, but the results are still prepended rather than replacing the list.
				if (mNotices != null && mNotices.size() > 0) {
					// Index 0 is the newest item held: with items A to T, A's id and send time are
					// sent, and the results go in before A.
					param.setLastId(mNotices.get(0).getNoticeId());
					param.setIUSInfoTime(mNotices.get(0).getSendTime());
				}
			} else if (loadType == CircleConstants.LOADTYPE_ADDMORE) {
				// 上一次刷新时获取到的最后一条数据时间和id
				param.setIUSInfoPager(1);
				if (mNotices != null && mNotices.size() > 0) {
					// The last index is the oldest item held (T in the example above); its id and
					// time anchor the next page, and the results are appended after it.
					param.setLastId(mNotices.get(mNotices.size() - 1).getNoticeId());
					param.setIUSInfoTime(mNotices.get(mNotices.size() - 1).getSendTime());
				} else {
					// With an empty list, a random id and the current time are sent so the request
					// still carries an anchor; the id matches no item held.
					param.setLastId(UUID.randomUUID().toString());
					param.setIUSInfoTime(new Date());
				}
			}
			ActivityDetailLatestReqDTO dto = new ActivityDetailLatestReqDTO();
			dto.setTopicId(activityId);
			dto.setParms(param);
			GetActivityDetailLatestTask task = new GetActivityDetailLatestTask(dto, new IActivityDetailLatest() {

				@Override
				public void onSuccess(final List<NoticeContentDTO> dtos) {
					// Hiding the spinner mirrors the show condition inside the LOADTYPE_FIRST
					// branch.
					if (mNotices == null || mNotices.size() == 0) {
						setProgressViewVisible(false);
					}
					if (dtos != null && dtos.size() > 0) {
						processData(dtos);
						if (loadType == CircleConstants.LOADTYPE_FIRST) {
							// A first load replaces both the list and the cached rows with just
							// this page; refresh and append keep the existing cached rows and add
							// the new ones.
							mNotices.clear();
							mNotices.addAll(0, dtos);
							detailDAO.deletNewestActivityDetails(ContextDTO.getCurrentUserId(),
									activityId);
						} else if (loadType == CircleConstants.LOADTYPE_REFRESH) {
							mNotices.addAll(0, dtos);
						} else {
							mNotices.addAll(dtos);
						}
						detailDAO.insertNewestActivityDetails(dtos,
								ContextDTO.getCurrentUserId(), activityId);
					}

					// Posted even for a null or empty result, so the base class can finish its
					// refresh or load-more state.
					if (loadType == CircleConstants.LOADTYPE_FIRST) {
						handler.sendEmptyMessage(CircleConstants.LOADTYPE_FIRST);
					} else if (loadType == CircleConstants.LOADTYPE_REFRESH) {
						handler.sendEmptyMessage(CircleConstants.LOADTYPE_REFRESH);
					} else if (loadType == CircleConstants.LOADTYPE_ADDMORE) {
						handler.sendEmptyMessage(CircleConstants.LOADTYPE_ADDMORE);
					}
				}

				@Override
				public void onFail(String errorMessage) {
					// Failure changes neither the list nor the cache.
					if (mNotices == null || mNotices.size() == 0) {
						setProgressViewVisible(false);
					}
					if (loadType == CircleConstants.LOADTYPE_FIRST) {
						handler.sendEmptyMessage(CircleConstants.LOADTYPE_FIRST);
					} else if (loadType == CircleConstants.LOADTYPE_REFRESH) {
						handler.sendEmptyMessage(CircleConstants.LOADTYPE_REFRESH);
					} else if (loadType == CircleConstants.LOADTYPE_ADDMORE) {
						handler.sendEmptyMessage(CircleConstants.LOADTYPE_ADDMORE);
					}
				}
			});
			// Runs on the base class's executor; without a network nothing happens, not even the
			// status update.
			excutor.addTask(task);

		}
	}

	@Override
	protected CirclePartType getChildFragmentType() {
		return CirclePartType.activityDetailNewest;
	}

}
