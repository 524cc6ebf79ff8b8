/*
 * Gives a final review of an order before purchase. Photos, addresses and the card arrive as
 * Kryo-serialized strings in the intent, and the addresses marked selected are kept separately for
 * display and pricing. The page shows the addresses, the card and the cart photos, while
 * "/calculate_amount" fills in the price breakdown. Placing the order posts the same body to
 * "/orders" and, on success, clears the cart and opens the completion screen. A local broadcast
 * receiver, registered in onCreate and removed in onDestroy, lets other screens update the card,
 * replace the photos or close this screen.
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
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.api2.ApiCallback;
import jp.sydatro.shop.android.api2.ApiClient;
import jp.sydatro.shop.android.databinding.OrderConfirmationBinding;
import jp.sydatro.shop.android.models.ShopAddress;
import jp.sydatro.shop.android.models.ShopCard;
import jp.sydatro.shop.android.models.ShopPhoto;
import jp.sydatro.shop.android.utils.ActionCallback;
import jp.sydatro.shop.android.utils.CartManager;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.ExceptionLogger;
import jp.sydatro.shop.android.utils.KryoSerializer;
import jp.sydatro.shop.android.utils.ZoomTransition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmationActivity extends BaseActivity {
  private OrderConfirmationBinding binding;

  private List<ShopPhoto> photos;
  private List<ShopAddress> addresses;
  /**
   * This list is rebuilt in place by loadAddresses from the addresses whose selected flag is set.
   * Its size decides the multi-destination display, and its ids are sent as destination_ids.
   */
  private List<ShopAddress> selectedAddresses = new ArrayList<>();
  private ShopCard card;
  private CartConfirmationAdapter photoAdapter;

  private BroadcastReceiver receiver;

  /**
   * Blocks a second "/orders" request while one is pending. Both callback paths reset it, so a
   * failed order can be retried.
   */
  private boolean orderInProgress = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Intent data must be loaded before calculateAmount, because the request body iterates photos
    // and selectedAddresses. The lists themselves are first drawn in onResume, which follows
    // onCreate.
    reloadIfChanged(true);
    initViews();
    calculateAmount();

    registerReceiver();
  }

  @Override
  protected void onResume() {
    super.onResume();

    reloadIfChanged(false);
    refreshViews();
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

  /**
   * The first call always loads from the intent. Later calls reload only when
   * CommonUtils.isAllPresent fails for photos or card, or for selectedAddresses on a print
   * purchase. Otherwise values replaced by broadcasts are kept across resumes.
   */
  private void reloadIfChanged(boolean isFirst) {
    if (isFirst) {
      loadIntentData();
    } else if (!CommonUtils.isAllPresent(photos, card)) {
      loadIntentData();
    } else if ("print".equals(getSession().getPurchaseType()) && !CommonUtils.isAllPresent(selectedAddresses)) {
      loadIntentData();
    }
  }

  private void loadIntentData() {
    photos = KryoSerializer.deserialize(getIntent().getStringExtra("photos"), ArrayList.class);
    loadAddresses();
    card = KryoSerializer.deserialize(getIntent().getStringExtra("card"), ShopCard.class);
  }

  private void loadAddresses() {
    // Deserialized as a raw ArrayList, so each element is assumed to be a ShopAddress when the
    // loop reads it.
    addresses = KryoSerializer.deserialize(getIntent().getStringExtra("address"), ArrayList.class);
    selectedAddresses.clear();

    if (CommonUtils.isAllPresent(addresses)) {
      for (ShopAddress address : addresses) {
        if (address.selected) {
          selectedAddresses.add(address);
        }
      }
    }
  }

  private void initViews() {
    binding = BindingFacade.inflateActivity(this, R.layout.activity_order_confirmation);
    inflateToolbar(binding.orderPriceInfo);
    binding.setCompleteListener(createPlaceOrderListener());
    binding.setAddressListener(createAddressSelectListener());
    binding.setCardListener(createCardEditListener());
    binding.setCartListener(createCartEditListener());
    binding.setTermsListener(createTermsListener());

    // The destinations card is hidden only for "download"; any other purchase type, including
    // none, shows it.
    binding.cardDestinations.setVisibility("download".equals(getSession().getPurchaseType()) ? View.GONE : View.VISIBLE);
  }

  private void refreshViews() {
    populateAddressList();
    showCardInfo();
    showPhotoList();
  }

  private void calculateAmount() {
    ApiClient.create(this).post("/calculate_amount", buildAmountJson(), createAmountCallback());
  }

  /**
   * The same body is used for "/calculate_amount" and "/orders", so the order sent matches the one
   * that was priced. Every photo entry carries the session's purchase type. destination_ids is
   * left out entirely for downloads. A JSONException is logged and yields an empty body.
   */
  private String buildAmountJson() {
    String json;
    try {
      JSONObject obj = new JSONObject();
      obj.put("token", ShopApp.getAuthToken());

      JSONArray data = new JSONArray();
      for (ShopPhoto photo : photos) {
        JSONObject photoData = new JSONObject();
        photoData.put("school_photo_id", CommonUtils.parseIntOrMinusOne(photo.school_photo_id));
        photoData.put("quantity", photo.count);
        photoData.put("price", CommonUtils.toInt(photo.price(this)));
        photoData.put("purchase_type", getSession().getPurchaseType());

        data.put(photoData);
      }
      obj.put("photo_data", data);

      JSONArray destinations = new JSONArray();
      if (!"download".equals(getSession().getPurchaseType())) {
        for (ShopAddress address : selectedAddresses) {
          destinations.put(CommonUtils.parseIntOrMinusOne(address.id));
        }
        obj.put("destination_ids", destinations);
      }

      json = obj.toString();
    } catch (JSONException e) {
      ExceptionLogger.logException(e);
      json = "";
    }

    return json;
  }

  private ApiCallback createAmountCallback() {
    // The purchase type is captured when the callback is created, so the label shows the type that
    // was current when the request was made.
    final Boolean isDownload = "download".equals(getSession().getPurchaseType());

    return new ApiCallback() {
      @Override
      public void onSuccess(JSONObject response) {
        // optInt gives 0 for any missing key, so an incomplete response shows zero prices instead
        // of failing.
        int eachCommodityPrice = response.optInt("each_commodity_price");
        int eachPostagePrice = response.optInt("each_postage_price");
        int totalPrice = response.optInt("total_price");

        binding.purchaseTypeValue.setText(isDownload ? R.string.string_type_download : R.string.string_type_print);
        binding.itemSubTotalValue.setText(formatPrice(eachCommodityPrice));
        binding.postageValue.setText(formatPrice(eachPostagePrice));

        // With more than one selected address, a per-destination line appears. For example, an
        // each_commodity_price of 1200 and an each_postage_price of 300 show an item total of 1500
        // next to the address count. The billing amount always comes from total_price.
        if (selectedAddresses.size() > 1) {
          binding.multiDestinations.setVisibility(View.VISIBLE);
          binding.itemTotalValue.setText(formatPrice(eachCommodityPrice + eachPostagePrice));
          binding.destinationsValue.setText(getString(R.string.value_times, selectedAddresses.size()));
        } else {
          binding.multiDestinations.setVisibility(View.GONE);
        }

        binding.billingAmountValue.setText(formatPrice(totalPrice));
      }

      @Override
      public void onError(int code) {
        // A pricing failure closes the screen after the shared error handling, so an order is
        // never placed without a computed amount.
        handleApiError(code);
        finish();
      }
    };
  }

  private String formatPrice(int price) {
    return getString(R.string.price, CommonUtils.formatThousands(price));
  }

  private void populateAddressList() {
    // When nothing is present, the earlier rows are left in place rather than cleared.
    if (CommonUtils.isAllPresent(selectedAddresses)) {
      fillLayout(binding.addressList, new ShopAddressAdapter(this, selectedAddresses));
    }
  }

  private void showCardInfo() {
    if (CommonUtils.isAllPresent(card)) {
      binding.cardNumberValue.setText(getString(R.string.value_card_number, card.last4));
      binding.cardExpirationValue.setText(getString(R.string.value_card_expiration, CommonUtils.zeroPad2(card.exp_month), card.exp_year));
    }
  }

  private void showPhotoList() {
    if (CommonUtils.isAllPresent(photos)) {
      // The count comes from the session, not from the photos list shown below.
      binding.cartCountAll.setText(getString(R.string.count_all, getSession().getTotalCount()));
      photoAdapter = new CartConfirmationAdapter(this, photos, createPhotoClickListener(), new CartManager(this).getPurchaseType());

      fillLayout(binding.cartList, photoAdapter);
    }
  }

  /**
   * Each row is built with a null convertView and added directly, with no recycling.
   * removeAllViews first keeps repeated refreshes from duplicating rows.
   */
  private void fillLayout(LinearLayout container, Adapter adapter) {
    container.removeAllViews();
    for (int i = 0, n = adapter.getCount(); i < n; i++) {
      container.addView(adapter.getView(i, null, container));
    }
  }

  private DebouncedClickListener createPlaceOrderListener() {
    return new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View v) {
        placeOrder();
      }
    };
  }

  private DebouncedClickListener createAddressSelectListener() {
    return new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View v) {
        openAddressSelection();
      }
    };
  }

  private DebouncedClickListener createCardEditListener() {
    return new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View v) {
        openCardUpdate();
      }
    };
  }

  private DebouncedClickListener createCartEditListener() {
    return new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View v) {
        openCartEdit();
      }
    };
  }

  private DebouncedClickListener createTermsListener() {
    return new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View v) {
        openTerms();
      }
    };
  }

  private DebouncedClickListener createPhotoClickListener() {
    return new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View v) {
        // Only the cart_photo view is handled, and its tag must hold the photo URL as a String.
        switch (v.getId()) {
          case R.id.cart_photo:
            showPhotoPreview((ImageView) v, (String) v.getTag());

            break;
        }
      }
    };
  }

  private void openAddressSelection() {
    Intent selection = new Intent(this, AddressSelectionConfirmationActivity.class);
    // The full address list is passed, not just the selected ones, together with the current card
    // and photos.
    selection.putExtra("address", KryoSerializer.serialize(addresses));
    selection.putExtra("card", KryoSerializer.serialize(card));
    selection.putExtra("photos", KryoSerializer.serialize(photos));
    startActivity(selection);
  }

  private void openCardUpdate() {
    startActivity(new Intent(this, UpdateCardActivity.class));
  }

  private void openCartEdit() {
    Intent edit = new Intent(this, CartConfirmationActivity.class);
    edit.putExtra("photos", KryoSerializer.serialize(photos));
    startActivity(edit);
  }

  private void openTerms() {
    openShopWebView("/about/terms", R.string.terms_of_service, R.string.action_terms_of_service_back);
  }

  private void placeOrder() {
    // A second tap while the request is pending returns here without posting again.
    if (orderInProgress) {
      return;
    } else {
      orderInProgress = true;
    }

    ApiClient.create(this).post("/orders", buildAmountJson(), createOrderCallback());
  }

  private ApiCallback createOrderCallback() {
    return new ApiCallback() {
      @Override
      public void onSuccess(JSONObject response) {
        orderInProgress = false;

        // Read before clearCart() so the completion screen gets the type used for this order.
        String type = getSession().getPurchaseType();
        getSession().clearCart();

        // optString returns an empty string for a missing key, which OrderCompletionActivity's
        // empty-id check treats as having no order detail to open.
        openCompletion(response.optString("order_number"), response.optString("order_id"), type);
      }

      @Override
      public void onError(int code) {
        orderInProgress = false;
        handleApiError(code);
      }
    };
  }

  private void openCompletion(String number, String orderId, String type) {
    Intent completion = new Intent(this, OrderCompletionActivity.class);
    completion.putExtra("order_number", number);
    completion.putExtra("order_id", orderId);
    completion.putExtra("type", type);

    // This screen is not finished here and stays under the completion screen.
    startActivity(completion);
  }

  private void showPhotoPreview(ImageView image, final String url) {
    // The photo zooms from its thumbnail, and the confirm callback opens the full-screen detail
    // for the same URL.
    ZoomTransition.zoomIntoView(this, image, url, new ActionCallback() {
      @Override
      public void onConfirm() {
        openPhotoDetail(url);
      }
    });
  }

  private void openPhotoDetail(String url) {
    Intent detail = new Intent(this, PhotoSingleDetailActivity.class);
    detail.putExtra("url", url);
    startActivity(detail);

    // Removes the activity transition so the zoom animation is not followed by a second one.
    overridePendingTransition(0, 0);
  }

  @Override
  protected boolean isPhotoListBackHandled() {
    return true;
  }

  @Override
  protected String getScreenName() {
    return getString(R.string.action_order_confirmation_back);
  }

  @Override
  protected void onHelpShown() {
    EventTracker.track(getString(R.string.action_order_confirmation_help));
  }

  private void registerReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("save_card");
    filter.addAction("edit_cart");
    filter.addAction("restart_confirmation");

    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if ("save_card".equals(intent.getAction())) {
          updateCard(intent);
        } else if ("edit_cart".equals(intent.getAction())) {
          updatePhotos(intent);
        } else if ("restart_confirmation".equals(intent.getAction())) {
          finish();
        }
      }
    };

    // The receiver is registered with LocalBroadcastManager, so only broadcasts sent through it in
    // this process arrive here. It must be unregistered in onDestroy to release this activity.
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
  }

  private void updateCard(Intent intent) {
    // A fresh card is built from the broadcast extras. Only the card section is redrawn, because
    // the amount does not depend on the card.
    card = new ShopCard();
    card.last4 = intent.getStringExtra("last4");
    card.exp_year = intent.getStringExtra("exp_year");
    card.exp_month = intent.getStringExtra("exp_month");

    showCardInfo();
  }

  /**
   * The photo list is replaced, the session is recreated, and then the views are redrawn and the
   * amount is recalculated for the new cart.
   */
  private void updatePhotos(Intent intent) {
    photos = KryoSerializer.deserialize(intent.getStringExtra("photos"), ArrayList.class);
    createSession();
    refreshViews();
    calculateAmount();
  }

  private void unregisterReceiver() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
  }
}
