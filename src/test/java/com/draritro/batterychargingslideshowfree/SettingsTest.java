/*
 * Exercises SettingsActivity's preference screen. It opens it from the main screen, runs the list
 * dialogs for slide effect, duration, image order and wave position, checks the free-versus-locked
 * choices, and covers the feedback, rate and license entries and the ad banners. Preferences are
 * tapped through their click listeners by tap, and rows and buttons are chosen through choose and
 * press. Saved values are then read back from AppSession.preferences with saved.
 */
package com.draritro.batterychargingslideshowfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.draritro.batterychargingslideshowfree.ui.MainActivity;
import com.draritro.batterychargingslideshowfree.ui.SettingsActivity;
import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    SettingsActivity activity;
    PreferenceFragment fragment;

    @Before
    public void setUp() {
        // The preference fragment sits in the activity's content view, and setUp looks it up there
        // by that id.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * The key comes from a string resource; the fallback, -1 in these tests, shows that nothing
     * was saved.
     */
    static int saved(int key, int fallback) {
        return AppSession.preferences.getInt(RuntimeEnvironment.getApplication().getString(key), fallback);
    }

    /** Taps the preference as the preference screen does, and returns the dialog it opens. */
    private AlertDialog tap(int key) {
        // Calls the preference's click listener directly instead of a touch, then idles the looper
        // so that the dialog is shown before it is returned.
        Preference preference = fragment.findPreference(activity.getString(key));
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void choose(AlertDialog dialog, int row) {
        // A list row is clicked with a null view, passing the row number as both position and id.
        dialog.getListView().performItemClick(null, row, row);
    }

    static void press(AlertDialog dialog, int button) {
        // Idling afterwards runs any work the button posts.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean isBuyDialog(Dialog dialog) {
        // The buy dialog is the only one these tests check that holds the unlock text view.
        return dialog.isShowing() && dialog.findViewById(R.id.txtUnlock) != null;
    }

    @Test
    public void opensFromTheMainScreenWithUpAndItsPreferences() {
        MainActivityTest.battery(50);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settings icon on the main screen starts SettingsActivity. The checks that follow use
        // the activity built in setUp.
        main.findViewById(R.id.imgSetting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ActionBar bar = activity.getDelegate().getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The version preference shows "1.0" as its summary.
        assertEquals("1.0", fragment.findPreference("key_version").getSummary());
        // The Up item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slideEffectSavesFreeChoicesAndCancelPutsBackTheOldOne() {
        // Seeds effect index 3 so that the dialog opens with it checked and a cancel has an old
        // value to restore.
        AppSession.preferences.edit().putInt(activity.getString(R.string.key_slide_effect), 3).commit();
        AlertDialog dialog = tap(R.string.key_slide_effect);
        // The effect list has 24 rows.
        assertEquals(24, dialog.getListView().getCount());
        assertEquals(3, dialog.getListView().getCheckedItemPosition());

        // Choosing a row saves at once, both the index and the effect's name. Cancel then writes
        // back the index from when the dialog opened, 3, and its name.
        choose(dialog, 4);
        assertEquals(4, saved(R.string.key_slide_effect, -1));
        assertEquals("cube in scaling", AppSession.preferences.getString("currentEffectName", null));

        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, saved(R.string.key_slide_effect, -1));
        assertEquals("cube in depth", AppSession.preferences.getString("currentEffectName", null));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void lockedEffectsPastTheFifthOpenTheBuyDialog() {
        AlertDialog dialog = tap(R.string.key_slide_effect);
        // Row 5 is locked: nothing is saved, so the fallback -1 comes back, and the buy dialog
        // opens. Rows 0 to 4 are free.
        choose(dialog, 5);
        assertEquals(-1, saved(R.string.key_slide_effect, -1));
        assertTrue(isBuyDialog(ShadowDialog.getLatestDialog()));

        AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
        dialog = tap(R.string.key_slide_effect);
        // Once unlocked, even the last row, 23, is saved with its name, and the positive button
        // closes the dialog.
        choose(dialog, 23);
        assertEquals("fade out", AppSession.preferences.getString("currentEffectName", null));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void durationAndOrderAreLockedThenSavedWhenUnlocked() {
        // While locked, tapping duration or order opens the buy dialog instead of the list.
        assertTrue(isBuyDialog(tap(R.string.key_slides_duration)));
        assertTrue(isBuyDialog(tap(R.string.key_image_order)));

        AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
        AlertDialog dialog = tap(R.string.key_slides_duration);
        // Duration opens with row 7 checked when nothing is saved. Cancel writes 7 back after row
        // 2 was saved, and order falls back to 0 the same way.
        assertEquals(7, dialog.getListView().getCheckedItemPosition());
        choose(dialog, 2);
        assertEquals(2, saved(R.string.key_slides_duration, -1));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(7, saved(R.string.key_slides_duration, -1));

        dialog = tap(R.string.key_image_order);
        choose(dialog, 1);
        assertEquals(1, saved(R.string.key_image_order, -1));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, saved(R.string.key_image_order, -1));
    }

    @Test
    public void wavePositionSavesAndCancelPutsBack() {
        // Wave position is not locked; it defaults to row 0, which cancel restores.
        AlertDialog dialog = tap(R.string.key_wave_position);
        choose(dialog, 1);
        assertEquals(1, saved(R.string.key_wave_position, -1));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, saved(R.string.key_wave_position, -1));
    }

    @Test
    public void feedbackRateAndLicense() {
        // Feedback starts a chooser wrapping an ACTION_SENDTO mailto Intent whose subject is the
        // app name.
        tap(R.string.key_send_feedback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(R.string.key_rate_app);
        // Rating opens an ACTION_VIEW Uri whose id parameter is the app's package name.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.draritro.batterychargingslideshowfree", store.getData().getQueryParameter("id"));

        // The license preference shows a list dialog with at least one entry.
        AlertDialog licenses = tap(R.string.key_license);
        assertTrue(licenses.isShowing());
        assertTrue(licenses.getListView().getCount() > 0);
    }

    @Test
    public void adPreferencesShowTheirBanners() {
        // The list is measured and laid out by hand at 320 by 4000 pixels so that its rows,
        // including both ad preferences, are created.
        ViewGroup list = fragment.getView().findViewById(android.R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        LinearLayout banner = list.findViewById(R.id.banner_container);
        LinearLayout medium = list.findViewById(R.id.banner_container2);
        // Each ad preference's container must hold an AdView as its first child once laid out.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(medium.getChildAt(0) instanceof AdView);
    }
}
