/*
 * Shows one walk-through page and picks its layout from the "position" argument that
 * WalkThroughPagerAdapter sets.
 */
package jp.sydatro.shop.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WalkThroughPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(getLayoutResId(), container, false);
    }

    private int getLayoutResId() {

        int layoutResId;
        // getArguments() must be non-null, so the fragment needs its arguments before
        // onCreateView; any position other than 1 or 2, for example 0 or 5, falls back to the
        // first page.
        int position = getArguments().getInt("position", 0);
        switch (position) {
            case 1:
                layoutResId = R.layout.fragment_walk_through_page_02;
                break;
            case 2:
                layoutResId = R.layout.fragment_walk_through_page_03;
                break;
            default:
                layoutResId = R.layout.fragment_walk_through_page_01;
        }

        return layoutResId;
    }

}
