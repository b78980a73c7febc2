/*
 * Hosts three list pages for one type id behind a tab bar, built in init in the same order as the
 * tabs so that a tab's position is also its page index. The pages differ only in the state they
 * pass: empty for the first tab, and 1 and 2 for the second and third. Search text is broadcast as
 * a FilterEvent for the pages to pick up. The date and city parts of a received FilterEvent are
 * kept here so the filter dialog can reopen with them. This fragment loads no data itself.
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
import com.dorrivik.alldraw.bean.event.FilterEvent;
import com.dorrivik.alldraw.databinding.FraCaifengBinding;
import com.dorrivik.alldraw.dialog.CaifengFilterDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.util.KeyboardUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 采风中国
 */
public class CaifengChinaFra extends BaseFragment<FraCaifengBinding> {
    public String selectCity, startTime, endTime, keyword;
    ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewpagerAdapter viewpagerAdapter;
    private String typeId;

    public CaifengChinaFra(String typeId) {
        this.typeId = typeId;
    }

    @Override
    protected FraCaifengBinding getBinding() {
        return FraCaifengBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        binding.shaixuan.setVisibility(View.VISIBLE);
        // The second argument is the state filter; the three pages must stay in tab order, since
        // tab selection picks them by position.
        fragments.add(new CaifengChinaItemFra(typeId, ""));
        fragments.add(new CaifengChinaItemFra(typeId, "1"));
        fragments.add(new CaifengChinaItemFra(typeId, "2"));
        viewpagerAdapter = new ViewpagerAdapter(getActivity());
        binding.viewPager.setAdapter(viewpagerAdapter);
        // Swiping is off, so pages change only through tab selection.
        binding.viewPager.setUserInputEnabled(false);
        viewpagerAdapter.addData(fragments);
        binding.tab.addTab(binding.tab.newTab().setText("全部"));
        binding.tab.addTab(binding.tab.newTab().setText("进行中"));
        binding.tab.addTab(binding.tab.newTab().setText("已结束"));
        hideToolTipText(binding.tab);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterEvent event) {
        // Keeps only the dates and city; keyword is not stored, and nothing reloads here because
        // the list pages have their own FilterEvent handler.
        this.startTime = event.startTime;
        this.endTime = event.endTime;
        this.selectCity = event.selectCity;
    }

    @Override
    public void initListener() {
        binding.shaixuan.setOnClickListener(view -> {
            // The dialog starts from the last dates and city received; its callback does nothing.
            new CaifengFilterDialog(getContext(), startTime, endTime, selectCity, new ComentLister() {
                @Override
                public void channgeStr(String string) {
                }
            }).show();
        });
        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position maps straight to the page index set up in init.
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
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    final int Drawable_LEFT = 0;
                    Drawable drawable = binding.search.getCompoundDrawables()[Drawable_LEFT];
                    if (drawable != null) {
                        float x = motionEvent.getX();
                        if (x < binding.search.getPaddingLeft() + drawable.getIntrinsicWidth()) {
                            KeyboardUtil.hideKeyboard(getActivity());
                            // Same left-icon hit test as in the editor search: only a release
                            // inside the icon area sends the text.
                            EventBus.getDefault().post(new FilterEvent(binding.search.getText().toString()));
                        }
                    }
                }
                // Returning false keeps the field's own touch handling, such as focus and cursor
                // placement.
                return false;
            }
        });
        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        KeyboardUtil.hideKeyboard(getActivity());
                        EventBus.getDefault().post(new FilterEvent(binding.search.getText().toString()));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void getList() {
        // Nothing is fetched here; the tab pages do their own loading.
        super.getList();

    }


}
