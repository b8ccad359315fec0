/*
 * Shows the step fragment and the wallpaper fragment in their containers of the main layout.
 */
package com.syvetor.yyw.activity;

import android.app.Activity;
import android.os.Bundle;

import com.syvetor.step.main.StepMain1Fragment;
import com.syvetor.step.main.StepMainFragment;
import com.syvetor.yyw.R;

/**
 * The main page: the step counts above the wallpaper preview.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fragments are added only on first creation. After recreation the fragment manager
        // restores both, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.main_step, StepMainFragment.newInstance())
                    .add(R.id.main_wallpaper, new StepMain1Fragment())
                    .commit();
        }
    }
}
