package com.bribebex.mirrorimage.editor.crazyeffects.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bribebex.mirrorimage.editor.crazyeffects.R;
import com.bribebex.mirrorimage.editor.crazyeffects.RecommendedApps;
import com.bribebex.mirrorimage.editor.crazyeffects.TutorialActivity;

/**
 * Opened by the splash screen. Choose image asks the system for an image and opens the tutorial,
 * while its flag is on, or the manager screen with it; Settings opens CustomDailog; Back opens
 * RecommendedApps.
 */
public class ChooseImageActivity extends Activity implements View.OnClickListener {

    static final int PICK_IMAGE_REQUEST = 1;
    /**
     * The chosen image; static like RecommendedApps' lists, so MirrorImagesManagerActivity reads it
     * even when the tutorial comes between.
     */
    public static Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_image_activity);
        findViewById(R.id.button_choose_image).setOnClickListener(this);
        findViewById(R.id.button_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_choose_image) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE_REQUEST);
        }
        if (v.getId() == R.id.button_settings) {
            startActivity(new Intent(this, CustomDailog.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back without data and changes nothing.
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        imageUri = data.getData();
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.SHAREDPREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences.getString(Constants.TURORIAL_KEY, Constants.TUTORIAL_OFF).equals(Constants.TUTORIAL_ON)) {
            startActivity(new Intent(this, TutorialActivity.class));
        } else {
            startActivity(new Intent(this, MirrorImagesManagerActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, RecommendedApps.class));
        finish();
    }
}
