/*
 * Checks whether an installed package's signing certificate matches an expected SHA-256 hash given
 * as hexadecimal text. getSignatureHash reads the certificate through PackageManager, hashes it
 * and formats it as uppercase hex, and isSignatureMatch compares that result with the expected
 * value.
 */
package jp.sydatro.shop.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PackageSignature {

    public static boolean isSignatureMatch(Context context,
                                           String packageName, String correctSignature) {
        // Spaces are stripped, so the "AB CD ..." form also matches. The comparison is
        // case-sensitive, so the expected hex must be uppercase, and a null hash always gives
        // false.
        return correctSignature == null ?
                false :
                correctSignature.replaceAll(" ", "").equals(getSignatureHash(context, packageName));
    }

    public static String getSignatureHash(Context context, String packageName) {
        String signatureHash = null;
        if (packageName != null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                // A hash is produced only for exactly one signer; zero or several signers give
                // null.
                if (packageInfo.signatures.length == 1) {
                    signatureHash = toHexString(sha256(packageInfo.signatures[0].toByteArray()));
                }
            } catch (PackageManager.NameNotFoundException ignored) { }
        }

        return signatureHash;
    }

    private static byte[] sha256(byte[] value) {
        byte[] digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            digest = messageDigest.digest(value);
        } catch (NoSuchAlgorithmException ignored) {
        }
        return digest;
    }

    private static String toHexString(byte[] bytes) {
        String hex = null;
        if (bytes != null) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each byte becomes two uppercase digits and negative bytes print as unsigned, so
                // -1 gives FF. The 32 digest bytes therefore yield 64 characters.
                sb.append(String.format("%02X", b));
            }
            hex = sb.toString();
        }

        return hex;
    }
}
