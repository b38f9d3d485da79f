package com.beltatia.trendy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Twitter sign-in page. It loads the authentication URL given under EXTRA_URL; when the page goes
 * on to the callback URL, it returns RESULT_OK with the oauth_verifier under the key named by the
 * twitter_oauth_verifier string, as TwitterActivity.onActivityResult reads it.
 */
public class WebViewTwitterActivity extends Activity {

    public static final String EXTRA_URL = "extra_url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_twitter);

        final String url = getIntent().getStringExtra(EXTRA_URL);

        WebView wv = (WebView) findViewById(R.id.webviewtwitter);
        wv.setWebViewClient(new MyWebViewClient());
        wv.loadUrl(url);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The prefix test accepts the callback with any query string. verifier is null when
            // the callback has no oauth_verifier.
            if (url.startsWith(getString(R.string.twitter_callback))) {
                Uri uri = Uri.parse(url);
                String verifier = uri.getQueryParameter("oauth_verifier");

                Intent resultIntent = new Intent();
                resultIntent.putExtra(getString(R.string.twitter_oauth_verifier), verifier);
                // The result is set before finish so that the caller receives it.
                setResult(RESULT_OK, resultIntent);
                finish();
                // Returning true keeps the WebView from loading the callback URL itself.
                return true;
            }
            // Any other page loads in the WebView itself.
            return false;
        }
    }
}
