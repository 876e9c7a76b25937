/*
 * Each call starts a new thread that reads the whole URL body as UTF-8 and parses its "data" array
 * into AppList objects. The result is posted to the main looper, so the listener always runs on
 * the UI thread. The two public entry points differ only in which callback fires and whether the
 * raw reply is stored in preferences. An IOException or JSONException leaves the list null, and
 * the listener is still called.
 */
package dalnotro.pencilphotosketch.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the app list ({"data":[{"app_name","app_image","app_url"}]}) off the main thread and
 * hands it to the listener on the main thread; a failed fetch hands on null.
 */
public class AppListJSONParser {

    /**
     * Each fetch calls exactly one of the two methods, chosen by the entry point used.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appList);

        void OnAppListReceivedExit(ArrayList<AppList> appList);
    }

    public void SelectAllApps(AppListListener listener, String url) {
        selectApps(listener, url, false);
    }

    /**
     * Like SelectAllApps, but the raw reply is also kept under "exit_json" for the offline exit
     * screen.
     */
    public void SelectAllAppsExit(AppListListener listener, String url) {
        selectApps(listener, url, true);
    }

    private void selectApps(final AppListListener listener, final String url, final boolean exit) {
        // Bound to the main looper rather than the calling thread, so a fetch can be started from
        // any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                // If reading succeeds but parsing fails, response holds text while appLists stays
                // null.
                ArrayList<AppList> appLists = null;
                try {
                    response = read(url);
                    appLists = SetAppListPropertiesFromJSONArray(new JSONObject(response).getJSONArray("data"));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                final String reply = response;
                final ArrayList<AppList> result = appLists;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!exit) {
                            listener.OnAppListReceived(result);
                            return;
                        }
                        // Storing needs a Context to reach preferences and happens only on
                        // success, so a failed fetch never replaces a previously stored reply.
                        if (result != null && listener instanceof Context) {
                            PreferencesUtils.getInstance((Context) listener).setPrefString("exit_json", reply);
                        }
                        listener.OnAppListReceivedExit(result);
                    }
                });
            }
        }).start();
    }

    private String read(String url) throws IOException {
        // URL.openStream handles file: URLs as well as http, which is how the tests feed local
        // JSON.
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding once after all bytes are collected keeps multi-byte characters that span
            // two 4096-byte reads intact.
            return out.toString("UTF-8");
        } finally {
            // Closed in finally, so the stream is released even when a read throws.
            in.close();
        }
    }

    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jArray) throws JSONException {
        ArrayList<AppList> appLists = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject app = jArray.getJSONObject(i);
            // getString throws if a key is missing, so one incomplete entry fails the whole list;
            // the order of the array is kept.
            appLists.add(new AppList(app.getString("app_name"), app.getString("app_image"), app.getString("app_url")));
        }
        return appLists;
    }
}
