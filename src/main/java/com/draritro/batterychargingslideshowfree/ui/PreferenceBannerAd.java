/*
 * A settings-list preference that carries a 50 dp banner ad. onCreateView builds the normal
 * preference view, creates an AdView with the unit id from R.string.fb_ad_banner_ad, and adds it
 * to the LinearLayout banner_container inside that view. The ad loads only when g.e0() returns
 * false. The context must be an Activity because it is cast to one.
 */
package com.draritro.batterychargingslideshowfree.ui;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import c.g.b.g;

import com.draritro.batterychargingslideshowfree.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class PreferenceBannerAd extends Preference {

    public PreferenceBannerAd(Context context) {super(context);}

    public PreferenceBannerAd(Context context, AttributeSet attrs) {super(context, attrs);}

    public PreferenceBannerAd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View onCreateView(ViewGroup parent){
        View view = super.onCreateView(parent);
        Activity activity = (Activity) getContext();
        AdView adView = new AdView(activity, activity.getString(R.string.fb_ad_banner_ad), AdSize.BANNER_HEIGHT_50);
        // findViewById needs the preference's layout to contain banner_container; otherwise
        // addView is called on null.
        LinearLayout adContainer = view.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        if(!g.e0())
            adView.loadAd();
        return view;
    }

}
