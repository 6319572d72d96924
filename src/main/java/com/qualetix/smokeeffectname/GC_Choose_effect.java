/*
 * Shows a portrait grid of the effect images in the app's assets "model" folder, and opens the
 * editing screen for the one the user taps. onCreate sets up the banner ad and configures the
 * shared image loader. It then sizes the back button, lists the asset folder and hands the names
 * to the grid adapter, which loads each thumbnail through that loader. The loader has to be
 * initialized before the adapter is attached.
 */
package com.qualetix.smokeeffectname;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GC_Choose_effect extends Activity {
    GridView Grid;
    private AdView adView;
    ImageView Back;
    List<String> frame_list = new ArrayList<String>();
    ImageLoader imageLoader;

    /**
     * Builds the banner from the placement ID in resources and adds it to the banner container;
     * onDestroy relies on adView having been set here.
     */
    private void initBannerAd() {
        adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_choose_effect);

        initBannerAd();

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Must run before the adapter is created, because the adapter fetches thumbnails from this
        // same ImageLoader singleton.
        initImageLoader();

        Back = findViewById(R.id.back);
        Grid = (GridView) findViewById(R.id.grid_view);
        setlayout();

        // If listing fails, the list stays the empty ArrayList from the field and the grid shows
        // nothing. On success, Arrays.asList gives a fixed-size view of the listing.
        try {
            String[] models = getAssets().list("model");
            frame_list = Arrays.asList(models);
        } catch (Exception e) {

        }

        GC_Choose_effect_Adapter_img_loader adapter = new GC_Choose_effect_Adapter_img_loader(getApplicationContext(), frame_list);

        Grid.setAdapter(adapter);


        Grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getApplicationContext(), GC_Edit_Effect.class);
                // The grid position is an index into the asset listing, so the edit screen has to
                // read the same folder in the same order to pick the matching model.
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Sets process-wide defaults: memory and disk caching, RGB_565 bitmaps (two bytes per pixel
     * instead of four), a 400 ms fade-in and a weak-reference memory cache.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400))
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(options)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    void setlayout() {
        // Scales an 83 by 83 pixel button designed for a 1080 by 1920 screen; on 720 by 1280, both
        // 720*83/1080 and 1280*83/1920 truncate to 55.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 83 / 1080, getResources().getDisplayMetrics().heightPixels * 83 / 1920);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = 15;
        Back.setLayoutParams(lp);
    }
}
