/*
 * Lets the user switch expiry notices on or off. The switch starts from the stored
 * ShopApp.isNoticeEnabled value. Each debounced tap reads the switch's new state, tracks an on or
 * off event and then schedules or cancels ExpirationAlarm.
 */
package jp.sydatro.shop.android;

import android.binding.BindingFacade;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.databinding.NoticeBinding;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.ExpirationAlarm;

public class NoticeActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initViews();
  }

  @Override
  protected String getScreenName() {
    return getString(R.string.action_notice_back);
  }

  private void initViews() {
    NoticeBinding binding = BindingFacade.inflateActivity(this, R.layout.activity_notice);
    inflateToolbar(binding.rootLayout);

    binding.setSwitchListener(createSwitchListener());
    // This class writes no preference itself; the switch is only initialised from the stored value
    // here.
    binding.notificationSwitch.setChecked(ShopApp.isNoticeEnabled(this));
  }

  private DebouncedClickListener createSwitchListener() {
    return new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View v) {
        // The cast requires the listener to be bound only to a checkable view. isChecked already
        // gives the state after the tap, because CompoundButton toggles itself before its click
        // listener runs.
        if (((CompoundButton) v).isChecked()) {
          EventTracker.track(getString(R.string.action_notice_switch_on));
          enableNotice();
        } else {
          EventTracker.track(getString(R.string.action_notice_switch_off));
          disableNotice();
        }
      }
    };
  }

  private void enableNotice() {
    ExpirationAlarm.schedule(this);
  }

  private void disableNotice() {
    ExpirationAlarm.cancel(this);
  }
}
