/*
 * Exercises ChooseImageActivity through the picker request and its answer. A picked image opens
 * TutorialActivity while the tutorial flag is on and MirrorImagesManagerActivity otherwise, and
 * the manager shows the file mirrored. A cancelled pick changes nothing, and Settings and Back
 * open their screens. imageUri is static, so its value carries over between tests.
 */
package com.bribebex.mirrorimage.editor.crazyeffects.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.bribebex.mirrorimage.editor.crazyeffects.R;
import com.bribebex.mirrorimage.editor.crazyeffects.RecommendedApps;
import com.bribebex.mirrorimage.editor.crazyeffects.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChooseImageActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A new activity is built for each test, since JUnit makes a new instance each time.
     */
    private final ChooseImageActivity choose = Robolectric.buildActivity(ChooseImageActivity.class).setup().get();

    /** Presses Choose image and answers the system's picker with the given result. */
    private Intent pick(int resultCode, Intent data) {
        // The request is checked as an image GET_CONTENT before it is answered.
        choose.findViewById(R.id.button_choose_image).performClick();
        Intent request = shadowOf(choose).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // Answers the request started for a result; one started without would not match.
        shadowOf(choose).receiveResult(request, resultCode, data);
        // Returns what the result started next, or null when nothing was started.
        return shadowOf(choose).getNextStartedActivity();
    }

    private void setTutorial(String value) {
        // commit writes at once, so the flag is in place before the pick is answered.
        context.getSharedPreferences(Constants.SHAREDPREFERENCE_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(Constants.TURORIAL_KEY, value).commit();
    }

    @Test
    public void pickedImageOpensTheTutorialWhileItsFlagIsOn() {
        setTutorial(Constants.TUTORIAL_ON);
        // A content URI is enough here because only the stored URI and the next screen are
        // checked.
        Uri image = Uri.parse("content://media/external/images/media/7");
        assertEquals(TutorialActivity.class.getName(), pick(Activity.RESULT_OK, new Intent().setData(image)).getComponent().getClassName());
        assertEquals(image, ChooseImageActivity.imageUri);
    }

    @Test
    public void pickedImageIsShownMirroredWhenTheTutorialIsOff() throws Exception {
        setTutorial(Constants.TUTORIAL_OFF);
        // A real 4x2 red PNG lets the image view decode the picked URI, and the width 4 is checked
        // afterwards as the drawable's intrinsic width.
        File file = new File(context.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent next = pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(MirrorImagesManagerActivity.class.getName(), next.getComponent().getClassName());

        // The manager reads the static imageUri, which the pick set, not anything carried by the
        // intent.
        MirrorImagesManagerActivity manager = Robolectric.buildActivity(MirrorImagesManagerActivity.class, next).setup().get();
        ImageView imageView = (ImageView) manager.findViewById(R.id.imageView_mirror);
        assertNotNull(imageView.getDrawable());
        assertEquals(4, imageView.getDrawable().getIntrinsicWidth());
        // A scaleX of -1 is what mirrors the image left to right.
        assertEquals(-1f, imageView.getScaleX(), 0f);
    }

    @Test
    public void cancelledPickChangesNothing() {
        // Cleared first because the static value may still hold an earlier test's URI.
        ChooseImageActivity.imageUri = null;
        // A cancel with no data starts nothing and leaves the URI null.
        assertNull(pick(Activity.RESULT_CANCELED, null));
        assertNull(ChooseImageActivity.imageUri);
    }

    @Test
    public void settingsOpensTheDialogAndBackOpensRecommendedApps() {
        choose.findViewById(R.id.button_settings).performClick();
        assertEquals(CustomDailog.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());

        // Back is expected to open RecommendedApps and finish this screen.
        choose.onBackPressed();
        assertEquals(RecommendedApps.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertTrue(choose.isFinishing());
    }
}
