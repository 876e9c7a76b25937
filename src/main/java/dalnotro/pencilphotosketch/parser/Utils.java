package dalnotro.pencilphotosketch.parser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class Utils {

    /**
     * Address of the app list; the system property applist.url points it elsewhere (a file: URL
     * works too).
     */
    public static String exitLinkHalf = System.getProperty("applist.url", "http://localhost/applist.json");

    /**
     * The last app list fetched for the exit screen.
     */
    public static ArrayList<AppList> exitAppLists = new ArrayList<>();

    /**
     * While true the rate dialog may show; Remind later clears it for the rest of the process.
     */
    public static boolean dialog = true;

    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, which reads as offline.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * An unset value reads as 1, so the rate dialog shows on the first visit.
     */
    public static int getPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 1);
    }

    public static void setPref(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolPref(Context context, String key) {
        // An unset key reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setBoolPref(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
