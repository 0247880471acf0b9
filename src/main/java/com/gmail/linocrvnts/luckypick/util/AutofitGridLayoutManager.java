/*
 * Grid layout manager that sets its span count to the space available along its orientation
 * divided by a fixed column width. The span count is recomputed in onLayoutChildren only while
 * needsColumnUpdate is set, which is true at construction and after setColumnWidth receives a new
 * positive width.
 */
package com.gmail.linocrvnts.luckypick.util;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutofitGridLayoutManager extends GridLayoutManager {

    private int columnWidth;
    private boolean needsColumnUpdate = true;

    public AutofitGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);

        setColumnWidth(resolveItemWidth(context, columnWidth));
    }

    /**
     * Non-positive widths fall back to 64dp converted to pixels for the current display.
     */
    private int resolveItemWidth(Context context, int width) {
        if (width <= 0) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, context.getResources().getDisplayMetrics());
        }

        return width;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth();
        int height = getHeight();

        // Width and height are zero before the first measure, so the update waits for a measured
        // view instead of working from zero space.
        if (needsColumnUpdate && columnWidth > 0 && width > 0 && height > 0) {
            int availableSpace = 0;
            int orientation = getOrientation();

            if (orientation == VERTICAL) {
                availableSpace = width - getPaddingRight() - getPaddingLeft();
            } else {
                availableSpace = height - getPaddingTop() - getPaddingBottom();
            }

            // E.g. 1000 pixels of space and 300-pixel columns give 3 columns; space narrower than
            // one column still yields 1.
            int columns = Math.max(1, availableSpace / columnWidth);
            setSpanCount(columns);
            needsColumnUpdate = false;
        }

        super.onLayoutChildren(recycler, state);
    }

    public void setColumnWidth(int newColumnWidth) {
        // Zero, negative or unchanged widths are ignored, leaving the current span count in place.
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth;
            needsColumnUpdate = true;
        }
    }

}
