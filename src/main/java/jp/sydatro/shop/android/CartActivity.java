/*
 * Shows the cart built from a serialized photos extra and keeps the session's per-item counts and
 * the shown totals in step with the list adapter. A count pick or a deletion changes the session
 * first, then the adapter, and then the totals are recomputed; emptying the cart finishes the
 * screen with result 10. Checkout posts the photos to /validate_photos and, on success, opens
 * address selection with the returned destinations and active card. The row a count pick applies
 * to comes from Count events on the bus, which arrive only between onResume and onPause, and an
 * edit_cart broadcast reloads the session and photos.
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
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import jp.sydatro.shop.android.databinding.CartActivityBinding;
import jp.sydatro.shop.android.databinding.ToolbarBinding;
import jp.sydatro.shop.android.api2.ApiCallback;
import jp.sydatro.shop.android.api2.ApiClient;
import jp.sydatro.shop.android.model.Count;
import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.models.ShopAddress;
import jp.sydatro.shop.android.models.ShopCard;
import jp.sydatro.shop.android.models.ShopPhoto;
import jp.sydatro.shop.android.utils.ActionCallback;
import jp.sydatro.shop.android.utils.AlertDialogs;
import jp.sydatro.shop.android.utils.BusHolder;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.Dialogs;
import jp.sydatro.shop.android.utils.ExceptionLogger;
import jp.sydatro.shop.android.utils.ItemClickHandler;
import jp.sydatro.shop.android.utils.KryoSerializer;
import jp.sydatro.shop.android.utils.ZoomTransition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends BaseActivity {

    protected CartActivityBinding binding;
    protected CartListAdapter adapter;
    private BroadcastReceiver receiver;
    /**
     * The row that the next count pick applies to; it is set by Count bus events and stays 0 until
     * one arrives.
     */
    private int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
        registerReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered only while resumed, so Count events reach setCurrentCartPosition only while
        // this screen is in the foreground.
        BusHolder.getBus().register(this);
    }

    @Override
    protected void onPause() {
        BusHolder.getBus().unregister(this);

        super.onPause();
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

    @Override
    protected ToolbarBinding inflateToolbarWithTitle(ViewGroup rootLayout, String title) {
        ToolbarBinding binding = super.inflateToolbarWithTitle(rootLayout, title);

        // Below Lollipop, the toolbar shadow view is painted white.
        if (CommonUtils.isBelowLollipop()) {
            binding.toolbarShadow.setBackgroundColor(getResources().getColor(android.R.color.white));
        }
        return binding;
    }

    private void setupViews() {
        binding = BindingFacade.inflateActivity(this, R.layout.activity_cart);
        binding.setCheckoutListener(createCheckoutListener());

        inflateToolbar(binding.root);

        loadPhotos(KryoSerializer.deserialize(
                getIntent().getStringExtra("photos"), ArrayList.class));

        if (CommonUtils.isBelowLollipop()) {
            binding.cartShadow.setVisibility(View.VISIBLE);
        }
    }

    private void loadPhotos(List<ShopPhoto> photos) {
        if (CommonUtils.isAllPresent(photos)) {
            // Session counts are applied before the totals are computed, so the item count reads
            // the new values.
            getSession().applyCartCounts(photos);
            updateExpirationNote();
            updateTotals(photos);
            bindAdapter(photos);

        } else {
            // Just show 0 items. No navigation nor event tracking for this case.
            updateTotals(new ArrayList<ShopPhoto>());
            // Checkout stays disabled because there are no photos to validate.
            binding.checkoutButton.setEnabled(false);
            // Do not finish this activity.
        }
    }

    private void updateExpirationNote() {
        binding.expirationNote.setVisibility(getSession().hasExpiringItem() ? View.VISIBLE : View.GONE);
    }

    private void updateTotals(List<ShopPhoto> photos) {
        // The item count comes from the session, while the subtotal is worked out by the session
        // from the given photos and formatted in thousands.
        binding.valueItemCount.setText(getString(R.string.value_item_count, getSession().getTotalCount()));
        binding.valueSubTotal.setText(getString(R.string.value_sub_total,
                CommonUtils.formatThousands(getSession().calculateTotalPrice(photos))));
    }

    private void bindAdapter(List<ShopPhoto> photos) {
        // All rows share both listeners and tell rows apart by view id and tag.
        adapter = new CartListAdapter(this, photos, createItemListener(), createCountListener());
        binding.cartList.setAdapter(adapter);
    }

    private ItemClickHandler createCountListener() {
        return new ItemClickHandler() {
            @Override
            public void onItemClick(View view, int position) {
                EventTracker.track(getString(R.string.action_cart_count));
                // The option position starts at zero, so position 2 sets a count of 3; the row
                // that changes is selectedPosition, not this position.
                updateCount(position + 1);
                updateTotals(adapter.getPhotos());
            }
        };
    }

    private DebouncedClickListener createItemListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                switch(view.getId()) {
                    case R.id.cart_photo:
                        // A photo view carries its URL as its tag, and a delete button carries its
                        // row position as an Integer.
                        showPhotoPreview((ImageView) view, (String) view.getTag());
                        break;

                    case R.id.cart_delete:
                        confirmDelete((Integer) view.getTag());
                        break;
                }
            }
        };
    }

    private void updateCount(int count) {
        // The session and the adapter both get the same count for the row set by the last Count
        // event.
        getSession().addItem(adapter.getItemCode(selectedPosition), count);
        adapter.setCount(selectedPosition, count);
    }

    private void showPhotoPreview(ImageView imageView, final String photoUrl) {
        EventTracker.track(getString(R.string.action_cart_photo));

        ZoomTransition.zoomIntoView(this, imageView, photoUrl, new ActionCallback() {
            @Override public void onConfirm() {
                openPhotoDetail(photoUrl);
            }
        });
    }

    private void openPhotoDetail(String photoUrl) {
        Intent intent = new Intent(this, PhotoSingleDetailActivity.class);
        intent.putExtra("url", photoUrl);
        startActivity(intent);
        // Zero animations keep the system transition from playing over the zoom.
        overridePendingTransition(0, 0);
    }

    private void confirmDelete(final int position) {
        EventTracker.track(getString(R.string.action_cart_delete));

        Dialogs.showConfirmDialog(this, "",
                getString(R.string.confirmation_delete_from_cart), new ActionCallback() {
                    @Override public void onConfirm() {
                        EventTracker.track(getString(R.string.action_cart_delete_confirmation));
                        removeFromCart(position);
                    }
                });
    }

    private void removeFromCart(int position) {
        // The item code is read before the row is removed; read afterwards, the position would
        // point at the next item.
        getSession().removeItem(adapter.getItemCode(position));
        adapter.removeItem(position);
        updateTotals(adapter.getPhotos());

        // When the session holds zero items, the cart ends with result code 10.
        if (getSession().getTotalCount() == 0) {
            onEmptyCart();
        }
    }

    protected void onEmptyCart() {
        setResult(10);
        finish();
    }

    private DebouncedClickListener createCheckoutListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                onCheckout();
            }
        };
    }

    private void onCheckout() {
        // The exiting mark blocks repeated taps until a validation callback clears it.
        if (!isExiting()) {
            markExiting();
            validatePhotos();
        }
    }

    // Validates the cart photos on the server before checkout.
    private void validatePhotos() {
        EventTracker.track(getString(getOrderLabelRes()));
        ApiClient.create(this).post(
                "/validate_photos",
                buildValidateBody(),
                createValidateCallback());
    }

    protected int getOrderLabelRes() {
        return R.string.action_cart_order;
    }

    private String buildValidateBody() {
        String body;
        try {
            JSONObject json = new JSONObject();
            JSONArray photoData = new JSONArray();

            json.put("token", ShopApp.getAuthToken());

            // One entry per adapter photo, with the quantity looked up in the session by item
            // code.
            for (ShopPhoto photo : adapter.getPhotos()) {
                JSONObject item = new JSONObject();
                item.put("school_photo_id", CommonUtils.parseIntOrMinusOne(photo.school_photo_id));
                item.put("quantity", getSession().getItemCount(photo.item_code));
                item.put("price", CommonUtils.toInt(photo.price(this)));
                item.put("purchase_type", getSession().getPurchaseType());
                photoData.put(item);
            }

            json.put("photo_data", photoData);
            body = json.toString();
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            // If building the JSON fails, the error is logged and an empty body is posted.
            body = "";
        }

        return body;
    }

    private ApiCallback createValidateCallback() {
        return new ApiCallback() {
            @Override public void onSuccess(JSONObject result) {
                // Cleared first so checkout can be tried again even if the parsing below fails.
                clearExiting();
                try {
                    List<ShopAddress> addresses = new ArrayList<>();
                    JSONArray destinations = result.optJSONArray("destinations");
                    // A missing destinations array gives a length of 0 and so an empty list.
                    for (int i = 0, len = destinations == null ? 0 : destinations.length(); i < len; i++) {
                        addresses.add(CommonUtils.fromJson(destinations.getJSONObject(i), ShopAddress.class));
                    }

                    openAddressSelection(addresses,
                            CommonUtils.fromJson(result.optJSONObject("active_card"), ShopCard.class),
                            adapter.getPhotos());
                } catch (JSONException e) {
                    ExceptionLogger.logException(e);
                }
            }

            @Override public void onError(int errorCode) {
                clearExiting();
                // Code 602: expired items are removed from the session, and the cart finishes once
                // the alert is acknowledged.
                if (errorCode == 602) {
                    EventTracker.track(getString(R.string.action_cart_alert_not_buyable));
                    getSession().removeExpiredItems(adapter.getPhotos());
                    AlertDialogs.showMessageDialogWithCallback(CartActivity.this, "",
                            getString(R.string.alert_expired_item), createFinishListener());

                } else if (errorCode == 603) {
                    // Code 603: the price has changed, and this alert also finishes the cart when
                    // dismissed.
                    EventTracker.track(getString(R.string.action_cart_alert_price_changed));
                    AlertDialogs.showMessageDialogWithCallback(CartActivity.this, "",
                            getString(R.string.alert_price_changed_item), createFinishListener());

                } else {
                    handleApiError(errorCode);
                }
            }
        };
    }

    private ActionCallback createFinishListener() {
        return new ActionCallback() {
            @Override
            public void onConfirm() {
                finish();
            }
        };
    }

    /**
     * Protected hook; this class simply starts the address selection screen.
     */
    protected void openAddressSelection(List<ShopAddress> addresses, ShopCard card, List<ShopPhoto> photos) {
        startAddressSelection(addresses, card, photos);
    }

    private void startAddressSelection(List<ShopAddress> addresses, ShopCard card, List<ShopPhoto> photos) {
        Intent intent = new Intent(this, AddressSelectionActivity.class);
        // An empty address list and a null card are left out of the intent;
        // AddressSelectionActivity checks both with isAllPresent.
        if (addresses.size() > 0) {
            intent.putExtra("address", KryoSerializer.serialize(addresses));
        }
        if (card != null) {
            intent.putExtra("card", KryoSerializer.serialize(card));
        }
        intent.putExtra("photos", KryoSerializer.serialize(photos));
        startActivity(intent);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("edit_cart");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("edit_cart".equals(intent.getAction())) {
                    prepareReload();
                    loadPhotos(KryoSerializer.deserialize(
                            intent.getStringExtra("photos"), ArrayList.class));
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * The edited cart was saved by the confirmation cart, so the session is read again before the
     * photos are reloaded.
     */
    private void prepareReload() {
        createSession();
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
        return getString(R.string.action_cart_back);
    }

    @Override
    protected void onHelpShown() {
        EventTracker.track(getString(R.string.action_cart_help));
    }

    @Subscribe
    public void setCurrentCartPosition(Count count) {
        // The event's count is used as the row index for the next count change.
        setPosition(count.getCount());
    }

    protected void setPosition(int position) {
        this.selectedPosition = position;
    }
}
