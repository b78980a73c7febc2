/*
 * A full-screen bottom sheet with two KefuOrderFra pages in a ViewPager2, chosen by the top tab. A
 * second tab row picks one of three categories, and a search box sends keywords to the page in
 * view. pos1 (the page) and pos2 (the category) are shared by the listeners. Each page change or
 * category change passes both to the current fragment through setCurrentPos.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.databinding.DialogKefuOrderBinding;
import com.dorrivik.alldraw.ui.fragment.KefuOrderFra;
import com.dorrivik.alldraw.util.KeyboardUtil;

import java.util.ArrayList;

public class KefuOrderDialog extends Dialog {
    private Context context;
    private DialogKefuOrderBinding binding;
    private ViewpagerAdapter viewpagerAdapter;
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * pos1 is the visible page and pos2 the selected category tab; both start at 0.
     */
    private int pos1, pos2;

    public KefuOrderDialog(FragmentActivity context, int index, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogKefuOrderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        lp.dimAmount = 0.5f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true); // 设置窗口外可点击

        fragments.add(new KefuOrderFra());
        fragments.add(new KefuOrderFra());
        viewpagerAdapter = new ViewpagerAdapter(context);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // Swiping is off, so pages change only through the top tabs.
        binding.viewPager.setUserInputEnabled(false);
        viewpagerAdapter.addData(fragments);
        binding.tab.addTab(binding.tab.newTab().setText("订单"));
        binding.tab.addTab(binding.tab.newTab().setText("浏览"));

        binding.tab2.addTab(binding.tab2.newTab().setText("商品"));
        binding.tab2.addTab(binding.tab2.newTab().setText("作品"));
        binding.tab2.addTab(binding.tab2.newTab().setText("活动"));

        // The loop runs over the two top tabs and handles the same indexes in tab2. Long-press is
        // turned off and the tooltip cleared on API 26+, so holding a tab shows no popup label.
        for (int i = 0; i < binding.tab.getTabCount(); i++) {
            binding.tab.getTabAt(i).view.setLongClickable(false);
            binding.tab2.getTabAt(i).view.setLongClickable(false);
            if (Build.VERSION.SDK_INT >= 26) {
                binding.tab.getTabAt(i).view.setTooltipText("");
                binding.tab2.getTabAt(i).view.setTooltipText("");
            }

        }
        // tab2 has a third tab that the two-pass loop does not reach, so it is handled here.
        binding.tab2.getTabAt(2).view.setLongClickable(false);
        if (Build.VERSION.SDK_INT >= 26) {
            binding.tab2.getTabAt(2).view.setTooltipText("");
        }

        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moving the pager fires onPageSelected, which updates pos1 and notifies the
                // fragment.
                binding.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        binding.tab2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The category goes to the fragment of the current page only; the other page
                // learns it when it next becomes current.
                pos2 = tab.getPosition();
                ((KefuOrderFra) fragments.get(pos1)).setCurrentPos(pos1, pos2);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        binding.viewPager.post(new Runnable() {
            @Override
            public void run() {
                // index must be 0 or 1. Selection is posted so it runs after layout. Index 0 is
                // already selected by default, so it counts as a reselect and leaves the pager on
                // page 0.
                binding.tab.getTabAt(index).select();
            }
        });
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pos1 = position;
                ((KefuOrderFra) fragments.get(pos1)).setCurrentPos(pos1, pos2);
            }
        });
        binding.searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 0 is the left drawable, treated as a search button.
                    Drawable drawable = binding.searchEdit.getCompoundDrawables()[0];
                    // 如果左边没有图片，不再处理
                    if (drawable == null) {
                        return false;
                    }
                    // 如果抬起的位置不在左边图片的区域，不再处理
                    if (event.getX() >= (binding.searchEdit.getPaddingLeft() + drawable.getIntrinsicWidth())) {
                        return false;
                    }

                    KeyboardUtil.hideKeyboard(context);
                    ((KefuOrderFra) fragments.get(pos1)).setKeyword(binding.searchEdit.getText().toString());
                }
                // Returning false lets the EditText still handle the touch, so focus and the
                // cursor work as usual.
                return false;
            }
        });

        binding.searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's search action sends the same keyword to the current page as tapping
            // the icon.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtil.hideKeyboard(context);
                ((KefuOrderFra) fragments.get(pos1)).setKeyword(binding.searchEdit.getText().toString());
            }
            return false;
        });
    }
}
