package com.dorrivik.alldraw.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment's view is its own binding (getBinding()); init() and initListener() run once the
 * view exists. Every fragment is an EventBus subscriber through onMessageEvent(RefreshEvent).
 */
public abstract class BaseFragment<B extends ViewBinding> extends Fragment {

    /**
     * Public because a host activity reaches into a page's views (SaleActivity).
     */
    public B binding;
    /**
     * Paging state for refresh(): page 1 is the first page.
     */
    protected int pageNo = 1;
    protected int totalPage;

    protected abstract B getBinding();

    protected abstract void init();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = getBinding();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        initListener();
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
        BaseActivity.listenPaging(refreshLayout, () -> pageNo >= totalPage, next -> {
            pageNo = next ? pageNo + 1 : 1;
            getList();
        });
    }

    /**
     * Removes the long-press tooltips of the tabs present now.
     */
    protected void hideToolTipText(TabLayout tabLayout) {
        BaseActivity.hideToolTipText(tabLayout);
    }

    /**
     * Subclasses override this to react to their codes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
