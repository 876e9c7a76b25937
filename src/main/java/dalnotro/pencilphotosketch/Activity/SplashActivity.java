/*
 * Shows a Start button that opens MainActivity. When CheckNet reports a connection, it also
 * fetches the app list from Utils.exitLinkHalf in the background and fills the RecyclerView once
 * the list arrives on the main thread. Offline, the list stays empty.
 */
package dalnotro.pencilphotosketch.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import dalnotro.pencilphotosketch.Adapter.AppLIstAdapterSplash;
import dalnotro.pencilphotosketch.R;
import dalnotro.pencilphotosketch.parser.AppList;
import dalnotro.pencilphotosketch.parser.AppListJSONParser;
import dalnotro.pencilphotosketch.parser.Utils;

/**
 * Launcher screen: shows the "our apps" list when online, and Start goes on to the main screen.
 */
public class SplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    private RecyclerView rvApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        rvApps = (RecyclerView) findViewById(R.id.rvApps);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
        });

        if (Utils.CheckNet(this)) {
            // The parser posts its callback to the main looper, so OnAppListReceived can touch
            // views directly.
            new AppListJSONParser().SelectAllApps(this, Utils.exitLinkHalf);
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appList) {
        // null means the fetch or parse failed, and the list simply stays empty.
        if (appList != null) {
            rvApps.setAdapter(new AppLIstAdapterSplash(this, appList));
        }
    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> appList) {
    }
}
