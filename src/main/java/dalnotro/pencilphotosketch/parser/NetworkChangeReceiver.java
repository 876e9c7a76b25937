/*
 * Keeps the activity passed at construction. On every broadcast it calls setNetworkdetail if that
 * activity is a ShareActivity or ExitActivity, and does nothing for any other. The intent's action
 * and extras are not checked, so any broadcast it was registered for triggers a refresh.
 */
package dalnotro.pencilphotosketch.parser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dalnotro.pencilphotosketch.Activity.ExitActivity;
import dalnotro.pencilphotosketch.Activity.ShareActivity;

/**
 * On a connectivity change, lets the activity that registered it refresh its network content.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final Activity activity;

    public NetworkChangeReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity instanceof ShareActivity) {
            ((ShareActivity) activity).setNetworkdetail();
        } else if (activity instanceof ExitActivity) {
            ((ExitActivity) activity).setNetworkdetail();
        }
    }
}
