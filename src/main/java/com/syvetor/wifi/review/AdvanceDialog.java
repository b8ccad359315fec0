/*
 * Shows a dialog with a signal-boost figure. showAdvance formats the number into text with a
 * pattern decoded at runtime, stores the text on a new instance and shows the dialog. initView
 * binds the views and sets the button and title texts, and onStart puts the stored text into the
 * number view. A tap on the confirm button dismisses the dialog and reports the click to Sensors
 * analytics.
 */
package com.syvetor.wifi.review;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvetor.basis.base.dialog.AnimationDialog2;
import com.syvetor.step.R;
import com.syvetor.vipgift.StringDecoder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

public class AdvanceDialog extends AnimationDialog2 {

    private TextView advanceNumView;
    private String advanceText;

    /**
     * Private, so showAdvance is the only way to create the dialog and advanceText is always set
     * first.
     */
    private AdvanceDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.hh_step_dialog_signal_plus_success;
    }

    public static void showAdvance(Context context, int advanceDouble) {
        AdvanceDialog advanceDialog = new AdvanceDialog(context);
        // Locale.CHINA fixes how the number is formatted, whatever locale the device uses.
        advanceDialog.advanceText = String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}), advanceDouble);
        advanceDialog.show();

    }

    @Override
    protected void initView() {
        advanceNumView = findViewById(R.id.tv_advance_num);
        TextView confirmBtn = findViewById(R.id.tv_confirm_btn);
        confirmBtn.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        confirmBtn.setOnClickListener(this::onConfirmClick);
        TextView advanceTitleTv = findViewById(R.id.tv_advance_title);
        advanceTitleTv.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 点击按钮 关闭弹窗
     */
    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // advanceText is assigned before show(), so it is already set when the dialog starts and
        // is applied again each time the dialog starts.
        advanceNumView.setText(advanceText);
    }
}
