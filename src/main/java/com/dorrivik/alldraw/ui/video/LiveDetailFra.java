/*
 * Pages vertically through live-stream entries in a ViewPager, one entry per page, fetched page by
 * page from zhiboPage. mVideoList is shared by the adapter and the response handler, while page
 * and totalPage track paging. refresh() restarts at page 1, and loadFirst() does the same only
 * while the list is empty. Selecting a page near the end requests the next page, and the response
 * appends to the list.
 */
package com.dorrivik.alldraw.ui.video;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JzvdStd;

import com.dorrivik.alldraw.adapter.LiveVideoDetailAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.FraSortvideodetailBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播视频分页列表
 */
public class LiveDetailFra extends BaseFragment<FraSortvideodetailBinding> {


    /**
     * The adapter is built on this same list object, so changes made here followed by
     * notifyDataSetChanged update the pager.
     */
    ArrayList<ListBean> mVideoList = new ArrayList<>();
    private LiveVideoDetailAdapter adapter;
    private int totalPage;
    private int page = 1;
    private int pageSize = 10;
    private int type;

    public LiveDetailFra() {
        this.type = 0;
    }

    public LiveDetailFra(int type) {
        this.type = type;
    }

    @Override
    protected FraSortvideodetailBinding getBinding() {
        return FraSortvideodetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {

        initViewPager();
    }

    @Override
    public void initListener() {

    }

    private void initViewPager() {
        // Keeps up to four pages on each side of the current one alive.
        binding.viewPager.setOffscreenPageLimit(4);
        adapter = new LiveVideoDetailAdapter(mVideoList);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        binding.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every page change releases all JZVD players, so a video from the previous page
                // does not keep playing.
                JzvdStd.releaseAllVideos();
                //滑动到最后一个的上一个时，自动刷新 填充更多数据
                if (position > mVideoList.size() - 3 && page < totalPage) {
                    page++;
                    getList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("type", "");
        ObservableUtil.addObservable(RetrofitClient.getApiService().zhiboPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> response) {
                super.onResponse(response);
                // totalPage is updated from every response and gates further page loads.
                totalPage = response.totalPage;

                // The shared list and the adapter are changed on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 replaces the list; later pages append to it.
                        if (page == 1) {
                            mVideoList.clear();
                            mVideoList.addAll(response.dataList);
                            adapter.notifyDataSetChanged();
                        } else {
                            mVideoList.addAll(response.dataList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing before the view exists. Otherwise it empties the list, sets a fresh adapter so
     * the pager rebuilds from nothing, resets to page 1 and fetches it.
     */
    public void refresh() {
        if (binding == null) return;
        Log.e("TAD", "===onPageSelected== refresh");

        mVideoList.clear();
        adapter = new LiveVideoDetailAdapter(mVideoList);
        binding.viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        page = 1;
        getList();
    }


    public void loadFirst() {
        if (binding == null) return;
        Log.e("TAD", "===onPageSelected== loadFirst");

        // This loads only while the list is empty. Once data has arrived it does nothing, so
        // repeated calls never reload.
        if (mVideoList.isEmpty()) {
            mVideoList.clear();
            adapter = new LiveVideoDetailAdapter(mVideoList);
            binding.viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            page = 1;
            getList();
        }
    }

}
