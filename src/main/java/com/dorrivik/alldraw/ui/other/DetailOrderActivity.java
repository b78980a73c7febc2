/*
 * Shows one order's detail screen, driven by the "type" and "ListBean" intent extras. init fills
 * the header from the passed bean through initView. For type 1 it sets up a two-column goods grid
 * and requests huigou order details plus a recommended goods page; for type 2 it sets up a
 * horizontal list of recommended works and requests zuoping order details plus recommendations.
 * Both types then fetch the courier trace. Each network callback writes straight into the shared
 * binding, and the state checks read the shared listBean. The item listener set in initListener
 * needs the adapter that init creates.
 */
package com.dorrivik.alldraw.ui.other;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.GoodsAdapter;
import com.dorrivik.alldraw.adapter.OrderCellAdapter;
import com.dorrivik.alldraw.adapter.RecomZuopinAdapter;
import com.dorrivik.alldraw.adapter.WuLiuAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.WuliuRootBean;
import com.dorrivik.alldraw.databinding.ActivityOrderDetailBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.ArtistDetailActivity;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.ui.mine.KeFuActivity;
import com.dorrivik.alldraw.ui.mine.ShopCartActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailOrderActivity extends BaseActivity<ActivityOrderDetailBinding> {

    /**
     * Order kind read from the intent, -1 when absent; 1 selects the goods branch and 2 the works
     * branch, while any other value sets no recycler2 adapter and makes no detail request.
     */
    private int type;
    private OrderCellAdapter adapter;
    private RecomZuopinAdapter recomAdapter;
    private GoodsAdapter goodsAdapter;
    /**
     * Order passed in by the caller; initView dereferences it without a null check, so the extra
     * must be present.
     */
    private ListBean listBean;

    @Override
    protected ActivityOrderDetailBinding getBinding() {
        return ActivityOrderDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("订单详情");
        type = getIntent().getIntExtra("type", -1);
        listBean = (ListBean) getIntent().getSerializableExtra("ListBean");
        adapter = new OrderCellAdapter();
        adapter.setType(type);
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        initView();
        if (type == 1) {
            // The cast requires recycler2's parent to be a LinearLayout; the 5dp side margins are
            // applied only in the grid branch.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.recycler2.getLayoutParams();
            params.leftMargin = params.rightMargin = ActivityUtil.dpToPx(5);
            // The adapter is created before its request is sent because the huixueSousuoPage
            // callback loads data into goodsAdapter.
            goodsAdapter = new GoodsAdapter();
            goodsAdapter.setType(2);
            binding.recycler2.setAdapter(goodsAdapter);
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            binding.recycler2.setLayoutManager(manager);
            // The two requests are independent and their callbacks may arrive in either order.
            orderHuigouDetails();
            huixueSousuoPage();
        } else if (type == 2) {
            recomAdapter = new RecomZuopinAdapter();
            recomAdapter.setType(2);
            binding.recycler2.setAdapter(recomAdapter);
            binding.recycler2.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            orderZuopingDetails();
            zuopingTuijianPage();
        }
        // Runs for every type; getKuaidiGuiji itself does nothing when the order has no courier
        // code.
        getKuaidiGuiji();

    }

    private void initView() {
        // Falls back to orderPrice when goodsPrice is empty; replacing ".00" turns "120.00" into
        // "120" but leaves "120.50" unchanged.
        if (TextUtils.isEmpty(listBean.goodsPrice))
            binding.goodsPrice.setText("￥" + listBean.orderPrice.replace(".00", ""));
        else
            binding.goodsPrice.setText("￥" + listBean.goodsPrice.replace(".00", ""));
        // Postage is shown as received, without the ".00" stripping used for the prices.
        binding.goodsFare.setText("￥" + listBean.youfei);
        binding.priceTv2.setText("￥" + listBean.orderPrice.replace(".00", ""));
        binding.orderCode.setText("订单号：" + listBean.id);
        if (TextUtils.isEmpty(listBean.beizhu)) binding.remark.setVisibility(View.GONE);
        else binding.remark.setText(listBean.beizhu);
        // An order without itemList is shown as a single row built from the order bean itself.
        if (listBean.itemList == null) {
            List<ListBean> list = new ArrayList<>();
            list.add(listBean);
            adapter.loadData(list);
        } else {
            adapter.loadData(listBean.itemList);
        }
        // state must be non-null, because a switch on a null String throws NullPointerException.
        // Type 1 and type 2 use different labels for the same code; for example, "2" shows 待发货 for
        // type 1 but 待收货 for type 2. For type 1 with state "0" no label is set. Codes outside
        // "0"–"7" leave every view as the layout defines it.
        switch (listBean.state) {
            case "0": // 待付款
                if (type == 1) {
                    binding.btn2.setVisibility(View.VISIBLE);
                } else {
                    binding.stateTv.setText("待付款");
                    binding.btn2.setVisibility(View.GONE);
                }

                break;
            case "1": // 待发货
                if (type == 1) {
                    binding.stateTv.setText("待付款");
                    binding.btn2.setVisibility(View.VISIBLE);
                } else {
                    binding.stateTv.setText("待发货");
                    binding.btn2.setVisibility(View.GONE);
                }

                break;
            case "2": // 待收货
                if (type == 1) {
                    binding.stateTv.setText("待发货");
                    binding.btn2.setVisibility(View.VISIBLE);
                    binding.btn4.setVisibility(View.VISIBLE);
                } else if (type == 2) {
                    binding.stateTv.setText("待收货");
                    binding.btn4.setVisibility(View.VISIBLE);
                    binding.btn2.setVisibility(View.GONE);
                }

                break;
            case "3": // 已完成
                if (type == 1) {
                    binding.stateTv.setText("待收货");
                    binding.btn2.setVisibility(View.VISIBLE);
                    binding.btn4.setVisibility(View.VISIBLE);
                } else if (type == 2) {
                    binding.stateTv.setText("已完成");
                    binding.btn4.setVisibility(View.VISIBLE);
                    binding.btn2.setVisibility(View.GONE);
                }

                break;
            // Neither button is touched here, so both keep their layout visibility.
            case "4":
                if (type == 1) {
                    binding.stateTv.setText("退货中");
                } else if (type == 2) {

                    binding.stateTv.setText("已取消");
                }

                break;
            case "5": //已完成
                binding.stateTv.setText("已完成");
                if (type == 1) {
                    binding.btn2.setVisibility(View.VISIBLE);
                    binding.btn4.setVisibility(View.VISIBLE);
                } else {
                    binding.btn4.setVisibility(View.VISIBLE);
                    binding.btn2.setVisibility(View.GONE);
                }
                break;
            // States "6" and "7" get the same label for both types, and no button changes.
            case "6":
                binding.stateTv.setText("已退货");
                break;
            case "7":
                binding.stateTv.setText("已取消");
                break;

        }
    }

    @Override
    public void initListener() {
        // The view's selected flag doubles as the expanded flag; each tap flips it and swaps the
        // list visibility, the top arrow drawable and the hint text together.
        binding.showWuliu.setOnClickListener(v -> {
            if (binding.showWuliu.isSelected()) {
                binding.showWuliu.setSelected(false);
                binding.recycler1.setVisibility(View.GONE);
                binding.showWuliu.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.arrow_down2, 0, 0);
                binding.showWuliu.setText("点击查看更多物流详情");
            } else {
                binding.showWuliu.setSelected(true);
                binding.recycler1.setVisibility(View.VISIBLE);
                binding.showWuliu.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.arrow_up4, 0, 0);
                binding.showWuliu.setText("点击收起物流详情");
            }
        });
        binding.btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only state "5" (the state for which orderHuigouDetails relabels btn2 as 退货)
                // opens the return screen; every other state re-adds the order to the cart.
                if (TextUtils.equals("5", listBean.state)) { // 退货
                    Intent intent = new Intent(mContext, OrderTuihuoActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("tuihuoType", 1);
                    intent.putExtra("ListBean", listBean);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so going back from the
                    // return screen does not land on this detail page again.
                    finish();
                } else {
                    orderAddShopcar(mContext, listBean.id);

                }
            }
        });
        binding.btn4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        KeFuActivity.class);
                ActivityUtil.startActivity(mContext, intent);
            }
        });
        // Tapping the order number copies listBean.id through ActivityUtil.copy.
        binding.orderCode.setOnClickListener(v -> ActivityUtil.copy(mContext, listBean.id));
        adapter.setItemListener(new BaseAdapter.onItemListener() {

            @Override
            public void onItem(Object bean, int position) {
                // This local listBean shadows the field: it is the tapped row, looked up by
                // position in the adapter data rather than taken from the bean argument.
                ListBean listBean = adapter.getData().get(position);
                // Type 2 rows open DetailZuoPinActivity with the row's huazhanId, and type 1 rows
                // open DetailGoodsActivity with its gid; other types ignore the tap.
                if (type == 2) {//详情
                    Intent intent = new Intent(mContext, DetailZuoPinActivity.class);
                    intent.putExtra("id", listBean.huazhanId);
                    ActivityUtil.startActivity(mContext, intent);
                } else if (type == 1) {
                    Intent intent = new Intent(mContext, DetailGoodsActivity.class);
                    intent.putExtra("id", listBean.gid);
                    ActivityUtil.startActivity(mContext, intent);
                }

            }
        });
    }

    /**
     * Posts {"id": listBean.id} and fills address and times from the response. The state checks
     * read the intent bean's state, not the response's. State "3" shows the shipping time and
     * courier block; "5" also shows the return time and relabels btn2.
     */
    private void orderHuigouDetails() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", listBean.id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderHuigouDetails(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Name and phone are separated by two spaces, while area and street address are
                // joined with no separator.
                binding.tvAddress.setText(bean.addressName + "  " + bean.addressPhone + "  " + bean.addressArea + bean.addressAddress);
                binding.tvTime.setText(bean.createDate);
                binding.tvTime2.setText(bean.payDate);
                if (TextUtils.equals("3", listBean.state)) {
                    binding.text4.setVisibility(View.VISIBLE);
                    binding.tvTime3.setVisibility(View.VISIBLE);
                    binding.tvTime3.setText(bean.fahuoDate);
                    binding.wlLayout.setVisibility(View.VISIBLE);
                    binding.tvWl1.setText(bean.kuaidiDanhao);
                    binding.tvWl2.setText(bean.kuaidiName);
                    binding.tvWl3.setText(bean.kuaidiTitle);

                } else if (TextUtils.equals("5", listBean.state)) {
                    binding.btn2.setText("退货");
                    binding.text4.setVisibility(View.VISIBLE);
                    binding.tvTime3.setVisibility(View.VISIBLE);
                    binding.tvTime3.setText(bean.fahuoDate);
                    binding.text5.setVisibility(View.VISIBLE);
                    binding.tvTime4.setVisibility(View.VISIBLE);
                    binding.tvTime4.setText(bean.tuihuoDate);
                    binding.wlLayout.setVisibility(View.VISIBLE);
                    binding.tvWl1.setText(bean.kuaidiDanhao);
                    binding.tvWl2.setText(bean.kuaidiName);
                    binding.tvWl3.setText(bean.kuaidiTitle);
                }

            }
        });
    }

    /**
     * Same request shape as orderHuigouDetails, with {"id": listBean.id}, but it also shows the
     * seller's avatar and name. The courier block appears only for state "2".
     */
    private void orderZuopingDetails() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", listBean.id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderZuopingDetails(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                binding.tvAddress.setText(bean.addressName + "  " + bean.addressPhone + "  " + bean.addressArea + bean.addressAddress);
                binding.tvTime.setText(bean.createDate);
                binding.tvTime2.setText(bean.payDate);
                GlideUtil.loadImg(mContext, bean.mjHeadimg, binding.image);
                binding.nickName.setText(bean.mjName);
                if (TextUtils.equals("2", listBean.state)) {
                    binding.text4.setVisibility(View.VISIBLE);
                    binding.tvTime3.setVisibility(View.VISIBLE);
                    binding.tvTime3.setText(bean.fahuoDate);
                    binding.wlLayout.setVisibility(View.VISIBLE);
                    binding.tvWl1.setText(bean.kuaidiDanhao);
                    binding.tvWl2.setText(bean.kuaidiName);
                    binding.tvWl3.setText(bean.kuaidiTitle);
                }
                // The avatar listener is installed only after the response arrives, so earlier
                // taps do nothing; an empty mjId also makes the tap a no-op.
                binding.image.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(bean.mjId)) {
                        Intent intent = new Intent(mContext, ArtistDetailActivity.class);
                        intent.putExtra("id", bean.mjId);
                        ActivityUtil.startActivity(mContext, intent);
                    }
                });
            }
        });
    }

    /**
     * Always asks for the first page of 10 with type "1". It uses the no-argument SpotsCallBack,
     * unlike the order detail requests, which pass mContext.
     */
    private void huixueSousuoPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", "1");
        params.put("pageSize", "10");
        params.put("type", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().huixueSousuoPage(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                goodsAdapter.loadData(bean.dataList);

            }
        });
    }

    /**
     * Fetches the first page of recommendations keyed by the intent order's huazhanId; the result
     * replaces recomAdapter's data.
     */
    private void zuopingTuijianPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", listBean.huazhanId);
        params.put("pageNo", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().zuopingTuijianPage(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                recomAdapter.loadData(bean.dataList);

            }
        });
    }

    /**
     * On a successful response opens ShopCartActivity with the given context; this screen stays
     * open.
     */
    private void orderAddShopcar(Context context, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderAddShopcar(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>(context) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                startActivity(new Intent(context, ShopCartActivity.class));
            }
        });
    }

    /**
     * Created lazily by getKuaidiGuiji, so it stays null for orders without a courier code.
     */
    WuLiuAdapter wuLiuAdapter;

    private void getKuaidiGuiji() {
        // The null check on listBean here is the only one in the class; without a courier code the
        // showWuliu toggle is never made visible.
        if (listBean != null && !TextUtils.isEmpty(listBean.kuaidiCode)) {
            binding.showWuliu.setVisibility(View.VISIBLE);
            // Built only once, so a repeated call reuses the same adapter and layout manager.
            if (wuLiuAdapter == null) {
                wuLiuAdapter = new WuLiuAdapter();
                binding.recycler1.setAdapter(wuLiuAdapter);
                binding.recycler1.setLayoutManager(new LinearLayoutManager(mContext));
            }
            Map<String, Object> params = new HashMap<>();
            // The request pairs the courier code ("com") with the tracking number ("num").
            params.put("com", listBean.kuaidiCode);
            params.put("num", listBean.kuaidiDanhao);
            ObservableUtil.addObservable(RetrofitClient.getApiService().getKuaidiGuiji(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>() {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    // The trace comes as a JSON string in info2 and is parsed with Gson into
                    // WuliuRootBean; its data list fills recycler1, which stays hidden until
                    // showWuliu is toggled.
                    String info2 = bean.info2;
                    WuliuRootBean wuliu = new Gson().fromJson(info2, WuliuRootBean.class);
                    wuLiuAdapter.loadData(wuliu.data);
                }
            });
        }
    }
}
