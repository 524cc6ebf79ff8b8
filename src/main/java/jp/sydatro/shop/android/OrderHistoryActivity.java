/*
 * Lists the user's past orders. onCreate builds the layout and posts the auth token to
 * "/order_histories", asking for page 1 with 10 orders per page. On success the orders are parsed
 * into ShopOrder objects and the destinations into a map keyed by address id, and both go to
 * OrderListAdapter in a vertical list. If there are no orders, historyNoData is shown instead.
 * Tapping an order opens OrderDetailActivity with the tag as "order_id", and any API error is
 * handled and then closes the screen.
 */
package jp.sydatro.shop.android;

import android.content.Intent;
import android.binding.BindingFacade;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.sydatro.shop.android.api2.ApiCallback;
import jp.sydatro.shop.android.api2.ApiClient;
import jp.sydatro.shop.android.databinding.OrderHistoryBinding;
import jp.sydatro.shop.android.models.ShopAddress;
import jp.sydatro.shop.android.models.ShopOrder;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注文履歴画面
 *
 * 	購入履歴を表示する
 */
public class OrderHistoryActivity extends BaseActivity {

    /**
     * Set in setupViews before the request is sent, because showHistory fills its list or its
     * no-data view.
     */
    private OrderHistoryBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        loadOrderHistories();
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.action_order_history_back);
    }

    // レイアウトとツールバーを設定する
    private void setupViews() {
        binding = BindingFacade.inflateActivity(this, R.layout.activity_order_history);
        inflateToolbar(binding.rootLayout);
    }

    // 注文履歴を取得する
    private void loadOrderHistories() {
        ApiClient.create(this).post("/order_histories", buildRequestJson(), createHistoryCallback());
    }

    // ユーザーの情報を注文履歴を取得するApiのパラメータ用オブジェクトに格納し、その文字列を返す
    private String buildRequestJson() {
        JSONObject params = new JSONObject();
        try {
            params.put("token", ShopApp.getAuthToken());
            // Only the first page is requested, so at most 10 orders are shown. No later page is
            // fetched here.
            params.put("page", 1);
            params.put("paginates_per", 10);
            return params.toString();
        } catch (JSONException ex) {
            return "";
        }
    }

    // APiコールが成功した時は注文の履歴情報を表示する。失敗した時はエラー処理を行う
    private ApiCallback createHistoryCallback() {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                showHistory(response);
            }

            @Override
            public void onError(int statusCode) {
                handleApiError(statusCode);
                // The screen is closed after the error is handled, so a failed load leaves no
                // empty list on screen.
                finish();
            }
        };
    }

    private void showHistory(JSONObject response) {
        // The parsed list decides between the order list and the no-data view. The response is
        // parsed again for the adapter, so the adapter gets its own ShopOrder instances.
        if (CommonUtils.isAllPresent(parseOrders(response))) {
            binding.orderList.setLayoutManager(new LinearLayoutManager(this));
            binding.orderList.setAdapter(new OrderListAdapter(this,
                                                              parseOrders(response),
                                                              parseDestinations(response),
                                                              createDetailClickAction()));
        } else {
            binding.historyNoData.setVisibility(View.VISIBLE);
        }
    }

    // 注文履歴一覧を取得
    private List<ShopOrder> parseOrders(JSONObject response) {
        List<ShopOrder> orders = new ArrayList<ShopOrder>();
        JSONArray array = response.optJSONArray("orders");
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject order = array.optJSONObject(i);
                ShopOrder o = CommonUtils.fromJson(order, ShopOrder.class);
                // Each order is also given its raw JSON object, which prepareForHistory receives
                // together with this activity.
                o.prepareForHistory(this, order);
                orders.add(o);
            }
        }
        return orders;
    }

    // 配送先の住所一覧を取得
    private Map<String, ShopAddress> parseDestinations(JSONObject response) {
        Map<String, ShopAddress> destinations = new HashMap<String, ShopAddress>();
        JSONArray array = response.optJSONArray("destinations");
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                ShopAddress address = CommonUtils.fromJson(array.optJSONObject(i), ShopAddress.class);
                // Addresses are keyed by their id. If two addresses share an id, the later one
                // replaces the earlier.
                destinations.put(address.id, address);
            }
        }
        return destinations;
    }

    // 注文詳細へ遷移
    private DebouncedClickListener createDetailClickAction() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // The tag is turned into text, so an Integer 42 becomes "42", which
                // OrderDetailActivity turns back into an int.
                openOrderDetail(String.valueOf(v.getTag()));
            }
        }.setLogAction(getString(R.string.action_order_history_detail));
    }

    // 注文IDをインテントに配置し、OrderDetailActivityに遷移させる
    private void openOrderDetail(String orderId) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }
}
