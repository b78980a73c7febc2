/*
 * Screen for creating an account with a phone number. The send-code button posts the phone, a
 * timestamp and an MD5 sign to sendSms. On success it starts a 60-second countdown that disables
 * the button. The submit button runs a chain of local checks and then posts the registration,
 * showing a toast and closing on success. The countdown is a single TimeCount held in one field:
 * it is replaced on each successful SMS request and cancelled in onDestroy.
 */
package com.dorrivik.alldraw.ui.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityRegisterBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.WebActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.Md5;
import com.dorrivik.alldraw.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity<ActivityRegisterBinding> {

    @Override
    protected ActivityRegisterBinding getBinding() {
        return ActivityRegisterBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.getRoot().setBackgroundResource(R.mipmap.bg_login);
        baseBinding.title.setText("注 册");
    }

    @Override
    public void initListener() {

        // Opens the registration agreement in WebActivity, which is selected only by the string
        // extras title and id that this intent carries.
        binding.yhxj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "用户注册协议");
                intent.putExtra("id", "3");
                ActivityUtil.startActivity(mContext, intent);
            }
        });

        binding.sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked here; no phone-format check is made before the request
                // is sent.
                if (TextUtils.isEmpty(binding.phone.getText())) {
                    ToastUtil.toastForShort("请输入手机号");
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("phone", binding.phone.getText().toString());
                // One timestamp value feeds both the timestamp field and the sign input, so the
                // two always agree within a request.
                long timestamp = System.currentTimeMillis();
                map.put("timestamp", timestamp);
                // Request signature: MD5 of the timestamp followed by the shared salt
                map.put("sign", Md5.encode(timestamp + "SIGN_SALT_PLACEHOLDER"));
                ObservableUtil.addObservable(RetrofitClient.getApiService().sendSms(ObservableUtil.getRequestBody(map)),
                        new SpotsCallBack<String>(mContext) {
                            @Override
                            public void onResponse(ResultBean<String> resultBean) {
                                super.onResponse(resultBean);

                                // Any running countdown is cancelled first, so that two timers
                                // never write to the button at the same time after repeated
                                // successful sends.
                                if (timeCount != null) {
                                    timeCount.cancel();
                                }
                                // 60000 ms counted in 1000 ms steps, so onTick fires about once a
                                // second with the time left, for example 59000 ms shown as 59s.
                                timeCount = new TimeCount(60000, 1000);
                                timeCount.start();
                            }

                            @Override
                            public void onFailure(String code, String resultNote) {
                                // On failure the server's resultNote is shown as a toast, and the
                                // button stays clickable because no countdown starts.
                                super.onFailure(code, resultNote);
                                ToastUtil.toastForShort(resultNote);
                            }
                        });
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order: agreement, phone, code, password present, length,
                // letter-and-digit mix, then match. The first failure shows its toast and stops
                // the submit.
                if (!binding.isAgress.isChecked()) {
                    ToastUtil.toastForShort("请同意我们的协议");
                    return;
                }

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

                // Length is accepted from 6 to 20 inclusive: 5 characters are rejected and 20
                // pass.
                if (binding.pwd.getText().length() < 6 || binding.pwd.getText().length() > 20) {
                    ToastUtil.toastForShort("请输入6-20位密码，需包含字母数字");
                    return;
                }

                String pwd = binding.pwd.getText().toString();
                boolean is_shu = false;
                boolean is_zi = false;
                // Each character sets at most one flag. "abc123" sets both, while "abcdef" sets
                // only the letter flag and is rejected. Symbols set neither flag and are allowed
                // as long as at least one digit and one letter are present.
                for (int i = 0; i < pwd.length(); i++) {
                    if (Character.isDigit(pwd.charAt(i))) {
                        is_shu = true;
                    } else if (Character.isLetter(pwd.charAt(i))) {
                        is_zi = true;
                    }
                }

                if (!is_shu || !is_zi) {
                    ToastUtil.toastForShort("请输入6-20位密码，需包含字母数字");
                    return;
                }

                // The confirmation field must match exactly. Both values are still sent below as
                // password and password2.
                if (!TextUtils.equals(binding.pwd.getText().toString(), binding.rePwd.getText().toString())) {
                    ToastUtil.toastForShort("密码不一致");
                    return;
                }

                Map<String, Object> map = new HashMap<>();

                map.put("phone", binding.phone.getText().toString());
                map.put("code", binding.smsCode.getText().toString());
                map.put("password", binding.pwd.getText().toString());
                map.put("password2", binding.rePwd.getText().toString());

                ObservableUtil.addObservable(RetrofitClient.getApiService().registered(ObservableUtil.getRequestBody(map)),
                        new SpotsCallBack<String>(mContext) {
                            @Override
                            public void onResponse(ResultBean<String> resultBean) {
                                super.onResponse(resultBean);
                                ToastUtil.toastForShort("注册成功");
                                // On success the screen closes; no result is set for the caller.
                                finish();
                            }
                        });
            }
        });
    }

    /**
     * Countdown bound to the outer activity's binding. It keeps the send-code button locked and
     * shows the remaining seconds until it finishes.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is switched off on every tick and restored only in onFinish, so the
            // button stays locked for the whole minute.
            binding.sendCode.setClickable(false);
            // Integer division drops the fraction, so 59999 ms left is shown as 59 seconds.
            binding.sendCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            binding.sendCode.setText("点击发送");
            binding.sendCode.setClickable(true);
        }
    }

    /**
     * Null until the first successful SMS request; both the send handler and onDestroy check for
     * null before cancelling.
     */
    private TimeCount timeCount;

    @Override
    protected void onDestroy() {
        // Cancelling here stops further ticks from touching views after the activity is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }
}
