/*
 * Order model that turns its raw string fields into display text. prepareForHistory and
 * prepareForDetail each call setCommonItems and then add text used only by one of them. The
 * results land in the formatted* fields and in destinations and card.
 */
package jp.sydatro.shop.android.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.ShopDate;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopOrder {

    public String id;
    public String order_number;
    public String quantity;
    public String status;
    public String amount;
    public String commodity_price;
    public String postage_price;
    public String purchased_as_download;
    public String created_at;
    public String destinations;
    public List<String> destinationList = new ArrayList<>();
    public String card;

    public String formattedQuantity;
    public String formattedAmount;
    public String formattedSubTotal;
    public String formattedPostage;
    public String formattedPurchaseType;

    /**
     * Destination and card text are filled only when both card and destination_ids exist. An empty
     * destination_ids array still counts as present and gives the plural text with 0. Ids are
     * appended, so a second call duplicates them.
     */
    public void prepareForHistory(Context context, JSONObject orderJson) {
        setCommonItems(context);

        JSONObject cardJson = orderJson.optJSONObject("card");
        JSONArray destinations = orderJson.optJSONArray("destination_ids");

        if (CommonUtils.isAllPresent(cardJson, destinations)) {
            int length = destinations.length();
            for (int i = 0; i < length; i++) {
                destinationList.add(destinations.optString(i));
            }
            // A count of 1 gives the single-destination text; any other count, for example 3, is
            // passed into the plural format.
            this.destinations = destinations.length() == 1 ?
                    context.getString(R.string.history_single_destination) :
                    context.getString(R.string.history_destinations, destinations.length());
            this.card = context.getString(R.string.history_card, cardJson.optString("type"), cardJson.optString("last4"));
        }
    }

    public void prepareForDetail(Context context) {
        setCommonItems(context);
        formattedSubTotal = context.getString(R.string.price, CommonUtils.formatThousandsFromString(commodity_price));
        formattedPostage = context.getString(R.string.price, CommonUtils.formatThousandsFromString(postage_price));
    }

    private void setCommonItems(Context context) {
        // created_at is overwritten in place, so each instance should be prepared only once; a
        // second call would feed the already formatted date back into ShopDate.
        created_at = new ShopDate(created_at).formatMediumDate();
        formattedAmount = context.getString(R.string.price, CommonUtils.formatThousandsFromString(amount));
        // A non-numeric quantity is shown as -1.
        formattedQuantity = context.getString(R.string.count_all, CommonUtils.parseIntOrMinusOne(quantity));
        // Only the exact string "true" selects download; anything else, null included, selects
        // print.
        formattedPurchaseType = context.getString(
                R.string.purchase_type,
                context.getString("true".equals(purchased_as_download) ? R.string.string_type_download : R.string.string_type_print
        ));
    }

}
