/*
 * Fills container_staff grid cells from a list of DataStaff, showing each entry's name, post and a
 * circular photo. Each bind also sets a click listener that starts the description activity chosen
 * from the entry's User field. That listener passes the entry's Staff_id under the "staff_id"
 * extra. The list given to the constructor is used as it is.
 */
package com.crystal.school.aadarsha_school.Staffs;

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
* Adapter - Staff List; a tapped staff opens Staff_Description, or Staff_Description_Admin for the admin's list
* */
public class AdapterStaff extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<DataStaff> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public AdapterStaff(Context context, List<DataStaff> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_staff, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        final DataStaff current = data.get(position);
        myHolder.name.setText(current.Name);
        myHolder.post.setText(current.Post);
        // The no_image drawable shows while a photo loads and when loading fails;
        // DiskCacheStrategy.ALL lets Glide keep downloaded photos on disk.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Image is appended directly to the url string resource, so it must be a path relative to
        // that base.
        Glide.with(context).load(context.getResources().getString(R.string.url) + current.Image).apply(RequestOptions.circleCropTransform()).apply(options).into(myHolder.image);
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Comparing from the literal keeps a null User safe. Staff copies its "user"
                // intent extra here, which is null when the extra is absent, and in that case
                // Staff_Description opens.
                if ("admin".equals(current.User)) {
                    intent = new Intent(context, Staff_Description_Admin.class);
                } else {
                    intent = new Intent(context, Staff_Description.class);
                }
                // For lists that Staff builds from the web response, this id is the entry's
                // position in that response, starting at 0.
                intent.putExtra("staff_id", current.Staff_id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name, post;
        ImageView image;

        public MyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            post = (TextView) itemView.findViewById(R.id.post);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
