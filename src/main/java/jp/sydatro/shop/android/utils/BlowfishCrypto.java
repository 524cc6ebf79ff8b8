/*
 * Encrypts strings with Blowfish under a fixed key and Base64-encodes the result, and decrypt
 * reverses both steps. On any failure inside the try block, the exception is logged and an empty
 * string is returned instead of throwing.
 */
package jp.sydatro.shop.android.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishCrypto   {

    public static String encrypt(String src) {
        final String key = "YOUR_BLOWFISH_KEY";
        SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "BLOWFISH");
        String result;

        try {
            // The bare "BLOWFISH" name leaves mode and padding to the provider default, and
            // decrypt asks for the same name so both sides match.
            Cipher cipher = Cipher.getInstance("BLOWFISH");
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            // getBytes uses the platform default charset, and decrypt rebuilds the string with
            // that same charset.
            result = Base64.encodeToString(cipher.doFinal(src.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            result = "";
        }

        return result;
    }

    public static String decrypt(String crypted) {
        // Decoding happens outside the try, so malformed Base64 throws an IllegalArgumentException
        // to the caller rather than returning "".
        byte[] encrypted = Base64.decode(crypted, Base64.DEFAULT);
        final String key = "YOUR_BLOWFISH_KEY";
        String result;

        try {
            SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "BLOWFISH");
            Cipher cipher = Cipher.getInstance("BLOWFISH");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            result = new String(cipher.doFinal(encrypted));
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            result = "";
        }

        return result;
    }

}
