/*
 * Lists hot topics in a pull-to-refresh list, first from the per-user local cache and then from
 * the network, and opens a topic's details when a row is tapped. The list mTopics is shared with
 * the adapter, so every load changes it in place and then calls notifyDataSetChanged. Pulling the
 * header requests newer topics keyed by the first row's id and puts them on top. Pulling the
 * footer requests older ones keyed by the last row's id and appends them. While a request runs
 * both pull directions are turned off, and the callback turns them back on and closes the matching
 * refresh indicator.
 */
package com.jh.circle.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.jh.app.util.BaseToastV;
import com.jh.circle.adapter.HotTopicAdapter;
import com.jh.circle.callback.IGetHotTopicServiceCallback;
import com.jh.circle.common.TimeUtils;
import com.jh.circle.entity.GetHotTopicParam;
import com.jh.circle.entity.GetHotTopicReqDTO;
import com.jh.circle.entity.HotTopicDTO;
import com.jh.circle.localcache.HotTopicsDAO;
import com.jh.circle.netservices.GetHotTopicServiceTask;
import com.jh.circle.view.SoftInputLayout;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.net.NetworkUtils;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoreTopicActivity extends CircleBaseActivity implements
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener,
        SoftInputLayout.OnResizeListener {

    protected TextView mHint;
    protected RelativeLayout mRlNoData;
    protected PullToRefreshView mRefreshView;
    protected ListView mListView;
    private ImageView iv_no_data_icon;

    private ImageView loading_ImageView;

    /**
     * Same list instance the adapter reads; it is never replaced, only cleared and filled, so the
     * adapter always sees the current rows.
     */
    private List<HotTopicDTO> mTopics;
    private HotTopicAdapter adapter;
    /**
     * False until the first non-empty network page arrives; that page clears whatever the local
     * cache put in the list.
     */
    private boolean loadFirst = false;
    private SoftInputLayout softInputLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.circle_str_more_topic_text);
        setContentView(R.layout.circle_moretopic);
        initview();
    }

    private void initview() {
        loading_ImageView = (ImageView) findViewById(R.id.loading_ImageView);
        iv_no_data_icon =  (ImageView) findViewById(R.id.iv_no_data_icon);
        mRlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        mHint = (TextView) findViewById(R.id.tv_no_data_hint);
        setHide(getString(R.string.circle_str_notice_no_data));
        mRefreshView = (PullToRefreshView) findViewById(R.id.moretopic_refresh_view);
        mListView = (ListView) findViewById(R.id.moretopic_list_view);
        mTopics = new ArrayList<HotTopicDTO>();
        adapter = new HotTopicAdapter(mContext, mTopics);
        mListView.setAdapter(adapter);
        mRlNoData.setVisibility(View.GONE);
        softInputLayout = (SoftInputLayout) findViewById(R.id.moretopic_main_layout) ;
        softInputLayout.setOnResizeListener(this);
        softInputLayout.setVisibility(View.VISIBLE);

        // Stamps the header's last-refresh label with the current time before any load has run.
        mRefreshView.onHeaderRefreshComplete(TimeUtils.formatDateTime(new Date(),  AppSystem.getInstance().getContext()));

        // Tapping the no-data area reruns the whole initial load, cache first and then network.
        mRlNoData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });
        // Allows both header and footer pulls; loadNetData turns them off again while a request is
        // running.
        mRefreshView.setNoAddMore(false);
        mRefreshView.setNoRefresh(false);
        mRefreshView.setOnFooterRefreshListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        mListView.setOnItemClickListener(clickListener);
        initData();
    }

    /**
     * Does nothing; the activity registers itself as the resize listener in initview but ignores
     * size changes.
     */
    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
    }

    private void setHide(String hide) {
        SpannableStringBuilder style = new SpannableStringBuilder(hide);
        mHint.setText(style);
    }

    /**
     * Shows cached topics right away, then asks the network for a first page of 20 as a
     * header-style load (type 0, count 0).
     */
    private void initData() {
        loadLocalData(0, -1, 20);
        loadNetData(0, 0, 20);
    }

    /**
     * The three parameters are not used. It appends every cached topic for the current user and
     * refreshes the adapter even when nothing was added.
     */
    private void loadLocalData(int loadType, int topicCount, int pageSize) {
        HotTopicsDAO topicsDAO = new HotTopicsDAO(this);
        List<HotTopicDTO> list = topicsDAO.getHotTopic(ContextDTO.getCurrentUserId());
        if (list != null && list.size() > 0) {
            mTopics.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * @param loadType  0为下拉刷新 1为上拉加载更多
     * @param topicCount  当加载更多时为上次加载最后一条的计数， 当布局时为0
     * @param pageSize   分页显示条数
     */
    private void loadNetData(final int loadType, final int topicCount,
                             int pageSize) {
        // With no network no request runs, so a header refresh is completed here at once.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            // Turns off both pull directions until the callback below turns them back on.
            mRefreshView.setNoAddMore(true);
            mRefreshView.setNoRefresh(true);
            GetHotTopicReqDTO req = new GetHotTopicReqDTO();
            GetHotTopicParam param = new GetHotTopicParam();
            // Header loads send the first row's topic id and footer loads send the last row's;
            // with an empty list no last id is set.
            if (loadType == 0 && mTopics.size() > 0) {
                param.setLastId(mTopics.get(0).getTopicId());
            } else if (loadType == 1 && mTopics.size() > 0) {
                param.setLastId(mTopics.get(mTopics.size() - 1).getTopicId());
            }
            // The request uses the last logged-in user id, while the local cache is read for
            // ContextDTO's current user id.
            param.setLoginUserId(ILoginService.getIntance().getLastUserId());
            param.setTopicPager(loadType);
            param.setPageCount(pageSize);
            param.setTopicCount(topicCount);
            req.setParam(param);
            this.excuteTask(new GetHotTopicServiceTask(mContext, req,
                    new IGetHotTopicServiceCallback() {

                        @Override
                        public void getHotTopicService(
                                List<HotTopicDTO> list) {

                            // Turns both pull directions back on and closes the indicator that
                            // started this load: the header for type 0, the footer otherwise.
                            if (mRefreshView != null) {
                                mRefreshView.setNoAddMore(false);
                                mRefreshView.setNoRefresh(false);
                                if (loadType == 0) {
                                    mRefreshView
                                            .onHeaderRefreshComplete();
                                } else {
                                    mRefreshView
                                            .onFooterRefreshComplete();
                                }
                            }
                            if (list != null && list.size() > 0) {
                                // The first non-empty response replaces the cached rows and later
                                // ones are merged. For example, 5 cached topics plus a first page
                                // of 20 leaves 20 rows, not 25.
                                if (!loadFirst) {
                                    mTopics.clear();
                                    loadFirst = true;
                                }
                                // Newer topics go on top and older ones at the bottom; any other
                                // load type adds nothing.
                                if (loadType == 0) {
                                    mTopics.addAll(0, list);
                                } else if (loadType == 1) {
                                    mTopics.addAll(list);
                                }
                            }
                            // Only a null list counts as a failure; an empty list changes nothing
                            // and shows no message.
                            if (list == null) {
                                BaseToastV.getInstance(
                                        mContext)
                                        .showToastShort(
                                                "加载失败");
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }

            ));

        } else if (loadType == 0) {
            mRefreshView.onHeaderRefreshComplete();
        }
    }

    /**
     * Asks for the next page of 20 using the last row's count, or 0 for an empty list. Without a
     * network it shows a check-network toast and closes the footer at once, because no callback
     * will arrive to close it.
     */
    private void loadMoreTopic() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            int count = 0;
            if (mTopics.size() == 0) {
                count = 0;
            } else {
                count = mTopics.get(mTopics.size() - 1).getCount();
            }
            loadNetData(1, count, 20);
        } else {
            BaseToastV.getInstance(mContext).showToastShort("请检查网络");
            mRefreshView.onFooterRefreshComplete();
        }
    }

    /**
     * arg2 is the tapped row's position, used directly as an index into mTopics.
     */
    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            HotTopicDTO dto = mTopics.get(arg2) ;
            final String topicName = dto.getTopicName() ;
            if(!TextUtils.isEmpty(topicName)){
                // The name is wrapped in hash marks, so a topic "news" is opened as "#news#"; rows
                // with an empty name do nothing.
                TopicDetailsActivity.startActivity(mContext, "#"+topicName+"#");
            }
        }
    };

    /**
     * The home button in the action bar closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 加载更多数据
     */
    class LoadMoreListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Loads more only when the list already has rows, so an empty list never triggers a
            // page request from here.
            if (mTopics.size() > 0) {
                loadMoreTopic();
            }
        }
    }


    /**
     * Uses the first row's count as the topicCount of a header load, or 0 when the list is empty,
     * with a page size of 20.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        int count = 0;
        if (mTopics.size() == 0) {
            count = 0;
        } else {
            count = mTopics.get(0).getCount();
        }
        loadNetData(0, count, 20);
    }


    /**
     * A footer pull follows the same path as load-more, including the no-network case.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadMoreTopic();
    }

}
