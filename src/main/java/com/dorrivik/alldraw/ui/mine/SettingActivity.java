/*
 * Settings screen with a switch saved under the "jinjin" preference, links to profile, feedback
 * and two agreement pages, and three confirmed or server-backed actions. Logout and account
 * deletion both end by posting RefreshEvent(-1) on EventBus, leaving the sign-out itself to
 * whichever subscriber handles that type. Deletion posts it only after its request reports a
 * response. Version update fetches release data and passes it to the appupdate DownloadManager,
 * which downloads the package.
 */
package com.dorrivik.alldraw.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.azhon.appupdate.manager.DownloadManager;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivitySettingBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.WebActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity<ActivitySettingBinding> {
    @Override
    protected ActivitySettingBinding getBinding() {
        return ActivitySettingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("设置");
        baseBinding.getRoot().setBackgroundResource(R.color.color_3b3736);
        // The switch shows the saved value and defaults to off when nothing has been stored.
        binding.isShow.setChecked(SharePrefUtil.getBoolean("jinjin", false));
    }

    @Override
    public void initListener() {
        binding.isShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is written through at once, so the preference matches the switch
                // with no separate save step.
                SharePrefUtil.saveBoolean("jinjin", (isChecked));
            }
        });
//        个人信息
        binding.personInfo.setOnClickListener(view -> startActivity(new Intent(mContext, PersonInfoActivity.class)));
//       退出登录
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ComentDialog(mContext, "确认退出登录？", "", "取消", "确认", new ComentLister() {
                    @Override
                    public void channgeStr(String content) {
                        // Plain logout makes no server call and only posts RefreshEvent(-1). The
                        // dialog's content argument is ignored.
                        EventBus.getDefault().post(new RefreshEvent(-1));
                    }
                }).show();
            }
        });
//        用户协议
        binding.yhxj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "用户协议");
                // Both agreement entries open WebActivity and differ only in the title and id they
                // pass ("1" here, "5" for the privacy agreement).
                intent.putExtra("id", "1");
                ActivityUtil.startActivity(mContext, intent);
            }
        });
        //隐私协议
        binding.ysxj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("id", "5");
                ActivityUtil.startActivity(mContext, intent);
            }
        });
//        意见反馈
        binding.faceback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(mContext, new Intent(mContext, FaceBackActivity.class));
            }
        });
//        注销账号
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ComentDialog(mContext, "确认注销账号", "您正在申请注销账号，注销后相关信息 将无法恢复,请谨慎操作", "取消", "注销", new ComentLister() {
                    @Override
                    public void channgeStr(String content) {
                        // The request body comes from an empty map, so no account fields are sent
                        // from this screen.
                        HashMap<String, Object> map = new HashMap<>();
                        ObservableUtil.addObservable(RetrofitClient.getApiService().logout(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onResponse(ResultBean<String> bean) {
                                super.onResponse(bean);
                                // This is the same RefreshEvent(-1) as plain logout, but it is
                                // posted only inside onResponse, after the deletion request has
                                // answered.
                                EventBus.getDefault().post(new RefreshEvent(-1));
                            }

                        });
                    }
                }).show();
            }
        });
//         版本更新
        binding.versionUpdate.setOnClickListener(view -> {
            HashMap<String, Object> map = new HashMap<>();
            // The body is sent with an empty map. The reply's content, url and version fields
            // describe the release to download.
            ObservableUtil.addObservable(RetrofitClient.getApiService().versionUpdate(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    DownloadManager.Builder builder = new DownloadManager.Builder(mContext);
                    builder.apkDescription(bean.content);
                    builder.apkName("appupdate.apk");
                    builder.apkUrl(bean.url);
                    builder.smallIcon(R.mipmap.logo);
                    // version must be a decimal integer string. "12" gives code 12, while a value
                    // such as "1.2" makes Integer.parseInt throw NumberFormatException before the
                    // download starts.
                    builder.apkVersionCode(Integer.parseInt(bean.version));
                    builder.showNewerToast(true);
                    DownloadManager manager = builder.build();
                    manager.download();
                }

            });
        });

    }
}
