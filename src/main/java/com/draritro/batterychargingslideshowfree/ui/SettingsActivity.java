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

import androidx.appcompat.app.AlertController;

import app.charging.slideshow.ui.BasePreferenceActivity;
import app.charging.slideshow.ui.BillingConnectionListener;
import app.charging.slideshow.ui.ImageOrderCancelListener;
import app.charging.slideshow.ui.ImageOrderChoiceListener;
import app.charging.slideshow.ui.ImageOrderOkListener;
import app.charging.slideshow.ui.RestartClickListener;
import app.charging.slideshow.ui.SlideDurationCancelListener;
import app.charging.slideshow.ui.SlideDurationChoiceListener;
import app.charging.slideshow.ui.SlideDurationOkListener;
import app.charging.slideshow.ui.SlideEffectCancelListener;
import app.charging.slideshow.ui.SlideEffectChoiceListener;
import app.charging.slideshow.ui.SlideEffectOkListener;
import app.charging.slideshow.ui.WavePositionCancelListener;
import app.charging.slideshow.ui.WavePositionChoiceListener;
import app.charging.slideshow.ui.WavePositionOkListener;

import c.b.c.i;
import c.g.b.g;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.draritro.batterychargingslideshowfree.AppSession;
import com.draritro.batterychargingslideshowfree.R;

import d.a.a.a.b_2;
import d.a.a.a.c_2;
import d.a.a.a.d_2;
import d.a.a.a.f;
import d.a.a.a.h;

import java.util.List;

public class SettingsActivity extends BasePreferenceActivity {

    public c_2 billingClient = null;
    public static final int responseOk = 0;
    public List<SkuDetails> skuDetailsList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().i().m(true);

        if (purchaseListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        d_2 clientImpl = new d_2(true, this, purchaseListener);
        billingClient = clientImpl;
        clientImpl.f(new BillingConnectionListener(this));

        Fragment fragment = new SettingsFragment();
        c.b.c.j parent = (c.b.c.j) getParent();
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();

    }

    public h purchaseListener = new h() {
        @Override
        public void a(d.a.a.a.g billingResult,
                                                         List<Purchase> purchases) {
            int responseCode = billingResult.a;
            // 0 = OK, 1 = user cancelled, 7 = item already owned
            if (responseCode == 0 && purchases != null) {
                showUnlockedDialog();
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (responseCode == 1) {
            } else if (responseCode == 7) {
                showUnlockedDialog();
            }
        }
    };

    public final void handlePurchase(Purchase purchase) {
        // purchase state 4 in the purchase data means pending (2), anything else purchased (1)
        int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
        if (purchaseState == 1) {
            AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
            if (purchase.c.optBoolean("acknowledged", true)) {
                return;
            }
            String purchaseToken = purchase.a();
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            d.a.a.a.a acknowledgePurchaseParams = new d.a.a.a.a(null);
            acknowledgePurchaseParams.a = purchaseToken;
            b_2 acknowledgePurchaseResponseListener = new b_2() {
                @Override
                public void a(d.a.a.a.g billingResult) {
                }
            };
            billingClient.a(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        } else {
            AppSession.preferences.edit().putBoolean("isappunlocked", false).commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preferences);

            Preference btnSendFeedback = findPreference(getString(R.string.key_send_feedback));
            btnSendFeedback.setOnPreferenceClickListener(this);
            Preference prefVersion = findPreference("key_version");
            try {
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
            if (preference.getKey().equalsIgnoreCase(getString(R.string.key_license))) {
                g.l0(getActivity());
            } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_rate_app))) {
                g.m0(getActivity());
            } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_image_order))) {
                if (g.e0()) {
                    Context activity = getActivity();
                    i.a builder = new i.a(activity);
                    builder.a.e = "Slideshow Image Order";
                    String key = getString(R.string.key_image_order);
                    int checkedItem = AppSession.preferences.getInt(key, 0);
                    builder.b(activity.getResources().getStringArray(R.array.arrayImageOrder), checkedItem, new ImageOrderChoiceListener(this, key));
                    ImageOrderOkListener okListener = new ImageOrderOkListener(this);
                    AlertController.b_2 params = builder.a;
                    params.h = "ok";
                    params.i = okListener;
                    ImageOrderCancelListener cancelListener = new ImageOrderCancelListener(this, key, checkedItem);
                    params.j = "cancel";
                    params.k = cancelListener;
                    builder.c();
                } else {
                    ((SettingsActivity) getActivity()).showBuyDialog();
                }
            } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_slide_effect))) {
                Context activity = getActivity();
                i.a builder = new i.a(activity);
                builder.a.e = "Slideshow Transition Effect";
                String key = getString(R.string.key_slide_effect);
                int checkedItem = AppSession.preferences.getInt(key, 0);
                String[] effects = activity.getResources().getStringArray(R.array.arrayEffects);
                builder.b(effects, checkedItem, new SlideEffectChoiceListener(this, key, effects));
                SlideEffectOkListener okListener = new SlideEffectOkListener(this);
                AlertController.b_2 params = builder.a;
                params.h = "ok";
                params.i = okListener;
                SlideEffectCancelListener cancelListener = new SlideEffectCancelListener(this, key, checkedItem, effects);
                params.j = "cancel";
                params.k = cancelListener;
                builder.c();

            } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_slides_duration))) {
                if (g.e0()) {
                    Context activity = getActivity();
                    i.a builder = new i.a(activity);
                    builder.a.e = "Duration per slide";
                    String key = getString(R.string.key_slides_duration);
                    int checkedItem = AppSession.preferences.getInt(key, 7);
                    builder.b(activity.getResources().getStringArray(R.array.arraySlideDuration), checkedItem, new SlideDurationChoiceListener(this, key));
                    SlideDurationOkListener okListener = new SlideDurationOkListener(this);
                    AlertController.b_2 params = builder.a;
                    params.h = "ok";
                    params.i = okListener;
                    SlideDurationCancelListener cancelListener = new SlideDurationCancelListener(this, key, checkedItem);
                    params.j = "cancel";
                    params.k = cancelListener;
                    builder.c();
                } else {
                    ((SettingsActivity) getActivity()).showBuyDialog();
                }
            } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_wave_position))) {
                Context activity = getActivity();
                i.a builder = new i.a(activity);
                builder.a.e = "Position";
                String key = getString(R.string.key_wave_position);
                int checkedItem = AppSession.preferences.getInt(key, 0);
                builder.b(activity.getResources().getStringArray(R.array.arrayPosition), checkedItem, new WavePositionChoiceListener(this, key));
                WavePositionOkListener okListener = new WavePositionOkListener(this);
                AlertController.b_2 params = builder.a;
                params.h = "ok";
                params.i = okListener;
                WavePositionCancelListener cancelListener = new WavePositionCancelListener(this, key, checkedItem);
                params.j = "cancel";
                params.k = cancelListener;
                builder.c();
            } else if (preference.getKey().equalsIgnoreCase(getString(R.string.key_send_feedback))) {
                g.b(getActivity());
            }
            return true;
        }

    }

    public void showBuyDialog() {
        final i dialog = new i.a(this).a();
        /** Instantiating LayoutInflater for layout */
        LayoutInflater li = LayoutInflater.from(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layoutView = li.inflate(R.layout.dialog_buy, null);

        TextView txtClose = layoutView.findViewById(R.id.txtClose);

        TextView buyProApp = layoutView.findViewById(R.id.txtBuyProApp);
        buyProApp.setPaintFlags(buyProApp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        buyProApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                g.n0("com.example.batterychargingslideshow", SettingsActivity.this);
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
                    f.a paramsBuilder = f.a();
                    paramsBuilder.b(skuDetailsList.get(1));
                    f billingParams = paramsBuilder.a();
                    responseCode = billingClient.b(SettingsActivity.this, billingParams).a;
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
                    f.a paramsBuilder = f.a();
                    paramsBuilder.b(skuDetailsList.get(0));
                    f billingParams = paramsBuilder.a();
                    responseCode = billingClient.b(SettingsActivity.this, billingParams).a;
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

        dialog.d.h = layoutView;
        dialog.d.i = 0;
        dialog.d.n = false;
        dialog.show();
    }

    public final void showUnlockedDialog() {
        AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
        i.a dialog = new i.a(
                SettingsActivity.this);
        dialog.a.e = "Thank you for the purchase";
        dialog.a.g = "App unlocked successfully, Please restart the app.";
        dialog.a.c = R.mipmap.ic_launcher;
        dialog.a.h = "Restart";
        dialog.a.i = new RestartClickListener(this);
        dialog.a.j = "Ok";
        dialog.a.k = null;
        dialog.c();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
