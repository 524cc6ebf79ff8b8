/*
 * Logs in through the shop auth API and wraps the caller's callback. The wrapper saves the
 * returned token and the token's user id and schedules the expiration alarm on a first login. It
 * then either forwards success or turns it into error 110 when the saved user differs.
 */
package jp.sydatro.shop.android.utils;

import android.content.Context;

import jp.sydatro.shop.android.ShopApp;
import jp.sydatro.shop.android.api2.ApiCallback;
import jp.sydatro.shop.android.api2.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopLogin {

    public static void login(final Context context,
                             final String userLoginId,
                             final String password,
                             final ApiCallback callback) {
        // The body is JSON with keys id and pw, and the progress display is turned off.
        ApiClient.create(context).disableProgress().postAbsolute("/shop_api/shop_auth.php", buildRequestBody(userLoginId, password), createLoginCallback(context, callback));
    }

    private static String buildRequestBody(String userLoginId, String password) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", userLoginId);
            body.put("pw", password);
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            // An empty body is returned and still passed to postAbsolute.
            return "";
        }
        return body.toString();
    }

    /**
     * ShopApiからログインするときのcallback
     * 前回のユーザIDと異なるユーザでログインした場合はエラーにする
     */
    private static ApiCallback createLoginCallback(final Context context, final ApiCallback callback) {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject apiResponse) {
                String newToken = apiResponse.optString("token");
                // Read before saveUserId below overwrites it, so the comparison sees the previous
                // login's id.
                String oldUserId = ShopApp.getUserId(context);
                String newUserId = new JwtPayloadParser(newToken).getUserId();

                // The token and new id are saved even when the user changed and error 110 follows.
                ShopApp.setAuthToken(newToken);
                ShopApp.saveUserId(context, newUserId);
                if (CommonUtils.isEmpty(oldUserId)) {
                    ExpirationAlarm.schedule(context);
                }

                // A saved id that differs from the token's user id turns the caller's success into
                // error 110. A first login, with no saved id, is a success.
                ApiCallback chosenCallback = chooseCallback(callback,
                        CommonUtils.isNotEmpty(oldUserId) && !oldUserId.equals(newUserId));
                chosenCallback.onSuccess(apiResponse);
            }

            @Override
            public void onError(int errorCode) {
                // Errors pass through unchanged.
                callback.onError(errorCode);
            }
        };
    }

    /**
     * Returns the caller's callback as is, or a wrapper whose success reports 110 and whose errors
     * pass through.
     */
    private static ApiCallback chooseCallback(final ApiCallback callback, boolean userHasChanged) {
        if (userHasChanged) {
            return new ApiCallback() {
                @Override
                public void onSuccess(JSONObject apiResponse) {
                    callback.onError(110);
                }

                @Override
                public void onError(int errorCode) {
                    callback.onError(errorCode);
                }
            };
        } else {
            return callback;
        }
    }
}
