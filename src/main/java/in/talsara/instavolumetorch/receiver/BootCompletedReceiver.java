/*
 * Posts a reminder notification after boot, after the device is unlocked, or on vendor quick-boot
 * broadcasts, but only while InstaTorchReady.instance exists. Tapping the notification opens the
 * system accessibility settings. onReceive starts from a default Notification object, copies its
 * fields into a platform Notification.Builder, and picks setters by API level in the way the
 * support library's compat builder does. Extras, actions, people and car extensions are collected
 * along the way and handed over through setExtras, with one call per API range. getScaledBitmap
 * shrinks the large icon to dimension limits before use on releases older than O_MR1.
 */
package in.talsara.instavolumetorch.receiver;

import a.b.g.a.e0;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import in.talsara.instavolumetorch.InstaTorchReady;
import in.talsara.instavolumetorch.R;

import java.util.ArrayList;
import java.util.Iterator;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("onboot: ", "Received action: " + intent.getAction());

        // Five action strings are accepted: boot completed (matched case-insensitively and
        // exactly), user present, and two vendor quick-boot actions; any other action is ignored.
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED) ||
                intent.getAction().equals(Intent.ACTION_USER_PRESENT) ||
                intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) ||
                intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON") ||
                intent.getAction().equals("com.htc.intent.action.QUICKBOOT_POWERON")) {

            // Nothing is posted unless the app's InstaTorchReady instance is alive at the moment
            // the broadcast arrives.
            if (InstaTorchReady.instance != null) {

                // Every post uses the fixed id 1, so a new post replaces an earlier one still
                // showing instead of stacking.
                int notificationId = 1;
                CharSequence contentTitle = String.format(context.getResources().getString(R.string.notify_title));
                CharSequence contentText = String.format(context.getResources().getString(R.string.notify_text));

                //Create notification
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                ArrayList<NotificationCompat.Action> actionList = new ArrayList<NotificationCompat.Action>();
                ArrayList<NotificationCompat.Action> invisibleActionList = new ArrayList<>();
                Notification notification = new Notification();
                notification.when = System.currentTimeMillis();
                notification.audioStreamType = Notification.STREAM_DEFAULT;
                ArrayList<String> peopleList = new ArrayList<>();

                notification.icon = R.drawable.ic_launcher;

                // decodeResource may return null, which is why the scaling step below checks for
                // null first.
                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

                // Scaling is applied only below O_MR1; on newer releases the decoded bitmap is
                // passed through unchanged.
                if (largeIcon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                    largeIcon = getScaledBitmap(largeIcon, context.getResources());
                }

                // Titles longer than MAX_CHARSEQUENCE_LENGTH keep only their first 5120 chars: a
                // 6000-char title becomes chars 0 to 5119.
                if (contentTitle != null && contentTitle
                        .length() > MAX_CHARSEQUENCE_LENGTH) {
                    contentTitle = contentTitle
                            .subSequence(0, MAX_CHARSEQUENCE_LENGTH);
                }

                if (contentText != null && contentText
                        .length() > MAX_CHARSEQUENCE_LENGTH) {
                    contentText = contentText
                            .subSequence(0, MAX_CHARSEQUENCE_LENGTH);
                }




                // This is the only flag set, so the flag tests below give autoCancel true and
                // ongoing, only-alert-once and high-priority false.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;



                Intent settingsIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses and refreshes any matching
                // pending intent rather than creating a second one.
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(context, 0, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Collects the per-action results of e0.d; only releases below KITKAT_WATCH read
                // it, at the actionExtras step near the end.
                ArrayList<Bundle> extrasList = new ArrayList<Bundle>();

                // Extras bundle applied only below N; from N on, carBundle is passed to setExtras
                // instead.
                Bundle extras = new Bundle();



                Notification.Builder builder;
                // The constructor that takes a channel argument exists only from O, so older
                // releases use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new Notification.Builder(context, (String) null);
                } else {
                    builder = new Notification.Builder(context);
                }

                // Most values are read from the default Notification fields, so they stay at their
                // defaults; the title, text, tap intent, large icon and auto-cancel flag are the
                // real inputs.
                builder.setWhen(notification.when)
                        .setSmallIcon(notification.icon, notification.iconLevel)
                        .setContent(notification.contentView)
                        .setTicker(notification.tickerText, null)
                        .setVibrate(notification.vibrate)
                        .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                        .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)

                        .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                        .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                        .setDefaults(notification.defaults)
                        .setContentTitle(contentTitle)
                        .setContentText(contentText)
                        .setContentInfo(null)
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(notification.deleteIntent)
                        .setFullScreenIntent(null,
                                (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                        .setLargeIcon(largeIcon)
                        .setNumber(0)
                        .setProgress(0, 0, false);

                // Below Lollipop the sound is set with a stream type; from Lollipop on it is set
                // later with audio attributes, so each release gets exactly one setSound call.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSound(notification.sound, notification.audioStreamType);
                }
                builder.setSubText(null)
                        .setUsesChronometer(false)
                        .setPriority(Notification.PRIORITY_DEFAULT);

                // For each queued action, KITKAT_WATCH and newer build a native action with
                // mirrored support-library extras, while older releases append e0.d's result to
                // extrasList.
                Iterator<NotificationCompat.Action> iterator = actionList.iterator();
                while (iterator.hasNext()) {

                    NotificationCompat.Action action = iterator.next();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        Notification.Action.Builder actionBuilder = new Notification.Action.Builder(0, null, null);
                        Bundle actionExtras = new Bundle();

                        // The support-library keys carry the same values the builder sets natively
                        // on N and on P, so both places agree.
                        actionExtras.putBoolean("android.support.allowGeneratedReplies", false);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            actionBuilder.setAllowGeneratedReplies(false);
                        }

                        actionExtras.putInt("android.support.action.semanticAction", NotificationCompat.Action.SEMANTIC_ACTION_NONE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            actionBuilder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
                        }

                        actionExtras.putBoolean("android.support.action.showsUserInterface", false);


                        actionBuilder.addExtras(actionExtras);

                        builder.addAction(actionBuilder.build());
                    } else {
                        extrasList.add(e0.d(builder, action));
                    }
                }
                // setShowWhen(true) displays the timestamp that was taken from notification.when.
                builder.setShowWhen(true);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Below Lollipop, people go into the "android.people" extra; from Lollipop on
                    // they are added one by one through addPerson.
                    if (!peopleList.isEmpty()) {
                        extras.putStringArray("android.people", peopleList.toArray(new String[peopleList.size()]));
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    builder.setLocalOnly(false)
                            .setGroup(null)
                            .setGroupSummary(false)
                            .setSortKey(null);
                }

                // Extras handed to the builder on N and newer; stays null without invisible actions
                Bundle carBundle = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setCategory(null)
                            .setColor(Notification.COLOR_DEFAULT)
                            .setVisibility(Notification.VISIBILITY_PRIVATE)
                            .setPublicVersion(null)
                            .setSound(notification.sound, notification.audioAttributes);

                    Iterator<String> people = peopleList.iterator();
                    while (people.hasNext()) {
                        builder.addPerson(people.next());
                    }

                    // Invisible actions are stored under the string keys "0", "1" and so on, in
                    // list order, inside "invisible_actions" within the car extensions bundle.
                    if (invisibleActionList.size() > 0) {
                        carBundle = new Bundle();

                        Bundle carExtensions = carBundle.getBundle("android.car.EXTENSIONS");
                        Bundle bundle = carExtensions != null ? carExtensions : new Bundle();

                        Bundle invisibleActions = new Bundle();
                        for (int i = 0; i < invisibleActionList.size(); i++) {
                            invisibleActions.putBundle(Integer.toString(i), e0.b(invisibleActionList.get(i)));
                        }

                        bundle.putBundle("invisible_actions", invisibleActions);

                        carBundle.putBundle("android.car.EXTENSIONS", bundle);
                        // The car extensions go into both carBundle (read on N and newer) and
                        // extras (read below N), so either path carries them.
                        extras.putBundle("android.car.EXTENSIONS", bundle);
                    }
                }

                SparseArray<Bundle> actionExtrasMap;

                // From N on, setExtras replaces the builder's extras with carBundle, so the extras
                // bundle built above is not used on these releases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setExtras(carBundle)
                            .setRemoteInputHistory((CharSequence[]) null);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // setTimeoutAfter(0) sets no timeout; GROUP_ALERT_ALL lets every notification
                    // in a group alert.
                    builder.setBadgeIconType(Notification.BADGE_ICON_NONE)
                            .setShortcutId(null)
                            .setTimeoutAfter(0)
                            .setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);

                    if (!TextUtils.isEmpty(null)) {
                        builder.setSound(null)
                                .setDefaults(0)
                                .setLights(0, 0, 0)
                                .setVibrate(null);
                    }
                }

                // Below N, extras is the bundle handed to the builder; releases below KITKAT_WATCH
                // also get the actionExtras array that e0.a builds from extrasList, when it is
                // non-null.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        actionExtrasMap = e0.a(extrasList);

                        if (actionExtrasMap != null) {

                            extras.putSparseParcelableArray("android.support.actionExtras", actionExtrasMap);
                        }
                    }
                    builder.setExtras(extras);
                }





                nm.notify(notificationId, builder.build());
            }
        }
    }

    /**
     * Upper bound in chars for the title and text before they are handed to the builder.
     */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5120;

    /**
     * Reads the maximum large-icon width and height in pixels from dimension resources, then
     * delegates to the size-based overload.
     */
    private static Bitmap getScaledBitmap(Bitmap bitmap, Resources res) {
        int widthPixel = res
                .getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
        int heightPixel = res
                .getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
        return getScaledBitmap(bitmap, widthPixel, heightPixel);
    }

    /**
     * Shrinks the icon only when either side exceeds its limit, keeping the aspect ratio by using
     * the smaller of the two scale factors. For example, 256x128 with a 64x64 limit gives
     * min(0.25, 0.5) = 0.25, which yields 64x32. Math.max(1, …) avoids division by zero for a
     * zero-sized side, and ceil rounds fractional sizes up. Icons already within the limits are
     * returned as the same object.
     */
    private static Bitmap getScaledBitmap(Bitmap largeIcon, int widthPixel,
                                          int heightPixel) {
        if (largeIcon.getWidth() > widthPixel
                || largeIcon.getHeight() > heightPixel) {
            double ratio = Math.min(
                    widthPixel / (double) Math.max(1, largeIcon.getWidth()),
                    heightPixel / (double) Math.max(1, largeIcon.getHeight()));
            int newWidth = (int) Math.ceil(largeIcon.getWidth() * ratio);
            int newHeight = (int) Math.ceil(largeIcon.getHeight() * ratio);
            largeIcon = Bitmap.createScaledBitmap(largeIcon, newWidth,
                    newHeight, true);
        }
        return largeIcon;
    }


}
