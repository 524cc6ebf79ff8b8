/*
 * Lets the buyer pick delivery addresses and see the saved card before ordering, starting from a
 * list and card passed in as serialized extras. Print purchases show address cards that can be
 * selected, edited or deleted, while download purchases hide the address area and need only a
 * card. Changes to addresses and the card made on other screens come back through local
 * broadcasts, and each handler redraws the part it changed. The addresses list, the cells list and
 * the child views of addressCells keep the same index order, and click tags, toggles and deletions
 * all rely on that order. The order and card buttons pass the current list, card and photos extra
 * on to the next screen.
 */
package jp.sydatro.shop.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.binding.BindingFacade;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.sydatro.shop.android.databinding.ActivityAddressSelectionBinding;
import jp.sydatro.shop.android.databinding.CellAddressBinding;
import jp.sydatro.shop.android.databinding.ToolbarBinding;
import jp.sydatro.shop.android.api2.ApiCallback;
import jp.sydatro.shop.android.api2.ApiClient;
import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.models.ShopAddress;
import jp.sydatro.shop.android.models.ShopCard;
import jp.sydatro.shop.android.utils.AlertDialogs;
import jp.sydatro.shop.android.utils.ActionCallback;
import jp.sydatro.shop.android.utils.ChoiceDialog;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.Dialogs;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.DestinationPopup;
import jp.sydatro.shop.android.utils.ExceptionLogger;
import jp.sydatro.shop.android.utils.KryoSerializer;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressSelectionActivity extends BaseActivity {
    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts still arrive while
     * another screen covers this one.
     */
    private BroadcastReceiver receiver;

    /**
     * Read from the intent and then changed in place; index i here matches cells.get(i) and the
     * i-th child view of addressCells.
     */
    private List<ShopAddress> addresses;
    private ShopCard card;

    private ActivityAddressSelectionBinding binding;

    private ToolbarBinding toolbarBinding;
    /**
     * Bindings of the drawn address cells, rebuilt on each renderAddresses call; toggleSelection
     * and deletion use them to update one cell without redrawing the whole list.
     */
    private List<CellAddressBinding> cells = new ArrayList<>();

    /**
     * True from opening the required address input until its result arrives; while it is set,
     * renderAddresses does not finish the screen for lack of addresses.
     */
    private boolean waitingForInput = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readExtras();

        // A print order with no addresses cannot go on, so the address input opens at once; the
        // flag it sets stops the first onResume render from closing this screen.
        if ("print".equals(getSession().getPurchaseType()) && !CommonUtils.isAllPresent(addresses)) {
            openAddAddressInput();
        }

        setupBinding();
        registerReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redrawn on every resume rather than once in onCreate, so the order button picks up a
        // card saved on another screen.
        refreshView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver();
    }

    @Override
    protected boolean hasHelpMenu() {
        return true;
    }

    private void readExtras() {
        // The cart leaves out the address extra when it has no destinations and the card extra
        // when there is no card, so later code checks both fields with isAllPresent before using
        // them.
        addresses = KryoSerializer.deserialize(getIntent().getStringExtra("address"), ArrayList.class);
        card = KryoSerializer.deserialize(getIntent().getStringExtra("card"), ShopCard.class);
    }

    private void setupBinding() {
        binding = BindingFacade.inflateActivity(this, R.layout.activity_address_selection);
        binding.setAddAddressListener(createAddClickListener());
        binding.setCardListener(createCardButtonListener());
        binding.setOrderListener(createOrderButtonListener());

        toolbarBinding = inflateToolbar(binding.rootLayout);
    }

    private void refreshView() {
        renderAddresses();
        renderCard();

        if ("download".equals(getSession().getPurchaseType())) {
            binding.addressArea.setVisibility(View.GONE);
            // Downloads need no address, so a card alone is enough to show the order button.
            binding.orderButton.setVisibility(CommonUtils.isAllPresent(card) ? View.VISIBLE : View.GONE);

        } else {
            // Address
            binding.addressArea.setVisibility(View.VISIBLE);
            // Print orders need both addresses and a card before the order button appears.
            binding.orderButton.setVisibility(CommonUtils.isAllPresent(addresses, card)
                    ? View.VISIBLE : View.GONE);
        }
    }

    private void renderAddresses() {
        if ("download".equals(getSession().getPurchaseType())) {
            binding.textLead.setText(R.string.text_download_confirmation);

        } else if (!CommonUtils.isAllPresent(addresses)) {
            // Finish unless the address input is still pending.
            if (!waitingForInput) {
                finish();
            }

        } else {
            // Text
            binding.textLead.setText(getString(addresses.size() > 1
                    ? R.string.text_addresses_confirmation : R.string.text_address_confirmation));

            // Add button
            // Max 5 addresses...
            binding.addAddressButton.setVisibility(addresses.size() < 5 ? View.VISIBLE : View.GONE);

            // Iterate address cells
            binding.addressCells.removeAllViews();
            // Cleared together with the child views above, so the cells and the views restart from
            // index 0 in step with addresses.
            cells.clear();

            // Runs before the loop so the default selection is already drawn in the new cells.
            selectDefaultForPrint();

            for (int i = 0, len = addresses.size(); i < len; i++) {
                ShopAddress address = addresses.get(i);

                CellAddressBinding cell = CellAddressBinding.bind(getLayoutInflater().inflate(R.layout.cell_address, null));
                cell.name.setText(address.name);
                // The zip code is built from its two stored parts.
                cell.zipcode.setText(getString(R.string.format_zipcode, address.zipcode_1, address.zipcode_2));
                cell.address1.setText(address.getAddress1OnDisplay(this));
                cell.address2.setText(CommonUtils.emptyIfNull(address.address_2));
                cell.phone.setText(address.phone);

                // The list index is stored as the tag; the click listeners read it back with
                // CommonUtils.toInt to find both the address and its cell.
                cell.editIcon.setTag(i);
                cell.editIcon.setColorFilter(iconColor(address.selected));
                cell.addressCard.setTag(i);
                cell.addressCard.setCardBackgroundColor(cardBackgroundColor(address.selected));
                cell.checkBox.setChecked(address.selected);

                // Each cell gets its own listeners, and they find their position only from the tag
                // of the clicked view.
                cell.setCardHandler(createCardClickListener());
                cell.setIconHandler(createIconClickListener());

                binding.addressCells.addView(cell.rootLayout);
                cells.add(cell);
            }
        }
    }

    /** Selects the first address for print orders when none is selected. */
    private void selectDefaultForPrint() {
        // Uses index 0, so it relies on the list having at least one entry; it is reached only
        // from the branch of renderAddresses where addresses passed the presence check.
        if ("print".equals(getSession().getPurchaseType())) {
            if (!hasSelectedAddress()) {
                addresses.get(0).selected = true;
            }
        }
    }

    /**
     * A selected cell gets the strong colour and any other cell gets the sub-text colour;
     * cardBackgroundColor below makes the same choice for the background.
     */
    private int iconColor(boolean selected) {
        return getResources().getColor(selected ? R.color.strong : R.color.sub_text);
    }

    private int cardBackgroundColor(boolean selected) {
        return getResources().getColor(selected ? R.color.selected : R.color.header);
    }

    private void renderCard() {
        // With no card, the card area hides, the add-card button shows and the title refers to
        // addresses only.
        if (!CommonUtils.isAllPresent(card)) {
            // Change Title
            binding.cardArea.setVisibility(View.GONE);
            binding.cardButton.setVisibility(View.VISIBLE);
            toolbarBinding.toolbar.setTitle(R.string.title_address);

        } else {
            toolbarBinding.toolbar.setTitle(R.string.title_address_card);
            binding.cardArea.setVisibility(View.VISIBLE);
            binding.cardButton.setVisibility(View.GONE);
            binding.valueCardNumber.setText(getString(R.string.value_card_number, card.last4));
            binding.valueCardExpiration.setText(getString(R.string.value_card_expiration,
                    CommonUtils.zeroPad2(card.exp_month), card.exp_year));

            // The edit listener is attached only once a card is shown.
            binding.setEditCardListener(createCardEditClickListener());
        }
    }

    /**
     * A tap on a card toggles the address whose index is stored in the clicked view's tag.
     */
    private DebouncedClickListener createCardClickListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                toggleSelection(CommonUtils.toInt(view.getTag()));
            }
        };
    }
    private DebouncedClickListener createIconClickListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                showCellMenu(CommonUtils.toInt(view.getTag()));
            }
        };
    }

    private DebouncedClickListener createAddClickListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                startAddAddress();
            }
        };
    }
    private DebouncedClickListener createCardEditClickListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                openCardUpdate();
            }
        };
    }


    private DebouncedClickListener createCardButtonListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                // For any purchase other than a download, at least one address must be selected
                // before card entry; the order button below makes the same check.
                if (!"download".equals(getSession().getPurchaseType()) &&!hasSelectedAddress()) {
                    AlertDialogs.showMessageDialog(AddressSelectionActivity.this, "",
                            getString(R.string.alert_no_addresses_selected));
                } else {
                    openCardInput();
                }
            }
        };
    }

    private DebouncedClickListener createOrderButtonListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                if (!"download".equals(getSession().getPurchaseType()) && !hasSelectedAddress()) {
                    AlertDialogs.showMessageDialog(AddressSelectionActivity.this, "",
                            getString(R.string.alert_no_addresses_selected));
                } else {
                    openOrder();
                }
            }
        };
    }

    /**
     * The position is captured when the menu opens and used when the option is confirmed.
     */
    private ActionCallback createEditAction(final int position) {
        return new ActionCallback() {
            @Override public void onConfirm() {
                openEditAddress(position);
            }
        };
    }

    private ActionCallback createDeleteAction(final int position) {
        return new ActionCallback() {
            @Override public void onConfirm() {
                confirmDelete(position);
            }
        };
    }

    /**
     * Flips the flag and repaints only this cell's icon, background and checkbox; the position
     * must be a valid index in both addresses and cells.
     */
    private void toggleSelection(int position) {
        ShopAddress address = addresses.get(position);
        address.selected = !address.selected;

        CellAddressBinding cell = cells.get(position);
        cell.editIcon.setColorFilter(iconColor(address.selected));
        cell.addressCard.setCardBackgroundColor(cardBackgroundColor(address.selected));
        cell.checkBox.setChecked(address.selected);

        EventTracker.track(getString(
                address.selected ? R.string.action_address_selection_select_on : R.string.action_address_selection_select_off));
    }

    private void showCellMenu(int position) {
        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(this);
        builder.addOption(getString(R.string.button_edit), createEditAction(position));
        builder.addOption(getString(R.string.button_delete), createDeleteAction(position));

        builder.build().show();
    }

    private void confirmDelete(final int position) {
        EventTracker.track(getString(R.string.action_address_selection_delete));
        // deleteAddress runs only from the confirm callback, so the server call waits for this
        // dialog.
        Dialogs.showConfirmDialog(this, "",
                getString(R.string.confirmation_delete_address), new ActionCallback() {
                    @Override public void onConfirm() {
                        EventTracker.track(getString(R.string.action_address_selection_delete_confirm));
                        deleteAddress(position);
                    }
                });
    }

    private void deleteAddress(int position) {
        // Sent as a DELETE to /destinations; the local list and views change only in the success
        // callback.
        ApiClient.create(this).delete(
                "/destinations",
                buildDeleteBody(addresses.get(position).id),
                createDeleteCallback(position));
    }

    private String buildDeleteBody(String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", ShopApp.getAuthToken());
            // The string id is sent as an integer through parseIntOrMinusOne.
            json.put("destination_id", CommonUtils.parseIntOrMinusOne(id));
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            // If building the JSON fails, the error is logged and an empty body is sent.
            return "";
        }
        return json.toString();
    }

    private ApiCallback createDeleteCallback(final int position) {
        return new ApiCallback() {
            @Override public void onSuccess(JSONObject object) {
                // The view, the address and the binding are removed at the same index so the three
                // lists stay aligned.
                binding.addressCells.removeViewAt(position);
                addresses.remove(position);
                cells.remove(position);
                // The cells after the removed one move up a place, so their index tags follow.
                for (int i = position, len = cells.size(); i < len; i++) {
                    // Example: deleting position 1 of three cells moves the old third cell to
                    // index 1, so both of its tags become 1.
                    cells.get(i).editIcon.setTag(i);
                    cells.get(i).addressCard.setTag(i);
                }
                // The add button, which hides at five addresses, shows again after any deletion.
                binding.addAddressButton.setVisibility(View.VISIBLE);
            }

            @Override public void onError(int errorCode) {
                handleApiError(errorCode);
            }
        };
    }

    private void openAddAddressInput() {
        waitingForInput = true;
        // Request code 50 is the one that onActivityResult checks.
        startActivityForResult(new Intent(this, InputAddressActivity.class), 50);
    }

    private void startAddAddress() {
        // Until ShopApp reports that the destination popup has been shown, a tap shows the popup
        // instead of the input screen.
        if (!ShopApp.isDestinationPopupShown(this)) {
            DestinationPopup.showOnAddress(this);

        } else {
            // Started without a result; onAddressSaved adds any address that arrives with the
            // save_address broadcast.
            startActivity(new Intent(this, InputAddressActivity.class));
        }
    }

    private void openEditAddress(int position) {
        EventTracker.track(getString(R.string.action_address_selection_edit));

        Intent intent = new Intent(this, EditAddressActivity.class);
        // Request 55 has no case in onActivityResult; onAddressEdited applies changes from the
        // edit_address broadcast.
        intent.putExtra("address",
                KryoSerializer.serialize(addresses.get(position)));
        startActivityForResult(intent, 55);
    }

    /**
     * Returns false for an empty list.
     */
    private boolean hasSelectedAddress() {
        for (ShopAddress address : addresses) {
            if (address.selected) {
                return true;
            }
        }
        return false;
    }

    private void openCardInput() {
        Intent intent = new Intent(this, InputCardActivity.class);
        if ("print".equals(getSession().getPurchaseType())) {
            // Only print orders carry addresses; the whole list is sent with each entry's selected
            // flag, not just the selected entries.
            intent.putExtra("address", KryoSerializer.serialize(addresses));
        }
        // Forwards the same serialized photos string this screen received.
        intent.putExtra("photos", getIntent().getStringExtra("photos"));
        startActivity(intent);
    }

    private void openCardUpdate() {
        startActivity(new Intent(this, UpdateCardActivity.class));
    }

    /**
     * Protected so a subclass can change what happens with the built intent.
     */
    protected void openOrder() {
        startActivity(buildOrderIntent());
    }

    protected Intent buildOrderIntent() {
        Intent intent = new Intent(this, OrderConfirmationActivity.class);
        if ("print".equals(getSession().getPurchaseType())) {
            intent.putExtra("address", KryoSerializer.serialize(addresses));
        }
        // The card is always added; the order button only appears once a card is present.
        intent.putExtra("card", KryoSerializer.serialize(card));
        intent.putExtra("photos", getIntent().getStringExtra("photos"));
        return intent;
    }

    @Override
    protected void onHelpShown() {
        EventTracker.track(getString(R.string.action_input_address_help));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 50:
                // The required input has finished, so a later render with no addresses finishes
                // the screen.
                waitingForInput = false;
                // A print order cannot go on without a saved address, so a cancelled input closes
                // this screen as well.
                if (resultCode != RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("save_address");
        filter.addAction("edit_address");
        filter.addAction("save_card");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("save_address".equals(intent.getAction())) {
                    onAddressSaved(intent);

                } else if ("edit_address".equals(intent.getAction())) {
                    onAddressEdited(intent);

                } else if ("save_card".equals(intent.getAction())) {
                    onCardSaved(intent);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void onAddressSaved(Intent intent) {
        // Starts a new list when no addresses are present, before the new one is appended.
        if (!CommonUtils.isAllPresent(addresses)) {
            addresses = new ArrayList<>();
        }
        addresses.add(KryoSerializer.deserialize(
                intent.getStringExtra("address"), ShopAddress.class));

        // Rendered before toggling so that cells has a binding at the new last index;
        // toggleSelection then flips the new address's flag.
        renderAddresses();
        toggleSelection(addresses.size() - 1);
    }

    private void onAddressEdited(Intent intent) {
        // Defaults to -1 when the extra is missing. Ids are strings here, so the int is compared
        // through String.valueOf; for example 12 matches the id "12".
        int destinationId = intent.getIntExtra("destination_id", -1);

        if (CommonUtils.isAllPresent(addresses)) {
            for (int i = 0, len = addresses.size(); i < len; i++) {
                if (String.valueOf(destinationId).equals(addresses.get(i).id)) {
                    // Every entry with a matching id is replaced, and the list is redrawn once
                    // after the loop.
                    addresses.set(i, KryoSerializer.deserialize(
                            intent.getStringExtra("address"), ShopAddress.class));
                }
            }
            renderAddresses();
        }
    }

    private void onCardSaved(Intent intent) {
        // Replaces any earlier card with one built from the three extras.
        card = new ShopCard();
        card.last4 = intent.getStringExtra("last4");
        card.exp_year = intent.getStringExtra("exp_year");
        card.exp_month = intent.getStringExtra("exp_month");
        // Only the card area is redrawn; the order button updates in refreshView on the next
        // resume.
        renderCard();
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected boolean isPhotoListBackHandled() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.action_address_selection_back);
    }
}
