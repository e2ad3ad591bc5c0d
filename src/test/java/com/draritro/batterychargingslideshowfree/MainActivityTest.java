/*
 * Drives MainActivity and AdPopupActivity under Robolectric. Most tests send a sticky battery
 * broadcast, launch the activity through its full setup, then advance the main looper's clock so
 * delayed work, animations and the claim timer can run. Assertions check views, started intents
 * and the shared preferences in AppSession. Preference state such as the launch count and the
 * unlock flag therefore carries over from one launch to the next within a test.
 */
package com.draritro.batterychargingslideshowfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.draritro.batterychargingslideshowfree.ui.AdPopupActivity;
import com.draritro.batterychargingslideshowfree.ui.MainActivity;
import com.draritro.batterychargingslideshowfree.widgets.CustomTextView;
import com.facebook.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.battery.slideshow.PromoClaimHandler;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The broadcast is sticky, so the level is already there when the activity registers for
     * ACTION_BATTERY_CHANGED; only EXTRA_LEVEL is set.
     */
    static void battery(int level) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
    }

    static MainActivity launch() {
        // setup runs create, start, postCreate, resume and visible in order, so views are laid out
        // before assertions run.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idleFor(long millis) {
        // The paused main looper runs only the work that falls due within this window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the drawer's slide run to its end, as the frames drawn on a device do. */
    static void settle(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // Drawing into an offscreen bitmap gives the drawer's animation the frames it advances on.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Forty frames, 25 ms apart, cover one second of animation.
        for (int i = 0; i < 40; i++) {
            idleFor(25);
            window.draw(new Canvas(frame));
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsLevelStatusAndEmptyView() {
        // 63 falls in the 50 to 75 band, which is shown as Moderate.
        battery(63);
        MainActivity activity = launch();

        assertEquals("63", text(activity, R.id.txtBatteryLevel));
        assertEquals("Moderate", text(activity, R.id.txtBatteryStatus));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewEmpty).getVisibility());
    }

    @Test
    public void statusTextForEachBatteryBand() {
        // Pairs each band edge with the value just inside the next band: 100 is full, 76 to 99
        // GOOD, 50 to 75 Moderate, 20 to 49 Draining, 10 to 19 LOW, and 0 to 9 critical.
        int[] levels = {100, 99, 76, 75, 50, 49, 20, 19, 10, 9, 0};
        String[] statuses = {"Fully Charged", "GOOD", "GOOD", "Moderate", "Moderate", "Draining", "Draining",
                "LOW", "LOW", "Critically Low, Please Charge the Device!", "Critically Low, Please Charge the Device!"};
        for (int i = 0; i < levels.length; i++) {
            battery(levels[i]);
            // Launches a fresh activity for each level, because the level is read at start.
            MainActivity activity = launch();
            assertEquals(String.valueOf(levels[i]), text(activity, R.id.txtBatteryLevel));
            assertEquals(statuses[i], text(activity, R.id.txtBatteryStatus));
        }
    }

    @Test
    public void drawerOpensAndAMenuItemClosesIt() {
        battery(50);
        MainActivity activity = launch();
        // Opening by the toolbar icon and closing by a menu item both need settle, so the slide
        // finishes before isDrawerOpen reports its state.
        activity.findViewById(R.id.imgLeftDrawer).performClick();
        settle(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Selecting any menu item should close the drawer; navUnlock is simply the item chosen.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.navUnlock));
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void ratingSheetOpensOnceOnTheThirdLaunch() {
        battery(50);
        // The launch count persists in preferences, so the sheet must be expanded on the third
        // launch and hidden on every other.
        for (int launch = 1; launch <= 4; launch++) {
            MainActivity activity = launch();
            // Gives the activity a second for a delayed expansion of the sheet.
            idleFor(1000);
            int expected = launch == 3 ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HIDDEN;
            assertEquals("launch " + launch, expected, activity.bottomSheetBehavior.getState());
            if (launch == 3) {
                // The rating bar starts at five stars.
                assertEquals(5f, ((RatingBar) activity.findViewById(R.id.ratingBar)).getRating(), 0f);
                // Tapping the sheet hides it and opens the store page, whose id parameter is this
                // app's package.
                activity.findViewById(R.id.bottom_sheet).performClick();
                idleFor(1000);
                assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheetBehavior.getState());
                Intent page = shadowOf(activity).getNextStartedActivity();
                assertEquals(activity.getPackageName(), page.getData().getQueryParameter("id"));
            }
        }
    }

    @Test
    public void backClosesTheDrawerThenShowsThePromotionOnceWhileLocked() {
        battery(50);
        MainActivity activity = launch();
        // With the drawer open, the first back press only closes it and does not finish the
        // activity.
        activity.drawerLayout.openDrawer(Gravity.START);
        settle(activity);
        activity.onBackPressed();
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        // While locked, the second back press shows AdPopupActivity instead of exiting, and the
        // third finishes the activity.
        activity.onBackPressed();
        assertEquals(AdPopupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // With the unlock flag set, a fresh launch finishes on the first back press.
        AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
        activity = launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promotionShowsOneAppThatOpensItsStorePage() {
        AdPopupActivity popup = Robolectric.buildActivity(AdPopupActivity.class).setup().get();
        // The popup picks one app index; the title, subtitle, icon and both tap targets must all
        // match that index.
        int shown = popup.adIndex;
        assertEquals(popup.titles[shown], text(popup, R.id.txtAdTitle));
        assertEquals(popup.subTitles[shown], text(popup, R.id.txtAdSubTitle));
        // Compares the resource id the drawable was created from, since drawable instances differ.
        assertEquals(popup.iconResIds[shown], shadowOf(((ImageView) popup.findViewById(R.id.imgAppIconAd)).getDrawable()).getCreatedFromResId());
        for (int view : new int[]{R.id.imgAppIconAd, R.id.imgDownloadNowAd}) {
            popup.findViewById(view).performClick();
            assertEquals(popup.packageNames[shown], shadowOf(popup).getNextStartedActivity().getData().getQueryParameter("id"));
        }
        popup.findViewById(R.id.txtClose).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void lockedAppCreatesAndLoadsTheBannerAndInterstitial() {
        battery(50);
        MainActivity activity = launch();
        assertNotNull(activity.interstitialAd);
        // The first child of the banner container must be the ad view created at launch.
        assertTrue(((LinearLayout) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    private static Intent claim(String code) {
        return new Intent().putExtra("claimcode", code);
    }

    /** The feature rows that the claim dialog lists so far. */
    private static int ticks(View view) {
        // A CustomTextView counts when its text starts with the check-mark prefix that
        // UnlockCountdownTimer writes; all other views are searched recursively.
        if (view instanceof CustomTextView) {
            return ((TextView) view).getText().toString().startsWith("\u2713 ") ? 1 : 0;
        }
        int rows = 0;
        // The instanceof test in the loop condition makes views that are not groups count as 0.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rows += ticks(((ViewGroup) view).getChildAt(i));
        }
        return rows;
    }

    @Test
    public void promoClaimListsTheFeaturesSavesTheCodeAndUnlocks() {
        battery(50);
        MainActivity activity = launch();
        // The claim arrives as an activity result with request code 1138 and a claimcode extra.
        // The code is saved and the unlock applied before any row appears.
        activity.onActivityResult(1138, Activity.RESULT_OK, claim("CODE1"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(PurchasesTest.unlocked());
        assertEquals("CODE1", AppSession.preferences.getString("claimcode", null));

        View content = dialog.getWindow().getDecorView();
        // After 100 ms at least one row is shown, and one more second adds exactly one row. A
        // further ten seconds lists every entry of PromoClaimHandler.features.
        idleFor(100);
        int shown = ticks(content);
        assertTrue(shown > 0);
        idleFor(1000);
        assertEquals(shown + 1, ticks(content));
        idleFor(10000);
        assertEquals(PromoClaimHandler.features.length, ticks(content));

        // The Done button restarts the app, which the test sees as a new MainActivity being
        // started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A code that differs only in letter case keeps the unlock; a different code removes it.
        activity.onActivityResult(1138, Activity.RESULT_OK, claim("code1"));
        assertTrue(PurchasesTest.unlocked());
        activity.onActivityResult(1138, Activity.RESULT_OK, claim("OTHER"));
        assertFalse(PurchasesTest.unlocked());
    }
}
