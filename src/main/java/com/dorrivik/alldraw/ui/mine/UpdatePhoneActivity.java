/*
 * Runs four phone-number flows on one screen, chosen by the int "type" extra: binding a phone to a
 * QQ login (1) or a WeChat login (2), verifying the current phone before a change (3), and setting
 * the new phone (4). init sets the title and visible fields for that type. The send-code button
 * posts a signed SMS request and, on success, starts a 60-second TimeCount that locks the button.
 * Submit checks that phone and code are filled, then calls the endpoint for the type. A successful
 * type 3 opens a new instance of this screen with type 4 and closes itself, so a change runs 3
 * then 4.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.UserEvent;
import com.dorrivik.alldraw.databinding.ActivityUpdatePhoneBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.Md5;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UpdatePhoneActivity extends BaseActivity<ActivityUpdatePhoneBinding> {

    /**
     * Flow selector; -1 when the extra is absent, in which case init changes nothing and submit
     * sends no request.
     */
    private int type;
    /**
     * Third-party login result, read only for types 1 and 2; it supplies threeId, name and headimg
     * to the bind request.
     */
    private ResultBean bean;

    @Override
    protected ActivityUpdatePhoneBinding getBinding() {
        return ActivityUpdatePhoneBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case 1:
            case 2:
                // Types 1 and 2 fall through to the same setup, since they differ only in the
                // endpoint called on submit.
                bean = (ResultBean) getIntent().getSerializableExtra("ResultBean");
                baseBinding.title.setText("绑定手机号");
                break;
            case 3:
                baseBinding.title.setText("变更手机号验证");
                binding.btnSubmit.setText("下一步");
                // Type 3 checks the phone handed in through the "phone" extra, so that number is
                // prefilled and the ll and line views are hidden.
                binding.ll.setVisibility(View.GONE);
                binding.line.setVisibility(View.GONE);
                binding.phone.setText(getIntent().getStringExtra("phone"));
                break;
            case 4:
                baseBinding.title.setText("变更手机号");
                break;
        }
    }

    @Override
    public void initListener() {

        binding.sendCode.setOnClickListener(v -> {
            if (TextUtils.isEmpty(binding.phone.getText())) {
                ToastUtil.toastForShort("请输入手机号");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("phone", binding.phone.getText().toString());
            // The sign is the MD5 of the millisecond timestamp's digits followed by a fixed
            // suffix, and the same timestamp is sent next to it; a timestamp of 12345 is hashed as
            // "12345" plus the suffix.
            long timestamp = System.currentTimeMillis();
            map.put("timestamp", timestamp);
            map.put("sign", Md5.encode(timestamp + "SIGN_SALT_PLACEHOLDER"));
            ObservableUtil.addObservable(RetrofitClient.getApiService().sendSms(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    // 60000 ms total with 1000 ms ticks; onTick divides with integer division, so
                    // 59,400 ms left shows as 59s.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    ToastUtil.toastForShort(msg);
                }
            });
        });

        binding.btnSubmit.setOnClickListener(v -> {

            if (TextUtils.isEmpty(binding.phone.getText())) {
                ToastUtil.toastForShort("手机号不能为空");
                return;
            }

            if (TextUtils.isEmpty(binding.smsCode.getText())) {
                ToastUtil.toastForShort("验证码不能为空");
                return;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("phone", binding.phone.getText().toString());
            map.put("code", binding.smsCode.getText().toString());

            // Binding requests add the third-party fields from bean to the phone and code already
            // in the map.
            if (type == 1) {//qq登录绑定
                map.put("threeId", bean.threeId);
                map.put("name", bean.name);
                map.put("headimg", bean.headimg);
                ObservableUtil.addObservable(RetrofitClient.getApiService().qqThreeBindPhone(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // The response's apptoken is stored under "token", and tanchuImg and
                        // userSig under their own names, before the screen closes.
                        SharePrefUtil.saveString("token", bean.apptoken);
                        SharePrefUtil.saveString("tanchuImg", bean.tanchuImg);
                        SharePrefUtil.saveString("userSig", bean.userSig);
                        finish();
                    }
                });
            } else if (type == 2) {//微信登录绑定
                map.put("threeId", bean.threeId);
                map.put("name", bean.name);
                map.put("headimg", bean.headimg);
                ObservableUtil.addObservable(RetrofitClient.getApiService().wxThreeBindPhone(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        SharePrefUtil.saveString("token", bean.apptoken);
                        SharePrefUtil.saveString("tanchuImg", bean.tanchuImg);
                        SharePrefUtil.saveString("userSig", bean.userSig);
                        finish();
                    }
                });
            } else if (type == 3) {//验证原手机号
                // Only phone and code are sent; on success this step is finished, so going back
                // from the type 4 screen skips the verification step.
                ObservableUtil.addObservable(RetrofitClient.getApiService().checkPhoneCode(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        Intent intent = new Intent(mContext, UpdatePhoneActivity.class);
                        intent.putExtra("type", 4);
                        ActivityUtil.startActivity(mContext, intent);
                        finish();
                    }
                });
            } else if (type == 4) {//设置新手机号
                ObservableUtil.addObservable(RetrofitClient.getApiService().updatePhone(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // Subscribers get the new number through a UserEvent, built from the text
                        // still in the phone field.
                        EventBus.getDefault().post(new UserEvent(binding.phone.getText().toString()));
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Timer from the latest successful code send; it stays null until the first one, which is why
     * onDestroy checks it.
     */
    private TimeCount timeCount;

    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            // Cancelling stops further onTick and onFinish calls, which write to the bindings,
            // once the activity is destroyed.
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Inner (non-static) class so its callbacks can reach the activity's binding to update the
     * send-code button.
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    总时间
         * @param countDownInterval 间隔时间
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the label and re-enables the button once the full minute has passed.
            binding.sendCode.setText("点击发送");
            binding.sendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Keeps the button unclickable on every tick, so no second code can be requested until
            // onFinish.
            binding.sendCode.setClickable(false);
            binding.sendCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }
}
