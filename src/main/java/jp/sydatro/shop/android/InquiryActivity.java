/*
 * Shows an inquiry form and posts what the user typed to the "/feedback" endpoint. On create it
 * inflates the layout, attaches a debounced send listener and fills the reply note with the stored
 * login id. A send builds the request body from the auth token, app version, message text and
 * device fingerprint. Success shows a toast and closes the screen, and errors go to the shared
 * handleApiError.
 */
package jp.sydatro.shop.android;

import android.binding.BindingFacade;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import jp.sydatro.shop.android.api2.ApiCallback;
import jp.sydatro.shop.android.api2.ApiClient;
import jp.sydatro.shop.android.databinding.InquiryBinding;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryActivity extends BaseActivity {
  private InquiryBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initViews();
  }

  @Override
  protected String getScreenName() {
    return getString(R.string.action_inquiry_back);
  }

  private void initViews() {
    binding = BindingFacade.inflateActivity(this, R.layout.activity_inquiry);
    inflateToolbar(binding.rootLayout);

    binding.setListener(createSendClickListener());
    binding.inquiryReply.setText(getString(R.string.note_reply, ShopApp.getLoginId(this)));
  }

  private DebouncedClickListener createSendClickListener() {
    return new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View v) {
        sendFeedback();
      }
    };
  }

  private void sendFeedback() {
    ApiClient.create(this).post("/feedback", buildFeedbackJson(), createFeedbackCallback());
  }

  /**
   * The inner data object is turned into a string before it is put, so the server gets "feedback"
   * as a quoted JSON string rather than a nested object. On a JSONException the method returns an
   * empty string, and the post still goes out with that body.
   */
  private String buildFeedbackJson() {
    JSONObject obj = new JSONObject();
    String json = "";

    try {
      obj.put("token", ShopApp.getAuthToken());

      JSONObject data = new JSONObject();
      data.put("token", ShopApp.getAuthToken());
      data.put("app_version", ShopApp.getAppVersion(this));
      data.put("app_message", binding.inquiryEdit.getText().toString());
      data.put("device", Build.FINGERPRINT);

      obj.put("feedback", data.toString());

      json = obj.toString();
    } catch (JSONException e) {
      json = "";
    }

    return json;
  }

  private ApiCallback createFeedbackCallback() {
    return new ApiCallback() {
      @Override
      public void onSuccess(JSONObject response) {
        // The screen closes only on success, so after an error the typed message stays in the
        // field for another attempt.
        ToastHelper.show(InquiryActivity.this, getString(R.string.finish_sending));
        finish();
      }

      @Override
      public void onError(int code) {
        handleApiError(code);
      }
    };
  }
}
