/*
 * Builds a tabbed exhibition screen. It requests the head list with type "1", creates one
 * NetworkExhibitionFra per head, and binds the head names as tabs to a view pager over those
 * fragments. The right icon opens a web page with a fixed title and id "3", and the back button
 * finishes the activity.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityHomeArtistBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.WebActivity;
import com.dorrivik.alldraw.ui.fragment.NetworkExhibitionFra;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//展览
public class NetworkExhibitionActivity extends BaseActivity<ActivityHomeArtistBinding> {
    /**
     * Filled in the head-list reply in the same order as the tab names, so tab i shows
     * fragments.get(i).
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected ActivityHomeArtistBinding getBinding() {
        return ActivityHomeArtistBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // The base title bar is hidden because this layout supplies its own back and right-icon
        // buttons.
        baseBinding.titleLayout.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanHeadList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                int index = 0;
                // One name for each head the server returns.
                String[] tabs = new String[bean.dataList.size()];
                for (ListBean listBean : bean.dataList) {
                    tabs[index++] = listBean.name;
                    // index has already been incremented on the line above, so fragments get
                    // 1-based positions: the first head is tabs[0] but NetworkExhibitionFra(1, its
                    // id).
                    fragments.add(new NetworkExhibitionFra(index, listBean.id));
                }
                // Binding happens inside the reply, after both arrays are complete, so the names
                // and fragments line up.
                binding.tab.setViewPager(binding.viewPager, tabs, getSupportFragmentManager(), fragments);
            }
        });
    }

    @Override
    public void initListener() {
        binding.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "作品上传规则");
                intent.putExtra("id", "3");
                ActivityUtil.startActivity(mContext, intent);
            }
        });
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
