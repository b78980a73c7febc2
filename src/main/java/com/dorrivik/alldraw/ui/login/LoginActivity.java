/*
 * Login screen offering phone-and-password, WeChat and QQ login, plus links to registration,
 * password recovery and two agreement pages. Each login path first requires the agreement
 * checkbox. When it is unchecked, a `LoginDialog` is shown whose callback ticks the box and
 * re-clicks the same button, rerunning that handler. Phone and bound third-party logins store
 * `token`, `tanchuImg` and `userSig` through `SharePrefUtil` and close the screen. The QQ path
 * runs `mTencent.login`, then `listener`, a profile fetch and `qqThreeLogin`. It depends on
 * `onActivityResult` forwarding results to `Tencent`. The WeChat path sends an auth request,
 * receives its code through an `OrderEvent`, exchanges it over OkHttp for a token and profile, and
 * then calls `wxThreeLogin`. When the server reports the account as unbound (`isBind` "0"), either
 * path opens `UpdatePhoneActivity` instead.
 */
package com.dorrivik.alldraw.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.OrderEvent;
import com.dorrivik.alldraw.databinding.ActivityLoginBinding;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.LoginDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.WebActivity;
import com.dorrivik.alldraw.ui.mine.UpdatePhoneActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.Const;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> {

    private Tencent mTencent;

    @Override
    protected ActivityLoginBinding getBinding() {
        return ActivityLoginBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.titleLayout.setVisibility(View.GONE);
        //实例化腾讯sdk，appid和application
        mTencent = Tencent.createInstance(Const.QQAppID, this.mContext.getApplicationContext());
    }

    @Override
    public void initListener() {
        binding.register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //注册
                Intent intent = new Intent(mContext, RegisterActivity.class);
                ActivityUtil.startActivity(mContext, intent);
            }
        });

        binding.forgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ForgotPwdActivity.class);
                // Type 1 makes `ForgotPwdActivity` keep its phone field visible and editable.
                intent.putExtra("type", 1);
                ActivityUtil.startActivity(mContext, intent);
            }
        });

        binding.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(binding.phone.getText())) {
                    ToastUtil.toastForShort("手机号不能为空");
                    return;
                }

                // Only the length is checked: exactly 11 characters passes whatever they are,
                // while a 10-digit number is rejected.
                if (binding.phone.length() != 11) {
                    ToastUtil.toastForShort("手机号不正确");
                    return;
                }

                if (TextUtils.isEmpty(binding.pwd.getText())) {
                    ToastUtil.toastForShort("密码不能为空");
                    return;
                }
                // The agreement check comes after the field checks, so the dialog's re-click
                // repeats those checks on the same input and then goes on to the request; the
                // dialog's string argument is ignored.
                if (!binding.isAgress.isChecked()) {
                    new LoginDialog(mContext, new ComentLister() {
                        @Override
                        public void channgeStr(String str) {
                            binding.isAgress.setChecked(true);
                            binding.login.performClick();

                        }
                    }).show();
                    return;
                }


                Map<String, Object> map = new HashMap<>();
                map.put("phone", binding.phone.getText().toString());
                map.put("password", binding.pwd.getText().toString());
                // Stores the three values only on success; `finish` then returns to the screen
                // that opened login.
                ObservableUtil.addObservable(RetrofitClient.getApiService().login(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        super.onResponse(resultBean);

                        SharePrefUtil.saveString("token", resultBean.apptoken);
                        SharePrefUtil.saveString("tanchuImg", resultBean.tanchuImg);
                        SharePrefUtil.saveString("userSig", resultBean.userSig);
                        finish();
                    }
                });

            }
        });

        binding.loginWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created on every click with signature checking off; the install check needs this
                // instance.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER", false);
                // Runs before the agreement check, so without WeChat installed the agreement
                // dialog never appears.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.toastForShort("请先安装微信");
                    return;
                }
                if (!binding.isAgress.isChecked()) {
                    new LoginDialog(mContext, new ComentLister() {
                        @Override
                        public void channgeStr(String str) {
                            binding.isAgress.setChecked(true);
                            binding.loginWx.performClick();

                        }
                    }).show();
                    return;
                }
                // Requests profile scope; the resulting code arrives back through an `OrderEvent`
                // handled in `onMessageEvent`, not in this handler.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
            }
        });

        binding.loginQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same ordering as WeChat: install check first, then agreement.
                if (!mTencent.isQQInstalled(mContext)) {
                    ToastUtil.toastForShort("请先安装QQ");
                    return;
                }

                if (!binding.isAgress.isChecked()) {
                    new LoginDialog(mContext, new ComentLister() {
                        @Override
                        public void channgeStr(String str) {
                            binding.isAgress.setChecked(true);
                            binding.loginQq.performClick();

                        }
                    }).show();
                    return;
                }

                // Scope "all"; the outcome reaches `listener` only through the forwarding in
                // `onActivityResult`.
                mTencent.login(mContext, "all", listener);
            }
        });

        binding.yhxj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "用户协议");
                // The `id` extra selects which document `WebActivity` shows; "1" goes with the
                // user-agreement title.
                intent.putExtra("id", "1");
                ActivityUtil.startActivity(mContext, intent);
            }
        });

        binding.ysxj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "隐私协议");
                // "5" goes with the privacy-agreement title.
                intent.putExtra("id", "5");
                ActivityUtil.startActivity(mContext, intent);
            }
        });
    }

    /**
     * qq登录回调
     */
    IUiListener listener = new IUiListener() {
        // Receives the login JSON holding `openid`, `access_token` and `expires_in`.
        @Override
        public void onComplete(Object o) {

            // One map is filled in stages across the nested callbacks: `threeId` here, `name` and
            // `headimg` in the profile callback. If parsing fails, the flow still continues
            // without them.
            Map<String, Object> map = new HashMap<>();
            //获取授权信息
            try {
                JSONObject jsonObject = (JSONObject) o;
                map.put("threeId", jsonObject.getString("openid"));
                mTencent.setOpenId(jsonObject.getString("openid"));
                // Openid and token must be set on `mTencent` before `getQQToken()` is read for the
                // profile request below.
                mTencent.setAccessToken(jsonObject.getString("access_token"), jsonObject.getString("expires_in"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //获取个人信息
            UserInfo mInfo = new UserInfo(mContext, mTencent.getQQToken());
            // The profile result then triggers the server login; the response's `isBind` decides
            // between phone binding and finishing login.
            mInfo.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    try {
                        JSONObject jsonObject = (JSONObject) o;
                        map.put("name", jsonObject.getString("nickname"));
                        map.put("headimg", jsonObject.getString("figureurl_qq"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //请求服务器
                    ObservableUtil.addObservable(RetrofitClient.getApiService().qqThreeLogin(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                        @Override
                        public void onResponse(ResultBean<String> resultBean) {
                            super.onResponse(resultBean);

                            // The token is saved before the branch, so it is stored in both cases;
                            // `tanchuImg` and `userSig` are saved only for a bound account.
                            SharePrefUtil.saveString("token", resultBean.apptoken);

                            // `TextUtils.equals` handles null, so a missing `isBind` takes the
                            // bound branch.
                            if (TextUtils.equals("0", resultBean.isBind)) {
                                if (resultBean == null) return;
                                Intent intent = new Intent(mContext, UpdatePhoneActivity.class);
                                intent.putExtra("ResultBean", resultBean);
                                // Type 1 marks the QQ path; the WeChat path passes 2.
                                intent.putExtra("type", 1);
                                ActivityUtil.startActivity(mContext, intent);
                                finish();
                            } else {
                                SharePrefUtil.saveString("token", resultBean.apptoken);
                                SharePrefUtil.saveString("tanchuImg", resultBean.tanchuImg);
                                SharePrefUtil.saveString("userSig", resultBean.userSig);
                                finish();
                            }
                        }
                    });
                }

                // Profile errors, cancels and warnings are ignored, so no server login is
                // attempted and nothing is shown.
                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onWarning(int i) {

                }
            });

        }

        // Login errors, cancels and warnings are likewise dropped without feedback.
        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int i) {

        }
    };


    /**
     * `event.type` carries the WeChat authorization code; the handler runs on the main thread, but
     * the OkHttp callbacks below run on OkHttp's threads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderEvent event) {

        Map<String, Object> map = new HashMap<>();

        // A new client per event; the same instance makes the second request.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //获取access_token
        String url1 = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=WX_APP_ID_PLACEHOLDER&secret=WX_APP_SECRET_PLACEHOLDER&code=" + event.type + "&grant_type=authorization_code";
        // First step: exchange the code for `access_token` and `openid`.
        Request request = new Request.Builder().url(url1).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Failed calls and non-success responses end the flow with no message.
                if (response.isSuccessful()) {

                    try {

                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);

                        // A body without `access_token` ends the flow silently.
                        if (jsonObject.has("access_token")) {
                            //获取个人信息

                            map.put("threeId", jsonObject.getString("openid"));
                            // Second step: fetch the profile using the token and openid from the
                            // first response.
                            String url2 = "https://api.weixin.qq.com/sns/userinfo?access_token=" + jsonObject.getString("access_token") + "&openid=" + jsonObject.getString("openid");
                            Request request = new Request.Builder().url(url2).build();
                            mOkHttpClient.newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (response.isSuccessful()) {
                                        try {
                                            String s = response.body().string();

                                            JSONObject jsonObject = new JSONObject(s);
                                            // Without a nickname no server login is made.
                                            if (!jsonObject.has("nickname")) {
                                                return;
                                            }
                                            map.put("name", jsonObject.getString("nickname"));
                                            // WeChat's avatar field is `headimgurl`, whereas QQ's
                                            // is `figureurl_qq`; both go under `headimg`.
                                            map.put("headimg", jsonObject.getString("headimgurl"));

                                            //请求服务器
                                            ObservableUtil.addObservable(RetrofitClient.getApiService().wxThreeLogin(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                                                @Override
                                                public void onResponse(ResultBean<String> resultBean) {
                                                    super.onResponse(resultBean);

                                                    SharePrefUtil.saveString("token", resultBean.apptoken);
                                                    // Same branching as QQ, except the unbound case does
                                                    // not call `finish`, so this screen stays below
                                                    // `UpdatePhoneActivity`.
                                                    if (TextUtils.equals("0", resultBean.isBind)) {
                                                        if (resultBean == null) return;
                                                        Intent intent = new Intent(mContext, UpdatePhoneActivity.class);
                                                        intent.putExtra("ResultBean", resultBean);
                                                        // Type 2 marks the WeChat path.
                                                        intent.putExtra("type", 2);
                                                        ActivityUtil.startActivity(mContext, intent);
                                                    } else {

                                                        SharePrefUtil.saveString("token", resultBean.apptoken);
                                                        SharePrefUtil.saveString("tanchuImg", resultBean.tanchuImg);
                                                        SharePrefUtil.saveString("userSig", resultBean.userSig);
                                                        finish();
                                                    }
                                                }
                                            });

                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing results to `Tencent` is what delivers the QQ login outcome to `listener`;
        // without it `onComplete` never runs.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }
}
