/*
 * Reaches an optional gold module through interfaces resolved at run time. Most methods ask
 * ImplerControl for the implementation registered under module "gold" with a given interface name,
 * cast it to that interface and delegate the call. When none is found they print an error line to
 * standard output and fall back to doing nothing, or to null, false or an empty list, instead of
 * throwing. hasGold asks Components directly, and two methods load gold activity classes by fully
 * qualified name through DependencyManage. The class keeps no state, so its calls need no
 * particular order.
 */
package com.jh.circle.interfaces;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.jh.app.util.BaseTask;
import com.jh.component.Components;
import com.jh.component.getImpl.ImplerControl;
import com.jh.dependencyManage.DependencyManage;
import com.jinhe.goldappInterface.interfaces.IClearEarns;
import com.jinhe.goldappInterface.interfaces.IClearGoldNotifcation;
import com.jinhe.goldappInterface.interfaces.IClickHeyDialogCallBack;
import com.jinhe.goldappInterface.interfaces.IExecuteGetNoUserEarns;
import com.jinhe.goldappInterface.interfaces.IGetADLotteryCallback;
import com.jinhe.goldappInterface.interfaces.IGetNoUserEarnCallBack;
import com.jinhe.goldappInterface.interfaces.IGetNoUserEarnTask;
import com.jinhe.goldappInterface.interfaces.ISetADLotteryCallback;
import com.jinhe.goldappInterface.interfaces.ISetNoUserEarns;
import com.jinhe.goldappInterface.interfaces.IShowHeyDialog;
import com.jinhe.goldappInterface.interfaces.IShowNewEarnSpot;
import com.jinhe.goldappInterface.interfaces.IStartGoldPage;
import com.jinhe.goldappInterface.interfaces.IexecuteExecGetNoUserEarnTask;
import com.jinhe.goldappInterface.interfaces.IstartRedPaperView;

import java.util.ArrayList;
import java.util.List;

public class GoldReflection {
    
    /**
     * 监听金币消息广播
     *
     * */
    public static void registClearGoldNotifcationReceiver(LocalBroadcastManager localBroadcastManager, IntentFilter intentFilter) {
        // The interface name string must match the name the gold module registers under; a
        // mismatch behaves like an absent module and only prints the error line.
        Object object = ImplerControl.getInstance().getImpl(
                "gold", "IClearGoldNotifcation", null);

        if (object != null) {
            ((IClearGoldNotifcation) object).registerClearReceiver(localBroadcastManager, intentFilter);
        } else {
            System.out.println("--GoldReflection.java registClearGoldNotifcationReceiver error");
        }
    }

    /**
     * 打开金币App
     */
    public static void executeStartGoldApp(Context context) {
        Object object = ImplerControl.getInstance().getImpl(
                "gold", "IStartGoldPage", null);

        if (object != null) {
            ((IStartGoldPage) object).startGoldPage(context);
        } else {
            System.out.println("--GoldReflection.java executeStartGoldApp error");
        }
    }

    /**
     * 创建一个获取未登陆用户金币任务
     */
    public static BaseTask newInstanceGetNoUserEarnTask(Context context, IGetNoUserEarnCallBack callBack) {
        // Returns null when the gold module is absent.
        BaseTask task = null;
        Object object = ImplerControl.getInstance().getImpl(
                "gold", "IGetNoUserEarnTask", null);

        if (object != null) {
            task = ((IGetNoUserEarnTask) object).getNoUserEarnTask(context, callBack);
        } else {
            System.out.println("--GoldReflection.java newInstanceGetNoUserEarnTask error");
        }
        return task;
    }

    public static boolean executeGetManagerAndShowNewEarnSpot(Context context) {
        // Defaults to false, so a missing gold module reads as nothing new to show.
        boolean isShow = false;
        Object object = ImplerControl.getInstance().getImpl(
                "gold", "IShowNewEarnSpot", null);

        if (object != null) {
            isShow = ((IShowNewEarnSpot) object).showNewEarnSpot(context);
        } else {
            System.out.println("--GoldReflection.java executeGetManagerAndShowNewEarnSpot error");
        }
        return isShow;
    }

    public static void executeSetCallBackAndShowHeyDialog(Context context, IClickHeyDialogCallBack callback) {
        // The callback is handed to the module, which decides when to invoke it; nothing here
        // calls it, so without the module it is never called.
        Object object = ImplerControl.getInstance().getImpl(
                "gold", "IShowHeyDialog", null);

        if (object != null) {
            ((IShowHeyDialog) object).showHeyDialog(context, callback);
        } else {
            System.out.println("--GoldReflection.java executeSetCallBackAndShowHeyDialog error");
        }
    }

    public static BaseTask executeSetCallback(Context activity, IGetADLotteryCallback getADLotteryCallback) {
        BaseTask task = null;
        Object object = ImplerControl.getInstance().getImpl(
                "gold", "ISetADLotteryCallback", null);

        if (object != null) {
            // The module's result is cast to BaseTask; an object of another type throws
            // ClassCastException here rather than falling back to null.
            task = (BaseTask) ((ISetADLotteryCallback) object).setCallback(activity, getADLotteryCallback);
        } else {
            System.out.println("--GoldReflection.java executeSetCallback error");
        }
        return task;
    }

    public static List<?> executeGetNoUserEarns(Context activity) {
        // Starts as an empty list, not null, so callers can iterate the result even when the gold
        // module is absent.
        List<?> earnsList = new ArrayList<>();
        Object object = ImplerControl.getInstance().getImpl(
                "gold", "IExecuteGetNoUserEarns", null);

        if (object != null) {
            // On success the empty default is discarded and the module's own list is returned as
            // is.
            earnsList = ((IExecuteGetNoUserEarns) object).executeGetNoUserEarns(activity);
        } else {
            System.out.println("--GoldReflection.java executeGetNoUserEarns error");
        }
        return earnsList;
    }

    public static void executeClearEarns(Context activity) {
        Object object = ImplerControl.getInstance().getImpl(
                "gold", "IClearEarns", null);

        if (object != null) {
            ((IClearEarns) object).executeClearEarns(activity);
        } else {
            System.out.println("--GoldReflection.java executeClearEarns error");
        }
    }

    public static void executeSetNoUserEarns(Context activity, List<String> allEarns) {
        // The list is handed over as given; an empty list is forwarded too, not filtered here.
        Object object = ImplerControl.getInstance().getImpl(
                "gold", "ISetNoUserEarns", null);

        if (object != null) {
            ((ISetNoUserEarns) object).executeSetNoUserEarns(activity, allEarns);
        } else {
            System.out.println("--GoldReflection.java executeSetNoUserEarns error");
        }
    }

    /**
     * The flag and the task are passed through unchanged; a task from newInstanceGetNoUserEarnTask
     * is null when the gold module is absent.
     */
    public static void executeExecGetNoUserEarnTask(Context activity, boolean backFlag, BaseTask task) {
        Object object = ImplerControl.getInstance().getImpl(
                "gold", "IexecuteExecGetNoUserEarnTask", null);

        if (object != null) {
            ((IexecuteExecGetNoUserEarnTask) object).executeExecGetNoUserEarnTask(activity, backFlag, task);
        } else {
            System.out.println("--GoldReflection.java executeExecGetNoUserEarnTask error");
        }
    }

    public static boolean hasGold() {
        // Presence check only; the lookups in this class still handle an absent module on their
        // own.
        return Components.hasGold();
    }

    public static Class BaseWebContentActivityClass() {
        // Resolved by class name at run time, with no compile-time reference to the gold activity.
        return DependencyManage.newInstance().getClass("com.jinher.gold.BaseWebContentActivity");
    }
    
    public static Class<?> getRechargeActivityNewClass() { 
    	return DependencyManage.newInstance().getClass("com.jinher.gold.RechargeActivityNew");
    }

    public static void StartNewRedPaperView(Context context, String operationUserId) {
        // Same lookup pattern under the interface name IstartRedPaperView; the operation user id
        // is forwarded unchanged.
        Object obj = ImplerControl.getInstance().getImpl("gold", "IstartRedPaperView", null);

        if (obj != null) {
            ((IstartRedPaperView) obj).startRedPaperView(context, operationUserId);
        } else {
            System.out.println("--GoldReflection.java istartRedPaperView error");
        }
    }
}
