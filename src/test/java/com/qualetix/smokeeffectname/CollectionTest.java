/*
 * Robolectric tests for the saved-picture screen, the collection grid and the collection pager.
 * Each test writes small JPEGs into the app-named folder on external storage through savePicture,
 * then builds the screens and drives their buttons. share, assertSharesFile and answerDelete check
 * the share intent and the delete dialog in the same way on both picture screens. startedClass and
 * the share helpers each take the next started intent off the activity's queue, so the order of
 * clicks and checks matters.
 */
package com.qualetix.smokeeffectname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** Jobs 10 to 12: the saved picture, the collection grid and the collection pager. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    /**
     * Named by the app-name string, the same folder the editor's save writes to in EffectTest, so
     * the screens list whatever savePicture puts here.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(),
            RuntimeEnvironment.getApplication().getString(R.string.app_name));

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, and each test has its own
        // external storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection opens it. Emptying the map makes the next content
        // Uri build its roots from the current test's storage.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The file name carries the given date text, and the tests pass dates whose text sorts in time
     * order, so name order matches age. The width lets a test tell pictures apart by their decoded
     * bitmap.
     */
    private File savePicture(String date, int width) throws Exception {
        // Does nothing when the folder already exists. The first picture of a test needs it
        // created.
        folder.mkdirs();
        File file = new File(folder, "Smoke_" + date + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static String startedClass(Activity activity) {
        // Fails with a NullPointerException if no activity was started. This surfaces a click that
        // did not navigate.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Clicks Share and returns the ACTION_SEND that the chooser wraps. */
    private static Intent share(Activity activity) {
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Without the read grant, the receiving app could not open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return send;
    }

    private static void assertSharesFile(Activity activity, File file) {
        // The stream must be a content Uri under the app's FileProvider authority, not a file
        // path. Its last segment ties it to the expected picture.
        Uri stream = share(activity).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(activity.getString(R.string.file_provider_authority), stream.getAuthority());
        assertEquals(file.getName(), stream.getLastPathSegment());
    }

    private static void answerDelete(Activity activity, int answer) {
        activity.findViewById(R.id.btn_delete).performClick();
        // The latest dialog is taken to be the confirmation that the delete button just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(answer).performClick();
    }

    @Test
    public void savedPictureIsShownSharedAndDeletedOnYesOnly() throws Exception {
        File file = savePicture("2026-01-01 10.00.00", 40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GC_Display_Save_image.class)
                .putExtra("image_path", file.getPath());
        GC_Display_Save_image shown = Robolectric.buildActivity(GC_Display_Save_image.class, intent).setup().get();
        ImageView display = shown.findViewById(R.id.display_img);
        // Width 40 matches what savePicture wrote, which shows the screen decoded the file from
        // the image_path extra.
        assertEquals(40, ((BitmapDrawable) display.getDrawable()).getBitmap().getWidth());
        // After three seconds the loading overlay l1 is hidden, the same delay HomeTest measures
        // on the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.l1).getVisibility());

        assertSharesFile(shown, file);

        answerDelete(shown, R.id.alert_no);
        // No only closes the dialog and leaves the file in place.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(file.exists());

        // Yes removes the file, goes home and finishes this screen.
        answerDelete(shown, R.id.alert_yes);
        assertFalse(file.exists());
        assertEquals(GC_MainActivity.class.getName(), startedClass(shown));
        assertTrue(shown.isFinishing());

        // A fresh instance is built because the first one is finishing. Back also leads home.
        GC_Display_Save_image again = Robolectric.buildActivity(GC_Display_Save_image.class, intent).setup().get();
        again.findViewById(R.id.back).performClick();
        assertEquals(GC_MainActivity.class.getName(), startedClass(again));
    }

    @Test
    public void interstitialIsNotShownWhenThePictureScreensArePausedAtThreeSecondsAndIsLoadedAgainOnResume() throws Exception {
        File file = savePicture("2026-01-01 10.00.00", 40);
        Intent saved = new Intent().putExtra("image_path", file.getPath());
        Robolectric.buildActivity(GC_My_collection.class).setup();
        // Both picture screens are paused before the three-second mark.
        Robolectric.buildActivity(GC_Display_Save_image.class, saved).setup().pause();
        Robolectric.buildActivity(GC_Display_collection_image.class).setup().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // An empty InterstitialAd log means show was never called while the screens were paused.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        // New instances are paused and then resumed. Each logs one show after three seconds, two
        // in all. The message shows the ad had not been destroyed when show ran.
        Robolectric.buildActivity(GC_Display_Save_image.class, saved).setup().pause().resume();
        Robolectric.buildActivity(GC_Display_collection_image.class).setup().pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
        for (ShadowLog.LogItem shown : ShadowLog.getLogsForTag("InterstitialAd")) {
            assertEquals("show: no ad loaded", shown.msg);
        }
    }

    @Test
    public void collectionListsSavedPicturesNewestFirstAndOpensTheTappedOne() throws Exception {
        File older = savePicture("2026-01-01 10.00.00", 40);
        File newer = savePicture("2026-02-01 10.00.00", 50);
        GC_MainActivity home = Robolectric.buildActivity(GC_MainActivity.class).setup().get();
        home.findViewById(R.id.btn_creation).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        GC_My_collection collection = Robolectric.buildActivity(GC_My_collection.class, open).setup().get();

        GridView grid = collection.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        // Adapter items are absolute path strings, newest first. The later date sits at index 0.
        assertEquals(newer.getAbsolutePath(), grid.getAdapter().getItem(0));
        assertEquals(older.getAbsolutePath(), grid.getAdapter().getItem(1));

        // No view is passed, only position 1 and id 1. The tapped position travels to the pager as
        // the pos extra.
        grid.performItemClick(null, 1, 1);
        Intent view = shadowOf(collection).getNextStartedActivity();
        assertEquals(GC_Display_collection_image.class.getName(), view.getComponent().getClassName());
        assertEquals(1, view.getIntExtra("pos", -1));

        collection.findViewById(R.id.back).performClick();
        assertTrue(collection.isFinishing());
    }

    @Test
    public void collectionWithNoFolderSaysEmptyAndCloses() {
        // No picture was saved, so the folder is missing. The screen toasts and closes instead of
        // showing an empty grid.
        GC_My_collection collection = Robolectric.buildActivity(GC_My_collection.class).setup().get();
        assertEquals("Collection is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(collection.isFinishing());
    }

    @Test
    public void pagerOpensAtTappedPictureAndShareAndDeleteActOnThePictureShownAfterASwipe() throws Exception {
        savePicture("2026-01-01 10.00.00", 40);
        File middle = savePicture("2026-02-01 10.00.00", 50);
        // Newest first, the order is the third, the middle, then the first picture. Index 1 is
        // therefore the middle file.
        savePicture("2026-03-01 10.00.00", 60);
        // The collection screen is set up before the pager opens, as the app's own flow does.
        Robolectric.buildActivity(GC_My_collection.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GC_Display_collection_image.class).putExtra("pos", 0);
        GC_Display_collection_image pictures = Robolectric.buildActivity(GC_Display_collection_image.class, intent).setup().get();
        ViewPager pager = pictures.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());

        pager.beginFakeDrag();
        // Dragging left by 70 percent of the width passes the halfway point, so the pager settles
        // on page 1 rather than snapping back.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        assertEquals(1, pager.getCurrentItem());
        // The share acts on the page now shown, not on the pos the screen opened with.
        assertSharesFile(pictures, middle);

        answerDelete(pictures, R.id.alert_yes);
        assertFalse(middle.exists());
        // Three files less the deleted one leaves two in the folder.
        assertEquals(2, folder.list().length);
        assertEquals("Image Deleted Successfully", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(pictures).getNextStartedActivity();
        assertEquals(GC_My_collection.class.getName(), back.getComponent().getClassName());
        // The intent back to the collection is replayed, and the rebuilt grid counts only the two
        // files left.
        GC_My_collection rebuilt = Robolectric.buildActivity(GC_My_collection.class, back).setup().get();
        assertEquals(2, ((GridView) rebuilt.findViewById(R.id.gridView1)).getAdapter().getCount());

        // The original intent with pos 0 is reused. Back from the pager returns to the collection.
        GC_Display_collection_image again = Robolectric.buildActivity(GC_Display_collection_image.class, intent).setup().get();
        again.findViewById(R.id.back).performClick();
        assertEquals(GC_My_collection.class.getName(), startedClass(again));
    }
}
