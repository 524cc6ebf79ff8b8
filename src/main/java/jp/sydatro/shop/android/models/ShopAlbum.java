/*
 * Album model; the static factories build a placeholder album with id DEFAULT_ALBUM_ID, a
 * localized default title, and the given photo count and cover URL, leaving every other field
 * unset.
 */
package jp.sydatro.shop.android.models;

import android.content.Context;

import java.util.ArrayList;

import jp.sydatro.shop.android.R;

public class ShopAlbum {

    /**
     * Id given only to albums built by getDefaultAlbum.
     */
    public static final String DEFAULT_ALBUM_ID = "-1";

    public int count = 0;
    public String id;
    public String title;
    public String description;
    public String cover_image_url;
    public String price;
    public String feed_id;
    public String created_at;
    public String updated_at;
    public String expire_on;

    /**
     * Wraps the single placeholder album in a mutable list of size 1.
     */
    public static ArrayList<ShopAlbum> getDefaultAlbumList(Context context, int count, String coverImageUrl) {
        ArrayList<ShopAlbum> albums = new ArrayList<>();
        albums.add(getDefaultAlbum(context, count, coverImageUrl));
        return albums;
    }

    public static ShopAlbum getDefaultAlbum(Context context, int count, String coverImageUrl) {
        ShopAlbum album = new ShopAlbum();
        album.id = DEFAULT_ALBUM_ID;
        album.title = context.getString(R.string.default_album_title);
        album.count = count;
        album.cover_image_url = coverImageUrl;

        return album;
    }

}
