/*
 * Feeds a grid with one cell per image path, decoding each file into a bitmap when its cell is
 * bound. Cells are inflated once and reused through a ViewHolder tag, so getView sets the image
 * and size on every call, not only on inflation.
 */
package com.qualetix.smokeeffectname;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

public class GC_My_collection_ImageAdapter extends BaseAdapter {

    private Context mContext;
    LayoutInflater inflater;
    Bitmap bm;
    int width;
    private List<String> listItem;

    // Constructor
    public GC_My_collection_ImageAdapter(Context c, List<String> list) {
        mContext = c;
        listItem = list;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gc_my_colletion_adapter, parent, false);
            holder = new ViewHolder();

            holder.imageView = (ImageView) convertView.findViewById(R.id.img_gif);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The whole file is decoded at full size on the calling thread for every bind; a file that
        // fails to decode yields a null bitmap, which leaves the cell empty.
        File imgFile = new File(listItem.get(position));
        String filePath = imgFile.getAbsolutePath();
        Bitmap decodeFile = BitmapFactory.decodeFile(filePath);

        holder.imageView.setImageBitmap(decodeFile);

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Each cell is a third of the screen width and 30 pixels taller, e.g. 360 by 390 on a
        // 1080-pixel-wide screen; CENTER_CROP fills that box without distortion.
        width = width / 3;
        convertView.setLayoutParams(new AbsListView.LayoutParams(width, width + 30));
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;

    }

}
