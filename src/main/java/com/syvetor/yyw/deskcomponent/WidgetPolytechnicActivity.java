/*
 * Handles launches from home-screen widgets. onCreate reads the intent action on a background
 * thread and compares it with decoded action strings, while the activity finishes itself at once
 * without waiting for that work. Most branches clear needHotStartAdPage, set
 * launchAppByClickWidget, work out a cold-start flag and hand off to AdDecider.checkAndRun. Its
 * callback stores a target in AdPageState, asks the action interceptor, and then dispatches a JSON
 * action, opens the ad page, or both. After the action is handled, ConfigCenter fetches
 * configuration, and a successful fetch starts the Preloader; the two public static flags can be
 * read or reset by any code in the process.
 */
package com.syvetor.yyw.deskcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.dispatch.ActionDispatcher;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.AdNavigator;
import com.syvetor.basis.utils.BaseWindowHelper;
import com.syvetor.basis.utils.thread.BackgroundExecutor;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.config.ConfigCenter;
import com.syvetor.yyw.event.PolytechnicEvent;
import com.syvetor.yyw.preload.Preloader;
import com.syvetor.yyw.state.AdPageState;
import com.syvetor.yyw.state.HotStartFlag;
import com.syvetor.yyw.status.AdStatus;
import com.syvetor.yyw.utils.AdDecider;
import com.syvetor.yyw.utils.AdPageController;
import com.syvetor.yyw.utils.WidgetRefresher;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetPolytechnicActivity extends BaseActivity {

    /**
     * Set to true by every branch that goes through AdDecider and never reset in this class, so
     * once such a widget click arrives it stays true unless other code clears it.
     */
    public static boolean launchAppByClickWidget;
    /**
     * Only ever cleared in this class; the plain open branch and a null intent leave it as it was.
     */
    public static boolean needHotStartAdPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseWindowHelper.setup(this);
        // All intent handling runs on BackgroundExecutor, and finish() below does not wait for it,
        // so navigation in the callbacks uses the application context or the top activity.
        BackgroundExecutor.execute(() -> {
                    // A null intent skips every branch but still reaches the configuration fetch
                    // at the end of the job.
                    if (getIntent() != null) {
                        String action = getIntent().getAction();

                        // The plain open action does not go through AdDecider: it posts a
                        // PolytechnicEvent, refreshes widgets and sets the hot-start and
                        // widget-opened flags, and it leaves both static fields of this class
                        // unchanged.
                        if (BaseAppWidgetProvider.ACTION_OPEN.equals(action)) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            EventBus.getDefault().post(new PolytechnicEvent());
                            WidgetRefresher.refresh();

                            HotStartFlag.setEnabled(true);

                            AdStatus.setWidgetOpened(true);
                        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});

                            needHotStartAdPage = false;

                            launchAppByClickWidget = true;

                            // Computed once and captured by the callback, so the same answer is
                            // passed to checkAndRun and later decides whether openAdPageInternal
                            // takes the AdNavigator path or the router path.
                            boolean coldStartUp = isColdStartUp();

                            AdDecider.INSTANCE.checkAndRun(coldStartUp, new ResultCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean value) {
                                    // Only this branch records a widget click and refreshes the
                                    // 4x1 recharge widget. It does so before the interceptor
                                    // check, and like every branch it ignores the Boolean the
                                    // decider returns.
                                    AdStatus.recordWidgetClick();
                                    RechargeAppWidgetProvider4x1.refresh(ActivityTracker.getApplication());
                                    runIfNotNull(() -> {
                                        // pendingTarget is written even when the interceptor then
                                        // blocks the action, so a blocked click still leaves a
                                        // target recorded.
                                        AdPageState.pendingTarget = StringDecoder.decode(new byte[]{}, new byte[]{});
                                        // The interceptor is asked with the raw intent action;
                                        // when it reports the action as blocked, no navigation
                                        // happens at all.
                                        if (!ComponentManager.INSTANCE.getComponents().getActionInterceptor().isBlocked(action)) {
                                            openAdPageInternal(coldStartUp);
                                        }
                                    });
                                }
                            });

                        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                            // 扫描
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});

                            needHotStartAdPage = false;
                            // The scan branch needs no ad decision: it does not set
                            // launchAppByClickWidget and passes this activity as the Context.
                            goToScanPage(this);
                        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});

                            needHotStartAdPage = false;
                            launchAppByClickWidget = true;

                            boolean coldStartUp = isColdStartUp();
                            AdDecider.INSTANCE.checkAndRun(coldStartUp, new ResultCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean value) {
                                    runIfNotNull(() -> {
                                        AdPageState.pendingTarget = StringDecoder.decode(new byte[]{}, new byte[]{});
                                        if (!ComponentManager.INSTANCE.getComponents().getActionInterceptor().isBlocked(action)) {
                                            // The goToBigWheel action is dispatched before the ad
                                            // page is opened, so the dispatcher receives it first.
                                            goToBigWheel();
                                            openAdPageInternal(coldStartUp);
                                        }
                                    });


                                }
                            });
                        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});

                            needHotStartAdPage = false;
                            launchAppByClickWidget = true;

                            boolean coldStartUp = isColdStartUp();
                            AdDecider.INSTANCE.checkAndRun(coldStartUp, new ResultCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean value) {
                                    runIfNotNull(() -> {
                                        AdPageState.pendingTarget = StringDecoder.decode(new byte[]{}, new byte[]{});
                                        if (!ComponentManager.INSTANCE.getComponents().getActionInterceptor().isBlocked(action)) {
                                            goToGetRedPocket();
                                            openAdPageInternal(coldStartUp);
                                        }
                                    });

                                }
                            });

                        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});

                            needHotStartAdPage = false;
                            launchAppByClickWidget = true;

                            // Unlike the other branches, this flag comes from
                            // AdDecider.shouldShowAd(this) instead of isColdStartUp, yet it is
                            // passed to checkAndRun and used for the show choice in the same way.
                            boolean coldStartUp = AdDecider.INSTANCE.shouldShowAd(this);
                            AdDecider.INSTANCE.checkAndRun(coldStartUp, new ResultCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean value) {
                                    runIfNotNull(() -> {
                                        AdPageState.pendingTarget = StringDecoder.decode(new byte[]{}, new byte[]{});
                                        if (!ComponentManager.INSTANCE.getComponents().getActionInterceptor().isBlocked(action)) {
                                            // Traced cases: flag true gives show(false, false);
                                            // flag false with isInstalled true also gives
                                            // show(false, false); flag false with isInstalled
                                            // false gives show(true, false). The first argument is
                                            // true only in that last case.
                                            if (!coldStartUp) {
                                                if (ComponentManager.INSTANCE.getComponents().getAccount().isInstalled(ActivityUtils.getTopActivity())) {
                                                    AdPageController.INSTANCE.show(false, false);
                                                } else {
                                                    AdPageController.INSTANCE.show(true, false);
                                                }
                                            } else {
                                                AdPageController.INSTANCE.show(false, false);
                                            }
                                        }
                                    });
                                }
                            });


                        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});

                            needHotStartAdPage = false;
                            launchAppByClickWidget = true;

                            boolean coldStartUp = isColdStartUp();
                            AdDecider.INSTANCE.checkAndRun(coldStartUp, new ResultCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean value) {
                                    runIfNotNull(() -> {
                                        AdPageState.pendingTarget = StringDecoder.decode(new byte[]{}, new byte[]{});
                                        if (!ComponentManager.INSTANCE.getComponents().getActionInterceptor().isBlocked(action)) {
                                            // Same sequence as the earlier goToGetRedPocket
                                            // branch; these branches differ only in the action
                                            // they match and the target they store.
                                            goToGetRedPocket();
                                            openAdPageInternal(coldStartUp);
                                        }
                                    });

                                }
                            });

                        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});

                            needHotStartAdPage = false;
                            launchAppByClickWidget = true;

                            boolean coldStartUp = isColdStartUp();
                            AdDecider.INSTANCE.checkAndRun(coldStartUp, new ResultCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean value) {
                                    runIfNotNull(() -> {
                                        AdPageState.pendingTarget = StringDecoder.decode(new byte[]{}, new byte[]{});
                                        if (!ComponentManager.INSTANCE.getComponents().getActionInterceptor().isBlocked(action)) {
                                            // Again the goToGetRedPocket sequence: the target is
                                            // stored, the interceptor is asked, then the action is
                                            // dispatched and the ad page opened.
                                            goToGetRedPocket();
                                            openAdPageInternal(coldStartUp);
                                        }
                                    });

                                }
                            });

                        }
                    }

                    // 拉取配置，成功后进行预加载
                    ConfigCenter.getInstance()
                            .fetch(
                                    new ResultCallback<Boolean>() {
                                        @Override
                                        public void onResult(Boolean value) {
                                            // Preloading with argument 1 happens only after a
                                            // successful fetch; a failed fetch does nothing
                                            // further.
                                            if (value) {
                                                Preloader.INSTANCE.getLoader().load(1);
                                            }
                                        }
                                    });
                }
        );
        // Called right after the background job is queued, so the activity shows no content of its
        // own and the queued work outlives it.
        finish();
    }

    /**
     * Runs the block at once on the caller's thread; a null block is ignored.
     */
    private static void runIfNotNull(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        runnable.run();
    }

    /**
     * On a cold start the ad page opens through AdNavigator with the application context and this
     * app's package name. Otherwise an ARouter route opens only when isInstalled on the top
     * activity is false. For example, coldStartUp false with isInstalled true navigates nowhere.
     */
    public static void openAdPageInternal(boolean coldStartUp) {
        if (coldStartUp) {
            AdNavigator.openAdPage(ActivityTracker.getApplication(), AppUtils.getAppPackageName());
        } else {
            if (!ComponentManager.INSTANCE.getComponents().getAccount().isInstalled(ActivityUtils.getTopActivity())) {
                ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{})).navigation();
            }
        }
    }

    /**
     * Result by activity count: a null or empty list gives true, exactly one activity gives true
     * only when that activity is this one, and two or more give false. For example, [this] stays
     * true, while [other] is first set true and then reset to false.
     */
    private boolean isColdStartUp() {
        List<Activity> activityList = ActivityUtils.getActivityList();
        boolean coldStartUp = false;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if (StringDecoder.decode(new byte[]{}, new byte[]{}) + activityList == null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            int size = activityList.size();
        }
        // Counts 0 and 1 both start as cold here; the single-entry case is then refined by the
        // identity check below.
        if (activityList == null || activityList.size() < 2) {
            coldStartUp = true;
        }

        if (activityList != null && activityList.size() == 1) {
            if (activityList.get(0) == this) {
                coldStartUp = true;
            } else {
                coldStartUp = false;
            }
        }

        return coldStartUp;
    }





    /**
     * Builds a one-key JSON object and passes its string form to ActionDispatcher. If put throws,
     * the stack trace is printed and the empty object "{}" is dispatched instead.
     */
    public static void goToBigWheel() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActionDispatcher.getInstance().dispatch(jsonObject.toString());
    }

    /**
     * Same pattern as goToBigWheel, with its own key and value; on a JSONException it likewise
     * dispatches "{}".
     */
    public static void goToGetRedPocket() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActionDispatcher.getInstance().dispatch(jsonObject.toString());
    }

    /**
     * If the target package is not installed, a short toast is shown and nothing is launched.
     */
    public static void goToScanPage(Context context) {
        String packageName = StringDecoder.decode(new byte[]{}, new byte[]{});
        // 判断目标应用是否已安装
        if (!AppUtils.isAppInstalled(packageName)) {
            ToastUtils.showShort(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // Any exception from looking up the launch intent or starting it is swallowed, so a failed
        // launch gives no feedback to the user.
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (intent != null) {
                // The boolean extra is added only when the package manager returns a launch
                // intent.
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            }
            context.startActivity(intent);
        } catch (Exception exception) {
            // 启动失败时忽略
        }

    }

    /**
     * Uses the same install check and toast as goToScanPage, then starts an intent built from an
     * explicit action and a data URI with this activity as the context. It has no try/catch, so an
     * exception from startActivity reaches the caller.
     */
    private final void gotoZfbScanPage() {
        String packageName = StringDecoder.decode(new byte[]{}, new byte[]{});
        // 判断目标应用是否已安装
        if (!AppUtils.isAppInstalled(packageName)) {
            ToastUtils.showShort(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})));
        startActivity(intent);
    }
}
