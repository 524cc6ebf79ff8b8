/*
 * Collects card details, tokenizes them with Stripe and then sends the Stripe token id to
 * "/card_token". On success it builds a ShopCard from the last four digits and expiry typed in and
 * broadcasts it as "save_card". By default it then opens OrderConfirmationActivity, carrying
 * forward the address and photos extras it was started with. A LoaderOverlay is shown once
 * validation passes and hidden in whichever callback ends the flow.
 */
package jp.sydatro.shop.android;

import android.content.Intent;
import android.binding.BindingFacade;
import android.os.Bundle;
import android.view.View;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import jp.webpay.android.token.ui.field.BaseCardField;
import jp.sydatro.shop.android.api2.ApiCallback;
import jp.sydatro.shop.android.api2.ApiClient;
import jp.sydatro.shop.android.databinding.InputCardBinding;
import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.models.ShopCard;
import jp.sydatro.shop.android.utils.ActionCallback;
import jp.sydatro.shop.android.utils.AlertDialogs;
import jp.sydatro.shop.android.utils.CardFormHelper;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.Dialogs;
import jp.sydatro.shop.android.utils.ExceptionLogger;
import jp.sydatro.shop.android.utils.LoaderOverlay;
import jp.sydatro.shop.android.utils.KryoSerializer;
import jp.sydatro.shop.android.utils.ValidationMessageIds;

import org.json.JSONException;
import org.json.JSONObject;

public class InputCardActivity extends BaseActivity {

    private InputCardBinding binding;
    private LoaderOverlay loadingDialog;

    public InputCardActivity() {
        // Created in the constructor, so it exists before onCreate and both callbacks can hide it.
        loadingDialog = new LoaderOverlay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after onCreate has created the binding.
        CardFormHelper.bind(this, binding);
    }

    @Override
    protected boolean hasHelpMenu() {
        return true;
    }

    @Override
    protected void goBack() {
        // Any of the four fields returning true from isEdited() brings up the discard confirmation.
        if (binding.numberEdit.isEdited() || binding.expiryEdit.isEdited() ||
                binding.nameEdit.isEdited() || binding.cvcEdit.isEdited()) {
            Dialogs.showConfirmDialog(this, "", getString(R.string.confirmation_modified), new ActionCallback() {
                @Override
                public void onConfirm() {
                    InputCardActivity.super.goBack();
                }
            });
        } else {
            super.goBack();
        }
    }

    private void setupViews() {
        binding = BindingFacade.inflateActivity(this, R.layout.activity_input_card);
        inflateToolbar(binding.rootLayout);
        binding.setListener(createSubmitListener());
    }

    private DebouncedClickListener createSubmitListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                submitCard();
            }
        };
    }

    private void submitCard() {
        if (validateForm()) {

            loadingDialog.show(this);
            logRegisterAction();

            // Only the number, expiry month and year, CVC and name are filled in. The remaining
            // Card arguments are null.
            Card card = new Card(
                    binding.numberEdit.getValidNumber(),
                    binding.expiryEdit.getValidMonth(),
                    binding.expiryEdit.getValidYear(),
                    binding.cvcEdit.getValidCvc(),
                    binding.nameEdit.getValidName(),
                    null, null, null, null, null, null, null);
            Stripe stripe = new Stripe();
            // The publishable key comes from string resources.
            stripe.createToken(card, getString(R.string.payment_publishable_key), createStripeCallback());
        }
    }

    private boolean validateForm() {
        String numberError = getFieldError(binding.numberEdit);
        String expiryError = getFieldError(binding.expiryEdit);
        String nameError = getFieldError(binding.nameEdit);
        String cvcError = getFieldError(binding.cvcEdit);

        // All four fields are checked before joining, so every error is shown at once and each
        // failing field logs its own event.
        String errorMessage = numberError + expiryError + nameError + cvcError;
        if (CommonUtils.isEmpty(errorMessage)) {
            return true;
        }

        AlertDialogs.showMessageDialog(this, getString(R.string.alert_invalid_inputs), errorMessage);
        return false;
    }

    protected void logRegisterAction() {
        EventTracker.track(getString(R.string.action_input_card_register));
    }

    private String getFieldError(BaseCardField field) {
        // Every field passed in must also implement ValidationMessageIds, or this cast throws.
        ValidationMessageIds messageIds = (ValidationMessageIds)field;
        String error = "";
        String text = field.getText().toString();
        // Emptiness is checked before validate, so an empty field reports only the empty-field
        // message and event.
        if (CommonUtils.isEmpty(text)) {
            EventTracker.track(getString(messageIds.getEmptyLogActionId()));
            error = getString(messageIds.getEmptyErrorMessageId());
        } else if (!field.validate()) {
            EventTracker.track(getString(messageIds.getInvalidLogActionId()));
            error = getString(messageIds.getInvalidErrorMessageId());
        }
        return error;
    }

    private TokenCallback createStripeCallback() {
        return new TokenCallback() {
            @Override
            public void onError(Exception error) {
                // A Stripe failure hides the overlay and shows the exception's message.
                loadingDialog.hide();
                AlertDialogs.showMessageDialog(InputCardActivity.this, "", error.getMessage());
            }

            @Override
            public void onSuccess(Token token) {
                // The overlay stays up through the server request and is hidden by the server
                // callback.
                requestCardToken(token.getId());
            }
        };
    }

    private void requestCardToken(String stripeCardId) {
        // disableProgress is applied to this request, while the overlay from submitCard is still
        // showing.
        ApiClient.create(this).disableProgress().post("/card_token", buildCardTokenJson(stripeCardId), createServerCallback());
    }

    private String buildCardTokenJson(String stripeCardId) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", ShopApp.getAuthToken());
            json.put("card_token", stripeCardId);
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            return "";
        }
        return json.toString();
    }

    private ApiCallback createServerCallback() {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                loadingDialog.hide();
                final ShopCard card = new ShopCard();
                String number = binding.numberEdit.getValidNumber();
                // Keeps the last four characters of the typed number, so "4242424242424242" gives
                // "4242".
                card.last4 = number.substring(number.length() - 4, number.length());
                card.exp_month = String.valueOf(binding.expiryEdit.getValidMonth());
                card.exp_year = String.valueOf(binding.expiryEdit.getValidYear());
                saveCardResult(card);
                // The card is broadcast before onCardSaved runs, and subclasses can override
                // onCardSaved to replace the navigation.
                onCardSaved(card);
            }

            @Override
            public void onError(int errorCode) {
                loadingDialog.hide();
                handleApiError(errorCode);
            }
        };
    }

    private void saveCardResult(ShopCard card) {
        Intent intent = new Intent();
        intent.putExtra("last4", card.last4);
        intent.putExtra("exp_month", card.exp_month);
        intent.putExtra("exp_year", card.exp_year);
        sendActionWithIntent("save_card", intent);
    }

    protected void onCardSaved(ShopCard card) {
        openOrderConfirmation(card);
    }

    private void openOrderConfirmation(ShopCard card) {
        Intent intent = new Intent(this, OrderConfirmationActivity.class);
        String addressStr = getIntent().getStringExtra("address");
        // The address extra is copied only when present, while the photos extra is copied as is.
        if (addressStr != null) {
            intent.putExtra("address", addressStr);
        }
        intent.putExtra("card", KryoSerializer.serialize(card));
        intent.putExtra("photos", getIntent().getStringExtra("photos"));
        startActivity(intent);
        // Finishing removes the form from the back stack, so back from order confirmation does not
        // return here.
        finish();
    }

    @Override
    protected boolean isPhotoListBackHandled() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.action_input_card_back);
    }

    @Override
    protected void onHelpShown() {
        EventTracker.track(getString(R.string.action_input_address_help));
    }
}
