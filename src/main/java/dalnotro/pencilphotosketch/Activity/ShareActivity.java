/*
 * Shows the finished sketch after saving, runs a roughly three-second save progress bar, and
 * offers share buttons that send the saved file through ACTION_SEND, either to a chooser or to one
 * fixed app package. The bitmap and file path are read from static fields on EditingActivity, so
 * that screen must have set them before this one starts. onCreate binds the views, loads a native
 * ad only when Utils.CheckNet reports a connection, and then runs the rate-us counter. A
 * connectivity receiver is registered in onResume and removed in onPause. Whether the rate dialog
 * appears depends on the "dialog_count" and "isRated" preferences plus the shared Utils.dialog
 * flag.
 */
package dalnotro.pencilphotosketch.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;

import dalnotro.pencilphotosketch.R;
import dalnotro.pencilphotosketch.parser.NetworkChangeReceiver;
import dalnotro.pencilphotosketch.parser.Utils;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView ivHome;
    private ImageView shareImage;
    private ProgressBar progressBar;
    private TextView txtSave;
    private ImageView ivMore;
    private ImageView ivFacebook;
    private ImageView ivTwitter;
    private ImageView ivInsta;
    private ImageView ivWhatsapp;
    private String imagePath;
    private LinearLayout llAdView;
    /**
     * Step counter for the save progress, from 0 to 100; the worker thread in setProgressBar
     * writes it and the posted UI runnables read it.
     */
    private int progressStatus = 0;

    /**
     * Created along with the activity on the main thread, so runnables posted to it run on the UI
     * thread, where views may be touched.
     */
    private Handler handler = new Handler();
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call and the
        // fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);
        bindView();
        setNetworkdetail();
        rateUs();

    }

    private void bindView() {
        ivHome=(ImageView) findViewById(R.id.icHome);
        ivHome.setOnClickListener(this);

        shareImage = (ImageView) findViewById(R.id.main_share_image);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtSave = (TextView) findViewById(R.id.txt_save);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);
        ivFacebook = (ImageView) findViewById(R.id.ivFacebook);
        ivFacebook.setOnClickListener(this);
        ivTwitter = (ImageView) findViewById(R.id.ivTwitter);
        ivTwitter.setOnClickListener(this);
        ivInsta = (ImageView) findViewById(R.id.ivInsta);
        ivInsta.setOnClickListener(this);
        ivWhatsapp = (ImageView) findViewById(R.id.ivWhatsapp);
        ivWhatsapp.setOnClickListener(this);

        setImageBitmap();
        setProgressBar();

        // Must be assigned before setNetworkdetail uses it, which onCreate ensures by calling
        // bindView first.
        llAdView = (LinearLayout) findViewById(R.id.llAdView);

    }

    private void setImageBitmap() {

        // If EditingActivity has not produced a bitmap, the image view keeps whatever its layout
        // supplies.
        if (EditingActivity.finalBitmap != null) {

            shareImage.setImageBitmap(EditingActivity.finalBitmap);
        }

    }

    public void setNetworkdetail() {
        if (Utils.CheckNet(this)) {

            showADmobNativeAd(ShareActivity.this, llAdView);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is created on every resume and registered for connectivity changes;
        // onPause unregisters that same instance, so the two calls must stay paired.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
    public void showADmobNativeAd(Context context, LinearLayout mainLayoutNativeAds) {
        NativeExpressAdView adView =
                new NativeExpressAdView(context);
        // Fixed ad size of 360 by 250; the ad unit id comes from a string resource.
        adView.setAdSize(new AdSize(360, 250));

        adView.setAdUnitId(context.getString(R.string.admob_native));

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        if (mainLayoutNativeAds != null) {
            // Clears any earlier ad so that repeated calls leave a single ad view in the
            // container.
            mainLayoutNativeAds.removeAllViews();
        }
        mainLayoutNativeAds.addView(adView);
    }

    @Override
    public void onClick(View view) {
        // One send intent is built on every click, including home, carrying the store-link text
        // and a file URI built from EditingActivity.urlForShareImage.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(EditingActivity.urlForShareImage)));

        switch (view.getId()) {

            case R.id.icHome:
                // Reports RESULT_OK to the calling activity before closing.
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.ivMore:
                // The chooser lets the user pick any app that accepts an image.
                startActivity(Intent.createChooser(share, "Share Image using"));
                break;

            case R.id.ivFacebook:
                try {
                    // Restricting the intent to a single package makes startActivity throw when
                    // that app is absent; the catch turns the failure into a toast.
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ivTwitter:
                try {
                    share.setPackage("com.twitter.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ivInsta:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ivWhatsapp:
                try {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    /**
     * Advances progressStatus by one every 30 ms on a background thread, so the bar fills in about
     * 3 seconds (100 steps × 30 ms). Each step posts a UI update, and the update that sees 100
     * swaps the label to the saved message.
     */
    private void setProgressBar() {

        new Thread(new Runnable() {
            public void run() {
                while (progressStatus < 100) {
                    progressStatus += 1;

                    // Try to sleep the thread for 30 milliseconds
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Update the progress bar on the UI thread
                    handler.post(new Runnable() {
                        public void run() {

                            progressBar.setProgress(progressStatus);

                            if (progressStatus == 100) {
                                txtSave.setText("Image Has Been Saved.");
                            }

                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Copy of the "dialog_count" preference, shared between rateUs and the rate button so that the
     * button can advance it.
     */
    int dialogCount;

    /**
     * Schedules the rate dialog 3 seconds out when the stored count is 1. Then, only for users
     * marked as rated, it advances the count and wraps 6 back to 1. Example: a rated user with
     * count 5 saves 6, which wraps to 1, so the dialog is scheduled on the next visit; counts 2 to
     * 5 skip it. For other users the stored count is left as is.
     */
    private void rateUs() {
        dialogCount = Utils.getPref(ShareActivity.this, "dialog_count");
        if (dialogCount == 1 && !isFinishing()) {


            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the activity may have finished during the 3-second
                    // delay.
                    if (!isFinishing())
                        showDialog();
                }
            }, 3000);

        }
        if (Utils.getBoolPref(ShareActivity.this, "isRated")) {
            dialogCount++;
            if (dialogCount == 6) {
                dialogCount = 1;
            }

            Utils.setPref(ShareActivity.this, "dialog_count", dialogCount);

        }
    }

    public void showDialog() {
        // Translucent, full screen and not cancelable, so only one of the three buttons can close
        // it.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(R.layout.rate_dialog);

        TextView rate = (TextView) dialog.findViewById(R.id.rate);
        TextView remindlater = (TextView) dialog.findViewById(R.id.remindlater);
        TextView nothanks = (TextView) dialog.findViewById(R.id.nothanks);

        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.blink_splash);
        img.setAnimation(anim);

        rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoStore();
                // Moving the count past 1 and setting isRated makes rateUs cycle the count from
                // now on, so the dialog returns only after the count wraps.
                dialogCount++;

                Utils.setPref(ShareActivity.this, "dialog_count", dialogCount);
                Utils.setBoolPref(ShareActivity.this, "isRated", true);

                dialog.dismiss();
            }
        });
        remindlater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the shared flag, so showDialog builds but does not display the dialog
                // while the flag stays false.
                Utils.dialog = false;

                Utils.setBoolPref(ShareActivity.this, "isRated", false);

                Utils.setPref(ShareActivity.this, "dialog_count", 1);

                dialog.cancel();

            }
        });


        nothanks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike remind-later, this leaves Utils.dialog as it is, so with the count reset
                // to 1 the dialog can appear again on the next visit.
                Utils.setBoolPref(ShareActivity.this, "isRated", false);

                Utils.setPref(ShareActivity.this, "dialog_count", 1);

                dialog.cancel();


            }
        });
        // The dialog is fully built even when the flag is false; it is shown only when the flag is
        // set.
        if (Utils.dialog) {
            dialog.show();
        }


    }

    public void gotoStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
