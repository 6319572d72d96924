/*
 * Shows a just-saved image whose path arrives in the "image_path" extra, with share and delete
 * buttons. A timed loading overlay is followed by an interstitial ad. onCreate shows the overlay
 * and schedules a 3 second task that hides it and shows the ad unless the activity is paused. It
 * then decodes the image and wires the buttons, plus a confirmation dialog for delete. The isPause
 * flag is shared between the lifecycle callbacks and that task: pausing destroys the ad, and
 * resuming after a pause loads a fresh one. Delete and back both lead to the main activity with
 * the task cleared.
 */
package com.qualetix.smokeeffectname;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

public class GC_Display_Save_image extends Activity {

    LinearLayout share, Btn_home;
    ImageView back, image_display, Share, Delete, home;
    String filepath;
    File file, share_file;
    private InterstitialAd interstitialAd;

    Dialog alert_dialog;
    RelativeLayout btn_title, btn_no, btn_yes;
    ImageView yes, no;
    TextView alert_msg;
    private AVLoadingIndicatorView avi;

    /**
     * Destroys any previous ad before creating a new one, so the field holds one live instance.
     * The listener callbacks are empty, so nothing reacts to load results; showing is driven only
     * by the delayed task in onCreate.
     */
    public void loadInterstitial() {
        if (interstitialAd != null)
            interstitialAd.destroy();
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources()
                .getString(R.string.intertial));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Set in onPause and cleared in onResume. The delayed task reads it so the ad is not shown
     * while the activity is paused, and onResume uses it to tell a return apart from the first
     * start.
     */
    private boolean isPause = false;
    private Handler handler;

    @Override
    protected void onPause() {
        isPause = true;
        if (interstitialAd != null)
            interstitialAd.destroy();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after a real pause, because onCreate has already loaded an ad for the first
        // resume.
        if (isPause) loadInterstitial();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        // Drops the pending 3 second task so it cannot touch the views or the ad after the
        // activity is gone. The handler is created in onCreate, so this assumes onCreate got that
        // far.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_display_save_image);

        loadInterstitial();
        // Name of the indicator style passed by the previous screen and handed to
        // AVLoadingIndicatorView; l1 and l2 are the overlay layers shown during the delay.
        final String indicator = getIntent().getStringExtra("indicator");


        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        avi.setIndicator(indicator);
        final LinearLayout l1 = (LinearLayout) findViewById(R.id.l1);
        final LinearLayout l2 = (LinearLayout) findViewById(R.id.l2);


        l1.setVisibility(View.VISIBLE);
        l2.setVisibility(View.VISIBLE);
        handler = new Handler();
        // After 3000 ms the indicator and overlay are hidden. interstitialAd is read when the task
        // runs, so it shows whichever instance the field holds at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                avi.hide();
                l1.setVisibility(View.INVISIBLE);
                l2.setVisibility(View.INVISIBLE);
                if (!isPause) {
                    interstitialAd.show();
                }
            }
        }, 3000);

        back = (ImageView) findViewById(R.id.back);
        image_display = (ImageView) findViewById(R.id.display_img);

        // Creates a second interstitial that destroys and replaces the one from the first call, so
        // the delayed show acts on this instance.
        loadInterstitial();

        Share = findViewById(R.id.btn_share);
        Delete = findViewById(R.id.btn_delete);

        setlayout();

        filepath = getIntent().getStringExtra("image_path");

        // A missing extra makes new File(null) throw. If the file cannot be decoded, BitmapFactory
        // returns null and the view stays empty.
        File imgFile = new File(filepath);

        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        image_display.setImageBitmap(myBitmap);


        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                File file = new File(filepath);
                // The authority string has to match the app's FileProvider, and the file has to
                // lie under one of its configured paths; otherwise getUriForFile throws instead of
                // returning a content URI.
                Uri uriForFile = FileProvider.getUriForFile(
                        GC_Display_Save_image.this,
                        getString(R.string.file_provider_authority),
                        file
                );
                // Adds promotional text with a store link built from this app's package name.
                share.putExtra(Intent.EXTRA_TEXT, "Get " + getString(R.string.app_name) + " aplication from here http://play.google.com/store/apps/details?id=" + getPackageName());
                // Lets the chosen receiving app read the content URI without needing storage
                // permission of its own.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setType("image/*");

                share.putExtra(Intent.EXTRA_STREAM, uriForFile);
                startActivity(Intent.createChooser(share, "Share image"));

            }
        });
        Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built later in onCreate, but clicks only arrive after onCreate
                // returns, so alert_dialog is set by then.
                alert_dialog.show();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });


        //alert layout
        alert_dialog = new Dialog(GC_Display_Save_image.this);
        alert_dialog.setContentView(R.layout.gc_alert_dialog);
        alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        btn_yes = alert_dialog.findViewById(R.id.alert_yes);
        btn_no = alert_dialog.findViewById(R.id.alert_no);
        alert_msg = alert_dialog.findViewById(R.id.txt_msg);
        yes = alert_dialog.findViewById(R.id.btn_yes);
        no = alert_dialog.findViewById(R.id.btn_no);

        alert_msg.setText(" Are you sure you want delete this file ?");
        set_alert_layout();


        // Deletes the file if it still exists, without checking the result of delete. It then
        // opens the main activity and dismisses the dialog before finishing.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(filepath);
                if (file.exists()) {
                    file.delete();

                }


                Intent i = new Intent(GC_Display_Save_image.this, GC_MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                alert_dialog.dismiss();
                finish();


            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_dialog.dismiss();
            }
        });
    }


    /**
     * The default handling finishes the activity. This then starts the main activity with
     * CLEAR_TOP and CLEAR_TASK, the same destination the delete confirmation uses.
     */
    public void onBackPressed() {
        super.onBackPressed();


        Intent i = new Intent(GC_Display_Save_image.this, GC_MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();


    }
    void setlayout() {

        // Back button scaled from an 83 px design at 1080 by 1920; the left margin of 20 is in raw
        // pixels and does not scale.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 83 / 1080, getResources().getDisplayMetrics().heightPixels * 83 / 1920);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = 20;
        back.setLayoutParams(lp);


        // Share and delete use one shared params object sized from a 165 by 229 design, with equal
        // weight. For example, on 720 by 1280 this gives 110 by 152 (720*165/1080=110,
        // 1280*229/1920=152.67).
        LinearLayout.LayoutParams li = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 165 / 1080, getResources().getDisplayMetrics().heightPixels * 229 / 1920);
        li.weight = 1;
        Share.setLayoutParams(li);
        Delete.setLayoutParams(li);

    }

    /**
     * The yes and no images get sizes scaled from a 272 by 132 design; at 1080 by 1920 that is
     * exactly 272 by 132 pixels.
     */
    public void set_alert_layout() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 272 / 1080, getResources().getDisplayMetrics().heightPixels * 132 / 1920);

        yes.setLayoutParams(lp);
        no.setLayoutParams(lp);
    }


}
