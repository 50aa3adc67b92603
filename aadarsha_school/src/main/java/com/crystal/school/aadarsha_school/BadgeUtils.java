/*
 * Draws a count badge onto one layer of a LayerDrawable icon. setBadgeCount looks up the layer
 * with id ic_badge and reuses it if it is already a BadgeDrawable, or makes a new one. It then
 * sets the count and puts the badge back into that layer. BadgeDrawable paints a filled circle in
 * the Red colour near the top right of its bounds, with the count centred in bold white text. It
 * paints nothing while the count is zero or below.
 */
package com.crystal.school.aadarsha_school;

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

/*
*
* Puts the count of unread notices on the toolbar bell: the bell icon is a layer-list whose ic_badge layer gets a BadgeDrawable
* */
public class BadgeUtils {

    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {
        BadgeDrawable badge;
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);
        // mutate is called before the layer is replaced so the change lands on this icon's own
        // drawable state rather than on state shared with other drawables loaded from the same
        // resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    /*
    *
    * A red circle with the count in it, drawn only when the count is above zero
    * */
    public static class BadgeDrawable extends Drawable {
        private Paint mBadgePaint;
        private Paint mTextPaint;
        private Rect mTxtRect = new Rect();
        private String mCount = "";
        private boolean mWillDraw = false;

        public BadgeDrawable(Context context) {
            // The text size is 12 scaled by display density, so on a density-2 screen the text is
            // 24 pixels.
            float mTextSize = 12 * context.getResources().getDisplayMetrics().density;
            mBadgePaint = new Paint();
            mBadgePaint.setColor(context.getResources().getColor(R.color.Red));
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
            if (!mWillDraw) {
                return;
            }
            Rect bounds = getBounds();
            float width = bounds.right - bounds.left;
            float height = bounds.bottom - bounds.top;
            // The circle sits in the top right quarter. For 48 by 48 bounds the radius is 12,
            // centerX is 48 - 12 - 1 + 5 = 40, centerY is 12 - 5 = 7, and the circle is drawn with
            // radius 17.
            float radius = ((Math.max(width, height) / 2)) / 2;
            float centerX = (width - radius - 1) + 5;
            float centerY = radius - 5;
            canvas.drawCircle(centerX, centerY, radius + 5, mBadgePaint);
            mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
            float textHeight = mTxtRect.bottom - mTxtRect.top;
            // Paint.Align.CENTER centres the text horizontally on centerX, and adding half the
            // measured text height moves the baseline down so the digits sit vertically around
            // centerY.
            float textY = centerY + (textHeight / 2f);
            canvas.drawText(mCount, centerX, textY, mTextPaint);
        }

        public void setCount(int count) {
            mCount = Integer.toString(count);
            mWillDraw = count > 0;
            invalidateSelf();
        }

        public String getCount() {
            return mCount;
        }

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
