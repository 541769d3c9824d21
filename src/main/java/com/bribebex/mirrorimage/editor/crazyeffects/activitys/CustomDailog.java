/*
 * Shows two radio buttons that switch all the tutorial and showcase flags in the shared
 * preferences file together. onCreate reads the check box flag to preselect a button. A click
 * writes that flag plus four showcase and tutorial keys in one commit, then closes the screen.
 */
package com.bribebex.mirrorimage.editor.crazyeffects.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.bribebex.mirrorimage.editor.crazyeffects.R;

public class CustomDailog extends AppCompatActivity implements  View.OnClickListener {

    public static final String TAG = "CustomDailog";
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dailog);

        sharedPreferences=getSharedPreferences(Constants.SHAREDPREFERENCE_FILE_NAME, Context.MODE_PRIVATE);

        RadioButton radioButton1=(RadioButton)findViewById(R.id.radioButton1);
        RadioButton radioButton2=(RadioButton)findViewById(R.id.radioButton2);
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        // A missing key reads as off, so on a fresh install radioButton2 starts checked.
        if(sharedPreferences.getString(Constants.CHECK_BOX_KEY,Constants.CHECK_BOX_OFF).equals(Constants.CHECK_BOX_ON))
        {
            Log.d(TAG, "onOptionsItemSelected: onn executing");

            radioButton1.setChecked(true);
        }else {
            Log.d(TAG, "onOptionsItemSelected: off executing");

            radioButton2.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.radioButton1)
        {
            Log.d(TAG, "onClick: Shared preference clicked");
            // All five keys go through one editor, so a single commit stores them together, and
            // commit writes synchronously before finish closes the activity.
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putString(Constants.CHECK_BOX_KEY,Constants.CHECK_BOX_ON);
             editor.putString(Constants.SHOW_CASE_IN_START_ACTIVITY,"on");
            editor.putString(Constants.SHOW_CASE_IN_ALLShare_ACTIVITY, "on");
           editor.putString(Constants.TURORIAL_KEY, "on");
            editor.putString(Constants.SHOW_CASE_IN_MAIN_ACTIVITY, "on");
            editor.commit();
            this.finish();

        }
        if(v.getId()==R.id.radioButton2)
        {
            SharedPreferences.Editor editor=sharedPreferences.edit();
            // Mirrors the first branch with off values; the showcase and tutorial keys are written
            // as literals that match the on/off constants.
            editor.putString(Constants.CHECK_BOX_KEY,Constants.CHECK_BOX_OFF);
             editor.putString(Constants.SHOW_CASE_IN_START_ACTIVITY,"off");
           editor.putString(Constants.SHOW_CASE_IN_ALLShare_ACTIVITY, "off");
           editor.putString(Constants.TURORIAL_KEY, "off");
            editor.putString(Constants.SHOW_CASE_IN_MAIN_ACTIVITY,"off");
            editor.commit();
            this.finish();
            Log.d(TAG, "onClick: Shared preference Un clicked");
        }
    }
}
