/*
 * Full-screen pager over the user's saved images, opened at the index in the "pos" extra, with
 * share and delete acting on the page on screen. It decodes every path in GC_My_collection.imgList
 * into a bitmap list for GC_Pager_adapter, so page i and imgList entry i refer to the same file.
 * The position field tracks the selected page for the buttons. A loading overlay shows for 3
 * seconds, then an interstitial appears unless the activity is paused, and the ad is reloaded on
 * resume after a pause. Back and delete both return to the collection screen.
 */
package com.qualetix.smokeeffectname;

import android.annotation.SuppressLint;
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GC_Display_collection_image extends Activity {
    ImageView Share, Delete, back;
    ViewPager pager;
    GC_Pager_adapter pageradapter;
    int pos;
    String path, applicationName;
    File file;
    int position = 0;
    private static String FOLDER_NAME = "";
    private File mGalleryFolder;
    List<Bitmap> images = new ArrayList<>();
    PopupWindow pwindow;
    Dialog alert_dialog;
    RelativeLayout btn_yes, btn_no;
    ImageView yes, no;
    TextView alert_msg;
    private AVLoadingIndicatorView avi;
    private InterstitialAd interstitialAd;

    /**
     * Creates a new interstitial and starts loading it, replacing whatever the field held. The
     * listener callbacks are empty, so the ad is shown only from the delayed task in onCreate.
     */
    public void loadInterstitial() {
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
     * Set by onPause and cleared by onResume. The delayed task skips showing the ad while it is
     * true, and onResume reloads only when it was true.
     */
    private boolean isPause = false;
    private Handler handler;

    @Override
    protected void onPause() {
        // The ad is destroyed while the activity is paused; the next onResume builds a new one.
        isPause = true;
        if (interstitialAd != null)
            interstitialAd.destroy();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPause) loadInterstitial();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        // Removes the pending overlay task so it cannot run against destroyed views; the handler
        // must have been created in onCreate.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_display_collection_image);
        loadInterstitial();
        // Keeps the display on while the viewer is open.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final String indicator = getIntent().getStringExtra("indicator");

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        avi.setIndicator(indicator);
        final LinearLayout l1 = (LinearLayout) findViewById(R.id.l1);
        final LinearLayout l2 = (LinearLayout) findViewById(R.id.l2);


        l1.setVisibility(View.VISIBLE);
        l2.setVisibility(View.VISIBLE);
        handler = new Handler();
        // After 3000 ms, hides the indicator and both overlay layers. It then shows whatever
        // interstitial the field holds at that time, unless the activity is paused.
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
        applicationName = getResources().getString(R.string.app_name);

        Share = (ImageView) findViewById(R.id.btn_share);
        Delete = (ImageView) findViewById(R.id.btn_delete);
        back = (ImageView) findViewById(R.id.back);
        pager = (ViewPager) findViewById(R.id.viewPager);


        setlayout();

        // pos defaults to 0 when absent and seeds position, so a share or delete before any swipe
        // acts on the page the pager opened on.
        pos = getIntent().getIntExtra("pos", 0);
        position = pos;
        // Decodes every image up front, one bitmap per entry in the shared static list. A file
        // that cannot be decoded adds null, which keeps the indices aligned with imgList.
        for (int i = 0; i < GC_My_collection.imgList.size(); i++) {
            File imgfile = new File(GC_My_collection.imgList.get(i));
            Bitmap mybitmap = BitmapFactory.decodeFile(imgfile.getAbsolutePath());
            images.add(mybitmap);
        }
        pageradapter = new GC_Pager_adapter(images, getApplicationContext());
        pager.setAdapter(pageradapter);

        // Only sets the starting page; onPageSelected is what keeps position in step after swipes.
        pager.setCurrentItem(pos);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Qualified with the outer class because the parameter shadows the field of the
                // same name.
                GC_Display_collection_image.this.position = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_dialog.show();
            }
        });
        Share.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // Uses the tracked page index; for example, after swiping from page 2 to page 3 it
                // shares imgList entry 3.
                File file = new File(GC_My_collection.imgList.get(position));
                Uri uriForFile = FileProvider.getUriForFile(
                        GC_Display_collection_image.this,
                        getString(R.string.file_provider_authority),
                        file
                );
                share.putExtra(Intent.EXTRA_TEXT, "Get " + getString(R.string.app_name) + " aplication from here http://play.google.com/store/apps/details?id=" + getPackageName());
                // Read permission lets the receiving app open the FileProvider content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setType("image/*");

                share.putExtra(Intent.EXTRA_STREAM, uriForFile);
                startActivity(Intent.createChooser(share, "Share image"));

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //alert layout
        alert_dialog = new Dialog(GC_Display_collection_image.this);
        alert_dialog.setContentView(R.layout.gc_alert_dialog);
        alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // These views are looked up in the dialog's own content, not in the activity layout.
        btn_yes = alert_dialog.findViewById(R.id.alert_yes);
        btn_no = alert_dialog.findViewById(R.id.alert_no);
        alert_msg = alert_dialog.findViewById(R.id.txt_msg);
        yes = alert_dialog.findViewById(R.id.btn_yes);
        no = alert_dialog.findViewById(R.id.btn_no);

        alert_msg.setText(" Are you sure you want delete this file ?");
        set_alert_layout();

        // After the toast, the dialog is dismissed and onBackPressed returns to the collection
        // screen; the pager is not updated in place.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the file for the visible page; the toast tells whether that worked.
                File file = new File(GC_My_collection.imgList.get(position));
                if (file.exists() && file.delete()) {
                    Toast.makeText(getApplicationContext(),"Image Deleted Successfully",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),"Image not deleted",Toast.LENGTH_SHORT).show();
                }
                alert_dialog.dismiss();
                onBackPressed();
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
     * Does not call super. It starts GC_My_collection with CLEAR_TOP and CLEAR_TASK and finishes,
     * so back leads to the collection screen.
     */
    public void onBackPressed() {

        Intent i = new Intent(getApplicationContext(), GC_My_collection.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();


    }



    /**
     * Same scaling as the save screen: the back button is 83 design pixels per axis of a 1080 by
     * 1920 layout, for example 55 by 55 on 720 by 1280, with a fixed 20 px left margin.
     */
    void setlayout() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 83 / 1080, getResources().getDisplayMetrics().heightPixels * 83 / 1920);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = 20;
        back.setLayoutParams(lp);


        // Share and delete share one params object sized from a 165 by 229 design, with weight 1
        // each so they split the row's spare space.
        LinearLayout.LayoutParams li = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 165 / 1080, getResources().getDisplayMetrics().heightPixels * 229 / 1920);
        li.weight = 1;
        Share.setLayoutParams(li);
        Delete.setLayoutParams(li);

    }

    /**
     * The yes and no buttons are 272 by 132 design pixels with a raw 20 px bottom margin; for
     * example, 181 by 88 on 720 by 1280 (720*272/1080=181.33, 1280*132/1920=88).
     */
    public void set_alert_layout() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 272 / 1080, getResources().getDisplayMetrics().heightPixels * 132 / 1920);
        lp.bottomMargin = 20;
        yes.setLayoutParams(lp);
        no.setLayoutParams(lp);
    }
}
