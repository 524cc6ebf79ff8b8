/*
 * Stands in for a platform spinner with a header and a dialog list. initView inflates the header
 * and routes its taps to onHeaderClick, which builds a new dropdown dialog around the same
 * ShopListAdapter on every tap. The adapter, item handler and cancel callback are plain fields
 * read when the dialog is built or used, so they may be set in any order. updateText recomputes
 * the header from adapter and currentPosition whenever either changes.
 */
package jp.sydatro.shop.android.views;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.binding.BindingFacade;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.ShopListAdapter;
import jp.sydatro.shop.android.databinding.ShopSpinnerBinding;
import jp.sydatro.shop.android.databinding.ShopSpinnerDropdownBinding;
import jp.sydatro.shop.android.utils.ActionCallback;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.ItemClickHandler;

/**
 * Shows the selected entry of its adapter. A tap opens every entry in a dialog; choosing one
 * selects it and calls the item handler, while closing the dialog without a choice calls the
 * cancel callback. The position is -1 until something is selected.
 */
public class ShopSpinner extends FrameLayout {
    /**
     * Created by every constructor before any setter can run, so updateText can always use it.
     */
    private ShopSpinnerBinding binding;
    private ShopListAdapter adapter;
    private ItemClickHandler itemClickHandler;
    private ActionCallback cancelCallback;
    /**
     * The item listener reads this field when an item is chosen. It already holds that list's
     * dialog, because create assigns it before show.
     */
    private AlertDialog dropdownDialog;
    /**
     * setSelection accepts any value, and a value outside the adapter simply shows nothing.
     */
    private int currentPosition = -1;

    public ShopSpinner(Context context) {
        super(context);
        initView(context);
    }

    public ShopSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShopSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public ShopSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The header is added as the only child, so the tapped view handed to onHeaderClick has
     * this spinner as its parent.
     */
    private void initView(Context context) {
        // The header is inflated with this spinner as parent, so FrameLayout supplies its layout
        // params, but it is not attached; addView then makes it the only child. getContext()
        // inside the listener is read at tap time.
        binding = BindingFacade.inflate(
                LayoutInflater.from(context), R.layout.shop_spinner, this, false);
        binding.setListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                onHeaderClick(getContext(), v);
            }
        });
        addView(binding.getRoot());
    }

    public void setAdapter(ShopListAdapter adapter) {
        this.adapter = adapter;
        // Refreshes the header at once, so a position set before the adapter arrives shows as soon
        // as it does.
        updateText();
    }

    public void setOnItemClick(ItemClickHandler itemClickHandler) {
        this.itemClickHandler = itemClickHandler;
    }

    public void setOnCancel(ActionCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * Only changes what is shown; the item handler is not called.
     */
    public void setSelection(int position) {
        currentPosition = position;
        updateText();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Called with the tapped header view. Subclasses may run first and call super to open the
     * entries.
     */
    protected void onHeaderClick(Context context, View view) {
        showDropdown(context);
    }

    private void showDropdown(Context context) {
        // Inflated without a parent because the dialog takes the view; the list is rebuilt on each
        // tap from the adapter as it is then.
        ShopSpinnerDropdownBinding dropdown = BindingFacade.inflate(
                LayoutInflater.from(context), R.layout.shop_spinner_dropdown, null, false);
        dropdown.dropdownList.setAdapter(adapter);
        dropdown.dropdownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dismiss does not count as a cancel, so only the item handler runs.
                dropdownDialog.dismiss();
                // The selection is updated before the handler runs, so getCurrentPosition inside
                // the handler already returns the chosen position.
                setSelection(position);
                if (itemClickHandler != null) {
                    itemClickHandler.onItemClick(view, position);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dropdown.getRoot());
        // Cancelable, so the back key cancels the dialog and runs the cancel callback's onConfirm;
        // choosing an item only dismisses.
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelCallback != null) {
                    cancelCallback.onConfirm();
                }
            }
        });
        dropdownDialog = builder.create();
        dropdownDialog.show();
    }

    /**
     * A position outside the adapter, such as -1, shows no text.
     */
    private void updateText() {
        // Example: with three entries, positions 0 to 2 show their titles, while -1 or 3 clear the
        // text. A null adapter clears it too.
        boolean hasEntry = adapter != null && currentPosition >= 0 && currentPosition < adapter.getCount();
        binding.spinnerText.setText(hasEntry ? adapter.getItemTitle(currentPosition) : "");
    }
}
