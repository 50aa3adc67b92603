// Stand-in for the auto image slider library, which no registry here serves: a view that shows the slider
// views added to it one at a time and moves on to the next every scroll time.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {

    public enum Animations { FILL, DROP, SCALE, SLIDE, SWAP, THIN_WORM, WORM, COLOR, NONE }

    private final List<SliderView> sliderViews = new ArrayList<>();
    private Animations indicatorAnimation = Animations.NONE;
    private int scrollTimeInSec = 2;
    private int current = -1;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!sliderViews.isEmpty()) {
                show((current + 1) % sliderViews.size());
            }
        }
    };

    public SliderLayout(Context context) {
        super(context);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored here; this stub draws no page indicator, while the library animates its
     * indicator dots with this value.
     */
    public void setIndicatorAnimation(Animations animation) {
        indicatorAnimation = animation;
    }

    public Animations getIndicatorAnimation() {
        return indicatorAnimation;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void addSliderView(SliderView sliderView) {
        sliderViews.add(sliderView);
        if (current < 0) {
            show(0);
        }
    }

    public List<SliderView> getSliderViews() {
        return sliderViews;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (current >= 0) {
            removeCallbacks(next);
            postDelayed(next, scrollTimeInSec * 1000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private void show(int position) {
        current = position;
        removeAllViews();
        addView(sliderViews.get(position).getView());
        removeCallbacks(next);
        postDelayed(next, scrollTimeInSec * 1000L);
    }
}
