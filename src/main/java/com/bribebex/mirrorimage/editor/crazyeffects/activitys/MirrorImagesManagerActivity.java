package com.bribebex.mirrorimage.editor.crazyeffects.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bribebex.mirrorimage.editor.crazyeffects.R;

/**
 * Shows the image chosen in ChooseImageActivity mirrored left to right; the layout's scaleX of -1
 * does the mirroring.
 */
public class MirrorImagesManagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirror_images_manager_activity);
        ImageView imageView = (ImageView) findViewById(R.id.imageView_mirror);
        imageView.setImageURI(ChooseImageActivity.imageUri);
    }
}
