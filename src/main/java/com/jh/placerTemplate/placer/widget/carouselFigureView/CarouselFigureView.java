/*
 * Shows a full-width, auto-advancing image carousel that stays hidden until a
 * CarouselFigureRepEvent supplies its items. The Widget constructor sizes and hides the view; the
 * data event builds one ImageView per item, and initPage then wires the pager, indicator dots and
 * titles. A Handler message moves the pager forward one page and reposts itself every five
 * seconds. Touch, pause events and setRunning stop or restart that loop through the isDown, isHua
 * and isRunning flags. Tapping an image posts a ClickEvent that carries its item.
 */
package com.jh.placerTemplate.placer.widget.carouselFigureView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.common.image.ImageLoader;
import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.analytical.layout.model.CarouselFigure;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.INotifyData;
import com.jh.templateinterface.event.CarouselFigureRepEvent;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.event.OnPauseEvent;
import com.jh.templateinterface.model.CarouselFigureDto;
import com.jh.util.DensityUtil;
import com.jinher.commonlib.R;

import java.util.ArrayList;

/**
 * 轮动
 *
 */
public class CarouselFigureView extends LinearLayout implements INotifyData {

    private View view; // view对象
    private Context context; // 上下文引用
    private CarouselFigure widget; // 控件定义

    private ViewPager vp_content;// 轮动图
    private LinearLayout pointGroup; // 用来显示指示器
    private TextView iamgeDesc;// 轮动图片上文字
    private int width; // 轮动宽度
    private int height; // 轮动高度
    /**
     * Holds the pager's pages and is rebuilt on each data event; with two items it holds four
     * views.
     */
    private ArrayList<View> list; // viewpager数据
    protected int lastPosition; // 上一个轮动的位置
    /**
     * True while a finger is on the pager, which stops the handler from advancing.
     */
    private boolean isDown; // 是否在touch
    /**
     * When false, a pending tick still advances once but does not repost.
     */
    private boolean isRunning = true; // 是否允许轮动
    /**
     * Cleared by an OnPauseEvent with no context; while it is false the handler neither advances
     * nor reposts.
     */
    private boolean isHua = true;

    /**
     * 轮动控制句柄
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!isDown && isHua) {
                vp_content.setCurrentItem(vp_content.getCurrentItem() + 1);
                if (isRunning) {
                    handler.sendEmptyMessageDelayed(0, 5000);
                }
            }
        }

    };
    /**
     * Holds the items now shown; with exactly two items it holds them twice, matching list.
     */
    private ArrayList<CarouselFigureDto> hots = new ArrayList<CarouselFigureDto>(); // 数据
    /**
     * Counts the copies of each item in list: 2 for a two-item set, otherwise 1. Dividing the list
     * size by it gives the real item count used for dots and title indexes.
     */
    private int size = 1;

    public CarouselFigureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Passing true drops any pending tick and advances at once, restarting the 5-second loop.
     * Passing false only stops the loop after the next tick.
     */
    public void setRunning(boolean isRun) {
        isRunning = isRun;
        if (isRun) {
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    public CarouselFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselFigureView(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets context and widget and calls init(). The context must be an
     * Activity, since init and clickTurnView cast it.
     */
    public CarouselFigureView(Context context, Widget widget) {
        super(context);
        this.context = context;
        this.widget = (CarouselFigure) widget;
        init();
    }

    private void init() {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.placer_template_pageview, this);
        vp_content = (ViewPager) view.findViewById(R.id.vp_content);
        pointGroup = (LinearLayout) view.findViewById(R.id.point_group);
        iamgeDesc = (TextView) view.findViewById(R.id.image_desc);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Height defaults to three quarters of the screen width, dividing first: a width of 1080
        // gives 1080/4*3 = 810. A positive proportion overrides it, so 0.5 gives 540.
        width = dm.widthPixels;

        height = width / 4 * 3;

        if (widget.proportion > 0) {
            height = (int) (width * widget.proportion);
        }

        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        ((RelativeLayout.LayoutParams) params).setMargins(widget.marginLeft, widget.marginTop, widget.marginRight,
                widget.marginBottom);

        // 设置布局外留白
        setPadding(widget.paddingLeft, widget.paddingTop, widget.paddingRight, widget.paddingBottom);

        setLayoutParams(params);
        // 默认隐藏此控件
        setVisibility(View.GONE);



    }

    @Override
    public void notifyData() {

    }

    /**
     * Needs list and hots filled by the data event first. With a single item it shows no dots and
     * does not auto-advance, only that item's title.
     */
    private void initPage(Context context) {
        vp_content.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A down or move cancels the pending tick. Lifting or cancelling restarts it after
                // 4 seconds when there is more than one page.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isDown = false;
                        handler.removeMessages(0);
                        if (list.size() > 1) {
                            handler.sendEmptyMessageDelayed(0, 4000);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        isDown = true;
                        handler.removeMessages(0);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isDown = true;
                        handler.removeMessages(0);
                        break;
                }
                // Returning false still lets the pager handle the gesture.
                return false;
            }
        });

        vp_content.setAdapter(new ViewPagerAdapter(list));

        pointGroup.removeAllViews();
        // 给pointgroup加点

        for (int i = 0; i < (list.size() / size) && list.size() > 1; i++) {
            ImageView point = new ImageView(context);

            LayoutParams params = new LayoutParams(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context,
                    5));

            params.rightMargin = 10;

            point.setLayoutParams(params);
            point.setBackgroundResource(R.drawable.point_bg);

            if (i == 0) {
                point.setEnabled(true);
            }
            else {
                point.setEnabled(false);
            }
            pointGroup.addView(point);
        }
        vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Maps a page position back to a real item: with four views for two items,
                // position 3 gives 3 % 2 = 1.
                int i = position % (list.size() / size);
                String title = hots.get(i).getTitle();
                if (!TextUtils.isEmpty(title)) {
                    iamgeDesc.setVisibility(View.VISIBLE);
                    iamgeDesc.setText(title);
                }
                else {
                    iamgeDesc.setVisibility(View.GONE);
                }
                lastPosition = i;

                if (list.size() > 1) {
                    for (int i1 = 0; i1 < pointGroup.getChildCount(); i1++) {
                        pointGroup.getChildAt(i1).setEnabled(false);
                    }
                    pointGroup.getChildAt(i).setEnabled(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        // Clears any earlier tick first, so repeated data events do not stack loops.
        handler.removeMessages(0);
        if (list.size() > 1) {
            handler.sendEmptyMessage(0);
        }
        else {
            String title = hots.get(0).getTitle();
            if (!TextUtils.isEmpty(title)) {
                iamgeDesc.setVisibility(View.VISIBLE);
                iamgeDesc.setText(title);
            }
            else {
                iamgeDesc.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getWidgetID() {

        return null;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnPauseEvent event) {
        // A pause event with a null context stops the loop; otherwise the loop resumes after 2
        // seconds if there are items.
        handler.removeMessages(0);
        if (event.getContext() == null) {
            isHua = false;
        }
        else {
            isHua = true;
            if (hots != null && hots.size() > 0) {
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final CarouselFigureRepEvent event) {

        // Replaces the old items; an empty set stops the loop and hides the view.
        hots.clear();
        hots.addAll(event.getCarouselFigureDto());
        if (hots == null || hots.size() == 0) {
            handler.removeMessages(0);
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        list = new ArrayList<View>();
        // 只有两张时复制一份, 以便循环滚动
        if (hots.size() == 2) {
            // Appending the same two items gives four pages, while size = 2 keeps dots and titles
            // at two.
            hots.addAll(event.getCarouselFigureDto());
            size = 2;
        }
        else {
            size = 1;
        }

        for (int i = 0; i < hots.size(); i++) {
            ImageView view = new ImageView(context);

            final CarouselFigureDto dto = hots.get(i);

            // Each image is requested at the carousel's computed width and height, with
            // default_rebo as its default drawable.
            ImageLoader.load(context, view, dto.getHotSpotPhoto(), R.drawable.default_rebo, width, height);

            list.add(view);
            // Each listener captures its own dto, so the copied pages report the same items as the
            // originals.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickTurnView(dto);
                }
            });
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        initPage(context);
    }

    /**
     * 点击轮动图
     *
     * @param hot
     */
    private void clickTurnView(CarouselFigureDto hot) {
        // Posts the tapped item through the default EventControler with the Activity as context;
        // the constructor arguments are fixed as an empty string and 0.
        ClickEvent click = new ClickEvent("", 0);
        click.setContext((Activity) context);
        click.setObject(hot);
        EventControler.getDefault().post(click);
    }

}
