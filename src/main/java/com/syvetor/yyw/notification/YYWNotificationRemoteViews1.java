/*
 * Builds the remote views for a notification layout, wiring its buttons to pending intents that
 * open YYWNotificationPolytechnicActivity, each carrying a decoded action. Each request code is
 * the hashCode of a decoded string. FLAG_UPDATE_CURRENT lets a matching existing PendingIntent be
 * updated in place rather than created again. The bottom spacer's visibility follows the
 * compact-style setting both at construction and whenever applyPaddingThenCallback is called.
 */
package com.syvetor.yyw.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syvetor.basis.callback.ICallback;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.NotificationStyleUtils;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class YYWNotificationRemoteViews1 extends IYYWNotificationRemoteViews {

    /**
     * Decoded once when the class loads and shared by every instance.
     */
    static final String decodedConstantOne = StringDecoder.decode(new byte[]{},
            new byte[]{});
    static final String decodedConstantTwo = StringDecoder.decode(new byte[]{},
            new byte[]{});
    static final String decodedConstantThree = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public YYWNotificationRemoteViews1(Context context) {
        // The package name and layout id go to the base class, and the setOnClickPendingIntent and
        // setInt calls below refer to view ids inside that layout.
        super(context.getPackageName(),R.layout.hh_yyw_notification_view_1);

        // 左侧按钮点击事件
        Intent iLeft = new Intent(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        iLeft.setClass(ActivityTracker.getAppContext(), YYWNotificationPolytechnicActivity.class);
        int leftRequestCode = StringDecoder.decode(new byte[]{},
                new byte[]{}).hashCode();
        // The analytics hooks bracket PendingIntent.getActivity: the first receives the intent
        // before creation and the second the resulting PendingIntent, both with the same request
        // code and flags as the real call.
        PushAutoTrackHelper.hookIntentGetActivity(context, leftRequestCode, iLeft, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pLeft = PendingIntent.getActivity(context, leftRequestCode, iLeft, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pLeft,context, leftRequestCode, iLeft, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.iv_l_btn, pLeft);

        Intent iLeft_1 = new Intent(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        iLeft_1.setClass(ActivityTracker.getAppContext(), YYWNotificationPolytechnicActivity.class);
        int leftRequestCode_1 = StringDecoder.decode(new byte[]{},
                new byte[]{}).hashCode();
        PushAutoTrackHelper.hookIntentGetActivity(context, leftRequestCode_1, iLeft_1, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pLeft_1 = PendingIntent.getActivity(context, leftRequestCode_1, iLeft_1, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pLeft_1,context, leftRequestCode_1, iLeft_1, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.iv_l_btn, pLeft_1);

        // 右侧按钮点击事件
        Intent iRight = new Intent(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        iRight.setClass(ActivityTracker.getAppContext(), YYWNotificationPolytechnicActivity.class);
        int rightRequestCode = StringDecoder.decode(new byte[]{},
                new byte[]{}).hashCode();
        PushAutoTrackHelper.hookIntentGetActivity(context, rightRequestCode, iRight, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pRight = PendingIntent.getActivity(context, rightRequestCode, iRight, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pRight,context, rightRequestCode, iRight, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.iv_r_btn, pRight);

        // setInt invokes a decoded method name on b_padding with GONE or VISIBLE, so the compact
        // style drops the bottom spacer and the other styles keep it.
        if (NotificationStyleUtils.isCompactStyle()) {
            setInt(R.id.b_padding, StringDecoder.decode(new byte[]{},
                    new byte[]{}), View.GONE);
        } else {
            setInt(R.id.b_padding, StringDecoder.decode(new byte[]{},
                    new byte[]{}), View.VISIBLE);
        }
    }

    // 根据样式调整底部间距后回调
    @Override
    public void applyPaddingThenCallback(ICallback<String> iCallback) {
        // Repeats the constructor's padding step so the spacer matches the style in effect at call
        // time. The callback then receives an empty string, synchronously, on the caller's thread.
        if (NotificationStyleUtils.isCompactStyle()) {
            setInt(R.id.b_padding, StringDecoder.decode(new byte[]{},
                    new byte[]{}), View.GONE);
        } else {
            setInt(R.id.b_padding, StringDecoder.decode(new byte[]{},
                    new byte[]{}), View.VISIBLE);
        }
        iCallback.onResult("");
    }
}
