/*
 * Adds a 10 dp gap below each RecyclerView item. In a staggered grid, span 0 gets the full gap on
 * its left and half on its right, and other spans get the mirror, so adjacent columns meet with
 * one full gap. With any other layout manager, each item gets the full gap on its left, right and
 * bottom.
 */
package com.dorrivik.alldraw.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.alldraw.util.ActivityUtil;

public class MyItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted to pixels once, when the decoration is created.
     */
    int divider = ActivityUtil.dpToPx(10.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int position = layoutParams.getSpanIndex();
            outRect.bottom = divider;
            // Two halves meet between columns, for example 10 dp split into 5 + 5. With more than
            // two spans, every span other than 0 is treated like the right column.
            if (position == 0) {
                outRect.left = divider;
                outRect.right = divider / 2;
            } else {
                outRect.right = divider;
                outRect.left = divider / 2;
            }
        } else {
            outRect.left = divider;
            outRect.right = divider;
            outRect.bottom = divider;
        }
    }
}
