/*
 * Fragment listing the hottest posts of one topic, reusing CirclesMessageFragment's list, handler
 * and executor. The topic id comes from the hosting activity's intent in onCreate. Cached items
 * come from ActivitysDetailDAO, keyed by current user and topic, and network pages come from a
 * GetActivityDetailHottest task. The callback merges results into mNotices, rewrites or extends
 * the cache, then posts the load type to handler so the base class can update the view.
 * Pull-to-refresh is switched off in onCreateView.
 */
package com.jh.circle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jh.circle.callback.IActivityDetailHottest;
import com.jh.circle.common.CircleConstants;
import com.jh.circle.common.CirclePartType;
import com.jh.circle.common.ListRefreshManager;
import com.jh.circle.entity.ActivityDetailHottestListParms;
import com.jh.circle.entity.ActivityDetailHottestReqDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.localcache.ActivitysDetailDAO;
import com.jh.circle.netservices.GetActivityDetailHottest;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.net.NetworkUtils;

import java.util.List;

/**
 * 圈子话题详情 最热
 * 
 */
public class ActivityDetailHotestFragment extends CirclesMessageFragment {

	/**
	 * Replaced in onCreate by the intent extra, which is null if the extra is absent.
	 */
	private String activityId = "";
	private ActivitysDetailDAO detailDAO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the activity, so it is built in onCreate; any cache call before onCreate would hit
		// a null field.
		detailDAO = new ActivitysDetailDAO(getActivity());
		activityId = getActivity().getIntent().getStringExtra("activityId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// mRefreshView is set up by the parent's view creation, so this must follow
		// super.onCreateView.
		mRefreshView.setNoRefresh(true);
		return view;
	}

	@Override
	protected boolean needFresh() {
		// Per-topic check kept by ListRefreshManager; the matching status update happens in
		// getAppForumDataFromNetServices.
		return ListRefreshManager.getInstance().activityDetailHotsNeedRefresh(activityId);
	}

	@Override
	protected List<NoticeContentDTO> getDataFromLocal(long startTime, int pageCount) {
		// startTime and pageCount are ignored; the whole cached hottest list for this user and
		// topic is returned.
		return detailDAO.getHottestActivityDetails(ContextDTO.getCurrentUserId(), activityId);
	}

	/**
	 * LOADTYPE_FIRST replaces the list, LOADTYPE_REFRESH prepends, LOADTYPE_ADDMORE appends the
	 * next page; nothing is done without a network.
	 */
	@Override
	protected void getAppForumDataFromNetServices(final int loadType) {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			if (loadType != CircleConstants.LOADTYPE_ADDMORE) {
				// Only first and refresh loads mark the topic as updated; appending a page leaves
				// the status alone.
				ListRefreshManager.getInstance().activityDetailHotsUpdateStatus(activityId);
			}
			// The spinner shows only while nothing is displayed, and both callbacks hide it again
			// under the same test.
			if ((mNotices == null || mNotices.size() == 0)) {
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					setProgressViewVisible(true);
				}
			}
			ActivityDetailHottestListParms param = new ActivityDetailHottestListParms();
			// Uses the login service's last user id, while the cache below is keyed by
			// ContextDTO.getCurrentUserId().
			param.setLoginUserId(ILoginService.getIntance().getLastUserId());
			param.setPageCount(20);// 每次取20条数据
			// Paging is keyed on the last item held; mNotices must not be empty for
			// LOADTYPE_ADDMORE, or get throws.
			if (loadType == CircleConstants.LOADTYPE_ADDMORE) {
				param.setLastId(mNotices.get(mNotices.size() - 1).getNoticeId());
			}
			ActivityDetailHottestReqDTO dto = new ActivityDetailHottestReqDTO();
			dto.setTopicId(activityId);
			dto.setParms(param);
			GetActivityDetailHottest task = new GetActivityDetailHottest(dto, new IActivityDetailHottest() {

				@Override
				public void onSuccess(final List<NoticeContentDTO> dtos) {
					if (mNotices == null || mNotices.size() == 0) {
						setProgressViewVisible(false);
					}
					if (dtos != null && dtos.size() > 0) {
						// processData runs on the new items before they enter the list or the
						// cache.
						processData(dtos);
						if (loadType == CircleConstants.LOADTYPE_FIRST) {
							// A first load clears both the list and this topic's cached rows, then
							// the insert below stores just this page; for example, 20 items
							// returned leave 20 in the list and 20 cached.
							mNotices.clear();
							mNotices.addAll(0, dtos);
							detailDAO.deletHottestActivityDetails(ContextDTO.getCurrentUserId(),
									activityId);
						} else if (loadType == CircleConstants.LOADTYPE_REFRESH) {
							mNotices.addAll(0, dtos);
						} else {
							// Append case: an ADDMORE of 20 after a first load of 20 gives 40 in
							// the list, and the insert adds those 20 to the cache.
							mNotices.addAll(dtos);
						}
						detailDAO.insertHottestActivityDetails(dtos,
								ContextDTO.getCurrentUserId(), activityId);
					}
					// The load type is posted even when dtos is null or empty, so the base class
					// can end its loading state.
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
					// On failure the list and cache are left untouched; only the spinner and the
					// handler message are handled.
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
			// The request runs on the base class's executor; results arrive only through the
			// callback above.
			excutor.addTask(task);

		}
	}

	@Override
	protected CirclePartType getChildFragmentType() {
		return CirclePartType.activityDetailHottest;
	}

}
