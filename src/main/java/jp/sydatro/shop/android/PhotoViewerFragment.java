package jp.sydatro.shop.android;

import android.binding.BindingFacade;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import b.a.a.a.d;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import jp.sydatro.shop.android.databinding.FragmentPhotoViewerBinding;
import jp.sydatro.shop.android.model.Defaults;
import jp.sydatro.shop.android.model.Holder;
import jp.sydatro.shop.android.analytics.EventTracker;
import jp.sydatro.shop.android.utils.BusHolder;

public class PhotoViewerFragment extends Fragment {

    d attacher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tracked every time this view is created.
        EventTracker.track(a(R.string.action_photo_detail_swipe));
        FragmentPhotoViewerBinding binding = (FragmentPhotoViewerBinding) BindingFacade.inflate(
                inflater, R.layout.fragment_photo_viewer, container, false);
        setupImage(binding.photo);
        return binding.getRoot();
    }

    @Override
    public void e() {
        super.e();
        attacher.a();
    }

    /**
     * attacher is assigned before loading starts, because both the load callback and e() use it.
     * So e() relies on onCreateView having run.
     */
    private void setupImage(ImageView photoView) {
        attacher = new d(photoView);
        Picasso.with(h())
                .load(g().getString("url"))
                .into(photoView, createImageCallback());
    }

    private Callback createImageCallback() {
        return new Callback() {
            public void a() {
                attacher.j();
                // This listener is registered only inside the callback, so no detail event can be
                // posted before the callback runs.
                attacher.a(new d.g() {
                    @Override
                    public void a(View view, float v, float v2) {
                        postPhotoDetailEvent();
                    }
                });
                postGalleryEvent();
            }
            // Left empty: nothing is posted or tracked for this callback.
            public void b() {
            }
        };
    }

    private void postPhotoDetailEvent() {
        BusHolder.getBus().c(new Defaults());
    }

    private void postGalleryEvent() {
        BusHolder.getBus().c(new Holder());
    }
}
