/*
 * Shows each About page as a row with its title and an image that Glide loads from the server base
 * URL plus the page's image path. Tapping a row starts About_Description with the page's title,
 * image and description as extras.
 */
package com.crystal.school.aadarsha_school.About_Us;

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
* Adapter - About School pages; a tapped page opens About_Description
* */
public class AdapterAbout extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Empty until the constructor replaces it with the caller's list, which is held by reference,
     * not copied.
     */
    List<DataAbout> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public AdapterAbout(Context context, List<DataAbout> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_about, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        final DataAbout current = data.get(position);
        myHolder.title.setText(current.Title);
        // The no_image drawable is shown while the image loads and again if the load fails.
        // DiskCacheStrategy.ALL caches both the source and the resized image.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL);
        // The image path is appended to the R.string.url base with no separator, so it must be
        // relative to that base.
        Glide.with(context).load(context.getResources().getString(R.string.url) + current.Image).apply(options).into(myHolder.image);
        // The listener is set again on every bind and captures current, so a recycled row opens
        // the page it now shows.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These extra keys match the ones About_Description reads.
                Intent intent = new Intent(context, About_Description.class);
                intent.putExtra("title", current.Title);
                intent.putExtra("image", current.Image);
                intent.putExtra("description", current.Description);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list's current size.
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;

        public MyHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
