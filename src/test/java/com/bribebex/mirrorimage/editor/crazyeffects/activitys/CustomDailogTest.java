/*
 * Checks that pressing either radio button of CustomDailog writes that value to all five flags and
 * closes the dialog. Whichever value is saved under CHECK_BOX_KEY decides which button starts
 * checked, and nothing saved counts as off.
 */
package com.bribebex.mirrorimage.editor.crazyeffects.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioButton;

import com.bribebex.mirrorimage.editor.crazyeffects.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomDailogTest {

    /**
     * These keys are expected to be written together by a single choice.
     */
    private static final String[] FLAGS = {Constants.CHECK_BOX_KEY, Constants.TURORIAL_KEY, Constants.SHOW_CASE_IN_START_ACTIVITY,
            Constants.SHOW_CASE_IN_MAIN_ACTIVITY, Constants.SHOW_CASE_IN_ALLShare_ACTIVITY};
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences(Constants.SHAREDPREFERENCE_FILE_NAME, Context.MODE_PRIVATE);

    private void chooseAndCheck(int button, String value) {
        // A new dialog is built for each choice because the previous one finishes.
        CustomDailog dialog = Robolectric.buildActivity(CustomDailog.class).setup().get();
        dialog.findViewById(button).performClick();
        for (String key : FLAGS) {
            // The key is used as the assertion message, so a failure names the flag that was not
            // written.
            assertEquals(key, value, preferences.getString(key, null));
        }
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void onAndOffWriteEveryFlagAndClose() {
        chooseAndCheck(R.id.radioButton1, "on");
        // Choosing off after on proves every flag is overwritten, not left from an empty start.
        chooseAndCheck(R.id.radioButton2, "off");
    }

    @Test
    public void opensWithTheSavedChoiceChecked() {
        CustomDailog dialog = Robolectric.buildActivity(CustomDailog.class).setup().get();
        assertTrue("nothing saved counts as off", ((RadioButton) dialog.findViewById(R.id.radioButton2)).isChecked());

        // Only CHECK_BOX_KEY is saved, so the checked button follows it alone.
        preferences.edit().putString(Constants.CHECK_BOX_KEY, Constants.CHECK_BOX_ON).commit();
        dialog = Robolectric.buildActivity(CustomDailog.class).setup().get();
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioButton1)).isChecked());
        assertFalse(((RadioButton) dialog.findViewById(R.id.radioButton2)).isChecked());
    }
}
