/*
 * Lets the user browse and search three pages of MyCollectFra items in a ViewPager2 that only the
 * tabs switch. Selecting a tab sets the page, and a page scroll calls refresh() on that page. A
 * search calls refresh with the typed text on the current page, whether it starts from tapping the
 * edit's left icon or from the keyboard's search key. Every entry in fragments must be a
 * MyCollectFra, because each listener casts to it.
 */
package com.dorrivik.alldraw.ui.mine;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityMyExhibitionBinding;
import com.dorrivik.alldraw.ui.fragment.MyCollectFra;
import com.dorrivik.alldraw.util.KeyboardUtil;

import java.util.ArrayList;

public class MyExhibitionActivity extends BaseActivity<ActivityMyExhibitionBinding> {
    private ViewpagerAdapter viewpagerAdapter;
    ArrayList<Fragment> fragments=new ArrayList<>();

    @Override
    protected ActivityMyExhibitionBinding getBinding() {
        return ActivityMyExhibitionBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("我的画展");
        // Page order matches the order of the tabs added below, so a tab's position is also its
        // page index.
        fragments.add(new MyCollectFra(2,1));
        fragments.add(new MyCollectFra(2,2));
        fragments.add(new MyCollectFra(2,3));
        viewpagerAdapter=new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // Swiping is off, so pages change only through setCurrentItem called from the tab
        // listener.
        binding.viewPager.setUserInputEnabled(false);
        viewpagerAdapter.addData(fragments);

        binding.tab.addTab(binding.tab.newTab().setText("全部"));
        binding.tab.addTab(binding.tab.newTab().setText("已报名"));
        binding.tab.addTab(binding.tab.newTab().setText("进行中"));
        hideToolTipText(binding.tab);
    }

    @Override
    public void initListener() {
        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                binding.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // onPageScrolled fires repeatedly while a page change animates, so refresh() can run
        // several times for one switch; position is the page at the left edge of the scroll.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                ((MyCollectFra)fragments.get(position)).refresh();
            }
        });
        binding.searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // 判断是否点击了drawableLeft图标
                    Drawable drawableLeft = binding.searchEdit.getCompoundDrawables()[0];
                    // A release on the icon or left of it runs the search
                    // on the current page with the typed text.
                    if (drawableLeft != null && motionEvent.getX() < binding.searchEdit.getPaddingLeft() + drawableLeft.getIntrinsicWidth()) {
                        KeyboardUtil.hideKeyboard(mContext);
                        ((MyCollectFra)fragments.get(binding.viewPager.getCurrentItem())).refresh(binding.searchEdit.getText().toString());
                    }
                }
                // Returning false lets the edit still take the touch for focus and cursor
                // placement.
                return false;
            }

        });
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Runs the same search as the icon tap; returning false keeps the default handling
                // of the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                ) {
                    KeyboardUtil.hideKeyboard(mContext);
                    ((MyCollectFra)fragments.get(binding.viewPager.getCurrentItem())).refresh(binding.searchEdit.getText().toString());
                }
                return false;
            }
        });
    }

}
