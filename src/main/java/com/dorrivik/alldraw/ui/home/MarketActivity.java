/*
 * Builds a tabbed pager whose tabs come from the server: init() requests the head list with type
 * "3", then makes one tab and one MarketFra per returned entry. After the pager is set up it
 * selects the tab given by the "position" intent extra. The back button only finishes the screen.
 */
package com.dorrivik.alldraw.ui.home;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityHomeArtistBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.fragment.MarketFra;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarketActivity extends BaseActivity<ActivityHomeArtistBinding> {

    ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Tab index to select after loading; defaults to 0 when the extra is absent.
     */
    private int position;

    @Override
    protected ActivityHomeArtistBinding getBinding() {
        return ActivityHomeArtistBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.titleLayout.setVisibility(View.GONE);
        binding.rightIcon.setVisibility(View.GONE);
        position = getIntent().getIntExtra("position", 0);

        // The same 7.5 value, passed through ActivityUtil.dpToPx, pads the left and right sides;
        // top and bottom stay 0.
        binding.viewPager.setPadding(ActivityUtil.dpToPx(7.5f), 0, ActivityUtil.dpToPx(7.5f), 0);

        Map<String, Object> map = new HashMap<>();
        map.put("type", "3");
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanHeadList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // One tab slot for each entry in the response list.
                String[] tabs = new String[bean.dataList.size()];
                int i = 0;
                // i is incremented before the fragment is built, so the first entry gets tab slot
                // 0 but MarketFra(1, id), the second gets MarketFra(2, id), and so on.
                for (ListBean listBean : bean.dataList) {
                    tabs[i++] = listBean.name;
                    fragments.add(new MarketFra(i, listBean.id));
                }

                // An empty dataList gives zero tabs and no fragments; dataList itself is read
                // without a null check.
                binding.tab.setViewPager(binding.viewPager, tabs, getSupportFragmentManager(), fragments);
                // Must come after setViewPager, since the tabs exist only once the response has
                // been turned into the tab array.
                binding.tab.setCurrentTab(position);
            }
        });

    }

    @Override
    public void initListener() {

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


}
