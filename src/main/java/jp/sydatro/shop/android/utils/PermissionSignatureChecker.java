/*
 * Checks whether a given signature string equals the signature hash of the package that declares a
 * permission; a hash is looked up only for signature-level permissions.
 */
package jp.sydatro.shop.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

public class PermissionSignatureChecker {

    public static boolean isSignatureMatch(Context context, String permission, String signature) {
        if (signature == null) return false;
        // Spaces are removed first, so "AB CD" and "ABCD" compare equal.
        signature = signature.replaceAll(" ", "");
        String permissionSignature = getPermissionSignature(context, permission);
        return signature.equals(permissionSignature);
    }

    public static String getPermissionSignature(Context context, String permission) {
        String signature = null;
        if (permission == null) {
            return signature;
        }

        try {
            PermissionInfo permInfo = context.getPackageManager().getPermissionInfo(permission, PackageManager.GET_META_DATA);
            String permPackageName = permInfo.packageName;

            // Any other protection level leaves the result null, which never equals a non-null
            // signature.
            if (permInfo.protectionLevel == PermissionInfo.PROTECTION_SIGNATURE) {
                signature = PackageSignature.getSignatureHash(context, permPackageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            //ignoring error
        }
        // Also null for a null or unknown permission.
        return signature;
    }
}
