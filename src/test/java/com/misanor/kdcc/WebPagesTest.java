/*
 * Fetches the test server's pages over HTTP, then opens the three web screens built on them: the
 * plain page with its help dialog, and the form15gh and declaration pages, whose accept buttons
 * return ACCEPT_FLAG Y with result codes 1 and 2. Every screen is built directly by open with its
 * page address, title and help flag as extras, not reached through the dashboard.
 */
package com.misanor.kdcc;

import android.app.Activity;
import android.content.Intent;

import com.infrasofttech.rajguru.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import testsupport.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web pages the dashboard's menu opens with the addresses the splash stored; the two
 * declarations are accepted for a result.
 */
public class WebPagesTest extends AppTestCase {

    /**
     * The page name is also used as activityTitle, which the title check relies on.
     */
    private <T extends Activity> T open(Class<T> screen, String page, boolean showHelp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("WEBURL", "http://127.0.0.1:8089/pages/" + page).putExtra("activityTitle", page).putExtra("SHOWHELP", showHelp);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void opensWebPagesAndAcceptsTheDeclarations() throws Exception {
        for (String page : new String[]{"app", "knowmore", "whatsnew", "form15gh", "rewards", "complaints"}) {
            // Each page comes straight from the server on port 8089 of the local host and must be
            // UTF-8 HTML whose h1 is the page's own name.
            URLConnection get = new URL("http://127.0.0.1:8089/pages/" + page).openConnection();
            assertEquals("text/html; charset=utf-8", get.getContentType());
            assertTrue(new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + page + "</h1>"));
        }
        WebLoadActivity whatsNew = open(WebLoadActivity.class, "whatsnew", true);
        // Under Robolectric the web view renders nothing, so only the last URL it was asked to
        // load is checked.
        assertEquals("http://127.0.0.1:8089/pages/whatsnew", shadowOf(whatsNew.webView).getLastLoadedUrl());
        assertEquals("whatsnew", whatsNew.getSupportActionBar().getTitle().toString());
        whatsNew.helpButton.performClick();
        assertTrue(dialogText().contains(whatsNew.getString(R.string.whats_new_help_text)));
        press(OK);

        WebLoadForm15GHActivity form = open(WebLoadForm15GHActivity.class, "form15gh", true);
        assertEquals("http://127.0.0.1:8089/pages/form15gh", shadowOf(form.webView).getLastLoadedUrl());
        form.acceptButton.performClick();
        // The form15gh screen sets result code 1 and finishes; the declaration sets code 2, so a
        // caller can tell the two results apart.
        assertEquals(1, shadowOf(form).getResultCode());
        assertEquals("Y", shadowOf(form).getResultIntent().getStringExtra("ACCEPT_FLAG"));
        assertTrue(form.isFinishing());

        WebLoadTncDeclarationActivity declaration = open(WebLoadTncDeclarationActivity.class, "declaration", true);
        declaration.helpButton.performClick();
        assertTrue(dialogText().contains(declaration.getString(R.string.tnc_declaration_help_text)));
        // The declaration's help must show its own text and not the form15gh help, so the two
        // screens don't share a help text.
        assertFalse(dialogText().contains(declaration.getString(R.string.form15gh_help_text)));
        press(OK);
        declaration.acceptButton.performClick();
        assertEquals(2, shadowOf(declaration).getResultCode());
        assertEquals("Y", shadowOf(declaration).getResultIntent().getStringExtra("ACCEPT_FLAG"));
    }
}
