/*
 * Runs the photo list screen, checking stored credentials and a certification step before it
 * fetches the feed of photos and albums and shows them in a grid with an album filter header,
 * where photos can be checked into the cart session. Control runs from onCreate through
 * certification (request 20) and login to bindViews, then loadFeedPhotos, then
 * handlePhotoResponse, which fills the shared photos and albums lists and rebuilds the adapter.
 * Adapters get copies or filtered subsets of photos, so checked flags are copied back with
 * syncCheckedFromAdapter or re-read from the session with updateCheckedState. binding stays null
 * until bindViews runs, and the methods that touch views depend on that order. Results from the
 * detail and cart screens rebuild the grid, and an "order_completion" local broadcast restarts the
 * activity.
 */
package jp.sydatro.shop.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.binding.BindingFacade;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.sydatro.shop.android.api2.ApiCallback;
import jp.sydatro.shop.android.api2.ApiClient;
import jp.sydatro.shop.android.databinding.AlbumSpinnerBinding;
import jp.sydatro.shop.android.databinding.PhotoListBinding;
import jp.sydatro.shop.android.databinding.ToolbarIconsBinding;
import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.models.ShopAlbum;
import jp.sydatro.shop.android.models.ShopPhoto;
import jp.sydatro.shop.android.utils.ActionCallback;
import jp.sydatro.shop.android.utils.AlertDialogs;
import jp.sydatro.shop.android.utils.CartManager;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.Dialogs;
import jp.sydatro.shop.android.utils.ExceptionLogger;
import jp.sydatro.shop.android.utils.ItemClickHandler;
import jp.sydatro.shop.android.utils.KryoSerializer;
import jp.sydatro.shop.android.utils.ShopIntentArgs;
import jp.sydatro.shop.android.utils.ShopLogin;
import jp.sydatro.shop.android.utils.ToastHelper;
import jp.sydatro.shop.android.utils.ZoomTransition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoListActivity extends BaseActivity {
    private PhotoListBinding binding;
    private ToolbarIconsBinding toolbarBinding;
    private AlbumSpinnerBinding albumSpinnerBinding;
    private PhotoListAdapter photoAdapter;
    private ShopAlbumAdapter albumAdapter;
    /**
     * Rebuilt from each incoming intent by updateIntent; its item code and album id are read
     * during handlePhotoResponse.
     */
    private ShopIntentArgs intentParams;

    /**
     * Every photo from the last feed response in server order; adapters receive copies or subsets,
     * so checked flags must be synced back here before refiltering.
     */
    private ArrayList<ShopPhoto> photos = new ArrayList<>();
    /**
     * Default albums followed by server albums that have photos; the album spinner adapter is
     * built over this list.
     */
    private List<ShopAlbum> albums = new ArrayList<>();

    /**
     * Index into albums; reset to 0 in createAlbumSpinner when it falls past the end of a rebuilt
     * list.
     */
    private int selectedAlbumIndex = 0;
    /**
     * 0 means not yet computed; getGridColumns fills it once and reuses it.
     */
    private int gridColumns = 0;
    /**
     * 0 means not yet computed; getPhotoItemWidth fills it once for the activity's life.
     */
    private int photoItemWidth = 0;
    /**
     * Cart total seen by the previous updateCartBadge call, so the pulse animation runs only when
     * the total grows.
     */
    private int cartCount = 0;

    private BroadcastReceiver orderCompletionReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the branch below so onDestroy can unregister it on every path,
        // including the walk-through exit.
        registerOrderReceiver();
        updateIntent(getIntent());
        // A missing login id or password sends the user to the walk-through and ends this screen.
        if (isCredentialsMissing()) {
            startActivity(new Intent(this, WalkThroughActivity.class));
            finishActivity();
        } else if (isFromLogin()) {
            reloadAfterLogin();
        } else {
            startCertification();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // binding is assigned only in bindViews, so a resume before the first login completes does
        // nothing.
        if (!isBound()) return;

        // An error view still on screen triggers a fresh certification rather than a reload.
        if (isErrorShown()) {
            startCertification();
        } else if (!isReturnedToForeground()) {
            refreshUi();
        } else if (intentParams.isCredentialsChanged(ShopApp.getLoginId(this), ShopApp.getPassword(this))) {
            handleUserChanged();
        } else {
            // Same user back in the foreground: the cart bar is hidden and the feed reloaded;
            // refreshUi after the response sets the bar from the cart total again.
            binding.cartLayout.setVisibility(View.GONE);
            loadFeedPhotos();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the args are replaced; they take effect at the next feed load.
        updateIntent(intent);
    }


    @Override
    protected void onDestroy() {
        unregisterOrderReceiver();
        super.onDestroy();
    }


    @Override
    protected void goBack() {
        // Back closes an open drawer first and leaves the screen only when it is closed.
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            closeDrawer();
        } else {
            super.goBack();
        }
    }


    private boolean isCredentialsMissing() {
        return !CommonUtils.areAllNotEmpty(ShopApp.getLoginId(this), ShopApp.getPassword(this));
    }


    private boolean isFromLogin() {
        return getIntent().getBooleanExtra("from_login", false);
    }


    /**
     * True while the error view is showing, as set by setErrorVisible(true).
     */
    private boolean isErrorShown() {
        return binding.errorView.getVisibility() == View.VISIBLE;
    }


    private boolean isReturnedToForeground() {
        return ((ShopApp) getApplicationContext()).getLifecycleState() == ShopApp.AppState.RETURNED_TO_FOREGROUND;
    }


    private boolean isBound() {
        return binding != null;
    }


    private void updateIntent(Intent intent) {
        intentParams = new ShopIntentArgs(intent);
    }


    private void startCertification() {
        // Request code 20 is handled in onActivityResult, which logs in with the returned
        // credentials.
        startActivityForResult(new Intent(this, SydatroCertificationActivity.class), 20);
    }


    private void loginAndRetry(String loginId, String password) {
        ShopLogin.login(this, loginId, password, createLoginCallback());
    }


    private ApiCallback createLoginCallback() {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                reloadAfterLogin();
            }


            @Override
            public void onError(int errorCode) {
                // On the certification path no views exist yet, so they are bound before
                // showNetworkError writes into binding.
                if (errorCode == 100) {
                    bindViews();
                    showNetworkError();
                } else {
                    handleApiError(errorCode);
                }
            }
        };
    }


    private void reloadAfterLogin() {
        // Views must exist before the feed callback fills them.
        bindViews();
        loadFeedPhotos();
    }


    private void bindViews() {
        // Inflating replaces any earlier binding, so each call re-creates the view tree and all
        // listeners.
        binding = BindingFacade.inflateActivity(this, R.layout.activity_photo_list);
        binding.setHomeListener(createMenuListener());
        binding.setCartListener(createCartListener());
        binding.setDestinationListener(createDestinationListener());
        binding.setRegistrationInfoListener(createRegistrationListener());
        binding.setOrderHistoryListener(createOrderHistoryListener());
        binding.setNoticeListener(createNoticeListener());
        binding.setMenuInfoListener(createInfoListener());
        binding.setQuestionListener(createQuestionListener());
        binding.setMenuOthersListener(createOthersListener());
        setupToolbar();
    }


    private void setupToolbar() {
        setupToolbar(binding.toolbar);
        ActionBarDrawerToggle drawerToggle = createDrawerToggle();
        binding.drawerLayout.setDrawerListener(drawerToggle);
        // Aligns the drawer icon with the drawer's current open state.
        drawerToggle.syncState();
        // The custom icons view supplies toolbarBinding, which updateCartBadge,
        // updateCartButtonState and the unread callback use.
        binding.toolbar.addView(createToolbarIcons());

        // 別途シャドウを表示するので0に設定
        if (CommonUtils.isBelowLollipop()) {
            ((AppBarLayout.LayoutParams) binding.toolbar.getLayoutParams()).setScrollFlags(0);
            binding.toolbarShadow.setVisibility(View.VISIBLE);
        }
    }


    private ActionBarDrawerToggle createDrawerToggle() {
        return new ActionBarDrawerToggle(
                this, binding.drawerLayout, binding.toolbar, R.string.cd_menu_open, R.string.cd_menu_close
        ) {
            @Override
            public void onDrawerOpened(View drawerView) {
                EventTracker.track(getString(R.string.action_photo_list_drawer_open));
                super.onDrawerOpened(drawerView);
            }
        };
    }


    protected View createToolbarIcons() {
        // Not attached on inflation because setupToolbar adds the returned root to the toolbar
        // itself.
        toolbarBinding = BindingFacade.inflate(getLayoutInflater(), R.layout.toolbar_icons, binding.toolbar, false);
        toolbarBinding.title.setText(binding.toolbar.getTitle());
        // The title is copied into the custom view first, then the default title is hidden so it
        // does not appear twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarBinding.setActionListener(createCartOpenListener());
        toolbarBinding.setNavigationListener(createInfoListener());
        return toolbarBinding.getRoot();
    }


    protected void loadFeedPhotos() {
        // Returns early while isExiting() is true; markExiting() here and clearExiting() at the
        // start of both callback paths bracket a single feed request.
        if (isExiting()) return;
        markExiting();
        ApiClient.create(this).post("/feed_photos", buildTokenJson(), createPhotoCallback());
    }


    private String buildTokenJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", ShopApp.getAuthToken());
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            // On a JSONException the error is logged and an empty string is posted as the body.
            return "";
        }
        return jsonObject.toString();
    }


    private ApiCallback createPhotoCallback() {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                clearExiting();
                if (jsonObject != null) {
                    handlePhotoResponse(jsonObject);
                } else {
                    // A null body is handled like error 100 and shows the network error view.
                    onError(100);
                }
            }


            @Override
            public void onError(int errorCode) {
                clearExiting();
                switch (errorCode) {
                    case 100:
                        showNetworkError();
                        break;
                    // 403 shows the empty-state screen instead of the generic error handling.
                    case 403:
                        showEmptyState();
                        break;
                    default:
                        handleApiError(errorCode);
                        break;
                }
            }
        };
    }


    /**
     * The order matters. The cart item from the intent is added before parsing so
     * updateCheckedState() marks it. The album from the intent is picked after albums are rebuilt.
     * The adapter must exist before scrollToSelectedItem() looks up the item's position.
     */
    private void handlePhotoResponse(JSONObject jsonObject) {
        addSelectedToCart();
        parsePhotos(jsonObject);
        selectAlbumFromIntent();
        showExpiredNotice();
        rebuildPhotoAdapter();
        scrollToSelectedItem();
        refreshUi();
    }


    private void showNetworkError() {
        setErrorVisible(true);
        binding.errorMessage.setText(getString(R.string.network_error_message));
        binding.aboutText.setText(getString(R.string.network_error_button));
        // The button on the error view reloads the feed.
        binding.setAboutListener(createReloadAction());
    }


    private void showEmptyState() {
        setErrorVisible(true);
        binding.errorMessage.setText(getString(R.string.empty_message));
        binding.aboutText.setText(getString(R.string.empty_button));
        // The empty-state button opens the FAQ through the question listener.
        binding.setAboutListener(createQuestionListener());
    }


    private void setErrorVisible(boolean visible) {
        if (visible) {
            binding.photoList.setVisibility(View.GONE);
            binding.cartLayout.setVisibility(View.GONE);
            binding.errorView.setVisibility(View.VISIBLE);
        } else {
            binding.photoList.setVisibility(View.VISIBLE);
            binding.errorView.setVisibility(View.GONE);
        }
    }


    private DebouncedClickListener createReloadAction() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                loadFeedPhotos();
            }
        }.setLogAction(getString(R.string.action_photo_list_reload));
    }


    /**
     * Rebuilds photos from "photos". With no photos it returns before touching albums, so the
     * previous album list is kept and rebuildPhotoAdapter() shows the empty state. Otherwise
     * default albums come first, then server albums holding at least one photo.
     */
    protected void parsePhotos(JSONObject jsonObject) {
        try {
            // Cleared first, so a parse that fails partway leaves only the photos read so far.
            photos.clear();
            JSONArray jsonArray = jsonObject.optJSONArray("photos");
            int photoCount = jsonArray.length();
            for (int i = 0; i < photoCount; i++) {
                JSONObject photoObject = jsonArray.getJSONObject(i);
                ShopPhoto curPhoto = new Gson().fromJson(photoObject.toString(), ShopPhoto.class);
                // Each photo's checked flag comes from the cart session as it is parsed.
                updateCheckedState(curPhoto);
                photos.add(curPhoto);
            }
            if (photos.size() == 0) {
                return;
            }
            // Replaces the previous album list, built from the photo count and the first photo's
            // image URL.
            albums = ShopAlbum.getDefaultAlbumList(this, photos.size(), photos.get(0).image_url);
            jsonArray = jsonObject.optJSONArray("albums");
            // A missing "albums" array counts as no server albums.
            int albumCount = jsonArray == null ? 0 : jsonArray.length();
            for (int i = 0; i < albumCount; i++) {
                ShopAlbum curAlbum = CommonUtils.fromJson(jsonArray.getJSONObject(i), ShopAlbum.class);
                countPhotosInAlbum(curAlbum);
                // Server albums with no matching photo are left out of the list.
                if (curAlbum.count > 0) albums.add(curAlbum);
            }
        } catch (JSONException e) {
            // The exception is logged and whatever was parsed before it is kept.
            ExceptionLogger.logException(e);
        }
    }


    private void addSelectedToCart() {
        String selectedItemCode = intentParams.getItemCode();
        if (CommonUtils.isEmpty(selectedItemCode)) return;
        // An item already in the cart only gets a toast; its count is not changed.
        if (getSession().hasItem(selectedItemCode)) {
            ToastHelper.showToast(this, getString(R.string.notice_already_in_cart));
        } else {
            ToastHelper.showToast(this, getString(R.string.notice_add_to_cart));
            // Added with a null expiry, unlike grid checks, which pass the adapter's expiry.
            getSession().addItemWithExpiry(selectedItemCode, null);
        }
    }


    private void selectAlbumFromIntent() {
        String albumId = intentParams.getAlbumId();
        if (CommonUtils.isEmpty(albumId)) return;
        // "-1" selects the first album, and the loop below still runs afterwards.
        if ("-1".equals(albumId)) selectAlbum(0);
        int albumCount = albums.size();
        // Each album whose id matches is selected, so if several share the id the last one wins;
        // with no match the selection is unchanged.
        for (int i = 0; i < albumCount; i++) {
            if (!albumId.equals(albums.get(i).id)) continue;
            selectAlbum(i);
        }
    }


    private void scrollToSelectedItem() {
        int index = indexOfItem(intentParams.getItemCode());
        // indexOfItem returns 0 when the item is absent, which scrolls to the top.
        scrollToPosition(index);
        // Runs after the lookup, so it must stay below indexOfItem.
        intentParams.clearSelection();
    }


    private int indexOfItem(String itemCode) {
        // Returns 0 when there is no adapter yet, no item code, or no matching photo.
        if (CommonUtils.isAllPresent(photoAdapter, itemCode)) {
            int photoCount = photoAdapter.getPhotos().size();
            for (int i = 0; i < photoCount; i++) {
                // The +1 skips the album header at position 0; the third photo (i = 2) maps to
                // grid position 3.
                if (itemCode.equals(photoAdapter.getPhotos().get(i).item_code)) return i + 1;
            }
        }
        return 0;
    }


    private void showExpiredNotice() {
        // removeExpiredItems reports whether it removed anything, and only then is the notice
        // shown.
        if (getSession().removeExpiredItems(photos)) {
            AlertDialogs.showMessageDialog(this, "", getString(R.string.message_delete_expired_item));
        }
    }


    private void refreshUi() {
        // All three steps write into binding and toolbarBinding, so this must run after bindViews.
        updateCartButtonState();
        updateCartBadge();
        loadUnreadInfo();
    }


    private void updateCheckedState(ShopPhoto photo) {
        // A null photo is skipped.
        if (photo != null) photo.checked = getSession().hasItem(photo.item_code);
    }


    private void countPhotosInAlbum(ShopAlbum album) {
        for (ShopPhoto photo : photos) {
            // Adds one to the album's existing count for each photo whose school_album_id equals
            // the album id.
            if (!album.id.equals(photo.school_album_id)) continue;
            album.count++;
        }
    }


    protected void rebuildPhotoAdapter() {
        if (photos.size() > 0) {
            setErrorVisible(false);
            // The adapter gets a copy, so filtering it never changes photos; the album spinner
            // becomes its header row.
            photoAdapter = new PhotoListAdapter(
                    this, createAlbumSpinner(), new ArrayList<>(photos), createPhotoClickListener(), getPhotoItemWidth()
            );
            binding.photoList.setLayoutManager(createGridLayoutManager(photoAdapter));
            binding.photoList.setAdapter(photoAdapter);
            // Stops any fling left over from the old adapter.
            binding.photoList.stopScroll();
            // Index 0 keeps the full copy passed to the adapter; any other index is filtered
            // straight away.
            if (selectedAlbumIndex > 0) filterPhotosByAlbum(selectedAlbumIndex);
        } else {
            // No photos shows the empty state instead of a grid.
            showEmptyState();
        }
    }


    private int getGridColumns() {
        if (gridColumns == 0) gridColumns = CommonUtils.getGridColumns(this);
        return gridColumns;
    }


    private View createAlbumSpinner() {
        // An index past the end, such as 3 when only two albums remain, is reset to 0 before the
        // adapter is built.
        if (albums.size() <= selectedAlbumIndex) selectAlbum(0);
        // Inflated without a parent; the returned container is placed in the photo adapter as its
        // header.
        albumSpinnerBinding = BindingFacade.bind(getLayoutInflater().inflate(R.layout.spinner_shop_album, null));
        albumAdapter = new ShopAlbumAdapter(this, albums, selectedAlbumIndex);
        albumSpinnerBinding.albumSpinner.setAdapter(albumAdapter);
        albumSpinnerBinding.albumSpinner.setOnItemClick(createAlbumSelectListener());
        albumSpinnerBinding.albumSpinner.setSelection(selectedAlbumIndex);
        albumSpinnerBinding.albumSpinner.setOnCancel(createAlbumCancelListener());
        return albumSpinnerBinding.spinnerContainer;
    }


    private ItemClickHandler createAlbumSelectListener() {
        return new ItemClickHandler() {
            @Override
            public void onItemClick(View v, int position) {
                EventTracker.track(getString(R.string.action_photo_list_select_album));
                // The index is recorded first, then the grid is refiltered for that album.
                selectAlbum(position);
                filterPhotosByAlbum(position);
            }
        };
    }


    private ActionCallback createAlbumCancelListener() {
        return new ActionCallback() {
            @Override
            public void onConfirm() {
                EventTracker.track(getString(R.string.action_photo_list_album_cancel));
            }
        };
    }


    protected void filterPhotosByAlbum(int index) {
        // Does nothing until both adapters exist; the album id is resolved through albumAdapter by
        // index.
        if (CommonUtils.isAllPresent(photoAdapter, albumAdapter)) {
            photoAdapter.setPhotos(photosForAlbum(albumAdapter.getAlbumId(index)));
            photoAdapter.notifyDataSetChanged();
        }
    }


    private void selectAlbum(int position) {
        selectedAlbumIndex = position;
        if (albumAdapter != null) albumAdapter.setSelectedIndex(position);
    }


    private List<ShopPhoto> photosForAlbum(String albumId) {
        // Checks made in the current grid are copied into photos first, so they survive the new
        // list.
        syncCheckedFromAdapter();
        List<ShopPhoto> filteredPhotos;
        // A null album id means every photo.
        if (albumId == null) {
            filteredPhotos = new ArrayList<>(photos);
        } else {
            filteredPhotos = new ArrayList<>();
            for (ShopPhoto photo : photos) {
                if (!albumId.equals(photo.school_album_id)) continue;
                filteredPhotos.add(photo);
            }
            // An album with no photos moves the spinner back to the first entry and shows every
            // photo.
            if (!CommonUtils.isAllPresent(filteredPhotos)) {
                albumSpinnerBinding.albumSpinner.setSelection(0);
                filteredPhotos = new ArrayList<>(photos);
            }
        }
        return filteredPhotos;
    }


    private void syncCheckedFromAdapter() {
        // One less than the item count, excluding the header row.
        int photoCount = photoAdapter.getItemCount() - 1;
        for (int i = 0; i < photoCount; i++) {
            for (ShopPhoto photo : photos) {
                // Each master photo with the same item code gets the flag, so duplicate codes are
                // all updated.
                if (!photoAdapter.getItemCode(i).equals(photo.item_code)) continue;
                photo.checked = photoAdapter.isChecked(i);
            }
        }
    }


    private DebouncedClickListener createPhotoClickListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                switch (v.getId()) {
                    case R.id.add_to_cart_button:
                        // The button is a ViewGroup whose first child is the checkbox; the view
                        // tag carries the adapter position.
                        CompoundButton checkBox = (CompoundButton) ((ViewGroup) v).getChildAt(0);
                        onCartCheckChanged(checkBox, (int) v.getTag());
                        break;
                    case R.id.shop_photo:
                        openPhotoDetail((ImageView) v, (int) v.getTag());
                        break;
                }
            }
        };
    }


    private void openPhotoDetail(ImageView photo, int position) {
        EventTracker.track(getString(R.string.action_photo_list_photo_detail));
        // The detail screen starts from the callback, after the zoom animation finishes.
        ZoomTransition.zoomIntoView(this, photo, photoAdapter.getImageUrl(position), createDetailCallback(position));
    }


    private ActionCallback createDetailCallback(final int position) {
        return new ActionCallback() {
            @Override
            public void onConfirm() {
                startPhotoDetail(position);
            }
        };
    }


    private void startPhotoDetail(int index) {
        // Passes the adapter's current, possibly filtered, list, which the position extra indexes.
        ShopApp.setPendingPhotos(photoAdapter.getPhotos());
        Intent intent = new Intent(this, PhotoDetailActivity.class);
        intent.putExtra("position", index);
        startActivityForResult(intent, 30);
        // No window animation, since the zoom transition has already played.
        overridePendingTransition(0, 0);
    }


    private void onCartCheckChanged(CompoundButton target, int position) {
        String itemCode = photoAdapter.getItemCode(position);
        // The state read here counts as the state before the tap: unchecked adds the item with the
        // adapter's expiry, checked removes it, and applyCartCheck then flips it.
        boolean isChecked = target.isChecked();
        if (!isChecked) {
            EventTracker.track(getString(R.string.action_photo_list_check_on));
            getSession().addItemWithExpiry(itemCode, photoAdapter.getExpireOn(position));
        } else {
            // With more than one of this item in the cart, removing and flipping happen only on
            // confirmation; the early return leaves everything unchanged otherwise.
            if (getSession().getItemCount(itemCode) > 1) {
                EventTracker.track(getString(R.string.action_photo_list_check_off));
                Dialogs.showConfirmDialog(this, "", getString(R.string.confirmation_multi_items), new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        EventTracker.track(getString(R.string.action_photo_list_check_off_multi));
                        getSession().removeItem(itemCode);
                        applyCartCheck(target, isChecked, position);
                    }
                });
                return;
            } else {
                getSession().removeItem(itemCode);
            }
        }
        applyCartCheck(target, isChecked, position);
    }


    private void applyCartCheck(CompoundButton target, boolean isChecked, int position) {
        // Flips the view and the adapter's stored flag together so a recycled cell shows the same
        // state.
        target.setChecked(!isChecked);
        photoAdapter.setChecked(position, !isChecked);
        updateCartBadge();
        updateCartButtonState();
    }


    private void updateCartBadge() {
        int totalCount = getSession().getTotalCount();
        binding.counter.setText(String.valueOf(totalCount));
        binding.cartLayout.setVisibility(totalCount > 0 ? View.VISIBLE : View.GONE);
        // Only a rise over the previous total animates: going from 2 to 3 pulses the badge and
        // collapses the app bar, going from 3 to 2 does not.
        if (totalCount > cartCount) {
            binding.counterCircle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse));
            ((AppBarLayout) binding.toolbar.getParent()).setExpanded(false, true);
        }
        // Stored for the next comparison.
        cartCount = totalCount;
        binding.menuCartCountText.setText(String.valueOf(totalCount));
        binding.menuCartCountBadge.setVisibility(totalCount > 0 ? View.VISIBLE : View.GONE);
        // An empty cart hides the expiry note and icon; otherwise updateCartButtonState decides
        // them.
        if (totalCount == 0) {
            toolbarBinding.actionIcon.setVisibility(View.GONE);
            binding.expirationNote.setVisibility(View.GONE);
        }
    }


    private int getPhotoItemWidth() {
        if (photoItemWidth == 0) {
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            int margin = getResources().getDimensionPixelSize(R.dimen.half_margin);
            // There are columns + 1 margins (both edges and each gap), with integer division: 1080
            // px wide, an 8 px margin and 3 columns give (1080 − 32) / 3 = 349.
            photoItemWidth = (size.x - margin * (getGridColumns() + 1)) / getGridColumns();
        }
        return photoItemWidth;
    }


    private GridLayoutManager createGridLayoutManager(final PhotoListAdapter adapter) {
        final GridLayoutManager layoutManager = new GridLayoutManager(this, getGridColumns());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // gridの1列目に表示される ヘッダ部分
                return adapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        return layoutManager;
    }


    private void updateCartButtonState() {
        // Any expiring item in the cart shows both the expiration note and the toolbar action
        // icon.
        boolean hasExpiringItem = getSession().hasExpiringItem();
        binding.expirationNote.setVisibility(hasExpiringItem ? View.VISIBLE : View.GONE);
        toolbarBinding.actionIcon.setVisibility(hasExpiringItem ? View.VISIBLE : View.GONE);
    }


    private void loadUnreadInfo() {
        // Posted without the progress display, after the main content is already on screen.
        ApiClient.create(this).disableProgress().post("/unread_information", buildUnreadRequestBody(), createUnreadCallback());
    }


    private String buildUnreadRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", ShopApp.getAuthToken());
            // Sends the stored latest information id along with the token.
            json.put("information_id", ShopApp.getLatestInfoId(this));
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
            return "";
        }
        return json.toString();
    }


    private ApiCallback createUnreadCallback() {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // optInt gives 0 for a missing field, which hides both unread indicators.
                int unreadCount = response.optInt("unread_count");
                binding.menuInfoCountText.setText(String.valueOf(unreadCount));
                binding.menuInfoCountBadge.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
                toolbarBinding.navigationIcon.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
                int infoId = response.optInt("latest_information_id");
                // Only a positive id is saved, so a missing field leaves the stored id as it was.
                if (infoId > 0) ShopApp.saveLatestInfoId(PhotoListActivity.this, infoId);
            }


            @Override
            public void onError(int errorCode) {
                handleApiError(errorCode);
            }
        };
    }


    private DebouncedClickListener createMenuListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                closeDrawer();
            }
        };
    }


    private DebouncedClickListener createCartListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openCart();
            }
        };
    }


    private DebouncedClickListener createRegistrationListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openRegistration();
            }
        };
    }


    private DebouncedClickListener createDestinationListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openDestination();
            }
        };
    }


    private DebouncedClickListener createOrderHistoryListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openOrderHistory();
            }
        };
    }


    private DebouncedClickListener createNoticeListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openNotice();
            }
        };
    }


    private DebouncedClickListener createInfoListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openInformation();
            }
        };
    }


    private DebouncedClickListener createQuestionListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openQuestion();
            }
        };
    }


    private DebouncedClickListener createOthersListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                openOthers();
            }
        };
    }


    private DebouncedClickListener createCartOpenListener() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // The toolbar action icon asks for confirmation before opening the cart.
                confirmOpenCart();
            }
        };
    }


    private void openCart() {
        Set<String> cartItemCodes = getSession().getItemCodes();
        List<ShopPhoto> cartPhotos = new ArrayList<>();
        // Starts true and stays true only if every cart photo has a "download" price; an empty
        // cart also leaves it true.
        Boolean downloadItemExists = true;
        for (ShopPhoto photo : photos) {
            // Cart item codes that are not among the loaded photos are skipped.
            if (!cartItemCodes.contains(photo.item_code)) continue;
            // The count is written onto the shared photo object in photos.
            photo.count = getSession().getItemCount(photo.item_code);
            cartPhotos.add(photo);
            if (photo.prices.get("download") == null) downloadItemExists = false;
        }
        Class intentCls = CartActivity.class;
        if (downloadItemExists) {
            intentCls = SelectPurchaseTypeActivity.class;
        } else {
            // Otherwise the purchase type is fixed to "print" and the cart opens directly.
            new CartManager(this).setPurchaseType("print");
        }
        Intent intent = new Intent(this, intentCls);
        intent.putExtra("photos", KryoSerializer.serialize(cartPhotos));
        closeDrawer();
        // Request code 40 is handled in onActivityResult by rebuilding the grid.
        startActivityForResult(intent, 40);
    }


    private void openRegistration() {
        closeDrawer();
        startActivity(new Intent(this, RegistrationInfoActivity.class));
    }


    private void openDestination() {
        closeDrawer();
        startActivity(new Intent(this, DestinationActivity.class));
    }


    private void openOrderHistory() {
        closeDrawer();
        startActivity(new Intent(this, OrderHistoryActivity.class));
    }


    private void openNotice() {
        closeDrawer();
        startActivity(new Intent(this, NoticeActivity.class));
    }


    private void openInformation() {
        closeDrawer();
        // The latest information id from storage is appended as a query parameter.
        String url = "/about/informations?information_id=" + String.valueOf(ShopApp.getLatestInfoId(this));
        openShopWebView(url, R.string.menu_info, R.string.action_info_back);
        // The unread indicators are hidden once the information page is opened.
        binding.menuInfoCountBadge.setVisibility(View.GONE);
        toolbarBinding.navigationIcon.setVisibility(View.GONE);
    }


    private void openQuestion() {
        closeDrawer();
        openFaq();
    }


    private void openOthers() {
        startActivity(new Intent(this, OthersActivity.class));
        closeDrawer();
    }


    private void closeDrawer() {
        binding.drawerLayout.closeDrawer(Gravity.START);
    }


    private void confirmOpenCart() {
        Dialogs.showConfirmDialog(this, "", getString(R.string.confirmation_open_cart), new ActionCallback() {
            @Override
            public void onConfirm() {
                openCart();
            }
        });
    }


    protected void scrollToPosition(int index) {
        binding.photoList.scrollToPosition(index);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20:
                if (resultCode == RESULT_OK) {
                    // A successful certification returns the credentials used for login.
                    loginAndRetry(data.getStringExtra("user_login_id"), data.getStringExtra("password"));
                } else {
                    EventTracker.track(getString(R.string.unlogin_user_from_school));
                    // Any other result is tracked and sent to login.
                    redirectToLogin();
                }
                break;
            case 30:
            case 35:
            case 40:
                // After the detail or cart screens (and code 35), the session is created again,
                // checks are re-read into photos, and the grid is rebuilt and refiltered.
                createSession();
                refreshPhotoChecks();
                rebuildPhotoAdapter();
                filterPhotosByAlbum(selectedAlbumIndex);
                // The +1 skips the header; a missing extra gives −1 + 1 = 0, the top of the grid.
                if (data != null) scrollToPosition(data.getIntExtra("position", -1) + 1);
                break;
        }
    }


    private void refreshPhotoChecks() {
        for (ShopPhoto photo : photos) {
            updateCheckedState(photo);
        }
    }


    private void registerOrderReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("order_completion");
        orderCompletionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again even though the filter only admits
                // "order_completion".
                if ("order_completion".equals(intent.getAction())) {
                    reloadOnOrderCompletion();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(orderCompletionReceiver, filter);
    }


    private void unregisterOrderReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(orderCompletionReceiver);
    }


    @Override
    protected String getScreenName() {
        return getString(R.string.action_photo_list_back);
    }


    private void reloadOnOrderCompletion() {
        // Finishes and restarts with the same intent, so the screen runs a fresh onCreate.
        finishActivity();
        startActivity(getIntent());
    }
}
