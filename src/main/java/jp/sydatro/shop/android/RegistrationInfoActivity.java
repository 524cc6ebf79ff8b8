/*
 * Shows the account's mail address and registered class list. On creation it inflates the layout,
 * then posts the auth token to the account information endpoint. On success, the returned class
 * array becomes list rows under a header that holds the stored login id. On failure, the screen
 * either shows a message or hands the status to the shared error handling and closes.
 */
package jp.sydatro.shop.android;

import android.binding.BindingFacade;
import android.os.Bundle;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import jp.sydatro.shop.android.api2.ApiCallback;
import jp.sydatro.shop.android.api2.ApiClient;
import jp.sydatro.shop.android.databinding.RegistrationInfoBinding;
import jp.sydatro.shop.android.databinding.RegistrationInfoHeaderBinding;
import jp.sydatro.shop.android.models.SchoolClass;
import jp.sydatro.shop.android.utils.AlertDialogs;
import jp.sydatro.shop.android.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationInfoActivity extends BaseActivity {

    /**
     * Set in setupViews, which onCreate runs before the request is posted, so the callbacks can
     * rely on it.
     */
    private RegistrationInfoBinding b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        loadAccountInformation();
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.action_registration_info_back);
    }

    private void setupViews() {
        b = BindingFacade.inflateActivity(
                this, R.layout.activity_registration_info);
        inflateToolbar(b.classListContainer);
    }

    /**
     * The request body comes from buildTokenJson, and the response goes to the callback built by
     * createAccountInfoCallback.
     */
    private void loadAccountInformation() {
        ApiClient
                .create(this)
                .postAbsolute("/shop_api/account_information.php",
                        buildTokenJson(),
                        createAccountInfoCallback());
    }

    /**
     * Builds a body of the form {"token": ...}; if put throws a JSONException, ret stays empty and
     * an empty body is posted.
     */
    private String buildTokenJson() {
        JSONObject json = new JSONObject();
        String ret = "";
        try {
            json.put("token", ShopApp.getAuthToken());
            ret = json.toString();
        } catch (JSONException ignored) {
        }

        return ret;
    }

    private ApiCallback createAccountInfoCallback() {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                // set class list
                showClasses(jsonResponse.optJSONArray("clses"));
            }

            @Override
            public void onError(int errorStatus) {
                // A 403 keeps the screen open behind a message dialog; every other status goes to
                // handleApiError and then closes the activity.
                if (errorStatus == HttpURLConnection.HTTP_FORBIDDEN) {
                    AlertDialogs.showMessageDialog(RegistrationInfoActivity.this, "",
                            getString(R.string.failure_to_get_info));
                } else {
                    handleApiError(errorStatus);
                    finish();
                }
            }
        };
    }

    private void showClasses(JSONArray jsonClses) {
        // When the array fails this check nothing is added at all, neither the header nor the
        // adapter.
        if (CommonUtils.isAllPresent(jsonClses)) {
            List<SchoolClass> clses = new ArrayList<>();
            for (int i = 0, iLen = jsonClses.length(); i < iLen; i++) {
                SchoolClass schoolClass = CommonUtils.fromJson(jsonClses.optJSONObject(i), SchoolClass.class);
                // Entries that fromJson cannot turn into a SchoolClass are dropped, so the list
                // can be shorter than the array.
                if (schoolClass != null) {
                    schoolClass.setIsPhotoSelling();
                    clses.add(schoolClass);
                }
            }

            RegistrationInfoHeaderBinding header =
                    BindingFacade.bind(getLayoutInflater().inflate(R.layout.registration_info_header, null));
            header.mailAddress.setText(ShopApp.getLoginId(this));
            // The header goes in before setAdapter, which older ListView versions require; the
            // false flag makes it not selectable.
            b.classList.addHeaderView(header.getRoot(), null, false);

            b.classList.setAdapter(new SchoolClassAdapter(this, clses));
        }
    }
}
