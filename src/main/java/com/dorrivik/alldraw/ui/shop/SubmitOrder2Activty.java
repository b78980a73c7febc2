/*
 * Shows one item passed in the intent, lets the user change its quantity, and recomputes the total
 * each time the count changes. The submit button sends the item id and quantity to one of two
 * registration endpoints, chosen by the intent's type extra (1 or 2). A response flagged free
 * closes the screen; otherwise the order id and price go to PayTypeActivity. When a PayEvent of
 * type 1 arrives on the main thread, the screen opens MyOrderActivity at index "2", sets result
 * 111 and closes.
 */
package com.dorrivik.alldraw.ui.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.databinding.ActivitySubmitOrder2Binding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.mine.MyOrderActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提交订单
 */
public class SubmitOrder2Activty extends BaseActivity<ActivitySubmitOrder2Binding> {
    /**
     * Read once from the intent with -1 as default; only 1 and 2 lead to a request.
     */
    private int type;
    /**
     * Holds the item for the whole screen; its num string is both the displayed quantity and the
     * value sent in the request.
     */
    private ResultBean bean;

    @Override
    protected ActivitySubmitOrder2Binding getBinding() {
        return ActivitySubmitOrder2Binding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("提交订单");
        type = getIntent().getIntExtra("type", -1);
        // Every later step reads this bean, so callers must supply the "ResultBean" extra.
        bean = (ResultBean) getIntent().getSerializableExtra("ResultBean");
        // num is shown as text and parsed back with Integer.parseInt by the plus and minus
        // handlers, so it must be a whole-number string.
        binding.layout.countTv.setText(bean.num);
        binding.layout.title.setText(bean.title);
        binding.layout.price.setText("￥" + bean.price);
        if (bean.imgs != null && bean.imgs.size() > 0) {
            GlideUtil.loadImg(mContext, (String) bean.imgs.get(0), binding.layout.image);
        }
        initPrice();
        binding.layout.btnJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read from the TextView, which always matches bean.num because each
                // change writes both.
                int countTv = Integer.parseInt(binding.layout.countTv.getText().toString());
                bean.num = (countTv + 1) + "";
                binding.layout.countTv.setText(bean.num);
                initPrice();
            }
        });

        binding.layout.btnJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int countTv = Integer.parseInt(binding.layout.countTv.getText().toString());

                // Keeps the quantity at 1 or more: at 1 only the toast is shown and nothing
                // changes.
                if (countTv <= 1) {
                    ToastUtil.toastForShort("宝贝不能再减少了哦！");
                    return;
                }

                bean.num = (countTv - 1) + "";
                binding.layout.countTv.setText(bean.num);
                initPrice();
            }
        });

        binding.layout.ckb.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        binding.btnSubmit.setOnClickListener(v -> {
            // Any other type value leaves the button without effect.
            if (type == 1) huazhanzixunBaoming();
            else if (type == 2) caifengzhongguoBaoming();
        });
    }

    private void huazhanzixunBaoming() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", bean.id);
        map.put("num", bean.num);

        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanzixunBaoming(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // The callback's bean parameter hides the field here. ifFree "1" means no payment
                // step, so the screen closes without opening PayTypeActivity.
                if (TextUtils.equals("1", bean.ifFree)) {
                    finish();
                    return;
                }

                Intent intent = new Intent(SubmitOrder2Activty.this.mContext, PayTypeActivity.class);
                intent.putExtra("orderId", bean.orderId);
                intent.putExtra("price", bean.price);
                intent.putExtra("type", 1);
                ActivityUtil.startActivity(SubmitOrder2Activty.this.mContext, intent);
            }
        });
    }

    private void caifengzhongguoBaoming() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", bean.id);
        map.put("num", bean.num);

        ObservableUtil.addObservable(RetrofitClient.getApiService().caifengzhongguoBaoming(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                //免费，无需支付，直接返回
                if (TextUtils.equals("1", bean.ifFree)) {
                    finish();
                    return;
                }

                Intent intent = new Intent(SubmitOrder2Activty.this.mContext, PayTypeActivity.class);
                intent.putExtra("orderId", bean.orderId);
                intent.putExtra("price", bean.price);
                intent.putExtra("type", 2);
                ActivityUtil.startActivity(SubmitOrder2Activty.this.mContext, intent);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        if (event.type == 1) {//支付成功
            Intent intent = new Intent(mContext, MyOrderActivity.class);
            intent.putExtra("index", "2");
            ActivityUtil.startActivity(mContext, intent);
            // Result code 111 tells the caller that payment finished.
            setResult(111);
            finish();
        }
    }

    private void initPrice() {
        // BigDecimal keeps the product exact, e.g. price "12.50" and num "3" display as "￥37.50".
        BigDecimal b1 = new BigDecimal(bean.price);
        BigDecimal b2 = new BigDecimal(bean.num);
        BigDecimal b3 = b1.multiply(b2);
        binding.priceTv.setText("￥" + b3.toString());
    }
}
