/*
 * Shows one web page with its title in the action bar, both taken from the title and url extras.
 * After recreation, the values come from the saved state instead of the intent.
 * onSaveInstanceState writes them back under the same keys, so the keys in both places must match.
 */
package air.StrelkaSD;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class WebViewActivity extends AppCompatActivity {

    public String title;
    public String url;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(WebViewActivity.this, R.color.colorLightGray));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(WebViewActivity.this, R.color.colorPrimaryDark));
        }
        getWindow().setNavigationBarColor(ContextCompat.getColor(WebViewActivity.this, R.color.colorPrimaryDark));

        // A non-null bundle means the activity is being recreated, for example after a rotation,
        // and the intent extras are not read.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            url = savedInstanceState.getString("url");
        } else {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);

        WebView webView = findViewById(R.id.web_view);
        // JavaScript is enabled before loadUrl so that the page's scripts run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, or a recreated screen gets a null title
        // and url.
        outState.putString("title", title);
        outState.putString("url", url);
    }

}
