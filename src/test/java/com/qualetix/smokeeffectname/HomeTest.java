/*
 * Robolectric tests for the home screen: its banner, its loading overlay and the delayed
 * interstitial, the more popup and the intents its items start, and the privacy page. Timing is
 * checked by advancing the main looper, and shown interstitials are counted through the
 * InterstitialAd log tag, where each show call writes one line. clickMenuItem opens the popup,
 * clicks one entry and checks that the popup and its dimming close before returning the started
 * intent.
 */
package com.qualetix.smokeeffectname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/** Jobs 1 to 4: the home screen, its more menu, the links it opens and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private GC_MainActivity startHome() {
        return Robolectric.buildActivity(GC_MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsBannerAndLoadingThenHidesItAndShowsTheInterstitial() {
        GC_MainActivity home = startHome();
        LinearLayout banner = home.findViewById(R.id.banner_container);
        // The banner container holds the banner ad view as its first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        for (int id : new int[]{R.id.avi, R.id.l1, R.id.l2}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // Home asks for write access to external storage, which saving and listing pictures use.
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // At 2.9 seconds the overlay is still up and show has not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, home.findViewById(R.id.l1).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        // One more 100 ms passes the three-second mark. The overlay hides and show runs exactly
        // once, so the delay lies between 2.9 and 3.0 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, home.findViewById(R.id.avi).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.l1).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.l2).getVisibility());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void interstitialIsNotShownWhenHomeIsPausedAtThreeSecondsAndIsLoadedAgainOnResume() {
        // Paused before the delay ends, home still hides l1 but skips the interstitial.
        GC_MainActivity home = Robolectric.buildActivity(GC_MainActivity.class).setup().pause().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.l1).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        // A new instance paused and then resumed loads the ad again and shows it once after three
        // seconds. The message shows it had not been destroyed.
        Robolectric.buildActivity(GC_MainActivity.class).setup().pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals("show: no ad loaded", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }

    @Test
    public void moreButtonOpensPopupBelowItAndClosingItHidesTheDimming() {
        GC_MainActivity home = startHome();
        View more = home.findViewById(R.id.btnmore);
        more.performClick();
        // pwindow is read directly as a field of the activity.
        assertTrue(home.pwindow.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.pop_bg_img).getVisibility());

        home.pwindow.dismiss();
        // Dismissing the popup any way hides the dimming image.
        assertEquals(View.GONE, home.findViewById(R.id.pop_bg_img).getVisibility());
    }

    private Intent clickMenuItem(GC_MainActivity home, int id) {
        home.findViewById(R.id.btnmore).performClick();
        home.pwindow.getContentView().findViewById(id).performClick();
        // Each menu entry must close the popup before starting its intent.
        assertFalse(home.pwindow.isShowing());
        assertEquals(View.GONE, home.findViewById(R.id.pop_bg_img).getVisibility());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void shareRateAndMoreAppsStartTheirIntentsAndClosePopup() {
        GC_MainActivity home = startHome();
        // The store link is the share1 string followed by the package name. Share, rate and the
        // expected text all build on it.
        String storeLink = home.getString(R.string.share1) + home.getPackageName();

        Intent chooser = clickMenuItem(home, R.id.llSetting);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(home.getString(R.string.app_name)));
        // The share text must name the app and end with the store link.
        assertTrue(text.endsWith(storeLink));

        Intent rate = clickMenuItem(home, R.id.llRate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the same store link directly.
        assertEquals(Uri.parse(storeLink), rate.getData());

        Intent more = clickMenuItem(home, R.id.llMore);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // More apps opens the more1 string as a Uri.
        assertEquals(Uri.parse(home.getString(R.string.more1)), more.getData());
    }

    @Test
    public void privacyOpensThePolicyPageWhoseBackButtonClosesIt() throws Exception {
        GC_MainActivity home = startHome();
        Intent open = clickMenuItem(home, R.id.privacy);
        assertEquals(GC_priv_policy.class.getName(), open.getComponent().getClassName());

        GC_priv_policy policy = Robolectric.buildActivity(GC_priv_policy.class, open).setup().get();
        // The page's address is the privacy_link string.
        String url = shadowOf((WebView) policy.findViewById(R.id.wv)).getLastLoadedUrl();
        assertEquals(policy.getString(R.string.privacy_link), url);
        // Stripping the asset prefix and opening the result throws if the page is not packaged
        // among the assets.
        policy.getAssets().open(url.replace("file:///android_asset/", "")).close();

        policy.findViewById(R.id.back).performClick();
        // Back closes the policy page.
        assertTrue(policy.isFinishing());
    }
}
