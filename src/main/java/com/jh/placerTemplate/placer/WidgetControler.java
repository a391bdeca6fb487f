/*
 * Builds one view per layout widget and tracks these views for refreshes. draw picks a view class
 * by the widget's model type, registers it for notifyData, and returns it cast to View. So each
 * view class must be both a View and an INotifyData. Carousel views are also registered on the
 * event bus, and a request event is posted. List views are indexed by widget id so that
 * setListViewContent can inject content later.
 */
package com.jh.placerTemplate.placer;

import android.content.Context;
import android.view.View;

import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.analytical.layout.model.BottomMenu;
import com.jh.placerTemplate.analytical.layout.model.CarouselFigure;
import com.jh.placerTemplate.analytical.layout.model.Grid;
import com.jh.placerTemplate.analytical.layout.model.Image;
import com.jh.placerTemplate.analytical.layout.model.List;
import com.jh.placerTemplate.analytical.layout.model.Page;
import com.jh.placerTemplate.analytical.layout.model.Scroll;
import com.jh.placerTemplate.analytical.layout.model.Text;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.widget.bottomMenu.view.NewsMainMenuView;
import com.jh.placerTemplate.placer.widget.carouselFigureView.CarouselFigureView;
import com.jh.placerTemplate.placer.widget.gridView.GridView;
import com.jh.placerTemplate.placer.widget.imageView.ImageView;
import com.jh.placerTemplate.placer.widget.listView.ListView;
import com.jh.placerTemplate.placer.widget.pageView.PageView;
import com.jh.placerTemplate.placer.widget.scrollView.ScrollView;
import com.jh.placerTemplate.placer.widget.textView.TextView;
import com.jh.templateinterface.event.CarouselFigureReqEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
* 功能描述:
* 控件管理者
 */
public class WidgetControler implements Isubscribe {

	/**
	 * The singleton keeps the Context from the first getInstance call; later contexts are ignored.
	 */
	private static WidgetControler instance = null;
	/**
	 * Every view created by draw, refreshed together by notifyData.
	 */
	private ArrayList<INotifyData> notifys = new ArrayList<INotifyData>();
	/**
	 * Only carousel views, exposed through getViews.
	 */
	private ArrayList<INotifyData> views = new ArrayList<>();
	public Widget widget;
	private Context context;
	/**
	 * Map from widget id to list view; a repeated id keeps the newest view.
	 */
	private Map<String,INotifyData> mapListView = new HashMap<String,INotifyData>();

	public WidgetControler(Context context) {
		this.context = context;
	}

	public ArrayList<INotifyData> getViews() {
		return views;
	}

	public static WidgetControler getInstance(Context context) {
		if (instance == null) {
			instance = new WidgetControler(context);
		}
		return instance;
	}

	/**
	 * The checks are independent ifs, so if a widget matches several model types the last match
	 * wins. If none matches, null is returned and nothing is subscribed.
	 */
	public View draw(Widget widget) {
		INotifyData view = null;
		if (widget instanceof Image) {
			view = new ImageView(context, widget);
		}
		if (widget instanceof BottomMenu) {
			view = new NewsMainMenuView(context, widget);
		}
		if (widget instanceof Text) {
			view = new TextView(context, widget);
		}
		if (widget instanceof CarouselFigure) {
			view = new CarouselFigureView(context, widget);
			// The view is registered before the request is posted, so it can receive the response
			// if delivery is synchronous.
			EventControler.getDefault().register(view);
			CarouselFigureReqEvent event = new CarouselFigureReqEvent("", 0);
			EventControler.getDefault().post(event);
			
			views.add(view);
		}
		if (widget instanceof Grid) {
			view = new GridView(context, widget);
		}
		if (widget instanceof List) {
			view = new ListView(context, widget);
			
			mapListView.put(widget.id, view);
			
		}
		if (widget instanceof Page) {
			view = new PageView(context, widget);
		}
		if (widget instanceof Scroll) {
			view = new ScrollView(context, widget);
		}
		// Every call adds to notifys and nothing is ever removed, so views from earlier draws keep
		// being refreshed.
		subscribe(view);
		return (View) view;
	}

	/**
	 * 通知刷新数据
	 */
	public void notifyData() {
		// Refreshes views in creation order.
		for (INotifyData notify : notifys) {
			notify.notifyData();
		}
	}

	@Override
	public void subscribe(INotifyData listener) {
		if (listener != null) {
			notifys.add(listener);
		}
	}
	
	/**
	 * <功能 设置 ListView 内容>
	 * @param widgetID
	 * @param view
	 */
	public void setListViewContent(String widgetID,View view){
		INotifyData iNotifyData = mapListView.get(widgetID);
		// Ignores unknown ids and non-ListView entries, so the call is a no-op until a List widget
		// with that id has been drawn.
		if(iNotifyData != null && iNotifyData instanceof ListView){
			((ListView) iNotifyData).setListView(view);
		}
	}

}
