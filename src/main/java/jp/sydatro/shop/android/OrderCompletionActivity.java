/*
 * Shows the result of a placed order: the order number, the address the confirmation mail went to,
 * and either print or download instructions depending on the "type" extra. The top button and the
 * back navigation both go through goBack, which sends two actions before the base behaviour runs.
 * The history button opens the order detail for the "order_id" extra, and any return from that
 * screen also calls goBack.
 */
package jp.sydatro.shop.android;

import android.content.Intent;
import android.binding.BindingFacade;
import android.os.Bundle;
import android.view.View;

import jp.sydatro.shop.android.databinding.OrderCompletionBinding;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class OrderCompletionActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    OrderCompletionBinding binding = BindingFacade.inflateActivity(this, R.layout.activity_order_completion);
    inflateToolbar(binding.rootLayout);

    binding.setTopListener(createBackClickListener());
    binding.setHistoryListener(createHistoryClickListener());

    binding.orderNumber.setText(getString(R.string.order_number, getIntent().getStringExtra("order_number")));
    binding.sentMail.setText(getString(R.string.text_sent_mail, ShopApp.getLoginId(this)));

    String type = getIntent().getStringExtra("type");
    // Any type other than "print", including a missing extra, shows the download instructions and
    // hides the print ones.
    binding.printInfo.setVisibility("print".equals(type) ? View.VISIBLE : View.GONE);
    binding.downloadInfo.setVisibility("print".equals(type) ? View.GONE : View.VISIBLE);
  }

  @Override
  protected void goBack() {
    // Both actions are sent, in this order, before super.goBack() runs.
    sendAction("back_to_photo_list");
    sendAction("order_completion");
    super.goBack();
  }

  @Override
  protected String getScreenName() {
    return getString(R.string.action_order_completion_back);
  }

  @Override
  protected boolean hasBackNavigation() {
    return false;
  }

  private DebouncedClickListener createBackClickListener() {
    return new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View v) {
        goBack();
      }
    };
  }

  private DebouncedClickListener createHistoryClickListener() {
    return new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View v) {
        openOrderDetail();
      }
    };
  }

  private void openOrderDetail() {
    String id = getIntent().getStringExtra("order_id");
    // An empty id, which OrderConfirmationActivity passes when the response lacks "order_id",
    // skips opening the detail. A null id is not caught by this check.
    if ("".equals(id)) {
      return;
    }

    Intent orderDetail = new Intent(this, OrderDetailActivity.class);
    orderDetail.putExtra("order_id", id);
    // Request code 70 is not checked on return, because onActivityResult goes back for any code
    // and result.
    startActivityForResult(orderDetail, 70);
  }

  // Returning from the order detail screen always leaves this screen
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    goBack();
  }
}
