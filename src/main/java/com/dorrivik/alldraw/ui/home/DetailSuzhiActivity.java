/*
 * Shows a detail page for either a quality-education course or a news item, chosen by the "type"
 * Intent extra, with the body loaded into an embedded WebFra. The detail request stores its
 * response in resultBean, and the share and buy clicks depend on that response. Buying either
 * creates an order directly or opens order submission, depending on resultBean.type. A created
 * order then either finishes this page through a PayEvent or hands off to the payment screen.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ChangeHeight;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.databinding.ActivityDetailSuzhiBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.fragment.WebFra;
import com.dorrivik.alldraw.ui.shop.PayTypeActivity;
import com.dorrivik.alldraw.ui.shop.SubmitOrderActivty;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailSuzhiActivity extends BaseActivity<ActivityDetailSuzhiBinding> {

    /**
     * Taken from the Intent extra "type": 1 for course detail, 2 for news detail, and -1 when the
     * extra is missing.
     */
    private int type;
    private String id;
    private String shareImg;
    /**
     * Found in init from the layout. Its getImg callback keeps shareImg updated for sharing.
     */
    WebFra webFra;
    /**
     * The last detail response. It stays null until a request returns, and the share and buy
     * clicks do nothing while it is null. Being a raw type, its fields are read without generic
     * checks.
     */
    private ResultBean resultBean;//分享页面数据

    @Override
    protected ActivityDetailSuzhiBinding getBinding() {
        return ActivityDetailSuzhiBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.rightIcon.setVisibility(View.VISIBLE);
        baseBinding.rightIcon.setImageResource(R.mipmap.live13);//分享

        type=getIntent().getIntExtra("type",-1);
        id=getIntent().getStringExtra("id");
        // The fragment with id web_fra must be a WebFra, or this cast throws.
        webFra = (WebFra) getSupportFragmentManager().findFragmentById(R.id.web_fra);
        webFra.setItemListener(new ChangeHeight() {
            @Override
            public void getImg(String s) {
                shareImg=s;
            }
        });

        // A type other than 1 or 2 sends no request, so resultBean stays null and the share and
        // buy buttons stay inert.
        if (type==1) {//素质教育
            baseBinding.title.setText("素质教育");
            suzhijiaoyuDetails();
        }else if (type==2){//资讯详情

            // News items cannot be bought, so the bottom purchase bar is hidden and the price and
            // sales fields are never filled.
            binding.bottomLayout.setVisibility(View.GONE);
            yikaozixunDetails();
        }

    }

    @Override
    public void initListener() {
        baseBinding.rightIcon.setOnClickListener(v ->{
            if (resultBean==null){
                return;
            }
            // shareImg may still be null if the fragment has not reported an image yet.
            ActivityUtil.share(mContext,resultBean.title,resultBean.name,resultBean.contentUrl,shareImg);
        });

        binding.priceTv.setOnClickListener(v ->{

            if (resultBean==null){
                return;
            }
            // Server types "1" and "2" both create an order directly. Type "3" goes through
            // SubmitOrderActivty with the whole bean and type 5. Any other value does nothing.
            if (TextUtils.equals("1",resultBean.type)){
                buyHuigouCreateOrder();
            }else if (TextUtils.equals("2",resultBean.type)){
                buyHuigouCreateOrder();
            }else if (TextUtils.equals("3",resultBean.type)){
                Intent intent = new Intent(mContext, SubmitOrderActivty.class);//去提交订单
                intent.putExtra("ResultBean",resultBean);
                intent.putExtra("type",5);
                ActivityUtil.startActivity(mContext,intent);
            }

        });

    }

    //获取资讯详情
    private void yikaozixunDetails() {
        Map<String, Object> returnHashMap = new HashMap<>();
        returnHashMap.put("id", id);

        ObservableUtil.addObservable(
                RetrofitClient.getApiService().yikaozixunDetails(
                        ObservableUtil.getRequestBody(
                                returnHashMap
                        )
                ),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        super.onResponse(resultBean);
                        // Stored before rendering so the click handlers can use it. The
                        // outer-class qualifier is needed because the callback parameter shadows
                        // the field.
                        DetailSuzhiActivity.this.resultBean=resultBean;


                        binding.title.setText(resultBean.name);//标题
                        binding.name.setText(resultBean.teacherName);//老师姓名
                        binding.time.setText(resultBean.createDate);
                        binding.lookCount.setText(resultBean.liulan);//浏览数

                        // The page body is the server-provided URL loaded into the web fragment.
                        webFra.setUrl(resultBean.contentUrl);

                    }
                });
    }

    //获取素质教育详情
    private void suzhijiaoyuDetails() {

        Map<String, Object> returnHashMap = new HashMap<>();
        returnHashMap.put("id", id);

        ObservableUtil.addObservable(
                RetrofitClient.getApiService().suzhijiaoyuDetails(
                        ObservableUtil.getRequestBody(
                                returnHashMap
                        )
                ),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        super.onResponse(resultBean);
                        DetailSuzhiActivity.this.resultBean=resultBean;


                        binding.title.setText(resultBean.name);//标题
                        binding.name.setText(resultBean.teacherName);//老师姓名
                        binding.time.setText(resultBean.createDate);
                        binding.lookCount.setText(resultBean.liulan);//浏览数

                        // For example, sales 12 and price 99 display as "12人已购" and "立即购买 ￥99".
                        binding.sales.setText(resultBean.sales+"人已购");//销量
                        binding.priceTv.setText("立即购买 ￥"+resultBean.price);//底部有“立即购买” 按钮

                        webFra.setUrl(resultBean.contentUrl);

                    }
                });
    }


    //绘购下单
    private void buyHuigouCreateOrder() {
        // Buys one unit of the item id from the detail response, not the Intent id, and sends an
        // empty addressId.
        Map<String, Object> returnHashMap = new HashMap<>();
        returnHashMap.put("id", resultBean.id);
        //地址ID
        returnHashMap.put("addressId","");
        //数量
        returnHashMap.put("num", "1");

        ObservableUtil.addObservable(
                RetrofitClient.getApiService().buyHuigouCreateOrder(
                        ObservableUtil.getRequestBody(
                                returnHashMap
                        )
                ),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        super.onResponse(resultBean);

                        // A havePay of "0" means nothing is owed. The posted PayEvent(1) is type
                        // 1, which onMessageEvent below answers by finishing the page.
                        if (TextUtils.equals("0", resultBean.havePay)) {//无需支付，通知关闭本页
                            EventBus.getDefault().post(new PayEvent(1));
                        } else {//需支付，跳转支付页
                            Intent intent = new Intent(mContext, PayTypeActivity.class);//去支付
                            intent.putExtra("orderId", resultBean.orderId);
                            intent.putExtra("price", resultBean.price);
                            intent.putExtra("type", 6);
                            ActivityUtil.startActivity(mContext, intent);
                            // This page closes after the payment screen opens, so going back from
                            // payment does not return here.
                            finish();
                        }



                    }
                });

    }


    //支付回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {

        // Only type 1 closes the page. Other PayEvent types are ignored.
        if (event.type==1){
            finish();
        }

    }
}
