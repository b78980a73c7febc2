/*
 * Builds a tab strip and a ViewPager2 of HzhzxItemFra pages, one per category returned by
 * huazhanTypeList, and forwards search text to the visible page. init asks for categories with
 * type "1" when the constructor type is 0, and "7" otherwise, then rebuilds tabs and pages in the
 * same order. Tab selection moves the pager. Both search gestures use the pager's current item to
 * pick the page from fragments, so tab index, pager index and list index must stay aligned.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.FraHomeHzhzxBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HzhzxFra extends BaseFragment<FraHomeHzhzxBinding> {

    private ViewpagerAdapter viewpagerAdapter;
    /**
     * Filled only when the category response arrives. The search listeners check that it is not
     * empty before indexing into it.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Last search text sent to a page.
     */
    public String keyword;
    private int type;

    public HzhzxFra(int type) {
        this.type = type;
    }

    @Override
    protected FraHomeHzhzxBinding getBinding() {
        return FraHomeHzhzxBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        viewpagerAdapter = new ViewpagerAdapter(getActivity());
        binding.viewPager.setAdapter(viewpagerAdapter);
        // Swiping is turned off, so only tab selection changes the page.
        binding.viewPager.setUserInputEnabled(false);

        Map<String, Object> map = new HashMap<>();
        map.put("type", type == 0 ? "1" : "7");
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanTypeList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Tabs and pages are cleared together, so a repeated response rebuilds both lists
                // from index 0 and keeps them in step.
                binding.tab.removeAllTabs();
                fragments.clear();
                for (ListBean datum : bean.dataList) {
                    binding.tab.addTab(binding.tab.newTab().setText(datum.name));
                    // Each page gets this fragment's type and the category id, which the page
                    // sends as typeId.
                    fragments.add(new HzhzxItemFra(type, datum.id));
                    viewpagerAdapter.addData(fragments);
                }
                hideToolTipText(binding.tab);
            }
        });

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
        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 0 is the left compound drawable. A release left of that drawable's
                    // right edge counts as a tap on the search icon.
                    // Before the categories have come, or when there are none, there is no tab
                    // to search.
                    Drawable drawable = binding.search.getCompoundDrawables()[0];
                    if (drawable != null && event.getX() < binding.search.getPaddingLeft() + drawable.getIntrinsicWidth()
                            && !fragments.isEmpty()) {
                        KeyboardUtil.hideKeyboard(getActivity());
                        // Only the current tab gets the keyword; other tabs keep their last one.
                        keyword = binding.search.getText().toString();
                        ((HzhzxItemFra) fragments.get(binding.viewPager.getCurrentItem())).refresh(keyword);
                    }
                }
                // Returning false leaves the touch to the EditText's own handling, so the tap
                // still places the cursor.
                return false;
            }
        });
        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs the same search as the icon tap, triggered by the keyboard's search action.
                // Returning false lets the default editor action handling still run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !fragments.isEmpty()) {
                    KeyboardUtil.hideKeyboard(getActivity());
                    keyword = binding.search.getText().toString();
                    ((HzhzxItemFra) fragments.get(binding.viewPager.getCurrentItem())).refresh(keyword);
                }
                return false;
            }
        });
    }


}
