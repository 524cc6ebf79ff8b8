/*
 * A form screen for registering a shipping address. onCreate binds the views before attaching the
 * text watchers, so only edits made after setup set addressModified, and that flag decides whether
 * back shows a discard dialog. The zipcode search fetches a 7-digit lookup through an OkHttp
 * callback and posts the result to the main thread to fill the address and prefecture. Submit
 * copies the fields into the address model, concatenates the per-field error messages and posts
 * JSON to "/destinations" only when they are all empty. Subclasses change the endpoint, the extra
 * fields and the response handling through the protected hooks.
 */
package jp.sydatro.shop.android;

import android.content.Intent;
import android.binding.BindingFacade;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.io.IOException;
import java.util.Arrays;

import jp.sydatro.shop.android.api2.ApiCallback;
import jp.sydatro.shop.android.api2.ApiClient;
import jp.sydatro.shop.android.databinding.InputAddressBinding;
import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.models.ShopAddress;
import jp.sydatro.shop.android.utils.ActionCallback;
import jp.sydatro.shop.android.utils.AlertDialogs;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.Dialogs;
import jp.sydatro.shop.android.utils.ExceptionLogger;
import jp.sydatro.shop.android.utils.ItemClickHandler;
import jp.sydatro.shop.android.utils.KryoSerializer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InputAddressActivity extends BaseActivity {

    protected InputAddressBinding binding;
    protected ShopAddress address;
    /**
     * Set on the first text change and never cleared.
     */
    private boolean addressModified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This order matters: watchers attached before bindViews would treat a subclass's
        // prefilled text as a user edit.
        bindViews();
        attachTextWatchers();
    }

    @Override
    protected boolean hasHelpMenu() {
        return true;
    }

    protected void bindViews() {
        binding = BindingFacade.inflateActivity(this, R.layout.activity_input_address);
        binding.setSearchListener(createZipcodeListener());
        binding.setSubmitListener(createSubmitListener());
        inflateToolbar(binding.rootLayout);
        setupPrefectureSpinner();
    }

    private void setupPrefectureSpinner() {
        binding.prefectureSpinner.setOnItemClick(createPrefectureClickListener());
        // Spinner positions follow R.array.prefectures, and position + 1 is used as the prefecture
        // id.
        binding.prefectureSpinner.setAdapter(new ShopListAdapter(Arrays.asList(getResources().getStringArray(R.array.prefectures))));
    }

    private ItemClickHandler createPrefectureClickListener() {
        return new ItemClickHandler() {
            @Override
            public void onItemClick(View v, int pos) {
                EventTracker.track(getString(R.string.action_input_address_prefecture));
            }
        };
    }

    private void attachTextWatchers() {
        binding.nameEdit.addTextChangedListener(createTextWatcher());
        binding.zipcode1Edit.addTextChangedListener(createTextWatcher());
        binding.zipcode2Edit.addTextChangedListener(createTextWatcher());
        binding.address1Edit.addTextChangedListener(createTextWatcher());
        binding.address2Edit.addTextChangedListener(createTextWatcher());
        binding.phoneEdit.addTextChangedListener(createTextWatcher());
    }

    private DebouncedClickListener createZipcodeListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                lookupAddressByZipcode();
            }
        };
    }

    private DebouncedClickListener createSubmitListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                validateAndSubmit();
            }
        };
    }

    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text change sets the flag, whoever made it.
                addressModified = true;
            }
        };
    }

    @Override
    protected void goBack() {
        if (addressModified) {
            Dialogs.showConfirmDialog(this, "", getString(R.string.confirmation_modified), new ActionCallback() {
                @Override
                public void onConfirm() {
                    InputAddressActivity.super.goBack();
                }
            });
        } else {
            super.goBack();
        }
    }

    private void lookupAddressByZipcode() {
        // The two halves are joined, so "123" and "4567" give "1234567", which triggers the
        // lookup, while "123" and "456" do nothing.
        String zipcode = binding.zipcode1Edit.getText().toString() + binding.zipcode2Edit.getText().toString();
        if (CommonUtils.isNotEmpty(zipcode) && zipcode.length() == 7) {
            ApiClient.create(this).getAbsolute("/native_api/getAddressFromZipcode.php?zipcode=" + zipcode, new ZipcodeLookupCallback());
        }
    }

    private void validateAndSubmit() {
        collectFormData();
        if (validateForm()) {
            submitAddress();
        }
    }

    private void collectFormData() {
        // An existing address is reused so that fields the form doesn't show, such as a subclass's
        // id, are kept.
        if (!CommonUtils.isAllPresent(address)) {
            address = new ShopAddress();
        }
        address.zipcode_1 = binding.zipcode1Edit.getText().toString();
        address.zipcode_2 = binding.zipcode2Edit.getText().toString();
        // The 0-based spinner position becomes a 1-based id string, for example position 0 gives
        // "1".
        address.prefecture_id = String.valueOf(binding.prefectureSpinner.getCurrentPosition() + 1);
        address.address_1 = binding.address1Edit.getText().toString();
        address.address_2 = binding.address2Edit.getText().toString();
        address.name = binding.nameEdit.getText().toString();
        address.phone = binding.phoneEdit.getText().toString();
    }

    private boolean validateForm() {
        String nameError = address.getNameErrorMessage(this);
        String zipCodeError = address.getZipCodeErrorMessage(this);
        String prefectureError = address.getPrefectureErrorMessage(this);
        String addressError = address.getAddressErrorMessage(this);
        String phoneError = address.getPhoneErrorMessage(this);

        // The getters' messages are concatenated, and validation passes only when the result is
        // empty, so every failing field's message appears together in one dialog.
        String errorMessage = nameError + zipCodeError + prefectureError + addressError + phoneError;
        if (CommonUtils.isEmpty(errorMessage)) {
            return true;
        }

        AlertDialogs.showMessageDialog(this, getString(R.string.alert_invalid_inputs), errorMessage);
        return false;
    }

    protected void submitAddress() {
        EventTracker.track(getString(R.string.action_input_address_register));
        ApiClient.create(this).post("/destinations", buildRequestJson(), createSaveCallback());
    }

    protected String buildRequestJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", ShopApp.getAuthToken());
            JSONObject destination = new JSONObject();
            // The hook runs before the shared fields are added. If it throws, the whole body
            // becomes "".
            addExtraFields(destination);
            destination.put("zipcode_1", binding.zipcode1Edit.getText().toString());
            destination.put("zipcode_2", binding.zipcode2Edit.getText().toString());
            // The prefecture is read from the spinner directly, as an int, not from the address
            // model.
            destination.put("prefecture_id", binding.prefectureSpinner.getCurrentPosition() + 1);
            destination.put("address_1", binding.address1Edit.getText().toString());
            destination.put("address_2", binding.address2Edit.getText().toString());
            destination.put("name", binding.nameEdit.getText().toString());
            destination.put("phone", binding.phoneEdit.getText().toString());
            json.put("destination", destination);
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            return "";
        }
        return json.toString();
    }

    /**
     * Does nothing by default. Subclasses add fields here, for example an id.
     */
    protected void addExtraFields(JSONObject destination) throws JSONException {}

    protected ApiCallback createSaveCallback() {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Runs before finishWithResult, so the action goes out before the screen closes.
                // The screen still closes with RESULT_OK even when the response can't be parsed.
                handleSaveResponse(json);
                finishWithResult();
            }

            @Override
            public void onError(int errorCode) {
                handleApiError(errorCode);
            }
        };
    }

    protected void handleSaveResponse(JSONObject json) {
        // This local hides the address field. The broadcast uses the server's copy, not the form.
        final ShopAddress address = CommonUtils.fromJson(json.optJSONObject("destination"), ShopAddress.class);
        if (CommonUtils.isAllPresent(address)) {
            Intent intent = new Intent();
            intent.putExtra("address", KryoSerializer.serialize(address));
            sendActionWithIntent("save_address", intent);
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    private void fillFromZipcodeResult(JSONObject result) {
        String address2 = result.optString("address2");
        String address3 = result.optString("address3");
        // optString gives "" for missing keys, so address_1 is overwritten only when at least one
        // part is present.
        String address = address2 + address3;
        if (CommonUtils.isNotEmpty(address)) {
            binding.address1Edit.setText(address);
        }
        int prefCode = result.optInt("prefcode");
        // prefcode is 1-based, so 13 selects position 12. optInt gives 0 when it is missing, which
        // leaves the spinner as it was.
        if (prefCode > 0) {
            binding.prefectureSpinner.setSelection(prefCode - 1);
        }
    }

    @Override
    protected boolean isPhotoListBackHandled() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.action_input_address_back);
    }

    @Override
    protected void onHelpShown() {
        EventTracker.track(getString(R.string.action_input_address_help));
    }

    private class ZipcodeLookupCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {}

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                // This runs on OkHttp's background thread, which is why the view update is posted
                // to the main looper below.
                JSONObject json = new JSONObject(response.body().string());
                // Only the first result is used. An empty or missing "results" array throws a
                // JSONException, which is logged, and the form is left unchanged.
                final JSONObject result = json.getJSONArray("results").getJSONObject(0);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        fillFromZipcodeResult(result);
                    }
                });
            } catch (JSONException e) {
                ExceptionLogger.logException(e);
            }
        }
    }
}
