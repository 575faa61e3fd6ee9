/*
 * Puts LWVpnService in the foreground as soon as it is constructed, under a low-importance channel
 * named after the app's label. The constructor builds and posts the notification. destroy only
 * cancels it by the shared NOTIFICATION_ID, so leaving the foreground state is up to the service.
 */
package vpn.android.huawei.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import vpn.android.huawei.R;

/**
 * The service's foreground notification while the tunnel runs; a tap opens the app.
 */
public class LWNotification {
    private static final String CHANNEL_ID = "vpn";
    private final LWVpnService service;

    /**
     * @param visible whether the notification shows on the lock screen
     */
    public LWNotification(LWVpnService service, boolean visible) {
        this.service = service;
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence name = service.getApplicationInfo().loadLabel(service.getPackageManager());
        // Channels exist only from Android O; on older versions the channel id given to the
        // builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = service.getPackageManager().getLaunchIntentForPackage(service.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo_200)
                .setContentTitle(name)
                .setOngoing(true)
                .setVisibility(visible ? NotificationCompat.VISIBILITY_PUBLIC : NotificationCompat.VISIBILITY_SECRET);
        // A package with no launcher activity yields null, and the notification then has no tap
        // action.
        if (open != null) {
            // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and refreshes it with
            // the latest intent. FLAG_IMMUTABLE is demanded for new PendingIntents on recent
            // Android releases.
            builder.setContentIntent(PendingIntent.getActivity(service, LWVpnService.NOTIFICATION_PENDING_INTENT_CONTENT,
                    open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        service.startForeground(LWVpnService.NOTIFICATION_ID, builder.build());
    }

    public void destroy() {
        ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(LWVpnService.NOTIFICATION_ID);
    }
}
