/*
 * Lists the files in an external-storage folder named after the app in a grid, in reverse
 * alphabetical order, and opens GC_Display_collection_image with the tapped position. If that
 * folder does not exist, it shows a short message and closes. The paths go into the public static
 * imgList, which is cleared and refilled each time this screen is created, so the position passed
 * on indexes into that shared list.
 */
package com.qualetix.smokeeffectname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class GC_My_collection extends Activity {

    public static ArrayList<String> imgList = new ArrayList<String>();
    File[] listFile;
    private String applicationName;
    GridView Grid_list;
    ArrayList<String> image_list = new ArrayList<String>();
    ImageView back;

    private AdView adView;
    private void initBannerAd() {

        adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout view = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        view.addView(adView);

        // Request an ad
        adView.loadAd();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_my_collection);
        initBannerAd();
        applicationName = getResources().getString(R.string.app_name);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        back = (ImageView) findViewById(R.id.back);
        setlayout();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Grid_list = (GridView) findViewById(R.id.gridView1);

        // The folder name is the app_name string read earlier in onCreate.
        File f = new File(Environment.getExternalStorageDirectory(), applicationName);

        if (f.isDirectory()) {
            imgList.clear();
            // listFiles returns null when the directory cannot be read, which lists nothing.
            listFile = f.listFiles();
            if (listFile == null) listFile = new File[0];

            // File compares by pathname, so the sort is alphabetical; the reverse loop below adds
            // paths from last to first. For example, a.png, b.png, c.png go in as c, b, a.
            Arrays.sort(listFile);

            for (int i = listFile.length - 1; i >= 0; i--) {

                imgList.add(listFile[i].getAbsolutePath());

            }
            GC_My_collection_ImageAdapter adapter = new GC_My_collection_ImageAdapter(
                    this, imgList);
            Grid_list.setAdapter(adapter);

            Grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    Intent intent = new Intent(getApplicationContext(), GC_Display_collection_image.class);

                    // Only the index is passed, not the path; it matches the order of imgList as
                    // filled above.
                    intent.putExtra("pos", position);
                    startActivity(intent);
                }
            });

        } else {
            Toast.makeText(getApplicationContext(), "Collection is empty", Toast.LENGTH_SHORT).show();
            // onDestroy still finds adView set, because initBannerAd ran at the start of onCreate.
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Makes the back button 83/1080 of screen width by 83/1920 of height, e.g. 83 by 83 pixels on
     * a 1080x1920 screen, centered vertically at the left with a 20-pixel margin.
     */
    void setlayout(){
        RelativeLayout.LayoutParams back_param = new
                RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*83/1080,getResources().getDisplayMetrics().heightPixels*83/1920);
        back_param.addRule(RelativeLayout.CENTER_VERTICAL);
        back_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        back_param.leftMargin =20;
        back.setLayoutParams(back_param);
    }
}
