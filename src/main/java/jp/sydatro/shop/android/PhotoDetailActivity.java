/*
 * Shows a full-screen pager over photos handed over through ShopApp's pending photo list. It opens
 * at the "position" extra and has a counter and add or remove cart buttons that follow the current
 * page. setupViews takes the pending drawable for the transition image and clears the pending
 * photos right after reading them. Bus events, received only between onResume and onPause, hide
 * the transition image and toggle the toolbar and bottom frame. Cart taps update the session, show
 * a message for 1250 ms and block further taps until then, and going back returns the last page
 * position as the result.
 */
package jp.sydatro.shop.android;

import android.content.Intent;
import android.binding.BindingFacade;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.squareup.otto.Subscribe;

import java.util.List;

import jp.sydatro.shop.android.databinding.ActivityPhotoDetailBinding;
import jp.sydatro.shop.android.databinding.CartMessageBinding;
import jp.sydatro.shop.android.model.Defaults;
import jp.sydatro.shop.android.model.Holder;
import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.models.ShopPhoto;
import jp.sydatro.shop.android.utils.ActionCallback;
import jp.sydatro.shop.android.utils.BusHolder;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.Dialogs;
import jp.sydatro.shop.android.utils.MainHandler;
import jp.sydatro.shop.android.utils.ViewAttacher;

/**
 * 写真詳細
 */
public class PhotoDetailActivity extends BaseActivity {

	ActivityPhotoDetailBinding binding;

	/**
	 * Created in setupPager only when photos were handed over. The page listener and the cart
	 * actions read item codes and expiry from it.
	 */
	PhotoPagerAdapter adapter;

	/**
	 * Index of the page shown, kept up to date by updateCounter. The cart actions use it, and
	 * goBack returns it.
	 */
	int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and unregistered in onPause, so the @Subscribe methods run only
		// while this screen is in the foreground.
		BusHolder.getBus().register(this);
	}

	@Override
	protected void onPause() {
		BusHolder.getBus().unregister(this);
		super.onPause();
	}

	@Override
	protected void goBack() {
		Intent intent = new Intent();
		// Leaving on the fourth photo returns position 3 with RESULT_OK, so the caller can scroll
		// to that photo.
		intent.putExtra("position", currentPosition);
		setResult(RESULT_OK, intent);

		super.goBack();
	}

	@Override
	protected String getScreenName() {
		return getString(R.string.action_photo_detail_back);
	}

	private void setupViews() {
		binding = BindingFacade.inflateActivity(this, R.layout.activity_photo_detail);
		// The pending drawable stays on screen as the transition image until a Holder event hides
		// it.
		binding.transitionPhoto.setImageDrawable(ShopApp.takePendingDrawable());
		binding.setPhotoListener(createActionClickListener());

		setupToolbar(binding.toolbar);

		List<ShopPhoto> photos = ShopApp.getPendingPhotos();
		// The pending list is cleared right after it is read, so the handed-over photos are taken
		// only once.
		ShopApp.clearPendingPhotos();

		// Without a "position" extra the pager starts at the first photo.
		int position = getIntent().getIntExtra("position", 0);

		// With no photos, the cart buttons, the counter and the pager are all left as the layout
		// defines them.
		if (CommonUtils.isAllPresent(photos)) {
			updateCartState(photos.get(position).item_code);

			// This sets currentPosition before setupPager reads it for setCurrentItem. For
			// example, position 2 of 5 photos shows the counter with 3 and 5.
			updateCounter(position, photos.size());
			setupPager(photos);
		}
	}

	////////////////////////////////////////////////////////////////
	//
	// カート状態の更新
	//
	//  * カートに入っているかどうかで追加ボタンと削除ボタンの表示を切り替える
	private void updateCartState(String itemCode) {
		// addToCartButton is shown when the item is not in the cart and removeToCartButton when it
		// is, the same rule as setCartButtons.
		if (getSession().hasItem(itemCode)) {
			binding.addToCartButton.setVisibility(View.GONE);
			binding.removeToCartButton.setVisibility(View.VISIBLE);
		} else {
			binding.addToCartButton.setVisibility(View.VISIBLE);
			binding.removeToCartButton.setVisibility(View.GONE);
		}
	}

	////////////////////////////////////////////////////////////////
	//
	// ページャ
	//

	// ページャにリスナーとアダプタを設定し、現在の位置を表示する
	private void setupPager(List<ShopPhoto> photos) {
		binding.photoViewer.addOnPageChangeListener(createPageChangeListener());

		adapter = new PhotoPagerAdapter(getSupportFragmentManager(), photos);

		binding.photoViewer.setAdapter(adapter);
		// Passing false jumps to the start page without a scroll animation.
		binding.photoViewer.setCurrentItem(currentPosition, false);
	}

	// ページ切り替え時にカウンタとボタン表示を更新するリスナーを生成する
	private ViewPager.OnPageChangeListener createPageChangeListener() {
		return new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// After each swipe, the counter and the add or remove button are recomputed for
				// the new page's item.
				updateCounter(position, adapter.getCount());
				updateCartState(adapter.getItemCode(position));
			}
		};
	}

	// 写真カウンタを更新する。表示している写真がページャの何ページ目にあたるかを表示
	private void updateCounter(int current, int total) {
		currentPosition = current;
		// The index shown is one-based, so current 0 with total 8 gives 1 and 8.
		binding.counterText.setText(getString(R.string.photo_detail_counter, current + 1, total));
	}

	////////////////////////////////////////////////////////////////
	//
	// ボタンアクション
	//

	private DebouncedClickListener createActionClickListener() {
		return new DebouncedClickListener() {
			@Override
			protected void onDebouncedClick(View v) {
				handleActionClick(v.getId());
			}
		};
	}

	// 「カートに追加」を押した場合
	//  * EventTrackerにアクションを記録しカートに追加した後、メッセージを表示する
	// 「カートから削除」を押した場合
	//  * EventTrackerにアクションを記録し、複数枚入っていれば確認してからカートから削除し、メッセージを表示する
	private void handleActionClick(int id) {
		// Blocks repeated taps. The flag is cleared after the cart message hides, 1250 ms later,
		// or when the removal is cancelled.
		if (isExiting()) return;
		markExiting();
		// The item code is read once and kept final, so the dialog callback removes the item that
		// was shown when the button was tapped.
		final String itemCode = adapter.getItemCode(currentPosition);
		switch (id) {
			case R.id.add_to_cart_button:
				EventTracker.track(getString(R.string.action_photo_detail_add_to_cart));
				addToCart(itemCode, adapter.getExpireOn(currentPosition));
				break;
			case R.id.remove_to_cart_button:
				EventTracker.track(getString(R.string.action_photo_detail_remove_from_cart));
				// A confirmation appears only when the cart holds more than one of this item. A
				// single copy is removed at once.
				if (getSession().getItemCount(itemCode) > 1) {
					Dialogs.showConfirmDialog(this, "", getString(R.string.confirmation_multi_items), new ActionCallback() {
						@Override
						public void onConfirm() {
							EventTracker.track(getString(R.string.action_photo_detail_remove_from_cart_multi));
							removeFromCart(itemCode);
						}

						@Override
						public void onDismiss() {
							clearExiting();
						}
					});
				} else {
					removeFromCart(itemCode);
				}
				break;
		}
	}

	// カートに追加してメッセージを表示する
	private void addToCart(String itemCode, String expireOn) {
		// The item is stored with the expiry that the adapter reports for the current page.
		getSession().addItemWithExpiry(itemCode, expireOn);
		showCartMessage(true);
		// The buttons are switched straight from the action taken, not by asking the session
		// again.
		setCartButtons(true);
	}

	// カートから削除してメッセージを表示する
	private void removeFromCart(String itemCode) {
		getSession().removeItem(itemCode);
		showCartMessage(false);
		setCartButtons(false);
	}

	// カートの状態に応じて追加ボタンと削除ボタンを切り替える
	private void setCartButtons(boolean added) {
		binding.addToCartButton.setVisibility(added ? View.GONE : View.VISIBLE);
		binding.removeToCartButton.setVisibility(added ? View.VISIBLE : View.GONE);
	}

	// 追加か削除かに応じたメッセージを表示し、1.25秒後に隠す
	private void showCartMessage(boolean added) {
		// A new message view is inflated into the activity on each call, and this local binding
		// hides the field of the same name.
		final CartMessageBinding binding = BindingFacade.bind(ViewAttacher.inflateIntoActivity(this, R.layout.view_cart_message));
		binding.dialogIcon.setVisibility(added ? View.VISIBLE : View.GONE);
		binding.dialogMessage.setText(getString(added ? R.string.notice_add_to_cart : R.string.notice_remove_from_cart));
		// After 1250 ms the message is hidden and the tap block set in handleActionClick is
		// lifted.
		MainHandler.runOnMainThreadDelayed(new Runnable() {
			@Override
			public void run() {
				binding.getRoot().setVisibility(View.GONE);
				clearExiting();
			}
		}, 1250);
	}

	////////////////////////////////////////////////////////////////
	//
	// イベント
	//

	// トランジションの写真を非表示にする
	@Subscribe
	public void hideTransitionPhoto(Holder holder) {
		// Any Holder event hides the transition image, and the event's contents are not used.
		binding.transitionPhoto.setVisibility(View.GONE);
	}

	// タップによってヘッダーとフッターを表示・非表示にする
	@Subscribe
	public void toggleFrame(Defaults defaults) {
		// The toolbar's current state decides both views, so the bottom frame always ends up with
		// the same visibility as the toolbar.
		boolean toolbarVisible = binding.toolbar.getVisibility() == View.VISIBLE;
		binding.toolbar.setVisibility(toolbarVisible ? View.GONE : View.VISIBLE);
		binding.bottomFrame.setVisibility(toolbarVisible ? View.GONE : View.VISIBLE);
	}
}
