/*
 * Shows category pages in a view pager under a tab strip. init hides the shared title bar and
 * fetches the header list. For each entry, in order, it stores the entry's name in a title array
 * and adds a YsjgFra built from the running index and the entry's id. The tab strip is wired to
 * the pager only after all fragments exist.
 */
package com.dorrivik.alldraw.ui.home;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityHomeArtistBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.fragment.YsjgFra;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 艺术机构
 */
public class YsjgActivity extends BaseActivity<ActivityHomeArtistBinding> {

    /**
     * Filled once from the header list response, in the same order as the title array passed to
     * setViewPager.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected ActivityHomeArtistBinding getBinding() {
        return ActivityHomeArtistBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.titleLayout.setVisibility(View.GONE);

        binding.rightIcon.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        map.put("type", "2");
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanHeadList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> response) {
                super.onResponse(response);
                // i is raised before each fragment is built, so the first entry gets title slot 0
                // but fragment index 1.
                int i = 0;
                String[] strings = new String[response.dataList.size()];
                for (ListBean listBean : response.dataList) {
                    strings[i] = listBean.name;
                    i++;
                    fragments.add(new YsjgFra(i, listBean.id));
                }
                binding.tab.setViewPager(binding.viewPager, strings, getSupportFragmentManager(), fragments);
            }
        });

    }

    @Override
    public void initListener() {
        binding.rl.setOnClickListener(v -> {
            // When isFastDoubleClick returns true, a tap on this area posts RefreshEvent(100) on
            // the default EventBus for any subscribers.
            if (ActivityUtil.isFastDoubleClick()) {
                EventBus.getDefault().post(new RefreshEvent(100));
            }
        });

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
