/*
 * Shows a single zoomable gallery image with an optional caption. onCreate reads the ImageData
 * from the "IMAGE_DATA" argument. onViewCreated then loads the image with Glide, using the image
 * handler URL followed by the data's key, into a TouchImageView limited to 4x zoom, and sets the
 * caption from the description.
 */
package io.velbetia.gamechanger.versions.gamechanger.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import io.velbetia.gamechanger.R;
import io.velbetia.gamechanger.models.news.ImageData;
import io.velbetia.gamechanger.widgets.TouchImageView;

public class GalleryFragment extends Fragment {

    private static final String TAG = "GalleryFragment";
    private Context mContext;
    private View view;
    private TouchImageView imageView;
    private ImageData imageData;
    private AppCompatTextView titleView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gallery_item, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageView = view.findViewById(R.id.gallery_activity_image);
        titleView = view.findViewById(R.id.gallery_activity_title);

        // Without image data the image stays empty and the title keeps its layout default.
        if (imageData != null) {
            Glide.with(mContext)
                    .load(mContext.getString(R.string.image_handler_url) + imageData.getKey())
                    .into(imageView);
            imageView.setMaxZoom(4f);

            titleView.setText(imageData.getDescription());
        }

        // The hide flag is applied whether or not image data was present.
        boolean hideTitle = mContext.getResources().getBoolean(R.bool.hide_gallery_title);
        if (hideTitle) {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured in onCreate, which runs before onViewCreated, where Glide and the resources use
        // it.
        mContext = getContext();

        Bundle bundle = getArguments();
        if (bundle != null) {
            imageData = (ImageData) bundle.getSerializable("IMAGE_DATA");
        }
    }

}
