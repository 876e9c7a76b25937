/*
 * Tests ExitActivity against a local file of twelve apps, fed through Utils.exitLinkHalf as a
 * file: URL. The tests check the 6/4/2 split over three grids and that a tap opens the right store
 * page. They also check the Yes/No flow and how its result finishes MainActivity. Offline, the
 * grids must come from the reply stored by an earlier online run, or stay hidden until
 * connectivity returns. Idle.until drives the main looper until the background fetch lands.
 */
package dalnotro.pencilphotosketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import dalnotro.pencilphotosketch.Activity.ExitActivity;
import dalnotro.pencilphotosketch.Activity.MainActivity;
import dalnotro.pencilphotosketch.parser.Utils;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void writeTwelveApps() throws Exception {
        // Builds entries App 0 to App 11 with an empty image and a store URL ending in its index.
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < 12; i++) {
            json.append(i == 0 ? "" : ",").append("{\"app_name\":\"App ").append(i)
                    .append("\",\"app_image\":\"\",\"app_url\":\"https://apps.example/").append(i).append("\"}");
        }
        File file = folder.newFile("apps.json");
        Files.write(file.toPath(), json.append("]}").toString().getBytes("UTF-8"));
        // A static field, so it is set before any activity reads it.
        Utils.exitLinkHalf = file.toURI().toString();
        // Resets the shared static list so one test's fetch can't leak into the next.
        Utils.exitAppLists = new ArrayList<>();
    }

    private static int count(Activity activity, int gridId) {
        GridView grid = activity.findViewById(gridId);
        // -1 tells "no adapter set yet" apart from an adapter with no items.
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void backOnTheMainScreenOpensTheExitScreenWithItsGrids() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Intent exitIntent = shadowOf(main).getNextStartedActivity();
        final ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();

        // Waits for the two-item grid; the 6, 4 and 2 counts together account for all twelve apps.
        assertTrue(Idle.until(() -> count(exit, R.id.gvAppList2) == 2));
        assertEquals(6, count(exit, R.id.gvAppList));
        assertEquals(4, count(exit, R.id.gvAppList1));
        GridView grid1 = exit.findViewById(R.id.gvAppList1);
        // The first grid holds apps 0 to 5, so position 1 of the second grid is app 7.
        grid1.performItemClick(null, 1, 1);
        assertEquals("https://apps.example/7", shadowOf(exit).getNextStartedActivity().getDataString());

        exit.onBackPressed();
        // Back alone must not close the exit screen.
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
        // Hands ExitActivity's result back to MainActivity, which finishes only on an OK result.
        shadowOf(main).receiveResult(exitIntent, shadowOf(exit).getResultCode(), null);
        assertTrue(main.isFinishing());

        // Built without an intent only to check that No cancels.
        ExitActivity declined = Robolectric.buildActivity(ExitActivity.class).setup().get();
        declined.findViewById(R.id.btnNo).performClick();
        assertTrue(declined.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).getResultCode());
    }

    @Test
    public void offlineTheGridsComeFromTheStoredList() throws Exception {
        final ExitActivity online = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // This online build is what leaves a stored reply for the offline build below.
        assertTrue(Idle.until(() -> count(online, R.id.gvAppList2) == 2));

        // A null active network makes Utils.CheckNet return false.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        ExitActivity offline = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.loutApps).getVisibility());
        assertEquals(6, count(offline, R.id.gvAppList));
        assertEquals(2, count(offline, R.id.gvAppList2));
    }

    @Test
    public void offlineWithNothingStoredTheAppsStayHiddenUntilTheNetworkReturns() throws Exception {
        // Kept so the same network can be restored later in the test.
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        final ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(View.GONE, exit.findViewById(R.id.loutApps).getVisibility());
        assertEquals(-1, count(exit, R.id.gvAppList));

        shadowOf(connectivity()).setActiveNetworkInfo(network);
        // The test relies on ExitActivity reacting to this connectivity broadcast by fetching the
        // list again.
        exit.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Idle.until(() -> count(exit, R.id.gvAppList) == 6));
        assertEquals(View.VISIBLE, exit.findViewById(R.id.loutApps).getVisibility());
    }
}
