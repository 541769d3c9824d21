/*
 * Keeps a stack of the screens that are open and, on each round, looks at the intent that the top
 * screen started last. A picker request gets an answer, an intent without a component is only
 * printed, and one with a component opens a new screen; a screen that finishes is popped. When
 * nothing is pending, the next press is applied. The run ends when the stack empties or no presses
 * are left.
 */
package com.bribebex.mirrorimage.editor.crazyeffects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;

/**
 * Starts the app as Android does, under Robolectric, its host here: the launcher activity that the
 * manifest names, with the launcher's intent, on a device on WIFI; then each screen that is
 * started, printing its name and visible texts. -Dpress=a,b,... then presses, in turn, the view
 * with that text, "back", or "cell N" of a grid; the system's image picker answers with the file
 * that -Dpick names. Run by mvn test -Dtest=StartApp; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * The top of the deque is the current screen; open pushes and the loop pops finishing screens,
     * much like a back stack.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Networks.set(context, true, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The launcher activity is resolved through the package manager from the launcher intent,
        // rather than being named here.
        launcher.setClassName(context, context.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        open(launcher);
        // Splitting an empty property gives one empty string, which remove drops, so no presses
        // are left; for "a,b" the deque holds a and b.
        Deque<String> presses = new ArrayDeque<>(Arrays.asList(System.getProperty("press", "").split(",")));
        presses.remove("");
        while (!screens.isEmpty()) {
            Activity screen = screens.peek();
            // Taking the intent consumes it, so each started intent is handled once.
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null && Intent.ACTION_GET_CONTENT.equals(started.getAction())) {
                String pick = System.getProperty("pick");
                System.out.println("The system's picker answers: " + pick);
                // With no -Dpick the picker answers as cancelled with no data; otherwise it
                // returns the file's absolute path as a file URI.
                shadowOf(screen).receiveResult(started, pick == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                        pick == null ? null : new Intent().setData(Uri.fromFile(new File(pick).getAbsoluteFile())));
            } else if (started != null && started.getComponent() == null) {
                System.out.println("Android opens " + started.getAction() + " " + started.getDataString());
            } else if (started != null) {
                // A screen that started another and is finishing is popped first, so back does not
                // return to it.
                if (screen.isFinishing()) {
                    screens.pop();
                }
                open(started);
            } else if (screen.isFinishing()) {
                screens.pop();
                if (!screens.isEmpty()) {
                    print("Back on", screens.peek());
                }
            } else if (presses.isEmpty()) {
                // With the stack still open the run stops here, so the closing line prints only
                // when every screen has finished.
                return;
            } else {
                press(screen, presses.pop().trim());
            }
        }
        System.out.println("The app has closed.");
    }

    private void open(Intent intent) throws Exception {
        // The intent is passed to the builder so the new screen sees it as its own; setup takes it
        // through create, start and resume.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        screens.push(screen);
        print("Screen", screen);
    }

    /** Lets two seconds pass on the main thread's clock and in real time, for the background tasks. */
    private static void idle() throws InterruptedException {
        // idleFor advances the main looper's clock by 100 ms and runs delayed posts, such as a
        // splash timer; the sleep gives real background threads the same time; 20 steps make two
        // seconds.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private void print(String heading, Activity screen) throws InterruptedException {
        // Idling first lets results from background work reach the views before they are printed.
        idle();
        System.out.println(heading + " " + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views are skipped together with their children.
        if (!view.isShown()) {
            return;
        }
        // CompoundButton is tested before TextView because a CompoundButton is also a TextView and
        // would otherwise print without its checked mark.
        if (view instanceof CompoundButton) {
            System.out.println("  " + (((CompoundButton) view).isChecked() ? "(x) " : "( ) ") + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            ImageView image = (ImageView) view;
            // A negative scaleX marks the image as mirrored, matching the -1 in the mirror
            // screen's layout.
            System.out.println("  [image " + image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight()
                    + (image.getScaleX() < 0 ? ", mirrored" : "") + "]");
        } else if (view instanceof AdapterView) {
            // AdapterView is tested before ViewGroup so a grid is summed up by its count instead
            // of having its cells walked.
            System.out.println("  [grid of " + ((AdapterView<?>) view).getAdapter().getCount() + " cells]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void press(Activity screen, String what) throws InterruptedException {
        System.out.println("Press " + what);
        if (what.equalsIgnoreCase("back")) {
            screen.onBackPressed();
        } else if (what.startsWith("cell ")) {
            // "cell 3" gives position 3 from the text after the five characters of "cell ", in the
            // view with id listView1.
            AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.listView1);
            int position = Integer.parseInt(what.substring(5));
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        } else {
            ArrayList<View> found = new ArrayList<>();
            // The first view whose text matches is clicked; when none matches, get(0) throws.
            screen.getWindow().getDecorView().findViewsWithText(found, what, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
        idle();
        // The screen is printed again only while it stays open and has started nothing, because
        // the main loop handles the other cases.
        if (!screen.isFinishing() && shadowOf(screen).peekNextStartedActivity() == null) {
            print("Now", screen);
        }
    }
}
