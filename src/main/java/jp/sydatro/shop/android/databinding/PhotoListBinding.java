/*
 * Wires ten DebouncedClickListener values onto the views of the photo list layout, and uses a long
 * of dirty bits to track which of them need rebinding. Each setter stores its listener, ORs in its
 * own bit between 0x1 and 0x200, and requests a rebind. invalidateAll instead replaces the bits
 * with 0x400, which every mask in executeBindings includes. executeBindings takes and clears the
 * bits under the instance lock, wraps each changed non-null listener in a reusable adapter, and
 * hands that adapter, or null, to the matching view's setOnClickListener. The constructor finds
 * every view from the root once, so bind must get a root whose tag names this layout.
 */
package jp.sydatro.shop.android.databinding;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.sydatro.shop.android.R;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.views.MenuLayout;

public class PhotoListBinding extends android.binding.ViewBinding {

    /**
     * Passed to mapBindings as its included-layouts argument; being null, no included layouts are
     * handed over.
     */
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array returned by mapBindings. The entries are slots 13
     * to 26; slots 0 to 12 have no entry here and are the root and the views whose tags the
     * constructor sets.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 13);
        sViewsWithIds.put(R.id.toolbar_shadow, 14);
        sViewsWithIds.put(R.id.photo_list, 15);
        sViewsWithIds.put(R.id.counter_circle, 16);
        sViewsWithIds.put(R.id.counter, 17);
        sViewsWithIds.put(R.id.error_view, 18);
        sViewsWithIds.put(R.id.error_message, 19);
        sViewsWithIds.put(R.id.nav_view, 20);
        sViewsWithIds.put(R.id.menu_cart, 21);
        sViewsWithIds.put(R.id.expiration_note, 22);
        sViewsWithIds.put(R.id.menu_cart_count, 23);
        sViewsWithIds.put(R.id.menu_cart_count_text, 24);
        sViewsWithIds.put(R.id.menu_info_count, 25);
        sViewsWithIds.put(R.id.menu_info_count_text, 26);
    }
    public final RelativeLayout cartLayout;
    public final TextView counter;
    public final FrameLayout counterCircle;
    public final DrawerLayout drawerLayout;
    public final TextView aboutText;
    public final TextView errorMessage;
    public final FrameLayout errorView;
    public final TextView expirationNote;
    private final LinearLayout menuContainer;
    private final FrameLayout menuFrame;
    private final MenuLayout menuInfo;
    public final LinearLayout menuCart;
    public final FrameLayout menuCartCountBadge;
    public final TextView menuCartCountText;
    public final FrameLayout menuInfoCountBadge;
    public final TextView menuInfoCountText;
    private final MenuLayout menuOthers;
    public final LinearLayout menuHome;
    public final NavigationView navView;
    public final RecyclerView photoList;
    private final MenuLayout menuQuestion;
    private final MenuLayout menuRegistrationInfo;
    private final MenuLayout menuDestination;
    private final MenuLayout menuOrderHistory;
    private final MenuLayout menuNotice;
    public final Toolbar toolbar;
    public final FrameLayout toolbarShadow;
    // Click adapters, created once and reused on every rebind
    private PhotoListBinding.QuestionClickListener questionClickListener;
    private PhotoListBinding.CartClickListener cartClickListener;
    private PhotoListBinding.MenuInfoClickListener menuInfoClickListener;
    private PhotoListBinding.HomeClickListener homeClickListener;
    private PhotoListBinding.OrderHistoryClickListener orderHistoryClickListener;
    private PhotoListBinding.DestinationClickListener destinationClickListener;
    private PhotoListBinding.NoticeClickListener noticeClickListener;
    private PhotoListBinding.MenuOthersClickListener menuOthersClickListener;
    private PhotoListBinding.RegistrationInfoClickListener registrationInfoClickListener;
    private PhotoListBinding.AboutClickListener aboutClickListener;
    /**
     * Every bit is set until the constructor replaces the value with 0x400 through invalidateAll.
     * Either way, the first pass through executeBindings() applies all ten listeners.
     */
    private long dirtyFlags = -1;
    /**
     * Resolves all views in one mapBindings call, casts each slot to its field, then marks
     * everything dirty so the first executeBindings pass installs the listeners. Each cast assumes
     * the layout has a view of that type at that slot; a different type throws ClassCastException
     * here.
     */
    public PhotoListBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 27 is the slot count, indices 0 to 26, and 26 is the highest index read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.cartLayout = (RelativeLayout) bindings[1];
        // After mapping, each of slots 0 to 12 has its tag overwritten. The menu entries and the
        // cart and about views get an action string from resources, while the root, menuContainer
        // and menuFrame get null.
        this.cartLayout.setTag(this.cartLayout.getResources().getString(R.string.action_photo_list_cart));
        this.counter = (TextView) bindings[17];
        this.counterCircle = (FrameLayout) bindings[16];
        this.drawerLayout = (DrawerLayout) bindings[0];
        this.drawerLayout.setTag(null);
        this.aboutText = (TextView) bindings[2];
        this.aboutText.setTag(this.aboutText.getResources().getString(R.string.action_photo_list_about));
        this.errorMessage = (TextView) bindings[19];
        this.errorView = (FrameLayout) bindings[18];
        this.expirationNote = (TextView) bindings[22];
        this.menuInfo = (MenuLayout) bindings[10];
        this.menuInfo.setTag(this.menuInfo.getResources().getString(R.string.action_menu_info));
        this.menuQuestion = (MenuLayout) bindings[11];
        this.menuQuestion.setTag(this.menuQuestion.getResources().getString(R.string.action_menu_question));
        this.menuOthers = (MenuLayout) bindings[12];
        this.menuOthers.setTag(this.menuOthers.getResources().getString(R.string.action_menu_others));
        this.menuContainer = (LinearLayout) bindings[3];
        this.menuContainer.setTag(null);
        this.menuFrame = (FrameLayout) bindings[5];
        this.menuFrame.setTag(null);
        this.menuRegistrationInfo = (MenuLayout) bindings[6];
        this.menuRegistrationInfo.setTag(this.menuRegistrationInfo.getResources().getString(R.string.action_menu_registration_info));
        this.menuDestination = (MenuLayout) bindings[7];
        this.menuDestination.setTag(this.menuDestination.getResources().getString(R.string.action_menu_destination));
        this.menuOrderHistory = (MenuLayout) bindings[8];
        this.menuOrderHistory.setTag(this.menuOrderHistory.getResources().getString(R.string.action_menu_order_history));
        this.menuNotice = (MenuLayout) bindings[9];
        this.menuNotice.setTag(this.menuNotice.getResources().getString(R.string.action_menu_notice));
        this.menuCart = (LinearLayout) bindings[21];
        this.menuCartCountBadge = (FrameLayout) bindings[23];
        this.menuCartCountText = (TextView) bindings[24];
        this.menuInfoCountBadge = (FrameLayout) bindings[25];
        this.menuInfoCountText = (TextView) bindings[26];
        this.menuHome = (LinearLayout) bindings[4];
        this.menuHome.setTag(this.menuHome.getResources().getString(R.string.action_menu_home));
        this.navView = (NavigationView) bindings[20];
        this.photoList = (RecyclerView) bindings[15];
        this.toolbar = (Toolbar) bindings[13];
        this.toolbarShadow = (FrameLayout) bindings[14];
        setRootTag(root);
        // Runs last, after every field is assigned, so any pass it leads to finds all view fields
        // set.
        this.invalidateAll();
    }
    /**
     * This assigns rather than ORs, so any pending per-listener bits are dropped. Nothing is lost,
     * because 0x400 is part of every mask tested in executeBindings().
     */
    public void invalidateAll() {
        // Uses the same monitor as the setters and executeBindings, so this assignment cannot
        // interleave with the copy-and-zero there.
        synchronized(this) {
                dirtyFlags = 0x400L;
        }
        requestRebind();
    }
    /**
     * Returns true while any bit is pending, including before the first pass through executeBindings().
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, so a single setter bit such as 0x20 is enough. The field
            // returns to 0 only inside executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Stores the listener before setting the bit, so a pass that sees the bit also reads the new
     * value. Passing null makes the next pass clear the click listener on menuOthers.
     */
    public void setMenuOthersListener(DebouncedClickListener menuOthersListener) {
        this.menuOthersListener = menuOthersListener;
        synchronized(this) {
            // This is bit 0x1. executeBindings() tests it as 0x401, together with the rebind-all bit.
            dirtyFlags |= 0x1L;
        }
        // Each of the ten setters passes its own fixed id to notifyPropertyChanged, and no two
        // setters share an id.
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    /**
     * Same pattern with bit 0x2, which executeBindings tests as 0x402; the result goes to
     * menuOrderHistory.
     */
    public void setOrderHistoryListener(DebouncedClickListener orderHistoryListener) {
        this.orderHistoryListener = orderHistoryListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    /**
     * Bit 0x4, tested as 0x404; the result goes to aboutText.
     */
    public void setAboutListener(DebouncedClickListener aboutListener) {
        this.aboutListener = aboutListener;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    /**
     * Bit 0x8, tested as 0x408; the result goes to menuNotice.
     */
    public void setNoticeListener(DebouncedClickListener noticeListener) {
        this.noticeListener = noticeListener;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    /**
     * Bit 0x10, tested as 0x410; the result goes to menuRegistrationInfo.
     */
    public void setRegistrationInfoListener(DebouncedClickListener registrationInfoListener) {
        this.registrationInfoListener = registrationInfoListener;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    /**
     * Bit 0x20, tested as 0x420; the result goes to menuDestination.
     */
    public void setDestinationListener(DebouncedClickListener destinationListener) {
        this.destinationListener = destinationListener;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    /**
     * Bit 0x40, tested as 0x440; the result goes to menuHome.
     */
    public void setHomeListener(DebouncedClickListener homeListener) {
        this.homeListener = homeListener;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Bit 0x80, tested as 0x480; the result goes to menuQuestion.
     */
    public void setQuestionListener(DebouncedClickListener questionListener) {
        this.questionListener = questionListener;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    /**
     * Passing null makes the next pass clear the click listener on both cart views.
     */
    public void setCartListener(DebouncedClickListener cartListener) {
        this.cartListener = cartListener;
        synchronized(this) {
            // Bit 0x100 (mask 0x500 in executeBindings()) is the only bit that drives two views: cartLayout and
            // menuFrame.
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    /**
     * Tested as 0x600; the result goes to menuInfo.
     */
    public void setMenuInfoListener(DebouncedClickListener menuInfoListener) {
        this.menuInfoListener = menuInfoListener;
        synchronized(this) {
            // This is the highest listener bit. 0x400 is taken by invalidateAll, so an eleventh
            // listener would need that bit and every mask in executeBindings() to move.
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    /**
     * Written only by the setters above and read once per pass into locals at the top of
     * executeBindings. Null means the view gets no click listener.
     */
    private DebouncedClickListener menuOthersListener;
    private DebouncedClickListener orderHistoryListener;
    private DebouncedClickListener aboutListener;
    private DebouncedClickListener noticeListener;
    private DebouncedClickListener registrationInfoListener;
    private DebouncedClickListener destinationListener;
    private DebouncedClickListener homeListener;
    private DebouncedClickListener questionListener;
    private DebouncedClickListener cartListener;
    private DebouncedClickListener menuInfoListener;
    /**
     * Each pass snapshots and clears the dirty bits. For each listener whose own bit or 0x400 is
     * set, it builds the adapter and then applies it to the view. All adapters are built before
     * any view is touched, and a view whose mask does not match keeps the listener it already has.
     * Example: after setHomeListener(h) alone the flags are 0x40. Only 0x440 matches, so menuHome
     * gets the HomeClickListener wrapping h and the other nine views are left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and then zeroes under the lock. A setter that runs after this block sets its bit
        // again, so its change waits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each listener field is read once into a local, so a view is bound from a single read
        // during this pass.
        DebouncedClickListener menuOthersListener = this.menuOthersListener;
        // Each adapter local starts null and stays null when its listener is null. If its mask
        // matched, that null is passed to setOnClickListener and removes the view's click
        // listener.
        android.view.View.OnClickListener menuOthersListenerAndroidViewViewOnClickListener = null;
        DebouncedClickListener orderHistoryListener = this.orderHistoryListener;
        DebouncedClickListener aboutListener = this.aboutListener;
        android.view.View.OnClickListener aboutListenerAndroidViewViewOnClickListener = null;
        DebouncedClickListener noticeListener = this.noticeListener;
        android.view.View.OnClickListener noticeListenerAndroidViewViewOnClickListener = null;
        DebouncedClickListener registrationInfoListener = this.registrationInfoListener;
        DebouncedClickListener destinationListener = this.destinationListener;
        android.view.View.OnClickListener destinationListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener registrationInfoListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener questionListenerAndroidViewViewOnClickListener = null;
        DebouncedClickListener homeListener = this.homeListener;
        DebouncedClickListener questionListener = this.questionListener;
        DebouncedClickListener cartListener = this.cartListener;
        DebouncedClickListener menuInfoListener = this.menuInfoListener;
        android.view.View.OnClickListener menuInfoListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener orderHistoryListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener cartListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener homeListenerAndroidViewViewOnClickListener = null;
        // 0x401 combines bit 0x1 with the rebind-all bit. For example, flags 0x400 from
        // invalidateAll give 0x400 & 0x401 = 0x400, so on the first pass every block runs.
        if ((dirtyFlags & 0x401L) != 0) {
            if(menuOthersListener != null) {
                // The adapter is created on first use and kept in its field, so later passes reuse
                // the same object and only swap the DebouncedClickListener it wraps. Since the
                // value here is non-null, setListener returns the adapter itself.
                menuOthersListenerAndroidViewViewOnClickListener = (((menuOthersClickListener == null) ? (menuOthersClickListener = new PhotoListBinding.MenuOthersClickListener()) : menuOthersClickListener)).setListener(menuOthersListener);
            }
        }
        if ((dirtyFlags & 0x402L) != 0) {
            if(orderHistoryListener != null) {
                orderHistoryListenerAndroidViewViewOnClickListener = (((orderHistoryClickListener == null) ? (orderHistoryClickListener = new PhotoListBinding.OrderHistoryClickListener()) : orderHistoryClickListener)).setListener(orderHistoryListener);
            }
        }
        if ((dirtyFlags & 0x404L) != 0) {
            if(aboutListener != null) {
                aboutListenerAndroidViewViewOnClickListener = (((aboutClickListener == null) ? (aboutClickListener = new PhotoListBinding.AboutClickListener()) : aboutClickListener)).setListener(aboutListener);
            }
        }
        if ((dirtyFlags & 0x408L) != 0) {
            if(noticeListener != null) {
                noticeListenerAndroidViewViewOnClickListener = (((noticeClickListener == null) ? (noticeClickListener = new PhotoListBinding.NoticeClickListener()) : noticeClickListener)).setListener(noticeListener);
            }
        }
        if ((dirtyFlags & 0x410L) != 0) {
            if(registrationInfoListener != null) {
                registrationInfoListenerAndroidViewViewOnClickListener = (((registrationInfoClickListener == null) ? (registrationInfoClickListener = new PhotoListBinding.RegistrationInfoClickListener()) : registrationInfoClickListener)).setListener(registrationInfoListener);
            }
        }
        if ((dirtyFlags & 0x420L) != 0) {
            if(destinationListener != null) {
                destinationListenerAndroidViewViewOnClickListener = (((destinationClickListener == null) ? (destinationClickListener = new PhotoListBinding.DestinationClickListener()) : destinationClickListener)).setListener(destinationListener);
            }
        }
        if ((dirtyFlags & 0x440L) != 0) {
            if(homeListener != null) {
                homeListenerAndroidViewViewOnClickListener = (((homeClickListener == null) ? (homeClickListener = new PhotoListBinding.HomeClickListener()) : homeClickListener)).setListener(homeListener);
            }
        }
        if ((dirtyFlags & 0x480L) != 0) {
            if(questionListener != null) {
                questionListenerAndroidViewViewOnClickListener = (((questionClickListener == null) ? (questionClickListener = new PhotoListBinding.QuestionClickListener()) : questionClickListener)).setListener(questionListener);
            }
        }
        // Mask 0x500 pairs bit 0x100 with 0x400. Flags 0x100 give 0x100 & 0x500 = 0x100 but 0x100
        // & 0x401 = 0, so a cart change rebinds only the cart views.
        if ((dirtyFlags & 0x500L) != 0) {
            if(cartListener != null) {
                cartListenerAndroidViewViewOnClickListener = (((cartClickListener == null) ? (cartClickListener = new PhotoListBinding.CartClickListener()) : cartClickListener)).setListener(cartListener);
            }
        }
        // 0x600 is 0x200 | 0x400.
        if ((dirtyFlags & 0x600L) != 0) {
            if(menuInfoListener != null) {
                menuInfoListenerAndroidViewViewOnClickListener = (((menuInfoClickListener == null) ? (menuInfoClickListener = new PhotoListBinding.MenuInfoClickListener()) : menuInfoClickListener)).setListener(menuInfoListener);
            }
        }
        // Each apply block below uses the same mask as its build block above, so a view is set
        // only when its adapter local was computed in this pass. No block reads another's result,
        // so their order among themselves does not matter.
        if ((dirtyFlags & 0x500L) != 0) {
            // One cart adapter instance is shared by cartLayout and menuFrame, so both forward to
            // the same DebouncedClickListener.
            this.cartLayout.setOnClickListener(cartListenerAndroidViewViewOnClickListener);
            this.menuFrame.setOnClickListener(cartListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x404L) != 0) {
            this.aboutText.setOnClickListener(aboutListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            this.menuInfo.setOnClickListener(menuInfoListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x480L) != 0) {
            this.menuQuestion.setOnClickListener(questionListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            this.menuOthers.setOnClickListener(menuOthersListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x410L) != 0) {
            this.menuRegistrationInfo.setOnClickListener(registrationInfoListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x420L) != 0) {
            this.menuDestination.setOnClickListener(destinationListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x402L) != 0) {
            this.menuOrderHistory.setOnClickListener(orderHistoryListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x408L) != 0) {
            this.menuNotice.setOnClickListener(noticeListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x440L) != 0) {
            this.menuHome.setOnClickListener(homeListenerAndroidViewViewOnClickListener);
        }
    }
    /**
     * Checks the root's tag before building. A null or different tag throws RuntimeException, and
     * the message includes the tag that was found.
     */
    public static PhotoListBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        if ("layout/activity_photo_list_0".equals(view.getTag())) {
            return new PhotoListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    /**
     * Adapts a DebouncedClickListener to View.OnClickListener. setListener returns null for a null
     * value and the adapter itself otherwise.
     */
    public static class AboutClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public AboutClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Reads value at click time, so a later setListener on the same instance changes what
            // an already installed listener calls.
            this.value.onClick(view);
        }
    }
    /**
     * Same adapter shape as AboutClickListener, used for menuRegistrationInfo.
     */
    public static class RegistrationInfoClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public RegistrationInfoClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
    /**
     * Same adapter shape, used for menuOthers.
     */
    public static class MenuOthersClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public MenuOthersClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
    /**
     * Same adapter shape, used for menuNotice.
     */
    public static class NoticeClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public NoticeClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
    /**
     * Same adapter shape, used for menuDestination.
     */
    public static class DestinationClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public DestinationClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
    /**
     * Same adapter shape, used for menuHome.
     */
    public static class HomeClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public HomeClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
    /**
     * Same adapter shape, used for menuOrderHistory.
     */
    public static class OrderHistoryClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public OrderHistoryClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
    /**
     * Same adapter shape, used for menuQuestion.
     */
    public static class QuestionClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public QuestionClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
    /**
     * Same adapter shape, used for menuInfo.
     */
    public static class MenuInfoClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public MenuInfoClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
    /**
     * Same adapter shape. One instance serves both cartLayout and menuFrame.
     */
    public static class CartClickListener implements android.view.View.OnClickListener{
        private DebouncedClickListener value;
        public CartClickListener setListener(DebouncedClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }
}
