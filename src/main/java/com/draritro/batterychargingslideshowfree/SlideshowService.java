/*
 * A started service that keeps the app listening for the charger being plugged in. On API 26 and
 * later, each start command builds a notification with a custom layout and calls startForeground
 * with it. If the "isAppOn" preference is true, the service then registers a PowerReceiver for
 * power connect and disconnect broadcasts; on connect it opens SlideShowActivity. The
 * isReceiverRegistered flag pairs registration in onStartCommand with unregistration in onDestroy,
 * so repeated start commands register the receiver at most once.
 */
package com.draritro.batterychargingslideshowfree;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import compat.core.app.NotificationCompatUtils;

import com.draritro.batterychargingslideshowfree.ui.SlideShowActivity;

import java.util.ArrayList;

public class SlideshowService extends Service
{

    /**
     * True while `receiver` is registered. onDestroy checks it because unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    public boolean isReceiverRegistered;
    /**
     * Created on the first start command that finds the preference on, then reused by any later
     * registration.
     */
    public BroadcastReceiver receiver;

    /**
     * Inner, non-static class so it can call the enclosing service's getApplicationContext and
     * startActivity.
     */
    public class PowerReceiver extends BroadcastReceiver
    {

        public void onReceive(Context context, Intent intent)
        {
            // The action is non-null here because the filter built in onStartCommand admits only
            // the two power actions.
            if(intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED"))
            {
                Intent intent1 = new Intent(getApplicationContext(), SlideShowActivity.class);
                // NEW_TASK is required when starting an activity from a service
                // context, and CLEAR_TASK replaces any existing slideshow task.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
            } else
            if(intent.getAction().equals("android.intent.action.ACTION_POWER_DISCONNECTED"));
        }
    }


    public SlideshowService()
    {
        isReceiverRegistered = false;
    }

    /**
     * Returning null means clients cannot bind; the service runs only through start commands.
     */
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
    }

    public void onDestroy()
    {
        // The flag is cleared before unregistering, so a second onDestroy pass would skip the
        // call.
        if(isReceiverRegistered)
        {
            isReceiverRegistered = false;
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * May run many times for one service instance; each call rebuilds and reposts the
     * notification, while receiver registration stays guarded by the flag.
     */
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        int sdkInt=Build.VERSION.SDK_INT;
        // startForeground is called only on API 26 and later; on older releases the service keeps
        // running without a notification.
        if(sdkInt>=26)
        {

            // Foreground notification built by hand with the custom layout
            Context context=SlideshowService.this.getApplicationContext();
            // This single RemoteViews becomes the collapsed, expanded and heads-up view, so the
            // notification looks the same in every state.
            RemoteViews remoteViews=new RemoteViews(context.getPackageName(), R.layout.bg_service_notification);
            Intent onClickIntent=new Intent(context, ServiceReceiver.class);
            // Tapping imgLandscape broadcasts the action "transformation" to ServiceReceiver;
            // request code 270002 with FLAG_UPDATE_CURRENT keeps one PendingIntent across calls
            // and refreshes its extras.
            onClickIntent.setAction("transformation");
            remoteViews.setOnClickPendingIntent(R.id.imgLandscape, PendingIntent.getBroadcast(context,
                    270002, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT));



            // Both lists are still empty when the action loop and the size check below read them,
            // so the notification gets no action buttons and no car extensions.
            ArrayList<NotificationCompat.Action> actions=new ArrayList();
            ArrayList<NotificationCompat.Action> invisibleActions=new ArrayList();
            // The bare Notification supplies default field values (timestamp, icon, zero flags,
            // null sound and vibration) that are copied into the builder below.
            Notification n=new Notification();
            n.when = System.currentTimeMillis();
            n.audioStreamType = Notification.STREAM_DEFAULT;
            final ArrayList<String> people=new ArrayList<>();

            n.icon=R.drawable.transparent;
            final int number=0;
            final int priority=Notification.PRIORITY_DEFAULT;
            final CharSequence subText=null;

            final int progressMax=0;
            final int progressStr=0;

            CharSequence appName=context.getString(R.string.app_name);
            // Caps the title at 5120 characters: a 6000-character name keeps its first 5120, and a
            // null name passes through unchanged.
            final CharSequence mContentTitle=(appName==null || appName.length() <= 5120)?appName:appName.subSequence(0, 5120);

            final String channelId="com.sampledev.batterychargingslideshowfree.notification";

            ArrayList<Bundle> actionExtrasList=new ArrayList<>();
            final Bundle extras = new Bundle();
            Notification.Builder b2;
            if(Build.VERSION.SDK_INT>=26)
            {
                b2 = new Notification.Builder(context, channelId);
            }
            else
            {
                b2 = new Notification.Builder(context);
            }
            {
                // n.flags is zero, so ongoing, only-alert-once, auto-cancel and the high-priority
                // full-screen flag all resolve to false.
                b2.setWhen(n.when)
                        .setSmallIcon(n.icon, n.iconLevel)
                        .setContent(n.contentView)
                        .setTicker(n.tickerText, null)
                        .setVibrate(n.vibrate)
                        .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                        .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                        .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                        .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                        .setDefaults(n.defaults)
                        .setContentTitle(mContentTitle)
                        .setContentText(null)
                        .setContentInfo(null)
                        .setContentIntent(null)
                        .setDeleteIntent(n.deleteIntent)
                        .setFullScreenIntent(null, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                        .setLargeIcon((Bitmap)null)
                        .setNumber(number)
                        .setProgress(progressMax, progressStr, false);
            }
            // Below API 21, sound is set with a stream type; API 21 and later set it with audio
            // attributes further down.
            if(Build.VERSION.SDK_INT < 21) {
                b2.setSound(n.sound, n.audioStreamType);
            }
            b2.setSubText(subText)
                    .setUsesChronometer(false)
                    .setPriority(priority);

            // On API 20 and later each action is built as a Notification.Action carrying compat
            // extras. Below that, a plain action is added and its extras bundle is kept in
            // actionExtrasList for the API 19 and older branches.
            for (NotificationCompat.Action action:actions)
            {
                if (Build.VERSION.SDK_INT >= 20)
                {

                    final Notification.Action.Builder actionBuilder;
                    if (Build.VERSION.SDK_INT >= 23)
                    {
                        actionBuilder = new Notification.Action.Builder(null, null, null);
                    }

                    else
                    {
                        actionBuilder = new Notification.Action.Builder(0, null, null);
                    }


                    final Bundle actionExtras = new Bundle();
                    // These "android.support" keys are the names NotificationCompat reads back
                    // from action extras.
                    actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    if (Build.VERSION.SDK_INT >= 24)
                    {
                        actionBuilder.setAllowGeneratedReplies(false);
                    }
                    actionExtras.putInt("android.support.action.semanticAction", 0);
                    if (Build.VERSION.SDK_INT >= 28)
                    {
                        actionBuilder.setSemanticAction(0);
                    }
                    if (Build.VERSION.SDK_INT >= 29)
                    {
                        actionBuilder.setContextual(false);
                    }
                    actionExtras.putBoolean("android.support.action.showsUserInterface", false);
                    actionBuilder.addExtras(actionExtras);




                    b2.addAction(actionBuilder.build());
                }
                else
                {
                    Object lock = NotificationCompatUtils.extrasLock;
                    b2.addAction(0, null, null);
                    Bundle bundle7=new Bundle((Bundle) null);
                    bundle7.putBoolean("android.support.allowGeneratedReplies", false);
                    actionExtrasList.add(bundle7);
                }

            }

            if(Build.VERSION.SDK_INT>=19)
            {
                // Shows the timestamp taken from n.when.
                b2.setShowWhen(true);
                if(Build.VERSION.SDK_INT<21 && !people.isEmpty())
                {
                    extras.putStringArray("android.people", people.toArray(new String[people.size()]));
                }
            }
            if(Build.VERSION.SDK_INT>=20)
            {
                b2.setLocalOnly(false)
                        .setGroup(null)
                        .setGroupSummary(false)
                        .setSortKey(null);
            }
            Bundle builderExtras=null;
            RemoteViews remoteViewsCompact=null;
            if(Build.VERSION.SDK_INT>=21)
            {
                b2.setCategory(null).setColor(Notification.COLOR_DEFAULT).setVisibility(Notification.VISIBILITY_PRIVATE)
                        .setPublicVersion(null)
                        .setSound(n.sound, n.audioAttributes);
                for (String person:people)
                    b2.addPerson(person);
                // Builds the nested bundle android.car.EXTENSIONS, holding invisible_actions,
                // which holds one bundle per action keyed "0", "1" and so on. bundle1 is new, so
                // getBundle returns null and a fresh bundle is used.
                if(invisibleActions.size()>0)
                {
                    Bundle bundle1=new Bundle();
                    Bundle bundle2=bundle1.getBundle("android.car.EXTENSIONS");
                    Bundle bundle=bundle2==null?new Bundle():bundle2;
                    Bundle bundle3= new Bundle();

                    for(int i=0;i < invisibleActions.size();i++)
                    {
                        String k=Integer.toString(i);
                        final NotificationCompat.Action action=invisibleActions.get(i);
                        Object obj=NotificationCompatUtils.extrasLock;
                        final Bundle bundle4 = new Bundle();
                        bundle4.putInt("icon", 0);
                        bundle4.putCharSequence("title", null);
                        bundle4.putParcelable("actionIntent", null);
                        final Bundle actionExtras = new Bundle();
                        actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                        bundle4.putBundle("extras", actionExtras);

                        bundle4.putParcelableArray("remoteInputs", NotificationCompatUtils.toBundleArray(null));
                        bundle4.putBoolean("showsUserInterface", false);
                        bundle4.putInt("semanticAction", 0);
                        bundle3.putBundle(k,bundle4);

                    }
                    String k2="invisible_actions";
                    bundle.putBundle(k2,bundle3);
                    String k3="android.car.EXTENSIONS";
                    bundle1.putBundle(k3,bundle);
                    // The same car bundle goes into both builderExtras and extras, so the
                    // notification carries it whichever of the two the version branch below passes
                    // to setExtras.
                    extras.putBundle(k3,bundle);
                    builderExtras=bundle1;

                }
                // Kept for the API 21–23 build path, which assigns headsUpContentView by hand.
                remoteViewsCompact=remoteViews;



            }


            RemoteViews mContentView =remoteViews;

            RemoteViews mBigContentView =remoteViews;

            RemoteViews mHeadsUpContentView2=remoteViews;
            if(Build.VERSION.SDK_INT>=24)
            {
                // builderExtras stays null unless invisible actions were present.
                b2.setExtras(builderExtras).setRemoteInputHistory((CharSequence[])null);
                b2.setCustomContentView(mContentView);
                b2.setCustomBigContentView(mBigContentView);
                b2.setCustomHeadsUpContentView(mHeadsUpContentView2);
            }
            if(Build.VERSION.SDK_INT>=26)
            {
                b2.setBadgeIconType(Notification.BADGE_ICON_NONE)
                        .setShortcutId(null)
                        .setTimeoutAfter(0)
                        .setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);

                // channelId is a non-empty constant, so this block always runs. It clears sound,
                // defaults, lights and vibration on the builder, leaving alerting to the silent
                // channel.
                if(!TextUtils.isEmpty(channelId))
                {
                    b2.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
                }

            }

            if(Build.VERSION.SDK_INT>=29)
            {
                // Lets the system add its own suggested actions to the notification.
                b2.setAllowSystemGeneratedContextualActions(true);
                b2.setBubbleMetadata(null);
            }
            Notification nBuilt;
            // On API 24 and later the custom views were already set on the builder, so build()
            // alone is enough.
            if(Build.VERSION.SDK_INT>=26)
            {
                nBuilt = b2.build();
            }
            else if(Build.VERSION.SDK_INT>=24)
            {
                nBuilt = b2.build();

            }
            else if(Build.VERSION.SDK_INT>=21)
            {

                // On API 21–23 the views are assigned onto the built Notification's fields
                // directly.
                b2.setExtras(extras);
                nBuilt = b2.build();
                nBuilt.contentView = mContentView;
                nBuilt.bigContentView = mBigContentView;
                if (remoteViewsCompact != null)
                {
                    nBuilt.headsUpContentView = remoteViewsCompact;
                }

            }
            else if(Build.VERSION.SDK_INT>=20)
            {
                b2.setExtras(extras);
                nBuilt = b2.build();
                nBuilt.contentView = mContentView;
                nBuilt.bigContentView = mBigContentView;
            }
            else if(Build.VERSION.SDK_INT>=19)
            {
                // Per-action extras are stored as a sparse array under
                // "android.support.actionExtras", which is added only when buildActionExtrasMap
                // returns non-null.
                SparseArray<Bundle> bundle1 = NotificationCompatUtils.buildActionExtrasMap(actionExtrasList);
                if (bundle1 != null)
                {
                    extras.putSparseParcelableArray("android.support.actionExtras", bundle1);
                }
                b2.setExtras(extras);
                nBuilt = b2.build();
                nBuilt.contentView = mContentView;
                nBuilt.bigContentView = mBigContentView;
            }
            else
            {

                // Merges extras into the built notification without overwriting keys the builder
                // already set; if both hold "android.people", the built value is kept.
                nBuilt = b2.build();
                Bundle bundle1 = NotificationCompat.getExtras(nBuilt);
                Bundle bundle2 = new Bundle(extras);
                for (String str : extras.keySet())
                {
                    if (bundle1.containsKey(str))
                    {
                        bundle2.remove(str);
                    }
                }
                bundle1.putAll(bundle2);
                SparseArray<Bundle> bundle3 = NotificationCompatUtils.buildActionExtrasMap(actionExtrasList);
                if (bundle3 != null)
                {
                    NotificationCompat.getExtras(nBuilt).putSparseParcelableArray("android.support.actionExtras", bundle3);
                }
                nBuilt.contentView = mContentView;
                nBuilt.bigContentView = mBigContentView;
            }

            // Reassigned after every branch so the collapsed view is the custom layout whichever
            // path ran.
            nBuilt.contentView = mContentView;
            // Reusing id 95564 on every start command replaces the existing notification rather
            // than adding another.
            startForeground(95564, nBuilt);

        }

        // A missing "isAppOn" counts as true. When it is false, nothing is registered, but the
        // service still returns START_STICKY.
        if(AppSession.preferences.getBoolean("isAppOn", true))
            if(receiver == null)
            {
                receiver = new PowerReceiver();
                if(!isReceiverRegistered)
                {
                    isReceiverRegistered = true;
                    IntentFilter intentfilter = new IntentFilter();
                    intentfilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
                    intentfilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
                    registerReceiver(receiver, intentfilter);
                }
            } else
            if(!isReceiverRegistered)
            {
                isReceiverRegistered = true;
                IntentFilter intentfilter1 = new IntentFilter();
                intentfilter1.addAction("android.intent.action.ACTION_POWER_CONNECTED");
                intentfilter1.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
                registerReceiver(receiver, intentfilter1);
            }
        // START_STICKY asks the system to recreate the service after killing it, and the restart
        // may pass a null intent. This method reads the intent only to hand it to
        // super.onStartCommand.
        return Service.START_STICKY;
    }
}
