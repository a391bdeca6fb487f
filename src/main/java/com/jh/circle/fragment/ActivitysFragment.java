/*
 * Shows a list of activities for the current user. After each network load, the Handler reloads
 * dtoList from the local ActivitysDAO cache. onCreate builds the executor and the DAO, and
 * onCreateView builds the views and then calls initData. initData shows cached rows first, then
 * asks for a full refresh when ListRefreshManager says one is due and the network is up.
 * Pull-to-refresh header and footer callbacks fetch newer or older pages through
 * GetActivityListTask, and one shared panel switches between a loading animation and a no-data
 * hint depending on whether dtoList is empty.
 */
package com.jh.circle.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.circle.activity.ActivityDetailActvity;
import com.jh.circle.adapter.ActivitysAdapter;
import com.jh.circle.callback.IGetActivityListCa;
import com.jh.circle.common.ListRefreshManager;
import com.jh.circle.entity.ActivityDTO;
import com.jh.circle.entity.ActivityListReqDTO;
import com.jh.circle.localcache.ActivitysDAO;
import com.jh.circle.netservices.GetActivityListTask;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectFragment;
import com.jh.net.NetworkUtils;
import com.jh.utils.NetUtils;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动
 */
public class ActivitysFragment extends BaseCollectFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private View view;
	protected PullToRefreshView mRefreshView;
	protected RelativeLayout mRlNoData;
	private ListView lv;
	/**
	 * The adapter built in onCreateView shares this list, so it must be changed in place with
	 * clear and addAll, never reassigned, for notifyDataSetChanged to show the changes.
	 */
	private List<ActivityDTO> dtoList;
	private ActivitysAdapter adapter;
	private FragmentActivity context;
	protected TextView mHint;

	/**
	 * getDataFromNetServices queues each of its list requests here as a task.
	 */
	private ConcurrenceExcutor excutor;
	private ActivitysDAO activitysDAO;

	protected ImageView loadingImageView;
	private ImageView iv_no_data_icon;
	/**
	 * Taken lazily from loadingImageView's background on the first setProgressViewVisible call.
	 */
	private AnimationDrawable animationDrawable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		excutor = new ConcurrenceExcutor(1);
		activitysDAO = new ActivitysDAO(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_fragment, null);
		iv_no_data_icon = (ImageView) view.findViewById(R.id.iv_no_data_icon);
		loadingImageView = (ImageView) view.findViewById(R.id.loading_ImageView);
		mHint = (TextView) view.findViewById(R.id.tv_no_data_hint);
		lv = (ListView) view.findViewById(R.id.lv);
		mRlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
		mRlNoData.setVisibility(View.GONE);
		mRefreshView = (PullToRefreshView) view.findViewById(R.id.refresh_view);
		dtoList = new ArrayList<ActivityDTO>();
		adapter = new ActivitysAdapter(context, dtoList);
		lv.setAdapter(adapter);
		// initData needs lv, mRefreshView and mRlNoData already looked up, so it runs last.
		initData();
		return view;
	}

	private void initData() {
		// Cached rows are shown before any network request, so the list is filled even offline.
		getDataFromLocalCache();
		mRefreshView.setOnFooterRefreshListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRlNoData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRlNoData.setVisibility(View.GONE);
				setHide(getString(R.string.circle_str_loading));
				// Tapping the empty panel retries a full refresh, which is load type 0.
				getDataFromNetServices(0);
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes dtoList directly, which works because the adapter is backed
				// by the same list.
				ActivityDetailActvity.startActivity(context,
						dtoList.get(position).getId(),
						dtoList.get(position).getActTheme());
			}

		});
		// A full reload runs only when the refresh manager reports one is due and the network is
		// available; otherwise the panel just shows whether the cached list is empty.
		if (needFresh()&&NetworkUtils.isNetworkAvailable(getActivity())) {
			getDataFromNetServices(0);
		} else
			setVisible();
	}

	protected boolean needFresh() {
		return ListRefreshManager.getInstance().activitysNeedRefresh();
	}

	// 0=刷新 1=上拉 2=下拉
	public void getDataFromNetServices(final int loadType) {
		// onFooterRefresh sends load type 1 and onHeaderRefresh sends 2. When offline, the
		// matching pull indicator is closed and a toast is shown, and no request is made.
		if (!NetUtils.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(),
					R.string.circle_str_network_connection_is_not_available,
					Toast.LENGTH_SHORT).show();
			if (loadType == 1) {
				mRefreshView.onFooterRefreshComplete();
			} else if (loadType == 2) {
				mRefreshView.onHeaderRefreshComplete();
			}
			setVisible();
		} else {

			// Footer paging leaves the refresh status untouched, while full and header loads
			// update it.
			if (loadType != 1) {
				ListRefreshManager.getInstance().activitysUpdateStatus();
			}
			ActivityListReqDTO ActParms = new ActivityListReqDTO();
			ActParms.setAppId(AppSystem.getInstance().getAppId());
			// Each request asks for at most 20 items.
			ActParms.setPageSize(20);
			ActParms.setUserId(ContextDTO.getUserId());
			if (loadType == 0) {
				if (dtoList == null || dtoList.size() == 0)
					if (NetworkUtils.isNetworkAvailable(getActivity()))
						setProgressViewVisible(true);
				ActParms.setPageOpt(0);
			} else if (loadType == 1) {
				// For an older page the cursor is the last row's start time and id; with an empty
				// list no cursor is set.
				ActParms.setPageOpt(1);
				if (dtoList != null && dtoList.size() > 0) {
					ActParms.setLastTime(dtoList.get(dtoList.size() - 1)
							.getStartTime());
					ActParms.setLastId(dtoList.get(dtoList.size() - 1).getId());
				}
			} else if (loadType == 2) {
				// For a newer page the cursor is the first row instead. For example, with rows A,
				// B, C the request carries A's start time and id.
				ActParms.setPageOpt(2);
				if (dtoList != null && dtoList.size() > 0) {
					ActParms.setLastTime(dtoList.get(0).getStartTime());
					ActParms.setLastId(dtoList.get(0).getId());
				}

			}

			GetActivityListTask task = new GetActivityListTask(ActParms,
					new IGetActivityListCa() {

						@Override
						public void onSuccess(List<ActivityDTO> dtos) {
							// The loading animation was started only when the list was empty, so
							// it is stopped under the same condition.
							if (dtoList==null||dtoList.size()==0)
								setProgressViewVisible(false);

							if (dtos != null && dtos.size() > 0) {
								if (loadType == 0) {
									// A full refresh replaces both the in-memory list and the
									// user's cached activities with the new page. Footer loads
									// append, header loads prepend, and every non-empty page is
									// added to the cache.
									dtoList.clear();
									activitysDAO.deleteActivitys(ContextDTO
											.getCurrentUserId());
									dtoList.addAll(dtos);
									// Message codes differ from load types: 0 means full refresh,
									// 1 closes the header indicator and 2 closes the footer
									// indicator.
									handler.sendEmptyMessage(0);
								} else if (loadType == 1) {
									System.out
											.println("上拉------------------------------");
									dtoList.addAll(dtos);
									handler.sendEmptyMessage(2);
								} else {
									dtoList.addAll(0, dtos);
									handler.sendEmptyMessage(1);
								}
								activitysDAO.insertActivitys(dtos,
										ContextDTO.getCurrentUserId());
							} else {
								// An empty page still sends the message, so the pull indicator
								// closes and the list reloads from the cache.
								if (loadType == 0) {
									handler.sendEmptyMessage(0);
								} else if (loadType == 1) {
									handler.sendEmptyMessage(2);
								} else if (loadType == 2) {
									handler.sendEmptyMessage(1);
								}
							}
						}

						@Override
						public void onFail(String errorMessage) {
							if (dtoList==null||dtoList.size()==0)
								setProgressViewVisible(false);
							// Only footer and header failures send a message to close their
							// indicator; a failed full refresh just shows the toast.
							if (loadType == 1) {
								handler.sendEmptyMessage(2);
							} else if (loadType == 2) {
								handler.sendEmptyMessage(1);
							}
							Toast.makeText(context, "访问网络错误", Toast.LENGTH_LONG)
									.show();
						}
					});
			excutor.addTask(task);
		}
	}

	/**
	 * Each case rebuilds dtoList from the cache and then updates the no-data panel; cases 1 and 2
	 * first close their pull indicator.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				getDataFromLocalCache();
				setVisible();
				break;
			case 1:
				mRefreshView.onHeaderRefreshComplete();
				getDataFromLocalCache();
				setVisible();
				break;
			case 2:
				// After any footer load, success or not, further footer loading stays on.
				mRefreshView.setNoAddMore(false);
				mRefreshView.onFooterRefreshComplete();
				getDataFromLocalCache();
				setVisible();
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getDataFromNetServices(1);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getDataFromNetServices(2);
	}

	private void setHide(String hide) {
		SpannableStringBuilder style = new SpannableStringBuilder(hide);
		mHint.setText(style);
	}

	/**
	 * true时显示正在加载，false时停止
	 * 
	 * @param visible
	 */
	public void setProgressViewVisible(boolean visible) {

		// The loading image's background must be an AnimationDrawable, or this cast throws.
		if (animationDrawable == null) {
			animationDrawable = (AnimationDrawable) loadingImageView
					.getBackground();
		}

		// Loading reuses the no-data panel: its hint shows the loading text, and the icon is
		// swapped for the animated image.
		if (visible) {
			setHide(getString(R.string.circle_str_loading));
			mRlNoData.setVisibility(View.VISIBLE);
			iv_no_data_icon.setVisibility(View.GONE);
			loadingImageView.setVisibility(View.VISIBLE);
			animationDrawable.start();
		} else {
			// Stopping hides the whole panel; setVisible shows it again with the no-data icon if
			// the list stays empty.
			animationDrawable.stop();
			mRlNoData.setVisibility(View.GONE);
		}
	}

	public void getDataFromLocalCache() {
		// The list is cleared before reading so it holds exactly the cached rows; a null result
		// leaves it empty.
		dtoList.clear();
		List<ActivityDTO> localDto = activitysDAO
				.getActivitys(ContextDTO.getCurrentUserId());
		if (localDto != null) {
			dtoList.addAll(localDto);
		}
		adapter.notifyDataSetChanged();
	}

	public void setVisible() {
		// A non-empty list hides the panel, and an empty one shows the no-data hint and icon in
		// place of the loading image.
		if (dtoList != null && dtoList.size() > 0) {
			mRlNoData.setVisibility(View.GONE);
		} else {
			setHide(getString(R.string.circle_no_data));
			mRlNoData.setVisibility(View.VISIBLE);
			loadingImageView.setVisibility(View.GONE);
			iv_no_data_icon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			data.getBooleanExtra("IsJoin", false);
		}
		System.out.println("执行了没------------------------");
	}

}
