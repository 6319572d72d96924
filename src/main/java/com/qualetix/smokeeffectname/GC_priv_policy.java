/*
 * Shows the privacy policy by loading the privacy_link string in a WebView with JavaScript and
 * built-in zoom enabled, under a header bar with a back button.
 */
package com.qualetix.smokeeffectname;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GC_priv_policy extends Activity {
    WebView wv;
    ImageView back;
    RelativeLayout imgHeader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_priv_policy);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        wv=(WebView)findViewById(R.id.wv);
        WebSettings settings = wv.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        TextView title=(TextView)findViewById(R.id.title);
        imgHeader=(RelativeLayout) findViewById(R.id.imgHeader);
        // The header spans the full width (1080/1080) and 150/1920 of the screen height, e.g. 100
        // pixels on a 1280-pixel-high screen.
        RelativeLayout.LayoutParams imgHeaderparam = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        imgHeader.setLayoutParams(imgHeaderparam);
        back=(ImageView)findViewById(R.id.back);
        // Both sides use the width ratio, so the back button is square: 75 by 75 pixels on a
        // 1080-wide screen.
        RelativeLayout.LayoutParams back_param = new
                RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*75/1080,getResources().getDisplayMetrics().widthPixels*75/1080);
        back_param.addRule(RelativeLayout.CENTER_VERTICAL);
        back_param.setMargins(10, 0, 0, 0);
        back.setLayoutParams(back_param);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app; the subclass returns the default result, which lets the WebView
        // load the URL itself.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(getString(R.string.privacy_link));
    }
    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
