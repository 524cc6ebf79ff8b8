/*
 * Supplies the walk-through ViewPager with three WalkThroughPageFragment pages, passing each its
 * index as the "position" argument.
 */
package jp.sydatro.shop.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class WalkThroughPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    public WalkThroughPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createPage(position);
    }

    @Override
    public int getCount() {
        // Three pages, matching the three layouts WalkThroughPageFragment chooses between.
        return 3;
    }

    private Fragment createPage(int position) {

        // getItem builds a new fragment on each call; FragmentPagerAdapter calls it only for
        // positions whose fragment is not already in the FragmentManager.
        Fragment fragment = new WalkThroughPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);

        return fragment;
    }
}
