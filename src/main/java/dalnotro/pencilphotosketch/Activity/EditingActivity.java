/*
 * Turns the photo held in MainActivity.bitmap into a grey pencil sketch when the screen is
 * created, and shows it. Save writes the sketch as a JPEG into a Pictures subfolder and asks the
 * media scanner to index it. It then publishes the bitmap and path through static fields and opens
 * ShareActivity. An OK result from ShareActivity is passed up and this screen finishes. The sketch
 * is built on int arrays: luminance, inversion, a row blur, a column blur, then a colour dodge of
 * grey over the blurred inverse.
 */
package dalnotro.pencilphotosketch.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import dalnotro.pencilphotosketch.R;

/**
 * Turns the cropped photo into a pencil sketch, saves it and hands it to the share screen.
 */
public class EditingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The saved sketch and its file path, read by ShareActivity.
     */
    public static Bitmap finalBitmap;
    /**
     * Set only after the JPEG was written, so ShareActivity never reads a path to a file that
     * failed to save.
     */
    public static String urlForShareImage;

    /**
     * onActivityResult acts only on results that carry this code.
     */
    private static final int REQ_SHARE = 114;

    /**
     * Stays null when MainActivity.bitmap was null at creation, and Save then does nothing.
     */
    private Bitmap sketchBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);

        findViewById(R.id.icBack).setOnClickListener(this);
        findViewById(R.id.icSave).setOnClickListener(this);

        if (MainActivity.bitmap != null) {
            sketchBitmap = toPencilSketch(MainActivity.bitmap);
            ((ImageView) findViewById(R.id.ivSketch)).setImageBitmap(sketchBitmap);
        }
    }

    /**
     * The folder the sketches are saved in and the main screen lists.
     */
    static File getSaveFolder(Context context) {
        // MainActivity.onResume lists this same folder, which is how saved sketches reach its
        // grid.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                finish();
                break;
            case R.id.icSave:
                if (sketchBitmap != null) {
                    saveImage();
                }
                break;
        }
    }

    private void saveImage() {
        File folder = getSaveFolder(this);
        // The mkdirs result is ignored; if the folder can't be made, the FileOutputStream below
        // throws and the toast shows.
        folder.mkdirs();
        // A later save gets a larger millisecond stamp, so while stamps keep the same digit count
        // it sorts after earlier files by name, which MainActivity's newest-first order depends
        // on.
        File file = new File(folder, "Sketch_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            sketchBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, "Image can't be saved", Toast.LENGTH_LONG).show();
            // Returning here leaves the static fields and the share screen untouched after a
            // failed write.
            return;
        }
        // Without this broadcast, gallery apps would not see the new file until a later scan.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        // Assigned only after a successful write and before ShareActivity starts, which reads
        // them.
        finalBitmap = sketchBitmap;
        urlForShareImage = file.getAbsolutePath();
        startActivityForResult(new Intent(this, ShareActivity.class), REQ_SHARE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from the share screen keeps this screen open so the sketch can be saved again.
        if (requestCode == REQ_SHARE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Pencil sketch: the grey image colour-dodged with the blurred inverse of itself, so edges
     * stay dark and flat areas turn white.
     */
    private static Bitmap toPencilSketch(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        // Pixels come back packed ARGB, row-major, so pixel (x, y) sits at index y * width + x.
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] grey = new int[pixels.length];
        int[] inverse = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Luminance with weights 0.299, 0.587 and 0.114 scaled by 1000. For rgb(200,120,40):
            // 59800 + 70440 + 4560 = 134800, which divides to 134, so the inverse is 121.
            grey[i] = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
            inverse[i] = 255 - grey[i];
        }

        // Blur radius grows with the shorter side but is at least 2. A 120x120 picture gives 2;
        // 600x400 gives 400 / 60 = 6.
        int radius = Math.max(2, Math.min(width, height) / 60);
        // A row pass followed by a column pass gives the mean over a (2r+1) by (2r+1) square,
        // clipped at the borders.
        int[] blurred = boxBlur(boxBlur(inverse, width, height, radius, true), width, height, radius, false);

        for (int i = 0; i < pixels.length; i++) {
            // Colour dodge. In a flat area of grey 150 the inverse and its blur are 105, so 150 *
            // 255 / 150 = 255, white. A black pixel has grey 0 and stays 0. blurred can reach 255
            // only when every pixel in the window is black; the guard avoids dividing by zero and
            // outputs white there.
            int value = blurred[i] >= 255 ? 255 : Math.min(255, grey[i] * 255 / (255 - blurred[i]));
            // Alpha forced to 0xff, so the sketch is fully opaque.
            pixels[i] = 0xff000000 | (value << 16) | (value << 8) | value;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Mean over a window of 2 * radius + 1 pixels along rows (horizontal) or columns.
     */
    private static int[] boxBlur(int[] values, int width, int height, int radius, boolean horizontal) {
        int[] out = new int[values.length];
        // These three values let one loop serve both directions: rows are contiguous (step 1), and
        // columns stride by width.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        for (int line = 0; line < lines; line++) {
            // A row starts at line * width; a column starts at its own index in the first row.
            int start = horizontal ? line * width : line;
            int sum = 0;
            int count = 0;
            // Primes the window for position 0, elements 0..radius; k < length covers lines
            // shorter than the radius.
            for (int k = 0; k <= radius && k < length; k++) {
                sum += values[start + k * step];
                count++;
            }
            // After writing the mean for k, the loop adds element k+r+1 and drops k-r, which
            // yields the window for k+1. count tracks how many values are really in the window, so
            // borders average fewer. With length 5 and r 2, the windows hold 3, 4, 5, 4 and 3
            // values.
            for (int k = 0; k < length; k++) {
                // Integer division truncates the mean.
                out[start + k * step] = sum / count;
                int add = k + radius + 1;
                int remove = k - radius;
                if (add < length) {
                    sum += values[start + add * step];
                    count++;
                }
                if (remove >= 0) {
                    sum -= values[start + remove * step];
                    count--;
                }
            }
        }
        return out;
    }
}
