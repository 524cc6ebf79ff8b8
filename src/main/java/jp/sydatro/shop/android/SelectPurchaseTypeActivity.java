/*
 * Lets the user choose download or print before going to the cart. Each choice stores the purchase
 * type in CartManager and opens CartActivity with request code 40. The photos extra is passed
 * through from this screen's own intent. When the cart returns result code 10, this screen closes
 * as well. The activity is registered on the shared bus only between resume and pause.
 */
package jp.sydatro.shop.android;

import android.content.Context;
import android.content.Intent;
import android.binding.BindingFacade;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import jp.sydatro.shop.android.databinding.SelectPurchaseTypeBinding;
import jp.sydatro.shop.android.databinding.ToolbarBinding;
import jp.sydatro.shop.android.utils.BusHolder;
import jp.sydatro.shop.android.utils.CartManager;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class SelectPurchaseTypeActivity extends BaseActivity {
    protected SelectPurchaseTypeBinding b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the bus holds this activity only while it is
        // resumed.
        BusHolder.getBus().register(this);
    }

    @Override
    protected void onPause() {
        BusHolder.getBus().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean hasHelpMenu() {
        return true;
    }

    @Override
    protected ToolbarBinding inflateToolbarWithTitle(ViewGroup parent, String title) {
        ToolbarBinding binding = super.inflateToolbarWithTitle(parent, title);
        // Below Lollipop, the toolbar shadow view is painted white instead of keeping its own
        // background.
        if (CommonUtils.isBelowLollipop()) {
            binding.toolbarShadow.setBackgroundColor(getResources().getColor(android.R.color.white));
        }

        return binding;
    }

    @Override
    protected String getScreenName() {
        return "tapSelectPurchaseTypeCloseButton";
    }

    @Override
    protected boolean isPhotoListBackHandled() {
        return true;
    }

    private void setupViews() {
        b = BindingFacade.inflateActivity(
                this, R.layout.activity_select_purchase_type);
        // The layout binds these listener variables to its views, and each click arrives in
        // onDebouncedClick.
        b.setDownloadListener(createDownloadListener());
        b.setPrintListener(createPrintListener());
        b.setTextListener(createFaqListener());
        inflateToolbar(b.rootLayout);
        logScreen();
    }

    private void logScreen() {

    }

    private DebouncedClickListener createPrintListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                openCart("print");
            }
        };
    }

    private DebouncedClickListener createDownloadListener() {
        final Context activity = this;
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Only the download path resets the cart counts before setting the type; the print
                // path keeps them.
                new CartManager(activity).resetCounts();
                openCart("download");
            }
        };
    }

    private DebouncedClickListener createFaqListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                openFaq();
            }
        };
    }

    /**
     * The purchase type must be stored before CartActivity starts, because it travels through
     * CartManager and not through the intent. The photos extra is copied as is, so it is null if
     * this screen got none.
     */
    private void openCart(String purchase_type) {
        new CartManager(this).setPurchaseType(purchase_type);
        Intent intent = new Intent(this, CartActivity.class);
        intent.putExtra("photos", getIntent().getStringExtra("photos"));
        startActivityForResult(intent, 40);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 40:
                // Result code 10 for request 40 closes this screen too; any other result leaves it
                // open.
                if (resultCode == 10) {
                    finish();
                }
                break;
        }
    }
}
