package com.dorrivik.alldraw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * Flyco's SlidingTabLayout, with a setViewPager overload that takes a FragmentManager, so a
 * fragment can pass its child fragment manager as well as an activity its support manager.
 */
public class MySlidingTabLayout extends SlidingTabLayout {

    public MySlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives the pager one page per fragment, titled from titles, then ties the tabs to it.
     */
    public void setViewPager(ViewPager vp, String[] titles, FragmentManager fm, ArrayList<Fragment> fragments) {
        vp.setAdapter(new PagerAdapter(fm, fragments, titles));
        setViewPager(vp, titles);
    }

    private static class PagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments;
        private final String[] titles;

        PagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages keep their views while off screen, as with the stock Flyco adapter.
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
