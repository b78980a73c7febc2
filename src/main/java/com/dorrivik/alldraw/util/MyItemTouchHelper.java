/*
 * An ItemTouchHelper callback that lets the user drag rows to reorder a BaseAdapter's list.
 * getMovementFlags decides which rows may move and in which directions. During the drag, onMove
 * rotates the list and notifies the adapter. clearView rebinds every row once the drag ends. The
 * adapter's getData() list is changed in place, so it is state shared with the adapter.
 */
package com.dorrivik.alldraw.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.base.BaseAdapter;

import java.util.Collections;

/**
 * Drag to reorder the adapter's data. Cells past the end of the data (the add cell) neither move
 * nor take a dragged item's place. No swipe.
 */
public class MyItemTouchHelper extends ItemTouchHelper.Callback {
    private final BaseAdapter adapter;

    public MyItemTouchHelper(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Positions at or past the data size get no flags, so they cannot be picked up.
        if (viewHolder.getAdapterPosition() >= adapter.getData().size()) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags;
        // A grid allows moves in four directions, while any other layout manager allows only up
        // and down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        int size = adapter.getData().size();
        // Refuses moves from or to any position outside the data, including -1 and the trailing
        // add cell, and returning false leaves the list untouched.
        if (from < 0 || to < 0 || from >= size || to >= size) {
            return false;
        }
        // Adjacent swaps carry one item along and shift the items it passes: moving index 1 to 3
        // in [a,b,c,d] gives [a,c,b,d] and then [a,c,d,b].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(adapter.getData(), i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(adapter.getData(), i, i - 1);
            }
        }
        // notifyItemMoved animates the single move without rebinding rows.
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Rows bind their position at bind time (delete buttons), so rebind after a drag.
        adapter.notifyDataSetChanged();
    }
}
