/*
 * Drives the picture flow in Robolectric: pick, crop, sketch, save, the share result, and back to
 * the main grid. It also checks the crop ratio and rotation, the sketch's tones, and deleting from
 * the grid. Static fields carry state between screens, so some tests set MainActivity.bitmap
 * directly instead of going through the picker. Started activities are read off the shadow,
 * rebuilt with their intents, and results are fed back with receiveResult.
 */
package dalnotro.pencilphotosketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import dalnotro.pencilphotosketch.Activity.CropActivity;
import dalnotro.pencilphotosketch.Activity.EditingActivity;
import dalnotro.pencilphotosketch.Activity.MainActivity;
import dalnotro.pencilphotosketch.Activity.ShareActivity;
import dalnotro.pencilphotosketch.Adapter.MyPhotoGridAdapter;

@RunWith(RobolectricTestRunner.class)
public class PhotoToSketchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A flat single-colour picture of the given size.
     */
    private static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        return bitmap;
    }

    /**
     * Asserts which activity was started next and returns its intent so the test can build that
     * screen.
     */
    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aPickedPhotoIsCroppedSketchedSavedAndListed() throws Exception {
        // The photo goes to a real file so the pick result can carry a file: URI for the content
        // resolver to open.
        File photoFile = folder.newFile("photo.png");
        FileOutputStream out = new FileOutputStream(photoFile);
        photo(80, 60).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.btnGallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile)));
        // The width shows the picked file was decoded into the shared bitmap.
        assertEquals(80, MainActivity.bitmap.getWidth());

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, nextStarted(main, CropActivity.class)).setup().get();
        crop.findViewById(R.id.icDone).performClick();
        // Done without choosing a ratio leaves the full 80-pixel width.
        assertEquals(80, MainActivity.bitmap.getWidth());

        Intent editIntent = nextStarted(crop, EditingActivity.class);
        EditingActivity editing = Robolectric.buildActivity(EditingActivity.class, editIntent).setup().get();
        editing.findViewById(R.id.icSave).performClick();
        File saved = new File(EditingActivity.urlForShareImage);
        assertTrue(saved.isFile());
        assertEquals(80, EditingActivity.finalBitmap.getWidth());

        Intent shareIntent = nextStarted(editing, ShareActivity.class);
        // OK from the share screen makes EditingActivity finish with OK, and that result in turn
        // finishes the crop screen.
        shadowOf(editing).receiveResult(shareIntent, Activity.RESULT_OK, null);
        assertTrue(editing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editing).getResultCode());
        shadowOf(crop).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertTrue(crop.isFinishing());

        // Pause and resume rerun onResume, which rebuilds the grid from the save folder.
        mainController.pause().resume();
        ListAdapter grid = ((GridView) main.findViewById(R.id.gvMyPhotos)).getAdapter();
        assertEquals(1, grid.getCount());
        assertEquals(saved.getAbsolutePath(), MyPhotoGridAdapter.filepath.get(0));
    }

    @Test
    public void cropKeepsTheRatioAndRotationSwapsTheSides() {
        MainActivity.bitmap = photo(400, 300);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        // With 3:4 on a 400x300 picture the height of 300 is kept and the width becomes 300 * 3 /
        // 4 = 225.
        crop.findViewById(R.id.ll_3_4).performClick();
        crop.findViewById(R.id.icDone).performClick();
        assertEquals(225, MainActivity.bitmap.getWidth());
        assertEquals(300, MainActivity.bitmap.getHeight());

        MainActivity.bitmap = photo(400, 300);
        crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        // Rotating right makes the picture 300x400, and the original ratio keeps all of it.
        crop.findViewById(R.id.icRotateRight).performClick();
        crop.findViewById(R.id.ll_original).performClick();
        crop.findViewById(R.id.icDone).performClick();
        assertEquals(300, MainActivity.bitmap.getWidth());
        assertEquals(400, MainActivity.bitmap.getHeight());
    }

    @Test
    public void theSketchKeepsDarkLinesDarkAndTurnsFlatAreasWhite() {
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(150, 150, 150));
        // A two-pixel black line at x 60 to 61 on grey 150. The radius is max(2, 120 / 60) = 2. At
        // (10, 60) the dodge gives 150 * 255 / 150 = 255, and on the line grey 0 gives 0.
        for (int y = 0; y < 120; y++) {
            picture.setPixel(60, y, Color.BLACK);
            picture.setPixel(61, y, Color.BLACK);
        }
        MainActivity.bitmap = picture;

        EditingActivity editing = Robolectric.buildActivity(EditingActivity.class).setup().get();
        Bitmap sketch = ((BitmapDrawable) ((ImageView) editing.findViewById(R.id.ivSketch)).getDrawable()).getBitmap();
        assertTrue(Color.red(sketch.getPixel(60, 60)) < 40);
        assertTrue(Color.red(sketch.getPixel(10, 60)) > 250);
    }

    @Test
    public void deletingFromTheGridRemovesTheFileAndTheEntry() throws Exception {
        // The folder name must match getSaveFolder's folder, or MainActivity won't list these
        // files.
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pencil Photo Sketch");
        pictures.mkdirs();
        File first = new File(pictures, "Sketch_1.jpg");
        File second = new File(pictures, "Sketch_2.jpg");
        // Empty files are enough, since the grid is built from file names.
        assertTrue(first.createNewFile() && second.createNewFile());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gvMyPhotos);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 0 is Sketch_2 because MainActivity lists names in reverse order, so this first
        // delete removes the second file.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the dialog's button posted to the main looper before checking the files.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals(1, grid.getAdapter().getCount());

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.exists());
        assertEquals(0, grid.getAdapter().getCount());
        // Deleting the last file leaves the grid empty and shows this toast.
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }
}
