/*
 * Checks that JwtPayloadParser reads user_id from a token's Base64URL payload and gives an empty
 * string when the payload is not JSON.
 */
package jp.sydatro.shop.android.utils;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JwtPayloadParserTest {

    private static String token(String payload) {
        // Dummy header and signature around the payload; padding is kept, as NO_PADDING is not
        // set.
        return "h." + Base64.encodeToString(payload.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP) + ".s";
    }

    @Test
    public void readsUserIdFromPayloadAndEmptyWhenPayloadIsNotJson() {
        assertEquals("42", new JwtPayloadParser(token("{\"user_id\":\"42\"}")).getUserId());
        assertEquals("", new JwtPayloadParser(token("not json")).getUserId());
    }
}
