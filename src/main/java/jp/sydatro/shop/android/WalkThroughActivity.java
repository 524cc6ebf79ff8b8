/*
 * Three-page introduction that leads to login. Every page change, whether from a swipe, the bottom
 * button or a back press, passes through the pager's selection callback. That callback updates the
 * indicator, the button label and currentPage, and logs a swipe event. The button and back
 * handlers set skipNextSwipeLog first, so the move they cause is logged only under their own
 * event.
 */
package jp.sydatro.shop.android;

import android.content.Intent;
import android.binding.BindingFacade;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.databinding.ActivityWalkThroughBinding;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class WalkThroughActivity extends BaseActivity {

    private ActivityWalkThroughBinding b;

    private int currentPage = 0;
    /**
     * Set just before a page change made in code, and cleared by the next selection callback, so
     * that one selection logs no swipe.
     */
    private boolean skipNextSwipeLog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        b = BindingFacade.inflateActivity(
                this, R.layout.activity_walk_through);
        b.pager.addOnPageChangeListener(createPageChangeListener());
        b.pager.setAdapter(new WalkThroughPagerAdapter(getSupportFragmentManager()));
        b.setHandler(createButtonListener());
    }

    private ViewPager.OnPageChangeListener createPageChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
                trackSwipe();
            }
        };
    }

    private void showPage(int page) {
        // currentPage is updated here in the selection callback, not in the button or back
        // handlers.
        b.indicator.setImageResource(getIndicatorRes(page));
        b.button.setText(getString(getButtonLabelRes(page)));
        currentPage = page;
    }

    private void trackSwipe() {
        if (skipNextSwipeLog) {
            skipNextSwipeLog = false;
            return;
        }

        EventTracker.track(getString(R.string.action_walk_through_swipe));
    }

    /**
     * Page 0, and any page other than 1 or 2, keeps the first indicator.
     */
    private int getIndicatorRes(int currentPage) {
        int resource = R.drawable.walk_through_indicator_1;
        switch (currentPage) {
            case 1:
                resource = R.drawable.walk_through_indicator_2;
                break;
            case 2:
                resource = R.drawable.walk_through_indicator_3;
                break;
        }
        return resource;
    }

    private int getButtonLabelRes(int currentPage) {
        // Pages 0 and 1 show Next; page 2 shows Start.
        return currentPage < 2 ? R.string.button_next : R.string.button_start;
    }

    private DebouncedClickListener createButtonListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Example: on page 0, the flag is set and page 1 is selected; its callback clears
                // the flag without logging a swipe, and only the next event is logged.
                if (currentPage < 2) {
                    skipNextSwipeLog = true;
                    b.pager.setCurrentItem(currentPage + 1, true);
                    EventTracker.track(getString(R.string.action_walk_through_next));
                } else {
                    // On the last page, the button opens LoginActivity and closes the walkthrough.
                    finishWalkThrough();
                    EventTracker.track(getString(R.string.action_walk_through_start));
                }
            }
        };
    }

    private void finishWalkThrough() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void goBack() {
        // Above page 0, back moves one page left and logs the back action; on page 0 it falls
        // through to the base class's behaviour.
        if (currentPage > 0) {
            skipNextSwipeLog = true;
            b.pager.setCurrentItem(currentPage - 1, true);
            EventTracker.track(getScreenName());
        } else {
            super.goBack();
        }
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.action_walk_through_back);
    }
}
