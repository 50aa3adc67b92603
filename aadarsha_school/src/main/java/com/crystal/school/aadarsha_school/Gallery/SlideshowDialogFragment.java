/*
 * Shows an album's images one per page in a full-screen dialog. It starts at a given image and
 * shows an "n of total" counter plus the caption of the current page. The caller creates it with
 * newInstance, sets arguments holding "images" (an ArrayList of Image) and "position", and shows
 * it. onCreateView reads both arguments and builds the pager, and displayMetaInfo keeps the
 * counter and caption in step with the selected page.
 */
package com.crystal.school.aadarsha_school.Gallery;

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
import com.crystal.school.aadarsha_school.R;

import java.util.ArrayList;

/*
*
* Full screen slideshow of an album's images, opened on the tapped one ("images", "position" in the arguments)
* */
public class SlideshowDialogFragment extends DialogFragment {
    private ArrayList<Image> images;
    private ViewPager viewPager;
    private TextView lblCount, lblTitle;
    private int selectedPosition = 0;

    static SlideshowDialogFragment newInstance() {
        SlideshowDialogFragment f = new SlideshowDialogFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen theme is set here because a DialogFragment's style must be chosen before
        // its dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_slider, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        lblCount = (TextView) v.findViewById(R.id.lbl_count);
        lblTitle = (TextView) v.findViewById(R.id.title);

        // The cast is unchecked, so whatever the caller stored under "images" must be an ArrayList
        // of Image.
        images = (ArrayList<Image>) getArguments().getSerializable("images");
        selectedPosition = getArguments().getInt("position");

        viewPager.setAdapter(new MyViewPagerAdapter());
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        // displayMetaInfo is called directly because the pager reports no page selection when the
        // start position is already current, as with position 0. Passing false skips the scroll
        // animation.
        setCurrentItem(selectedPosition);
        return v;
    }

    private void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
        displayMetaInfo(position);
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            displayMetaInfo(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private void displayMetaInfo(int position) {
        // Positions are 0-based while the label is 1-based: position 2 in a list of 5 images shows
        // "3 of 5".
        lblCount.setText((position + 1) + " of " + images.size());
        lblTitle.setText(images.get(position).getName());
    }

    public class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates its own view and loads the full image with Glide from the base
            // URL plus the image path. It then adds the view to the container and returns it as
            // the page key, which isViewFromObject matches by identity and destroyItem removes.
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.image_fullscreen_preview, container, false);
            ImageView imageViewPreview = (ImageView) view.findViewById(R.id.image_preview);
            Image image = images.get(position);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getActivity()).load(getResources().getString(R.string.url) + image.getImage()).apply(options).into(imageViewPreview);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
