/*
 * Turns a list of asset file names into grid cells, each showing the named image from the assets
 * "model" folder with rounded corners. getView reuses recycled cells through a ViewHolder stored
 * in the view tag. It asks the shared ImageLoader to fill each cell's image view asynchronously.
 */
package com.qualetix.smokeeffectname;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class GC_Choose_effect_Adapter_img_loader extends BaseAdapter {

    private Context mContext;

    LayoutInflater inflater;
    /**
     * Held by reference and read on every getCount and getView, so the caller's list must not
     * change without the adapter being notified.
     */
    private List<String> listItem;
    int width, height;
    ImageLoader imageLoader;
    Bitmap bm;

    public GC_Choose_effect_Adapter_img_loader(Context context, List<String> listItem) {
        mContext = context;
        this.listItem = listItem;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only new cells are inflated and given a holder; recycled cells carry their holder in the
        // tag, so findViewById runs once per cell.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gc_edit_effect_adapter, parent, false);
            holder = new ViewHolder();

            holder.imageView = convertView.findViewById(R.id.img_gif);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        String imageUrl = "assets://" + "model" + "/" + listItem.get(position);

        imageLoader = ImageLoader.getInstance();

        // These options override the activity's defaults. The corners are rounded with a 5 px
        // radius, and the transparent placeholder clears a recycled cell's old image while the new
        // one loads.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(5))
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageLoader.displayImage(imageUrl, holder.imageView, options);

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        // Each cell is one third of the screen width wide and 30 px taller than that; for example,
        // a width of 1080 gives 360 by 390.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(width / 3, (width / 3) + 30);


        convertView.setLayoutParams(param);

        return convertView;
    }

    static class ViewHolder {
        private ImageView imageView;

    }
}
