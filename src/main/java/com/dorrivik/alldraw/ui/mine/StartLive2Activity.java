/*
 * Collects a live-stream title, a description and a set of goods and courses, registers the stream
 * with the server, then opens the push screen. Two page requests, each asking for every item in
 * one page, append into the shared list and reload the adapter, so rows appear in whichever order
 * the responses arrive. Search filters that list locally into searchList. Selection lives in each
 * ListBean's isCheck flag, with a running count shown in selectNum. On submit the checked rows
 * become GoodsLiveBean entries, and LivePushActivity starts only after the save succeeds and
 * camera and audio permissions are granted.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.alldraw.adapter.SelectGoodsAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.GoodsLiveBean;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityStartLive2Binding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.video.LivePushActivity;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartLive2Activity extends BaseActivity<ActivityStartLive2Binding> {

    SelectGoodsAdapter adapter;
    /**
     * Combined results of both page requests; this full set is shown whenever no keyword is
     * entered.
     */
    ArrayList<ListBean> list = new ArrayList<>();
    /**
     * Rows of list matching the current keyword; rebuilt on every search.
     */
    ArrayList<ListBean> searchList = new ArrayList<>();
    ArrayList<GoodsLiveBean> goodsLiveBeans = new ArrayList<>();
    private String keyword;

    @Override
    protected ActivityStartLive2Binding getBinding() {
        return ActivityStartLive2Binding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("开启直播");
        adapter = new SelectGoodsAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        list.clear();
        jishouDaishouPage();
        teacherTechengPage();
    }

    @Override
    public void initListener() {
        // Keeps selectNum as a running count by parsing its text and adding or subtracting one, so
        // the text must always hold an integer.
        adapter.setCheckedChangedListener(checked -> {
            if (checked) {
                binding.selectNum.setText(String.valueOf(Integer.parseInt(binding.selectNum.getText().toString()) + 1));
            } else {
                binding.selectNum.setText(String.valueOf(Integer.parseInt(binding.selectNum.getText().toString()) - 1));
            }
        });
        // Same left-icon hit test as the keyboard search action; both store the keyword and filter
        // locally instead of calling the server.
        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    /**  事件监听，限定触发区域是左侧图标，点击后予以响应  */
                    Drawable drawableLeft = binding.search.getCompoundDrawables()[0];
                    if (drawableLeft != null && event.getX() < binding.search.getPaddingLeft() + drawableLeft.getIntrinsicWidth()) {
                        KeyboardUtil.hideKeyboard(mContext);
                        keyword = binding.search.getText().toString();
                        refresh();
                    }
                }
                return false;
            }
        });
        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//处理事件
                    KeyboardUtil.hideKeyboard(mContext);
                    keyword = binding.search.getText().toString();
                    refresh();
                }
                return false;
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and description must both be non-empty; each toast names the missing
                // field.
                if (TextUtils.isEmpty(binding.title.getText())) {
                    ToastUtil.toastForShort("直播标题");
                    return;
                }
                if (TextUtils.isEmpty(binding.desc.getText())) {
                    ToastUtil.toastForShort("直播简介");
                    return;
                }
                goodsLiveBeans.clear();
                // Only rows in the adapter's current data are read, so after a search only checked
                // rows in the filtered list are sent.
                for (ListBean bean : adapter.getData()) {
                    if (bean.isCheck) {
                        GoodsLiveBean goodsBean = new GoodsLiveBean();
                        goodsBean.typeId = bean.id;
                        // A row with a kaikeTime is sent as a course, and any other row as a goods
                        // item.
                        if (TextUtils.isEmpty(bean.kaikeTime)) {
                            goodsBean.type = "2";// 1开课2商品
                        } else {
                            goodsBean.type = "1";
                        }
                        goodsLiveBeans.add(goodsBean);
                    }
                }
                Map<String, Object> params = new HashMap<>();
                params.put("title", binding.title.getText().toString());
                params.put("miaoshu", binding.desc.getText().toString());
                params.put("gouwuInfos", goodsLiveBeans);
                ObservableUtil.addObservable(RetrofitClient.getApiService().saveGouwuzhibo(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // The push screen gets the title and the id returned by the save. This
                        // screen finishes only once both permissions are granted.
                        AndPermission.with(mContext).runtime().permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA").onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                Intent intent = new Intent(mContext, LivePushActivity.class);
                                intent.putExtra("title", binding.title.getText().toString());
                                intent.putExtra("id", bean.id);
                                startActivity(intent);
                                finish();
                            }
                        }).start();
                    }
                });
            }
        });
    }

    private void jishouDaishouPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", "1");
        // A page size of Integer.MAX_VALUE asks for every item in a single page.
        params.put("pageSize", Integer.MAX_VALUE);
        ObservableUtil.addObservable(RetrofitClient.getApiService().jishouDaishouPage(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Appends rather than replaces, because teacherTechengPage fills the same list.
                list.addAll(bean.dataList);
                adapter.loadData(list);
            }
        });
    }

    private void teacherTechengPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("teacherId", "");
        params.put("type", "");
        params.put("pageNo", "1");
        params.put("pageSize", Integer.MAX_VALUE);
        ObservableUtil.addObservable(RetrofitClient.getApiService().teacherTechengPage(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Whichever response arrives second reloads the adapter with both result sets.
                list.addAll(bean.dataList);
                adapter.loadData(list);
            }
        });
    }

    private void refresh() {
        searchList.clear();
        goodsLiveBeans.clear();
        // With no keyword, the full list returns with its checks as they were. With a keyword,
        // every check is cleared, the count is reset to "0", and a row matches when its title or
        // name contains the keyword; for example, "tea" matches "Green tea".
        if (TextUtils.isEmpty(keyword)) {
            adapter.loadData(list);
        } else {
            for (ListBean bean : list) {
                bean.isCheck = false;
                if (bean.title.contains(keyword) || bean.name.contains(keyword)) {
                    searchList.add(bean);
                }
            }
            binding.selectNum.setText("0");
            adapter.loadData(searchList);
        }
    }
}
