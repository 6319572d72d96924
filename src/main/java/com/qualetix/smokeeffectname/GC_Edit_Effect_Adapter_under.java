/*
 * Feeds the effect strip in GC_Edit_Effect with one square thumbnail for each name in the list,
 * decoding it from the model asset folder every time a row is bound. Item positions are the
 * indices GC_Edit_Effect passes to set_effct, and recycled rows keep their ImageView in a
 * ViewHolder tag.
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

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GC_Edit_Effect_Adapter_under extends BaseAdapter
{
    private Context mContext;
    private List<String> listItem;
    LayoutInflater inflater;
    /**
     * Because bm is a field, a failed open leaves whatever bitmap was decoded last to be shown.
     */
    Bitmap bm;

    int width,height;

    public GC_Edit_Effect_Adapter_under(Context c, List<String> nItems)
    {
        this.mContext = c;
        this.listItem = nItems;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount()
    {
        return listItem.size();
    }

    @Override
    public Object getItem(int pos)
    {
        return listItem.get(pos);
    }

    @Override
    public long getItemId(int pos)
    {
        return pos;
    }



    @Override

    public View getView(final int position, View convertView, ViewGroup parent)
    {

        final ViewHolder holder;

        // A new row is inflated only when there is none to recycle; a recycled row gets its holder
        // back from the tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.gc_edit_effect_adapter_under, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_gif);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        try
        {
            String imgname = listItem.get(position);
            // Each bind reads and decodes the asset again, since no bitmap is cached per position.
            InputStream s = mContext.getAssets().open("model/" + imgname);
            bm = BitmapFactory.decodeStream(s);
            s.close();

        }
        catch (IOException e){}
        holder.imageView.setImageBitmap(bm);

        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();

        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        // Cells are square at a fifth of the screen width, for example 216 by 216 pixels on a
        // 1080-wide screen.
        convertView.setLayoutParams(new AbsListView.LayoutParams(width/5, width/5));


        return convertView;
    }

    static class ViewHolder
    {
        private ImageView imageView;
    }

}
