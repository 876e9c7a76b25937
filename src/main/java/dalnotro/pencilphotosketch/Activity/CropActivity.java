/*
 * Lets the user crop and rotate the image shared in MainActivity.bitmap, then passes the result on
 * to EditingActivity. onCreate builds an interstitial ad and starts loading it, binds the views,
 * and puts the shared bitmap into the CropImageView. Clicks pick a crop ratio, rotate the image,
 * go back, or finish. On Done, the cropped bitmap replaces MainActivity.bitmap, and the editor is
 * started for a result. When the editor answers RESULT_OK, this screen also finishes with
 * RESULT_OK, so the chain of screens unwinds back to its caller.
 */
package dalnotro.pencilphotosketch.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.isseiaoki.simplecropview.CropImageView;

import dalnotro.pencilphotosketch.R;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both are set on Done to the CropImageView's on-screen size in pixels, not the cropped
     * bitmap's size. Being static, they keep their values after this activity is gone.
     */
    static int crHeight = 0;
    static int crWidth = 0;
    /**
     * Request code for EditingActivity, matched again in onActivityResult.
     */
    private static final int REQ_EDIT = 112;

    private CropImageView cropImageView;

    /**
     * Holds the latest crop result, static and shared. The same object is then assigned to
     * MainActivity.bitmap.
     */
    public static Bitmap croppedBitmap = null;

    private ImageView icBack, icRotateLeft, icRotateRight, icDone;
    private InterstitialAd mInterstitialAdMob;
    private ImageView btnFit, btnSquare, btn3_4, btn4_3, btn9_16, btn16_9, btnFree;

    private TextView tv_Fit, tv_1_1, tv_3_4, tv_4_3, tv_9_16, tv_16_9, tv_Free;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // The field must hold the ad before loadAdmobAd runs, because that method loads through
        // mInterstitialAdMob. Swapping these two lines would call loadAd on a null field.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        bindView();
    }

    private void bindView() {

        icBack = (ImageView) findViewById(R.id.icBack);
        icBack.setOnClickListener(this);
        icRotateLeft = (ImageView) findViewById(R.id.icRotateLeft);
        icRotateLeft.setOnClickListener(this);
        icRotateRight = (ImageView) findViewById(R.id.icRotateRight);
        icRotateRight.setOnClickListener(this);
        icDone = (ImageView) findViewById(R.id.icDone);
        icDone.setOnClickListener(this);

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        btnFit = (ImageView) findViewById(R.id.buttonFitImage);
        btnSquare = (ImageView) findViewById(R.id.button1_1);
        btn3_4 = (ImageView) findViewById(R.id.button3_4);
        btn4_3 = (ImageView) findViewById(R.id.button4_3);
        btn9_16 = (ImageView) findViewById(R.id.button9_16);
        btn16_9 = (ImageView) findViewById(R.id.button16_9);
        btnFree = (ImageView) findViewById(R.id.buttonFree);


        tv_Fit = (TextView) findViewById(R.id.tv_FitImage);
        tv_1_1 = (TextView) findViewById(R.id.tv_1_1);
        tv_3_4 = (TextView) findViewById(R.id.tv_3_4);
        tv_4_3 = (TextView) findViewById(R.id.tv_4_3);
        tv_9_16 = (TextView) findViewById(R.id.tv_9_16);
        tv_16_9 = (TextView) findViewById(R.id.tv_16_9);
        tv_Free = (TextView) findViewById(R.id.tv_Free);
        // Runs last in bindView, so cropImageView has already been found when the bitmap is set on
        // it.
        setImageData();
    }

    private void setImageData() {
        // If no bitmap was shared, the crop view is left empty.
        if (MainActivity.bitmap != null) {
            cropImageView.setImageBitmap(MainActivity.bitmap);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.icBack:
                // Back reports RESULT_OK, the same code that onActivityResult forwards after a
                // finished edit.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.icRotateLeft:
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.icRotateRight:
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.icDone:
                // croppedBitmap is read from the current crop frame before MainActivity.bitmap is
                // overwritten. Anything that reads MainActivity.bitmap after this point, including
                // the editor started next, sees the cropped image.
                croppedBitmap = cropImageView.getCroppedBitmap();
                crHeight = cropImageView.getHeight();
                crWidth = cropImageView.getWidth();
                MainActivity.bitmap = croppedBitmap;

                Intent editIntent = new Intent(CropActivity.this, EditingActivity.class);
                startActivityForResult(editIntent, REQ_EDIT);

                // The ad is shown after the editor has been launched, and only if it has finished
                // loading. Otherwise the tap goes on without an ad.
                showAdmobInterstitial();
                break;
            // Every ratio case follows the same three steps: reset all icons and labels to white,
            // tint the chosen pair with colorAccent, and set the matching CropMode. For example,
            // tapping ll_4_3 leaves only btn4_3 and tv_4_3 in the accent color and sets RATIO_4_3.
            case R.id.ll_original:
                setButtonBackground();
                btnFit.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tv_Fit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.ll_Free:
                setButtonBackground();
                btnFree.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tv_Free.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.ll_1_1:
                setButtonBackground();
                btnSquare.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tv_1_1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.ll_3_4:
                setButtonBackground();
                btn3_4.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tv_3_4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.ll_4_3:
                setButtonBackground();
                btn4_3.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tv_4_3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.ll_9_16:
                setButtonBackground();
                btn9_16.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tv_9_16.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.ll_16_9:
                setButtonBackground();
                btn16_9.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                tv_16_9.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
        }
    }

    /**
     * Resets all seven ratio icons and labels to white. Each ratio case calls it before tinting
     * its own pair, so only one option ever looks selected.
     */
    private void setButtonBackground() {
        btnFit.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        btnSquare.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        btn3_4.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        btn4_3.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        btn9_16.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        btn16_9.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        btnFree.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));

        tv_Fit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        tv_1_1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        tv_3_4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        tv_4_3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        tv_9_16.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        tv_16_9.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        tv_Free.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the editor closes this screen. Any other code leaves the crop
        // screen open so the user can crop again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_EDIT:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }


    /*admob full Ad*/
    private InterstitialAd createAdmobFullAd() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        // The ad unit id is read from string resources.
        mInterstitialAd.setAdUnitId(getString(R.string.admob_inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Once an ad is closed, a new one starts loading right away, so the next Done tap
                // can show an ad.
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        return mInterstitialAd;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // isLoaded guards show(), so an ad that is still loading or failed to load is skipped.
        if (mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


}
