/*
 * A RelativeLayout whose width is forced to equal its own measured height, which makes it square.
 */
package com.telrorio.actiStock.Class;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelative extends RelativeLayout {
    public SquareRelative(Context context) {
        super(context);
    }

    public SquareRelative(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelative(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Make the view square using its measured height
        int height = getMeasuredHeight();
        // The children were already measured by super with the original specs, so only this view's
        // own size changes; for example, a 300 by 120 measure becomes 120 by 120.
        setMeasuredDimension(height, height);
    }
}
