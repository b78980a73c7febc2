/*
 * Feeds a ViewPager2 from a list of Fragment instances built ahead of time. addData replaces the
 * whole list and notifies the adapter; createFragment returns the stored instance and getItemCount
 * returns the list size.
 */
package com.dorrivik.alldraw.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class ViewpagerAdapter extends FragmentStateAdapter {

    ArrayList<Fragment> fragments = new ArrayList<>();

    public ViewpagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    public void addData(ArrayList<Fragment> data){
        // The list is cleared first, so passing null leaves the pager empty.
        this.fragments.clear();
        if (data != null){
            this.fragments.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
