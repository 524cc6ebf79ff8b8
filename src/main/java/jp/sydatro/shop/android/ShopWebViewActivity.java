/*
 * Shows a web page in a WebView, taking its title, url and analytics screen name from the intent
 * extras title, url and log_action.
 */
package jp.sydatro.shop.android;

import android.binding.BindingFacade;
import android.os.Bundle;

import jp.sydatro.shop.android.databinding.ActivityWebViewBinding;
import jp.sydatro.shop.android.utils.WebLinkHelper;

public class ShopWebViewActivity extends BaseActivity {

    protected ActivityWebViewBinding b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected String getScreenName() {
        // Returns null when the starting intent has no log_action extra.
        return getIntent().getStringExtra("log_action");
    }

    protected void setupViews() {
        b = BindingFacade.inflateActivity(this, R.layout.activity_web_view);
        inflateToolbarWithTitle(b.rootLayout, getIntent().getStringExtra("title"));
        WebLinkHelper.loadUrl(this, b.webView, getIntent().getStringExtra("url"));
    }
}
