/*
 * Shows the battery charge as an animated circular wave with a status label, and keeps a grid of
 * user-picked photos stored through PhotosContentProvider, with the first photo as the animated
 * background. onCreate wires the views, schedules a daily job, starts SlideshowService, may raise
 * a rating bottom sheet, opens a billing connection and asks another installed app for a promo
 * claim result. Every result returning through onActivityResult ends in refreshPhotos, which
 * reloads PhotoItem.getAll() and rebuilds the adapter. The "isappunlocked" preference is written
 * by the claim handling, handlePurchase and showUnlockedDialog. When g.e0() returns false, ads
 * load, the first back press opens AdPopupActivity, and adding to a list of eight or more photos
 * opens showBuyDialog.
 */
package com.draritro.batterychargingslideshowfree.ui;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.battery.slideshow.ClaimDialogAction;
import app.battery.slideshow.PromoClaimHandler;
import app.battery.slideshow.UnlockCountdownTimer;
import app.battery.slideshow.adapter.PhotoAdapter;
import app.view.WaveAnimator;
import app.actions.AdLoadListener;
import app.actions.PhotosRefreshListener;
import app.actions.PurchaseSetupListener;
import app.actions.RestartAppListener;
import app.battery.slideshow.model.PhotoItem;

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
import com.draritro.batterychargingslideshowfree.SchedulingService;
import com.draritro.batterychargingslideshowfree.SlideshowService;
import com.draritro.batterychargingslideshowfree.data.PhotosContentProvider;
import com.draritro.batterychargingslideshowfree.widgets.CustomTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.gelitenight.waveview.library.WaveView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on its own views and selections in the navigation drawer; onClick dispatches on
 * the clicked view's id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    public SwipeRefreshLayout refreshLayout;
    public CardView choosePhotosCard;
    public KenBurnsView backgroundImage;
    public LinearLayout emptyView;
    public RecyclerView photoList;
    public PhotoAdapter photoAdapter;
    public GridLayoutManager photoGridManager;
    public List<PhotoItem> photos;
    public ImageView settingsButton;
    public TextView batteryStatusText;
    public View bottomSheetView;
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Raw EXTRA_LEVEL value read once in onCreate, or -1 when the extra is absent; nothing in this
     * class updates it afterwards.
     */
    public int batteryLevel;
    public WaveAnimator waveAnimator;
    /**
     * Semi-transparent white used for the first border only; onCreate then overwrites it with a
     * green tone before setting the border a second time.
     */
    public int waveColor = Color.parseColor("#44FFFFFF");
    /**
     * Passed as the first argument of WaveView.setBorder, together with waveColor.
     */
    public int waveAmplitude = 10;
    public InterstitialAd interstitialAd;
    public AdView bannerAd;
    public TextView batteryLevelText;
    public PromoClaimHandler claimHandler;
    public ImageView drawerButton;
    public DrawerLayout drawerLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            // Lets the layout extend past the screen decorations so the background can reach the
            // screen edges.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        settingsButton = findViewById(R.id.imgSetting);
        settingsButton.setOnClickListener(this);
        // get the view that holds and animates the image
        backgroundImage = findViewById(R.id.image);

        choosePhotosCard = findViewById(R.id.viewChoosePhotos);
        choosePhotosCard.setOnClickListener(this);
        batteryStatusText = findViewById(R.id.txtBatteryStatus);
        batteryLevelText = findViewById(R.id.txtBatteryLevel);

        WaveView waveView = findViewById(R.id.wave);
        // The wave starts full; WaveAnimator below is given the real battery fraction.
        waveView.setWaterLevelRatio(1.f);
        waveView.setBorder(waveAmplitude, waveColor);
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);
        waveView.setWaveColor(Color.parseColor("#40b7d28d"), Color.parseColor("#80b7d28d"));

        // The second setBorder call replaces the white border set above, so only this colour is
        // visible.
        waveColor = Color.parseColor("#B0b7d28d");
        waveView.setBorder(waveAmplitude, waveColor);

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver returns the sticky battery broadcast without registering
        // anything, so the level is read once and nothing needs unregistering.
        batteryLevel = this.getApplicationContext().registerReceiver(null, ifilter)
                .getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        // Concatenating with "" turns the int into text; setText(int) would instead look the
        // number up as a string resource id.
        batteryLevelText.setText("" + batteryLevel);

        // The level becomes a 0–1 fraction for the wave; for example, 64 gives 0.64.
        waveAnimator = new WaveAnimator(waveView, (float) batteryLevel / 100);

        waveView.setShowWave(true);
        // The animator set is null-checked before start, so a WaveAnimator that built no animation
        // is left idle.
        if (waveAnimator.animatorSet != null) {
            waveAnimator.animatorSet.start();
        }

        // The ranges overlap, and the first matching branch wins: 75 shows "Moderate" rather than
        // "GOOD", 20 shows "Draining" rather than "LOW", and -1 falls into the below-10 branch.
        if (batteryLevel >= 50 && batteryLevel <= 75) {
            batteryStatusText.setText("Moderate");

        } else if (batteryLevel >= 75 && batteryLevel <= 99) {
            batteryStatusText.setText("GOOD");

        } else if (batteryLevel >= 20 && batteryLevel <= 49) {
            batteryStatusText.setText("Draining");

        } else if (batteryLevel >= 10 && batteryLevel <= 20) {
            batteryStatusText.setText("LOW");

        } else if (batteryLevel < 10) {
            batteryStatusText.setText("Critically Low, Please Charge the Device!");

        } else if (batteryLevel == 100) {
            batteryStatusText.setText("Fully Charged");
        }

        refreshLayout = findViewById(R.id.pullToRefresh);
        photoList = findViewById(R.id.listPhoto);
        emptyView = findViewById(R.id.viewEmpty);
        emptyView.setVisibility(View.GONE);
        // Four photos per row.
        photoGridManager = new GridLayoutManager(this, 4);
        photoList.setLayoutManager(photoGridManager);
        // The list is filled before the pull-to-refresh listener is attached, so the grid is
        // populated on first show.
        refreshPhotos();
        refreshLayout.setOnRefreshListener(new PhotosRefreshListener(this));
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        drawerButton = findViewById(R.id.imgLeftDrawer);
        drawerButton.setOnClickListener(this);

        drawerLayout = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to the drawer so its toolbar icon follows drawer slides.
        drawerLayout.setDrawerListener(toggle);
        //sync the toggle icon with the drawer state
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //hide the unlock item once the app is unlocked
        if (g.e0()) {
            MenuItem favoriteGroup = navigationView.getMenu().findItem(R.id.navUnlock);
            favoriteGroup.setVisible(false);
        }

        //ask for storage permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // Request code 101 is the one checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
        }

        //start jobscheduler and foreground service
        Context mContext = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            ComponentName componentName = new ComponentName(mContext, SchedulingService.class);
            // Job id 1 runs SchedulingService once a day on a non-roaming network and is persisted
            // across device reboots.
            JobInfo info = new JobInfo.Builder(1, componentName)
                    .setPeriodic(AlarmManager.INTERVAL_DAY)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NOT_ROAMING)
                    .setPersisted(true)
                    .build();
            // Cancelling id 1 before scheduling replaces any job left from an earlier launch
            // instead of stacking a second one.
            jobScheduler.cancel(info.getId());
            jobScheduler.schedule(info);
        }

        // From API 26 a service started while the app may be in the background must use
        // startForegroundService, and that service must then call startForeground promptly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            AppSession.appContext.startForegroundService(new Intent(AppSession.appContext, SlideshowService.class));
        } else {
            AppSession.appContext.startService(new Intent(AppSession.appContext, SlideshowService.class));
        }

        bottomSheetView = findViewById(R.id.bottom_sheet);
        bottomSheetView.setOnClickListener(this);

        // The bottom sheet behaviour is read from the CoordinatorLayout params; a layout change
        // that drops either one fails here with an IllegalArgumentException.
        ViewGroup.LayoutParams layoutParams = bottomSheetView.getLayoutParams();
        if (!(layoutParams instanceof CoordinatorLayout.LayoutParams))
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layoutParams;
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (!(behavior instanceof BottomSheetBehavior))
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        bottomSheetBehavior = (BottomSheetBehavior) behavior;
        // change the state of the bottom sheet
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);


        LinearLayout viewRating = bottomSheetView.findViewById(R.id.viewRating);

        // Counts every onCreate, including recreations such as rotation, and persists the count
        // synchronously with commit.
        int appOpenCounter = AppSession.preferences.getInt("appOpenCounter", 0);
        appOpenCounter++;
        AppSession.preferences.edit().putInt("appOpenCounter", appOpenCounter).commit();

        if (appOpenCounter > 2) {
            int rateDisplayCounter = AppSession.preferences.getInt("rateDisplayCounter", 0);

            // rateDisplayCounter is set to 2 before the sheet expands, so the rating sheet appears
            // only once, on the third open; for example, counts 1 and 2 skip it and count 3 shows
            // it.
            if (rateDisplayCounter == 0) {
                AppSession.preferences.edit().putInt("rateDisplayCounter", 2).commit();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                RatingBar appRatingBar = viewRating.findViewById(R.id.ratingBar);
                appRatingBar.setRating(5);
            }
        }

        //billing client initialization
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(purchaseListener)
                .build();

        // Connection setup is asynchronous; the outcome is delivered to PurchaseSetupListener, so
        // billingClient may not be ready when onCreate returns.
        billingClient.startConnection(new PurchaseSetupListener(this));

        claimHandler = new PromoClaimHandler(this);
        // ask the installed Redeemer app to check for a claimed promo code
        Intent claimIntent = new Intent();
        claimIntent.putExtra("packageName", claimHandler.activity.getPackageName());
        // When both redeemer apps are present, the second setAction wins because it is set last.
        if (claimHandler.redeemerFreeInstalled) {
            claimIntent.setAction("com.sampledev.redeemerfree.claimcheck.ClaimCheckActivity");
        }
        if (claimHandler.redeemerProInstalled) {
            claimIntent.setAction("com.sampledev.RedeemerPro.claimcheck.ClaimCheckActivity");
        }
        // resolveActivity returns null when no activity handles the action, including when neither
        // check above set one, so nothing is started; 1138 is the request code handled in
        // onActivityResult.
        if (claimIntent.resolveActivity(claimHandler.packageManager) != null) {
            claimHandler.activity.startActivityForResult(claimIntent, 1138);
        }

        // The banner and the interstitial are created only when g.e0() returns false; otherwise
        // bannerAd and interstitialAd stay null.
        if (!g.e0()) {
            // Instantiate an AdView view
            bannerAd = new AdView(this, getString(R.string.fb_ad_banner_ad), AdSize.BANNER_HEIGHT_50);

            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(bannerAd);

            bannerAd.loadAd();

            // Instantiate an interstitialAd view
            interstitialAd = new InterstitialAd(this, getString(R.string.fb_ad_fullscreen_ad));


            // Load a new interstitialAd
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(new AdLoadListener(this))
                            .build());
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so billingClient is only assigned
     * later in onCreate and purchaseListener is already non-null when the builder receives it.
     */
    public BillingClient billingClient = null;
    public List<SkuDetails> skuDetails = null;

    /**
     * Handles two request codes, 1138 for the claim check and 102 for the photo picker, then
     * refreshes the grid for every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*
        handle claim result
         */
        if (requestCode == 1138 && data != null) {
            // Only a non-empty "claimcode" extra is acted on; a missing or empty code leaves the
            // preferences unchanged.
            String claimCode = data.getStringExtra("claimcode");
            if (claimCode != null && claimCode.length() > 0) {
                String savedClaimCode = AppSession.preferences.getString("claimcode", "");
                SharedPreferences.Editor editor;
                // A code already stored must match case-insensitively to keep the unlock; for
                // example, a stored "ABC" matches "abc", while any other code writes false.
                if (savedClaimCode.length() > 0) {
                    if (!savedClaimCode.equalsIgnoreCase(claimCode)) {
                        editor = AppSession.preferences.edit().putBoolean("isappunlocked", false);
                    } else {
                        editor = AppSession.preferences.edit().putBoolean("isappunlocked", true);
                    }
                } else {
                    // First claim: a non-cancelable dialog whose only exit is the Done button
                    // handled by ClaimDialogAction.
                    AlertDialog.Builder claimBuilder = new AlertDialog.Builder(claimHandler.activity);
                    LinearLayout featureLayout = new LinearLayout(claimHandler.activity);
                    LinearLayout.LayoutParams featureLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    featureLayout.setOrientation(LinearLayout.VERTICAL);
                    featureLayout.setLayoutParams(featureLayoutParams);
                    featureLayout.setGravity(Gravity.CLIP_VERTICAL);
                    featureLayout.setPadding(30, 30, 30, 30);
                    TextView titleView = new CustomTextView(claimHandler.activity);
                    titleView.setText("Redeemer promo code claim");
                    titleView.setPadding(40, 40, 40, 40);
                    titleView.setGravity(Gravity.LEFT);
                    titleView.setTextSize(20.0F);
                    TextView unlockingView = new CustomTextView(claimHandler.activity);
                    unlockingView.setText("Unlocking Features..");
                    unlockingView.setAllCaps(true);
                    unlockingView.setTextSize(14.0F);
                    LinearLayout.LayoutParams unlockingParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    unlockingParams.bottomMargin = 5;
                    featureLayout.addView(unlockingView, unlockingParams);
                    claimBuilder.setView(featureLayout);
                    claimBuilder.setCustomTitle(titleView);
                    claimBuilder.setCancelable(false);
                    claimBuilder.setPositiveButton("Done", new ClaimDialogAction(claimHandler));
                    Dialog claimDialog = claimBuilder.create();
                    try {
                        claimDialog.show();
                        // featureIndex is reset before the timer runs; the countdown lasts one
                        // second per feature plus one, so 3 features give 4000 ms with 1000 ms
                        // ticks.
                        int featureCount = PromoClaimHandler.features.length;
                        PromoClaimHandler.featureIndex = 0;
                        // one tick per unlocked feature, plus one
                        new UnlockCountdownTimer(claimHandler, (featureCount + 1) * 1000, 1000L, featureLayout).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The code is stored so later claim results are compared against it; unlike
                    // the dialog above, this line is outside the try and runs even if showing the
                    // dialog fails.
                    AppSession.preferences.edit().putString("claimcode", claimCode).commit();
                    editor = AppSession.preferences.edit().putBoolean("isappunlocked", true);
                }
                // Both branches build an editor, and this single commit writes whichever value was
                // chosen.
                editor.commit();
            }
        }
        /*
        handle photos choose result
         */
        if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            try {
                // A null getData() means several images came back through ClipData; a non-null one
                // is a single pick.
                if (data.getData() == null) {
                    if (data.getClipData() != null) {
                        ClipData clipItems = data.getClipData();
                        ArrayList<String> photoPaths = new ArrayList<>();
                        for (int i = 0; i < clipItems.getItemCount(); i++) {
                            Uri imgUri = clipItems.getItemAt(i).getUri();
                            String photo = g.getPicturePath(MainActivity.this, imgUri);
                            photoPaths.add(photo);
                            // The size limit is checked before each clip item; with 7 saved photos
                            // and 3 picked, the first is inserted (7 is not > 7), the second sees
                            // 8 and opens the buy dialog, and the loop stops.
                            if (photos != null && photos.size() > 7 && !g.e0()) {
                                showBuyDialog();
                                break;
                            } else {
                                // A failed insert is swallowed, so that item is skipped and the
                                // loop moves on to the next one.
                                long timeStamp = System.currentTimeMillis();
                                try {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("createdon", timeStamp);
                                    contentValues.put("flag", "new");
                                    contentValues.put("photourl", photo);
                                    Uri photoUri = AppSession.appContext.getContentResolver().insert(PhotosContentProvider.CONTENT_URI, contentValues);
                                    long id = ContentUris.parseId(photoUri);
                                } catch (Exception e) {
                                }
                            }
                            // Reloading after each item lets the limit check above see photos
                            // inserted earlier in the same pick.
                            photos = PhotoItem.getAll();
                        }
                    }
                } else {
                    // A single pick obeys the same rule: with eight or more photos stored and
                    // g.e0() false, nothing is inserted.
                    if (photos != null && photos.size() > 7 && !g.e0()) {
                        showBuyDialog();
                    } else {
                        // The picked Uri is converted to a file path by g.getPicturePath before
                        // being stored as "photourl".
                        String photo = g.getPicturePath(MainActivity.this, Uri.parse(String.valueOf(data.getData())));
                        long timeStamp = System.currentTimeMillis();
                        try {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("createdon", timeStamp);
                            contentValues.put("flag", "new");
                            contentValues.put("photourl", photo);
                            Uri photoUri = AppSession.appContext.getContentResolver().insert(PhotosContentProvider.CONTENT_URI, contentValues);
                            long id = ContentUris.parseId(photoUri);
                        } catch (Exception e) {
                        }
                    }
                }

            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
        // Runs for every request code, so the grid and background also refresh after a claim or a
        // cancelled pick.
        refreshPhotos();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Per-instance flag; it resets whenever the activity is recreated, so the ad screen can appear
     * again after recreation.
     */
    public boolean adShown = false;

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first and is simply closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {

            // While g.e0() is false, the first back press opens AdPopupActivity instead of
            // leaving, and the next one exits normally.
            if (!adShown && !g.e0()) {
                startActivity(new Intent(this, AdPopupActivity.class));
                adShown = true;
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every drawer item only closes the drawer; the selected item is not inspected.
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 101: {
                // An empty grantResults array occurs when the request is interrupted and is
                // treated as a denial.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MainActivity.this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }

        }
    }

    /**
     * Reloads all photos and rebuilds the adapter each time, instead of notifying the old one,
     * then shows the grid or the empty view.
     */
    public final void refreshPhotos() {
        photos = PhotoItem.getAll();

        if (photos != null && photos.size() > 0) {
            // The new adapter gets the current list and both listeners, so their positions index
            // into the same photos list they read from.
            photoAdapter = new PhotoAdapter(photos, new DeletePhotoClickListener(), new PhotoLongPressListener(), "");
            photoList.setAdapter(photoAdapter);
            photoList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The first stored photo is loaded from its file path into the background with a 500
            // ms cross-fade.
            RequestBuilder<Drawable> builder = Glide.with(backgroundImage).load(new File(photos.get(0).path));
            builder.transition(DrawableTransitionOptions.withCrossFade(500));
            builder.into(backgroundImage);

        } else {
            photoList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // With no photos, a bundled drawable replaces any earlier background.
            backgroundImage.setImageResource(R.drawable.back1);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgLeftDrawer:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.bottom_sheet:
                // The sheet is hidden before g.openStorePage is called, so it does not reappear on
                // return.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                g.openStorePage(this);
                break;
            case R.id.viewChoosePhotos:
                Intent photoIntent = new Intent();
                // The picker asks for any image type and allows several selections; the result
                // arrives in onActivityResult under request code 102.
                photoIntent.setType("image/*");
                photoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                photoIntent.addCategory(Intent.CATEGORY_OPENABLE);
                photoIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(photoIntent, "Choose Photos"), 102);

                break;
            case R.id.imgSetting:
                Intent settingsIntent=new Intent(this,SettingsActivity.class);
                startActivity(settingsIntent);

                break;
        }
    }


    /**
     * Deletes the tapped photo by its database id and rebuilds the grid.
     */
    public class DeletePhotoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The list position is read from the view tag stored under the view's own id; the
            // tag's text must parse as an int, or NumberFormatException is thrown.
            int position = Integer.valueOf(v.getTag(v.getId()).toString());
            int imageId = photos.get(position).id;
            AppSession.appContext.getContentResolver().delete(PhotosContentProvider.CONTENT_URI
                    , "_id=" + imageId, null);
            refreshPhotos();
        }
    }

    /**
     * Consumes long presses on photo cells.
     */
    public class PhotoLongPressListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(final View view) {
            final RecyclerView.ViewHolder holder = photoList.getChildViewHolder(view);
            if (holder != null) {
                holder.getAdapterPosition();
            }
            // Returning true marks the long press as handled, so no click follows it.
            return true;
        }
    }

    /**
     * Offers three links: opening a store page for another package, and two billing flows that use
     * entries 1 and 0 of skuDetails.
     */
    public void showBuyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        final AlertDialog dialog = builder.create();
        final LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        // The no-title feature is requested before show(), which is required because window
        // features cannot change once the dialog is displayed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup viewGroup = null;
        // With a null parent the root layout params from dialog_buy are not applied; the dialog
        // sizes the view itself.
        View dialogView = inflater.inflate(R.layout.dialog_buy, viewGroup);
        TextView txtClose = dialogView.findViewById(R.id.txtClose);
        TextView txtBuy = dialogView.findViewById(R.id.txtBuyProApp);

        txtBuy.setPaintFlags(txtBuy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        txtBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openAppPage("com.sampledev.batterychargingslideshow", MainActivity.this);
                dialog.dismiss();
            }
        });

        TextView unlockText = dialogView.findViewById(R.id.txtUnlock);

        unlockText.setPaintFlags(unlockText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        unlockText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While skuDetails is null or empty the tap only closes the dialog; the response
                // code of the launched flow is not used.
                if (skuDetails != null && !skuDetails.isEmpty()) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails.get(1)).build();
                    int responseCode = billingClient.launchBillingFlow(MainActivity.this, flowParams).getResponseCode();
                }
                dialog.dismiss();
            }
        });

        TextView tipText = dialogView.findViewById(R.id.txtTip);

        tipText.setPaintFlags(tipText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (skuDetails != null && !skuDetails.isEmpty()) {
                    // Same pattern as the unlock link but using the first entry of skuDetails.
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails.get(0)).build();
                    int responseCode = billingClient.launchBillingFlow(MainActivity.this, flowParams).getResponseCode();
                }

                dialog.dismiss();
            }
        });

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The view is attached to the already created dialog just before showing it.
        dialog.setView(dialogView);
        dialog.show();

    }

    /**
     * Receives every purchase result from billingClient; other response codes, such as a user
     * cancel, are ignored.
     */
    public PurchasesUpdatedListener purchaseListener =
            new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    int responseCode = billingResult.getResponseCode();
                    // The thank-you dialog is shown before the loop, so handlePurchase runs
                    // afterwards and can set the flag back to false for a pending purchase.
                    if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                        showUnlockedDialog();
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase);
                        }
                    } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        // An item the user already owns is treated as a successful unlock without
                        // handling any purchase.
                        showUnlockedDialog();

                    }
                }
            };

    /**
     * A pending purchase stores false; any other state stores true and acknowledges the purchase
     * if needed.
     */
    public final void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            AppSession.preferences.edit().putBoolean("isappunlocked", false).commit();

        } else {
            AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();

            // Google Play refunds purchases left unacknowledged, so each new non-pending purchase
            // is acknowledged once; the acknowledgement result is not checked.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                    }
                };

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
            }
        }
    }

    /**
     * Writes the unlock flag itself, so every caller marks the app unlocked even before any
     * purchase is handled.
     */
    public final void showUnlockedDialog() {
        AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Thank you for the purchase");
        builder.setMessage("App unlocked successfully, Please restart the app.");
        builder.setIcon(R.mipmap.ic_launcher);
        // "Restart" goes to RestartAppListener, while "Ok" only closes the dialog, leaving ad
        // views already created in onCreate on screen.
        builder.setPositiveButton("Restart", new RestartAppListener(this));
        builder.setNegativeButton("Ok", null);
        builder.show();
    }

    @Override
    public void onDestroy() {
        // The banner exists only when ads were set up in onCreate, hence the null check before
        // releasing it.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
}
