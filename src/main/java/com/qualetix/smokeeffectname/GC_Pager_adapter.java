/*
 * Pages through a list of already decoded bitmaps, giving each bitmap one full-screen page and
 * stretching it with FIT_XY. Each page view is also the key object returned by instantiateItem, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.qualetix.smokeeffectname;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class GC_Pager_adapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    private List<Bitmap> images = new ArrayList<Bitmap>();

    public GC_Pager_adapter(List<Bitmap> images, Context mContext) {
        this.images = images;
        this.mContext = mContext;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of gc_pager_item to be a LinearLayout; any other root type
        // makes this method and destroyItem throw ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        View itemView = mLayoutInflater.inflate(R.layout.gc_pager_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        imageView.setImageBitmap(images.get(position));

        // Sized to the full display, e.g. 1080 by 1920, so the image is stretched to the screen's
        // aspect ratio.
        itemView.setLayoutParams(new WindowManager.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
