/*
 * Shows an album's images as a grid of thumbnails and turns touches on that grid into click
 * callbacks. GalleryAdapter joins each Image's relative path to the R.string.url base and hands it
 * to Glide. It keeps the caller's list by reference, so a caller that adds to that list and then
 * calls notifyDataSetChanged sees the grid update. RecyclerTouchListener is added to the
 * RecyclerView separately. It reports single taps and long presses to a ClickListener, passing the
 * child view and its adapter position.
 */
package com.crystal.school.aadarsha_school.Gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.crystal.school.aadarsha_school.R;

import java.util.List;

/*
*
* Adapter - Images of an Album as thumbnails; RecyclerTouchListener hands taps on a thumbnail to a ClickListener
* */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
    private List<Image> images;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }
    }

    public GalleryAdapter(Context context, List<Image> images) {
        mContext = context;
        this.images = images;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Image image = images.get(position);
        // The placeholder and the error image are both no_image, so a cell whose path is empty or
        // broken is still filled.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(mContext.getResources().getString(R.string.url) + image.getImage()).apply(options).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private GalleryAdapter.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final GalleryAdapter.ClickListener clickListener) {
            this.clickListener = clickListener;
            // Because onSingleTapUp returns true, gestureDetector.onTouchEvent returns true for
            // the finger-up event of a plain tap, which is the signal onInterceptTouchEvent waits
            // for. Drags and flings return false and fire nothing.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses arrive through this callback rather than through
                    // onInterceptTouchEvent's return value, so the child is looked up again from
                    // the press coordinates.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // The order of the condition matters: the detector only sees events that land on a
            // child, and only when a listener exists. A touch that starts in a gap between cells
            // never feeds gesture state.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so RecyclerView keeps its own scrolling
            // while taps are still reported.
            return false;
        }

        /**
         * Never called, because onInterceptTouchEvent always returns false.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
