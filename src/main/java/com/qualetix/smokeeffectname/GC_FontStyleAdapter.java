/*
 * Supplies the font strip with one cell for each font file name, each cell showing the sample "Ab"
 * drawn in that font from the Font asset folder. A cell's position is the index GC_Edit_Effect
 * uses into the same array when a font is tapped.
 */
package com.qualetix.smokeeffectname;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class GC_FontStyleAdapter extends BaseAdapter
{

    private String[] fonts;
    private Context context;
    private Typeface robotoRegular;
    private Typeface fontTypeface;

    /**
     * fonts must be non-null, because getCount and getItem read from it directly.
     */
    public GC_FontStyleAdapter(String[] fonts, Context c)
    {
        this.fonts = fonts;
        context = c;
    }

    @Override
    public int getCount()
    {
        return this.fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return this.fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder{
        public TextView txt_font_name;
        public ImageView img_cancel;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Only a newly inflated row keeps this holder; a recycled row replaces it with the one
        // stored in its tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.gc_font_style_adapter, null);

            setView(viewHolder, convertView);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setData(viewHolder, position);


        final DisplayMetrics dimension = this.context.getResources().getDisplayMetrics();
        int width = dimension.widthPixels;
        int height = dimension.heightPixels;



        // Cells take a seventh of the screen width and a twelfth of its height, for example 154 by
        // 160 pixels on a 1080 by 1920 display.
        convertView.setLayoutParams(new ViewGroup.LayoutParams( width /7, height/12));


        return convertView;
    }

    private void setView(ViewHolder viewHolder, View convertView)
    {

        viewHolder.txt_font_name = (TextView) convertView.findViewById(R.id.txt_font_name);


    }

    private void setData(ViewHolder viewHolder, int position)
    {


            viewHolder.txt_font_name.setVisibility(View.VISIBLE);
            // The typeface is created from its asset on every bind, and the fontTypeface field
            // only holds the last one made.
            fontTypeface = Typeface.createFromAsset(context.getAssets(), "Font/" + this.fonts[position]);
            viewHolder.txt_font_name.setText("Ab");
            viewHolder.txt_font_name.setTextSize(20);

            viewHolder.txt_font_name.setTypeface(fontTypeface);

    }


}
