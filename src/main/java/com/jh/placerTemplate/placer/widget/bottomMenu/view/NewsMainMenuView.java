/*
 * Extends the bottom menu view with icon loading driven by each menu item's icon and iconum
 * strings, and adds lookups of its buttons by id. The instance setImageIcon fills a HomeButtonView
 * and hands unknown iconum forms to the parent. The static overload fills a plain ImageView at a
 * given size through the application context and records in the imageload_success tag whether an
 * image was set. Both map numbered .png iconum values through getResIdByIconFlag to theme-colored
 * selector drawables.
 */
package com.jh.placerTemplate.placer.widget.bottomMenu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jh.common.app.application.AppSystem;
import com.jh.common.image.ImageLoader;
import com.jh.menu.view.linear.MoreMenuView;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.INotifyData;
import com.jh.template.menu.rebuild.HomeButtonView;
import com.jh.style.ThemeSetting;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jinher.commonlib.R;

/**
 * 新闻插件扩展
 *
 */
public class NewsMainMenuView extends MainMenuView implements INotifyData {

    public NewsMainMenuView(Context context) {
        super(context);
    }

    public NewsMainMenuView(Context context, Widget widget) {
        super(context, widget);
    }

    public NewsMainMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NewsMainMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageIcon(JHMenuItem item, HomeButtonView view) {
        String temicon = item.getIcon();
        String assertIco = item.getIconum();

        if (assertIco != null) {
            if (assertIco.startsWith("http://")) {
                // 默认icon
                if (temicon.startsWith("assets/")) {
                    Drawable drawable = MoreMenuView.formAssert(getContext(), temicon.substring(temicon
                            .lastIndexOf("/") + 1));
                    if (drawable != null) {
                        BitmapDrawable bd = (BitmapDrawable) drawable;
                        if (bd != null) {
                            Bitmap bm = bd.getBitmap();
                            if (bm != null) {
                                view.setImageBitmap(bm);
                                return;
                            }
                        }
                    }
                }

                // Remote icons load through ImageLoader at 1024 by 1024; the static overload
                // passes the caller's size instead.
                if (temicon.startsWith("http://")) {
                    ImageLoader.load(AppSystem.getInstance().getContext(), view.getImage(), temicon,
                            -1, 1024, 1024);
                }
                else {
                    // getIdentifier returns 0 when no drawable has this name, and the view is then
                    // given resource 0.
                    int resId = getResources().getIdentifier(item.getIcon(), "drawable", getPackageName());
                    view.setImageResource(resId);
                }
            }
            else if (assertIco.contains(".png")) {
                // Takes the text before the first dot as the icon number, so 12.png gives 12. A
                // non-numeric prefix makes Integer.valueOf throw, and the empty catch leaves resId
                // at 0.
                String s = assertIco.substring(0, assertIco.indexOf("."));
                int resId = 0;
                try {
                    resId = getResIdByIconFlag(getContext(), Integer.valueOf(s));
                }
                catch (Exception e) {
                }
                view.setImageResource(resId);
            }
            else {
                super.setImageIcon(item, view);
            }
        }
    }

    /**
     * Builds a selector name from the icon number and the current theme and resolves it in the
     * context's package, for example flag 3 under ThemeGreen gives icon3_lv_selector. ThemeRed and
     * any unmatched theme both use the _hong suffix. Returns 0 when no such drawable exists.
     */
    public static int getResIdByIconFlag(Context context, int iconFlag) {
        String resName = "";
        if (ThemeSetting.getThemeId(context) == R.style.ThemeRed) {
            resName = "icon" + iconFlag + "_hong_selector";
        }
        else if (ThemeSetting.getThemeId(context) == R.style.ThemeGreen) {
            resName = "icon" + iconFlag + "_lv_selector";
        }
        else if (ThemeSetting.getThemeId(context) == R.style.ThemeBlue) {
            resName = "icon" + iconFlag + "_lan_selector";
        }
        else if (ThemeSetting.getThemeId(context) == R.style.ThemeBlack) {
            resName = "icon" + iconFlag + "_hui_selector";
        }
        else {// 默认的主题
            resName = "icon" + iconFlag + "_hong_selector";
        }
        int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        return id;
    }

    /**
     * Uses the same source order as the instance method. The tag is true when an image is applied
     * at once and false when none is found. A URL load leaves the tag untouched, and an iconum
     * that is neither a URL nor a .png does nothing.
     */
    public static void setImageIcon(JHMenuItem item, ImageView view, int width, int height) {
        String temicon = item.getIcon();
        String assertIco = item.getIconum();

        if (assertIco != null) {
            if (assertIco.startsWith("http://")) {
                // 默认icon
                if (temicon.startsWith("assets/")) {

                    Drawable drawable = MoreMenuView.formAssert(AppSystem.getInstance().getContext(), temicon.substring(temicon
                            .lastIndexOf("/") + 1));
                    if (drawable != null) {
                        BitmapDrawable bd = (BitmapDrawable) drawable;
                        if (bd != null) {
                            Bitmap bm = bd.getBitmap();
                            if (bm != null) {
                                view.setTag(R.id.imageload_success, true);
                                view.setImageBitmap(bm);
                                return;
                            }
                            else {
                                // A null bitmap marks failure but does not return, so the lookups
                                // below still run and may overwrite the tag.
                                view.setTag(R.id.imageload_success, false);
                            }
                        }
                    }
                }

                if (temicon.startsWith("http://")) {
                    ImageLoader.load(AppSystem.getInstance().getContext(), view, temicon, -1, width,
                            height);

                }
                else {
                    int resId = AppSystem.getInstance().getContext().getResources().getIdentifier(item.getIcon(), "drawable", AppSystem.getInstance().getContext().getPackageName());
                    // A positive id means getIdentifier found the drawable.
                    if (resId > 0) {
                        view.setTag(R.id.imageload_success, true);
                        view.setImageResource(resId);
                    }
                    else {
                        view.setTag(R.id.imageload_success, false);
                    }
                }

            }
            else if (assertIco.contains(".png")) {
                String s = assertIco.substring(0, assertIco.indexOf("."));
                int resId = 0;
                try {
                    resId = getResIdByIconFlag(AppSystem.getInstance().getContext(), Integer.valueOf(s));
                }
                catch (Exception e) {
                }
                if (resId != 0) {
                    view.setTag(R.id.imageload_success, true);
                    view.setImageResource(resId);
                }
                else {
                    view.setTag(R.id.imageload_success, false);
                }

            }
        }
    }

    /**
     * These getters return the button registered under a fixed id through the parent's lookup;
     * getButtonView takes any id.
     */
    public HomeButtonView getHome() {
        // 首页
        return super.getHomeButtonViewById("home");
    }

    public HomeButtonView getRevelations() {
        return super.getHomeButtonViewById("revelations");
    }

    public HomeButtonView getGold() {
        return super.getHomeButtonViewById("gold");
    }

    public HomeButtonView getMore() {
        return super.getHomeButtonViewById("more");
    }
    
    public HomeButtonView getButtonView(String id) {
        return super.getHomeButtonViewById(id);
    }
    
    
    public HomeButtonView getSquare() {
        return super.getHomeButtonViewById("square");
    }

    /**
     * Rebuilds the sub-menu with the parent's context when a refresh is requested.
     */
    @Override
    public void notifyData() {

        initSubMenu(context);
    }

    @Override
    public String getWidgetID() {

        return widget.id;
    }
}
