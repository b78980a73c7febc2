/*
 * Builds an order confirmation screen from one of two sources: for type 3, a JSON list of cart
 * items from the intent; otherwise, a single ResultBean copied into one ListBean. The items go
 * into a SubmitOrderAdapter, and initPrice totals goods, shipping and item count from the
 * adapter's data. The default address is then fetched, so addressId is usually set before submit.
 * Submitting requires an address and branches by type: 3 orders the cart ids, 4 confirms a
 * no-return notice before buying a work, and 5 and 6 buy one item with its sku. Each response
 * either posts a PayEvent of type 1 when no payment is due or opens PayTypeActivity and closes.
 */
package com.dorrivik.alldraw.ui.shop;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.alldraw.adapter.SubmitOrderAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.databinding.ActivitySubmitOrderBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.mine.MyAdressActivity;
import com.dorrivik.alldraw.ui.mine.MyOrderActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.ToastUtil;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提交订单
 */
public class SubmitOrderActivty extends BaseActivity<ActivitySubmitOrderBinding> {
    /**
     * Empty until the default-address response or the address picker fills it; submit is blocked
     * while it is empty.
     */
    private String addressId;
    private SubmitOrderAdapter adapter;
    private int type;
    private ResultBean resultBean;
    /**
     * Items shown and totalled: the cart JSON for type 3, exactly one synthesized item otherwise.
     * The cart order reads its ids from here.
     */
    ArrayList<ListBean> list = new ArrayList<>();

    @Override
    protected ActivitySubmitOrderBinding getBinding() {
        return ActivitySubmitOrderBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("提交订单");
        // Types 3 to 6 have submit branches; any other value still shows the items but makes
        // submit do nothing.
        type = getIntent().getIntExtra("type", -1);
        resultBean = (ResultBean) getIntent().getSerializableExtra("ResultBean");

        adapter = new SubmitOrderAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        if (type == 3) {//购物车
            Gson gson = new Gson();
            String selectList = getIntent().getStringExtra("selectList");
            Type tType = new TypeToken<ArrayList<ListBean>>() {
            }.getType();
            // selectList must be a JSON array whose objects map onto ListBean fields.
            ArrayList<ListBean> beanList = gson.fromJson(selectList, tType);
            list.addAll(beanList);
            adapter.loadData(list);
            initPrice();

        } else {
            // Only the single-item path needs resultBean, so only it closes the screen when the
            // extra is missing.
            if (resultBean == null) {
                finish();
                return;
            }

            ListBean normBean = new ListBean();
            normBean.skuName = resultBean.skuName;
            normBean.num = resultBean.num;
            normBean.name = resultBean.name;
            normBean.imgs = resultBean.imgs;
            normBean.price = resultBean.price;
            normBean.id = resultBean.id;
            normBean.title = resultBean.title;
            normBean.type = "-100";
            normBean.cover = resultBean.cover;

            // Shipping comes from yunfei when it is non-empty and falls back to youfei otherwise.
            if (TextUtils.isEmpty(resultBean.yunfei)) {
                normBean.yunfei = resultBean.youfei;
            } else {
                normBean.yunfei = resultBean.yunfei;

            }
            list.add(normBean);
            adapter.loadData(list);
            initPrice();

        }

        // Runs after the items are shown; the response overwrites the address fields, and a later
        // pick from the address screen overwrites them again.
        getDefaultAddress();

    }

    @Override
    public void initListener() {
        binding.btnSubmit.setOnClickListener(v -> {//提交订单
            if (TextUtils.isEmpty(addressId)) {
                ToastUtil.toastForShort("请选择收货地址");
                return;
            }

            // The payment flow number handed to PayTypeActivity differs by path: 4 for type 4, 3
            // for types 3, 5 and 6.
            if (type == 3) {
                huigouShopcarCreateOrder();
            } else if (type == 4) {
                // The order is only sent from the dialog's callback, so type 4 always needs this
                // confirmation first.
                new ComentDialog(mContext, "本作品为艺术品，不支持退货，若购买则视为您已认可", null, "取消", "确定", new ComentLister() {
                    @Override
                    public void channgeStr(String str) {
                        buyZuopingCreateOrder();
                    }
                }).show();
            } else if (type == 5 || type == 6) {
                buyHuigouCreateOrder();
            }
        });

        binding.adressLayout.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MyAdressActivity.class);
            intent.putExtra("type", 1);
            // onActivityResult checks the result code, not this request code, so the address
            // screen must return result code 112.
            startActivityForResult(intent, 112);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With result code 112, data is expected to carry a ListBean under "ListBean".
        if (resultCode == 112) {
            ListBean bean = (ListBean) data.getSerializableExtra("ListBean");
            addressId = bean.id;
            binding.name.setText(bean.name);
            binding.phone.setText(bean.phone);
            binding.desc.setText(bean.area + bean.address);
        }
    }

    private void getDefaultAddress() {
        HashMap<String, Object> map = new HashMap<>();
        // Sends an empty body; the response's id, name, phone, area and address fill the address
        // section.
        ObservableUtil.addObservable(RetrofitClient.getApiService().getDefaultAddress(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                addressId = bean.id;
                binding.name.setText(bean.name);
                binding.phone.setText(bean.phone);
                // Area and address are joined with no separator.
                binding.desc.setText(bean.area + bean.address);
            }
        });
    }

    //购买作品
    private void buyZuopingCreateOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", resultBean.id);
        map.put("addressId", addressId);
        map.put("beizhu", binding.remark.getText().toString());

        ObservableUtil.addObservable(RetrofitClient.getApiService().buyZuopingCreateOrder(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // When havePay is "0", no payment screen opens and this screen is not closed here;
                // closing is left to the handling of the type 1 PayEvent.
                if (TextUtils.equals("0", bean.havePay)) {//无需支付
                    EventBus.getDefault().post(new PayEvent(1));
                    return;
                }

                Intent intent = new Intent(SubmitOrderActivty.this.mContext, PayTypeActivity.class);
                intent.putExtra("orderId", bean.orderId);
                intent.putExtra("price", bean.price);
                intent.putExtra("type", 4);
                ActivityUtil.startActivity(SubmitOrderActivty.this.mContext, intent);
                finish();
            }
        });
    }

    private void buyHuigouCreateOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", resultBean.id);
        map.put("addressId", addressId);
        // Type 5 sends the quantity of the single adapter item; type 6 always sends "1".
        if (type == 5) map.put("num", adapter.getData().get(0).num);
        else map.put("num", "1");
        map.put("beizhu", binding.remark.getText().toString());
        // skuId is taken from resultBean, since the ListBean copy has no sku id.
        map.put("skuId", resultBean.skuId);

        ObservableUtil.addObservable(RetrofitClient.getApiService().buyHuigouCreateOrder(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                if (TextUtils.equals("0", bean.havePay)) {//无需支付
                    EventBus.getDefault().post(new PayEvent(1));
                    return;
                }

                Intent intent = new Intent(SubmitOrderActivty.this.mContext, PayTypeActivity.class);
                intent.putExtra("orderId", bean.orderId);
                intent.putExtra("price", bean.price);
                intent.putExtra("type", 3);
                ActivityUtil.startActivity(SubmitOrderActivty.this.mContext, intent);
                finish();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // On failure, the server message is shown; acknowledging it posts a type 12
                // PayEvent and closes this screen.
                new ComentDialog(SubmitOrderActivty.this.mContext, msg, null, null, "我知道了", new ComentLister() {
                    @Override
                    public void channgeStr(String str) {
                        EventBus.getDefault().post(new PayEvent(12));
                        finish();
                    }
                }).show();

            }
        });
    }

    //购物车购买
    private void huigouShopcarCreateOrder() {
        Map<String, Object> map = new HashMap<>();
        StringBuilder ids = new StringBuilder();
        for (ListBean bean : list) {
            // Joins ids with commas, e.g. items 7, 9 and 12 give "7,9,12"; an empty list gives "".
            if (ids.length() > 0) ids.append(",");
            ids.append(bean.id);
        }
        map.put("ids", ids.toString());
        map.put("addressId", addressId);
        map.put("beizhu", binding.remark.getText().toString());

        ObservableUtil.addObservable(RetrofitClient.getApiService().huigouShopcarCreateOrder(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                if (TextUtils.equals("0", bean.havePay)) {//无需支付
                    EventBus.getDefault().post(new PayEvent(1));
                    return;
                }

                Intent intent = new Intent(SubmitOrderActivty.this.mContext, PayTypeActivity.class);
                intent.putExtra("orderId", bean.orderId);
                intent.putExtra("price", bean.price);
                intent.putExtra("type", 3);
                ActivityUtil.startActivity(SubmitOrderActivty.this.mContext, intent);
                finish();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                new ComentDialog(SubmitOrderActivty.this.mContext, msg, null, null, "我知道了", new ComentLister() {
                    @Override
                    public void channgeStr(String str) {
                        EventBus.getDefault().post(new PayEvent(12));
                        finish();
                    }
                }).show();

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        if (event.type == 1) {//支付成功
            // For type 5, no order list is opened; the screen just closes with result 111.
            if (type != 5) {
                Intent intent = new Intent(mContext, MyOrderActivity.class);
                ActivityUtil.startActivity(mContext, intent);
            }

            // Posts type 12 before closing, the same event the failure dialogs post.
            EventBus.getDefault().post(new PayEvent(12));
            setResult(111);
            finish();
        }

        // Type 11 is acted on only while isShow is true: it posts type 12, sets result 111 and
        // recomputes the totals.
        if (event.type == 11) {
            if (isShow) {
                EventBus.getDefault().post(new PayEvent(12));
                setResult(111);
                initPrice();
            }
        } else if (event.type == 12) {
            setResult(111);
            initPrice();
        }
    }

    /**
     * Sums goods value (price × num), shipping and item count over the adapter's data, and writes
     * them to the price, fare and count views.
     */
    private void initPrice() {
        BigDecimal B1 = null;
        BigDecimal b3 = null;
        BigDecimal b5 = null;
        for (ListBean bean : adapter.getData()) {
            // B1 being null marks the first item, which starts all three sums; later items add to
            // them.
            if (B1 == null) {
                B1 = new BigDecimal(bean.price).multiply(new BigDecimal(bean.num));
                b5 = new BigDecimal(bean.num);
                if (TextUtils.isEmpty(bean.yunfei)) {
                    // An empty yunfei counts as zero shipping; later empty values are skipped.
                    b3 = new BigDecimal("0");
                } else {
                    b3 = new BigDecimal(bean.yunfei);
                }
            } else {
                B1 = B1.add(new BigDecimal(bean.price).multiply(new BigDecimal(bean.num)));
                b5 = b5.add(new BigDecimal(bean.num));
                if (!TextUtils.isEmpty(bean.yunfei)) {
                    b3 = b3.add(new BigDecimal(bean.yunfei));
                }
            }
        }

        // With no items, all four amounts show ￥0.00 and tvNum is left as it was.
        if (B1 == null) {
            binding.priceTv.setText("￥0.00");
            binding.priceTv2.setText("￥0.00");
            binding.goodsPrice.setText("￥0.00");
            binding.goodsFare.setText("￥0.00");
        } else {
            // Example: "10.00"×2 with yunfei "5" plus "3.5"×1 with empty yunfei give goods ￥23.50,
            // fare ￥5, total ￥28.50 and "共3件".
            binding.priceTv.setText("￥" + B1.add(b3).toString());
            binding.priceTv2.setText("￥" + B1.add(b3).toString());
            binding.goodsPrice.setText("￥" + B1.toString());
            binding.goodsFare.setText("￥" + b3.toString());
            binding.tvNum.setText(String.format("共%s件", b5.toString()));
        }

    }

}
