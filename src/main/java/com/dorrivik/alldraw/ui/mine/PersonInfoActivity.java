/*
 * Shows and edits the signed-in user's profile: avatar, phone, nickname, sex and the linked WeChat
 * and QQ accounts. init fills the views from a ResultBean passed in the intent, or fetches one
 * through myInfo when none was passed; userBean is the cached profile that later click handlers
 * read and that events and results patch. Nickname, sex and avatar edits all go through updateInfo
 * with a type code ("1" avatar, "2" nickname, "3" sex), and the screen changes only after the
 * server answers. QQ binding runs through the Tencent login listener, which onActivityResult
 * feeds; WeChat binding sends an auth request here and resumes when an OrderEvent carrying the
 * auth code arrives on the event bus.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.OrderEvent;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.bean.event.UserEvent;
import com.dorrivik.alldraw.databinding.ActivityPersonInfoBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.InputViewDialog;
import com.dorrivik.alldraw.dialog.ToSexDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.login.ForgotPwdActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.Const;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity<ActivityPersonInfoBinding> {

    /**
     * QQ SDK instance; stays null if creation throws, which the QQ click handler checks before
     * trying to log in.
     */
    private Tencent mTencent;
    /**
     * Cached profile, null until the intent extra or the myInfo response supplies it; the phone
     * and forgot-password clicks do nothing while it is null, and UserEvent and the avatar preview
     * result write into it.
     */
    private ResultBean userBean;

    @Override
    protected ActivityPersonInfoBinding getBinding() {
        return ActivityPersonInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("个人信息");
        baseBinding.getRoot().setBackgroundResource(R.color.color_3b3736);
        // When the caller already passes the profile under the "ResultBean" key, the network fetch
        // is skipped.
        userBean = (ResultBean) getIntent().getSerializableExtra("ResultBean");
        // A failure here is swallowed so the screen still opens; tapping QQ binding then just
        // shows the install prompt because mTencent is null.
        try {// QQ
            mTencent = Tencent.createInstance(Const.QQAppID, mContext.getApplicationContext());
        } catch (Exception e) {

        }
        if (userBean == null) {
            // On this path the views stay empty until myInfo answers and initView runs from its
            // callback.
            getUserInfo();
        } else {
            initView();
        }
    }

    /**
     * Copies each profile field into its view; it reads userBean without a null check, and both
     * callers call it only after userBean is set.
     */
    private void initView() {
        GlideUtil.loadImg(mContext, userBean.headimg, binding.headImg, R.mipmap.ic_head);
        binding.phone.setText(userBean.phone);
        binding.nickName.setText(userBean.nickname);
        binding.sex.setText(userBean.sex);
        binding.wxName.setText(userBean.wxName);
        binding.qqName.setText(userBean.qqName);
    }

    /**
     * Posts an empty body; the returned bean replaces userBean wholesale and the views are
     * refreshed from it.
     */
    private void getUserInfo() {
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().myInfo(
                ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
            @Override
            public void onResponse(ResultBean bean) {
                super.onResponse(bean);
                userBean = bean;
                initView();
            }
        });
    }

    @Override
    public void initListener() {
        // The dialog hands back the typed text, which is saved as a nickname change (type "2");
        // the label only updates once the server accepts it.
        binding.nickName.setOnClickListener(view -> new InputViewDialog(mContext, new ComentLister() {
            @Override
            public void channgeStr(String s) {
                Map map = new HashMap();
                map.put("type", "2");
                map.put("val", s);
                updateInfo(map);
            }
        }).show());
        binding.llSex.setOnClickListener(view -> {
            // Closes any open soft keyboard before the sex picker appears; the chosen value is
            // saved as type "3".
            KeyboardUtil.hideKeyboard(mContext);
            new ToSexDialog(mContext, new ComentLister() {
                @Override
                public void channgeStr(String s) {
                    Map map = new HashMap();
                    map.put("type", "3");
                    map.put("val", s);
                    updateInfo(map);
                }
            }).show();
        });
        binding.llAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startActivity(mContext, new Intent(mContext, MyAdressActivity.class));
            }
        });
        binding.llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to pass on until the profile has loaded.
                if (userBean == null) return;
                Intent intent = new Intent(mContext, UpdatePhoneActivity.class);
                // Only the current phone is sent; a changed number comes back to this screen
                // solely through onMessageEvent(UserEvent).
                intent.putExtra("type", 3);
                intent.putExtra("phone", userBean.phone);
                ActivityUtil.startActivity(mContext, intent);
            }

        });
        binding.forgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userBean == null) return;
                Intent intent = new Intent(mContext, ForgotPwdActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("phone", userBean.phone);
                ActivityUtil.startActivity(mContext, intent);
            }
        });
        binding.llWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty WeChat name means no account is bound, so the tap starts binding;
                // otherwise it offers to unbind.
                if (TextUtils.isEmpty(binding.wxName.getText())) {
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
                    if (!api.isWXAppInstalled()) {
                        ToastUtil.toastForShort("请先安装微信");
                        return;
                    }
                    // The snsapi_userinfo scope asks for profile access, which the later
                    // sns/userinfo request needs; the auth code resurfaces here as an OrderEvent.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                } else {
                    // The listener callback sends the unbind request with an empty body.
                    new ComentDialog(mContext, "解绑", "确定解绑微信吗？", "取消", "确定", new ComentLister() {
                        @Override
                        public void channgeStr(String s) {
                            HashMap<String, Object> map = new HashMap<>();
                            ObservableUtil.addObservable(RetrofitClient.getApiService().untieWx(
                                    ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                                @Override
                                public void onResponse(ResultBean<String> bean) {
                                    super.onResponse(bean);
                                    ToastUtil.toastForShort("解绑成功");
                                    // Clearing the name makes the next tap on this row start
                                    // binding again.
                                    binding.wxName.setText(null);
                                }
                            });
                        }
                    }).show();
                }
            }
        });
        binding.llQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as WeChat: an empty QQ name means unbound, so the tap starts QQ
                // login.
                if (TextUtils.isEmpty(binding.qqName.getText())) {
                    if (mTencent == null || !mTencent.isQQInstalled(mContext)) {
                        ToastUtil.toastForShort("请先安装QQ");
                        return;
                    }
                    // The login result reaches listener through Tencent.onActivityResultData in
                    // onActivityResult.
                    mTencent.login(mContext, "all", listener);
                } else {
                    new ComentDialog(mContext, "解绑", "确定解绑QQ吗？", "取消", "确定", new ComentLister() {
                        @Override
                        public void channgeStr(String s) {
                            HashMap<String, Object> map = new HashMap<>();
                            ObservableUtil.addObservable(RetrofitClient.getApiService().untieQq(
                                    ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                                @Override
                                public void onResponse(ResultBean<String> bean) {
                                    super.onResponse(bean);
                                    ToastUtil.toastForShort("解绑成功");
                                    binding.qqName.setText(null);
                                }
                            });
                        }
                    }).show();
                }
            }
        });
        binding.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HeadImgPreViewActivity.class);
                if (userBean != null) {
                    intent.putExtra("headimg", userBean.headimg);
                }
                // Request code 112 is matched in onActivityResult, which also requires result code
                // 112 before using the returned image.
                startActivityForResult(intent, 112);
            }
        });
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts RefreshEvent(-1) to the bus; this activity has no subscriber for it.
                EventBus.getDefault().post(new RefreshEvent(-1));
            }
        });
    }

    /**
     * An empty phone is ignored; otherwise both the view and the cache change, so later phone and
     * forgot-password screens receive the new number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserEvent event) {
        if (!TextUtils.isEmpty(event.phone)) {
            binding.phone.setText(event.phone);
            if (userBean != null) {
                userBean.phone = event.phone;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the QQ SDK first, before the request-code checks, so a QQ login
        // result can finish in listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);

        // Code 2 handles a PictureSelector result: each chosen image's compressed file is uploaded
        // and the returned URL is saved as the avatar (type "1"); with several images each upload
        // fires its own updateInfo, so whichever response lands last is shown.
        if (requestCode == 2) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if (selectList.size() > 0) {
                for (LocalMedia localMedia : selectList) {
                    ActivityUtil.upOss(localMedia.getCompressPath(), new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(String s) {
                            super.onResponse(s);
                            Map map = new HashMap();
                            map.put("type", "1");
                            map.put("val", s);
                            updateInfo(map);
                        }
                    });
                }
            }
        } else if (requestCode == 112 && resultCode == 112) {
            // The preview screen returns the new avatar URL; only the cache and the image view
            // change here, and no updateInfo request is sent.
            String headimg = data.getStringExtra("headimg");
            if (userBean != null) {
                userBean.headimg = headimg;
            }
            GlideUtil.loadImg(mContext, headimg, binding.headImg, R.mipmap.ic_head);
        }
    }

    /**
     * params holds "type" and "val"; on success the value is mirrored into the matching view, e.g.
     * {type:"2", val:"Tom"} sets the nickname label to Tom, while any other type changes nothing
     * on screen. userBean is not updated here.
     */
    private void updateInfo(Map<String, Object> params) {
        ObservableUtil.addObservable(RetrofitClient.getApiService().updateInfo(
                ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                if (TextUtils.equals("1", (String) params.get("type"))) {
                    GlideUtil.loadImg(mContext, (String) params.get("val"), binding.headImg, R.mipmap.ic_head);
                } else if (TextUtils.equals("2", (String) params.get("type"))) {
                    binding.nickName.setText((String) params.get("val"));
                } else if (TextUtils.equals("3", (String) params.get("type"))) {
                    binding.sex.setText((String) params.get("val"));
                }
            }
        });
    }

    /**
     * QQ login callback: onComplete reads openid, access_token and expires_in from the JSON result
     * and stores them on mTencent so UserInfo can use its token, then fetches the nickname and
     * figureurl_qq and posts bindQq with the keys qq, name and headimg.
     */
    IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Map params = new HashMap();
            // A JSON error is only logged and the flow carries on, so later requests may go out
            // without those keys.
            try {
                params.put("qq", ((JSONObject) o).getString("openid"));
                mTencent.setOpenId(((JSONObject) o).getString("openid"));
                mTencent.setAccessToken(((JSONObject) o).getString("access_token"), ((JSONObject) o).getString("expires_in"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Relies on the open id and token just set on mTencent; mTencent is non-null here
            // because login is only started when it exists.
            UserInfo info = new UserInfo(mContext, mTencent.getQQToken());
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    try {
                        params.put("name", ((JSONObject) o).getString("nickname"));
                        params.put("headimg", ((JSONObject) o).getString("figureurl_qq"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // params now holds the openid from the login step plus the name and avatar
                    // from this profile call.
                    ObservableUtil.addObservable(RetrofitClient.getApiService().bindQq(
                            ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>() {
                        @Override
                        public void onResponse(ResultBean<String> bean) {
                            super.onResponse(bean);
                            // The QQ name appears only after the server accepts the binding, which
                            // also switches the row to offer unbinding next time.
                            binding.qqName.setText((String) params.get("name"));
                        }
                    });
                }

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

        // Login errors, cancellation and warnings are ignored, so the row simply stays unbound.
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

    // Exchanges the WeChat auth code for a token, then fetches the user's profile and binds it
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderEvent event) {
        // Shared by both nested callbacks: "wx" is added after the token exchange, "name" and
        // "headimg" after the profile call, and all three go to bindWx.
        Map params = new HashMap();
        OkHttpClient client = new OkHttpClient();
        // The event's type field carries the WeChat auth code.
        Request request = new Request.Builder()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID" +
                        "&secret=YOUR_WX_APP_SECRET&code=" + event.type +
                        "&grant_type=authorization_code")
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            // A network failure ends the binding flow without any message to the user.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unsuccessful responses are closed without reading; a successful body is read
                // once with string().
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // A reply without access_token, such as an error payload, ends the flow
                        // silently.
                        if (jsonObject.has("access_token")) {
                            params.put("wx", jsonObject.getString("openid"));
                            OkHttpClient client = new OkHttpClient();
                            Request request = new Request.Builder()
                                    .url("https://api.weixin.qq.com/sns/userinfo?access_token=" + jsonObject.getString("access_token") + "" +
                                            "&openid=" + jsonObject.getString("openid"))
                                    .build();
                            // The second request needs both the access token and the openid from
                            // the first reply.
                            Call userInfoCall = client.newCall(request);
                            userInfoCall.enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (response.isSuccessful()) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response.body().string());
                                            // A profile reply without a nickname stops here,
                                            // before any bind request.
                                            if (!jsonObject.has("nickname")) return;
                                            params.put("name", jsonObject.getString("nickname"));
                                            params.put("headimg", jsonObject.getString("headimgurl"));

                                            ObservableUtil.addObservable(RetrofitClient.getApiService().bindWx(
                                                    ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>() {
                                                @Override
                                                public void onResponse(ResultBean<String> bean) {
                                                    super.onResponse(bean);
                                                    // Shows the bound WeChat name once the server
                                                    // confirms, so the next tap on the row offers
                                                    // unbinding.
                                                    binding.wxName.setText((String) params.get("name"));
                                                }
                                            });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Non-success responses are closed so the connection is
                                        // released.
                                        response.close();
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    response.close();
                }
            }
        });
    }
}
