/*
 * Shows an exit confirmation screen. Yes finishes with RESULT_OK, No finishes with a transition,
 * Rate opens this app's Play Store page, and the back key is ignored. Below the buttons, promoted
 * apps are split across three grids: positions 0–5, 6–9 and 10 onward. The list comes from the
 * Utils.exitAppLists cache or from the parser's OnAppListReceivedExit callback when online, or
 * from the saved "exit_json" preference when offline. Every source goes through setRecyclerView,
 * which clears and refills the three backing lists.
 */
package dalnotro.pencilphotosketch.Activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dalnotro.pencilphotosketch.Adapter.AppList_AdapterExit2;
import dalnotro.pencilphotosketch.R;
import dalnotro.pencilphotosketch.Views.ExpandableGridView;
import dalnotro.pencilphotosketch.parser.AppList;
import dalnotro.pencilphotosketch.parser.AppListJSONParser;
import dalnotro.pencilphotosketch.parser.NetworkChangeReceiver;
import dalnotro.pencilphotosketch.parser.PreferencesUtils;
import dalnotro.pencilphotosketch.parser.Utils;

public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener{

    private TextView no,yes;

    private TextView btnRate;
    private TextView tv_recomm_app,tv_awsm_app,tv_like_app;
    private LinearLayout loutApps;

    /**
     * Backing lists for grid_list, grid_list1 and grid_list2. Each adapter wraps one of them, so a
     * clicked grid position indexes straight into its list.
     */
    ArrayList<AppList> appList ;
    ArrayList<AppList> appList1 ;
    ArrayList<AppList> appList2 ;
    ExpandableGridView grid_list;
    ExpandableGridView grid_list1;
    ExpandableGridView grid_list2;

    /**
     * Exclusive end indices used to fill the first and second grids. looptime3 is stored but not
     * read, because the third loop runs to the source list's size.
     */
    int looptime1,looptime2,looptime3 ;

    AppListJSONParser objAppListJSONParser;
    private PreferencesUtils pref;

    BroadcastReceiver mNetworkBroadcastReceiver ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);

        // bindConfirmExit must run first: it finds the grids and creates the three lists, which
        // setNetworkdetail may fill right away, and the listeners below attach to those grids.
        bindConfirmExit();
        setNetworkdetail();


        grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isOnline()) {
                    // position maps to appList because the first grid's adapter wraps that same
                    // list. A device with no app able to handle the link gets a toast instead of a
                    // crash.
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getAppUrl()));
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


        grid_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isOnline()) {
                    // Same as the first grid, but indexes appList1, which holds source items 6–9.
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appList1.get(position).getAppUrl()));
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


        grid_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isOnline()) {
                    // Same as the first grid, but indexes appList2, which holds source items from
                    // 10 onward.
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(appList2.get(position).getAppUrl()));
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /*Dialog binding*/

    private void bindConfirmExit() {

        no = (TextView) findViewById(R.id.btnNo);
        yes = (TextView) findViewById(R.id.btnYes);
        btnRate = (TextView) findViewById(R.id.btnRate);

        grid_list = (ExpandableGridView) findViewById(R.id.gvAppList);
        // setExpanded is turned on for all three grids before any data arrives.
        grid_list.setExpanded(true);
        grid_list1 = (ExpandableGridView) findViewById(R.id.gvAppList1);
        grid_list1.setExpanded(true);
        grid_list2 = (ExpandableGridView) findViewById(R.id.gvAppList2);
        grid_list2.setExpanded(true);

        tv_recomm_app = (TextView) findViewById(R.id.tv_recomm_app);
        tv_awsm_app = (TextView) findViewById(R.id.tv_awsm_app);
        tv_like_app = (TextView) findViewById(R.id.tv_like_app);

        // The headers and the apps container stay hidden until displayList has something to show,
        // so an empty or failed fetch leaves no blank section.
        tv_recomm_app.setVisibility(View.GONE);
        tv_awsm_app.setVisibility(View.GONE);
        tv_like_app.setVisibility(View.GONE);

        loutApps = (LinearLayout) findViewById(R.id.loutApps);
        loutApps.setVisibility(View.GONE);

        appList = new ArrayList<>();
        appList1 = new ArrayList<>();
        appList2 = new ArrayList<>();

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store link is built from this app's own package name.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK together with CLEAR_TASK opens the store in a fresh task.
                myAppLinkToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                }
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Passing 0 as the exit animation means only the entering screen animates.
                overridePendingTransition(R.anim.enter_transition, 0);
            }
        });
    }

    /*Recyclerview setting like our apps*/

    private void setRecyclerView(ArrayList<AppList> lstAppLists) {

        // Clearing first keeps repeated calls, such as cached data followed by the network
        // callback, from stacking duplicate entries.
        appList.clear();
        appList1.clear();
        appList2.clear();

        // Example: with 4 apps only grid 1 shows, holding items 0–3. With 8 apps, looptime1 is 6
        // and looptime2 is 8, so grid 2 gets items 6–7. With 15 apps, grid 2 gets items 6–9 and
        // grid 3 gets items 10–14.
        if (lstAppLists.size() < 6) {
            looptime1 = lstAppLists.size();
            displayList(true, false, false, lstAppLists);

        } else {
            looptime1 = 6;
            if (lstAppLists.size() <= 10) {
                looptime2 = lstAppLists.size();
                displayList(true, true, false, lstAppLists);
            } else {
                looptime2 = 10;
                looptime3 = lstAppLists.size();
                displayList(true, true, true, lstAppLists);
            }
        }
    }

    /**
     * Each flag decides whether a grid and its header are filled and shown or hidden. The second
     * and third loops start at fixed offsets of 6 and 10, which setRecyclerView only allows when
     * the list is long enough.
     */
    private void displayList(boolean list1, boolean list2, boolean list3, final ArrayList<AppList> lstAppLists) {
        if (list1) {
            loutApps.setVisibility(View.VISIBLE);
            for (int d = 0; d < looptime1; d++) {
                appList.add(lstAppLists.get(d));
                Log.d("size", "setRecyclerView: " + appList.size());
            }

            final AppList_AdapterExit2 adapterApp = new  AppList_AdapterExit2(ExitActivity.this, appList);

            // runOnUiThread runs the action at once when already on the UI thread, and posts it
            // otherwise.
            runOnUiThread(new Runnable() {
                public void run() {
                    grid_list.setAdapter(adapterApp);
                }
            });
            grid_list.setVisibility(View.VISIBLE);
            tv_recomm_app.setVisibility(View.VISIBLE);
        } else {
            grid_list.setVisibility(View.GONE);
            tv_recomm_app.setVisibility(View.GONE);
        }
        if (list2) {
            for (int d = 6; d < looptime2; d++) {
                appList1.add(lstAppLists.get(d));
                Log.d("size", "setRecyclerView: " + appList1.size());
            }

            final AppList_AdapterExit2 adapterApp1 = new  AppList_AdapterExit2(ExitActivity.this, appList1);

            runOnUiThread(new Runnable() {
                public void run() {
                    grid_list1.setAdapter(adapterApp1);
                }
            });
            grid_list1.setVisibility(View.VISIBLE);
            tv_awsm_app.setVisibility(View.VISIBLE);
        } else {
            grid_list1.setVisibility(View.GONE);
            tv_awsm_app.setVisibility(View.GONE);
        }
        if (list3) {
            for (int d = 10; d < lstAppLists.size(); d++) {
                appList2.add(lstAppLists.get(d));
                Log.d("size", "setRecyclerView: " + appList2.size());
            }

            final AppList_AdapterExit2 adapterApp2 = new  AppList_AdapterExit2(ExitActivity.this, appList2);
            runOnUiThread(new Runnable() {
                public void run() {
                    grid_list2.setAdapter(adapterApp2);
                }
            });
            grid_list2.setVisibility(View.VISIBLE);
            tv_like_app.setVisibility(View.VISIBLE);
        } else {
            grid_list2.setVisibility(View.GONE);
            tv_like_app.setVisibility(View.GONE);
        }
    }

    private void requestAppList() {
        // The parser answers through OnAppListReceivedExit on this listener.
        objAppListJSONParser.SelectAllAppsExit(this, Utils.exitLinkHalf);
    }

    /**
     * The body is empty, so the back key does nothing; the user must press Yes or No.
     */
    @Override
    public void onBackPressed() {
    }

    public void setNetworkdetail() {

        if (isOnline()) {

            requestAppList();
            // Any cached list is shown at once, while the request above refreshes it through the
            // callback.
            if (Utils.exitAppLists.size() > 0) {
                setRecyclerView(Utils.exitAppLists);
            } else {
                requestAppList();
            }


        } else {

            // When offline, the list saved in preferences is used instead of the network.
            showMoreApps();

        }

    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters) {

    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> appMasters) {

        // A null or empty answer leaves the current grids as they are. A non-empty one is cached
        // in Utils.exitAppLists, so later visits can show it before any request returns.
        if (appMasters != null && appMasters.size() > 0) {

            Utils.exitAppLists = appMasters;

            setRecyclerView(appMasters);

        }
    }

    /*Checking internet for Our apps*/

    private boolean isOnline() {
        // Returns true only if there is an active network that is connected or connecting, and the
        // Wi-Fi or mobile network is too. Any other network type counts as offline.
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            return (mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting());
        }
        return false;
    }

    private void showMoreApps() {

        // The saved value is expected to be a JSON object with a "data" array. An empty or missing
        // value shows nothing.
        String strResponse = pref.getPrefString("exit_json");

        if (!TextUtils.isEmpty(strResponse)) {

            try {

                JSONObject jObject = new JSONObject(strResponse);
                JSONArray jArray = jObject.getJSONArray("data");

                if (jArray.length() != 0) {

                    // This local list hides the appList field. Because it is a separate object,
                    // setRecyclerView's clear() calls do not empty it before it is copied.
                    ArrayList<AppList> appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    setRecyclerView(appList);

                }

            } catch (JSONException e) {
                // Bad JSON is only logged, so the grids stay hidden.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is registered on every resume and unregistered in onPause, so
        // registrations stay paired while the screen is visible.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

}
