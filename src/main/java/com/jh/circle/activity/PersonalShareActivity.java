/*
 * Shows one user's feed of shared posts, first from the local cache and then from the server in
 * pages of 20, and lets the viewer comment on posts and add or remove a praise. Every network call
 * is a task queued on the same executor. The task callbacks edit mNoticeList, which is the
 * adapter's own list, write the results to the local DAOs and then redraw. The isMe flag says
 * whether the viewed user is the logged-in user; it decides the title, whether a profile header is
 * added and which header buttons show, and the login callback recomputes it. onCreate must fill
 * the DAOs, the executor and the intent fields before initView and initData run, because both read
 * them.
 */
package com.jh.circle.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.circle.adapter.PersonalShareAdapter;
import com.jh.circle.callback.GetUserLevelCallback;
import com.jh.circle.callback.IDeleteSupportCallback;
import com.jh.circle.callback.IGetPersonalHomeCallback;
import com.jh.circle.callback.IGetUserBasicInfoCallback;
import com.jh.circle.callback.ISubmitNoticeCommentCallback;
import com.jh.circle.callback.ISubmitNoticePraiseCallback;
import com.jh.circle.common.CircleConstants;
import com.jh.circle.common.CirclePartType;
import com.jh.circle.common.CircleUserInfoManager;
import com.jh.circle.common.CircleUtils;
import com.jh.circle.common.PraiseStatusManager;
import com.jh.circle.common.StoreUtils;
import com.jh.circle.common.StringUtils;
import com.jh.circle.common.TimeUtils;
import com.jh.circle.entity.CircleReturnInfoDTO;
import com.jh.circle.entity.CommentParam;
import com.jh.circle.entity.CommentReqDTO;
import com.jh.circle.entity.DeleteSupportReqDTO;
import com.jh.circle.entity.GetPersonalDataParam;
import com.jh.circle.entity.GetPersonalDataReqDTO;
import com.jh.circle.entity.NoticeCommentDTO;
import com.jh.circle.entity.NoticeContentDTO;
import com.jh.circle.entity.NoticePraiseDTO;
import com.jh.circle.entity.ReturnData;
import com.jh.circle.entity.SupportParam;
import com.jh.circle.entity.SupportReqDTO;
import com.jh.circle.entity.UserBasicInfoDTO;
import com.jh.circle.entity.UserLevelDTO;
import com.jh.circle.interfaces.GoldReflection;
import com.jh.circle.localcache.CommentsDAO;
import com.jh.circle.localcache.PersonalShareDAO;
import com.jh.circle.localcache.PraisesDAO;
import com.jh.circle.netservices.DeleteSupportTask;
import com.jh.circle.netservices.GetPersonalDataTask;
import com.jh.circle.netservices.GetUserBasicInfoNewTask;
import com.jh.circle.netservices.GetUserLevelTask;
import com.jh.circle.netservices.SubmitNoticeCommentTask;
import com.jh.circle.netservices.SubmitNoticePraiseTask;
import com.jh.circle.view.ShareEditView;
import com.jh.circlecomponentinterface.callback.IGotoHome;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.image.ImageLoader;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.login.callback.LoginCallback;
import com.jh.common.login.callback.LoginReceiver;
import com.jh.component.getImpl.ImplerControl;
import com.jh.net.NetworkUtils;
import com.jh.redpaperinterface.constants.RedpaperConstants;
import com.jh.redpaperinterface.interfaces.IStartRedPaperHtml;
import com.jh.util.LogUtil;
import com.jinher.commonlib.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Besides the screen itself, this class handles pull-up paging through onFooterRefresh
 * (onHeaderRefresh is empty), the praise toggle through onClick, and IGotoHome so other components
 * can open a user's feed.
 */
@SuppressLint("HandlerLeak")
public class PersonalShareActivity extends CircleBaseActivity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener,
		View.OnClickListener, IGotoHome {

	/**
	 * These header widgets are only assigned in setListHeader, so they stay null until a header
	 * has been built.
	 */
	private TextView mTvName, mTvLevel, mTvSignature, mBtnSendMessage,
			mBtnSetting;
	private Button mBtnMyMessage, mBtnMyShareRedpackage, mBtnMyPinRedpackage,
			mBtnMyGold, mBtnMyAccount;
	private LinearLayout mLlLevel, mFunction, mLlMyFunctionTwo;
	private ImageView header;
	private View mNoDataForMe, mNoDataForOthers;

	public static int handler_key_goneRefesh = 2000;
	/**
	 * Replaced by initData on each call, and the login callback can call initData again.
	 */
	private PersonalShareAdapter adapter;
	private PullToRefreshView mRefreshView;
	/**
	 * Always the same list object as adapter.getNoticeList(), so contents are changed in place
	 * (clear/addAll/remove) and then notifyDataSetChanged is called.
	 */
	private List<NoticeContentDTO> mNoticeList;

	/**
	 * Every network task in this screen is queued here: the list pages, user level, basic info,
	 * comment, praise and unpraise requests.
	 */
	private ConcurrenceExcutor excutor;
	private PersonalShareDAO shareDAO;
	/**
	 * userid, userName, headerIco and appId describe the viewed user and come from the intent;
	 * lastUserId is the logged-in user and is read again on each login.
	 */
	private String userid, userName, headerIco, appId, lastUserId;
	private boolean isMe;
	/**
	 * Set in onPause so that onResume reloads the list from cache only when returning to the
	 * screen, not on the first resume.
	 */
	private boolean onPause;
	private CommentsDAO commentsDAO;
	private ShareEditView editView;
	private InputMethodManager imm;
	private int levelIconSize;
	private PraisesDAO praisesDAO;
	/**
	 * Holds the item most recently removed in onActivityResult.
	 */
	private NoticeContentDTO deleteContentDTO;
	/**
	 * Stays null while no header has been inflated; the login callback checks it before calling
	 * removeHeaderView.
	 */
	private View hearderViewLayout;
	private LoginCallback loginCallback;
	private Menu mMenu;
	/**
	 * Type codes read by getStartRedPacketInstent to pick which red-packet page to open.
	 */
	private final int SHARE_REDPACKAGE = 0;
	private final int PIN_REDPACKAGE = 1;
	/**
	 * Remembers whether the refresh spinner should show, because loading can start before
	 * onCreateOptionsMenu has created mMenu.
	 */
	private boolean isShowRefreshMenu = false;

	// 4: 从缓存重新加载列表; 5: 刷新列表显示; 20: 隐藏刷新菜单
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message first stops the title-bar progress and ends any footer refresh,
			// whatever its what code.
			setSupportProgressBarIndeterminateVisibility(false);
			mRefreshView.onFooterRefreshComplete();
			switch (msg.what) {
			case CircleConstants.UPDATE_LIST:
				// Re-reads the cache for the viewed user under the current account and swaps it
				// into the shared list. Clearing the adapter's praise cache makes rows rebuild
				// their praise state from the reloaded items.
				List<NoticeContentDTO> notieList = shareDAO.getPersonalShares(
						userid, ContextDTO.getCurrentUserId());
				mNoticeList.clear();
				mNoticeList.addAll(notieList);
				setDateShow();
				adapter.getPraiseCache().clear();
				adapter.notifyDataSetChanged();
				break;
			case CircleConstants.NO_UPDATE:
				// Recomputes only the date labels and empty-state views; the list contents are
				// left as they are.
				setDateShow();
				adapter.notifyDataSetChanged();
				break;
			case CircleConstants.GONE_REFRESH:
				if (mMenu != null) {
					// mMenu is null until the options menu exists, so the flag below is what
					// onCreateOptionsMenu reads later.
					mMenu.findItem(R.id.menu_refresh).setVisible(false);
				}
				isShowRefreshMenu = false;
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_activity_personal_share);
		shareDAO = new PersonalShareDAO(this);
		commentsDAO = new CommentsDAO(this);
		praisesDAO = new PraisesDAO(this);
		excutor = new ConcurrenceExcutor(1);
		// On login, recomputes isMe against the newly logged-in id. If the screen is now the
		// user's own feed, it drops the header and rebuilds the adapter through initData.
		// Otherwise it reuses an existing header or builds one. In every case the adapter gets the
		// new login id and redraws.
		loginCallback = new LoginCallback() {

			@Override
			public void logout(String userid) {
			}

			@Override
			public void login(String userid, boolean isByUser) {
				// 未登陆的时候,点击自己的广场,进登陆了之后需要更新一下.
				String loginUserId = lastUserId = ILoginService.getIntance().getLastUserId();
				// equals is called on the id returned by the login service, so that id must be
				// non-null here.
				isMe = loginUserId.equals(PersonalShareActivity.this.userid);
				if (isMe) {// 点击自己的广场--用户未登陆
					mActionBar.setTitle(getString(R.string.circle_square_str_my_square));
					// 有头部布局就移除,还原成布局没设置之前.
					if (hearderViewLayout != null) {
						mListView.removeHeaderView(hearderViewLayout);
					}
					// initData creates a new adapter and list and starts a fresh
					// cache-plus-network load.
					initData();
				} else {// 如果是未登陆的时候,点击别人的广场.调出登录界面,根据权限限制用户看到的数据.
					mActionBar.setTitle(getString(R.string.circle_str_is_share));
					// 如果只是刷新一下数据,就可以避免重复刷新数据.
					if (mListView.getHeaderViewsCount() > 0) {
						// A header is already attached, so only the button visibility for someone
						// else's feed is switched instead of adding a second header.
						mBtnSendMessage.setVisibility(View.VISIBLE);
						mBtnSetting.setVisibility(View.GONE);
					} else {// 用户点击别人的用户名,能进到别人广场,那就要加头部布局
						setListHeader();
					}
				}
				adapter.setLoginUserId(loginUserId);
				adapter.notifyDataSetChanged();

			}
		};
		LoginReceiver.getInstance(this);
		// Paired with unregisterCallBack in onDestroy so the callback is not kept after the
		// activity is gone.
		LoginReceiver.registerCallBack(this, loginCallback);

		Intent intent = getIntent();
		if (intent != null) {
			// The key names must match the putExtra keys in startPersonalShare.
			userid = intent.getStringExtra("userid");
			appId = intent.getStringExtra("appId");
			userName = getIntent().getStringExtra("username");
			headerIco = getIntent().getStringExtra("headerIco");
		}
		// Level icons are 24dp; for example at density 3.0 this gives (int)(24*3+0.5) = 72 px.
		levelIconSize = Dp2Px(mContext, 24);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		lastUserId = ILoginService.getIntance().getLastUserId();
		// lastUserId is read here and again on login, and the later "is it me" checks in this screen
		// compare against this value. It must be non-null, since equals is called on it.
		isMe = lastUserId.equals(userid);
		// initView must run first: initData uses mListView and mRefreshView, which initView looks
		// up.
		initView();
		initData();
	}

	@Override
	protected void onPause() {
		// Marks the pause so the next onResume reloads from cache.
		onPause = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// 移除监听器
		LoginReceiver.getInstance(this);
		LoginReceiver.unregisterCallBack(this, loginCallback);
		super.onDestroy();
	}

	/**
	 * For the user's own feed, passes the current name and photo to setUserData on each resume so
	 * profile edits made elsewhere are picked up. After a pause, it also posts a reload from the
	 * cache.
	 */
	@Override
	protected void onResume() {
		// 用户头像信息改变后.能够在onresume里面加载.现在用活动传过来的用户信息,是从数据库里面拿到的缓存数据.
		if (isMe) {
			String signName = CircleUserInfoManager.getInstance()
					.getCurUserName();
			String userIcon = ILoginService.getIntance().getPhoto();
			String curUserName = CircleUserInfoManager.getInstance()
					.getCurUserName();
			setUserData(curUserName, userIcon, signName);
		}

		/**
		 * 返回页面时从缓存重新加载数据
		 */
		if (onPause) {
			// Reset first so only one reload is posted per pause.
			onPause = false;
			// UPDATE_LIST reloads the list from the local cache on the main thread.
			handler.sendEmptyMessage(CircleConstants.UPDATE_LIST);
		}
		super.onResume();
	}

	protected TextView mHint;
	private RelativeLayout rl_no_data;
	private ImageView iv_no_data_icon;
	private ImageView loading_ImageView;
	private AnimationDrawable animationDrawable;

	private ListView mListView;

	/**
	 * Sets the title by isMe and hides the empty and loading panel and the comment box. Tapping
	 * the empty panel hides it, shows the loading text and reloads the first page.
	 */
	private void initView() {
		if (isMe) {
			mActionBar.setTitle(getString(R.string.circle_square_str_my_square));
		} else {
			mActionBar.setTitle(getString(R.string.circle_str_is_share));
		}

		mHint = (TextView) findViewById(R.id.tv_no_data_hint);
		iv_no_data_icon = (ImageView) findViewById(R.id.iv_no_data_icon);
		loading_ImageView = (ImageView) findViewById(R.id.loading_ImageView);
		rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
		mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		mListView = (ListView) findViewById(R.id.list_view);
		mNoDataForMe = findViewById(R.id.tv_no_data_for_me);
		mNoDataForMe.setVisibility(View.GONE);
		rl_no_data.setVisibility(View.GONE);
		rl_no_data.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_no_data.setVisibility(View.GONE);
				setHide(getString(R.string.circle_str_loading));
				loadMoreData(true);
			}
		});
		// The comment box stays hidden until sendComment shows it.
		editView = (ShareEditView) findViewById(R.id.edietext);
		editView.setVisibility(View.GONE);
		mListView.setOnScrollListener(mListViewScrollListener);
		// Any touch on the list closes the comment box and saves its draft. Returning false lets
		// the list still handle the scroll.
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInputLayout();
				return false;
			}
		});

	}

	/**
	 * Tells the adapter when a fling is in progress. On idle it clears the flag and redraws, so
	 * rows drawn during the fling are refreshed.
	 */
	private AbsListView.OnScrollListener mListViewScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				adapter.setScroll(true);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				adapter.setScroll(false);
				if (adapter != null)
					adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * 数据的初始化
	 */
	private void initData() {
		// A new adapter is created on every call, so mNoticeList is re-pointed to that adapter's
		// list. When viewing someone else's feed, the header is added here before setAdapter.
		adapter = new PersonalShareAdapter(this);
		adapter.setClickPraise(this);
		mNoticeList = adapter.getNoticeList();
		if (!isMe) {
			setListHeader();
		}

		mListView.setAdapter(adapter);
		mRefreshView.setNoRefresh(true);
		// Only the footer listener is attached, so paging is driven by pull-up through
		// onFooterRefresh.
		mRefreshView.setOnFooterRefreshListener(this);
		loadData();
	}

	/**
	 * Looks up the red-packet component by name through ImplerControl. SHARE_REDPACKAGE asks it
	 * for the share page with the given activity id, and PIN_REDPACKAGE for the group-sale page.
	 * The intent is built with the application context, so FLAG_ACTIVITY_NEW_TASK is added. The
	 * method returns null when the component is not present.
	 */
	public Intent getStartRedPacketInstent(String activityId, int redPackageType) {
		Context mContext = AppSystem.getInstance().getContext();
		Intent intent = null;
		IStartRedPaperHtml iStartRedPaperHtml = (IStartRedPaperHtml) ImplerControl
				.getInstance().getImpl(
						RedpaperConstants.REDPAPERCOMPONENTNAME,
						"IStartRedPaperHtml", null);
		if (null != iStartRedPaperHtml) {
			if (redPackageType == SHARE_REDPACKAGE) {
				intent = iStartRedPaperHtml
						.getStartRedPaperHtmlInstent(mContext, activityId,
								"web", "我的推广红包");
			} else if (redPackageType == PIN_REDPACKAGE) {
				intent = iStartRedPaperHtml
						.getStartGroupSaleRedPaperInstent(mContext, "web");
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			LogUtil.println("--ContactReflection.java setRootActivity error ");
		}
		return intent;
	}

	/**
	 * 设置用户的头部布局.根据不同的情况显示不同的效果.
	 */
	private void setListHeader() {
		// Inflates the profile header, adds it to the list and wires its buttons. It first shows
		// the data passed in the intent, then starts a fetch of fresh basic info that overwrites
		// it.
		hearderViewLayout = View.inflate(mContext,
				R.layout.circle_view_share_header, null);
		mListView.addHeaderView(hearderViewLayout);
		mTvName = (TextView) hearderViewLayout.findViewById(R.id.tv_name);
		header = (ImageView) hearderViewLayout.findViewById(R.id.iv_header);
		mTvLevel = (TextView) hearderViewLayout.findViewById(R.id.tv_level);
		mTvSignature = (TextView) hearderViewLayout.findViewById(R.id.bottom);
		mLlLevel = (LinearLayout) hearderViewLayout.findViewById(R.id.ll_level);
		mNoDataForOthers = hearderViewLayout
				.findViewById(R.id.tv_no_data_for_others);
		mNoDataForOthers.setVisibility(View.GONE);
		mBtnSendMessage = (TextView) hearderViewLayout
				.findViewById(R.id.send_message);
		mBtnSetting = (TextView) hearderViewLayout.findViewById(R.id.setting);

		mFunction = (LinearLayout) hearderViewLayout
				.findViewById(R.id.ll_squ_my_function);
		mLlMyFunctionTwo = (LinearLayout) hearderViewLayout
				.findViewById(R.id.ll_my_function_two);
		mBtnMyMessage = (Button) hearderViewLayout
				.findViewById(R.id.btn_my_message);
		mBtnMyShareRedpackage = (Button) hearderViewLayout
				.findViewById(R.id.btn_my_share_redpackage);
		mBtnMyPinRedpackage = (Button) hearderViewLayout
				.findViewById(R.id.btn_my_pin_redpackage);
		mBtnMyGold = (Button) hearderViewLayout.findViewById(R.id.btn_my_gold);
		// The function row is only for the user's own feed. Without the gold component, the gold
		// button is hidden and the second function row is removed.
		if (!isMe) {
			mFunction.setVisibility(View.GONE);
		}
		if (!GoldReflection.hasGold()) {
			mBtnMyGold.setVisibility(View.INVISIBLE);
			mLlMyFunctionTwo.setVisibility(View.GONE);
		}
		mBtnMyMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Opens the target by class-name string, so that class must be present in this app
				// or startActivity throws.
				intent.setClassName(PersonalShareActivity.this,
						"com.jh.market.contact.activity.HomePagerActivity");
				startActivity(intent);
			}
		});
		mBtnMyShareRedpackage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes an empty activity id; the id is only used for the share type.
				Intent intent = getStartRedPacketInstent("",
						SHARE_REDPACKAGE);
				startActivity(intent);
			}
		});
		mBtnMyPinRedpackage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = getStartRedPacketInstent("",
						PIN_REDPACKAGE);
				startActivity(intent);
			}
		});
		mBtnMyGold.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoldReflection.executeStartGoldApp(PersonalShareActivity.this);

			}
		});
		mBtnSendMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Chatting needs a login, so a logged-out user is sent to the login screen
				// instead.
				if (!ILoginService.getIntance().isUserLogin()) {
					LoginActivity.startLogin(mContext);
					return;
				}
				// gotoChat is a static hook that may be unset, in which case the tap does nothing.
				if (CircleConstants.gotoChat != null) {
					CircleConstants.gotoChat.chat(PersonalShareActivity.this,
							userid, userName, headerIco, appId);
				}

			}
		});
		mBtnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the user's own feed this opens the configured settings intent if there is
				// one; on another user's feed it opens a chat, like the send-message button.
				if (isMe) {
					if (CircleConstants.settingActivity != null) {
						mContext.startActivity(CircleConstants.settingActivity);
					}

				} else {
					if (CircleConstants.gotoChat != null) {
						CircleConstants.gotoChat.chat(
								PersonalShareActivity.this, userid, userName,
								headerIco, appId);
					}
				}

			}
		});
		if (isMe) {

			mBtnSendMessage.setVisibility(View.GONE);
			mBtnSetting.setVisibility(View.VISIBLE);
			// Settings stays hidden on the user's own feed while logged out.
			if (!ILoginService.getIntance().isUserLogin()){
				mBtnSetting.setVisibility(View.GONE);
			}

		} else {
			mBtnSendMessage.setVisibility(View.VISIBLE);
			mBtnSetting.setVisibility(View.GONE);
		}

		// Fills the header at once from the intent data with no signature (so the placeholder
		// shows); laodUserBaseInfo may replace it when the server answers.
		setUserData(userName, headerIco, "");
		// 查询一下用户最新的信息
		laodUserBaseInfo();

	}

	/**
	 * 根据传入的数据,将头部控件还原成数据成最新的.
	 * 
	 * @param username
	 * @param headerIco
	 * @param signature
	 *            刷新通过编辑界面的数据.
	 */
	private void setUserData(String username, String headerIco, String signature) {

		// Writes to the header only when viewing someone else's feed. An empty name leaves the
		// current name text as it is. The header icon falls back to the contact placeholder, and
		// an empty signature shows the fixed placeholder text.
		if (!isMe) {
			if (!TextUtils.isEmpty(username)) {
				mTvName.setText(username);
			} else if (isMe) {
				mTvName.setText(ILoginService.getIntance().getLoginUserName());
			}

			ImageLoader.getInstance(mContext).load1(header,
					headerIco, R.drawable.circle_ic_contact_picture);
			if (!TextUtils.isEmpty(signature)) {
				mTvSignature.setText(signature);
			} else {
				mTvSignature.setText("这个家伙很懒，什么也没有留下。");
			}
		}
	}

	/**
	 * 设置用户等级信息
	 * 
	 * @param userLevel
	 */
	private void setUserLevel(UserLevelDTO userLevel) {
		mTvLevel.setVisibility(View.VISIBLE);
		mTvLevel.setText("Lv" + userLevel.getLevel());
		List<UserLevelDTO.UserLevelGrowValueImageDTO> userLevelGrowValueImageDTOList = userLevel
				.getUserLevelGrowValueImageDTOList();
		if (userLevelGrowValueImageDTOList != null) {
			for (UserLevelDTO.UserLevelGrowValueImageDTO userLevelGrowValueImageDTO : userLevelGrowValueImageDTOList) {
				for (int i = 0; i < userLevelGrowValueImageDTO.getImageCount(); i++) {
					ImageView levelImage = getLevelImage();
					if (TextUtils.isEmpty(userLevelGrowValueImageDTO
							.getImageUrl())) {
						continue;
					}
					String iconUrlString = userLevelGrowValueImageDTO
							.getImageUrl();
					if (!userLevelGrowValueImageDTO.getImageUrl().startsWith(
							"http://")) {
						iconUrlString = AddressConfig.getInstance().getAddress(
								"RankFileAddress")
								+ "Jinher.JAP.BaseApp.FileServer.UI/FileManage/GetFile?fileURL="
								+ userLevelGrowValueImageDTO.getImageUrl();
					}
					ImageLoader.load(mContext, levelImage, iconUrlString,
							R.drawable.circle_ic_tree_space);
					mLlLevel.addView(levelImage);
				}
			}
		}
	}

	/**
	 * 得到一个等级图片的view
	 * 
	 * @return
	 */
	private ImageView getLevelImage() {

		// Builds a square levelIconSize-pixel icon view for mLlLevel; CENTER_CROP fills the square
		// without stretching.
		ImageView view = new ImageView(mContext);
		// Each level icon is a square levelIconSize pixels on a side (24dp). For example, at density 2.0
		// that is 48×48 px.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(levelIconSize,
				levelIconSize);
		view.setLayoutParams(params);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return view;
	}

	/**
	 * Requests up to 20 posts of the viewed user, as seen by the logged-in user. A first load
	 * sends the epoch time and pager 0 and shows the refresh spinner. A later page sends pager 1
	 * and uses the last loaded item's send time and id as the cursor. When offline, it only ends
	 * the footer refresh.
	 */
	private void loadMoreData(final boolean first) {
		GetPersonalDataReqDTO req = new GetPersonalDataReqDTO();
		req.setUserId(userid);
		GetPersonalDataParam param = new GetPersonalDataParam();
		param.setAppId(AppSystem.getInstance().getAppId());
		param.setLoginUserId(lastUserId);
		param.setPageCount(20);
		NoticeContentDTO notice = null;
		// The last item is the cursor for the next page; with an empty list, a later-page request
		// goes out without time or last id.
		if (mNoticeList.size() > 0) {
			notice = mNoticeList.get(mNoticeList.size() - 1);

		}
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			if (first) {
				if (mMenu != null) {
					mMenu.findItem(R.id.menu_refresh).setVisible(true);
				}
				isShowRefreshMenu = true;
				param.setIUSInfoTime(new Date(0));
				param.setIUSInfoPager(0);
			} else {
				param.setIUSInfoPager(1);
				if (notice != null) {
					param.setIUSInfoTime(notice.getSendTime());
					param.setLastId(notice.getNoticeId());
				}
			}
			req.setParam(param);
			GetPersonalDataTask task = new GetPersonalDataTask(mContext, req,
					new IGetPersonalHomeCallback() {

						@Override
						public void getPersonalData(List<NoticeContentDTO> list) {
							mRefreshView.onFooterRefreshComplete();
							if (first) {
								mNoticeList.clear();
							}
							if (list != null) {
								mNoticeList.addAll(list);
							}
							setDateShow();
							dismissProgressDialog();
							adapter.notifyDataSetChanged();// 通知数据更新
							// Only the first load showed the spinner, so only it hides the spinner
							// again.
							if (first) {
								if (mMenu != null) {
									mMenu.findItem(R.id.menu_refresh)
											.setVisible(false);
								}
								isShowRefreshMenu = false;
							}
							shareDAO.insertPersonalShares(list,
									ContextDTO.getCurrentUserId());
						}
					});
			excutor.addTask(task);
		} else {
			mRefreshView.onFooterRefreshComplete();
		}
	}

	/**
	 * Called after each page arrives; it has no body.
	 */
	private void dismissProgressDialog() {
	}

	/**
	 * 没有数据的时候,根据自己别人的广场不同的情况.显示不同的布局.
	 */
	public void setNoDataVisible() {
		// With items, it hides the empty hint that matches the feed type and shows the list. With
		// no items, it shows that hint. mNoDataForOthers lives in the header, so it exists only
		// once setListHeader has run.
		if (mNoticeList.size() > 0) {
			if (isMe) {
				mNoDataForMe.setVisibility(View.GONE);
			} else {
				mNoDataForOthers.setVisibility(View.GONE);
			}
			mRefreshView.setVisibility(View.VISIBLE);
		} else {
			if (isMe) {
				mNoDataForMe.setVisibility(View.VISIBLE);
			} else {
				mNoDataForOthers.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 先显示数据库中存在的数据,其余的下面刷新数据.再刷新
	 */
	private void loadData() {

		// Cached posts are shown only if the cache has any, so an empty cache does not clear the
		// list. The first network page is requested in every case.
		List<NoticeContentDTO> dtos = shareDAO.getPersonalShares(userid,
				ContextDTO.getCurrentUserId());
		if (dtos != null && dtos.size() > 0) {
			mNoticeList.clear();
			mNoticeList.addAll(dtos);
			setDateShow();
			adapter.notifyDataSetChanged();
		}
		loadMoreData(true);

		// The level callback ignores a null result, so the header keeps no level text or icons in
		// that case.
		if (!isMe) {// 如果是别人的广场,就加载他的等级.
			GetUserLevelTask userLevelTask = new GetUserLevelTask(userid,
					new GetUserLevelCallback() {

						@Override
						public void getUserLevelDTO(UserLevelDTO userLevel) {
							if (userLevel == null) {
								return;
							}
							setUserLevel(userLevel);

						}
					});
			excutor.addTask(userLevelTask);
		}
	}

	/**
	 * Runs only when the network is available. A non-null result replaces the header's name, icon
	 * and signature through setUserData.
	 */
	private void laodUserBaseInfo() {
		// 网络可用的时候加载最新信息
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			GetUserBasicInfoNewTask task = new GetUserBasicInfoNewTask(mContext,
					userid, new IGetUserBasicInfoCallback() {

						@Override
						public void getUserBasicInfo(UserBasicInfoDTO userInfo) {
							if (userInfo != null) {
								setUserData(userInfo.getName(),
										userInfo.getHeadIcon(),
										userInfo.getDescription());
							}

						}
					});

			excutor.addTask(task);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Gives the refresh item an indeterminate progress action view. Its visibility is restored
		// from isShowRefreshMenu, because a first load may already be running when the menu is
		// built.
		getSupportMenuInflater().inflate(R.menu.menu_refresh, menu);
		mMenu = menu;
		MenuItem refreshItem = mMenu.findItem(R.id.menu_refresh);
		// Returns the menu item refreshItem as an ActionProgressBar
		refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		if(isShowRefreshMenu){
			mMenu.findItem(R.id.menu_refresh).setVisible(true);
		}else{
			mMenu.findItem(R.id.menu_refresh).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The action-bar home button acts as back.
		if (id == android.R.id.home) {
			this.onBackPressed();
			return true;
		}

		/**
		 * 处理消息
		 */
		if (id == R.id.menu_message_list) {
			Intent intent = new Intent(mContext, MyNewMessagesActivity.class);
			startActivity(intent);
		}
		// Every item reports as handled, including ones not matched above.
		return true;
	}

	/**
	 * Walks the list in order with the epoch as the starting reference. When TimeUtils.compareDate
	 * returns false for the reference and an item's send time, that item is flagged to show a
	 * date, gets its formatted date strings and becomes the new reference. Items that compare true
	 * keep the flags they already had. It ends by updating the empty-state views.
	 */
	public void setDateShow() {
		Date preTime = new Date(0);
		for (NoticeContentDTO noticeContentDTO : mNoticeList) {
			Date sTime = noticeContentDTO.getSendTime();
			if (!TimeUtils.compareDate(preTime, sTime)) {
				preTime = sTime;
				noticeContentDTO.setShowDate(true);
				String[] dateShow = TimeUtils.formatDate2(
						noticeContentDTO.getSendTime(), mContext);
				noticeContentDTO.setDateShow(dateShow);
			}
		}
		setNoDataVisible();
	}

	/**
	 * 按返回的位置从列表中移除已删除的动态.
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			case CircleConstants.RESULT_DELETE:
				// The position is the index into mNoticeList returned by the detail screen; -1
				// means no position was sent, and then nothing is removed.
				int position = data.getIntExtra("position", -1);
				if (position != -1) {
					deleteContentDTO = mNoticeList.remove(position);
					setDateShow();
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens this screen for the given user; the extra keys must match the ones read in onCreate.
	 */
	public static void startPersonalShare(Context mContext, String userid,
			String username, String headerIco, String signature, String appId) {
		Intent intent = new Intent(mContext, PersonalShareActivity.class);
		intent.putExtra("userid", userid);
		intent.putExtra("username", username);
		intent.putExtra("headerIco", headerIco);
		intent.putExtra("signature", signature);
		intent.putExtra("appId", appId);
		mContext.startActivity(intent);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pull-up loads the next page after the last loaded item.
		loadMoreData(false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

	/**
	 * Rounds to the nearest pixel, for example 24dp at density 1.5 gives (int)(36 + 0.5) = 36.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Opens the comment box for a post, or sends a logged-out user to login instead. A top-level
	 * comment (empty replyuid) restores the draft saved for the viewed user and this post. A reply
	 * shows a "reply to" hint and no draft. Each call replaces the send listener, so the latest
	 * post and reply target are used.
	 */
	public void sendComment(final NoticeContentDTO notice, final String replyuid,
			final String replyName) {
		if (!ILoginService.getIntance().isUserLogin()) {
			LoginActivity.startLogin(mContext);
			return;
		}
		editView.setVisibility(View.VISIBLE);
		editView.onBack();
		editView.editTextRequestFocus();
		String content = null;
		if (TextUtils.isEmpty(replyuid)) {
			editView.setHint(getString(R.string.circle_str_comment));
			// 设置草稿信息
			content = StoreUtils.getInstance(mContext).getChatDraft(mContext,
					userid, notice.getNoticeId());
			// An empty draft is normalized to "" so that setSelection(content.length()) always has
			// a string to measure.
			if (TextUtils.isEmpty(content)) {
				content = "";
			}
			editView.setText(content);
			editView.setSelection(content.length());
		} else {
			editView.setHint(mContext.getResources().getString(
					R.string.circle_str_reply_to)
					+ replyName + ":");
		}
		// Toggles the soft keyboard when the input method manager reports it is active.
		if (imm.isActive()) {

			changeInputSoftWare();

		}

		editView.setOnSendListener(new ShareEditView.OnSendListener() {

			@Override
			public void onSend(String content) {

				// The text is checked after trimming; what is sent is the trimmed text after
				// StringUtils.regexBlank.
				String regexBlank = StringUtils.regexBlank(content.trim());
				if (!TextUtils.isEmpty(content.trim())) {
					// Only top-level comments have a draft, so only they clear the stored draft on
					// send.
					if (TextUtils.isEmpty(replyuid)) {
						clearEditText(notice);
					}
					editView.setText("");
					editView.setVisibility(View.GONE);
					CircleUtils.hideSoftInputMethod(mContext);
					sendComment(notice, regexBlank, replyuid, replyName);

				} else {
					showToast(R.string.circle_str_content_cannot_be_empty);
				}

			}
		});

	}

	/**
	 * Stores an empty draft for the viewed user and this post, replacing any saved text.
	 */
	private void clearEditText(NoticeContentDTO notice) {
		StoreUtils.getInstance(mContext).setChatDraft(mContext, userid,
				notice.getNoticeId(), "");
	}

	/**
	 * Saves the box text as the draft for the post whose popup is open. It does nothing if userid
	 * is null or no popup post is set.
	 */
	protected void setDraft() {// 保存草稿信息

		String content = editView.getText();
		if (userid != null) {
			if (adapter.getPopupwindowNotice() != null) {
				StoreUtils.getInstance(mContext).setChatDraft(mContext, userid,
						adapter.getPopupwindowNotice().getNoticeId(), content);
			}

		}
	}

	/**
	 * Acts only while the box is showing; the draft is saved before the box is reset and the
	 * keyboard is hidden.
	 */
	private void hideInputLayout() {
		if (editView.getVisibility() != View.GONE) {
			setDraft();
			editView.onBack();
			editView.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(editView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void changeInputSoftWare() {
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Builds a local comment by the current user with a random UUID and the current time, adding
	 * the reply target when there is one. It starts with send state false; only a confirmed server
	 * reply sets it to true.
	 */
	private void sendComment(final NoticeContentDTO notice, String regexBlank,
			String replyuid, String replyName) {


		final NoticeCommentDTO cusCommentDto = new NoticeCommentDTO();
		cusCommentDto.setCometContent(regexBlank);
		cusCommentDto.setCometTime(new Date());
		cusCommentDto.setUserId(ILoginService.getIntance().getLastUserId());
		cusCommentDto.setCommentUserName(CircleUserInfoManager.getInstance()
				.getCurUserName());
		cusCommentDto.setId(UUID.randomUUID().toString());
		cusCommentDto.setCommentUserPhotoUrl(CircleUserInfoManager
				.getInstance().getCurUserHeader());
		if (!TextUtils.isEmpty(replyuid)) {
			cusCommentDto.setReplyuid(replyuid);
			cusCommentDto.setReplyName(replyName);
		}
		cusCommentDto.setNoticeId(notice.getNoticeId());
		cusCommentDto.setSendState(false);// 默认发送失败
		sendNoticeComment(notice, cusCommentDto);
	}

	/**
	 * Sends the comment for the post, with the post author as the commented user. On a successful
	 * reply, the local comment takes the server id and time, is marked sent, is added to the
	 * matching post in the list and is cached. A reply without success shows the server message.
	 * Any result other than 1 shows the offline toast.
	 */
	protected void sendNoticeComment(final NoticeContentDTO notice,
			final NoticeCommentDTO cusCommentDto) {
		CommentParam param = new CommentParam();
		param.setAppId(AppSystem.getInstance().getAppId());
		param.setComentUserId(notice.getUserId());
		param.setCometAudio("");
		param.setCometContent(cusCommentDto.getCometContent());
		param.setId(cusCommentDto.getId());
		param.setIUSInfoId(notice.getNoticeId());
		param.setUserIcon(CircleUserInfoManager.getInstance().getCurUserHeader());
		param.setUserId(ILoginService.getIntance().getLastUserId());
		param.setUserName(CircleUserInfoManager.getInstance().getCurUserName());

		CommentReqDTO req = new CommentReqDTO();
		req.setDto(param);

		SubmitNoticeCommentTask task = new SubmitNoticeCommentTask(mContext,
				req, new ISubmitNoticeCommentCallback() {

					@Override
					public void submitNoticeComment(int result,
							CircleReturnInfoDTO commentDto) {
						if (result == 1) {
							if (commentDto != null) {
								if (commentDto.isIsSuccess()) {
									ReturnData data = commentDto.getData();
									cusCommentDto.setId(data.getId());
									cusCommentDto.setSendState(true);// 发送成功
									cusCommentDto.setCometTime(data.getSubTime());
									// Matches by notice id, not by object, so the post is still
									// found if the list was reloaded from the cache meanwhile.
									for (int i = 0; i < mNoticeList.size(); i++) {
										NoticeContentDTO cachedDTO = mNoticeList.get(i);
										if (cachedDTO.getNoticeId().equals(
												notice.getNoticeId())) {
											List<NoticeCommentDTO> commentList = cachedDTO.getComments();
											// Posts hold at most five inline comments. For
											// example, with 5 the oldest is removed, the new one
											// makes 5 again, and the post is flagged as having
											// more comments.
											if(commentList.size() == 5){
												commentList.remove(0);//移除一条，然后再添加新的一条
												cachedDTO.setHasMoreComment(true);//因为有新的评论，所以肯定还有更多的评论
											}
											commentList.add(cusCommentDto);//添加一条
											adapter.notifyDataSetChanged();
											break;
										}
									}

									// The comment is cached even when no matching post is in the
									// list.
									commentsDAO
											.insertComment(cusCommentDto,
													CirclePartType.personalShare,
													ContextDTO
															.getCurrentUserId());
								} else {
									BaseToastV
											.getInstance(mContext)
											.showToastShort(
													commentDto.getMessage());
								}

							}
						} else {
							BaseToastV
									.getInstance(mContext)
									.showToastShort(
											"当前网络未连接，您只能使用部分功能");
						}

					}
				});
		excutor.addTask(task);
	}

	@Override
	public void onClick(View v) {

		// Praise toggling needs a login; the popup is dismissed in both paths.
		if (!ILoginService.getIntance().isUserLogin()) {
			LoginActivity.startLogin(mContext);
			adapter.getPopupWindow().dismiss();
			return;
		}
		final NoticeContentDTO notice = adapter.getPopupwindowNotice();
		// Drops the adapter's cached praise state for this post so the row is rebuilt after the
		// request.
		adapter.removePraiseCache(notice.getNoticeId());
		List<NoticePraiseDTO> support = notice.getSupport();
		List<NoticePraiseDTO> noticeSupport = new ArrayList<NoticePraiseDTO>();
		NoticePraiseDTO praise = null;
		// Looks for a praise by the logged-in user in getSupport(); if several match, the id of
		// the last one is used. A match means unpraise, no match means praise.
		for (NoticePraiseDTO p : support) {
			String userId = p.getSupport_UId();
			if (lastUserId.equals(userId)) {
				praise = p;// 当前用户已赞过
				noticeSupport.add(p);
			}
		}

		if (praise != null) {
			deletePraise(notice, praise.getId());
		} else {
			submitPraise(notice);
		}

		adapter.getPopupWindow().dismiss();
	}

	/**
	 * 取消点赞
	 */
	private void deletePraise(final NoticeContentDTO notice, final String supportId) {
        // Marks the post as not praised in PraiseStatusManager before the request is sent. On
        // success, it removes every praise by the logged-in user from getPraises() and from the
        // cache. On failure it shows the offline toast. It redraws either way.
        PraiseStatusManager.getInstance().removePraise(notice.getNoticeId(),
                ContextDTO.getCurrentUserId());
		DeleteSupportReqDTO req = new DeleteSupportReqDTO();
		req.setIUSInfoId(notice.getNoticeId());
		req.setSupportId(supportId);
		req.setUserId(ILoginService.getIntance().getLastUserId());

		DeleteSupportTask task = new DeleteSupportTask(mContext, req,
				new IDeleteSupportCallback() {

					@Override
					public void deleteSupport(CircleReturnInfoDTO info) {
						if (info != null && info.isIsSuccess()) {
							// Matches are collected first and removed afterwards, because removing
							// from getPraises() while iterating it would throw
							// ConcurrentModificationException.
							List<NoticePraiseDTO> noticeSupport = new ArrayList<NoticePraiseDTO>();

							for (NoticePraiseDTO p : notice.getPraises()) {
								String userId = p.getSupport_UId();
								if (lastUserId.equals(userId)) {
									noticeSupport.add(p);
								}
							}
							for (NoticePraiseDTO p : noticeSupport) {
								notice.getPraises().remove(p);
								praisesDAO.deletePraise(p.getNoticeId(), p.getId(),
										CirclePartType.personalShare,
										ContextDTO.getCurrentUserId());
							}

						} else {
							BaseToastV
									.getInstance(mContext)
									.showToastShort(
											"当前网络未连接，您只能使用部分功能");
						}
						adapter.notifyDataSetChanged();

					}
				});
		excutor.addTask(task);
	}

	private void submitPraise(final NoticeContentDTO notice) {
        // Marks the post as praised in PraiseStatusManager before the request, with a random
        // praise id.
        PraiseStatusManager.getInstance().addPraise(notice.getNoticeId(),
                ContextDTO.getCurrentUserId());
		SupportReqDTO req = new SupportReqDTO();
		SupportParam param = new SupportParam();
		param.setAppId(AppSystem.getInstance().getAppId());
		param.setCometUserId(notice.getUserId());
		param.setId(UUID.randomUUID().toString());
		param.setIUSInfoId(notice.getNoticeId());
		param.setUserIcon(CircleUserInfoManager.getInstance().getCurUserHeader());
		param.setUserId(ILoginService.getIntance().getLastUserId());
		param.setUserName(CircleUserInfoManager.getInstance().getCurUserName());
		req.setDto(param);
		/**
		 * 提交点赞
		 */
		SubmitNoticePraiseTask task = new SubmitNoticePraiseTask(mContext, req,
				new ISubmitNoticePraiseCallback() {

					@Override
					public void submitNoticePraise(int result,
							NoticePraiseDTO praise) {
						// A result of -1 or a null praise shows the offline toast. A result of 3
						// shows the returned praise's user name as a toast. Any other result adds
						// the praise to the post and the cache, unless the logged-in user already
						// has a praise there, so a repeated reply adds no duplicate.
						if (result != -1 && praise != null) {
							if (result != 3) {
								NoticePraiseDTO noticePraise = null;
								for (NoticePraiseDTO p : notice
										.getPraises()) {
									if (p.getSupport_UId().equals(
											lastUserId)) {
										noticePraise = p;
										break;
									}
								}
								if (noticePraise == null) {
									notice.getPraises().add(praise);
									praisesDAO.insertPraise(praise,
											CirclePartType.personalShare,
											ContextDTO.getCurrentUserId());
								}
							} else {
								BaseToastV
										.getInstance(mContext)
										.showToastShort(
												praise.getUserName());
							}

						} else {
							BaseToastV
									.getInstance(mContext)
									.showToastShort(
											"当前网络未连接，您只能使用部分功能");
						}
						// Redraws in every case so the row reflects the change.
						adapter.notifyDataSetChanged();

					}
				});

		excutor.addTask(task);
	}

	@Override
	public void startHome(Context context, String userid, String username,
			String headerIco, String signature, String appId) {
		// IGotoHome opens a new instance of this screen for the given user.
		startPersonalShare(context, userid, username, headerIco, signature,
				appId);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Shows the empty panel with the no-data text and the static icon, and hides the loader, when
	 * the list is null or empty; otherwise it hides the panel.
	 */
	public void setVisible() {
		if (mNoticeList != null && mNoticeList.size() > 0) {
			rl_no_data.setVisibility(View.GONE);
		} else {
			setHide(getString(R.string.circle_str_notice_no_data));
			rl_no_data.setVisibility(View.VISIBLE);
			loading_ImageView.setVisibility(View.GONE);
			iv_no_data_icon.setVisibility(View.VISIBLE);

		}
	}

	private void setHide(String hide) {
		// Wraps the hint in a SpannableStringBuilder with no spans added, so it shows as plain
		// text.
		SpannableStringBuilder style = new SpannableStringBuilder(hide);
		mHint.setText(style);
	}

	/**
	 * The animation is taken from the loading image's background the first time, so that
	 * background must be an AnimationDrawable or the cast fails. Showing it opens the panel with
	 * the loader running in place of the icon; hiding it stops the animation and closes the panel.
	 */
	public void setProgressViewVisible(boolean isVisible) {
		if (animationDrawable == null) {
			animationDrawable = (AnimationDrawable) loading_ImageView
					.getBackground();
		}
		if (isVisible) {
			rl_no_data.setVisibility(View.VISIBLE);
			iv_no_data_icon.setVisibility(View.GONE);
			loading_ImageView.setVisibility(View.VISIBLE);
			animationDrawable.start();

		} else {
			animationDrawable.stop();
			rl_no_data.setVisibility(View.GONE);
		}

	}
}
