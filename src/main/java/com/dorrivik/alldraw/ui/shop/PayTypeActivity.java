/*
 * Lets the user pay an existing order by WeChat or Alipay. The type extra chooses one of five
 * server endpoints that prepare the payment. init reads the order id, price and type and selects
 * WeChat, which matches payType's starting value of "1". On submit, the chosen endpoint's response
 * goes to payMoney, which opens the Alipay or WeChat SDK for the payment. A PayEvent then sends
 * this screen on: depending on type it may open the order list, and it always closes this screen.
 */
package com.dorrivik.alldraw.ui.shop;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.OrderEvent;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.databinding.ActivityPayTypeBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.mine.MyOrderActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayTypeActivity extends BaseActivity<ActivityPayTypeBinding> {
    /**
     * Starts as "1" to match the WeChat button checked in init; the radio listener changes it only
     * when the checked button changes.
     */
    private String payType = "1"; //支付方式1微信2支付宝
    private String orderId, price;
    /**
     * A missing "type" extra counts as 1; types 3 and 6 share one endpoint, and any value outside
     * 1–6 makes submit do nothing.
     */
    private int type; //1画展资讯2采风中国3毫购4买作品5点评6购物车

    @Override
    protected ActivityPayTypeBinding getBinding() {
        return ActivityPayTypeBinding.inflate(getLayoutInflater());
    }


    @Override
    protected void init() {
        baseBinding.getRoot().setBackgroundResource(R.color.color_3b3736);
        baseBinding.title.setText("支付方式");
        type = getIntent().getIntExtra("type", 1);
        price = getIntent().getStringExtra("price");
        orderId = getIntent().getStringExtra("orderId");

        binding.price.setText(price);
        binding.rbWechat.setChecked(true);

    }

    @Override
    public void initListener() {
        //选择支付类型
        binding.rgPayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbWechat:
                        payType = "1";
                        break;
                    case R.id.rbAlipay:
                        payType = "2";
                        break;
                }
            }
        });

        //确认支付
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(payType)) {
                    ToastUtil.toastForShort("请选择支付方式");
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("orderId", orderId);
                params.put("payType", payType);
                // Each case sends the same orderId and payType body, and each endpoint hands its
                // response to payMoney.
                switch (type) {
                    case 1://画展资讯
                        huazhanzixunBaomingPay(params);
                        break;
                    case 2: //采风中国
                        caifengzhongguoBaomingPay(params);
                        break;
                    case 3://毫购支付
                    case 6://购物车支付
                        huigouOrderPay(params);
                        break;
                    case 4://买作品支付
                        buyZuopingOrderPay(params);
                        break;
                    case 5://点评
                        dianpingOrderPay(params);
                        break;
                }
            }
        });
    }

    /**
     * The Handler is created while the activity is built on the main thread, so the Alipay
     * thread's message is handled there; the result map is not read, and any message posts
     * PayEvent(1).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            EventBus.getDefault().post(new PayEvent(1));
        }
    };


    /**
     * Alipay needs payInfo2, an order string, and WeChat needs payInfo3, the prepay fields; an
     * empty Alipay string ends the call silently.
     */
    private void payMoney(ResultBean<String> bean) {
        if (TextUtils.equals("2", payType)) {//支付宝
            Log.e("TAD", "wxPaybean.body:" + bean.payInfo2);
            if (TextUtils.isEmpty(bean.payInfo2)) {
                return;
            }
            String orderInfo = bean.payInfo2;
            // payV2 blocks until the Alipay flow finishes, so it runs on its own thread, and the
            // result returns through mHandler.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(mContext);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (TextUtils.equals("1", payType)) {
            ResultBean<String>.WxPaybean wxPaybean = bean.payInfo3;
            //微信
            if (TextUtils.isEmpty(wxPaybean.appid)) {
                EventBus.getDefault().post(new PayEvent(1));
                return;
            }
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER", false);
            // When WeChat is not installed, no request is sent and no PayEvent is posted, so the
            // screen stays open.
            if (iwxapi.isWXAppInstalled()) {
                PayReq req = new PayReq();
                req.appId = wxPaybean.appid;
                req.partnerId = wxPaybean.partnerid;
                req.prepayId = wxPaybean.prepayid;
                // The package value is the fixed string that a WeChat pay request uses; every
                // other field comes from the server's prepay response.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = wxPaybean.noncestr;
                req.timeStamp = wxPaybean.timestamp;
                req.sign = wxPaybean.sign;
                iwxapi.sendReq(req);
            } else {
                ToastUtil.toastForShort("请先安装微信");
            }
        }
    }


    /**
     * Runs for every PayEvent, but OrderEvent("1") is posted only for type 1. Types 1–4 then open
     * the order list on a tab (1 or 2 → index 2, 3 → 0, 4 → 1), types 5 and 6 open nothing, and
     * the screen always closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent message) {
        //支付成功刷新
        if (message.type == 1) {
            EventBus.getDefault().post(new OrderEvent("1"));
        }
        if (type < 5) {
            Intent intent = new Intent(mContext, MyOrderActivity.class);
            if (type == 1 || type == 2) {
                intent.putExtra("index", 2);
            } else if (type == 3) {
                intent.putExtra("index", 0);
            } else if (type == 4) {
                intent.putExtra("index", 1);
            }
            ActivityUtil.startActivity(mContext, intent);
        }
        finish();
    }

    //毫购支付
    private void huigouOrderPay(HashMap<String, Object> params) {
        ObservableUtil.addObservable(RetrofitClient.getApiService().huigouOrderPay(ObservableUtil.getRequestBody(params)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        payMoney(bean);
                    }
                });
    }

    //买作品支付
    private void buyZuopingOrderPay(HashMap<String, Object> params) {
        ObservableUtil.addObservable(RetrofitClient.getApiService().buyZuopingOrderPay(ObservableUtil.getRequestBody(params)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        payMoney(bean);
                    }
                });
    }

    //点评支付
    private void dianpingOrderPay(HashMap<String, Object> params) {
        ObservableUtil.addObservable(RetrofitClient.getApiService().dianpingOrderPay(ObservableUtil.getRequestBody(params)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        payMoney(bean);
                    }
                });
    }

    //画展资讯报名支付
    private void huazhanzixunBaomingPay(HashMap<String, Object> params) {
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanzixunBaomingPay(ObservableUtil.getRequestBody(params)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        payMoney(bean);
                    }
                });
    }

    //采风中国报名支付
    private void caifengzhongguoBaomingPay(HashMap<String, Object> params) {
        ObservableUtil.addObservable(RetrofitClient.getApiService().caifengzhongguoBaomingPay(ObservableUtil.getRequestBody(params)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        payMoney(bean);
                    }
                });
    }
}
