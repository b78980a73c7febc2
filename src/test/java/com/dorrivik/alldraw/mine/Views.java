package com.dorrivik.alldraw.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** View helpers for the 我的 tests: laid-out list rows and the page a ViewPager2 shows. */
final class Views {
    private Views() {
    }

    /** The list's row at position after laying the list out on a phone-sized area. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(position);
    }

    /** The newest activity started for result with that request code (the started lists are app-wide). */
    static Intent startedForResult(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult found = null;
        ShadowActivity.IntentForResult next;
        while ((next = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (next.requestCode == requestCode) {
                found = next;
            }
        }
        return found == null ? null : found.intent;
    }

    /** The resumed fragment of that class: the page the pager shows; null while none is. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed() && f.getView() != null) {
                return (T) f;
            }
        }
        return null;
    }
}
