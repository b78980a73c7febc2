/*
 * Shows an organisation's profile header, a follow button and a paged list of its fans, using the
 * same layout and adapter as the personal fans screen. init() fills the header from a ResultBean
 * intent extra, hides the follow button when ifMy is "1", then loads the first page. getList()
 * posts the "id" extra and pageNo to the organisation fans endpoint; the button calls the
 * organisation follow endpoint and posts RefreshEvent(9).
 */
package com.dorrivik.alldraw.ui.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.FansAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityFansBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 机构粉丝
 */
public class FansJgActivity extends BaseActivity<ActivityFansBinding> {

    /**
     * Query id from the "id" intent extra; the follow request uses resultBean.id instead.
     */
    private String id;
    private FansAdapter adapter;

    /**
     * Required intent extra; nickname and the other fields are read without a null check.
     */
    private ResultBean resultBean;


    @Override
    protected ActivityFansBinding getBinding() {
        return ActivityFansBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("粉丝");

        id = getIntent().getStringExtra("id");
        resultBean = (ResultBean) getIntent().getSerializableExtra("ResultBean");

        binding.name.setText(resultBean.nickname);
        binding.info.setText("");
        // Title names are joined with two trailing spaces each; null or empty leaves the text
        // empty.
        if (resultBean.touxianList != null && resultBean.touxianList.size() > 0) {
            for (Iterator iterator = resultBean.touxianList.iterator(); iterator.hasNext(); ) {
                ListBean listBean = (ListBean) iterator.next();
                binding.info.append(listBean.name);
                binding.info.append("  ");
            }
        }
        GlideUtil.loadImg(mContext, resultBean.headimg, binding.headImg);

        // Only "1" hides the button; any other ifMy value, null included, shows it and then styles
        // it from ifGuanzhu.
        if (TextUtils.equals("1", resultBean.ifMy)) {
            //我自己
            binding.stateTv.setVisibility(View.GONE);
        } else {
            binding.stateTv.setVisibility(View.VISIBLE);

            if (TextUtils.equals("1", resultBean.ifGuanzhu)) {
                binding.stateTv.setTextColor(Color.parseColor("#ffffff"));
                binding.stateTv.setBackgroundResource(R.drawable.rect_917a60_50);
                binding.stateTv.setText("已关注");
            } else {
                binding.stateTv.setTextColor(Color.parseColor("#333333"));
                binding.stateTv.setBackgroundResource(R.drawable.rect_maincolor_50);
                binding.stateTv.setText("+关注");
            }
        }


        adapter = new FansAdapter();
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        binding.layout.recycler.setAdapter(adapter);
        refresh(binding.layout.refreshLayout);

        // Toggles the no-data view on full data-set changes only; range insert or remove
        // notifications do not reach onChanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        // The first request is made after the adapter and observer are in place.
        getList();
    }

    @Override
    public void initListener() {
        binding.stateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", resultBean.id);
                // One endpoint both follows and unfollows; the request body holds only
                // resultBean.id.
                ObservableUtil.addObservable(RetrofitClient.getApiService().yishujigouGuanzhu(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        EventBus.getDefault().post(new RefreshEvent(9));
                        // The label is flipped from its current text whatever the response body
                        // holds, so the label strings here and in init must match exactly.
                        if (TextUtils.equals("已关注", binding.stateTv.getText().toString())) {
                            //取消关注
                            binding.stateTv.setTextColor(Color.parseColor("#333333"));
                            binding.stateTv.setBackgroundResource(R.drawable.rect_maincolor_50);
                            binding.stateTv.setText("+关注");
                        } else {
                            binding.stateTv.setTextColor(Color.parseColor("#ffffff"));
                            binding.stateTv.setBackgroundResource(R.drawable.rect_917a60_50);
                            binding.stateTv.setText("已关注");
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujigouFensiPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // pageNo 1 replaces the list contents; a higher page appends its rows to the end.
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }

            }
        });

    }
}
