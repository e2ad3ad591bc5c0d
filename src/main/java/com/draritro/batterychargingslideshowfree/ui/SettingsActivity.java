/*
 * Hosts the settings screen and its in-app purchases. onCreate builds a BillingClient that reports
 * purchase updates to purchaseListener, starts its connection, and shows SettingsFragment, which
 * loads R.xml.preferences and sends every registered preference click to one onPreferenceClick.
 * Two settings open only when g.e0() returns true; otherwise the fragment calls showBuyDialog,
 * whose links start a billing flow from skuDetailsList. Purchase results come back through
 * purchaseListener to handlePurchase and showUnlockedDialog, which record the unlock as the
 * "isappunlocked" boolean in AppSession.preferences.
 */
package com.draritro.batterychargingslideshowfree.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.charging.slideshow.ui.BasePreferenceActivity;
import app.actions.CancelDialogListener;
import app.actions.CloseDialogListener;
import app.actions.DismissDialogListener;
import app.actions.EffectChoiceListener;
import app.actions.HideDialogListener;
import app.actions.SaveAmountAndDismissListener;
import app.actions.SaveChoiceListener;
import app.actions.SaveEffectAndDismissListener;
import app.actions.SaveLevelAndDismissListener;
import app.actions.SaveOptionListener;
import app.actions.SaveSelectionListener;
import app.actions.SaveValueAndDismissListener;
import app.actions.SettingsBillingStateListener;
import app.actions.SettingsRestartListener;
import app.core.util.AppUtils;

import c.g.b.g;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.draritro.batterychargingslideshowfree.AppSession;
import com.draritro.batterychargingslideshowfree.R;

import java.util.List;

public class SettingsActivity extends BasePreferenceActivity {

    /**
     * Built in onCreate and used by handlePurchase and by the buy dialog's links; it is null
     * before onCreate runs.
     */
    public BillingClient billingClient = null;
    /**
     * Same value as the billing library's OK response code. It serves only as the starting value
     * of the click handlers' local result.
     */
    public static final int responseOk = 0;
    /**
     * Stays null until something assigns it. While it is null or empty, the unlock and tip links
     * only dismiss the dialog. The tip link buys entry 0 and the unlock link buys entry 1, so the
     * order of the list decides which product each link buys.
     */
    public List<SkuDetails> skuDetailsList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar() must return a bar here. With up enabled, the home tap is handled
        // in onOptionsItemSelected.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Field initializers run when the object is constructed, so purchaseListener is already
        // assigned here unless something has set it to null.
        if (purchaseListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        // enablePendingPurchases lets purchases arrive in the pending state, and handlePurchase
        // treats that state as not unlocked.
        BillingClient clientImpl = BillingClient.newBuilder(this).enablePendingPurchases().setListener(purchaseListener).build();
        billingClient = clientImpl;
        // The connection is set up asynchronously, and its outcome is reported to
        // SettingsBillingStateListener.
        clientImpl.startConnection(new SettingsBillingStateListener(this));

        Fragment fragment = new SettingsFragment();
        // The fragment replaces the window's root content view, so the preference list fills the
        // screen.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();

    }

    public PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult,
                                                         List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            // 0 = OK, 1 = user cancelled, 7 = item already owned
            if (responseCode == 0 && purchases != null) {
                // showUnlockedDialog already commits isappunlocked=true. handlePurchase then
                // rewrites the flag for each purchase, so the value left in place is the one
                // written for the last purchase in the list.
                showUnlockedDialog();
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (responseCode == 1) {
            } else if (responseCode == 7) {
                // An already owned item shows the same dialog, which sets the flag, without going
                // through handlePurchase or acknowledgement. Any other response code changes
                // nothing.
                showUnlockedDialog();
            }
        }
    };

    /**
     * Turns one purchase into the stored unlock flag and, when it is needed, acknowledges the
     * purchase to Play.
     */
    public final void handlePurchase(Purchase purchase) {
        // purchase state 4 in the purchase data means pending (2), anything else purchased (1)
        int purchaseState = purchase.getPurchaseState();
        if (purchaseState == 1) {
            // commit() writes synchronously, so the flag is stored before the acknowledgement is
            // sent.
            AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
            // An already acknowledged purchase is not acknowledged again; the flag is set in both
            // cases.
            if (purchase.isAcknowledged()) {
                return;
            }
            String purchaseToken = purchase.getPurchaseToken();
            // A purchased item without a token cannot be acknowledged, so this throws instead of
            // sending a request.
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
            // The acknowledgement result is not inspected.
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                }
            };
            // Play Billing refunds purchases that stay unacknowledged for three days, so each
            // newly purchased item is acknowledged here.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        } else {
            // Any state other than purchased, such as pending or unspecified, clears the unlock
            // flag.
            AppSession.preferences.edit().putBoolean("isappunlocked", false).commit();
        }
    }

    /**
     * Builds the preference list from XML and handles clicks for the seven preferences it
     * registers itself on. Each dialog it opens preselects the int stored under the clicked key
     * and passes that key to its listeners.
     */
    public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The preferences must be inflated before findPreference can return any of them.
            addPreferencesFromResource(R.xml.preferences);

            // Every key looked up below must exist in R.xml.preferences, because each result is
            // used without a null check.
            Preference btnSendFeedback = findPreference(getString(R.string.key_send_feedback));
            btnSendFeedback.setOnPreferenceClickListener(this);
            Preference prefVersion = findPreference("key_version");
            try {
                // Flag 0 requests no extra package data; only versionName is used. Concatenating
                // with "" turns a null versionName into the text null.
                String currentVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                prefVersion.setSummary("" + currentVersion);
            } catch (PackageManager.NameNotFoundException e) {
                // version summary is left unset
            }

            Preference btnNotificationPosition = findPreference(getString(R.string.key_wave_position));
            btnNotificationPosition.setOnPreferenceClickListener(this);

            Preference btnSlideDuration = findPreference(getString(R.string.key_slides_duration));
            btnSlideDuration.setOnPreferenceClickListener(this);

            Preference btnSlideEffect = findPreference(getString(R.string.key_slide_effect));
            btnSlideEffect.setOnPreferenceClickListener(this);

            Preference btnImageOrder = findPreference(getString(R.string.key_image_order));
            btnImageOrder.setOnPreferenceClickListener(this);

            Preference btnRateApp = findPreference(getString(R.string.key_rate_app));
            btnRateApp.setOnPreferenceClickListener(this);

            Preference btnLicense = findPreference(getString(R.string.key_license));
            btnLicense.setOnPreferenceClickListener(this);

        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Keys are compared case-insensitively against the string resources. A key that
            // matches none of them does nothing, and the click still counts as handled.
            if (preference.getKey().equalsIgnoreCase(getString(R.string.key_license))) {
                g.showLicences(getActivity());
            } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_rate_app))) {
                g.openStorePage(getActivity());
            } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_image_order))) {
                // The image order and slide duration dialogs open only when g.e0() returns true;
                // otherwise the buy dialog opens. The cast requires this fragment to be hosted by
                // SettingsActivity.
                if (g.e0()) {
                    Context activity = getActivity();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Slideshow Image Order");
                    String key = getString(R.string.key_image_order);
                    // The stored value is an index into arrayImageOrder, with 0 preselected when
                    // nothing is stored. SlideShowActivity shuffles the slides when the value is
                    // 1.
                    int checkedItem = AppSession.preferences.getInt(key, 0);
                    builder.setSingleChoiceItems(activity.getResources().getStringArray(R.array.arrayImageOrder), checkedItem, new SaveChoiceListener(this, key));
                    CancelDialogListener okListener = new CancelDialogListener(this);
                    builder.setPositiveButton("ok", okListener);
                    // The cancel listener receives the value read before the dialog opened, so it
                    // holds the selection from before any tap in the list.
                    SaveAmountAndDismissListener cancelListener = new SaveAmountAndDismissListener(this, key, checkedItem);
                    builder.setNegativeButton("cancel", cancelListener);
                    builder.show();
                } else {
                    ((SettingsActivity) getActivity()).showBuyDialog();
                }
            } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_slide_effect))) {
                Context activity = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Slideshow Transition Effect");
                String key = getString(R.string.key_slide_effect);
                int checkedItem = AppSession.preferences.getInt(key, 0);
                String[] effects = activity.getResources().getStringArray(R.array.arrayEffects);
                // Unlike the other dialogs, these listeners also receive the effect names array.
                // SlideShowActivity reads the effect by name from the "currentEffectName"
                // preference, not by index.
                builder.setSingleChoiceItems(effects, checkedItem, new EffectChoiceListener(this, key, effects));
                DismissDialogListener okListener = new DismissDialogListener(this);
                builder.setPositiveButton("ok", okListener);
                SaveEffectAndDismissListener cancelListener = new SaveEffectAndDismissListener(this, key, checkedItem, effects);
                builder.setNegativeButton("cancel", cancelListener);
                builder.show();

            } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_slides_duration))) {
                if (g.e0()) {
                    Context activity = getActivity();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Duration per slide");
                    String key = getString(R.string.key_slides_duration);
                    // The default index 7 matches SlideShowActivity, which turns index n into n +
                    // 3 seconds per slide, so 7 gives 10 seconds.
                    int checkedItem = AppSession.preferences.getInt(key, 7);
                    builder.setSingleChoiceItems(activity.getResources().getStringArray(R.array.arraySlideDuration), checkedItem, new SaveOptionListener(this, key));
                    CloseDialogListener okListener = new CloseDialogListener(this);
                    builder.setPositiveButton("ok", okListener);
                    SaveLevelAndDismissListener cancelListener = new SaveLevelAndDismissListener(this, key, checkedItem);
                    builder.setNegativeButton("cancel", cancelListener);
                    builder.show();
                } else {
                    ((SettingsActivity) getActivity()).showBuyDialog();
                }
            } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_wave_position))) {
                Context activity = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Position");
                String key = getString(R.string.key_wave_position);
                // Stored as an index into arrayPosition, 0 when unset.
                int checkedItem = AppSession.preferences.getInt(key, 0);
                builder.setSingleChoiceItems(activity.getResources().getStringArray(R.array.arrayPosition), checkedItem, new SaveSelectionListener(this, key));
                HideDialogListener okListener = new HideDialogListener(this);
                builder.setPositiveButton("ok", okListener);
                SaveValueAndDismissListener cancelListener = new SaveValueAndDismissListener(this, key, checkedItem);
                builder.setNegativeButton("cancel", cancelListener);
                builder.show();
            } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_send_feedback))) {
                g.sendFeedback(getActivity());
            }
            // Returning true marks the click as handled for every key.
            return true;
        }

    }

    /**
     * Shows a custom dialog with four links: one opens another app's store page, two start
     * purchase flows, and one closes the dialog. Every link dismisses the dialog.
     */
    public void showBuyDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        /** Instantiating LayoutInflater for layout */
        LayoutInflater li = LayoutInflater.from(this);
        // The no-title request has to come before the dialog's content is created, which is why it
        // precedes setView and show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layoutView = li.inflate(R.layout.dialog_buy, null);

        TextView txtClose = layoutView.findViewById(R.id.txtClose);

        TextView buyProApp = layoutView.findViewById(R.id.txtBuyProApp);
        // OR-ing UNDERLINE_TEXT_FLAG keeps the view's existing paint flags and adds the underline.
        buyProApp.setPaintFlags(buyProApp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        buyProApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openAppPage("com.example.batterychargingslideshow", SettingsActivity.this);
                dialog.dismiss();
            }
        });

        TextView txtUnlock = layoutView.findViewById(R.id.txtUnlock);
        txtUnlock.setPaintFlags(txtUnlock.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int responseCode = responseOk;
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
                    // The unlock link buys entry 1, so it needs at least two details entries. The
                    // purchase outcome arrives later in purchaseListener, not in responseCode.
                    paramsBuilder.setSkuDetails(skuDetailsList.get(1));
                    BillingFlowParams billingParams = paramsBuilder.build();
                    responseCode = billingClient.launchBillingFlow(SettingsActivity.this, billingParams).getResponseCode();
                }
                dialog.dismiss();
            }
        });

        TextView txtTip = layoutView.findViewById(R.id.txtTip);
        txtTip.setPaintFlags(txtTip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int responseCode = responseOk;
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
                    // The tip link buys entry 0, the first details entry.
                    paramsBuilder.setSkuDetails(skuDetailsList.get(0));
                    BillingFlowParams billingParams = paramsBuilder.build();
                    responseCode = billingClient.launchBillingFlow(SettingsActivity.this, billingParams).getResponseCode();
                }
                dialog.dismiss();
            }
        });

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The inflated layout becomes the dialog's content and must be set before show().
        dialog.setView(layoutView);
        dialog.show();
    }

    /**
     * Records the unlock and asks the user to restart. It runs for new purchases and for already
     * owned items, so the flag is set even when handlePurchase is skipped.
     */
    public final void showUnlockedDialog() {
        AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                SettingsActivity.this);
        dialog.setTitle("Thank you for the purchase");
        dialog.setMessage("App unlocked successfully, Please restart the app.");
        dialog.setIcon(R.mipmap.ic_launcher);
        // Restart is handled by SettingsRestartListener. The null listener on Ok lets the dialog
        // simply close.
        dialog.setPositiveButton("Restart", new SettingsRestartListener(this));
        dialog.setNegativeButton("Ok", null);
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts like the back button, and the item is still passed to
        // super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
