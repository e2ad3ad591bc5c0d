/*
 * Plays the stored photos full screen as an automatic slideshow. onCreate loads
 * PhotoItem.getAll(), optionally shuffles the list, wraps each path in a PhotoFragment page, and
 * starts slideshowRunnable on slideHandler, which moves the ViewPager one page per slideDurationMs
 * and then reposts itself. FixedDurationScroller gives the pager's scroll animation a fixed
 * length, and applyTransition selects one of the transformer fields by effect name. onDestroy
 * stops the chain of posts and releases the banner ad, which is added only when g.e0() returns
 * false.
 */
package com.draritro.batterychargingslideshowfree.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.charging.slideshow.adapter.SlidePagerAdapter;
import app.battery.slideshow.model.PhotoItem;
import app.transform.SpinZoomPageTransformer;
import app.transform.SpinTranslatePageTransformer;
import app.transform.CubeInPageTransformer;
import app.transform.CubeInScaledPageTransformer;
import app.transform.CubeOutPageTransformer;
import app.transform.CubeReversePageTransformer;
import app.transform.CubeReverseScaledPageTransformer;
import app.transform.CubeOutReversePageTransformer;
import app.transform.DepthPageTransformer;
import app.transform.FadeSlidePageTransformer;
import app.transform.RotatePageTransformer;
import app.transform.AccordionPageTransformer;
import app.transform.FlipPageTransformer;
import app.transform.ZoomRotatePageTransformer;
import app.transform.HorizontalFlipLogPageTransformer;
import app.transform.ZoomOutPageTransformer;
import app.transform.NoOpPageTransformer;
import app.transform.SpinPageTransformer;
import app.transform.RotateXDepthTransformer;
import app.transform.RotateYTransformer;
import app.transform.RotateXFlatTransformer;
import app.transform.ScaleFadeTransformer;
import app.actions.PhotoFragment;
import app.actions.SlideShowLoader;

import androidx.appcompat.app.AppCompatActivity;
import c.g.b.g;

import com.draritro.batterychargingslideshowfree.AppSession;
import com.draritro.batterychargingslideshowfree.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

public class SlideShowActivity extends AppCompatActivity implements View.OnClickListener {

    public ViewPager viewPager;
    public SlidePagerAdapter pagerAdapter;
    public ArrayList<PhotoItem> slideList;
    public Handler slideHandler;
    /**
     * Overwritten in onCreate from the stored duration index; 10000 is the value that index 7
     * gives.
     */
    public int slideDurationMs = 10000;
    /**
     * Index of the next slide to show; slideshowRunnable advances it after each move.
     */
    public int currentIndex = 0;
    public AdView adView;

    /**
     * A Scroller that ignores any requested duration, so every smooth scroll the ViewPager starts
     * takes scrollDuration milliseconds.
     */
    public class FixedDurationScroller extends Scroller {

        public int scrollDuration = 2000;             // fixed scroll duration in ms

        public FixedDurationScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The caller's duration argument is discarded in favour of scrollDuration.
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so slides can
        // draw under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        setContentView(R.layout.slideshow_activity);
        slideList = PhotoItem.getAll();
        // finish() only schedules the close; onCreate keeps running with the empty list.
        if (slideList.size() == 0)
            finish();

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());

        int imageOrder = AppSession.preferences.getInt(getString(R.string.key_image_order), 0);
        // The list is shuffled before the pages are built, so page i shows the i-th path of the
        // shuffled list.
        if (imageOrder == 1)
            Collections.shuffle(slideList);

        for (int i = 0; i < slideList.size(); i++) {
            Fragment fragment = new PhotoFragment();
            Bundle b = new Bundle();
            // Each PhotoFragment receives its position and its image path as arguments.
            b.putInt("pageIndex", i);
            b.putString("imagePath", slideList.get(i).path);
            fragment.setArguments(b);
            pagerAdapter.fragments.add(fragment);
        }

        viewPager.setAdapter(pagerAdapter);

        int slideDuration = AppSession.preferences.getInt(getString(R.string.key_slides_duration), 7);
        // A stored index n means n + 3 seconds per slide: the default 7 gives 10000 ms and index 0
        // gives 3000 ms.
        slideDurationMs = (slideDuration + 3) * 1000;

        effectNames = getResources().getStringArray(R.array.arrayEffects);
        // The effect is stored by name. The default "Random" matches no case in applyTransition.
        currentEffectName = AppSession.preferences.getString("currentEffectName", "Random");
        final Handler handler = new Handler(Looper.getMainLooper());
        // SlideShowLoader runs once on the main thread after 2000 ms (2 × SECOND_IN_MILLIS).
        handler.postDelayed(new SlideShowLoader(this), 2 * DateUtils.SECOND_IN_MILLIS);

        try {
            Field mScroller;
            // ViewPager keeps its Scroller in the private field mScroller. Replacing it through
            // reflection makes every smooth scroll use FixedDurationScroller's 2000 ms.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            // the default scroller stays in place
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        // Clears any pending run before posting, so at most one chain of slideshowRunnable posts
        // exists.
        if (slideHandler != null)
            slideHandler.removeCallbacks(slideshowRunnable);

        if (slideList == null)
            finish();
        else if (slideList.size() > 0) {
            if (slideHandler == null)
                slideHandler = new Handler();
            // The first run is posted right away; each later run is posted by the runnable itself,
            // slideDurationMs after the previous one.
            slideHandler.post(slideshowRunnable);
        }

        // The banner goes into banner_container in this layout and is destroyed in onDestroy.
        if (!g.e0()) {
            adView = new AdView(SlideShowActivity.this, getString(R.string.fb_ad_banner_ad), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        }

        // ACTION_CLOSE_SYSTEM_DIALOGS asks the system to close open system dialogs such as the
        // notification shade.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public String[] effectNames;
    public String currentEffectName;
    /**
     * Each transformer field serves one effect name in applyTransition, which reads it through the
     * activity reference.
     */
    public CubeOutPageTransformer cubeInTransformer;
    public CubeOutReversePageTransformer cubeOutTransformer;
    public CubeReversePageTransformer cubeOutDepthTransformer;
    public CubeInPageTransformer cubeInDepthTransformer;
    public CubeInScaledPageTransformer cubeInScalingTransformer;
    public ZoomRotatePageTransformer hingeTransformer;
    public AccordionPageTransformer fidgetSpinnerTransformer;
    public SpinZoomPageTransformer anticlockSpinTransformer;
    public SpinTranslatePageTransformer clockSpinTransformer;
    public NoOpPageTransformer simpleTransformer;
    public RotateXDepthTransformer tossTransformer;
    public RotateYTransformer verticalFlipTransformer;
    public RotatePageTransformer fanTransformer;
    public HorizontalFlipLogPageTransformer horizontalFlipTransformer;
    public RotateXFlatTransformer verticalShutTransformer;
    public SpinPageTransformer spinnerTransformer;
    public CubeReverseScaledPageTransformer cubeOutScalingTransformer;
    public FlipPageTransformer gateTransformer;
    public ZoomOutPageTransformer popTransformer;
    public DepthPageTransformer depthTransformer;
    public ScaleFadeTransformer zoomTransformer;
    public FadeSlidePageTransformer fadeOutTransformer;

    /**
     * Maps an effect name to a transformer field and installs it with reverse drawing order (the
     * first argument is true). Matching is exact and case-sensitive, so any other name, such as
     * the default "Random", leaves the current transformer in place.
     */
    public static void applyTransition(SlideShowActivity activity, String currentEffectName) {
        switch (currentEffectName) {
            case "cube in":
                activity.viewPager.setPageTransformer(true, activity.cubeInTransformer);
                break;
            case "cube in depth":
                activity.viewPager.setPageTransformer(true, activity.cubeInDepthTransformer);
                break;
            case "cube in scaling":
                activity.viewPager.setPageTransformer(true, activity.cubeInScalingTransformer);
                break;
            case "cube out":
                activity.viewPager.setPageTransformer(true, activity.cubeOutTransformer);
                break;
            case "cube out depth":
                activity.viewPager.setPageTransformer(true, activity.cubeOutDepthTransformer);
                break;
            case "cube out scaling":
                activity.viewPager.setPageTransformer(true, activity.cubeOutScalingTransformer);
                break;
            case "hinge":
                activity.viewPager.setPageTransformer(true, activity.hingeTransformer);
                break;
            case "fidget spinner":
                activity.viewPager.setPageTransformer(true, activity.fidgetSpinnerTransformer);
                break;
            case "anticlock spin":
                activity.viewPager.setPageTransformer(true, activity.anticlockSpinTransformer);
                break;
            case "clock spin":
                activity.viewPager.setPageTransformer(true, activity.clockSpinTransformer);
                break;
            case "toss":
                activity.viewPager.setPageTransformer(true, activity.tossTransformer);
                break;
            case "vertical flip":
                activity.viewPager.setPageTransformer(true, activity.verticalFlipTransformer);
                break;
            case "fan":
                activity.viewPager.setPageTransformer(true, activity.fanTransformer);
                break;
            case "horizontal flip":
                activity.viewPager.setPageTransformer(true, activity.horizontalFlipTransformer);
                break;
            case "vertical shut":
                activity.viewPager.setPageTransformer(true, activity.verticalShutTransformer);
                break;
            case "spinner":
                activity.viewPager.setPageTransformer(true, activity.spinnerTransformer);
                break;
            case "gate":
                activity.viewPager.setPageTransformer(true, activity.gateTransformer);
                break;
            case "pop":
                activity.viewPager.setPageTransformer(true, activity.popTransformer);
                break;
            case "simple":
                activity.viewPager.setPageTransformer(true, activity.simpleTransformer);
                break;
            case "depth":
                activity.viewPager.setPageTransformer(true, activity.depthTransformer);
                break;
            case "zoom":
                activity.viewPager.setPageTransformer(true, activity.zoomTransformer);
                break;
            case "fade out":
                activity.viewPager.setPageTransformer(true, activity.fadeOutTransformer);
                break;
        }
    }

    /**
     * Shows slide currentIndex, then reposts itself after slideDurationMs. It stops rescheduling
     * when it finds no existing file to show.
     */
    public Runnable slideshowRunnable = new Runnable() {
        public void run() {
            // currentIndex - 1 is the page this runnable last moved to. If the pager shows a
            // different page, for example after a swipe from 2 to 5, the slideshow continues from
            // the shown page, 5, instead of jumping to 3.
            if (viewPager.getCurrentItem() != currentIndex - 1)
                currentIndex = viewPager.getCurrentItem();
            // Past the end the index wraps: with 4 slides, index 4 becomes 0.
            if (currentIndex >= slideList.size())
                currentIndex = 0;

            String path = slideList.get(currentIndex).path;

            File file = new File(path);

            // For a missing file, the loop finds the first entry whose path equals the current one
            // and takes the first existing file from that entry onward. The search does not wrap
            // to the start, so if no later file exists, path becomes empty and the slideshow
            // stops.
            if (!file.exists()) {
                boolean foundInDb = false;
                boolean foundInFile = false;
                for (int i = 0; i < slideList.size(); i++) {
                    if (slideList.get(i).path.equalsIgnoreCase(path))
                        foundInDb = true;
                    if (foundInDb && (file = new File(slideList.get(i).path)).exists()) {
                        currentIndex = i;
                        foundInFile = true;
                        break;
                    }
                }
                if ( foundInDb && foundInFile) {
                } else {
                    path = "";
                }
            }
            if (path.length() > 0) {
                // Passing true animates the change through the page transformer and the
                // fixed-duration scroller.
                viewPager.setCurrentItem(currentIndex, true);
                // currentIndex now points one past the shown page, which is the value the check at
                // the top of run compares against.
                currentIndex++;
                slideHandler.postDelayed(slideshowRunnable, slideDurationMs);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
        }
    }

    @Override
    public void onDestroy() {
        // Removing pending runs keeps slideshowRunnable from touching the pager after the activity
        // is gone.
        if (slideHandler != null)
            slideHandler.removeCallbacks(slideshowRunnable);
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
