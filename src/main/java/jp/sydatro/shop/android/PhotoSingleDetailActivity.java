/*
 * Shows one photo full-screen with pinch zoom. A drawable taken from ShopApp.takePendingDrawable()
 * appears at once while Picasso loads the "url" extra into the same view. The zoom attacher is
 * refreshed once that load succeeds.
 */
package jp.sydatro.shop.android;

import android.binding.BindingFacade;
import android.os.Bundle;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import jp.sydatro.shop.android.databinding.PhotoSingleDetailBinding;

public class PhotoSingleDetailActivity extends BaseActivity {
    private PhotoSingleDetailBinding binding;
    private PhotoViewAttacher zoomAttacher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the zoom attacher created in setupViews.
        zoomAttacher.cleanup();
    }


    @Override
    protected String getScreenName() {
        return getString(R.string.action_photo_detail_back);
    }


    private void setupViews() {
        binding = BindingFacade.inflateActivity(this, R.layout.activity_photo_single_detail);
        binding.singleDetailPhoto.setImageDrawable(ShopApp.takePendingDrawable());
        zoomAttacher = new PhotoViewAttacher(binding.singleDetailPhoto);
        Picasso.with(this).load(getIntent().getStringExtra("url")).into(binding.singleDetailPhoto, createImageCallback());
        setupToolbar(binding.toolbar);
    }


    private Callback createImageCallback() {
        return new Callback() {
            @Override
            public void onSuccess() {
                // Recomputes zoom bounds for the newly loaded image; the tap listener is attached
                // only after success, so a failed load leaves the toolbar without a tap toggle.
                zoomAttacher.update();
                zoomAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        toggleToolbar();
                    }
                });
            }


            @Override
            public void onError() {
            }
        };
    }


    public void toggleToolbar() {
        // Each tap switches the toolbar between visible and gone.
        binding.toolbar.setVisibility(binding.toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
