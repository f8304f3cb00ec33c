/*
 * Shows one product image in a square tile sized to the screen width and, on a tap, opens a pager
 * over the whole picture list starting at that image. The arguments bundle carries the image URL
 * and the list, and onCreateView reads both back before it wires the click.
 */
package com.briterel.mgmerchant.fragment.good;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briterel.mgmerchant.R;
import com.briterel.mgmerchant.parse.GlideUtils;
import com.briterel.mgmerchant.util.ScreenUtil;
import com.briterel.mgmerchant.util.video.ImagPagerUtil;

import java.util.ArrayList;

/**
 * Picture Fragment
 */

public class PictureFragment extends Fragment {

    String url;
    ArrayList<String> picList;
    /**
     * Puts the data in the arguments bundle rather than in fields, so the values survive if the
     * system recreates the fragment.
     */
    public static PictureFragment newInstance(String url, ArrayList<String> picList) {
        PictureFragment fragment = new PictureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putStringArrayList("picList",picList);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.videoLayout);
        url = getArguments().getString("url");
        GlideUtils.loadImageView(getActivity(),  url,
                imageView);
        picList = getArguments().getStringArrayList("picList");
        RelativeLayout picRl = (RelativeLayout) view.findViewById(R.id.picRl);
        // Width and height both take the screen width, so a screen 1080 pixels wide gives a 1080
        // by 1080 tile whatever the image's own shape.
        ViewGroup.LayoutParams params = picRl.getLayoutParams();
        int widthPc = ScreenUtil.getScreenWidth(getActivity());
        params.width = widthPc;
        params.height = widthPc;
        picRl.setLayoutParams(params);
        picRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagPagerUtil.setImage(getActivity(),picList,url);
            }
        });
        return view;
    }
}
