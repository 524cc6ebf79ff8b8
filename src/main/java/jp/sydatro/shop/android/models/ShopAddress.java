/*
 * Shipping address form model that checks its own fields and builds display text. Each
 * get...ErrorMessage method checks one field group, tracks an EventTracker action for the failing
 * case and returns a localized alert, or an empty string when the field passes, so callers treat
 * "" as valid. getAddress1OnDisplay and setAddressOneLine look up the prefecture name from
 * prefecture_id and write it back into prefecture as a side effect. The fields are public and are
 * filled by callers before these methods run.
 */
package jp.sydatro.shop.android.models;

import android.content.Context;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.utils.CommonUtils;

public class ShopAddress {

    /**
     * Removed from phone before the digit check, so hyphens may appear anywhere but still count
     * toward PHONE_MAX_LENGTH.
     */
    private static final String PHONE_HYPHEN = "-";

    /**
     * Full-width space placed between the parts of addressOneLine.
     */
    private static final String SPACE = "　";
    private static final int ZIPCODE1_LENGTH = 3;
    private static final int ZIPCODE2_LENGTH = 4;
    private static final int PREFECTURE_ID_MIN = 1;
    private static final int PREFECTURE_ID_MAX = 47;
    private static final int NAME_MAX_LENGTH = 40;
    private static final int ADDRESS_MAX_LENGTH = 100;
    private static final int PHONE_MAX_LENGTH = 20;

    public String id;
    public String name;
    public String zipcode_1;
    public String zipcode_2;
    public String prefecture;
    public String prefecture_id;
    public String address_1;
    public String address_2;
    public String phone;

    public String addressOneLine;
    public boolean selected = false;

    public String getAddress1OnDisplay(Context context) {
        setPrefecture(context);
        return prefecture + address_1;
    }

    /**
     * A non-numeric or non-positive prefecture_id leaves prefecture as it was; otherwise the id is
     * 1-based, so "13" reads array index 12.
     */
    private void setPrefecture(Context context) {
        int prefectureId = CommonUtils.parseIntOrMinusOne(prefecture_id);
        if (prefectureId > 0) {
            prefecture = context.getResources()
                    .getStringArray(R.array.prefectures)[prefectureId - 1];
        }
    }

    /**
     * Joins the formatted zipcode, prefecture plus address_1, and address_2 with full-width
     * spaces; calling it also rewrites prefecture through getAddress1OnDisplay.
     */
    public void setAddressOneLine(Context context) {
        addressOneLine =
                context.getString(R.string.format_zipcode, zipcode_1, zipcode_2) +
                SPACE +
                getAddress1OnDisplay(context) +
                SPACE +
                address_2;
    }

    /**
     * The empty check comes first, so isNameValid only runs on a non-empty name.
     */
    public String getNameErrorMessage(Context context) {
        String error = "";
        if (CommonUtils.isEmpty(name)) {
            EventTracker.track(context.getString(R.string.action_input_address_empty_name));
            error = context.getString(R.string.alert_empty_name);
        } else if (!isNameValid()) {
            EventTracker.track(context.getString(R.string.action_input_address_invalid_name));
            error = context.getString(R.string.alert_invalid_name);
        }
        return error;
    }

    public String getZipCodeErrorMessage(Context context) {
        String error = "";
        // If either half is missing, the field counts as empty; only when both are present are
        // digits and lengths checked.
        if (!CommonUtils.areAllNotEmpty(zipcode_1, zipcode_2)) {
            EventTracker.track(context.getString(R.string.action_input_address_empty_zipcode));
            error = context.getString(R.string.alert_empty_zipcode);
        } else if (!isZipcodeValid()) {
            EventTracker.track(context.getString(R.string.action_input_address_invalid_zipcode));
            error = context.getString(R.string.alert_invalid_zipcode);
        }
        return error;
    }

    public String getPrefectureErrorMessage(Context context) {
        String error = "";
        // An id that is non-numeric, below 1 or above 47 is rejected; for example "48" fails and
        // "1" passes.
        if (!isPrefectureIdValid()) {
            EventTracker.track(context.getString(R.string.action_input_address_invalid_prefecture));
            error = context.getString(R.string.alert_invalid_prefecture_id);
        }
        return error;
    }

    public String getAddressErrorMessage(Context context) {
        String error = "";
        // Only address_1 is required; address_2 is checked only for length, inside isAddressValid.
        if (CommonUtils.isEmpty(address_1)) {
            EventTracker.track(context.getString(R.string.action_input_address_empty_address));
            error = context.getString(R.string.alert_empty_address);
        } else if (!isAddressValid()) {
            EventTracker.track(context.getString(R.string.action_input_address_invalid_address));
            error = context.getString(R.string.alert_invalid_address);
        }
        return error;
    }

    public String getPhoneErrorMessage(Context context) {
        String error = "";
        if (CommonUtils.isEmpty(phone)) {
            EventTracker.track(context.getString(R.string.action_input_address_empty_phone));
            error = context.getString(R.string.alert_empty_phone);
        } else if (!isPhoneValid()) {
            EventTracker.track(context.getString(R.string.action_input_address_invalid_phone));
            error = context.getString(R.string.alert_invalid_phone);
        }
        return error;
    }

    private boolean isNameValid() {
        return name.length() <= NAME_MAX_LENGTH;
    }

    /**
     * Both halves must be all digits with exact lengths 3 and 4, for example "123" and "4567".
     */
    private boolean isZipcodeValid() {
        return CommonUtils.isNumeric(zipcode_1) &&
                CommonUtils.isNumeric(zipcode_2) &&
                zipcode_1.length() == ZIPCODE1_LENGTH &&
                zipcode_2.length() == ZIPCODE2_LENGTH;
    }

    private boolean isPrefectureIdValid() {
        int prefectureId = CommonUtils.parseIntOrMinusOne(prefecture_id);
        return prefectureId >= PREFECTURE_ID_MIN && prefectureId <= PREFECTURE_ID_MAX;
    }

    private boolean isAddressValid() {
        return address_1.length() <= ADDRESS_MAX_LENGTH && address_2.length() <= ADDRESS_MAX_LENGTH;
    }

    /**
     * The length check counts hyphens, while the digit check runs after removing them:
     * "03-1234-5678" is 12 characters and all digits once stripped, so it passes, but "03 1234"
     * fails on the space.
     */
    private boolean isPhoneValid() {
        return phone.length() <= PHONE_MAX_LENGTH && CommonUtils.isNumeric(phone.replace(PHONE_HYPHEN, ""));
    }
}
