/*
 * Loads one sold consignment order by the "id" intent extra and shows its amounts.
 * jishouYishouDetails posts that id, keeps the returned ResultBean and fills the text fields. The
 * submit button is shown only when the order's state is "1". Tapping it hands the kept bean to
 * DeliveryActivity.
 */
package com.dorrivik.alldraw.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivitySaleoutDetailBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

// 订单详情
public class SaleOutDetailActivity extends BaseActivity<ActivitySaleoutDetailBinding> {

    private String id;
    /**
     * Stays null until the detail request succeeds. The click handler uses this to ignore taps
     * made before data arrives.
     */
    private ResultBean resultBean;

    @Override
    protected ActivitySaleoutDetailBinding getBinding() {
        return ActivitySaleoutDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("订单详情");
        id = getIntent().getStringExtra("id");
        jishouYishouDetails();
    }

    @Override
    public void initListener() {
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultBean == null) return;
                Intent intent = new Intent(mContext, DeliveryActivity.class);
                intent.putExtra("ResultBean", resultBean);
                ActivityUtil.startActivity(mContext, intent);
                // This screen closes once DeliveryActivity starts, so Back from there does not
                // return to it.
                finish();
            }
        });
    }


    //            寄售已售详情
    private void jishouYishouDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().jishouYishouDetails(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                resultBean = bean;
                // price fills three fields (text, text1, text5), while yunfei, order_price and
                // fuwufei fill text2 to text4. Each gets a yuan sign in front, so a price of 25
                // reads "￥25".
                binding.text.setText("￥" + bean.price);
                binding.text1.setText("￥" + bean.price);
                binding.text2.setText("￥" + bean.yunfei);
                binding.text3.setText("￥" + bean.order_price);
                binding.text4.setText("￥" + bean.fuwufei);
                binding.text5.setText("￥" + bean.price);
                binding.text6.setText(bean.beizhu);
                // TextUtils.equals accepts null, so a missing state hides the button like any
                // value other than "1".
                if (TextUtils.equals("1", bean.state)) {
                    binding.btnSubmit.setVisibility(View.VISIBLE);
                } else
                    binding.btnSubmit.setVisibility(View.GONE);
            }

        });
    }

}
