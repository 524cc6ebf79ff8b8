/*
 * Wires the order-completion layout's click targets to two caller-supplied DebouncedClickListener
 * values and exposes the layout's views as fields. Each setter stores its listener, sets its own
 * bit in dirtyFlags and requests a rebind. executeBindings then takes and clears those bits and
 * rewires only the views tied to set bits. The history listener drives historyButton, and the top
 * listener drives both backToTopButton and topLink. Instances come from bind, which first checks
 * the root view's tag.
 */
package jp.sydatro.shop.android.databinding;

import android.binding.BindingComponent;
import android.binding.ViewBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;

public class OrderCompletionBinding extends ViewBinding {
    
    private static final ViewBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 7 of the array mapBindings returns are filled through these ids. Slots 0 to 3
     * have no entry here and are cast directly in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_number, 4);
        sViewsWithIds.put(R.id.sent_mail, 5);
        sViewsWithIds.put(R.id.information_for_print, 6);
        sViewsWithIds.put(R.id.information_for_download, 7);
    }
    // views
    public final LinearLayout downloadInfo;
    public final LinearLayout printInfo;
    public final TextView orderNumber;
    public final TextView sentMail;
    public final TextView topLink;
    public final LinearLayout rootLayout;
    private final Button backToTopButton;
    private final Button historyButton;
    // variables
    private DebouncedClickListener topListener;
    private DebouncedClickListener historyListener;
    // listeners
    private TopClickListener topHandler;
    private HistoryClickListener historyHandler;
    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to the single
     * "all" bit.
     */
    private long dirtyFlags = -1;
    
    public OrderCompletionBinding(BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 is the array size, so it must exceed the highest slot read, 7.
        final Object[] bindings = mapBindings(bindingComponent, root,8, sIncludes, sViewsWithIds);
        this.downloadInfo = ((LinearLayout) bindings[7]);
        this.printInfo = ((LinearLayout) bindings[6]);
        this.orderNumber = ((TextView) bindings[4]);
        this.sentMail = ((TextView) bindings[5]);
        this.topLink = ((TextView) bindings[3]);
        this.topLink.setTag(null);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.backToTopButton = ((Button) bindings[1]);
        this.backToTopButton.setTag(this.backToTopButton.getResources().getString(R.string.action_order_completion_back_to_top));
        this.historyButton = ((Button) bindings[2]);
        this.historyButton.setTag(this.historyButton.getResources().getString(R.string.action_order_completion_to_history));
        setRootTag(root);
        // Sets the all bit so the first pass sets the click listener on all three clickable views,
        // even if no setter has run (they then get null).
        invalidateAll();
    }
    
    /**
     * Assigns rather than ORs, so pending per-listener bits are dropped; that loses nothing
     * because the all bit 0x4 is in every mask executeBindings tests.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void setHistoryListener(DebouncedClickListener HistoryListener) {
        this.historyListener = HistoryListener;
        synchronized(this) {
            // Bit 0x1 marks the history listener and is tested with mask 0x5 (history or all).
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    public void setTopListener(DebouncedClickListener TopListener) {
        this.topListener = TopListener;
        synchronized(this) {
            // Bit 0x2 marks the top listener and is tested with mask 0x6 (top or all).
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags in one locked step, so a setter running during this pass
        // leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Button.OnClickListener handlerTopAndroidTextViewViewTag = null;
        Button.OnClickListener handlerHistoryAndroidButtonViewTag = null;
        HistoryClickListener handlerHistory = null;
        DebouncedClickListener listenerHistory = this.historyListener;
        TopClickListener handlerTop = null;
        DebouncedClickListener listenerTop = this.topListener;
        // Example: after only setHistoryListener, flags are 0x1. Since 0x1 & 0x5 is nonzero this
        // branch runs, while 0x1 & 0x6 is zero, so the top views keep their current listener.
        if (((dirtyFlags & 0x5L) != 0) && (listenerHistory != null)) {
            // The adapter is created once and reused, and only its wrapped listener changes;
            // setListener returns that same instance for a non-null argument.
            if (this.historyHandler == null) {
                handlerHistory = new HistoryClickListener();
                this.historyHandler = handlerHistory;
            }
            handlerHistory = this.historyHandler.setListener(listenerHistory);
            handlerHistoryAndroidButtonViewTag = handlerHistory;
        }
        if (((dirtyFlags & 0x6L) != 0) && (listenerTop != null)) {
            if (this.topHandler == null) {
                handlerTop = new TopClickListener();
                this.topHandler = handlerTop;
            }
            handlerTop = this.topHandler.setListener(listenerTop);
            handlerTopAndroidTextViewViewTag = handlerTop;
        }
        // Runs whenever the top or all bit is set, even with a null listener, so
        // setTopListener(null) clears the click listener on both views.
        if ((dirtyFlags & 0x6L) != 0) {
            this.backToTopButton.setOnClickListener(handlerTopAndroidTextViewViewTag);
            this.topLink.setOnClickListener(handlerTopAndroidTextViewViewTag);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.historyButton.setOnClickListener(handlerHistoryAndroidButtonViewTag);
        }
    }
    /**
     * Calling equals on the literal tolerates a null tag, which then shows as "null" in the
     * message.
     */
    public static OrderCompletionBinding bind(View view, BindingComponent bindingComponent) {
        if (!"layout/activity_order_completion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderCompletionBinding(bindingComponent, view);
    }
    /**
     * Adapts a DebouncedClickListener to the button listener type; setListener returns null for a
     * null argument so its result can go straight to setOnClickListener.
     */
    public static class HistoryClickListener implements Button.OnClickListener{
        private DebouncedClickListener value;
        public HistoryClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the click and its view unchanged to the wrapped listener.
            this.value.onClick(arg0);
        }
    }
    /**
     * Same adapter as HistoryClickListener; one instance serves both backToTopButton and topLink.
     */
    public static class TopClickListener implements Button.OnClickListener{
        private DebouncedClickListener value;
        public TopClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
}
