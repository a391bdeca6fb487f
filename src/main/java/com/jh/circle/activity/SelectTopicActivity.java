/*
 * Lets the user pick a topic for a post, either from a list of hot topics or by typing a new name,
 * and returns it to the caller with result code SELECT_TOPIC_SUCCESS. The list is first filled
 * from the per-user HotTopicsDAO cache and then from a network request for 50 topics that is
 * queued on the ConcurrenceExcutor. A type-0 response replaces both the cached rows and the list.
 * A typed name gets a random UUID as its id, and the input field removes hash marks.
 */
package com.jh.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.circle.adapter.HotTopicAdapter;
import com.jh.circle.callback.IGetHotTopicServiceCallback;
import com.jh.circle.common.CircleConstants;
import com.jh.circle.common.FileUtils;
import com.jh.circle.entity.GetHotTopicParam;
import com.jh.circle.entity.GetHotTopicReqDTO;
import com.jh.circle.entity.HotTopicDTO;
import com.jh.circle.localcache.HotTopicsDAO;
import com.jh.circle.netservices.GetHotTopicServiceTask;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.net.NetworkUtils;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 选择话题页面
 */
public class SelectTopicActivity extends CircleBaseActivity implements
		View.OnClickListener {

	private LinearLayout more_topic_addview;
	private ListView more_topic_lv;

	private List<HotTopicDTO> mTopics;
	private HotTopicAdapter adapter;

	private ImageView select_topic_delete_iv;
	private EditText select_topic_et;
	private TextView select_topic_confirm;
	private HotTopicsDAO topicsDAO;
	private ConcurrenceExcutor excutor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_selecttopiclayout);

		mActionBar.setTitle("选择话题");
		initView();
		// Runs after initView because hideInput needs the input field's window token.
		hideInput();
		// The DAO must exist before loadLocalData and the network callback use it.
		topicsDAO = new HotTopicsDAO(this);
		excutor = new ConcurrenceExcutor(1);
		loadLocalData();
		loadNetData(0);
	}

	private void initView() {
		// The input row is inflated from its own layout and added above the list at runtime.
		more_topic_addview = (LinearLayout) findViewById(R.id.more_topic_addview);
		View child = View.inflate(this, R.layout.circle_select_topic_input,
				null);
		select_topic_delete_iv = (ImageView) child
				.findViewById(R.id.select_topic_delete_iv);
		select_topic_et = (EditText) child.findViewById(R.id.select_topic_et);
		select_topic_confirm = (TextView) child
				.findViewById(R.id.select_topic_confirm);
		select_topic_delete_iv.setOnClickListener(this);
		select_topic_confirm.setOnClickListener(this);
		more_topic_addview.addView(child);

		more_topic_lv = (ListView) findViewById(R.id.more_topic_lv);
		more_topic_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Hides the keyboard, then returns the tapped row's topic; arg2 indexes mTopics.
				hideInput();
				HotTopicDTO dto = mTopics.get(arg2);
				selectHotTopic(dto);

			}
		});
		// The adapter reads this same list, so later clear and addAll calls show up after
		// notifyDataSetChanged.
		mTopics = new ArrayList<HotTopicDTO>();
		adapter = new HotTopicAdapter(this, mTopics);
		more_topic_lv.setAdapter(adapter);
		select_topic_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The confirm text turns black once the input has non-blank text and returns to
				// the light color when it is blank; for example, "  " counts as blank.
				if (s.toString().trim().length() > 0) {
					select_topic_confirm.setTextColor(getResources().getColor(
							R.color.black));
				} else {
					select_topic_confirm.setTextColor(getResources().getColor(
							R.color.black_slight));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				/* 不可输入#号 */
				String str = s.toString();
				// Removes only the first hash mark. The edit makes Android call afterTextChanged
				// again, so pasting "a#b#" loses one mark per call until "ab" remains.
				if (str.contains("#")) {
					int index = str.indexOf("#");
					s.delete(index, index + 1);
				}
			}
		});
		// Tapping the empty view reloads from the network as a full replace.
		FileUtils.setNoDataView(getApplicationContext(), more_topic_lv,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadNetData(0);
					}
				});
	}

	/**
	 * 加载本地缓存热门话题数据
	 */
	private void loadLocalData() {
		List<HotTopicDTO> dtos = topicsDAO.getHotTopic(ContextDTO
				.getCurrentUserId());
		// An empty cache leaves the list as it is, which is empty on the first load.
		if (dtos != null && dtos.size() > 0) {
			mTopics.clear();
			mTopics.addAll(dtos);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(select_topic_et.getWindowToken(), 0);
	}

	/**
	 * 网络获取数据
	 * 
	 * @param loadType
	 */
	private void loadNetData(final int loadType) {
		// Without a network nothing is requested and no message is shown; the cached rows stay.
		if (NetworkUtils.isNetworkAvailable(SelectTopicActivity.this)) {
			GetHotTopicReqDTO req = new GetHotTopicReqDTO();
			GetHotTopicParam param = new GetHotTopicParam();
			param.setLoginUserId(ILoginService.getIntance().getLastUserId());
			param.setTopicPager(loadType);
			// Always asks for 50 topics from the start, with no last id and a count of 0.
			param.setPageCount(50);
			param.setTopicCount(0);
			req.setParam(param);
			GetHotTopicServiceTask task = new GetHotTopicServiceTask(mContext,
					req, new IGetHotTopicServiceCallback() {

						@Override
						public void getHotTopicService(List<HotTopicDTO> list) {
							// For type 0 the cache and the list are cleared before the response is
							// checked, so a null or empty response leaves both empty.
							if (loadType == 0) {
								topicsDAO.deleteHotTopics(ContextDTO
										.getCurrentUserId());
								mTopics.clear();
							}
							if (list != null && list.size() > 0) {
								// New topics are stored for the current user and added to the list
								// in the same order.
								topicsDAO.insertHotTopDataBat(list,
										ContextDTO.getCurrentUserId());
								mTopics.addAll(list);
							}

							adapter.notifyDataSetChanged();
						}
					});
			excutor.addTask(task);
		}
	}

	/**
	 * 选中话题后返回，更新选中 话题
	 * 
	 * @param dto
	 */
	private void selectHotTopic(HotTopicDTO dto) {
		Intent intent = new Intent();
		intent.putExtra(CircleConstants.SELECT_TOPIC_NAME, dto.getTopicName());
		intent.putExtra(CircleConstants.SELECT_TOPIC_ID, dto.getTopicId());
		// The result uses SELECT_TOPIC_SUCCESS as its code and carries the topic name and id as
		// extras.
		setResult(CircleConstants.SELECT_TOPIC_SUCCESS, intent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.select_topic_delete_iv) {
			select_topic_et.setText("");
		} else if (v.getId() == R.id.select_topic_confirm) {
			// Input is trimmed, so text of only spaces counts as empty and shows a toast instead
			// of returning.
			String str = select_topic_et.getText().toString().trim();
			hideInput();
			if (TextUtils.isEmpty(str)) {
				BaseToastV.getInstance(this).showToastShort("话题不能空");
			} else {
				HotTopicDTO dto = new HotTopicDTO();
				dto.setTopicName(str);
				// A typed topic is given a fresh random UUID string as its id.
				dto.setTopicId(UUID.randomUUID().toString());
				selectHotTopic(dto);
			}
		}
	}
}
