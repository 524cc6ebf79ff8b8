/*
 * A click listener that logs the click and runs onDebouncedClick, then ignores further clicks
 * until the 100 delay posted to MainHandler clears the lock. Subclasses supply the click body, and
 * setLogAction chooses the tracked event.
 */
package jp.sydatro.shop.android.utils;

import android.view.View;

import jp.sydatro.shop.android.analytics.EventTracker;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private boolean clickLocked = false;
    private String logAction;

    @Override
    public void onClick(View v) {
        // Clicks arriving while the lock is set are dropped without logging.
        if (clickLocked) {
            return;
        }

        clickLocked = true;
        sendClickLog(v);
        onDebouncedClick(v);
        MainHandler.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 100);
    }

    /**
     * Tracks the explicit action name when one is set; otherwise EventTracker derives the event
     * from the clicked view's tag.
     */
    private void sendClickLog(View v) {
        if (CommonUtils.isNotEmpty(logAction)) {
            EventTracker.track(logAction);
        } else {
            EventTracker.trackViewTag(v);
        }
    }

    protected abstract void onDebouncedClick(View v);

    public DebouncedClickListener setLogAction(String logAction) {
        this.logAction = logAction;
        return this;
    }
}
