/*
 * Supplies one photo viewer page per photo, passing the image URL as the "url" argument that
 * PhotoViewerFragment reads when it loads. FragmentPagerAdapter calls getItem only when no
 * fragment yet exists for a position, so each page's argument is fixed when the page is created.
 * The accessors take page positions.
 */
package jp.sydatro.shop.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import jp.sydatro.shop.android.models.ShopPhoto;

public class PhotoPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    List<ShopPhoto> photos;

    public PhotoPagerAdapter(android.support.v4.app.FragmentManager fm, List<ShopPhoto> photos) {
        super(fm);
        this.photos = photos;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    private Fragment createFragment(int position) {
        Fragment fragment = new PhotoViewerFragment();
        Bundle data = new Bundle();
        data.putString("url", photos.get(position).image_url);
        fragment.setArguments(data);
        return fragment;
    }

    public String getItemCode(int position) {
        return photos.get(position).item_code;
    }

    public String getExpireOn(int position) {
        return photos.get(position).expire_on;
    }
}
