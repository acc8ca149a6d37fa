/*
 * Shows a page in a WebView with accept and cancel buttons and reports acceptance to the caller.
 * The URL, title and help flag come from the extras "WEBURL", "activityTitle" and "SHOWHELP".
 * Accept returns result code 1 with ACCEPT_FLAG set to "Y". Cancel, the up arrow and the back key
 * close the screen without setting a result. The back key first walks the page's history.
 */
package com.misanor.kdcc;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.rajguru.R;

/**
 * Shows a web page with accept and cancel buttons.
 */
public class WebLoadForm15GHActivity extends AppCompatActivity implements View.OnClickListener {

    public WebView webView;
    public Toolbar toolbar;
    public Resources resources;
    public String url, title;
    public Button cancelButton, acceptButton;
    public ImageButton helpButton;
    /**
     * Stays false when no extras arrive, which hides the help button.
     */
    public boolean showHelp;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                // Closes without setResult, so the caller gets a cancelled result.
                return;
            case R.id.btn_accept:
                Intent intent = new Intent();
                intent.putExtra("ACCEPT_FLAG", "Y");
                // Result code 1 with ACCEPT_FLAG set to "Y" is the only acceptance signal the
                // caller receives.
                setResult(1, intent);
                finish();
                break;
            case R.id.ib_help:
                // The help text is read from the resources fetched in onCreate.
                AppUtils.showHelpDialog(this, resources.getString(R.string.form15gh_help_text), helpButton);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AppUtils.applyTheme(this);
        AppUtils.setupWindow(this);
        setContentView(R.layout.form_activity_terms_ncondition);
        resources = getResources();
        webView = (WebView) findViewById(R.id.webview);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        acceptButton = (Button) findViewById(R.id.btn_accept);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        helpButton = (ImageButton) findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        Bundle bnd = getIntent().getExtras();
        if (bnd != null) {
            url = bnd.getString("WEBURL");
            title = bnd.getString("activityTitle");
            // The default of true applies only when extras exist without SHOWHELP. With no extras
            // at all, the field keeps false and help is hidden.
            showHelp = bnd.getBoolean("SHOWHELP", true);

        }
        if (!showHelp) {
            helpButton.setVisibility(View.GONE);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // JavaScript is on and pages may open windows themselves; DOM storage is not enabled in
        // this screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Both cross-file-URL reads are off, while plain file and content access stay on.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow closes the screen without a result, even if the page has history.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Back steps through the page history first; only when none is left does the screen
            // close, again without a result.
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
}
