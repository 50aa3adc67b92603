/*
 * Draws an unread count as a red circle with white digits over a LayerDrawable icon. setBadgeCount
 * looks up the layer with id ic_badge, reuses the BadgeDrawable already placed there or builds a
 * new one, sets the count and writes it back into that layer. The icon's layer-list needs an
 * ic_badge layer for the badge to appear.
 */
package com.crystal.raazu.children_environment_school;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

// Puts the count of unread notices as a badge on the toolbar bell: the bell icon is a layer-list
// whose ic_badge layer is replaced by a BadgeDrawable that draws the count.
public class BadgeUtils {

    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {
        BadgeDrawable badge;

        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        // Reusing the badge from an earlier call means the paints are not rebuilt each time the
        // count changes.
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        // mutate gives this icon its own drawable state, so the swapped layer does not show up in
        // other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    public static class BadgeDrawable extends Drawable {

        private Paint mBadgePaint;
        private Paint mTextPaint;
        private Rect mTxtRect = new Rect();
        String mCount = "";
        boolean mWillDraw = false;

        public BadgeDrawable(Context context) {
            // 10 scaled pixels converted to pixels, e.g. a scaledDensity of 2.0 gives 20 px text,
            // so the digits follow the user's font size setting.
            float mTextSize = context.getResources().getDisplayMetrics().scaledDensity * 10;

            mBadgePaint = new Paint();
            mBadgePaint.setColor(Color.RED);
            mBadgePaint.setAntiAlias(true);
            mBadgePaint.setStyle(Paint.Style.FILL);

            mTextPaint = new Paint();
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mTextPaint.setTextSize(mTextSize);
            mTextPaint.setAntiAlias(true);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            // A count of zero or below leaves the layer blank.
            if (!mWillDraw) {
                return;
            }
            Rect bounds = getBounds();
            float width = bounds.right - bounds.left;
            float height = bounds.bottom - bounds.top;

            // Position the badge in the top-right quadrant of the icon.
            float radius = ((Math.max(width, height) / 2)) / 2;
            // The radius is a quarter of the larger side: 48 x 48 bounds give radius 12 and centre
            // (35, 13), a circle one pixel in from the top and right edges.
            float centerX = width - radius - 1;
            float centerY = radius + 1;
            canvas.drawCircle(centerX, centerY, radius, mBadgePaint);

            mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
            float textHeight = mTxtRect.bottom - mTxtRect.top;
            // The CENTER alignment centres the text horizontally; moving the baseline down by half
            // the measured text height puts the digits roughly in the middle of the circle.
            float textY = centerY + (textHeight / 2f);
            canvas.drawText(mCount, centerX, textY, mTextPaint);
        }

        public void setCount(int count) {
            mCount = Integer.toString(count);
            // Only draw a badge if there are unread notices.
            mWillDraw = count > 0;
            // invalidateSelf asks the host view to redraw with the new count.
            invalidateSelf();
        }

        /**
         * Alpha and colour filters are not applied, so the badge always paints in its own red and
         * white.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    }
}
