/*
 * Opens a system content picker and decodes the chosen image into the static bitmap that
 * CropActivity and EditingActivity read, then opens the crop screen. Each resume rebuilds the grid
 * of saved sketches from EditingActivity's folder, newest name first. Back opens ExitActivity
 * instead of leaving; only an OK result from it finishes this screen.
 */
package dalnotro.pencilphotosketch.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import dalnotro.pencilphotosketch.Adapter.MyPhotoGridAdapter;
import dalnotro.pencilphotosketch.R;

/**
 * Main screen: picks a photo for the crop screen and shows the saved sketches.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The picked photo; CropActivity replaces it with the crop.
     */
    public static Bitmap bitmap;

    private static final int REQ_PICK = 101;
    /**
     * A crop result matches no branch below, so this screen simply stays.
     */
    private static final int REQ_CROP = 111;
    private static final int REQ_EXIT = 113;

    private GridView gvMyPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        gvMyPhotos = (GridView) findViewById(R.id.gvMyPhotos);
        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQ_PICK);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<String> paths = new ArrayList<>();
        // listFiles returns null when the folder doesn't exist yet, and the grid then gets an
        // empty list.
        File[] files = EditingActivity.getSaveFolder(this).listFiles();
        if (files != null) {
            // Files sort by path name; reversing puts the largest stamp first. Sketch_1 and
            // Sketch_2 list as Sketch_2, Sketch_1.
            Arrays.sort(files);
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
            Collections.reverse(paths);
        }
        // A new adapter on every resume picks up sketches saved or deleted on other screens.
        gvMyPhotos.setAdapter(new MyPhotoGridAdapter(this, paths));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back alone never closes this screen.
        startActivityForResult(new Intent(this, ExitActivity.class), REQ_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result stops here, including a cancelled pick.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_PICK && data != null && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // Started only after decoding, so CropActivity finds the new bitmap in place.
                startActivityForResult(new Intent(this, CropActivity.class), REQ_CROP);
            } catch (IOException e) {
                Toast.makeText(this, "Image can't be opened", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQ_EXIT) {
            finish();
        }
    }
}
