/*
 * Shows a tabbed book zone. At start it asks the server for the head type list of type "8". Each
 * returned entry becomes a tab titled with its name and a BookZoneFra built from its id, and the
 * titles and pages are handed together to the tab strip, which drives the view pager. The back
 * button closes the screen and the right icon opens the shopping cart.
 */
package com.dorrivik.alldraw.ui.study;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityBookZoneBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.fragment.BookZoneFra;
import com.dorrivik.alldraw.ui.mine.ShopCartActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BookZoneActivity extends BaseActivity<ActivityBookZoneBinding> {
    /**
     * Holds one page per tab, in the same order as the tab titles, and is rebuilt on each list
     * response.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected ActivityBookZoneBinding getBinding() {
        return ActivityBookZoneBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // The base layout's title bar is hidden because this layout supplies its own back button
        // and right icon.
        baseBinding.titleLayout.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        map.put("type", "8");
        ObservableUtil.addObservable(RetrofitClient.getApiService().headTypeList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Cleared first, so a repeated response replaces the pages instead of appending a
                // second set after the first.
                fragments.clear();
                // With an empty list the pager is never attached, so the screen shows no tabs at
                // all.
                if (bean.dataList.size() > 0) {
                    String[] tabItems = new String[bean.dataList.size()];
                    for (int i = 0; i < bean.dataList.size(); i++) {
                        tabItems[i] = bean.dataList.get(i).name;
                        fragments.add(new BookZoneFra(bean.dataList.get(i).id));
                    }
                    binding.tab.setViewPager(binding.viewPager, tabItems, BookZoneActivity.this.getSupportFragmentManager(), fragments);
                }
            }
        });
    }

    @Override
    public void initListener() {
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.rightIcon.setOnClickListener(view -> startActivity(new Intent(mContext, ShopCartActivity.class)));
    }
}
