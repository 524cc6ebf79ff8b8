/*
 * Shows the user's saved shipping addresses and payment card. Both are reloaded from
 * "/personal_information" on every onResume, so returning from the add or edit screens refreshes
 * them. Address rows come from an AddressConfirmationAdapter but are added one by one into a plain
 * container, and the add button is hidden when there are exactly five. Edit opens
 * EditAddressActivity with the serialized address. Delete asks for confirmation, calls DELETE
 * "/destinations" and, on success, removes the row locally without a reload. When no card is
 * present, the card button is shown in place of the card details.
 */
package jp.sydatro.shop.android;

import android.content.Intent;
import android.binding.BindingFacade;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.sydatro.shop.android.api2.ApiCallback;
import jp.sydatro.shop.android.api2.ApiClient;
import jp.sydatro.shop.android.databinding.DestinationActivityBinding;
import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.models.ShopAddress;
import jp.sydatro.shop.android.models.ShopCard;
import jp.sydatro.shop.android.utils.ActionCallback;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.Dialogs;
import jp.sydatro.shop.android.utils.ExceptionLogger;
import jp.sydatro.shop.android.utils.KryoSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationActivity extends BaseActivity {

    private DestinationActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onResume also follows onCreate, the first load and every later refresh take the
        // same path.
        loadDestinations();
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.action_destination_back);
    }

    private void setupViews() {
        binding = BindingFacade.inflateActivity(this, R.layout.activity_destination);
        inflateToolbar(binding.baseLayout);
        binding.setAddressListener(createAddAddressListener());
        binding.setCardActionListener(createCardListener());
    }

    private DebouncedClickListener createAddAddressListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openInputAddress();
            }
        };
    }

    private DebouncedClickListener createCardListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openUpdateCard();
            }
        };
    }

    private void openInputAddress() {
        Intent intent = new Intent(this, InputAddressActivity.class);
        startActivity(intent);
    }

    private void openUpdateCard() {
        Intent intent = new Intent(this, UpdateCardActivity.class);
        startActivity(intent);
    }

    private void loadDestinations() {
        ApiClient.create(this).post("/personal_information", buildTokenJson(), createDestinationsCallback());
    }

    private String buildTokenJson() {
        JSONObject json = new JSONObject();
        String tokenJson = "";
        // If building the JSON fails, the empty string set above is sent as the body, and nothing
        // is logged.
        try {
            json.put("token", ShopApp.getAuthToken());
            tokenJson = json.toString();
        } catch (JSONException e) {
        }
        return tokenJson;
    }

    private ApiCallback createDestinationsCallback() {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                handleDestinationsResponse(json);
            }

            @Override
            public void onError(int errorCode) {
                handleApiError(errorCode);
                // A load error closes the screen after handleApiError has run.
                finish();
            }
        };
    }

    private void handleDestinationsResponse(JSONObject json) {
        // optJSONArray gives null when "destinations" is missing, and parseAddresses turns that
        // into an empty list.
        final List<ShopAddress> addresses = parseAddresses(json.optJSONArray("destinations"));
        final ShopCard card = parseCard(json.optJSONObject("card"));

        showDestinations(addresses);
        showCard(card);
    }

    private void showDestinations(List<ShopAddress> addresses) {
        final AddressConfirmationAdapter adapter = new AddressConfirmationAdapter(this, addresses, createItemClickListener());
        // The container is cleared first because this runs on every resume, and the rows would
        // otherwise appear twice.
        binding.addressList.removeAllViews();
        final int addressCount = adapter.getCount();
        for (int i = 0; i < addressCount; i++) {
            // Each row is created fresh with a null convertView, so no view is recycled.
            View item = adapter.getView(i, null, binding.addressList);
            binding.addressList.addView(item);
        }
        // The add button is hidden only when the count equals exactly 5. For example, 4 addresses
        // leave it visible.
        binding.addressButton.setVisibility(adapter.getCount() == 5 ? View.GONE : View.VISIBLE);
    }

    private List<ShopAddress>parseAddresses(JSONArray destinations) {
        List<ShopAddress> addresses = new ArrayList<>();
        if (destinations != null) {
            int count = destinations.length();
            for (int i = 0; i < count; i++) {
                // optJSONObject returns null for an element that isn't an object, and that value
                // is passed straight to CommonUtils.fromJson.
                JSONObject destinationJson = destinations.optJSONObject(i);
                ShopAddress address = CommonUtils.fromJson(destinationJson, ShopAddress.class);
                addresses.add(address);
            }
        }
        return addresses;
    }

    private DebouncedClickListener createItemClickListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                // One listener serves both buttons on every row and tells them apart by view id.
                // Each view's tag carries its data: a ShopAddress for edit and an id String for
                // delete.
                switch(view.getId()) {
                    case R.id.edit_address_button:
                        ShopAddress address = (ShopAddress)view.getTag();
                        openEditAddress(address);
                        break;
                    case R.id.delete_address_button:
                        confirmDeleteAddress(view);
                        break;
                }
            }
        };
    }

    private void openEditAddress(ShopAddress address) {
        EventTracker.track(getString(R.string.action_destination_edit));
        Intent intent = new Intent(this, EditAddressActivity.class);
        intent.putExtra("address", KryoSerializer.serialize(address));
        // Started for a result with request code 55.
        startActivityForResult(intent, 55);
    }

    private void confirmDeleteAddress(final View view) {
        EventTracker.track(getString(R.string.action_destination_delete));
        Dialogs.showConfirmDialog(this, "",
                getString(R.string.confirmation_delete_address),
                new ActionCallback() {
            @Override
            public void onConfirm() {
                EventTracker.track(getString(R.string.action_destination_delete_confirm));
                deleteDestination(view);
            }
        });
    }

    private void deleteDestination(View view) {
        // The delete button's tag is read as the address id string and turned into an int by
        // CommonUtils.toInt in buildDeleteRequest.
        final String addressId = (String)view.getTag();
        ApiClient.create(this).delete("/destinations", buildDeleteRequest(addressId), createDeleteCallback(view));
    }

    private String buildDeleteRequest(String addressId) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", ShopApp.getAuthToken());
            json.put("destination_id", CommonUtils.toInt(addressId));
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            return "";
        }
        return json.toString();
    }

    private ApiCallback createDeleteCallback(final View view) {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The row is taken to be the view three parents above the delete button, so this
                // depends on the nesting depth of the row layout. Changing that layout would
                // remove a different view.
                binding.addressList.removeView((View)view.getParent().getParent().getParent());
                // Below the five-address limit again, so an address can be added.
                binding.addressButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int errorCode) {
                handleApiError(errorCode);
            }
        };
    }

    private void showCard(ShopCard card) {
        // CommonUtils.isAllPresent alone decides between showing the last four digits and expiry
        // or showing the add-card button.
        if (CommonUtils.isAllPresent(card)) {
            binding.cardLast4.setText(getString(R.string.value_card_number, card.last4));
            binding.cardExpiration.setText(getString(R.string.value_card_expiration,
                    CommonUtils.zeroPad2(card.exp_month), card.exp_year));
            binding.destinationCard.setVisibility(View.VISIBLE);
            binding.cardButton.setVisibility(View.GONE);
        } else {
            binding.destinationCard.setVisibility(View.GONE);
            binding.cardButton.setVisibility(View.VISIBLE);
        }
    }

    private ShopCard parseCard(JSONObject json) {
        // The argument is null when the response has no "card" object, and showCard checks the
        // result with isAllPresent.
        return CommonUtils.fromJson(json, ShopCard.class);
    }
}
