/*
 * Steps the user through six tutorial images in a swipeable pager, then opens
 * MirrorImagesManagerActivity. The Next button and swipes both update currentPage. When the last
 * image, index 5, is reached, Next is hidden and Finish is shown. Finish and Back both start the
 * manager screen and close this one.
 * A swipe back from the last image shows Next again.
 */
package com.bribebex.mirrorimage.editor.crazyeffects;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bribebex.mirrorimage.editor.crazyeffects.activitys.MirrorImagesManagerActivity;

public class TutorialActivity extends AppCompatActivity {

    ImageView image;
    Button next, finish;
    ViewPager viewPager;
    /**
     * Tracks the pager index; Next increments it and swipes re-sync it.
     */
    int currentPage =0;

    /**
     * Six pages, so index 5 is the last; the checks against 5 below depend on this length.
     */
    private int [] images ={ R.drawable.mi_01, R.drawable.mi_02, R.drawable.mi_03,
            R.drawable.mi_04, R.drawable.mi_05, R.drawable.mi_06};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity);

        image = (ImageView) findViewById(R.id.imageview_tutorial);
        next = (Button) findViewById(R.id.button_next);
        finish = (Button) findViewById(R.id.button_finish);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new ImageAdapter());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Read back from the pager so that pressing Next after a swipe continues from the
                // swiped page.
                currentPage = viewPager.getCurrentItem();
                if(currentPage == 5){
                    next.setVisibility(View.GONE);
                    finish.setVisibility(View.VISIBLE);
                }else{
                    next.setVisibility(View.VISIBLE);
                    finish.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: on page 3, Next sets 4 and scrolls there; one more press reaches 5 and
                // shows Finish.
                currentPage++;
                viewPager.setCurrentItem(currentPage);
                if(currentPage == 5){
                    next.setVisibility(View.GONE);
                    finish.setVisibility(View.VISIBLE);
                }
            }
        });

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TutorialActivity.this, MirrorImagesManagerActivity.class));
                finish();
                currentPage = 0;
            }
        });


    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(TutorialActivity.this, MirrorImagesManagerActivity.class));
        super.onBackPressed();
    }

    /**
     * The pager identifies each page by its ImageView, which instantiateItem returns and
     * destroyItem removes.
     */
    class ImageAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view== object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setImageResource(images[position]);
            container.addView(imageView,0);
            // Tests the pager's current page rather than position, because the pager also builds
            // neighbouring pages ahead of the one shown.
            if(viewPager.getCurrentItem() == 5){
                Log.d( "", "instantiateItem:pos "+position);
                next.setVisibility(View.GONE);
                finish.setVisibility(View.VISIBLE);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView)object);
        }
    }
}
