/*
 * Runs the sign-in flow shown behind an animated sign and a background photo. On create it starts
 * the certification screen for a result, and a successful result carries the login id and password
 * that are shown and passed to ShopLogin.login. The login callback either reveals the login button
 * or, when the user had asked to certify again, verifies the token at once. Verifying posts the
 * auth token to "/verify_token"; success stores the credentials and replaces this screen with the
 * photo list. certificationRequested decides whether failures bring back the retry area or a
 * dialog that leads to the login help screen.
 */
package jp.sydatro.shop.android;

import android.content.Intent;
import android.binding.BindingFacade;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.squareup.picasso.Picasso;

import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.api2.ApiCallback;
import jp.sydatro.shop.android.api2.ApiClient;
import jp.sydatro.shop.android.databinding.LoginBinding;
import jp.sydatro.shop.android.utils.ActionCallback;
import jp.sydatro.shop.android.utils.AlertDialogs;
import jp.sydatro.shop.android.utils.Dialogs;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.ExceptionLogger;
import jp.sydatro.shop.android.utils.MainHandler;
import jp.sydatro.shop.android.utils.ShopLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
  private LoginBinding binding;

  /**
   * Stays false for the certification started automatically in onCreate and becomes true only when
   * the register button is tapped. Once true, a successful login skips the login button and
   * verifies directly, and failures show the confirmation-failure dialog instead of the retry
   * area.
   */
  private boolean certificationRequested = false;
  /**
   * Both values come from the certification result and are written to app storage only in
   * saveCredentials, after token verification succeeds.
   */
  private String email;
  private String password;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initViews();
    startCertification();
  }

  @Override
  protected void redirectToLogin() {
    // Already on the login screen; nothing to do
  }

  @Override
  protected String getScreenName() {
    return getString(R.string.action_login_back);
  }

  private void initViews() {
    binding = BindingFacade.inflateActivity(this, R.layout.activity_login);
    binding.setLoginListener(createLoginListener());
    binding.setRegisterListener(createCertifyListener());
    binding.setLinkListener(createFailureListener());

    hideSystemUi();
    binding.schoolSign.startAnimation(AnimationUtils.loadAnimation(this, R.anim.swing));
    binding.loginCircle.setBackgroundResource(R.drawable.login_circle);
    binding.loadingCircle.getIndeterminateDrawable()
        .setColorFilter(
            getResources().getColor(R.color.sub_text),
            PorterDuff.Mode.MULTIPLY);

    loadBackground();
  }

  private void loadBackground() {
    // The photo stays hidden until the delayed runnable below makes it visible with a fade-in 750
    // ms later, whether or not the image has finished loading by then.
    Picasso.with(this).load(ShopApp.getShopUrl(this) + "/images/android/background_photo_list.jpg").noFade().into(binding.photoBackground);

    MainHandler.runOnMainThreadDelayed(new Runnable() {
      @Override
      public void run() {
        binding.photoBackground.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.fade_in));
        binding.photoBackground.setVisibility(View.VISIBLE);
      }
    }, 750L);
  }

  private void startCertification() {
    Intent certification = new Intent(this, SydatroCertificationActivity.class);
    // Request code 20 has to match the check in onActivityResult, or the certification result is
    // ignored. The zero transition makes the certification screen appear without animation.
    startActivityForResult(certification, 20);
    overridePendingTransition(0, 0);
  }

  private ApiCallback createLoginCallback() {
    return new ApiCallback() {
      @Override
      public void onSuccess(JSONObject response) {
        if (!certificationRequested) {
          showLoggedInView();
        } else {
          verifyToken();
        }
      }

      @Override
      public void onError(int code) {
        // Error code 110 still leads to the logged-in view, but only after clearing the cart and
        // resetting the saved latest info id to 0.
        if (code == 110) {
          getSession().clearCart();
          ShopApp.saveLatestInfoId(LoginActivity.this, 0);

          showLoggedInView();
        } else {
          if (!certificationRequested) {
            showLoginButtons();
          } else {
            showConfirmationFailure();
          }
        }
      }
    };
  }

  /**
   * Finishing here removes the login screen from the back stack, and the "from_login" extra tells
   * the photo list where it was opened from.
   */
  private void openPhotoList() {
    Intent photoList = new Intent(this, PhotoListActivity.class);
    photoList.putExtra("from_login", true);
    startActivity(photoList);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results for any other request code are ignored.
    if (requestCode != 20) {
      return;
    }

    // Result codes other than OK and CANCELED fall through with no change to the screen.
    switch (resultCode) {
      case RESULT_OK:
        email = data.getStringExtra("user_login_id");
        password = data.getStringExtra("password");

        showLoginId();
        ShopLogin.login(this, email, password, createLoginCallback());
        break;

      case RESULT_CANCELED:
        if (!certificationRequested) {
          showLoginButtons();
        } else {
          showConfirmationFailure();
        }

        break;
    }
  }

  private void showLoginId() {
    binding.mailAddress.setText(email);
    binding.mailArea.setVisibility(View.VISIBLE);
  }

  private void showLoggedInView() {
    binding.loginArea.setVisibility(View.VISIBLE);
    binding.loginButton.setVisibility(View.VISIBLE);
    binding.loadingArea.setVisibility(View.GONE);
    binding.failureArea.setVisibility(View.GONE);
  }

  private void showLoginButtons() {
    binding.loginArea.setVisibility(View.GONE);
    binding.failureArea.setVisibility(View.VISIBLE);
  }

  private DebouncedClickListener createLoginListener() {
    return new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View v) {
        verifyToken();
      }
    };
  }

  private DebouncedClickListener createCertifyListener() {
    return new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View v) {
        certificationRequested = true;
        startCertification();
      }
    };
  }

  private DebouncedClickListener createFailureListener() {
    return new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View v) {
        openLoginFailure();
      }
    };
  }

  /**
   * Reached from the login button, and straight from a successful login when certification was
   * requested by the user.
   */
  private void verifyToken() {
    ApiClient.create(this).post("/verify_token", buildTokenJson(), createVerifyCallback());
  }

  /**
   * On a JSONException the error is logged and an empty string is returned as the request body.
   */
  private static String buildTokenJson() {
    JSONObject json = new JSONObject();
    String jsonString = "";

    try {
      json.put("token", ShopApp.getAuthToken());
      jsonString = json.toString();
    } catch (JSONException e) {
      ExceptionLogger.logException(e);
    }

    return jsonString;
  }

  private ApiCallback createVerifyCallback() {
    return new ApiCallback() {
      @Override
      public void onSuccess(JSONObject response) {
        saveCredentials();
        openPhotoList();
      }

      @Override
      public void onError(int code) {
        // Only code 100 gives feedback, a network error dialog whose confirm callback tracks an
        // analytics event. Any other error leaves the screen unchanged.
        if (code == 100) {
          showNetworkError();
        }
      }
    };
  }

  private void showNetworkError() {
    AlertDialogs.showCustomDialog(this, "", getString(R.string.alert_network_error), null, getString(R.string.retry_login), new ActionCallback() {
      @Override
      public void onConfirm() {
        EventTracker.track(getString(R.string.action_login_retry));
      }
    });
  }

  /**
   * Called only from the verify callback's success path, so credentials reach storage only after
   * the token has been accepted.
   */
  private void saveCredentials() {
    ShopApp.saveLoginId(this, email);
    ShopApp.savePassword(this, password);
  }

  private void showConfirmationFailure() {
    Dialogs.showDialog(this, "", getString(R.string.confirmation_failure_button_text), getString(R.string.to_failure_login), getString(R.string.close), null, new ActionCallback() {
      @Override
      public void onConfirm() {
        EventTracker.track(getString(R.string.action_login_detail));
        openLoginFailure();
      }
    });
  }

  private void openLoginFailure() {
    startActivity(new Intent(this, LoginFailureActivity.class));
  }
}
