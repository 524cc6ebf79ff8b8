/*
 * Shows the shop's login help page in a web view under a toolbar, with the system UI hidden. The
 * screen name for the base class comes from a string resource.
 */
package jp.sydatro.shop.android;

import android.binding.BindingFacade;
import android.os.Bundle;

import jp.sydatro.shop.android.databinding.LoginFailureBinding;
import jp.sydatro.shop.android.utils.WebLinkHelper;

public class LoginFailureActivity extends BaseActivity {
  private LoginFailureBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = BindingFacade.inflateActivity(this, R.layout.activity_login_failure);
    setupToolbar(binding.toolBar);
    hideSystemUi();

    WebLinkHelper.loadPage(this, binding.webView, ShopApp.getShopUrl(this) + "/about/login_help");
  }

  @Override
  protected String getScreenName() {
    return getString(R.string.action_login_failure_back);
  }
}
