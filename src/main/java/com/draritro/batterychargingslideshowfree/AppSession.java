/*
 * Sets up process-wide state when the application process starts. It stores the application
 * context and the default shared preferences in static fields that other classes read;
 * SlideshowService reads `preferences` for the "isAppOn" flag. On API 26 and later it registers a
 * silent notification channel. It then initialises the Audience Network ads SDK.
 */
package com.draritro.batterychargingslideshowfree;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.facebook.ads.AudienceNetworkAds;

import app.dialogs.NotificationContextWrapper;

public class AppSession extends Application
{

    /**
     * Null until onCreate runs, so code that runs before the Application is created must not rely
     * on it.
     */
    public static Context appContext;
    public static SharedPreferences preferences;

    public void onCreate()
    {
        super.onCreate();
        // appContext is assigned here, before the channel block, because that block reads it to fetch
        // the notification service.
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext = this.getApplicationContext());
        if(Build.VERSION.SDK_INT >= 26)
        {
            // This id must match the channelId that
            // SlideshowService posts its foreground notification to.
            NotificationChannel notificationchannel = new NotificationChannel("com.sampledev.batterychargingslideshowfree.notification", "CHARGING SLIDESHOW CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
            // Lights, vibration and sound are all switched off, making the channel silent; the app
            // cannot change these channel settings after the channel first exists on a device.
            notificationchannel.enableLights(false);
            notificationchannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationchannel.enableVibration(false);
            notificationchannel.setSound(null, null);
            // The NotificationManager is cached in a static on NotificationContextWrapper and
            // fetched only when not already set, so an existing instance is reused.
            if(NotificationContextWrapper.notificationManager == null)
                NotificationContextWrapper.notificationManager = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationContextWrapper.notificationManager.createNotificationChannel(notificationchannel);
        }
        AudienceNetworkAds.initialize(this);
    }
}
