package com.dorrivik.alldraw.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TooltipCompat;
import androidx.viewbinding.ViewBinding;

import com.dorrivik.alldraw.databinding.ActivityBaseBinding;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Every screen sits inside activity_base: a background image, a status-bar spacer and a title bar
 * above the screen's own layout (getBinding()), which goes into the container fl. The window draws
 * under the status bar, so statusBar is sized to statusBarHeight.
 */
public abstract class BaseActivity<B extends ViewBinding> extends AppCompatActivity {

    protected B binding;
    protected ActivityBaseBinding baseBinding;
    protected AppCompatActivity mContext;
    /**
     * Paging state for refresh(): page 1 is the first page.
     */
    protected int pageNo = 1;
    protected int totalPage;
    protected int statusBarHeight;
    /**
     * True between onResume and onPause.
     */
    protected boolean isShow;

    protected abstract B getBinding();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }

        baseBinding = ActivityBaseBinding.inflate(getLayoutInflater());
        setContentView(baseBinding.getRoot());
        baseBinding.statusBar.getLayoutParams().height = statusBarHeight;
        binding = getBinding();
        baseBinding.fl.addView(binding.getRoot());
        // The back arrow behaves like the back key, so screens that confirm before leaving still
        // ask.
        baseBinding.leftText.setOnClickListener(v -> onBackPressed());

        // Only classes with @Subscribe methods can register; the others are refused by EventBus.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
        }

        init(savedInstanceState);
        initListener();
    }

    protected void init(Bundle savedInstanceState) {
        init();
    }

    public void initListener() {
    }

    /**
     * Loads page pageNo; subclasses replace the list on page 1 and append otherwise.
     */
    protected void getList() {
    }

    /**
     * Pull to refresh reloads page 1; load-more asks for the next page until totalPage is reached.
     */
    protected void refresh(SmartRefreshLayout refreshLayout) {
        listenPaging(refreshLayout, () -> pageNo >= totalPage, next -> {
            pageNo = next ? pageNo + 1 : 1;
            getList();
        });
    }

    /**
     * The paging of refresh() here and in BaseFragment: load gets true for the next page, false for page 1.
     */
    static void listenPaging(SmartRefreshLayout refreshLayout, BooleanSupplier lastPage, Consumer<Boolean> load) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                if (lastPage.getAsBoolean()) {
                    layout.finishLoadMoreWithNoMoreData();
                } else {
                    load.accept(true);
                }
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                layout.setNoMoreData(false);
                load.accept(false);
            }
        });
    }

    /**
     * Removes the long-press tooltips of the tabs present now.
     */
    protected static void hideToolTipText(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TooltipCompat.setTooltipText(tab.view, null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
