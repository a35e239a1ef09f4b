/*
 * Shows an HTML page bundled in the app's assets inside a WebView, under a toolbar whose colour
 * follows the saved colour setting, with a banner ad placed through Utils.
 */
package com.ellaLix.medicamentMaroc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellaLix.medicamentMaroc.Utils.TinyDB;
import com.ellaLix.medicamentMaroc.Utils.Utils;

public class WebViewActivity extends AppCompatActivity {

    TinyDB tinydb;

    WebView wv;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);


        tinydb = new TinyDB(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //change toolbar color from settings
        if (tinydb.getInt(Utils.ColorPref) != 0) {
            // A stored value of zero counts as no saved colour, so the layout's default toolbar
            // background stays.
            toolbar.setBackgroundColor(tinydb.getInt(Utils.ColorPref));
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);



        //ADS
        Utils.ShowBannerAds(this, R.id.appodealBannerView);



        //show html page from file assets
        wv = findViewById(R.id.webView);

        wv.loadUrl("file:///android_asset/copyright/copyright.html");


        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


        // Returning true after loading the URL in the same view keeps followed links inside this
        // WebView instead of passing them to another app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });




    }








}
