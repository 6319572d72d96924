/*
 * Shows the home screen: a loading indicator and two overlay layouts stay up for three seconds,
 * then hide, and the interstitial ad is shown if the activity is not paused at that moment. A
 * rectangle banner loads at creation. The interstitial is destroyed on each pause and reloaded on
 * the following resume, and isPause is shared between those lifecycle methods and the delayed
 * task. The start and collection buttons open other screens. The more button opens a popup whose
 * share, rate, more-apps and privacy items are handled by this activity's onClick, and a dimming
 * image stays visible while that popup is open.
 */
package com.qualetix.smokeeffectname;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.wang.avi.AVLoadingIndicatorView;

public class GC_MainActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView btn_more;
    /**
     * Both are read from string resources in onCreate; share_link has the package name appended
     * directly when used, in both the share text and the rate link.
     */
    String share_link, more_link;
    private AdView adView;
    /**
     * A new popup is built on every press of the more button; onClick dismisses whichever one was
     * created last.
     */
    PopupWindow pwindow;
    ImageView pop_bg_img;
    private InterstitialAd interstitialAd;
    private AVLoadingIndicatorView avi;
    /**
     * Set by onPause and cleared by onResume. The delayed task reads it to skip showing the ad
     * while in the background, and onResume reads it so the ad is reloaded only after a real
     * pause, not on the first resume after onCreate.
     */
    private boolean isPause = false;
    /**
     * Holds the three-second task posted in onCreate; onDestroy clears its queue.
     */
    private Handler handler;
    /**
     * Adds a 250-high rectangle banner to banner_container and starts its load; the view is kept
     * in adView so onDestroy can release it.
     */
    private void initBannerAd() {
        adView = new AdView(this, getResources().getString(R.string.bigbanner), AdSize.RECTANGLE_HEIGHT_250);

        // Find the Ad Container
        LinearLayout view = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        view.addView(adView);

        // Request an ad
        adView.loadAd();
    }
    /**
     * Each call creates a fresh interstitial, replacing the field, and starts loading it; the
     * listener callbacks do nothing, so readiness is not tracked and the delayed task calls show
     * without checking.
     */
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.intertial));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }
    @Override
    protected void onPause() {
        // The interstitial is destroyed on every pause and loaded again in onResume, so a show
        // after returning acts on a live ad.
        isPause=true;

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (isPause) loadInterstitial();
        isPause=false;
    }
    @Override
    protected void onDestroy() {
        // Removing every pending callback cancels the three-second task if the activity ends
        // before it fires, so it cannot hide views or show the ad afterwards.
        handler.removeCallbacksAndMessages(null);
        adView.destroy();
        super.onDestroy();
    }
    View.OnClickListener OnClickMore = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pwindow = new PopupWindow(GC_MainActivity.this);

            // Together with setOutsideTouchable, a background drawable lets a tap outside the
            // popup close it and fire the dismiss listener.
            pwindow.setBackgroundDrawable(new BitmapDrawable());

            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.gc_more_pop_window, null);
            pwindow.setContentView(layout);

            LinearLayout llSetting = (LinearLayout) layout.findViewById(R.id.llSetting);
            LinearLayout llRate = (LinearLayout) layout.findViewById(R.id.llRate);
            LinearLayout llMore = (LinearLayout) layout.findViewById(R.id.llMore);
            LinearLayout privacy = (LinearLayout) layout.findViewById(R.id.privacy);


            llSetting.setOnClickListener(GC_MainActivity.this);
            llRate.setOnClickListener(GC_MainActivity.this);
            llMore.setOnClickListener(GC_MainActivity.this);
            privacy.setOnClickListener(GC_MainActivity.this);

            pwindow.setFocusable(true);
            pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pwindow.setOutsideTouchable(true);

            // Show the popup menu below the clicked button
            pwindow.showAsDropDown(v, 0, 20);
            // The dimming image appears with the popup and is hidden only through the dismiss
            // listener below.
            pop_bg_img.setVisibility(View.VISIBLE);
            pwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    pop_bg_img.setVisibility(View.GONE);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_activity_main);
        initBannerAd();
        loadInterstitial();
        String indicator = getIntent().getStringExtra("indicator");
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicator(indicator);

        final LinearLayout l1 = (LinearLayout) findViewById(R.id.l1);
        final LinearLayout l2 = (LinearLayout) findViewById(R.id.l2);
        l1.setVisibility(View.VISIBLE);
        l2.setVisibility(View.VISIBLE);
        handler = new Handler();
        // After 3000 ms the indicator and both overlay layouts are hidden; the ad is shown only
        // when isPause is false, since onPause destroys the interstitial.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                    avi.hide();
                    l1.setVisibility(View.INVISIBLE);
                    l2.setVisibility(View.INVISIBLE);
                if(!isPause) {
                    interstitialAd.show();
                }

            }
        }, 3000);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, storage access is requested with code 1 only when write
            // permission is missing; read permission is asked in the same request.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Ask for one permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }

        btn_more = (ImageView) findViewById(R.id.btnmore);
        btn_more.setOnClickListener(OnClickMore);

        pop_bg_img = (ImageView) findViewById(R.id.pop_bg_img);

        share_link = getResources().getString(R.string.share1);
        more_link = getResources().getString(R.string.more1);

        Start = (ImageView) findViewById(R.id.btn_start);
        My_Colletion = (ImageView) findViewById(R.id.btn_creation);
        // setlayout must run after Start, My_Colletion and btn_more are found, because it sets
        // their layout params directly.
        setlayout();

        Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), GC_Choose_effect.class);
                startActivity(intent);
            }
        });
        My_Colletion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), GC_My_collection.class);
                startActivity(intent);
            }
        });

    }

    ImageView Start, My_Colletion;

    @Override
    public void onClick(View v) {
        // Handles only the popup items. Each case dismisses the popup, and ids outside these four
        // fall through to the listener reset below.
        switch (v.getId()) {
            case R.id.llSetting:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The link is share_link followed immediately by the package name, with no
                // separator added here.
                String shareBody = "Try this awesome application "+getResources().getString(R.string.app_name)+" .click the link to download now" + share_link + getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
                pwindow.dismiss();
                break;
            case R.id.llRate:
                pwindow.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(share_link + getPackageName())));

                break;
            case R.id.llMore:
                pwindow.dismiss();
                Uri uri = Uri.parse(more_link);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
                break;
            case R.id.privacy:
                pwindow.dismiss();
                startActivity(new Intent(this, GC_priv_policy.class));
                break;
        }

        // The popup already has this listener from OnClickMore; setting it again keeps the dimming
        // image hidden once the popup closes.
        pwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop_bg_img.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sizes the buttons as fractions of a 1080x1920 design. On a 720x1280 screen, Start and
     * My_Colletion become 720*591/1080 = 394 by 1280*222/1920 = 148 pixels, and btn_more becomes
     * 720*65/1080 = 43 by 1280*65/1920 = 43.
     */
    void setlayout() {
        LinearLayout.LayoutParams start_param = new
                LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 591 / 1080, getResources().getDisplayMetrics().heightPixels * 222 / 1920);
        start_param.gravity = Gravity.CENTER;
        Start.setLayoutParams(start_param);
        // Both buttons hold the same params object, so this 60-pixel top margin, set after Start's
        // call, applies to Start as well.
        start_param.topMargin = 60;
        My_Colletion.setLayoutParams(start_param);
        RelativeLayout.LayoutParams btnmore = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 65 / 1080, getResources().getDisplayMetrics().heightPixels * 65 / 1920);
        btnmore.addRule(RelativeLayout.CENTER_VERTICAL);
        btnmore.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        btnmore.rightMargin = 10;
        btn_more.setLayoutParams(btnmore);
    }
}
