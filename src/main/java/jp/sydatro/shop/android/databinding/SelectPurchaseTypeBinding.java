/*
 * Installs three DebouncedClickListener values as click listeners on the purchaseTypeButton text
 * view and on the download and print buttons. Each setter stores its listener and ORs in one bit.
 * executeBindings takes and clears the bits under the lock, wraps each changed non-null listener
 * in a reused adapter, and sets that adapter, or null, on its view. The constructor maps 11 views
 * once and calls invalidateAll, so the first pass covers all three views.
 */
package jp.sydatro.shop.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

/**
 * Binding for the purchase type layout. It has three DebouncedClickListener values with bits 0x1
 * (text), 0x2 (download) and 0x4 (print), and 0x8 is the rebind-all bit set by invalidateAll.
 */
public class SelectPurchaseTypeBinding extends android.binding.ViewBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps ids to slots 4 to 10. Slots 0 to 3 are the root and the three clickable views; they
     * have no entry here, and the constructor sets their tags to null.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image_print, 4);
        sViewsWithIds.put(R.id.print_title, 5);
        sViewsWithIds.put(R.id.print_description, 6);
        sViewsWithIds.put(R.id.download_text_area, 7);
        sViewsWithIds.put(R.id.image_download, 8);
        sViewsWithIds.put(R.id.download_title, 9);
        sViewsWithIds.put(R.id.download_description, 10);
    }
    public final LinearLayout rootLayout;
    public final Button printButton;
    public final Button downloadButton;
    public final TextView downloadDescription;
    public final RelativeLayout downloadTextArea;
    public final TextView downloadTitle;
    public final ImageView downloadImage;
    public final ImageView printImage;
    public final TextView printDescription;
    public final TextView printTitle;
    public final TextView purchaseTypeButton;
    // Click adapters, created once and reused on every rebind
    private SelectPurchaseTypeBinding.TextClickListener textClickListener;
    private SelectPurchaseTypeBinding.DownloadClickListener downloadClickListener;
    private SelectPurchaseTypeBinding.PrintClickListener printClickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x8.
     */
    private long dirtyFlags = -1;
    /**
     * Casts each of the 11 slots to its expected view type, so a different type at a slot throws
     * ClassCastException here. Field order does not follow slot order: downloadButton is slot 1
     * and printButton is slot 2.
     */
    public SelectPurchaseTypeBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.printButton = (Button) bindings[2];
        this.printButton.setTag(null);
        this.downloadButton = (Button) bindings[1];
        this.downloadButton.setTag(null);
        this.downloadDescription = (TextView) bindings[10];
        this.downloadTextArea = (RelativeLayout) bindings[7];
        this.downloadTitle = (TextView) bindings[9];
        this.downloadImage = (ImageView) bindings[8];
        this.printImage = (ImageView) bindings[4];
        this.printDescription = (TextView) bindings[6];
        this.printTitle = (TextView) bindings[5];
        this.purchaseTypeButton = (TextView) bindings[3];
        this.purchaseTypeButton.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x8 is in every mask in executeBindings(), so the first pass
                // installs all three listeners.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Any nonzero value counts. The field returns to 0 only inside executeBindings.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Stores the field before setting the bit, so a pass that sees 0x1 also reads the new
     * textListener. The result goes to purchaseTypeButton, and passing null clears that view's
     * listener at the next pass.
     */
    public void setTextListener(DebouncedClickListener textListener) {
        this.textListener = textListener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is tested as 0xa (0x2 | 0x8), and the result goes to downloadButton.
     */
    public void setDownloadListener(DebouncedClickListener downloadListener) {
        this.downloadListener = downloadListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is tested as 0xc (0x4 | 0x8), and the result goes to printButton.
     */
    public void setPrintListener(DebouncedClickListener printListener) {
        this.printListener = printListener;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    private DebouncedClickListener textListener;
    private DebouncedClickListener downloadListener;
    private DebouncedClickListener printListener;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and then zeroes under the lock. A setter that runs after this point sets its bit
        // again for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DebouncedClickListener textListener = this.textListener;
        DebouncedClickListener downloadListener = this.downloadListener;
        DebouncedClickListener printListener = this.printListener;
        android.view.View.OnClickListener printListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener downloadListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener textListenerAndroidViewViewOnClickListener = null;
        // Example: after setDownloadListener(d) alone the flags are 0x2. Then 0x2 & 0x9 = 0 and
        // 0x2 & 0xc = 0, while 0x2 & 0xa = 0x2, so only downloadButton is rebound.
        if ((dirtyFlags & 0x9L) != 0) {
            if(textListener != null) {
                // The adapter is made the first time it is needed and then reused. With a non-null
                // listener, setListener returns the adapter itself.
                textListenerAndroidViewViewOnClickListener = (((textClickListener == null) ? (textClickListener = new SelectPurchaseTypeBinding.TextClickListener()) : textClickListener)).setListener(textListener);
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            if(downloadListener != null) {
                downloadListenerAndroidViewViewOnClickListener = (((downloadClickListener == null) ? (downloadClickListener = new SelectPurchaseTypeBinding.DownloadClickListener()) : downloadClickListener)).setListener(downloadListener);
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if(printListener != null) {
                printListenerAndroidViewViewOnClickListener = (((printClickListener == null) ? (printClickListener = new SelectPurchaseTypeBinding.PrintClickListener()) : printClickListener)).setListener(printListener);
            }
        }
        // Each apply block uses the same mask as its build block, so a view is set exactly when
        // its adapter local was computed in this pass. The view gets null if its listener is null.
        if ((dirtyFlags & 0xcL) != 0) {
            this.printButton.setOnClickListener(printListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.downloadButton.setOnClickListener(downloadListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.purchaseTypeButton.setOnClickListener(textListenerAndroidViewViewOnClickListener);
        }
    }
    /**
     * The root must carry this layout's tag. A missing or different tag throws RuntimeException
     * with the tag in the message.
     */
    public static SelectPurchaseTypeBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        if ("layout/activity_select_purchase_type_0".equals(view.getTag())) {
            return new SelectPurchaseTypeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    /**
     * Forwards each click to the wrapped DebouncedClickListener, which is read at click time.
     * setListener returns null for a null value and the adapter otherwise.
     */
    public static class TextClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public TextClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
    /**
     * Same adapter shape as TextClickListener, used for downloadButton.
     */
    public static class DownloadClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public DownloadClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
    /**
     * Same adapter shape as TextClickListener, used for printButton.
     */
    public static class PrintClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public PrintClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
}
