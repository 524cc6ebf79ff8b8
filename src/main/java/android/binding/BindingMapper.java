/*
 * Maps layouts to their binding classes in two steps. getLayoutId turns a view's String tag into
 * an R.layout id, and bindView switches on that id to call the static bind(view, component) of the
 * matching class in the app's databinding package. BindingFacade holds one instance and calls
 * getLayoutId only from bind(), where a result of 0 means the view is not a binding layout; its
 * inflate paths pass a layout id straight to bindView or bindViews. Both switches list the same
 * layouts, so a layout added to one needs a case in the other too.
 */
package android.binding;

import android.view.View;

class BindingMapper {
    final static int LAYOUT_SLOT_LIMIT = 15;

    public BindingMapper() {
    }

    /**
     * BindingFacade.bindChildren reaches this whenever the number of children an inflation added
     * is not exactly one, and it receives null from here for any views and layout id.
     */
    ViewBinding bindViews(final BindingComponent bindingComponent, final View[] views, final int layoutId) {
        // No layout is bound from several root views
        return null;
    }
    /**
     * Switching on the layout id compiles only because each R.layout value is a compile-time
     * constant, and two layouts sharing a value would not compile. The matching class's static
     * bind receives the same view and component. An id with no case leaves binding null, and
     * callers of BindingFacade receive that null as their result.
     */
    public ViewBinding bindView(final BindingComponent bindingComponent, final View view, final int layoutId) {
        ViewBinding binding = null;
        switch(layoutId) {
            // Binding class names do not always follow the layout name: activity_cart is bound by
            // CartActivityBinding and activity_login by LoginBinding. Look up a layout's class
            // here rather than deriving it from the file name.
            case jp.sydatro.shop.android.R.layout.activity_address_selection:
                binding = jp.sydatro.shop.android.databinding.ActivityAddressSelectionBinding.bind(view, bindingComponent);
                break;
            // Example: a view inflated from activity_cart is handed to CartActivityBinding.bind
            // along with the caller's component, which is null when BindingFacade's default
            // overloads were used.
            case jp.sydatro.shop.android.R.layout.activity_cart:
                binding = jp.sydatro.shop.android.databinding.CartActivityBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_destination:
                binding = jp.sydatro.shop.android.databinding.DestinationActivityBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_input_address:
                binding = jp.sydatro.shop.android.databinding.InputAddressBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_input_card:
                binding = jp.sydatro.shop.android.databinding.InputCardBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_inquiry:
                binding = jp.sydatro.shop.android.databinding.InquiryBinding.bind(view, bindingComponent);
                break;
            // Many activity_ layouts drop the prefix in their class (InputAddressBinding,
            // InquiryBinding, LoginBinding, LoginFailureBinding, NoticeBinding). Others keep it
            // (ActivityAddressSelectionBinding, ActivityOthersBinding, ActivitySplashBinding,
            // ActivityWebViewBinding), so neither form can be assumed.
            case jp.sydatro.shop.android.R.layout.activity_login:
                binding = jp.sydatro.shop.android.databinding.LoginBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_login_failure:
                binding = jp.sydatro.shop.android.databinding.LoginFailureBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_notice:
                binding = jp.sydatro.shop.android.databinding.NoticeBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_order_completion:
                binding = jp.sydatro.shop.android.databinding.OrderCompletionBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_order_confirmation:
                binding = jp.sydatro.shop.android.databinding.OrderConfirmationBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_order_detail:
                binding = jp.sydatro.shop.android.databinding.OrderDetailBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_order_history:
                binding = jp.sydatro.shop.android.databinding.OrderHistoryBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_others:
                binding = jp.sydatro.shop.android.databinding.ActivityOthersBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_photo_detail:
                binding = jp.sydatro.shop.android.databinding.ActivityPhotoDetailBinding.bind(view, bindingComponent);
                break;
            // Neighbouring photo layouts differ in naming: activity_photo_detail goes to
            // ActivityPhotoDetailBinding, but activity_photo_list goes to PhotoListBinding and
            // activity_photo_single_detail to PhotoSingleDetailBinding.
            case jp.sydatro.shop.android.R.layout.activity_photo_list:
                binding = jp.sydatro.shop.android.databinding.PhotoListBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_photo_single_detail:
                binding = jp.sydatro.shop.android.databinding.PhotoSingleDetailBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_registration_info:
                binding = jp.sydatro.shop.android.databinding.RegistrationInfoBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_select_purchase_type:
                binding = jp.sydatro.shop.android.databinding.SelectPurchaseTypeBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_splash:
                binding = jp.sydatro.shop.android.databinding.ActivitySplashBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_walk_through:
                binding = jp.sydatro.shop.android.databinding.ActivityWalkThroughBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.activity_web_view:
                binding = jp.sydatro.shop.android.databinding.ActivityWebViewBinding.bind(view, bindingComponent);
                break;
            // Every cell_ layout below keeps its prefix in the class name, from CellAddressBinding
            // through CellShopAlbumBinding.
            case jp.sydatro.shop.android.R.layout.cell_address:
                binding = jp.sydatro.shop.android.databinding.CellAddressBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.cell_address_confirmation:
                binding = jp.sydatro.shop.android.databinding.CellAddressConfirmationBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.cell_address_in_order_list:
                binding = jp.sydatro.shop.android.databinding.CellAddressInOrderListBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.cell_card:
                binding = jp.sydatro.shop.android.databinding.CellCardBinding.bind(view, bindingComponent);
                break;
            // cell_cart_list and cell_cart_list_confirmation have distinct ids and classes. The
            // switch never inspects the view itself, so the id passed in must be the layout the
            // view was inflated from.
            case jp.sydatro.shop.android.R.layout.cell_cart_list:
                binding = jp.sydatro.shop.android.databinding.CellCartListBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.cell_cart_list_confirmation:
                binding = jp.sydatro.shop.android.databinding.CellCartListConfirmationBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.cell_default_spinner:
                binding = jp.sydatro.shop.android.databinding.CellDefaultSpinnerBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.cell_order_list:
                binding = jp.sydatro.shop.android.databinding.CellOrderListBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.cell_photo_list:
                binding = jp.sydatro.shop.android.databinding.CellPhotoListBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.cell_shop_album:
                binding = jp.sydatro.shop.android.databinding.CellShopAlbumBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.cvc_info:
                binding = jp.sydatro.shop.android.databinding.CvcInfoBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.fragment_photo_viewer:
                binding = jp.sydatro.shop.android.databinding.FragmentPhotoViewerBinding.bind(view, bindingComponent);
                break;
            // Each walk-through page has its own layout and class. An added page needs a case here
            // and a matching "layout/..._0" tag in getLayoutId, or bind() on its view throws.
            case jp.sydatro.shop.android.R.layout.fragment_walk_through_page_01:
                binding = jp.sydatro.shop.android.databinding.FragmentWalkThroughPage01Binding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.fragment_walk_through_page_02:
                binding = jp.sydatro.shop.android.databinding.FragmentWalkThroughPage02Binding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.fragment_walk_through_page_03:
                binding = jp.sydatro.shop.android.databinding.FragmentWalkThroughPage03Binding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.loader:
                binding = jp.sydatro.shop.android.databinding.LoaderBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.menu_layout:
                binding = jp.sydatro.shop.android.databinding.MenuLayoutBinding.bind(view, bindingComponent);
                break;
            // registration_info_header, which has no activity_ prefix, is bound by
            // RegistrationInfoHeaderBinding, while activity_registration_info goes to
            // RegistrationInfoBinding.
            case jp.sydatro.shop.android.R.layout.registration_info_header:
                binding = jp.sydatro.shop.android.databinding.RegistrationInfoHeaderBinding.bind(view, bindingComponent);
                break;
            // The words are reversed here: row_class_list is bound by ClassListRowBinding.
            case jp.sydatro.shop.android.R.layout.row_class_list:
                binding = jp.sydatro.shop.android.databinding.ClassListRowBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.shop_spinner:
                binding = jp.sydatro.shop.android.databinding.ShopSpinnerBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.shop_spinner_dropdown:
                binding = jp.sydatro.shop.android.databinding.ShopSpinnerDropdownBinding.bind(view, bindingComponent);
                break;
            // spinner_shop_album is bound by AlbumSpinnerBinding, not by a class named after the
            // layout. By contrast, shop_spinner and cell_shop_album do keep their layout names.
            case jp.sydatro.shop.android.R.layout.spinner_shop_album:
                binding = jp.sydatro.shop.android.databinding.AlbumSpinnerBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.toolbar:
                binding = jp.sydatro.shop.android.databinding.ToolbarBinding.bind(view, bindingComponent);
                break;
            case jp.sydatro.shop.android.R.layout.toolbar_icons:
                binding = jp.sydatro.shop.android.databinding.ToolbarIconsBinding.bind(view, bindingComponent);
                break;
            // view_cart_message drops its view_ prefix and is bound by CartMessageBinding.
            case jp.sydatro.shop.android.R.layout.view_cart_message:
                binding = jp.sydatro.shop.android.databinding.CartMessageBinding.bind(view, bindingComponent);
                break;
        }
        // Returns null for any id not listed above, including 0. BindingFacade.bind never passes 0
        // here because it throws first.
        return binding;
    }
    /**
     * Each tag here is "layout/" plus the layout file name plus "_0", mapped to the R.layout
     * constant of that name. For example, "layout/activity_cart_0" gives R.layout.activity_cart. A
     * null tag and any unmatched string both give 0.
     */
    int getLayoutId(final String tag) {
        // Switching on a null String would throw NullPointerException, so null is turned into 0
        // first. BindingFacade.bind only passes a tag it has already checked is a String.
        if (tag == null) {
            return 0;
        }
        int layoutId = 0;
        // A String switch compares by hashCode and then by equals, so matching is exact and
        // case-sensitive. "layout/activity_cart" without the suffix, or "Layout/activity_cart_0",
        // falls to default and yields 0.
        switch(tag) {
            // The cases follow no alphabetical order, unlike bindView. Order does not affect the
            // result because every label is distinct, and a duplicate label would not compile.
            case "layout/activity_others_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_others;
                break;
            }
            case "layout/cell_shop_album_0": {
                layoutId = jp.sydatro.shop.android.R.layout.cell_shop_album;
                break;
            }
            case "layout/cell_cart_list_0": {
                layoutId = jp.sydatro.shop.android.R.layout.cell_cart_list;
                break;
            }
            case "layout/shop_spinner_dropdown_0": {
                layoutId = jp.sydatro.shop.android.R.layout.shop_spinner_dropdown;
                break;
            }
            case "layout/activity_walk_through_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_walk_through;
                break;
            }
            case "layout/spinner_shop_album_0": {
                layoutId = jp.sydatro.shop.android.R.layout.spinner_shop_album;
                break;
            }
            case "layout/cell_order_list_0": {
                layoutId = jp.sydatro.shop.android.R.layout.cell_order_list;
                break;
            }
            case "layout/activity_select_purchase_type_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_select_purchase_type;
                break;
            }
            case "layout/menu_layout_0": {
                layoutId = jp.sydatro.shop.android.R.layout.menu_layout;
                break;
            }
            case "layout/activity_input_address_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_input_address;
                break;
            }
            case "layout/activity_order_history_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_order_history;
                break;
            }
            case "layout/cell_address_confirmation_0": {
                layoutId = jp.sydatro.shop.android.R.layout.cell_address_confirmation;
                break;
            }
            case "layout/toolbar_icons_0": {
                layoutId = jp.sydatro.shop.android.R.layout.toolbar_icons;
                break;
            }
            case "layout/cell_photo_list_0": {
                layoutId = jp.sydatro.shop.android.R.layout.cell_photo_list;
                break;
            }
            case "layout/activity_inquiry_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_inquiry;
                break;
            }
            case "layout/registration_info_header_0": {
                layoutId = jp.sydatro.shop.android.R.layout.registration_info_header;
                break;
            }
            case "layout/activity_login_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_login;
                break;
            }
            case "layout/loader_0": {
                layoutId = jp.sydatro.shop.android.R.layout.loader;
                break;
            }
            case "layout/cell_default_spinner_0": {
                layoutId = jp.sydatro.shop.android.R.layout.cell_default_spinner;
                break;
            }
            case "layout/activity_input_card_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_input_card;
                break;
            }
            // Example: a view tagged "layout/activity_cart_0" gets R.layout.activity_cart here,
            // and bindView then hands it to CartActivityBinding.
            case "layout/activity_cart_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_cart;
                break;
            }
            case "layout/cell_address_in_order_list_0": {
                layoutId = jp.sydatro.shop.android.R.layout.cell_address_in_order_list;
                break;
            }
            case "layout/cvc_info_0": {
                layoutId = jp.sydatro.shop.android.R.layout.cvc_info;
                break;
            }
            case "layout/activity_address_selection_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_address_selection;
                break;
            }
            case "layout/shop_spinner_0": {
                layoutId = jp.sydatro.shop.android.R.layout.shop_spinner;
                break;
            }
            case "layout/activity_order_confirmation_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_order_confirmation;
                break;
            }
            case "layout/activity_photo_detail_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_photo_detail;
                break;
            }
            // toolbar and toolbar_icons have separate tags. Because equals compares the whole
            // string, "layout/toolbar_0" never matches the toolbar_icons case.
            case "layout/toolbar_0": {
                layoutId = jp.sydatro.shop.android.R.layout.toolbar;
                break;
            }
            case "layout/activity_login_failure_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_login_failure;
                break;
            }
            case "layout/fragment_photo_viewer_0": {
                layoutId = jp.sydatro.shop.android.R.layout.fragment_photo_viewer;
                break;
            }
            case "layout/activity_web_view_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_web_view;
                break;
            }
            case "layout/activity_notice_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_notice;
                break;
            }
            case "layout/activity_photo_single_detail_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_photo_single_detail;
                break;
            }
            case "layout/activity_destination_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_destination;
                break;
            }
            case "layout/activity_photo_list_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_photo_list;
                break;
            }
            case "layout/view_cart_message_0": {
                layoutId = jp.sydatro.shop.android.R.layout.view_cart_message;
                break;
            }
            case "layout/cell_cart_list_confirmation_0": {
                layoutId = jp.sydatro.shop.android.R.layout.cell_cart_list_confirmation;
                break;
            }
            case "layout/activity_registration_info_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_registration_info;
                break;
            }
            case "layout/activity_order_detail_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_order_detail;
                break;
            }
            // Layout names ending in digits still take the "_0" suffix after them, as in
            // "layout/fragment_walk_through_page_01_0", so a tag without the suffix does not
            // match.
            case "layout/fragment_walk_through_page_01_0": {
                layoutId = jp.sydatro.shop.android.R.layout.fragment_walk_through_page_01;
                break;
            }
            case "layout/fragment_walk_through_page_02_0": {
                layoutId = jp.sydatro.shop.android.R.layout.fragment_walk_through_page_02;
                break;
            }
            case "layout/fragment_walk_through_page_03_0": {
                layoutId = jp.sydatro.shop.android.R.layout.fragment_walk_through_page_03;
                break;
            }
            case "layout/activity_splash_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_splash;
                break;
            }
            case "layout/cell_card_0": {
                layoutId = jp.sydatro.shop.android.R.layout.cell_card;
                break;
            }
            case "layout/activity_order_completion_0": {
                layoutId = jp.sydatro.shop.android.R.layout.activity_order_completion;
                break;
            }
            // The tag follows the layout name row_class_list, not the class name
            // ClassListRowBinding. Tags are built from layout names throughout.
            case "layout/row_class_list_0": {
                layoutId = jp.sydatro.shop.android.R.layout.row_class_list;
                break;
            }
            case "layout/cell_address_0": {
                layoutId = jp.sydatro.shop.android.R.layout.cell_address;
                break;
            }
            // An unknown tag leaves layoutId at 0, which BindingFacade.bind reports as "View is
            // not a binding layout" instead of calling bindView.
            default:
                break;
        }
        // The result is either 0 or one of the R.layout values listed above.
        return layoutId;
    }
}
