/*
 * A WebViewClient that inflates the loader layout into the activity when it is constructed. It
 * shows the loader while a page loads and hides it when loading finishes.
 */
package jp.sydatro.shop.android.utils;

import android.content.Context;
import android.binding.BindingFacade;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.databinding.LoaderBinding;

public class LoaderWebViewClient extends WebViewClient {
    private LoaderBinding binding;

    public LoaderWebViewClient(Context context) {
        // The overlay is attached here, before any page starts loading.
        View root = ViewAttacher.inflateIntoActivity(context, R.layout.loader);
        binding = BindingFacade.bind(root);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        binding.mBoundView0.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        binding.mBoundView0.setVisibility(View.GONE);
    }
}
