/*
 * Robolectric tests of the share screen, which takes its bitmap and saved-file path from static
 * fields of EditingActivity that each test fills first. One test checks the shown image, the saved
 * notice, both shares and the home button. The other drives the rate dialog through rate and
 * remind-later over repeated visits, advancing the main looper past its delay.
 */
package dalnotro.pencilphotosketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import dalnotro.pencilphotosketch.Activity.EditingActivity;
import dalnotro.pencilphotosketch.Activity.ShareActivity;
import dalnotro.pencilphotosketch.parser.Utils;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Empty file whose path the screen is given; the share test expects its file URI as the sent
     * stream.
     */
    private File saved;

    @Before
    public void saveASketch() throws Exception {
        saved = folder.newFile("Sketch_1.jpg");
        // The exact instance the image view must show; assertSame checks identity, not pixels.
        EditingActivity.finalBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        EditingActivity.urlForShareImage = saved.getAbsolutePath();
        Utils.dialog = true;
    }

    private static ShareActivity visit() {
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    /** Lets the rate dialog's delay pass; returns the dialog shown on this visit, or null. */
    private static Dialog dialogAfterDelay() {
        Dialog before = ShadowDialog.getLatestDialog();
        // Three seconds of simulated time; a dialog posted with a longer delay would read as null
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != before && latest != null && latest.isShowing() ? latest : null;
    }

    @Test
    public void theShareScreenShowsTheSketchAndShares() throws Exception {
        final ShareActivity share = visit();
        assertSame(EditingActivity.finalBitmap, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.main_share_image)).getDrawable()).getBitmap());
        final TextView txtSave = share.findViewById(R.id.txt_save);
        // The saved notice is set after start-up, so the test waits for the exact text.
        assertTrue(Idle.until(() -> "Image Has Been Saved.".equals(txtSave.getText().toString())));

        share.findViewById(R.id.ivMore).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Makes startActivity throw when no activity resolves the intent, as with WhatsApp absent,
        // so the click must fall back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.ivWhatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.icHome).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
    }

    @Test
    public void theRateDialogComesBackEveryFifthVisitAfterRate() {
        visit();
        assertNull(ShadowDialog.getLatestDialog());
        Dialog dialog = dialogAfterDelay();
        dialog.findViewById(R.id.rate).performClick();
        assertFalse(dialog.isShowing());

        // Visits two to five after the rating show nothing; the sixth brings the dialog back.
        for (int visit = 2; visit <= 5; visit++) {
            visit();
            assertNull(dialogAfterDelay());
        }
        visit();
        dialog = dialogAfterDelay();
        assertTrue(dialog.isShowing());

        // Remind-later both suppresses the dialog on the next visit and clears Utils.dialog.
        dialog.findViewById(R.id.remindlater).performClick();
        visit();
        assertNull(dialogAfterDelay());
        assertFalse(Utils.dialog);
    }
}
