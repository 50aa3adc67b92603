/*
 * Fills a grid of gallery albums. Each cell shows an album caption and a cover image that Glide
 * fetches from the server base URL in R.string.url joined with the album's relative image path.
 * Tapping a cell starts Image_Gallery with the album's id and caption as the "album_id" and
 * "title" extras, which that activity reads to fetch or look up the album's images. The list
 * passed in is kept by reference and is never changed here.
 */
package com.crystal.school.aadarsha_school.Gallery;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.crystal.school.aadarsha_school.R;

import java.util.Collections;
import java.util.List;

/*
*
* Adapter - Gallery Albums; a tapped album opens its images in Image_Gallery
* */
public class AdapterGalleryAlbum extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<DataGalleryAlbum> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public AdapterGalleryAlbum(Context context, List<DataGalleryAlbum> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_gallery_album, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Declared final so the click listener below keeps the album bound at this position. Each
        // rebind of a recycled holder installs a fresh listener, so a reused cell never opens the
        // album it showed before.
        final DataGalleryAlbum current = data.get(position);
        myHolder.caption.setText(current.Caption);
        // no_image shows while the image loads and also when the download fails.
        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk, so later
        // visits can skip the network.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(context.getResources().getString(R.string.url) + current.Image).apply(options).into(myHolder.image);
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // context must be able to start an activity; Gallery_Album passes itself.
                Intent intent = new Intent(context, Image_Gallery.class);
                intent.putExtra("album_id", current.Album_id);
                intent.putExtra("title", current.Caption);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView caption;
        ImageView image;

        public MyHolder(View itemView) {
            super(itemView);
            caption = (TextView) itemView.findViewById(R.id.caption);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
