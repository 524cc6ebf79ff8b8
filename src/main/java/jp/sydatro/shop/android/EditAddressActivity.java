/*
 * Reuses the address form from InputAddressActivity to edit an existing address. It fills the
 * fields from the serialized ShopAddress passed under "address" and sends the form as PATCH
 * "/destinations", with the address id added through the addExtraFields hook. On success it
 * broadcasts the server's replacement address together with the previous destination id.
 */
package jp.sydatro.shop.android;

import android.content.Intent;

import jp.sydatro.shop.android.api2.ApiClient;
import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.models.ShopAddress;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.KryoSerializer;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends InputAddressActivity {

    @Override
    protected void bindViews() {
        super.bindViews();
        // onCreate calls bindViews before attachTextWatchers, so filling the fields here does not
        // set addressModified.
        address = KryoSerializer.deserialize(getIntent().getStringExtra("address"), ShopAddress.class);
        if (CommonUtils.isAllPresent(address)) {
            binding.zipcode1Edit.setText(address.zipcode_1);
            binding.zipcode2Edit.setText(address.zipcode_2);
            // prefecture_id is 1-based while the spinner is 0-based, so an id of "13" selects
            // position 12.
            binding.prefectureSpinner.setSelection(CommonUtils.toInt(address.prefecture_id) - 1);
            binding.address1Edit.setText(address.address_1);
            binding.address2Edit.setText(address.address_2);
            binding.nameEdit.setText(address.name);
            binding.phoneEdit.setText(address.phone);
        }
    }

    @Override
    protected void submitAddress() {
        EventTracker.track(getString(R.string.action_input_address_change));
        ApiClient.create(this).patch("/destinations", buildRequestJson(), createSaveCallback());
    }

    @Override
    protected void addExtraFields(JSONObject destination) throws JSONException {
        // The address field keeps the id because collectFormData reuses an existing address
        // instead of creating a new one.
        destination.put("id", CommonUtils.toInt(address.id));
    }

    @Override
    protected void handleSaveResponse(JSONObject json) {
        final ShopAddress newAddress = CommonUtils.fromJson(json.optJSONObject("new_destination"), ShopAddress.class);
        final int previousId = json.optInt("previous_destination_id");
        // The broadcast needs both a parsable "new_destination" and a positive previous id. optInt
        // returns 0 when the id is missing, which skips the broadcast, but the base callback still
        // finishes with RESULT_OK.
        if (CommonUtils.isAllPresent(newAddress) && previousId > 0) {
            Intent intent = new Intent();
            intent.putExtra("address", KryoSerializer.serialize(newAddress));
            intent.putExtra("destination_id", previousId);
            sendActionWithIntent("edit_address", intent);
        }
    }
}
