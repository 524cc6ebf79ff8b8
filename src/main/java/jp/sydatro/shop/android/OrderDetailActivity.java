/*
 * Shows one past order. onCreate builds the layout, then posts the order id from the launching
 * intent to "/order_detail". On success it binds the parsed order and adds one row view per photo
 * straight into photoList. CartConfirmationAdapter builds these rows in "download" or "print"
 * mode, chosen by the order's purchased_as_download field. Tapping a photo zooms into it and then
 * opens PhotoSingleDetailActivity. Tapping a download control stores the photo in selectedPhoto
 * and then downloads it, explains the storage permission, or requests it, and
 * onRequestPermissionsResult reads selectedPhoto to finish the download once the permission is
 * granted.
 */
package jp.sydatro.shop.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.binding.BindingFacade;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import jp.sydatro.shop.android.api2.ApiCallback;
import jp.sydatro.shop.android.api2.ApiClient;
import jp.sydatro.shop.android.databinding.OrderDetailBinding;
import jp.sydatro.shop.android.models.ShopOrder;
import jp.sydatro.shop.android.models.ShopPhoto;
import jp.sydatro.shop.android.utils.ActionCallback;
import jp.sydatro.shop.android.utils.AlertDialogs;
import jp.sydatro.shop.android.utils.CommonUtils;
import jp.sydatro.shop.android.utils.DebouncedClickListener;
import jp.sydatro.shop.android.utils.ImageDownloader;
import jp.sydatro.shop.android.utils.ZoomTransition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    
    /**
     * Set in setupViews before the request is sent, because the success callback writes the order
     * and photo rows into it.
     */
    private OrderDetailBinding binding;
    
    /**
     * The photo whose download control was tapped last, kept so onRequestPermissionsResult can
     * still download it after the system permission dialog returns.
     */
    private ShopPhoto selectedPhoto;
    
    /**
     * Kept as a field because the download listener looks up the tapped photo by the index stored
     * in the view's tag.
     */
    private CartConfirmationAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before loadOrderDetail, since showOrder writes to binding when the
        // response arrives.
        setupViews();
        loadOrderDetail();
    }
    
    @Override
    protected String getScreenName() {
        return getString(R.string.action_order_detail_back);
    }
    
    private void setupViews() {
        binding = BindingFacade.inflateActivity(this, R.layout.activity_order_detail);
        inflateToolbar(binding.mboundView0);
    }
    
    private void loadOrderDetail() {
        // The response goes to the callback from createDetailCallback, which either shows the
        // order or hands the status code to handleApiError.
        ApiClient.create(this).post("/order_detail", buildRequestJson(), createDetailCallback());
    }
    
    /**
     * The body carries the auth token and the order_id. The order_id extra arrives as a string
     * (OrderHistoryActivity sends String.valueOf of the tag) and is turned into an int, so "42" is
     * sent as 42. A JSONException makes the body an empty string.
     */
    private String buildRequestJson() {
        JSONObject params = new JSONObject();
        try {
            params.put("token", ShopApp.getAuthToken());
            params.put("order_id", CommonUtils.parseIntOrMinusOne(getIntent().getStringExtra("order_id")));
            return params.toString();
        } catch (JSONException ex) {
            return "";
        }
    }
    
    private ApiCallback createDetailCallback() {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                showOrder(response);
            }
            
            @Override
            public void onError(int statusCode) {
                // Errors go to BaseActivity's handleApiError, and this screen stays open, unlike
                // the order history screen, which finishes.
                handleApiError(statusCode);
            }
        };
    }
    
    private void showOrder(JSONObject response) {
        ShopOrder order = parseOrder(response);
        binding.setOrder(order);
        
        // Only the exact string "true" selects download mode. Any other value, including null,
        // gives print mode.
        Boolean isDownload = "true".equals(order.purchased_as_download);
        
        adapter = new CartConfirmationAdapter(this,
                                              parsePhotos(response),
                                              createPhotoClickAction(),
                                              isDownload ? "download" : "print");
        // The adapter gets the same flag again together with the listener that starts downloads.
        adapter.setOptions(isDownload, createDownloadClickAction());
        
        // Rows are created all at once, each with a null convertView, and appended to photoList,
        // so every photo gets its own view and none is recycled.
        int cnt = adapter.getCount();
        for (int i = 0; i < cnt; i++) {
            binding.photoList.addView(adapter.getView(i, null, binding.photoList));
        }
    }
    
    private ShopOrder parseOrder(JSONObject response) {
        // The "order" object of the response becomes a ShopOrder, and prepareForDetail is then run
        // on it with this activity.
        ShopOrder order = CommonUtils.fromJson(response.optJSONObject("order"), ShopOrder.class);
        order.prepareForDetail(this);
        return order;
    }
    
    private List<ShopPhoto> parsePhotos(JSONObject response) {
        List<ShopPhoto> photos = new ArrayList<ShopPhoto>();
        // A response without a "photos" array gives an empty list, so no rows are added.
        JSONArray array = response.optJSONArray("photos");
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject photo = array.optJSONObject(i);
                ShopPhoto p = new Gson().fromJson(photo.toString(), ShopPhoto.class);
                // The numeric count comes from the string quantity field, so "3" gives 3.
                p.count = CommonUtils.parseIntOrMinusOne(p.quantity);
                photos.add(p);
            }
        }
        return photos;
    }
    
    private DebouncedClickListener createPhotoClickAction() {
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // The tapped view is cast to ImageView, and its tag is read as the photo URL that
                // is zoomed and later opened.
                openPhoto((ImageView) v, (String) v.getTag());
            }
        }.setLogAction(getString(R.string.action_order_detail_photo));
    }
    
    private DebouncedClickListener createDownloadClickAction() {
        // Captured as final so the listener and the dialog's button callback can use the activity.
        final Activity activity = this;
        
        return new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // The tag is the adapter position (an Integer) of the tapped photo.
                selectedPhoto = adapter.getPhoto((Integer) v.getTag());
                // Nothing happens when the photo has no download URL or the activity is already
                // finishing, so no dialog is opened on a closing screen.
                if (selectedPhoto.download_url == null || activity.isFinishing()) {
                    return;
                } else {
                    // There are three paths: with the permission granted the download starts now;
                    // when a rationale should be shown a dialog offers the app settings; otherwise
                    // the permission is requested with code 0.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        ImageDownloader.downloadImage(activity, selectedPhoto.download_url);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // The negative button only dismisses the dialog, and the positive one
                        // opens this app's settings page so the user can grant storage access
                        // there.
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.download_error_default_title)
                                .setMessage(R.string.download_error_permission_message)
                                .setNegativeButton(R.string.download_error_permission_negative_button, null)
                                .setPositiveButton(R.string.download_error_permission_positive_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent i = new Intent();
                                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The "package:" URI with this app's package name points
                                        // the settings screen at this app.
                                        i.setData(Uri.parse("package:" + activity.getPackageName()));
                                        startActivity(i);
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        // Request code 0 must match the case handled in
                        // onRequestPermissionsResult, or the pending download is never started.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                0);
                    }
                }
            }
        }.setLogAction(getString(R.string.action_order_detail_photo));
    }
    
    private void openPhoto(ImageView imageView, String url) {
        // The zoom animation runs first. openPhotoDetail is reached only through the callback's
        // onConfirm.
        ZoomTransition.zoomIntoView(this, imageView, url, new ActionCallback() {
            @Override
            public void onConfirm() {
                openPhotoDetail(url);
            }
        });
    }
    
    private void openPhotoDetail(String url) {
        Intent intent = new Intent(this, PhotoSingleDetailActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        // Passing 0 for both animations turns off the default activity transition, so only the
        // zoom effect is seen.
        overridePendingTransition(0, 0);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 0, sent by the download listener, is handled. Other request codes are ignored.
        switch (requestCode) {
            case 0: {
                // An empty grantResults array, as on an interrupted request, counts as a denial
                // and shows the permission message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The download uses the photo stored when the request was made, and it is
                    // skipped if that photo or its URL is missing.
                    if (selectedPhoto != null && selectedPhoto.download_url != null) {
                        ImageDownloader.downloadImage(this, selectedPhoto.download_url);
                    }
                } else {
                    AlertDialogs.showMessageDialogByResId(this, R.string.download_error_default_title, R.string.download_error_permission_message);
                }
            }
        }
    }
}
