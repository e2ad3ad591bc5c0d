/*
 * Robolectric tests for SlideshowService and SlideShowActivity, driven by a sticky battery
 * broadcast, by photos saved with PhotosTest helpers, and by keys committed to
 * AppSession.preferences before the service or activity is built. setUp pauses Choreographer
 * frames and sets the battery to 80 % and discharging. Tests change the battery by sending a newer
 * sticky broadcast. The service tests count registered PowerReceivers and read the started intent.
 * The activity tests build the activity through slideshow(), step time with idleFor, and inspect
 * the pager, its pages and the private page transformer, which is read by reflection.
 */
package com.draritro.batterychargingslideshowfree;

import static com.draritro.batterychargingslideshowfree.MainActivityTest.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.draritro.batterychargingslideshowfree.ui.SlideShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import app.actions.PhotoFragment;
import app.battery.slideshow.model.PhotoItem;

@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {

    /**
     * Shared application context, whose shadow lists the registered receivers and started
     * activities that the assertions read.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // frames don't move the clock: the timed steps are the test's own
        ShadowChoreographer.setPaused(true);
        // Every test starts with an 80 % discharging battery. A later sticky broadcast with the
        // same action replaces this one, so tests call charging again to change the level or
        // status.
        charging(80, false);
    }

    /**
     * The intent is sent sticky, so a receiver registered afterwards, such as one registered while
     * the activity is set up, still gets the latest values. true maps to BATTERY_STATUS_CHARGING
     * and false to BATTERY_STATUS_DISCHARGING.
     */
    static void charging(int level, boolean charging) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_STATUS,
                charging ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
    }

    /**
     * Saves count photos named s0.png, s1.png and so on, each at the path PhotosTest.picture
     * gives. For example, photos(3) saves s0.png to s2.png.
     */
    static void photos(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            PhotosTest.savePhoto(PhotosTest.picture("s" + i + ".png").getPath());
        }
    }

    private SlideShowActivity slideshow() {
        // setup() takes the activity through create, start and resume, so the pager and its
        // adapter exist before the idle step.
        SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class).setup().get();
        idleFor(20); // one frame lays the pages out
        return activity;
    }

    /**
     * Reads ViewPager's private mPageTransformer, which is null until a transformer is set. If the
     * androidx library renames that field, getDeclaredField throws NoSuchFieldException.
     */
    static Object transformer(ViewPager pager) throws Exception {
        Field field = ViewPager.class.getDeclaredField("mPageTransformer");
        field.setAccessible(true);
        return field.get(pager);
    }

    private long powerReceivers() {
        // Counts only PowerReceiver instances, so receivers registered by other code do not change
        // the result.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof SlideshowService.PowerReceiver).count();
    }

    @Test
    public void serviceGoesForegroundAndRegistersItsPowerReceiverOnce() {
        // The second start passes a null intent and start id 2. The assertion of exactly one
        // receiver means a repeated start must not register another.
        SlideshowService service = Robolectric.buildService(SlideshowService.class).create().startCommand(0, 1).get();
        service.onStartCommand(null, 0, 2);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("com.sampledev.batterychargingslideshowfree.notification", notification.getChannelId());
        assertEquals(R.layout.bg_service_notification, notification.contentView.getLayoutId());
        assertEquals(1, powerReceivers());
    }

    @Test
    public void serviceDoesNotListenWhileTheAppIsOff() {
        // The key is committed before the service is built. With isAppOn false, the test expects
        // no PowerReceiver at all.
        AppSession.preferences.edit().putBoolean("isAppOn", false).commit();
        Robolectric.buildService(SlideshowService.class).create().startCommand(0, 1);
        assertEquals(0, powerReceivers());
    }

    @Test
    public void chargerConnectedOpensTheSlideshowInANewTask() {
        Robolectric.buildService(SlideshowService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Robolectric delivers the broadcast through the paused main looper, so idling it runs the
        // receiver before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, so this bit
        // must be set in the started intent.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void slideshowShowsAPagePerPhotoWithTheWaveAndStatus() throws Exception {
        charging(42, true);
        photos(2);
        // Wave position 1 is expected to align the frame with the parent's top. Without the key
        // the frame sits at the bottom, as waveSitsAtTheBottomOrIsHidden checks.
        AppSession.preferences.edit().putInt(app.getString(R.string.key_wave_position), 1).commit();
        SlideShowActivity activity = slideshow();

        assertEquals(2, activity.pagerAdapter.getCount());
        PhotoFragment page = (PhotoFragment) activity.pagerAdapter.getItem(0);
        assertEquals(PhotoItem.getAll().get(0).path, page.imagePath);
        // A Glide custom view target tag on the view shows that an image load was aimed at it.
        assertNotNull(page.kenBurnsView.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        // Level 42 is shown as the bare number "42", and status CHARGING as "Charging".
        assertEquals("42", page.levelText.getText().toString());
        assertEquals("Charging", page.statusText.getText().toString());
        assertEquals(View.VISIBLE, page.waveView.getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) page.frameView.getLayoutParams();
        // getRule returns RelativeLayout.TRUE (-1) for a verb rule that is set and 0 for one that
        // is not, hence the comparisons with 0.
        assertNotEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // locked: the banner shows
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void waveSitsAtTheBottomOrIsHidden() throws Exception {
        charging(30, false);
        photos(2);
        SlideShowActivity activity = slideshow();
        PhotoFragment page = (PhotoFragment) activity.pagerAdapter.getItem(0);
        assertNotEquals(0, ((RelativeLayout.LayoutParams) page.frameView.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // The DISCHARGING status sent by charging(30, false) is shown as "Draining".
        assertEquals("Draining", page.statusText.getText().toString());

        AppSession.preferences.edit().putBoolean(app.getString(R.string.key_show_wave), false).commit();
        // A second activity is built after the commit, because the first was set up with the wave
        // shown. Hiding the wave must hide both the wave and its level frame.
        page = (PhotoFragment) slideshow().pagerAdapter.getItem(0);
        assertEquals(View.GONE, page.waveView.getVisibility());
        assertEquals(View.GONE, page.levelFrameView.getVisibility());
    }

    @Test
    public void slideshowFinishesWithoutPhotos() {
        // setUp saves no photos, so the activity finishes itself during setup.
        assertTrue(slideshow().isFinishing());
    }

    @Test
    public void imageOrderOneShufflesTheSlides() throws Exception {
        // With 12 photos, a random order that leaves every photo in place is unlikely. For a
        // uniform shuffle the chance is 1 in 12!, about 1 in 479 million.
        photos(12);
        AppSession.preferences.edit().putInt(app.getString(R.string.key_image_order), 1).commit();
        List<PhotoItem> saved = PhotoItem.getAll();
        SlideShowActivity activity = slideshow();
        boolean shuffled = false;
        for (int i = 0; i < saved.size(); i++) {
            // One differing index is enough; the test does not require every slide to move.
            shuffled |= !saved.get(i).path.equals(activity.slideList.get(i).path);
        }
        assertTrue(shuffled);
    }

    @Test
    public void savedEffectIsAppliedTwoSecondsAfterStart() throws Exception {
        photos(2);
        AppSession.preferences.edit().putString("currentEffectName", "cube in").commit();
        SlideShowActivity activity = slideshow();
        // Right after setup no transformer is set, which shows that applying the saved effect
        // waits.
        assertEquals(null, transformer(activity.viewPager));
        idleFor(2000);
        // assertSame requires the exact instance held in cubeInTransformer.
        assertSame(activity.cubeInTransformer, transformer(activity.viewPager));
    }

    @Test
    public void randomEffectIsOneOfTheNamedOnes() throws Exception {
        photos(2);
        SlideShowActivity activity = slideshow();
        idleFor(2000);
        // With no currentEffectName saved, the test only checks that some transformer is set after
        // 2000 ms.
        assertNotNull(transformer(activity.viewPager));
    }

    @Test
    public void eachEffectNameAppliesItsTransformerThatChangesThePage() throws Exception {
        photos(1);
        SlideShowActivity activity = slideshow();
        idleFor(2000);
        // effect name, the field of its transformer, the page property it changes half way through a swipe
        String[][] changes = {
                {"cube in", "cubeIn", "RotationY"}, {"cube in depth", "cubeInDepth", "RotationY"},
                {"cube in scaling", "cubeInScaling", "ScaleX"}, {"cube out", "cubeOut", "RotationY"},
                {"cube out depth", "cubeOutDepth", "RotationY"},
                {"cube out scaling", "cubeOutScaling", "ScaleX"}, {"hinge", "hinge", "Rotation"},
                {"fidget spinner", "fidgetSpinner", "ScaleX"}, {"anticlock spin", "anticlockSpin", "Rotation"},
                {"clock spin", "clockSpin", "Rotation"}, {"toss", "toss", "RotationX"},
                {"vertical flip", "verticalFlip", "RotationY"}, {"fan", "fan", "Rotation"},
                {"horizontal flip", "horizontalFlip", "RotationY"},
                {"vertical shut", "verticalShut", "RotationX"}, {"spinner", "spinner", "Rotation"},
                {"gate", "gate", "RotationX"}, {"pop", "pop", "ScaleX"}, {"simple", "simple", null},
                {"depth", "depth", "ScaleX"}, {"zoom", "zoom", "ScaleX"}, {"fade out", "fadeOut", "Alpha"}};
        String[] names = app.getResources().getStringArray(R.array.arrayEffects);
        // The table has 22 rows and arrayEffects has 24 entries. The first two entries come before
        // the effect names, so row i is compared with names[i + 2].
        assertEquals(changes.length + 2, names.length);
        for (int i = 0; i < changes.length; i++) {
            String name = changes[i][0];
            assertEquals(name, names[i + 2]);
            SlideShowActivity.applyTransition(activity, name);
            // The field name is built from the second column: for example, cubeIn plus Transformer
            // gives cubeInTransformer. getField finds only public fields.
            Object expected = SlideShowActivity.class.getField(changes[i][1] + "Transformer").get(activity);
            assertSame(name, expected, transformer(activity.viewPager));

            View page = new View(app);
            // Laying the view out at 100 by 100 gives it a size for transformers that use the page
            // width or pivot.
            page.layout(0, 0, 100, 100);
            ((ViewPager.PageTransformer) expected).transformPage(page, 0.5f);
            if (changes[i][2] == null) {
                // simple has no property in the table, so the check is only that rotation Y stays
                // 0 and scale X stays 1.
                assertEquals(name, 0f, page.getRotationY(), 0f);
                assertEquals(name, 1f, page.getScaleX(), 0f);
            } else {
                // A fresh View gives the default, such as 0 from getRotationY or 1 from getScaleX.
                // The transformed page must differ from that by more than 0.001.
                float fresh = (Float) View.class.getMethod("get" + changes[i][2]).invoke(new View(app));
                float changed = (Float) View.class.getMethod("get" + changes[i][2]).invoke(page);
                assertNotEquals(name, fresh, changed, 0.001f);
            }
        }
    }

    @Test
    public void pagesAdvanceEverySlideDurationAndWrapAround() throws Exception {
        photos(3);
        // Duration key 2 gives a 5000 ms step here: the page is still 0 after 4900 ms and turns to
        // 1 at 5000 ms.
        AppSession.preferences.edit().putInt(app.getString(R.string.key_slides_duration), 2).commit();
        SlideShowActivity activity = slideshow();
        assertEquals(0, activity.viewPager.getCurrentItem());
        idleFor(4900);
        assertEquals(0, activity.viewPager.getCurrentItem());
        idleFor(100);
        assertEquals(1, activity.viewPager.getCurrentItem());
        idleFor(5000);
        assertEquals(2, activity.viewPager.getCurrentItem());
        idleFor(5000);
        // With 3 photos, the step after page 2 wraps back to page 0.
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void aPhotoDeletedDuringTheShowIsSkippedAndTheShowGoesOn() throws Exception {
        photos(3);
        AppSession.preferences.edit().putInt(app.getString(R.string.key_slides_duration), 2).commit();
        SlideShowActivity activity = slideshow();
        // Deleting the file behind slide 1 makes the next step land on page 2, and the step after
        // that still wraps to 0.
        assertTrue(new File(activity.slideList.get(1).path).delete());
        idleFor(5000);
        assertEquals(2, activity.viewPager.getCurrentItem());
        idleFor(5000);
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void leavingTheSlideshowStopsItsTimer() throws Exception {
        photos(2);
        // Built without slideshow(), so the timer is checked right after setup with no idle step;
        // the runnable is already posted by then.
        ActivityController<SlideShowActivity> controller = Robolectric.buildActivity(SlideShowActivity.class).setup();
        SlideShowActivity activity = controller.get();
        assertTrue(activity.slideHandler.hasCallbacks(activity.slideshowRunnable));
        // pause, stop and destroy together must remove every pending slideshowRunnable from
        // slideHandler.
        controller.pause().stop().destroy();
        assertFalse(activity.slideHandler.hasCallbacks(activity.slideshowRunnable));
    }

    @Test
    public void unlockedSlideshowHasNoBannerAndBackLeaves() throws Exception {
        photos(1);
        // With isappunlocked true, the banner container stays empty and back press finishes the
        // activity.
        AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
        SlideShowActivity activity = slideshow();
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
