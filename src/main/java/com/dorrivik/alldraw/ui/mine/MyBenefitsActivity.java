/*
 * Shows the user's earnings in three tabs (pending settlement, settled and withdrawn) along with a
 * summary header and a withdraw button. Selecting a tab sets currentPos and calls refresh. getList
 * then sends tabs 0 and 1 to the earnings record endpoint with state currentPos + 1, and tab 2 to
 * the withdrawal record endpoint. Both adapters share one RecyclerView, and each page-1 response
 * attaches its own adapter before loading data. The header and balance are filled from tab 0's
 * first page, or refetched after the withdraw screen returns with result code 114.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.MyBenefitsAdapter;
import com.dorrivik.alldraw.adapter.TransactionAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityMyBenefitsBinding;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.ShareDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

//我的收益
public class MyBenefitsActivity extends BaseActivity<ActivityMyBenefitsBinding> {

    /**
     * Index of the selected tab, 0 to 2; it chooses both the endpoint and the state sent with
     * earnings requests.
     */
    private int currentPos = 0;
    private MyBenefitsAdapter adapter;
    private TransactionAdapter transactionAdapter;
    /**
     * Withdrawable amount from the last summary response, handed to the withdraw screen; it stays
     * null until a tab-0 page-1 response or the code-114 reload arrives.
     */
    String balance;

    @Override
    protected ActivityMyBenefitsBinding getBinding() {
        return ActivityMyBenefitsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("我的收益");
        adapter = new MyBenefitsAdapter();
        binding.layout.recycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(
                        adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        transactionAdapter = new TransactionAdapter();
        // Both observers write the same no-data label, so the label follows whichever adapter
        // changed last, even one that is not currently attached.
        transactionAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(
                        transactionAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        refresh(binding.layout.refreshLayout);
        // The tab order matters because getList and the earnings state are both derived from these
        // positions.
        binding.tab.addTab(binding.tab.newTab().setText("待结算"));
        binding.tab.addTab(binding.tab.newTab().setText("已结算"));
        binding.tab.addTab(binding.tab.newTab().setText("已提现"));
        hideToolTipText(binding.tab);
        // Starts from the first page so the first response fills the header and replaces the list.
        pageNo = 1;
        getList();
    }


    public void share(Context mContext, String shareTitle, String shareDescribe, String shareUrl) {
        // With no link there is nothing to share, so a toast is shown and no dialog opens.
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtil.toastForShort("暂无分享链接");
            return;
        }
        new ShareDialog(mContext, false, false, false, new ComentLister() {
            @Override
            public void channgeStr(String value) {
                // Dialog choices "1" and "3" both share to WeChat, with 1 or 2 as the last
                // argument, and "4" and "5" do the same for QQ; "7" shares to Weibo, "8" copies
                // the link, and any other value is ignored.
                if (TextUtils.equals(value, "1")) { //微信分享
                    ActivityUtil.shareWxLink(mContext, shareTitle, shareDescribe, shareUrl, 1);
                } else if (TextUtils.equals(value, "3")) { //微信分享
                    ActivityUtil.shareWxLink(mContext, shareTitle, shareDescribe, shareUrl, 2);
                } else if (TextUtils.equals(value, "4")) { //QQ分享
                    // The QQ and Weibo calls cast the context, so the caller must pass a
                    // FragmentActivity or these branches throw ClassCastException.
                    ActivityUtil.shareQQLink((FragmentActivity) mContext, shareTitle, shareDescribe, shareUrl, 1);
                } else if (TextUtils.equals(value, "5")) { //QQ分享
                    ActivityUtil.shareQQLink((FragmentActivity) mContext, shareTitle, shareDescribe, shareUrl, 2);
                } else if (TextUtils.equals(value, "7")) { //微博分享
                    ActivityUtil.shareWbLink((FragmentActivity) mContext, shareTitle, shareDescribe, shareUrl);
                } else if (TextUtils.equals(value, "8")) { //复制链接
                    ActivityUtil.copy(mContext, shareUrl);
                }
            }
        }).show();
    }


    @Override
    public void initListener() {
        baseBinding.rightText.setOnClickListener(view -> {
            // The share link carries the stored userId, or nothing after "id=" when no userId is
            // stored.
            String url = "https://app.example/h5/#/?id=" + SharePrefUtil.getString("userId", "");
            share(mContext, "分享", "", url);
        });
        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentPos = tab.getPosition();
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        binding.tixian.setOnClickListener(view -> {

            Intent intent = new Intent(mContext, TixianActivity.class);
            intent.putExtra("balance", balance);
            intent.putExtra("type", 2);
            // Request code 114 is sent, but onActivityResult reacts to result code 114 whatever
            // the request code was.
            startActivityForResult(intent, 114);

        });
    }

    public void refresh() {
        // Clears only the earnings adapter; the withdrawal adapter keeps its rows until its next
        // page-1 response replaces them.
        adapter.loadData(null);
        // When the layout is idle, the reload is left to the layout's own refresh; when it is
        // already refreshing or loading, page 1 is fetched directly instead.
        if (binding.layout.refreshLayout.getState() == RefreshState.None) {
            binding.layout.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }

    @Override
    protected void getList() {
        super.getList();

        if (currentPos == 2) { //提现记录
            shouyiTixianRecordPage();
        } else {
            shouyiRecordPage();
        }
    }

    private void shouyiRecordPage() {

        Map<String, Object> map = new HashMap<>();
        // Tab 0 sends state 1 and tab 1 sends state 2.
        map.put("state", currentPos + 1);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().shouyiRecordPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> t) {
                        super.onResponse(t);

                        // totalPage is stored in the inherited field after every page, including
                        // later ones.
                        totalPage = t.totalPage;
                        if (pageNo == 1) {
                            // The RecyclerView may still hold transactionAdapter from tab 2, so
                            // the earnings adapter is attached again before loading.
                            binding.layout.recycler.setAdapter(adapter);
                            adapter.loadData(t.dataList);

                            // The header is updated only from tab 0's first page, so switching to
                            // the settled tab leaves it unchanged.
                            if (currentPos == 0) {
                                balance=t.ketixian;
                                // text2 shows totalCount as returned, while text4 puts a yuan sign
                                // before the pending amount.
                                binding.text2.setText(t.totalCount);
                                binding.text4.setText("￥" + t.daidaozhang);
                                binding.shouyiAllTv.setText(t.zongshouyi);
                                binding.tixianPrice.setText(t.ketixian);
                                binding.shouyiDayTv.setText(t.today);
                                binding.shouyiWeekTv.setText(t.benzhou);
                                binding.shouyiMonthTv.setText(t.benyue);
                            }

                        } else {
                            adapter.addData(t.dataList);
                        }

                    }
                });
    }

    private void shouyiTixianRecordPage() {

        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().shouyiTixianRecordPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> t) {
                        super.onResponse(t);

                        totalPage = t.totalPage;
                        if (pageNo == 1) {
                            // This is the only place the withdrawal adapter is attached to the
                            // shared RecyclerView.
                            binding.layout.recycler.setAdapter(transactionAdapter);
                            transactionAdapter.loadData(t.dataList);
                        } else {
                            transactionAdapter.addData(t.dataList);
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a withdrawal, the withdrawn list is reloaded if that tab is showing, and the
        // header is refreshed from state 1, page 1 of the earnings records without touching the
        // visible list.
        if (resultCode == 114) {

            if(currentPos ==2){
                refresh();
            }

            Map<String, Object> map = new HashMap<>();
            map.put("state", "1");
            map.put("pageNo", "1");
            ObservableUtil.addObservable(RetrofitClient.getApiService().shouyiRecordPage(ObservableUtil.getRequestBody(map)),
                    new SpotsCallBack<ListBean>(mContext) {
                        @Override
                        public void onResponse(ResultBean<ListBean> t) {
                            super.onResponse(t);
                            // Copies the same fields as the tab-0 branch of shouyiRecordPage, so
                            // the balance passed to the next withdrawal reflects the new amount.
                            balance=t.ketixian;
                            binding.text2.setText(t.totalCount);
                            binding.text4.setText("￥" + t.daidaozhang);
                            binding.shouyiAllTv.setText(t.zongshouyi);
                            binding.tixianPrice.setText(t.ketixian);
                            binding.shouyiDayTv.setText(t.today);
                            binding.shouyiWeekTv.setText(t.benzhou);
                            binding.shouyiMonthTv.setText(t.benyue);
                        }
                    });
        }
    }
}
