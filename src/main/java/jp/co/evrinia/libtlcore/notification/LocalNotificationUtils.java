/*
 * Stores notification ids as strings in one string set in a private preferences file. Each save or
 * remove reads the whole set, changes a copy and writes it back, and loadNotifications turns the
 * strings back into ints.
 */
package jp.co.evrinia.libtlcore.notification;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the ids of the scheduled local notifications in SharedPreferences, so that
 * clearAllLocalNotifications still finds them after the app restarts.
 */
public class LocalNotificationUtils {
    private static final String PREFERENCES_NAME = "jp.co.evrinia.libtlcore.notification";
    private static final String KEY_IDS = "notification_ids";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static Set<String> getIds(Context context) {
        // The set that SharedPreferences returns must not be changed, so a copy is made.
        return new HashSet<>(getPreferences(context).getStringSet(KEY_IDS, new HashSet<String>()));
    }

    public static void saveNotification(Context context, int notificationId) {
        Set<String> ids = getIds(context);
        // Because this is a set, saving an id that is already stored changes nothing.
        ids.add(String.valueOf(notificationId));
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the next getIds already sees the change.
        getPreferences(context).edit().putStringSet(KEY_IDS, ids).apply();
    }

    public static int[] loadNotifications(Context context) {
        Set<String> ids = getIds(context);
        int[] notifications = new int[ids.size()];
        int i = 0;
        // The ids come back in the HashSet's order, not in the order they were saved.
        for (String id : ids) {
            notifications[i++] = Integer.parseInt(id);
        }
        return notifications;
    }

    public static void removeNotification(Context context, int notificationId) {
        Set<String> ids = getIds(context);
        ids.remove(String.valueOf(notificationId));
        getPreferences(context).edit().putStringSet(KEY_IDS, ids).apply();
    }

    public static void removeAllNotifications(Context context) {
        // With the key gone, getIds falls back to an empty set, so loadNotifications then returns
        // an empty array.
        getPreferences(context).edit().remove(KEY_IDS).apply();
    }
}
