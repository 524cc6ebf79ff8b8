/*
 * Reads the user id from a JWT by base64url-decoding its second dot-separated part and parsing it
 * as JSON.
 */
package jp.sydatro.shop.android.utils;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class JwtPayloadParser {

    private JSONObject tokenPayload;

    public JwtPayloadParser(String jwtToken) {
        try {
            String[] parts = jwtToken.split("\\.");
            String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE));
            tokenPayload = new JSONObject(payload);
        } catch (JSONException e) {
            // On bad JSON the payload stays null, and getUserId then returns an empty string, as
            // it does when user_id is missing.
            ExceptionLogger.logException(e);
        }
    }

    public String getUserId() {
        return CommonUtils.isAllPresent(tokenPayload) ? tokenPayload.optString("user_id") : "";
    }
}
