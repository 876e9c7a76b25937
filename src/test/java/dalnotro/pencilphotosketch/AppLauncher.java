/*
 * Builds SplashActivity through its full start-up and waits up to ten seconds for the background
 * fetch to add rows to the RecyclerView. It then prints each row's name and the Start button's
 * label. Nothing is asserted, so it reports what the screen shows rather than checking it.
 */
package dalnotro.pencilphotosketch;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dalnotro.pencilphotosketch.Activity.SplashActivity;

/**
 * Starts the app in Robolectric, its host here, and prints what the launcher screen shows:
 * mvn -B test -Dtest=AppLauncher -Dapplist.url=file:stubs/applist.json
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final RecyclerView rvApps = splash.findViewById(R.id.rvApps);
        // The return value is ignored; if the list never fills, the loop below prints no names.
        Idle.until(() -> rvApps.getChildCount() > 0);
        System.out.println("Our apps:");
        for (int i = 0; i < rvApps.getChildCount(); i++) {
            System.out.println("  " + ((TextView) rvApps.getChildAt(i).findViewById(R.id.txtName)).getText());
        }
        System.out.println("Button: " + ((Button) splash.findViewById(R.id.btnStart)).getText());
    }
}
