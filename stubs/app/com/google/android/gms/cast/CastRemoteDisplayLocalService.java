/*
 * Stand-in for play-services-cast's CastRemoteDisplayLocalService (not usable here). The Cast
 * receiver is a presentation display of the host: startService creates the subclass, hands it
 * that display through onCreatePresentation and reports the session started; when the display
 * is gone, the session ends in onRemoteDisplaySessionError. stopService dismisses and ends it.
 */
package com.google.android.gms.cast;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.IBinder;
import android.view.Display;

import com.google.android.gms.common.api.Status;

public abstract class CastRemoteDisplayLocalService extends Service {
    /** Status code reported when the device's display can't be reached. */
    private static final int STATUS_DISPLAY_GONE = 2201;

    private static CastRemoteDisplayLocalService instance;
    private Callbacks callbacks;

    public static void startService(Context context, Class<? extends CastRemoteDisplayLocalService> serviceClass,
            String applicationId, CastDevice device, NotificationSettings notificationSettings,
            Callbacks callbacks) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display display = displayManager.getDisplay(device.getDisplayId());
        if (display == null) {
            callbacks.onRemoteDisplaySessionError(new Status(STATUS_DISPLAY_GONE));
            return;
        }
        CastRemoteDisplayLocalService service;
        try {
            // The library starts the service through the system and reports the session later;
            // here the subclass is built by reflection, so it needs a no-argument constructor, and
            // every callback has run before startService returns.
            service = serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        service.attachBaseContext(context.getApplicationContext());
        service.callbacks = callbacks;
        instance = service;
        // onCreate and, in stopService, onDestroy are called directly rather than by the system.
        service.onCreate();
        callbacks.onServiceCreated(service);
        service.onCreatePresentation(display);
        callbacks.onRemoteDisplaySessionStarted(service);
    }

    public static CastRemoteDisplayLocalService getInstance() {
        return instance;
    }

    public static void stopService() {
        CastRemoteDisplayLocalService service = instance;
        if (service == null) {
            return;
        }
        instance = null;
        service.onDismissPresentation();
        service.callbacks.onRemoteDisplaySessionEnded(service);
        service.onDestroy();
    }

    public abstract void onCreatePresentation(Display display);

    public abstract void onDismissPresentation();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public interface Callbacks {
        void onServiceCreated(CastRemoteDisplayLocalService service);

        void onRemoteDisplaySessionStarted(CastRemoteDisplayLocalService service);

        void onRemoteDisplaySessionError(Status errorReason);

        void onRemoteDisplaySessionEnded(CastRemoteDisplayLocalService service);
    }

    public static final class NotificationSettings {
        private final PendingIntent notificationPendingIntent;

        NotificationSettings(PendingIntent notificationPendingIntent) {
            this.notificationPendingIntent = notificationPendingIntent;
        }

        public static final class Builder {
            private PendingIntent pendingIntent;

            public Builder setNotificationPendingIntent(PendingIntent pendingIntent) {
                this.pendingIntent = pendingIntent;
                return this;
            }

            public NotificationSettings build() {
                return new NotificationSettings(pendingIntent);
            }
        }
    }
}
