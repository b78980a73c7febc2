/*
 * Collects a phone number, an SMS code and a new password, then asks the server to set that
 * password. `init` reads the `type` extra. With 1 it only sets the title. With 2 it sets another
 * title, hides the phone row and fills the phone field from the `phone` extra. The send-code
 * button posts the phone with a timestamp and an MD5 sign. On success it starts a 60-second
 * `TimeCount` that locks the button. The submit button runs local checks before
 * `retrievePassword`. `onDestroy` cancels any running timer.
 */
package com.dorrivik.alldraw.ui.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityForgotPwdBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.Md5;
import com.dorrivik.alldraw.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgotPwdActivity extends BaseActivity<ActivityForgotPwdBinding> {

    @Override
    protected ActivityForgotPwdBinding getBinding() {
        return ActivityForgotPwdBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.getRoot().setBackgroundResource(R.mipmap.bg_login);
        // Missing extra defaults to 1; a value other than 1 or 2 keeps the base title and leaves
        // every field visible.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            baseBinding.title.setText("忘记密码");
        } else if (type == 2) {
            baseBinding.title.setText("重置密码");
            binding.text.setVisibility(View.GONE);
            binding.phone.setVisibility(View.GONE);
            binding.line.setVisibility(View.GONE);
            // The phone is still filled in while hidden, so the empty-phone checks pass and both
            // requests carry the number passed in by the caller.
            binding.phone.setText(getIntent().getStringExtra("phone"));
        }
    }

    private TimeCount timeCount;
    private int type;

    @Override
    public void initListener() {
        binding.sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(binding.phone.getText())) {
                    ToastUtil.toastForShort("请输入手机号");
                    return;
                }

                // The sign is derived from the same timestamp value put in the map, so both come
                // from this one `currentTimeMillis` call.
                Map<String, Object> map = new HashMap<>();
                map.put("phone", binding.phone.getText().toString());
                long timestamp = System.currentTimeMillis();
                map.put("timestamp", timestamp);
                String sign = Md5.encode(timestamp + "SIGN_SALT_PLACEHOLDER");
                map.put("sign", sign);

                // The countdown starts only in `onResponse`; on failure the server's message is
                // shown and the button stays usable.
                ObservableUtil.addObservable(RetrofitClient.getApiService().sendSms(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        super.onResponse(resultBean);
                        // 60000 ms total with a tick every 1000 ms; a tick at 59500 ms left shows
                        // 59500 / 1000 = 59 seconds, as integer division drops the fraction.
                        timeCount = new TimeCount(60000, 1000);
                        timeCount.start();
                    }

                    @Override
                    public void onFailure(String stateCode, String msg) {
                        super.onFailure(stateCode, msg);
                        ToastUtil.toastForShort(msg);
                    }
                });
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(binding.phone.getText())) {
                    ToastUtil.toastForShort("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(binding.smsCode.getText())) {
                    ToastUtil.toastForShort("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(binding.pwd.getText())) {
                    ToastUtil.toastForShort("密码不能为空");
                    return;
                }
                // Counts characters, inclusive range: a 6-character password passes, 5 or 21
                // characters fail.
                if (binding.pwd.getText().length() < 6 || binding.pwd.getText().length() > 20) {
                    ToastUtil.toastForShort("请输入6-20位密码，需包含字母数字");
                    return;
                }

                //验证密码数字
                boolean isNum = false;
                //验证密码字母
                boolean isEnglish = false;

                String pwd = binding.pwd.getText().toString();

                // Symbols are allowed but set neither flag; `isLetter` is also true for non-Latin
                // letters, so those count as letters.
                for (int i = 0; i < pwd.length(); i++) {
                    //Character.isDigit()是判断字符串中每个字符，看其是否是数字，如果是返回true，否则返回false
                    //charAt(i) 字符
                    if (Character.isDigit(pwd.charAt(i))) {
                        isNum = true;
                        //验证英文
                    } else if (Character.isLetter(pwd.charAt(i))) {
                        isEnglish = true;
                    }
                }

                // Example: "abcdef" sets only `isEnglish` and is rejected, while "abc123" sets
                // both flags and passes.
                if (isNum == false || isEnglish == false) {
                    ToastUtil.toastForShort("请输入6-20位密码，需包含字母数字");
                    return;
                }

                // Runs last, so the mismatch message only appears once the first password has
                // passed every format check.
                if (!TextUtils.equals(binding.pwd.getText().toString(), binding.rePwd.getText().toString())) {
                    ToastUtil.toastForShort("密码不一致");
                    return;
                }

                retrievePassword();
            }
        });
    }

    /**
     * 找回密码
     */
    private void retrievePassword() {
        // Sends both password fields unchanged, along with the SMS code and phone.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", binding.phone.getText().toString());
        map.put("code", binding.smsCode.getText().toString());
        map.put("password", binding.pwd.getText().toString());
        map.put("password2", binding.rePwd.getText().toString());

        // Only success is handled here: a toast, then `finish` returns to the screen that opened
        // this one; failures fall to `SpotsCallBack`'s own handling.
        ObservableUtil.addObservable(RetrofitClient.getApiService().retrievePassword(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> resultBean) {
                super.onResponse(resultBean);
                ToastUtil.toastForShort("修改成功");
                finish();
            }
        });
    }

    /**
     * Same inputs as `retrievePassword`, but sent under the keys `pass1` and `pass2` to the
     * `updatePassword` endpoint.
     */
    private void updatePassword() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", binding.phone.getText().toString());
        map.put("code", binding.smsCode.getText().toString());
        map.put("pass1", binding.pwd.getText().toString());
        map.put("pass2", binding.rePwd.getText().toString());

        ObservableUtil.addObservable(RetrofitClient.getApiService().updatePassword(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> resultBean) {
                super.onResponse(resultBean);
                ToastUtil.toastForShort("修改成功");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further `onTick`/`onFinish` calls that would touch the views of a
        // destroyed activity.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Non-static inner class so the callbacks can reach `binding` of the enclosing activity.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            binding.sendCode.setText("点击发送");
            binding.sendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Set on every tick so the button stays locked for the whole countdown; `onFinish` is
            // the only place that unlocks it.
            binding.sendCode.setClickable(false);
            binding.sendCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }
}
