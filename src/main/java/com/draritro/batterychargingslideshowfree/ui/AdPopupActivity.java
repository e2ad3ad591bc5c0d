/*
 * Shows a title-less popup that advertises one of four apps, picked at random each time the
 * activity is created. Four parallel arrays set in the constructor hold the package, title,
 * subtitle and icon for each ad. They must keep the same length and order, because the single
 * adIndex indexes all of them. Tapping the icon or the download image passes the chosen package
 * name to AppUtils.openAppPage. The close text finishes the activity.
 */
package com.draritro.batterychargingslideshowfree.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.util.AppUtils;

import com.draritro.batterychargingslideshowfree.R;

import java.util.Random;

public class AdPopupActivity extends Activity implements View.OnClickListener{

	public ImageView iconView;
	public TextView titleView;
	public TextView subTitleView;
	public TextView closeView;
	public ImageView downloadNowView;
	
	/**
	 * Set once in onCreate, then read by onClick, so the clicked ad matches the one displayed.
	 */
	public int adIndex = 0;
	
	public String packageNames[];
	public String titles[];
	public String subTitles[];
	public int iconResIds[];
	
	public AdPopupActivity()
	{
		this.packageNames = new String[]{"com.draritro.brightnessscheduler","com.draritro.shotonlogofree", "com.draritro.redeemerfree", "com.draritro.knobbyfree"};
		this.titles = new String[]{"Brightness Manager", "ShotOn Watermark on Photos", "Redeemer Free", "Knobby Free"};
		this.subTitles = new String[]{"Automate Brightness per app", "Add ShotOn watermark to camera photos.", "Free promo codes for premium apps", "Dashing unique way to control volumes"};
		this.iconResIds = new int[]{R.drawable.bubble_icon, R.drawable.logo_big,R.drawable.redeemer_ad , R.drawable.knobby_icon};
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  

		setContentView(R.layout.ad_popup);
		
		Random r = new Random();
		
		int max = packageNames.length;
		int min = 0;
		// With four packages, max is 4 and min is 0, giving an index from 0 to 3 that is valid for
		// every array.
		adIndex = r.nextInt(max - min) + min;

		titleView = (TextView)findViewById(R.id.txtAdTitle);
		titleView.setText(titles[adIndex]);
		
		subTitleView = (TextView)findViewById(R.id.txtAdSubTitle);
		subTitleView.setText(subTitles[adIndex]);
		
		iconView = (ImageView)findViewById(R.id.imgAppIconAd);
		iconView.setImageResource(iconResIds[adIndex]);
		iconView.setOnClickListener(this);
		
		closeView= (TextView)findViewById(R.id.txtClose);
		closeView.setOnClickListener(this);

		downloadNowView= (ImageView)findViewById(R.id.imgDownloadNowAd);
		downloadNowView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		// Clicks from any view other than these three are ignored.
		switch (id) {
		case R.id.imgAppIconAd:
		case R.id.imgDownloadNowAd:
			AppUtils.openAppPage(packageNames[adIndex], this);
			break;
		case R.id.txtClose:
			finish();
			break;
		}
	}
	
	

}
