/*
 * Shows one zoomable photo. On view creation it records a tracking event, inflates the layout,
 * wraps the image in a PhotoViewAttacher and starts a Picasso load. When the load succeeds, the
 * attacher is refreshed for the new image, a tap handler is set that posts a Defaults event to the
 * bus, and a Holder event is posted at once. The attacher is released in onDestroyView.
 */
package jp.sydatro.shop.android;

import android.binding.BindingFacade;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import jp.sydatro.shop.android.databinding.FragmentPhotoViewerBinding;
import jp.sydatro.shop.android.model.Defaults;
import jp.sydatro.shop.android.model.Holder;
import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.utils.BusHolder;

public class PhotoViewerFragment extends Fragment {

    PhotoViewAttacher attacher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, so a page whose view is rebuilt is tracked again.
        EventTracker.track(getString(R.string.action_photo_detail_swipe));
        FragmentPhotoViewerBinding binding = BindingFacade.inflate(
                inflater, R.layout.fragment_photo_viewer, container, false);
        setupImage(binding.mBoundView0);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        attacher.cleanup();
    }

    /**
     * attacher is assigned before loading starts, because both the load callback and
     * onDestroyView() use it. So onDestroyView() relies on onCreateView having run.
     */
    private void setupImage(ImageView photoView) {
        attacher = new PhotoViewAttacher(photoView);
        Picasso.with(getActivity())
                .load(getArguments().getString("url"))
                .into(photoView, createImageCallback());
    }

    private Callback createImageCallback() {
        return new Callback() {
            public void onSuccess() {
                // update() is called after the drawable is set, so the attacher measures the
                // loaded image.
                attacher.update();
                attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float v, float v2) {
                        postPhotoDetailEvent();
                    }
                });
                postGalleryEvent();
            }
            // A failed load leaves the view without tap handling and posts no events.
            public void onError() {
            }
        };
    }

    private void postPhotoDetailEvent() {
        BusHolder.getBus().post(new Defaults());
    }

    private void postGalleryEvent() {
        BusHolder.getBus().post(new Holder());
    }
}
