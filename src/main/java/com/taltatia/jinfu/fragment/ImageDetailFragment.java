package com.taltatia.jinfu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.utils.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows a single image from a URL in a zoomable PhotoView.
 */
public class ImageDetailFragment extends Fragment {
    private PhotoView photoView;
    private String imageUrl;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param imageUrl Image URL to display.
     * @return A new instance of fragment ImageDetailFragment.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public ImageDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root= inflater.inflate(R.layout.fragment_image_detail, container, false);

        photoView= (PhotoView) root.findViewById(R.id.photo_view);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent, in which case imageUrl stays null and is passed on as is.
        if (getArguments() != null) {
            imageUrl = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so photoView is already bound when the image is displayed.
        ImageLoader.getInstance().preload(imageUrl);

        ImageLoader.getInstance().displayImage(imageUrl, photoView);
    }

    private static final String ARG_PARAM1 = "ARG_PARAM1";
}
