/*
 * Handles Dart calls on the regular channel: cancelling all notifications, cancelling one by id,
 * and opening the system security settings screen. Each call is routed by method name inside one
 * try block. Every path answers the result once, because an error path breaks out before the
 * success call is reached. Anything thrown along the way is reported as an unknown error.
 */
package co.elrofen.pipaflutter;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class RegularMethodHandler implements MethodChannel.MethodCallHandler {

    private static final String METHOD_ID_CLOSE_ALL_NOTIFICATIONS = "closeAllNotifications";
    private static final String METHOD_ID_CLOSE_NOTIFICATION = "closeNotification";
    private static final String METHOD_ID_PUSH_SETTINGS_PAGE = "pushSettingsPage";

    private final Activity flutterActivity;

    //region Methods

    RegularMethodHandler(Activity flutterActivity) {

        this.flutterActivity = flutterActivity;

    }

    /**
     * getSystemService may return null, so each caller checks the manager before using it.
     */
    private NotificationManager getNotificationManager() {

        return (NotificationManager) this.flutterActivity.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

    }


    //endregion

    //region MethodCallHandler

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {

        System.out.println("Method call received by RegularMethodHandler at " + call.method);

        try {

            // Route method calls.
            switch (call.method) {

                case METHOD_ID_CLOSE_ALL_NOTIFICATIONS:
                    NotificationManager notificationManager = getNotificationManager();
                    if (notificationManager != null) {
                        notificationManager.cancelAll();
                    } else {
                        result.error("unknown", "Cannot retrieve notification manager.", null);
                        break;
                    }

                    result.success(null);
                    break;
                case METHOD_ID_CLOSE_NOTIFICATION:
                    // Dart ints that fit in 32 bits arrive as Integer; a value that arrives as
                    // another type, such as Long, throws ClassCastException here, which the outer
                    // catch reports as unknown.
                    Integer idParam = call.argument("id");

                    if (idParam == null) {
                        result.error("invalid_args", "Missing 'id' parameter.", null);
                        break;
                    }

                    notificationManager = getNotificationManager();
                    if (notificationManager != null) {
                        // Cancelling an id with no matching notification does nothing, and the
                        // call still reports success.
                        notificationManager.cancel(idParam);
                    } else {
                        result.error("unknown", "Cannot retrieve notification manager.", null);
                        break;
                    }

                    result.success(null);
                    break;
                case METHOD_ID_PUSH_SETTINGS_PAGE:
                    // If no app handles this action, startActivity throws
                    // ActivityNotFoundException, which is reported as unknown.
                    this.flutterActivity
                            .startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));

                    result.success(null);
                    break;
                default:
                    result.notImplemented();
                    break;

            }

        } catch (Throwable throwable) {
            // Catching Throwable also covers Errors, so a failure in any branch still ends the
            // Dart call with an error.
            result.error("unknown", throwable.getMessage(), null);
        }

    }

    //endregion

}
