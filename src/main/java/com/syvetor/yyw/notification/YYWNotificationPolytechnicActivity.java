/*
 * Turns a tap on a notification or overlay-notification button into an app launch, acting as a
 * screen the user never really sees. onCreate reads the intent action and checks whether the
 * process is cold-starting. For each known action it records a click stat, shows a splash through
 * SplashManager and, in the splash callback, sets LaunchSource.source before routing to launchApp,
 * AppLauncher.launchHome or AppLauncher.launchPage. launchApp lets the collection component claim
 * the action first, and only when it declines does launchAppInternal choose how to start the app.
 * finish() runs right after the splash is requested, so the launch work happens in callbacks that
 * can fire after the activity is already finishing.
 */
package com.syvetor.yyw.notification;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.callback.ICallback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.AppLaunchUtils;
import com.syvetor.basis.utils.DeviceInfo;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.manger.SplashManager;
import com.syvetor.yyw.stat.ColdStartStat;
import com.syvetor.yyw.stat.LaunchSource;
import com.syvetor.yyw.stat.NotificationStat;
import com.syvetor.yyw.utils.AppLauncher;
import com.syvetor.yyw.utils.StartupChecker;

public class YYWNotificationPolytechnicActivity extends BaseActivity {

    /**
     * The launch goes ahead only when interceptAction reports false; a true result means the
     * collection component has taken over the action, and nothing else is started here.
     */
    private void launchApp(boolean isColdStart, String action) {

        Boolean intercept = ComponentManager.Companion.get().collection().interceptAction(action);

        if (!intercept) {
            launchAppInternal(isColdStart);
        }
    }

    /**
     * On a warm start the usual component gets a chance to consume the launch against the current
     * top activity; ARouter navigates to a decoded route only when consumeLaunch returns false. A
     * cold start skips that check and fires the package's launch entry through AppLaunchUtils.
     */
    private static void launchAppInternal(boolean isColdStart) {
        // 需要根据是否是冷启动决定使用什么样的方式启动 APP
        if (isColdStart) {
            AppLaunchUtils.launchApp(ActivityTracker.getAppContext(), AppUtils.getAppPackageName());
        } else {
            boolean show = ComponentManager.Companion.get().usual().consumeLaunch(ActivityUtils.getTopActivity());
            if (!show) {
                ARouter.getInstance().build(StringDecoder.decode(new byte[]{},
                        new byte[]{})).navigation();
            }
        }
    }

    /**
     * The cold-start stat is marked before the splash is requested, so it is recorded even if
     * showing fails. The splash is sized to the screen width, and the Boolean handed to the
     * callback is ignored by every caller in this class.
     */
    private void setCustomSplashPosition(boolean isColdStart, ICallback<Boolean> iCallback) {
        if (isColdStart) {
            ColdStartStat.markCustomSplash();
        }
        SplashManager.getInstance().showSplash(StringDecoder.decode(new byte[]{},
                new byte[]{}), DeviceInfo.getInstance().getScreenWidth(), iCallback);
    }

    /**
     * Mirrors setCustomSplashPosition but records the overlay-splash marker and passes its own
     * decoded position argument to showSplash.
     */
    private void setOverlayNotificationSplashPosition(boolean isColdStart, ICallback<Boolean> iCallback) {
        if (isColdStart) {
            ColdStartStat.markOverlaySplash();
        }
        SplashManager.getInstance().showSplash(StringDecoder.decode(new byte[]{},
                new byte[]{}), DeviceInfo.getInstance().getScreenWidth(), iCallback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every branch sits inside this runnable, and finish() comes last, so the activity also
        // closes when the action matches none of the known strings.
        ThreadUtils.runOnUiThread(() -> {
            String action = getIntent().getAction();
            // Computed once, before the splash, and captured by each callback, so the stat marker
            // and the later launch path see the same value.
            boolean isColdStart = StartupChecker.Companion.isColdStart(this);
            if (StringDecoder.decode(new byte[]{},
                    new byte[]{}).equals(action)) {
                // The first trackClick argument groups the actions: 1 for the first three
                // branches, 2 for the next two, and 3 for the overlay actions, which alone pass a
                // real message id instead of an empty string.
                NotificationStat.trackClick(1, "");
                setCustomSplashPosition(isColdStart, new ICallback<Boolean>() {
                    @Override
                    public void onResult(Boolean isSuccess) {
                        LaunchSource.source = StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        launchApp(isColdStart, action);
                    }
                });
            } else if (StringDecoder.decode(new byte[]{},
                    new byte[]{}).equals(action) ||
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}).equals(action)) {
                NotificationStat.trackClick(1, "");
                setCustomSplashPosition(isColdStart, new ICallback<Boolean>() {
                    @Override
                    public void onResult(Boolean isSuccess) {
                        LaunchSource.source = StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        launchApp(isColdStart, action);
                    }
                });
            } else if (StringDecoder.decode(new byte[]{},
                    new byte[]{}).equals(action)) {
                NotificationStat.trackClick(1, "");
                setCustomSplashPosition(isColdStart, new ICallback<Boolean>() {
                            @Override
                            public void onResult(Boolean isSuccess) {
                                // Performs the interception check inline instead of calling
                                // launchApp, then opens home through AppLauncher. launchHome(true,
                                // false) is used only on a warm start where consumeLaunch returned
                                // false; a cold start and a consumed launch both call
                                // launchHome(false, false).
                                Boolean interupt = ComponentManager.Companion.get().collection().interceptAction(action);
                                if (!interupt) {
                                    LaunchSource.source = StringDecoder.decode(new byte[]{},
                                            new byte[]{});
                                    if (isColdStart) {
                                        AppLauncher.Companion.launchHome(false, false);
                                    } else {
                                        boolean can = ComponentManager.Companion.get().usual().consumeLaunch(ActivityUtils.getTopActivity());
                                        if (!can) {
                                            AppLauncher.Companion.launchHome(true, false);
                                        } else {
                                            AppLauncher.Companion.launchHome(false, false);
                                        }
                                    }
                                }
                            }
                        }
                );
            } else if (StringDecoder.decode(new byte[]{},
                    new byte[]{}).equals(action)) {
                NotificationStat.trackClick(2, "");
                setCustomSplashPosition(isColdStart, new ICallback<Boolean>() {
                    @Override
                    public void onResult(Boolean isSuccess) {
                        LaunchSource.source = StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        launchApp(isColdStart, action);
                    }
                });
            } else if (StringDecoder.decode(new byte[]{},
                    new byte[]{}).equals(action)) {
                NotificationStat.trackClick(2, "");
                setCustomSplashPosition(isColdStart, new ICallback<Boolean>() {
                    @Override
                    public void onResult(Boolean isSuccess) {
                        LaunchSource.source = StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        // Opens a decoded page directly, so this action bypasses both the
                        // collection interception and the consumeLaunch check used by launchApp.
                        AppLauncher.Companion.launchPage(StringDecoder.decode(new byte[]{},
                                new byte[]{}), false);
                    }
                });
            } else if (StringDecoder.decode(new byte[]{},
                            new byte[]{})
                    .equals(action) || StringDecoder.decode(new byte[]{},
                            new byte[]{})
                            .equals(action)) {
                // The message id is read before the splash, while the overlay still holds it; the
                // overlay is dismissed only later, inside the callback.
                NotificationStat.trackClick(3, OverlayNotificationManager.getInstance().getMessageId());
                setOverlayNotificationSplashPosition(isColdStart, new ICallback<Boolean>() {
                    @Override
                    public void onResult(Boolean isSuccess) {
                        OverlayNotificationManager.getInstance().dismiss();
                        LaunchSource.source = StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        launchApp(isColdStart, action);
                    }
                });
            }
            // go out of current activity
            finish();
        });
    }
}
