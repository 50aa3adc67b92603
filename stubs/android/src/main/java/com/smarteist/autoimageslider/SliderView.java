// Stand-in for the auto image slider library, which no registry here serves: one page of the slider,
// an image loaded from its URL with Glide and a description shown over it.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class SliderView {

    private final Context context;
    private String imageUrl;
    private String description;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public SliderView(Context context) {
        this.context = context;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public String getDescription() {
        return description;
    }

    View getView() {
        FrameLayout page = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(scaleType);
        page.addView(image, new FrameLayout.LayoutParams(-1, -1));
        if (imageUrl != null) {
            Glide.with(context).load(imageUrl).into(image);
        }
        TextView text = new TextView(context);
        text.setText(description);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0x80000000);
        text.setPadding(16, 8, 16, 8);
        page.addView(text, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        return page;
    }
}
