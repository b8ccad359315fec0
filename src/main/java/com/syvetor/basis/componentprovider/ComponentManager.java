/*
 * Every provider getter returns this same object, so a chain such as
 * getAccountProvider().getUserInfo() always lands on the one instance. The instance holds the
 * signed-in user in a public field and never blocks an action. It treats a launch as already taken
 * when the top activity is the package's launcher activity. navigateToMain starts that launcher
 * activity through AppLaunchUtils, using the application context from ActivityTracker.
 */
package com.syvetor.basis.componentprovider;

import android.app.Activity;
import android.content.Intent;

import com.syvetor.basis.componentprovider.account.UserInfo;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.AppLaunchUtils;

/**
 * The app's one component registry, reached as Companion.getInstance(), Companion.get(), INSTANCE and
 * instance. Each provider it hands out (account, interceptor, launch, router) is answered by itself.
 */
public class ComponentManager {

    /**
     * INSTANCE must be declared before instance, because static fields initialize in textual
     * order; otherwise instance would copy a null.
     */
    public static final ComponentManager INSTANCE = new ComponentManager();
    public static final ComponentManager instance = INSTANCE;
    public static final Companion Companion = new Companion();

    /**
     * Sign-in stand-in (no sign-in service here): the signed-in user, null unless signed in.
     */
    public UserInfo userInfo;

    public static final class Companion {

        public ComponentManager getInstance() {
            return INSTANCE;
        }

        public ComponentManager get() {
            return INSTANCE;
        }
    }

    public ComponentManager getAccountProvider() {
        return this;
    }

    public ComponentManager getComponents() {
        return this;
    }

    public ComponentManager getActionInterceptor() {
        return this;
    }

    public ComponentManager collection() {
        return this;
    }

    public ComponentManager usual() {
        return this;
    }

    public ComponentManager getAccount() {
        return this;
    }

    public ComponentManager getModule() {
        return this;
    }

    public ComponentManager getRouter() {
        return this;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * No module of this app intercepts an action.
     */
    public boolean isBlocked(String action) {
        return false;
    }

    /**
     * The boolean from isBlocked is boxed, so the result is never null and, as isBlocked stands,
     * always false.
     */
    public Boolean interceptAction(String action) {
        return isBlocked(action);
    }

    /**
     * Whether the main page is already on top, so that a launch is taken by it.
     */
    public boolean consumeLaunch(Activity top) {
        // With no top activity, nothing on screen can take the launch.
        if (top == null) {
            return false;
        }
        Intent main = top.getPackageManager().getLaunchIntentForPackage(top.getPackageName());
        // main is null when the package has no launcher activity, which gives false. Otherwise the
        // result is true only when the top activity's component equals the launcher component, for
        // example when the main page itself is on top.
        return main != null && top.getComponentName().equals(main.getComponent());
    }

    public boolean isInstalled(Activity top) {
        return consumeLaunch(top);
    }

    /**
     * Needs ActivityTracker.init to have run first; before that getAppContext returns null and
     * this call throws a NullPointerException.
     */
    public void navigateToMain() {
        AppLaunchUtils.launchApp(ActivityTracker.getAppContext(), ActivityTracker.getAppContext().getPackageName());
    }
}
