/*
 * Receives either the parsed result object or an integer error code from ApiClient.
 */
package jp.sydatro.shop.android.api2;

import org.json.JSONObject;

public abstract class ApiCallback {
    public abstract void onSuccess(JSONObject json);
    public abstract void onError(int errorCode);
}
