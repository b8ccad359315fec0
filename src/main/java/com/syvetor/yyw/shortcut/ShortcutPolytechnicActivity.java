/*
 * Handles taps on home-screen shortcuts by matching the launching intent's action against the
 * constant action strings and running the first branch that matches. The whole dispatch runs on a
 * BackgroundExecutor thread, and the activity finishes right after a branch has issued its work.
 * Most branches set static launch flags read elsewhere, send a request through RedPocketManager
 * with the device id, and route to a page in the callback. The callbacks and startActivityInternal
 * write LaunchState.pendingAction before opening the next screen.
 */
package com.syvetor.yyw.shortcut;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.DeviceInfo;
import com.syvetor.basis.utils.thread.BackgroundExecutor;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.common.LaunchState;
import com.syvetor.yyw.common.RedPocketStore;
import com.syvetor.yyw.activity.RedPocketReceivedActivity;
import com.syvetor.yyw.manger.RedPocketManager;
import com.syvetor.yyw.utils.AdRouter;

public class ShortcutPolytechnicActivity extends BaseActivity {

    /**
     * 跳转卸载的 action
     */
    public static final String ACTION_CLICK_SHORTCUT_UNINSTALL = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    /**
     * 跳转卸载页面的 action
     */
    public static final String ACTION_CLICK_SHORTCUT_DELETE = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    /**
     * 跳转卸载页面的 action
     */
    public static final String ACTION_CLICK_SHORTCUT_REMOVE = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    /**
     * 跳转红包页的 action
     */
    public static final String ACTION_CLICK_SHORTCUT_REDPACK = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    /**
     * 跳转领取现金页面
     */
    public static final String ACTION_CLICK_SHORTCUT_WITHDRAW = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String ACTION_CLICK_SHORTCUT_TEST = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    /**
     * intent 的 extra 信息
     */
    public static final String SHORTCUT_EXTRA = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    /**
     * 是否首次进入
     */
    public static final String SHORTCUT_EXTRA_FIRST_IN = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    /**
     * Set to false by the uninstall, delete, remove and red-pack branches and to true by the
     * withdraw branch; the test branch leaves it unchanged.
     */
    public static boolean isNeedLaunchAdPage = false;
    /**
     * Only ever set to true here, in the withdraw branch; nothing in this class resets it.
     */
    public static boolean isNoNeedSplashScreenA2 = false;

    /**
     * Set to true by every matching branch except the test branch.
     */
    public static boolean launchAppByShortcut = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // With no intent there is no action to match, so the activity closes immediately.
        if (intent == null) {
            finish();
            return;
        }

        // Because the branches are tested in order with equals, an action equal to several
        // constants runs only the first branch it matches.
        BackgroundExecutor.execute(() -> {
            boolean actionMatch = false;
            if (ACTION_CLICK_SHORTCUT_UNINSTALL.equals(intent.getAction())) {
                actionMatch = true;
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;

                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                // Closes any UninstallActivity already open before the request is sent, so the
                // callback opens a fresh one.
                checkFinishUninstallActivity();
                RedPocketManager.getInstance().requestAction(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ), DeviceInfo.getInstance().getDeviceId(), new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        // The Boolean result is ignored, so the uninstall page opens whatever
                        // value the request reports.
                        final Intent intents = new Intent(ShortcutPolytechnicActivity.this, UninstallActivity.class);
                        intents.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE, StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ));
                        startActivityInternal(intents);
                    }
                });

            } else if (ACTION_CLICK_SHORTCUT_DELETE.equals(intent.getAction())) {

                actionMatch = true;
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;

                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                // Same sequence as the uninstall branch, differing only in the decoded request
                // name and enter-type extra.
                checkFinishUninstallActivity();
                RedPocketManager.getInstance().requestAction(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ),
                        DeviceInfo.getInstance().getDeviceId(),
                        new Callback<Boolean>() {
                            @Override
                            public void onResult(Boolean aBoolean) {
                                final Intent intents = new Intent(ShortcutPolytechnicActivity.this, UninstallActivity.class);
                                intents.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE, StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ));
                                startActivityInternal(intents);
                            }
                        }
                );

            } else if (ACTION_CLICK_SHORTCUT_REMOVE.equals(intent.getAction())) {

                actionMatch = true;
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;

                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                // Same sequence as the uninstall branch, differing only in the decoded request
                // name and enter-type extra.
                checkFinishUninstallActivity();
                RedPocketManager.getInstance().requestAction(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ),
                        DeviceInfo.getInstance().getDeviceId(),
                        new Callback<Boolean>() {
                            @Override
                            public void onResult(Boolean aBoolean) {
                                final Intent intents = new Intent(ShortcutPolytechnicActivity.this, UninstallActivity.class);
                                intents.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE, StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ));
                                startActivityInternal(intents);
                            }
                        }
                );

            } else if (ACTION_CLICK_SHORTCUT_REDPACK.equals(intent.getAction())) {

                actionMatch = true;
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;

                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                // Unlike the uninstall branches, this one does not close an open UninstallActivity
                // first.
                RedPocketManager.getInstance().requestAction(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ),
                        DeviceInfo.getInstance().getDeviceId(),
                        new Callback<Boolean>() {
                            @Override
                            public void onResult(Boolean aBoolean) {

                                // Title and source are stored before navigation so the received
                                // page can read them from RedPocketStore.
                                RedPocketStore.setRedPocketTitle(StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ));
                                RedPocketStore.setRedPocketSource(StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ));

                                LaunchState.pendingAction = StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                );
                                // Routes through AdRouter rather than startActivity, and
                                // pendingAction is set first so it is in place when the page
                                // opens.
                                AdRouter.instance.openIntent(RedPocketReceivedActivity.Companion.getLaunchIntent());

                            }
                        }
                );

            } else if (ACTION_CLICK_SHORTCUT_WITHDRAW.equals(intent.getAction())) {

                actionMatch = true;
                // The only branch that sets isNeedLaunchAdPage and isNoNeedSplashScreenA2 to true,
                // ahead of the splash route opened in the callback.
                isNeedLaunchAdPage = true;
                isNoNeedSplashScreenA2 = true;
                launchAppByShortcut = true;

                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                RedPocketManager.getInstance().requestAction(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ),
                        DeviceInfo.getInstance().getDeviceId(),
                        new Callback<Boolean>() {
                            @Override
                            public void onResult(Boolean aBoolean) {
                                LaunchState.pendingAction = StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                );

                                // Opens the splash route with both flags false instead of starting
                                // a target activity directly.
                                AdRouter.instance.openSplash(false, false);
                            }
                        }
                );

            } else if (ACTION_CLICK_SHORTCUT_TEST.equals(intent.getAction())) {

                actionMatch = true;
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                // Goes straight to the main screen without sending a request or changing any
                // static flag.
                ComponentManager.instance.getModule().getRouter().navigateToMain();
            }

            if (!actionMatch) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + getIntent();
            }

            // Runs as soon as a branch has issued its request, without waiting for the request
            // callbacks.
            finish();
        });
    }



    /**
     * Closes any UninstallActivity already in the tracked activity stack before a new one is
     * requested.
     */
    private void checkFinishUninstallActivity() {
        ActivityUtils.finishActivity(UninstallActivity.class);
    }

    private void startActivityInternal( Intent intent) {
        // Every uninstall-type branch opens its page through here, so all three leave the same
        // pendingAction value before the activity starts.
        LaunchState.pendingAction = StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        );

        startActivity(intent);
    }
}
