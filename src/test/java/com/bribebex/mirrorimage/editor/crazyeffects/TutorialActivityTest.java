/*
 * Checks that TutorialActivity's six-page pager shows Next on every page but the last and Finish
 * only on the last, whether the page was reached by Next or by a swipe. Finish and Back each open
 * MirrorImagesManagerActivity and close the tutorial.
 */
package com.bribebex.mirrorimage.editor.crazyeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bribebex.mirrorimage.editor.crazyeffects.activitys.MirrorImagesManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    /**
     * JUnit creates a new instance for each test, so each test starts with a fresh tutorial on
     * page 0.
     */
    private final TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
    private final ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
    private final View next = tutorial.findViewById(R.id.button_next);
    private final View finish = tutorial.findViewById(R.id.button_finish);

    private void assertOpensManagerAndCloses() {
        assertEquals(MirrorImagesManagerActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void nextWalksTheSixPagesThenFinishOpensTheManager() {
        assertEquals(6, pager.getAdapter().getCount());
        // On the first page only Next is visible.
        assertEquals(View.GONE, finish.getVisibility());
        // Each press moves one page: after press n the pager is on index n, and after five presses
        // it is on index 5, the last.
        for (int page = 1; page <= 5; page++) {
            assertEquals(View.VISIBLE, next.getVisibility());
            next.performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, finish.getVisibility());

        finish.performClick();
        assertOpensManagerAndCloses();
    }

    @Test
    public void nextContinuesFromASwipedPageAndASwipeToTheLastShowsFinish() {
        // Next continues from the swiped page, 3 to 4, and Finish stays hidden since 4 is not the
        // last page.
        pager.setCurrentItem(3);
        next.performClick();
        assertEquals(4, pager.getCurrentItem());
        assertEquals(View.GONE, finish.getVisibility());

        // Swiping straight to index 5 swaps the buttons as well, so the swap follows the page
        // change and not only Next.
        pager.setCurrentItem(5);
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, finish.getVisibility());
    }

    @Test
    public void backOpensTheManager() {
        // Back is expected to act like Finish.
        tutorial.onBackPressed();
        assertOpensManagerAndCloses();
    }
}
