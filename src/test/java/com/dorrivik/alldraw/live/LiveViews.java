package com.dorrivik.alldraw.live;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

/** View helpers for the live and video tests. */
final class LiveViews {
    private LiveViews() {
    }

    /** The list (R.id.recycler) of the resumed fragment of that class, the page its pager shows; null while none is. */
    static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed() && f.getView() != null) {
                return f.getView().findViewById(com.dorrivik.alldraw.R.id.recycler);
            }
        }
        return null;
    }

    /** The list's row at position after laying the list out on a phone-sized area. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(position);
    }

    /** Clicks the picker's "确定". */
    static boolean confirm(View v) {
        if (v instanceof android.widget.TextView && "确定".contentEquals(((android.widget.TextView) v).getText())) {
            return v.performClick() || true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (confirm(((android.view.ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
