/*
 * Robolectric tests of the splash screen's app list, read from a local JSON file whose URI is put
 * in Utils.exitLinkHalf. The first checks that both listed apps are shown, that tapping a card
 * opens its URL and that the start button opens MainActivity. The second checks that an unreadable
 * list reaches the listener once, as null, and leaves the list empty.
 */
package dalnotro.pencilphotosketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import dalnotro.pencilphotosketch.Activity.MainActivity;
import dalnotro.pencilphotosketch.Activity.SplashActivity;
import dalnotro.pencilphotosketch.parser.AppList;
import dalnotro.pencilphotosketch.parser.AppListJSONParser;
import dalnotro.pencilphotosketch.parser.Utils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void launcherShowsTheAppsOpensACardAndStarts() throws Exception {
        File json = folder.newFile("apps.json");
        // Two entries with empty images, under a data array; the names and URLs come back as card
        // text and as the VIEW intent's data.
        Files.write(json.toPath(), ("{\"data\":[{\"app_name\":\"One\",\"app_image\":\"\",\"app_url\":\"https://one.example/app\"},"
                + "{\"app_name\":\"Two\",\"app_image\":\"\",\"app_url\":\"https://two.example/app\"}]}").getBytes("UTF-8"));
        // Set before the splash screen is built, since its set-up is what requests the list.
        Utils.exitLinkHalf = json.toURI().toString();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final RecyclerView rvApps = splash.findViewById(R.id.rvApps);
        // In this build RecyclerView is a LinearLayout with one child per item, so two children
        // means both entries were bound and child 1 is the second.
        assertTrue(Idle.until(() -> rvApps.getChildCount() == 2));
        assertEquals("Two", ((TextView) rvApps.getChildAt(1).findViewById(R.id.txtName)).getText().toString());

        rvApps.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://two.example/app", view.getDataString());

        splash.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMissingListDeliversNullAndLeavesTheListEmpty() throws Exception {
        // The file is never created, so reading the list fails.
        Utils.exitLinkHalf = new File(folder.getRoot(), "missing.json").toURI().toString();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final ArrayList<ArrayList<AppList>> delivered = new ArrayList<>();
        new AppListJSONParser().SelectAllApps(new AppListJSONParser.AppListListener() {
            @Override
            public void OnAppListReceived(ArrayList<AppList> appList) {
                delivered.add(appList);
                splash.OnAppListReceived(appList);
            }

            @Override
            public void OnAppListReceivedExit(ArrayList<AppList> appList) {
            }
        }, Utils.exitLinkHalf);

        assertTrue(Idle.until(() -> delivered.size() == 1));
        // The failed read arrives as null, not as an empty list, and the splash screen must take
        // it without adding rows.
        assertNull(delivered.get(0));
        assertEquals(0, ((RecyclerView) splash.findViewById(R.id.rvApps)).getChildCount());
    }
}
