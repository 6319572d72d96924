/*
 * Robolectric tests for choosing an effect, naming it, styling the name, switching the effect in
 * the editor and saving the frame. openEditor starts the editor at a given effect index.
 * assertLayersAt checks that both image layers show that index's asset by comparing one pixel each
 * with the decoded asset file. touch and tap feed raw MotionEvents so that GC_HorizontalListView's
 * drag and tap logic runs as it does on a device. idle advances the main looper so posted work
 * such as layout and image display can finish.
 */
package com.qualetix.smokeeffectname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

/** Jobs 5 to 9: choose an effect, put a name on it, style it, change the effect and save. */
@RunWith(RobolectricTestRunner.class)
public class EffectTest {
    /**
     * The application's assets are the same files the app reads, so counts and pixels can be
     * checked against them.
     */
    private final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();

    private static void idle() {
        // Runs the main-looper tasks due within 50 ms, such as layout passes and posted image
        // displays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void touch(View view, int action, float x, float y) {
        // Times and meta state are 0. x and y are in the coordinates of the view that receives the
        // event.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is returned to the pool once dispatched.
        event.recycle();
    }

    private static void tap(View view, float x, float y) {
        // No move is sent, so the horizontal list never starts a drag and treats the up as a tap
        // at x.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private GC_Edit_Effect openEditor(int pos) {
        // pos is the effect index the editor opens with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GC_Edit_Effect.class).putExtra("pos", pos);
        return Robolectric.buildActivity(GC_Edit_Effect.class, intent).setup().get();
    }

    private void assertLayersAt(GC_Edit_Effect edit, int index) throws Exception {
        // Down is sampled at (180, 300) and Over at (180, 180). index refers to the order of
        // assets.list, which the app must share for the pixels to match.
        assertLayer(edit, R.id.img_down, "Down", index, 180, 300);
        assertLayer(edit, R.id.img_over, "Over", index, 180, 180);
    }

    private void assertLayer(GC_Edit_Effect edit, int id, String folder, int index, int x, int y) throws Exception {
        Bitmap expected;
        try (InputStream in = assets.open(folder + "/" + assets.list(folder)[index])) {
            expected = BitmapFactory.decodeStream(in);
        }
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(id)).getDrawable()).getBitmap();
        // A single pixel is compared, so the shown bitmap must be at least x+1 by y+1 and not
        // rescaled at that point.
        assertEquals(expected.getPixel(x, y), shown.getPixel(x, y));
    }

    @Test
    public void startOpensGridOfEveryEffectWhoseTapOpensTheEditor() throws Exception {
        GC_MainActivity home = Robolectric.buildActivity(GC_MainActivity.class).setup().get();
        home.findViewById(R.id.btn_start).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        GC_Choose_effect choose = Robolectric.buildActivity(GC_Choose_effect.class, open).setup().get();
        GridView grid = choose.findViewById(R.id.grid_view);
        // One grid cell per file in the model folder.
        assertEquals(assets.list("model").length, grid.getAdapter().getCount());
        idle();
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.img_gif);
        // Thumbnails decode off the main thread. The loop waits up to 100 rounds of 50 ms, about
        // five seconds, idling each time so the posted display can run. A RoundedDrawable shows
        // the rounded displayer has set the image.
        for (int i = 0; i < 100 && !(thumbnail.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(thumbnail.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

        // Tapping position 2 must pass 2 on as pos.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent edit = shadowOf(choose).getNextStartedActivity();
        assertEquals(GC_Edit_Effect.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("pos", -1));

        choose.findViewById(R.id.back).performClick();
        assertTrue(choose.isFinishing());
    }

    @Test
    public void editorShowsLayersAtPosAndTheNameDialogWhoseOkSetsTheName() throws Exception {
        GC_Edit_Effect edit = openEditor(1);
        assertLayersAt(edit, 1);
        TextView name = edit.findViewById(R.id.txt_name);
        // The name dialog is already showing when the editor opens, before any button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edit)).setText("Anna");
        // OK copies the typed text to the name label and closes the dialog.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Anna", name.getText().toString());
        assertFalse(dialog.isShowing());

        edit.findViewById(R.id.btn_add).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit)).setText("Bob");
        // Cancel closes the dialog and leaves the earlier name as it was.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("Anna", name.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sizeColourFontAndDragStyleTheName() throws Exception {
        GC_Edit_Effect edit = openEditor(0);
        TextView name = edit.findViewById(R.id.txt_name);

        ((SeekBar) edit.findViewById(R.id.seekBar)).setProgress(60);
        // Progress 60 sets the name to 60 sp. Converting through the display metrics gives the
        // pixel size getTextSize reports.
        float sixtySp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 60, edit.getResources().getDisplayMetrics());
        assertEquals(sixtySp, name.getTextSize(), 0.01f);

        View colorBar = edit.findViewById(R.id.rel_colorbar);
        edit.findViewById(R.id.btn_color).performClick();
        assertEquals(View.VISIBLE, colorBar.getVisibility());
        idle();
        ColorSeekBar slider = edit.findViewById(R.id.colorSlider);
        // A tap at the middle of the slider, near its top, should pick a colour other than white.
        // The name's colour must equal the slider's.
        tap(slider, slider.getWidth() / 2f, 1);
        assertNotEquals(Color.WHITE, name.getCurrentTextColor());
        assertEquals(slider.getColor(), name.getCurrentTextColor());
        // The colour button toggles the bar, so a second press hides it.
        edit.findViewById(R.id.btn_color).performClick();
        assertEquals(View.GONE, colorBar.getVisibility());

        View fontStrip = edit.findViewById(R.id.rel_fontlist);
        edit.findViewById(R.id.btn_font).performClick();
        assertEquals(View.VISIBLE, fontStrip.getVisibility());
        // Opening the font strip hides the main button row.
        assertEquals(View.GONE, edit.findViewById(R.id.rel_button).getVisibility());
        idle();
        GC_HorizontalListView fonts = edit.findViewById(R.id.ho_color_list);
        String[] fontFiles = assets.list("Font");
        // One cell per font file, and the second cell is labelled with the text checked below.
        assertEquals(fontFiles.length, fonts.getChildCount());
        assertEquals("Ab", ((TextView) fonts.getChildAt(1).findViewById(R.id.txt_font_name)).getText().toString());
        // x lies one pixel inside cell 1, which falls in its half-open bounds. The row is
        // unscrolled, so view and child coordinates agree.
        tap(fonts, fonts.getChildAt(1).getLeft() + 1, 1);
        assertEquals(Typeface.createFromAsset(assets, "Font/" + fontFiles[1]), name.getTypeface());
        assertNotEquals(Typeface.createFromAsset(assets, "Font/" + fontFiles[0]), name.getTypeface());
        // Picking a font closes the strip and brings the button row back.
        assertEquals(View.GONE, fontStrip.getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rel_button).getVisibility());

        float x = name.getX(), y = name.getY();
        // A move from (10, 10) to (40, 30) must shift the name by (30, 20), the finger's travel.
        touch(name, MotionEvent.ACTION_DOWN, 10, 10);
        touch(name, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(x + 30, name.getX(), 0.01f);
        assertEquals(y + 20, name.getY(), 0.01f);
    }

    @Test
    public void effectStripScrollsAndItsTapSetsBothLayersAndClosesIt() throws Exception {
        GC_Edit_Effect edit = openEditor(0);
        View effectStrip = edit.findViewById(R.id.rel_effectlist);
        edit.findViewById(R.id.btn_bg).performClick();
        assertEquals(View.VISIBLE, effectStrip.getVisibility());
        idle();
        GC_HorizontalListView strip = edit.findViewById(R.id.ho_effect_list);
        assertEquals(assets.list("model").length, strip.getChildCount());
        // The trace below assumes equal cell widths and no padding.
        int cell = strip.getChildAt(0).getWidth();

        // Drag the row left by most of a cell: a tap near the left edge then lands on the second.
        touch(strip, MotionEvent.ACTION_DOWN, 200, 5);
        // The first move goes half a cell. It starts the drag if that exceeds the touch slop, and
        // the second move takes the total to cell minus 4. With a cell of 100, the moves reach 150
        // and then 104, giving an offset of 96, so cell 1 spans x 4 to 104 and the tap at 5 hits
        // it.
        touch(strip, MotionEvent.ACTION_MOVE, 200 - cell / 2f, 5);
        touch(strip, MotionEvent.ACTION_MOVE, 200 - cell + 4, 5);
        touch(strip, MotionEvent.ACTION_UP, 200 - cell + 4, 5);
        idle();
        // The release ends a drag, so no item was picked and the strip stays open.
        assertEquals(View.VISIBLE, effectStrip.getVisibility());
        tap(strip, 5, 5);

        // Picking effect 1 switches both layers to index 1, closes the strip and restores the
        // buttons.
        assertLayersAt(edit, 1);
        assertEquals(View.GONE, effectStrip.getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rel_button).getVisibility());
    }

    @Test
    public void saveWritesTheFrameAsJpegInTheAppFolderAndOpensItOrSaysItWasNotSaved() throws Exception {
        GC_Edit_Effect edit = openEditor(0);
        edit.findViewById(R.id.btn_save).performClick();

        // A successful save opens the display screen with the file path in image_path.
        Intent shown = shadowOf(edit).getNextStartedActivity();
        assertEquals(GC_Display_Save_image.class.getName(), shown.getComponent().getClassName());
        File saved = new File(shown.getStringExtra("image_path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), edit.getString(R.string.app_name)), saved.getParentFile());
        // The time part uses dots as separators.
        assertTrue(saved.getName(), saved.getName().matches("Smoke_\\d{4}-\\d\\d-\\d\\d \\d\\d\\.\\d\\d\\.\\d\\d\\.jpg"));
        byte[] bytes = Files.readAllBytes(saved.toPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        // 0xFFD8 is the JPEG start-of-image marker, so the file is really a JPEG.
        assertEquals(0xFFD8, (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF));
        // The bounds-only decode reads the frame's size, 800 by 1100, without loading its pixels.
        assertEquals(800, bounds.outWidth);
        assertEquals(1100, bounds.outHeight);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved.toString()));

        // With the app folder gone there is nowhere to write: nothing opens and the toast says so.
        assertTrue(saved.delete() && saved.getParentFile().delete());
        edit.findViewById(R.id.btn_save).performClick();
        // A failed save starts no activity.
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }
}
