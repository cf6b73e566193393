/*
 * Shows a single WebView, titled with the search key, that loads a results page for that key.
 */
package aobo.comm;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a web search for the SEARCH_KEY extra in a WebView.
 */
public class WebSearchActivity extends AppCompatActivity {
    public static final String SEARCH_URL = "https://www.google.com/search?q=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra("SEARCH_KEY");
        setTitle(key);
        WebView webView = new WebView(this);
        // Setting a WebViewClient keeps followed links inside this WebView instead of passing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // A missing extra searches an empty query. Uri.encode percent-encodes the key, so a space
        // becomes %20.
        webView.loadUrl(SEARCH_URL + Uri.encode(key == null ? "" : key));
    }
}
