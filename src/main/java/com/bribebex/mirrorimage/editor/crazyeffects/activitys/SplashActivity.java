/*
 * Shows a splash layout for two seconds, then sets the tutorial flags in the preferences file and
 * opens ChooseImageActivity. The handler field holds the delayed launch so that onDestroy can
 * cancel it.
 */
package com.bribebex.mirrorimage.editor.crazyeffects.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.bribebex.mirrorimage.editor.crazyeffects.R;

public class SplashActivity extends Activity{

    /**
     * Built on the thread that creates the activity, so the posted Runnable runs on the main
     * thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        handler.postDelayed(new Runnable() {

            public void run() {
                SharedPreferences sharedPreferences=getSharedPreferences(Constants.SHAREDPREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
                // The default "1" for an absent key marks a first launch, and writing "2" makes
                // this branch run once per install: launch one turns every showcase key on, launch
                // two skips it.
                if(sharedPreferences.getString(Constants.VERY_FIRST_TIME_KEY,"1").equals("1"))
                {
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putString(Constants.SHOW_CASE_IN_START_ACTIVITY,"on");
                    editor.putString(Constants.SHOW_CASE_IN_ALLShare_ACTIVITY,"on");
                    editor.putString(Constants.SHOW_CASE_IN_MAIN_ACTIVITY,"on");
                    editor.putString(Constants.SHOW_DEMO_KEY,"on");
                    editor.putString(Constants.TURORIAL_KEY,"on");
                    editor.putString(Constants.VERY_FIRST_TIME_KEY,"2");
                    editor.commit();
                }

                // Runs on every launch: while the check box flag is on, the showcase and tutorial
                // keys are set back to on whatever they held before.
                if(sharedPreferences.getString(Constants.CHECK_BOX_KEY,Constants.CHECK_BOX_OFF).equals(Constants.CHECK_BOX_ON))
                {
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putString(Constants.SHOW_CASE_IN_START_ACTIVITY,"on");
                    editor.putString(Constants.SHOW_CASE_IN_ALLShare_ACTIVITY,"on");
                    editor.putString(Constants.SHOW_CASE_IN_MAIN_ACTIVITY,"on");
                    editor.putString(Constants.TURORIAL_KEY,"on");
                    editor.commit();
                }
                startActivity(new Intent(SplashActivity.this, ChooseImageActivity.class));

                // Finishing drops the splash from the back stack, so Back from the next screen
                // does not return here.
                SplashActivity.this.finish();
            }
        }, 2000L);

    }

    // Back during the delay destroys the splash; the pending launch goes with it.
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
