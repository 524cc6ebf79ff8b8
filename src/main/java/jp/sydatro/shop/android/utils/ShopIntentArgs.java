/*
 * Reads album id, item code, login id and password from a launching Intent. Each non-empty extra
 * is removed from the Intent so a later read finds nothing, and each empty or missing one becomes
 * null.
 */
package jp.sydatro.shop.android.utils;

import android.content.Intent;

public class ShopIntentArgs {
    private String albumId;
    private String itemCode;
    private String userLoginId;
    private String password;

    public ShopIntentArgs(Intent intent) {
        parseAlbumId(intent);
        parseItemCode(intent);
        parseUserLoginId(intent);
        parsePassword(intent);
    }

    private void parseAlbumId(Intent intent) {
        albumId = intent.getStringExtra("album_id");
        if (CommonUtils.isNotEmpty(albumId)) {
            intent.removeExtra("album_id");
        } else {
            albumId = null;
        }
    }

    private void parseItemCode(Intent intent) {
        itemCode = intent.getStringExtra("item_code");
        if (CommonUtils.isNotEmpty(itemCode)) {
            intent.removeExtra("item_code");
        } else {
            itemCode = null;
        }
    }

    private void parseUserLoginId(Intent intent) {
        userLoginId = intent.getStringExtra("user_login_id");
        if (CommonUtils.isNotEmpty(userLoginId)) {
            intent.removeExtra("user_login_id");
        } else {
            userLoginId = null;
        }
    }

    private void parsePassword(Intent intent) {
        password = intent.getStringExtra("password");
        if (CommonUtils.isNotEmpty(password)) {
            intent.removeExtra("password");
        } else {
            password = null;
        }
    }

    /**
     * True only when all four values are non-empty and the login id or password differs; for
     * example, an intent with a/p against a current a/q gives true, and an intent without
     * credentials gives false.
     */
    public boolean isCredentialsChanged(String loginId, String password) {
        return CommonUtils.areAllNotEmpty(loginId, password, userLoginId, this.password) &&
                (!loginId.equals(userLoginId) || !password.equals(this.password));
    }

    public String getAlbumId() { return albumId; }

    public String getItemCode() {
        return itemCode;
    }

    /**
     * Drops the album and item selection but keeps the credentials for isCredentialsChanged.
     */
    public void clearSelection() {
        albumId = null;
        itemCode = null;
    }
}
