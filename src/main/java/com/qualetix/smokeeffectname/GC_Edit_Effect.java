/*
 * Lets the user put a name over a chosen smoke picture and save the result as a JPEG. The picture
 * is made of two image layers, Down and Over. set_effct fills both layers from asset files picked
 * by one shared index, which comes first from the launching Intent and later from the effect
 * strip. A seek bar sets the text size, a colour slider sets its colour and the font strip sets
 * its typeface, while the text itself comes from a dialog shown on start. Saving draws
 * Frame_container into a bitmap, writes it into the folder from createFolders, and opens
 * GC_Display_Save_image with that path.
 */
package com.qualetix.smokeeffectname;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class GC_Edit_Effect extends Activity
{
    ImageView Over, Down, Back, Save, Set_Bg, Set_Font, Set_color, Add, Cancel, Ok;
    TextView txt_name;
    SeekBar seek;
    RelativeLayout rel_fonlist, rel_effectlist, rel_colorbar;
    FrameLayout Frame_container;

    EditText edit;
    LinearLayout rel_button;

    private String applicationName;
    private static String FOLDER_NAME = "";

    GC_HorizontalListView font_list, Effect_list;
    String[] fonts;
    /**
     * dX and dY hold the offset between the text view's position and the finger's raw screen
     * position. They are set on ACTION_DOWN and reused on every ACTION_MOVE of the same drag.
     */
    float dX, dY, x, y;

    Dialog alert_dialog;

    float mLastTouchX;
    float mLastTouchY;

    PopupWindow pwindow;

    /**
     * Both lists are replaced in onCreate by the file names under the Over and Down asset folders,
     * and stay empty if that listing throws.
     */
    List<String> over_list = new ArrayList<String>();
    List<String> down_list = new ArrayList<String>();

    /**
     * mGalleryFolder is set once in onCreate by createFolders. file holds the last target chosen
     * by saveImage, and the Save handler reads it right after saving.
     */
    private File mGalleryFolder;
    File file;
    /**
     * font_flag tracks whether the font strip is open, so that Set_Font can toggle it; color_flag
     * does the same for the colour bar.
     */
    boolean font_flag = false;

    /**
     * Thumbnail names under the model asset folder. A thumbnail's index here is also the index
     * used into over_list and down_list.
     */
    List<String> model_list = new ArrayList<String>();

    private ColorSeekBar mColorSeekBar;
    boolean color_flag = false;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_edit_effect);


        AssetManager am = getAssets();
        Over = (ImageView) findViewById(R.id.img_over);
        Down = (ImageView) findViewById(R.id.img_down);
        txt_name = (TextView) findViewById(R.id.txt_name);
        Back = (ImageView) findViewById(R.id.back);
        Add = (ImageView) findViewById(R.id.btn_add);
        Set_Font = (ImageView) findViewById(R.id.btn_font);
        Set_Bg = (ImageView) findViewById(R.id.btn_bg);
        Set_color = (ImageView) findViewById(R.id.btn_color);
        Save = (ImageView) findViewById(R.id.btn_save);
        font_list = (GC_HorizontalListView) findViewById(R.id.ho_color_list);
        Effect_list = (GC_HorizontalListView) findViewById(R.id.ho_effect_list);
        RelativeLayout rel_main = (RelativeLayout) findViewById(R.id.r1);
        rel_button = (LinearLayout) findViewById(R.id.rel_button);
        rel_fonlist = (RelativeLayout) findViewById(R.id.rel_fontlist);
        rel_effectlist = (RelativeLayout) findViewById(R.id.rel_effectlist);
        rel_colorbar = (RelativeLayout) findViewById(R.id.rel_colorbar);
        Frame_container = findViewById(R.id.main_frame);

        // All three pickers start hidden, so only the button row shows at first.
        rel_fonlist.setVisibility(View.GONE);
        rel_effectlist.setVisibility(View.GONE);
        rel_colorbar.setVisibility(View.GONE);

        seek = (SeekBar) findViewById(R.id.seekBar);
        // Starts the text size at the seek bar's initial progress, read as sp by
        // setTextSize(float), so the label and the slider agree before any drag.
        txt_name.setTextSize(seek.getProgress());
        Intent i = getIntent();
        // Index of the effect chosen by the caller; 0 when the extra is absent.
        int pos = i.getIntExtra("pos", 0);


        applicationName = getResources().getString(R.string.app_name);
        FOLDER_NAME = "" + applicationName;
        // createFolders reads applicationName, so this call must come after the name is loaded
        // above.
        mGalleryFolder = createFolders();

        mColorSeekBar = findViewById(R.id.colorSlider);
        // Colours come from the text_colors resource array over 100 positions. The alpha bar lets
        // the picked colour carry transparency.
        mColorSeekBar.setColorSeeds(R.array.text_colors);
        mColorSeekBar.setMaxPosition(100);
        mColorSeekBar.setShowAlphaBar(true);
        mColorSeekBar.setThumbHeight(20);
        mColorSeekBar.setBarHeight(10);
        mColorSeekBar.setOnInitDoneListener(new ColorSeekBar.OnInitDoneListener()
        {
            @Override
            public void done()
            {
            }
        });

        mColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener()
        {
            @Override
            public void onColorChangeListener(int position, int offset, int color)
            {
                // Reads the bar's current colour rather than the callback argument; either way,
                // the text colour follows the slider while it moves.
                txt_name.setTextColor(mColorSeekBar.getColor());
            }
        });

        txt_name.setOnTouchListener(new View.OnTouchListener()
        {



            @Override
            public boolean onTouch(View view, MotionEvent event)
            {

                // Drag keeps the grab offset: with the view at x=100 and the finger at raw x=250,
                // dX is -150, and moving the finger to 300 sets x to 150.
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();

                        break;

                    case MotionEvent.ACTION_MOVE:
                        view.setX(event.getRawX() + dX);
                        view.setY(event.getRawY() + dY);

                        break;

                    // Other actions, such as ACTION_UP, return false, so the event is not
                    // consumed.
                    default:
                        return false;
                }
                return true;
            }

        });


        setProgress(100);

        // The dialog is built once and reused for every text edit.
        alert_dialog = new Dialog(GC_Edit_Effect.this);
        alert_dialog.setContentView(R.layout.gc_edit_text_popup);
        alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // These views live in the dialog's layout, so they must be looked up through alert_dialog.
        // setlayout sizes Cancel and Ok, so it has to run after these lookups or it would hit
        // null.
        Cancel = alert_dialog.findViewById(R.id.btn_cancel);
        Ok = alert_dialog.findViewById(R.id.btn_ok);
        edit = alert_dialog.findViewById(R.id.edit);
        edit.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#7d497d")));

        setlayout();
        // Shown at once so the user types the name first. Add reopens the same dialog, and edit
        // still holds the last typed text.
        alert_dialog.show();

        Ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only Ok copies the text; Cancel leaves the label unchanged.
                txt_name.setText(edit.getText().toString());
                alert_dialog.dismiss();
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                alert_dialog.dismiss();
            }
        });

        Add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                alert_dialog.show();
            }
        });


        try
        {
            // The Over and Down folders are paired by index, so the n-th file of one goes with the
            // n-th file of the other.
            String[] over_names = am.list("Over");
            String[] down_names = am.list("Down");
            over_list = Arrays.asList(over_names);
            down_list = Arrays.asList(down_names);

        }
        catch (Exception e)
        {

        }

        // Needs over_list and down_list filled first, which is why this call follows the listing
        // above.
        set_effct(pos);


        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
            {
                // Progress is used directly as the size in sp, so a progress of 40 gives 40sp
                // text.
                txt_name.setTextSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });


        try
        {
            // fonts stays null if listing fails, and GC_FontStyleAdapter reads fonts.length in
            // getCount.
            fonts = getAssets().list("Font");


        }
        catch (IOException e)
        {
            e.printStackTrace();
        }


        GC_FontStyleAdapter fontStyleAdapter = new GC_FontStyleAdapter(fonts, GC_Edit_Effect.this);
        font_list.setAdapter(fontStyleAdapter);

        font_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Index i points into the same fonts array the adapter shows, so the loaded file
                // matches the tapped sample.
                Typeface fontTypeface = Typeface.createFromAsset(getAssets(), "Font/" + fonts[i]);

                txt_name.setTypeface(fontTypeface);

                // Resetting font_flag matches the strip being closed, so the next Set_Font tap
                // opens it again.
                font_flag = false;
                rel_fonlist.setVisibility(View.GONE);
                rel_button.setVisibility(View.VISIBLE);
            }
        });

        Set_Font.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (font_flag)
                {
                    font_flag = false;
                    rel_fonlist.setVisibility(View.GONE);
                    rel_button.setVisibility(View.VISIBLE);
                }
                else
                {
                    font_flag = true;
                    rel_fonlist.setVisibility(View.VISIBLE);
                    rel_button.setVisibility(View.GONE);
                }

            }
        });
        Set_Bg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Set_Bg only opens the effect strip; it closes only when an effect is tapped.
                rel_button.setVisibility(View.GONE);
                rel_fonlist.setVisibility(View.GONE);
                rel_effectlist.setVisibility(View.VISIBLE);

            }
        });


        try
        {
            String[] effect = am.list("model");
            model_list = Arrays.asList(effect);
        }
        catch (Exception e)
        {

        }
        GC_Edit_Effect_Adapter_under effectAdapter = new GC_Edit_Effect_Adapter_under(getApplicationContext(), model_list);
        Effect_list.setAdapter(effectAdapter);

        Effect_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The tapped thumbnail's index selects both the Down and the Over layer.
                set_effct(i);
                rel_button.setVisibility(View.VISIBLE);
                rel_fonlist.setVisibility(View.GONE);
                rel_effectlist.setVisibility(View.GONE);
            }
        });

        Set_color.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The colour bar toggles apart from rel_button, so it can stay open alongside the
                // button row.
                if (color_flag)
                {
                    color_flag = false;
                    rel_colorbar.setVisibility(View.GONE);
                }
                else
                {
                    color_flag = true;
                    rel_colorbar.setVisibility(View.VISIBLE);
                }

            }
        });


        Save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // getBitmapFromView then draws the frame's current state straight into a bitmap.
                Frame_container.invalidate();
                Bitmap viewBitmap = getBitmapFromView(Frame_container);
                // saveImage sets file, which the next lines pass on as image_path and show in the
                // toast once it has been written.
                if (!saveImage(viewBitmap))
                {
                    Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent i = new Intent(getApplicationContext(), GC_Display_Save_image.class);

                i.putExtra("image_path", file.toString());
                startActivity(i);

                Toast.makeText(getApplicationContext(),"Image Saved in"+file, Toast.LENGTH_SHORT).show();
            }
        });

        Back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });


    }

    /**
     * Opens Down/<name> and Over/<name> for the same position, decodes each one and shows it in
     * its layer. Only IOException is caught, so a position outside either list throws
     * IndexOutOfBoundsException to the caller.
     */
    public void set_effct(int position)
    {
        AssetManager am = getAssets();

        InputStream over_stream = null, down_stream = null;

        try
        {
            down_stream = am.open("Down/" + down_list.get(position));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Bitmap down_bitmap = BitmapFactory.decodeStream(down_stream);
        Down.setImageBitmap(down_bitmap);

        try
        {
            over_stream = am.open("Over/" + over_list.get(position));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        Bitmap over_bitmap = BitmapFactory.decodeStream(over_stream);
        Over.setImageBitmap(over_bitmap);

        try
        {
            if (down_stream != null) down_stream.close();
            if (over_stream != null) over_stream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Returns <external storage>/<applicationName> and creates it if needed. It falls back to the
     * external storage root when the base is null or mkdirs fails, so saveImage always gets a
     * directory.
     */
    private File createFolders()
    {
        File baseDir = Environment.getExternalStorageDirectory();

        if (baseDir == null)
            return Environment.getExternalStorageDirectory();

        File appDir = new File(baseDir, applicationName);

        if (appDir.exists())
            return appDir;

        if (appDir.mkdirs())
            return appDir;
        else
            return Environment.getExternalStorageDirectory();
    }

    /**
     * Must run after layout, since a view with zero width or height makes Bitmap.createBitmap
     * throw.
     */
    public Bitmap getBitmapFromView(View view)
    {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Writes the bitmap as a JPEG into mGalleryFolder and registers it with the media scanner.
     * Returns true on success; on any exception it prints the stack trace and returns false.
     */
    private boolean saveImage(Bitmap finalBitmap)
    {


        file = null;
        if (mGalleryFolder != null && mGalleryFolder.exists())
        {
            Calendar c = Calendar.getInstance();
            // Names are built to the second, so two saves within the same second get the same file
            // name and the second one overwrites the first.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
            String formattedDate = df.format(c.getTime());
            file = new File(mGalleryFolder, "Smoke_" + formattedDate + ".jpg");
        }

        try
        {
            // Output is always 800 by 1100 pixels whatever the frame size, so a 1080 by 1080 frame
            // is stretched taller.
            finalBitmap = Bitmap.createScaledBitmap(finalBitmap, 800, 1100, true);
            FileOutputStream out = new FileOutputStream(file);
            try
            {
                // Quality 70 on the 0 to 100 JPEG scale trades some detail for a smaller file.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.flush();
            }
            finally
            {
                out.close();
            }
            // Scanning adds the file to the media store, so gallery apps can list it without a
            // rescan.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, null);

            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    /**
     * Sizes the dialog buttons and the Back and Save icons as fixed fractions of the screen. On a
     * 720 by 1280 display, Cancel and Ok get 720*283/1080 = 188 by 1280*117/1920 = 78 pixels, and
     * the icons get 55 by 55.
     */
    void setlayout()
    {
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 283 / 1080, getResources().getDisplayMetrics().heightPixels * 117 / 1920);
        param1.weight = 1;
        param1.gravity = Gravity.CENTER;
        Cancel.setLayoutParams(param1);
        Ok.setLayoutParams(param1);

        RelativeLayout.LayoutParams buttons_home_layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 83 / 1080, getResources().getDisplayMetrics().heightPixels * 83 / 1920);
        buttons_home_layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttons_home_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The 15 margin is in raw pixels and does not scale with the screen.
        buttons_home_layoutParams.setMargins(15, 0, 0, 0);
        Back.setLayoutParams(buttons_home_layoutParams);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 83 / 1080, getResources().getDisplayMetrics().heightPixels * 83 / 1920);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.setMargins(0, 0, 15, 0);
        Save.setLayoutParams(param);


    }

}
