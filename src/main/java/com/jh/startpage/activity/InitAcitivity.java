/*
 * Shows a start screen with a countdown and an optional advertisement, then opens the app's main
 * screen by reflection. onCreate builds helpers, posts a creation event, starts network tasks and
 * wires up the skip button and ad callbacks. onResume starts a Handler tick that calls
 * switchTurnTime once a second. The tick, the skip button and onResume all end in
 * startMainActivity, which finishes this activity; the hasFinish flag set in finish then makes
 * later ticks and ad callbacks do nothing. Clicking the ad stops the tick until the next onResume.
 */
package com.jh.startpage.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.circlecomponentinterface.callback.IGotoChat;
import com.jh.circlecomponentinterface.interfaces.ICircleAppInit;
import com.jh.common.about.activity.FeedBackActivityNew;
import com.jh.common.app.application.AppSystem;
import com.jh.common.appmanager.BaseRootActivity;
import com.jh.common.messagecenter.MesReceiveControlPre;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.component.format.Format;
import com.jh.component.format.FormatConfigLoader;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.net.NetStatus;
import com.jh.startpage.service.ServiceImpl;
import com.jh.startpage.utils.AdvertisementReflection;
import com.jh.startpageInterface.event.OnCreateEvent;
import com.jh.utils.AdvertisetiseAnimationFactory;
import com.jh.utils.ViewUtils;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.jinhe.publicAdvertisementInterface.interfaces.AdsFisrtPageCallBackManager;
import com.jinhe.publicAdvertisementInterface.interfaces.AdvertiseShow;
import com.jinhe.publicAdvertisementInterface.interfaces.IAdsFisrtPageCallBack;
import com.jinher.commonlib.R;

import java.util.HashMap;

/**
 * 首界面
 */
public class InitAcitivity extends BaseRootActivity {

    /**
     * Message code for the once-a-second countdown tick; onResume and the ad click remove pending
     * copies so that only one tick chain runs.
     */
    public static final int REFRESH_AD_TIME = 0x111;
    /**
     * Limits ad clicks to one per resume; onResume clears it.
     */
    private boolean isClicked = false;
    private RelativeLayout advertiseView;
    /**
     * Raised by the ad's showing callback, then read and cleared by switchTurnTime, so each raise
     * shows the full-screen ad once.
     */
    private boolean showFullScreenAd = false;
    /**
     * Becomes true in finish(); the tick and the ad callbacks check it so nothing runs after
     * leaving.
     */
    private boolean hasFinish = false;
    /**
     * Animation length passed to the translate animation in showFullScreenAd.
     */
    private int duration = 100;
    /**
     * True after an ad click; it stops the tick from opening the main screen when the count
     * reaches -1.
     */
    private boolean interuptClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_init);
        // Must run first because it creates serviceImpl, which initNetTask and setStartPagerImg
        // below use.
        initParameters();
        initEvents();
        initNetTask();
        // 设置启动页图片
        serviceImpl.setStartPagerImg();
        // Finds imgAdCount, which switchTurnTime needs once onResume starts the tick.
        initView();
        circleAppInit = (ICircleAppInit) ImplerControl.getInstance().getImpl(
                "circlecomponent", "ICircleAppInit", null);
        // The circle component may be absent; getImpl then yields null and its setup is skipped.
        if (null != circleAppInit) {
            circleAppInit.clearListFreshStatus(this);
            circleAppInit.setGotoChat((IGotoChat) ImplerControl.getInstance().getImpl("chat", "IGotoChat", null));
        }
    }
    @Override
    protected boolean isSetting() {
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // If the count had already passed 0 before the activity left the foreground, the main
        // screen opens at once instead of restarting the countdown.
        if (curTime <= -1) {
            startMainActivity();
        } else {
            // On the first resume curTime is 6, so this call hides the counter and leaves 5; each
            // later tick lowers it by one.
            switchTurnTime();
            // Removing pending ticks first keeps a second resume from starting a second tick
            // chain.
            handler.removeMessages(REFRESH_AD_TIME);
            handler.sendEmptyMessageDelayed(REFRESH_AD_TIME, 1000);
            // Turns ad clicks and auto-advance back on after a previous ad click turned them off.
            interuptClick = false;
            isClicked = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the ads callback so that a late ad result does not reach this finished
        // activity.
        AdsFisrtPageCallBackManager.getInstance().setCurrentActivity(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Set before super.finish() so that pending ticks and ad callbacks see it.
        hasFinish = true;
        super.finish();
    }

    private void initEvents() {
        // Posts a creation event that carries this activity as its context.
        OnCreateEvent event = new OnCreateEvent("", 0);
        event.setContext(this);
        EventControler.getDefault().post(event);
    }

    private void initParameters() {
        serviceImpl = new ServiceImpl(this);
        concurrenceExcutor = ConcurrenceExcutor.getInstance();
        // getActionBar exists only from API 11, so older devices skip hiding it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        // Turns on feedback and push message receiving, then applies the stored sound and LED
        // choices.
        MesReceiveControlPre.getInstance(this).setFeedbackMessageEnable(true);
        MesReceiveControlPre.getInstance(this).setPushMessageEnable(true);
        setDefaultNotifyState();
    }

    private ImageView imgAdCount;
    private Button btnSkip;
    private ICircleAppInit circleAppInit;

    private void initView() {
        imgAdCount = (ImageView) findViewById(R.id.imgAdCount);
        btnSkip = (Button) findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startMainActivity();
            }
        });
        // 广告接口
        if (AdvertisementReflection.hasAdvertisement()) {
            AdvertiseShow advertiseShow = new AdvertiseShow() {

                @Override
                public void advertiseShowing(RelativeLayout view, int advertiseValidTime) {
                    // advertiseValidTime is ignored; only the flag is raised, and switchTurnTime
                    // shows the ad once the count is 3 or below.
                    if (!hasFinish) {
                        System.out.println("--showFullScreenAd");
                        showFullScreenAd = true;
                    } else {
                        System.out.println("--!showFullScreenAd");
                    }
                }
            };
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first click goes to the ad module and stops the countdown; interuptClick
                    // then keeps the main screen from opening by itself.
                    if (!isClicked) {
                        AdvertisementReflection
                                .executeClickAdvertise(advertiseView);
                        handler.removeMessages(REFRESH_AD_TIME);
                        interuptClick = true;
                        isClicked = true;
                    }
                }
            };
            advertiseView = AdvertisementReflection
                    .executeStartLoadAdvertiseAndSetAdvertiseShow(this,
                            advertiseView, advertiseShow, onClickListener);
            // The loader may return null, in which case nothing is added to the layout.
            if (null != advertiseView) {
                ((LinearLayout) findViewById(R.id.advertiseview))
                        .addView(advertiseView);
            }
        }
        // Registered even without the ad module; on success it keeps the response and fills
        // advertiseView, which stays null when no ad view was created.
        AdsFisrtPageCallBackManager.getInstance().setCurrentActivity(
                new IAdsFisrtPageCallBack() {

                    @Override
                    public void loadAdsSuccess(AdvertiseResponseDTO dto, String traceInfo) {
                        advertisebean = dto;
                        AdvertisementReflection.executeFillDataByFirstPage(
                                advertiseView, dto, traceInfo);
                    }

                    @Override
                    public void loadAdsFailed(String s) {

                    }
                });
    }

    private void startMainActivity() {
        Intent intent = new Intent();
        HashMap<String, Format> formats = FormatConfigLoader.newInstance()
                .getFormats();
        // The layoutType read from appId.xml in assets selects a Format whose activity class name
        // is loaded by reflection; a layoutType with no entry in the map makes get return null,
        // and the chained getActivity call then throws.
        String layoutType = AppSystem.getInstance().readXMLFromAssets(
                "appId.xml", "layoutType");
        String activity = formats.get(layoutType).getActivity();
        try {
            @SuppressWarnings("rawtypes")
            Class clas = Class.forName(activity);
            intent.setClass(this, clas);
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Countdown value, starting at 6; switchTurnTime lowers it by one per tick.
     */
    private int curTime = 6;
    private Animation animation;
    private AdvertiseResponseDTO advertisebean;
    private ConcurrenceExcutor concurrenceExcutor;
    private ServiceImpl serviceImpl;
    /**
     * Bound to the looper of the thread that constructs the activity, so switchTurnTime can touch
     * views from handleMessage.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_AD_TIME:
                    if (!hasFinish) {
                        switchTurnTime();
                        // Traced with an ad: the ticks show levels 3, 2, 1 and 0, leaving curTime
                        // at -1, so this branch opens the main screen; otherwise the next tick is
                        // scheduled.
                        if (curTime <= -1 && !interuptClick) {
                            startMainActivity();
                        } else {
                            // Also reached after switchTurnTime has already opened the main screen
                            // at 3; the next tick then sees hasFinish, which finish() set, and
                            // stops.
                            handler.sendEmptyMessageDelayed(REFRESH_AD_TIME,
                                    1000);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 倒计时切换，必要时展示全屏广告
     */
    private void switchTurnTime() {
        // Traced: the values 6, 5 and 4 only hide the counter. At 3 a pending ad is shown and
        // counting goes on to -1; with no ad the main screen opens at once and curTime is not
        // lowered. If the ad flag is raised later, at 2 or below, the ad still appears at that
        // tick.
        if (curTime <= 3) {
            if (showFullScreenAd) {
                showFullScreenAd = false;
                showFullScreenAd();
            } else {
                if (curTime == 3) {
                    startMainActivity();
                    return;
                }
            }
            imgAdCount.setVisibility(ImageView.VISIBLE);
            // The drawable's level is set to the remaining count, from 3 down to 0.
            imgAdCount.getDrawable().setLevel(curTime);
            curTime--;
        } else {
            imgAdCount.setVisibility(ImageView.GONE);
            curTime--;
        }
    }

    /**
     * 获取必要的资源
     */
    private void initNetTask() {
        // Without a network both fetches are skipped; the icon task goes to the shared executor
        // and the start-face task goes through excuteTask.
        if (NetStatus.hasNet(this)) {
            concurrenceExcutor.addTask(serviceImpl.getGetAppIconTask());
            excuteTask(serviceImpl.getGetStartFaceTask());
        }
    }

    /**
     * 设置默认的通知提示状态
     */
    private void setDefaultNotifyState() {
        // Both switches default to true when they were never saved.
        SharedPreferences mPreferences = getSharedPreferences("notifiOnOff", MODE_PRIVATE);
        FeedBackActivityNew.soundAndLED = mPreferences.getBoolean("feedbackKey",
                true);
        NotifyManager.getManager().setSoundAndLED(
                mPreferences.getBoolean("pushKey", true));
    }



    /**
     * Makes the start pager container visible and slides it with a translate animation that uses
     * the screen width; when the animation ends, the ad is reported as browsed unless the activity
     * has already finished.
     */
    private void showFullScreenAd() {
        int windowWidth = ViewUtils.getScreenWidth(this);
        RelativeLayout startpager_ll = (RelativeLayout) findViewById(R.id.startpager_ll);
        startpager_ll.setVisibility(View.VISIBLE);
        animation = AdvertisetiseAnimationFactory.createTranslateAnimation(
                duration, 0, windowWidth, 0.0F, 0.0F, 0.0F);
        startpager_ll.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!hasFinish) {
                    System.out.println("-- !hasFinish advertisementreflection");
                    AdvertisementReflection.executeBrowseAdvertise(
                            advertiseView, 0);
                } else {
                    System.out.println("-- hasFinish");
                }
            }
        });
    }
}
