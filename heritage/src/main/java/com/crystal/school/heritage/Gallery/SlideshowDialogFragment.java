/*
 * Full-screen slideshow of an album's images, opened by Image_Gallery with the arguments "images"
 * (the album's Image list) and "position" (the tapped one). Swiping moves through the images; the
 * count and the caption of the shown image are written above it.
 */
package com.crystal.school.heritage.Gallery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.crystal.school.heritage.R;

import java.util.ArrayList;

/**
 * Full-screen pager over an Image list; the arguments must be set before the fragment is shown,
 * because onCreateView reads them.
 */
public class SlideshowDialogFragment extends DialogFragment {
    private ArrayList<Image> images;
    private ViewPager viewPager;
    private TextView lblCount, lblTitle;
    private int selectedPosition = 0;

    /**
     * Returns a fragment without arguments; the caller adds "images" and "position" with
     * setArguments.
     */
    static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the dialog a black, full-screen theme with no title bar.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_slider, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        lblCount = (TextView) v.findViewById(R.id.lbl_count);
        lblTitle = (TextView) v.findViewById(R.id.title);

        // The unchecked cast relies on the caller having stored an ArrayList of Image under
        // "images".
        images = (ArrayList<Image>) getArguments().getSerializable("images");
        selectedPosition = getArguments().getInt("position");

        viewPager.setAdapter(new MyViewPagerAdapter(getActivity()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                displayMetaInfo(position);
            }
        });
        // Placed after the listener is added, yet the label is still set directly inside
        // setCurrentItem, because moving to the page already shown, such as position 0, does not
        // call onPageSelected.
        setCurrentItem(selectedPosition);
        return v;
    }

    private void setCurrentItem(int position) {
        // false jumps straight to the page instead of scrolling through the ones before it.
        viewPager.setCurrentItem(position, false);
        displayMetaInfo(position);
    }

    private void displayMetaInfo(int position) {
        // Counts from 1: position 2 of five images shows "3 of 5".
        lblCount.setText((position + 1) + " of " + images.size());
        lblTitle.setText(images.get(position).getName());
    }

    /**
     * Builds each page on demand and uses the page view itself as the key that the ViewPager hands
     * back.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private Context context;

        public MyViewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.image_fullscreen_preview, container, false);
            ImageView imageViewPreview = (ImageView) view.findViewById(R.id.image_preview);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(context.getResources().getString(R.string.url) + images.get(position).getImage())
                    .apply(requestOptions)
                    .into(imageViewPreview);
            // The page must be added to the container here; ViewPager does not add the returned
            // object itself.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Because instantiateItem returns the view itself, a plain identity check matches a
            // page to its key.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page that instantiateItem added once ViewPager no longer keeps it.
            container.removeView((View) object);
        }
    }
}
