/*
 * Shows the 彩风篇 section as tabs. It fetches the head type list of type "1", then creates one
 * CaifengChinaFra per returned entry from its id and one tab title from its name. The titles and
 * pages are attached together to the tab strip and view pager. Only the back button is wired, and
 * it closes the screen.
 */
package com.dorrivik.alldraw.ui.study;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityStudyCaifengchinaBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.fragment.CaifengChinaFra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 彩风篇
 */
public class CaifengChinaActivity extends BaseActivity<ActivityStudyCaifengchinaBinding> {
    /**
     * Pages for the tabs, index-matched to the title array built in the response, so position i of
     * both refers to the same entry.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected ActivityStudyCaifengchinaBinding getBinding() {
        return ActivityStudyCaifengchinaBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // The base layout's title bar is hidden because this layout has its own back button.
        baseBinding.titleLayout.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().headTypeList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Cleared before rebuilding so titles and pages keep the same count after a second
                // response.
                fragments.clear();
                // An empty list leaves the pager unattached and no tabs appear.
                if (bean.dataList.size() > 0) {
                    String[] tabItems = new String[bean.dataList.size()];
                    for (int i = 0; i < bean.dataList.size(); i++) {
                        tabItems[i] = bean.dataList.get(i).name;
                        fragments.add(new CaifengChinaFra(bean.dataList.get(i).id));
                    }

                    binding.tab.setViewPager(binding.viewPager, tabItems, CaifengChinaActivity.this.getSupportFragmentManager(), fragments);
                }
            }
        });

    }

    @Override
    public void initListener() {
        binding.back.setOnClickListener(view -> finish());
    }

}
