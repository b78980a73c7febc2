/*
 * Hosts the app's four bottom-tab pages in a pager that only the tab strip and code can move, and
 * runs the startup work for a session. init builds the pages and requests a popup image, platform
 * settings and update info. It also obtains a location fix, after an optional permission prompt.
 * When a token is stored, it loads the user profile, which stores the user's ids, repeats the
 * platform-settings request and logs into the chat SDK. Shared preferences carry results between
 * these steps, and RefreshEvent posts switch tabs or log the user out.
 */
package com.dorrivik.alldraw.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jzvd.JzvdStd;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.azhon.appupdate.manager.DownloadManager;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityMainBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.ImageDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.chat.ConversationActivity;
import com.dorrivik.alldraw.ui.fragment.HomeFra;
import com.dorrivik.alldraw.ui.fragment.HomeMineFra;
import com.dorrivik.alldraw.ui.fragment.HomePaintShopFra;
import com.dorrivik.alldraw.ui.fragment.ShopCarFra;
import com.dorrivik.alldraw.ui.login.LoginActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.Const;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<ActivityMainBinding> {

    private ViewpagerAdapter viewpagerAdapter;
    /**
     * Page order is HomeFra, HomePaintShopFra, ShopCarFra, HomeMineFra at indexes 0 to 3. It must
     * match the order of the tab entries added in initData, because onTabSelect and onMessageEvent
     * act on bare indexes 2 and 3.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    private AudioManager mAudioManager;
    private static final int SECOND = 1 * 1000; // 1秒
    private long backPressTime = 0L; // 第一次按下的时间

    /**
     * Handles each fix from the location client, using only a fix with error code 0. Such a fix
     * stops the client, so no further updates arrive, and its latitude and longitude are stored as
     * strings. When the fix has no area code, city, province and district come from an
     * asynchronous reverse geocode of the same point instead of from the fix.
     */
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    mLocationClient.stopLocation();
                    SharePrefUtil.saveString("lat", "" + location.getLatitude());
                    SharePrefUtil.saveString("lng", "" + location.getLongitude());
                    if (TextUtils.isEmpty(location.getAdCode())) {
                        LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                        // Queries a radius of 10 around the fix, and the listener set below
                        // receives the result.
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10, "autonavi");
                        geocoderSearch.getFromLocationAsyn(query);
                        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                                // A failed search or an empty address leaves any previously stored
                                // city, province and district unchanged.
                                if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                                    return;
                                }
                                SharePrefUtil.saveString("city", regeocodeResult.getRegeocodeAddress().getCity());
                                SharePrefUtil.saveString("province", regeocodeResult.getRegeocodeAddress().getProvince());
                                SharePrefUtil.saveString("district", regeocodeResult.getRegeocodeAddress().getDistrict());
                                Log.e("onLocationChanged", regeocodeResult.getRegeocodeAddress().getProvince() + regeocodeResult.getRegeocodeAddress().getDistrict());
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                            }
                        });
                    } else {
                        SharePrefUtil.saveString("city", location.getCity());
                        SharePrefUtil.saveString("province", location.getProvince());
                        SharePrefUtil.saveString("district", location.getDistrict());
                        Log.e("onLocationChanged", location.getProvince() + location.getDistrict());
                    }

                }
            }
        }
    };
    //初始化定位
    AMapLocationClient mLocationClient = null;
    //声明定位参数
    AMapLocationClientOption mLocationOption = null;
    /**
     * Created in initLocation together with the location client, and null until location starts.
     */
    GeocodeSearch geocoderSearch = null;
    /**
     * Chat message listener, registered only when the signed-in user is the support account. It is
     * held so that getPlatformSet and onDestroy can remove it.
     */
    private V2TIMAdvancedMsgListener kefuMsgListener;

    @Override
    protected ActivityMainBinding getBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        Log.e("TAD", "MainActivity  init");
        // The base layout's title bar and status bar start hidden. initData then shows the status
        // bar again for the home tab.
        baseBinding.titleLayout.setVisibility(View.GONE);
        baseBinding.statusBar.setVisibility(View.GONE);

        viewpagerAdapter = new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // Swiping is disabled, so pages change only through setCurrentItem calls in the tab
        // listener and onMessageEvent.
        binding.viewPager.setUserInputEnabled(false);
        // The list is still empty here; initData fills it and passes it to the adapter again.
        viewpagerAdapter.addData(fragments);
        initData();
        getPlatformSet();
        //用于弹出图片
        HashMap<String, Object> map = new HashMap<>();
        // Shows an image dialog, built from the whole response, only when the response carries a
        // non-empty tanchuImg.
        ObservableUtil.addObservable(RetrofitClient.getApiService().myInfo_tanchuImg(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);

                if (!TextUtils.isEmpty(bean.tanchuImg)) {
                    new ImageDialog(mContext, bean, null).show();
                }
            }
        });


        //判断是否有定位权限
        if (!AndPermission.hasPermissions(this, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION") && !SharePrefUtil.getString("isDenied", "no").equals("yes")) {
            new ComentDialog(mContext, "根据您的位置信息为您推荐周边的生活服务？", "", "取消", "去申请", new ComentLister() {
                @Override
                public void channgeStr(String mes) {
                    // Runs when the dialog's confirm callback fires. The rationale step continues
                    // the request at once without showing extra UI.
                    AndPermission.with(mContext)
                            .runtime()
                            .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                            .rationale((context, data, executor) -> executor.execute())
                            .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    initLocation();
                                }
                            })
                            .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // Any denial stores isDenied as yes, so later launches skip
                                    // the prompt and go straight to initLocation.
                                    SharePrefUtil.saveString("isDenied", "yes");
                                    if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, permissions)) {
                                        SharePrefUtil.saveString("isDenied", "yes");
                                    }
                                }
                            })
                            .start();
                }
            }).show();
        } else {
            initLocation();
        }
        // The update check runs whether or not a user is logged in; only the profile load and the
        // chat login need a stored token.
        versionUpdate();
        //tx im
        if (!TextUtils.isEmpty(SharePrefUtil.getString("token", ""))) {
            getUserInfo();
        }

    }

    //自定义通知
    public void setNotification(int notificationId, String title, String content) {
        // Builds a high-importance channel on Android 8.0 and later, because a notification
        // without a registered channel is not shown there.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //普通通知渠道的id,在8.0以上的机型必须创建对应渠道的通知才能成功弹出通知
        String nomarlChannelId = "approval_message_id";

        //为了兼容android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //创建一个普通通知的渠道
            NotificationChannel nomalNotificationChannel = new NotificationChannel(
                    //渠道id
                    nomarlChannelId,
                    //渠道名称
                    "新增待审批消息通知",
                    //渠道重要级别
                    NotificationManager.IMPORTANCE_HIGH
            );
            nomalNotificationChannel.setShowBadge(true);
            //渠道描述
            nomalNotificationChannel.setDescription("收到新的待审批消息时使用的通知类别");
            //在notificationManager中创建该通知渠道
            notificationManager.createNotificationChannel(nomalNotificationChannel);
        }
        // SINGLE_TOP reuses ConversationActivity when it is already on top instead of stacking a
        // second copy.
        Intent intent = new Intent(mContext, ConversationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        //点击通知跳转到会话页面
        PendingIntent pendingIntent;
        // Android 12 and later require every PendingIntent to declare its mutability, so
        // FLAG_IMMUTABLE is used there. Older versions get FLAG_ONE_SHOT, so the intent fires
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 1,
                    intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 1,
                    intent, PendingIntent.FLAG_ONE_SHOT);
        }
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification =
                new NotificationCompat.Builder(mContext, nomarlChannelId)
                        .setContentTitle(title)//标题
                        .setContentText(content)//内容
                        .setWhen(System.currentTimeMillis())//通知创建时间
                        .setSmallIcon(R.drawable.logo1)//通知显示的小图标
                        .setAutoCancel(true)//点击后自动清除
                        .setChannelId(nomarlChannelId)
                        .setNumber(notificationId)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setSound(defaultUri)//设置声音
                        .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                        .setTicker(content).build();//与系统状态栏的消息提示有关，发出通知的时候为通知设置一个文本
        // The fixed id 1 is cancelled and posted again, so a newer message replaces the previous
        // notification instead of adding one. notificationId only sets the number shown on the
        // badge.
        notificationManager.cancel(1);
        notificationManager.notify(1, notification);
    }


    @Override
    public void initListener() {
        binding.comTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Stops every playing video before the page changes, whatever tab is chosen.
                JzvdStd.releaseAllVideos();
                baseBinding.statusBar.setVisibility(View.VISIBLE);
                // Tab 0 gets the home background. Other tabs clear it: tab 3 also hides the status
                // bar, and tab 2 posts PayEvent(12) for its subscribers.
                if (position == 0) {
                    baseBinding.rootViewBg.setImageResource(R.mipmap.bg_home_ic);
                } else {
                    baseBinding.rootViewBg.setImageResource(0);
                    if (position == 3) {
                        baseBinding.statusBar.setVisibility(View.GONE);
                    } else {
                        if (position == 2) {
                            EventBus.getDefault().post(new PayEvent(12));
                        }
                    }
                }
                // Passing false switches pages without the slide animation.
                binding.viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initData() {
        // Four tab entries, each supplying a title and a selected and unselected icon. They are
        // added in the same order as the fragments below, so each tab index maps to its page.
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "首页";
            }

            @Override
            public int getTabSelectedIcon() {
                return R.mipmap.home_home;
            }

            @Override
            public int getTabUnselectedIcon() {
                return R.mipmap.home_unhome;
            }
        });

        tabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "绘购";
            }

            @Override
            public int getTabSelectedIcon() {
                return R.mipmap.home_shop;
            }

            @Override
            public int getTabUnselectedIcon() {
                return R.mipmap.home_unshop;
            }
        });


        tabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "购物车";
            }

            @Override
            public int getTabSelectedIcon() {
                return R.mipmap.home_car;
            }

            @Override
            public int getTabUnselectedIcon() {
                return R.mipmap.home_uncar;
            }
        });

        tabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "我的";
            }

            @Override
            public int getTabSelectedIcon() {
                return R.mipmap.home_mine;
            }

            @Override
            public int getTabUnselectedIcon() {
                return R.mipmap.home_unmine;
            }
        });

        fragments.add(new HomeFra());
        fragments.add(new HomePaintShopFra());
        fragments.add(new ShopCarFra());
        fragments.add(new HomeMineFra());
        // A limit equal to the page count (4) keeps all four pages loaded once created, so tab
        // switches do not rebuild them.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        viewpagerAdapter.addData(fragments);
        binding.comTab.setTabData(tabEntities);
        // Starts in the same state that onTabSelect sets for position 0: no video playing, status
        // bar shown, home background.
        JzvdStd.releaseAllVideos();
        baseBinding.statusBar.setVisibility(View.VISIBLE);
        baseBinding.rootViewBg.setImageResource(R.mipmap.bg_home_ic);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Type 1 opens the tab at index 2 and type 2 the tab at index 3. The tab strip and the
        // pager are set together so that they stay in step.
        if (event.type == 1) {
            binding.comTab.setCurrentTab(2);
            binding.viewPager.setCurrentItem(2, false);
        } else if (event.type == 2) {
            binding.comTab.setCurrentTab(3);
            binding.viewPager.setCurrentItem(3, false);
        } else if (event.type == -1) {
            //重新登录跳转
            V2TIMManager.getInstance().logout(null);
            // Logout path: signs out of the chat SDK, clears the stored token and popup image, and
            // opens LoginActivity. This activity is not finished here; if it was on tab 3, it
            // moves back to tab 0 with the home visuals.
            SharePrefUtil.saveString("token", null);
            SharePrefUtil.saveString("tanchuImg", null);
            Intent intent = new Intent(mContext, LoginActivity.class);
            ActivityUtil.startActivity(mContext, intent);
            if (binding.comTab.getCurrentTab() == 3) {
                binding.comTab.setCurrentTab(0);
                binding.viewPager.setCurrentItem(0, false);
                baseBinding.statusBar.setVisibility(View.VISIBLE);
                baseBinding.rootViewBg.setImageResource(R.mipmap.bg_home_ic);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Double press to exit. A press more than 2000 ms after the recorded one records its own
        // time and shows a toast, while a press within 2000 ms finishes. For example, presses at
        // uptime 10000 and 11500 ms finish on the second (gap 1500). Presses at 10000 and 12500 ms
        // (gap 2500) toast twice.
        long secondTime = SystemClock.uptimeMillis();
        if (secondTime - backPressTime > 2000) {
            backPressTime = secondTime;
            ToastUtil.toastForShort("再按一次退出程序");
        } else {
            finish();
        }
    }


    /**
     * 用户详细消息
     */
    private void getUserInfo() {
        HashMap<String, Object> map = new HashMap<>();
        // On success, the profile id becomes the push alias and is stored with the real-name flag,
        // the user type and the teacher id. getPlatformSet is then requested again so that its
        // support-account check sees the new userId, and the chat login starts last.
        ObservableUtil.addObservable(RetrofitClient.getApiService().myInfo(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean bean) {
                        super.onResponse(bean);
                        //设置别名
                        JPushInterface.setAlias(mContext, bean.id, null);
                        JCollectionAuth.setAuth(mContext, true);
                        // shiMing is stored as true only for the exact string "1"; any other value
                        // or null stores false.
                        SharePrefUtil.saveBoolean("shiMing", TextUtils.equals("1", bean.ifshiming));
                        SharePrefUtil.saveString("userType", bean.type);
                        SharePrefUtil.saveString("userId", bean.id);
                        SharePrefUtil.saveString("memberTeacherId", bean.memberTeacherId);
                        getPlatformSet();
                        loginIM(bean);
                    }
                });
    }

    private void loginIM(ResultBean bean) {
        // Signs in to the chat SDK with the profile id and the stored userSig, or an empty string
        // if there is none. On success, the profile nickname and avatar become the user's chat
        // info and friend requests are allowed from anyone. Errors are only logged.
        TUILogin.login(mContext, Const.SDKAppID, bean.id, SharePrefUtil.getString("userSig", ""), new TUICallback() {
            @Override
            public void onSuccess() {
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.setNickname(bean.nickname);
                info.setFaceUrl(bean.headimg);
                info.setAllowType(V2TIMUserFullInfo.V2TIM_FRIEND_ALLOW_ANY);
                //设置头像和昵称
                V2TIMManager.getInstance().setSelfInfo(info, null);


                // A kick-off or an expired signature posts RefreshEvent(-1), which runs the logout
                // path in onMessageEvent. The listener is the one HomeMineFra registers, so each
                // login leaves it registered once.
                V2TIMManager.getInstance().removeIMSDKListener(HomeMineFra.IM_SDK_LISTENER);
                V2TIMManager.getInstance().addIMSDKListener(HomeMineFra.IM_SDK_LISTENER);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.e("TAD", errorCode + errorMessage);
            }
        });


    }


    //获取客服id
    private void getPlatformSet() {
        // Fetches platform settings and stores kefuId. Any listener from an earlier reply is
        // removed first, so repeated calls from init and getUserInfo leave at most one listener
        // registered.
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getPlatformSet(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        SharePrefUtil.saveString("kefuId", bean.kefuId);
                        // The match uses whatever userId is stored when the reply arrives;
                        // getUserInfo requests the settings again once it stores the id. The "ss"
                        // default stops a missing userId from matching an empty kefuId.
                        if (kefuMsgListener != null) {
                            V2TIMManager.getMessageManager().removeAdvancedMsgListener(kefuMsgListener);
                            kefuMsgListener = null;
                        }
                        if (TextUtils.equals(SharePrefUtil.getString("userId", "ss"), bean.kefuId)) {
                            //客服账号收到新消息时弹出通知
                            kefuMsgListener = new V2TIMAdvancedMsgListener() {
                                @Override
                                public void onRecvNewMessage(V2TIMMessage msg) {
                                    super.onRecvNewMessage(msg);
                                    // Each new message calls setNotification with an empty body,
                                    // so it replaces the notification with id 1.
                                    setNotification(0, "您有一条新消息", "");
                                }
                            };
                            V2TIMManager.getMessageManager().addAdvancedMsgListener(kefuMsgListener);
                        }

                    }
                });
    }

    //定位
    private void initLocation() {
        // Any exception while creating or starting the client is printed and location is skipped,
        // and onDestroy null-checks the client. The 300000 ms (five minute) interval matters only
        // while fixes fail, since the listener stops the client after the first fix with error
        // code 0.
        try {
            //初始化定位
            mLocationClient = new AMapLocationClient(this);
            //逆地理编码
            geocoderSearch = new GeocodeSearch(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置网络请求超时时间
            mLocationOption.setHttpTimeOut(30000);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(300000);
            // Requests address fields with each fix. When the area code still comes back empty,
            // the listener falls back to reverse geocoding.
            mLocationOption.setNeedAddress(true);
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位监听
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.setLocationListener(mLocationListener);
            //启动定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //版本更新
    private void versionUpdate() {
        HashMap<String, Object> map = new HashMap<>();
        // Passes the server's description, download URL and version code to the download manager,
        // then starts it. The version must parse as an int; a non-numeric or null value makes
        // Integer.parseInt throw inside this callback before download is called.
        ObservableUtil.addObservable(RetrofitClient.getApiService().versionUpdate(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        DownloadManager.Builder builder = new DownloadManager.Builder(mContext);
                        builder.apkDescription(bean.content);
                        builder.apkName("appupdate.apk");
                        builder.apkUrl(bean.url);
                        builder.smallIcon(R.mipmap.logo);
                        builder.apkVersionCode(Integer.parseInt(bean.version));
                        builder.showNewerToast(false);
                        DownloadManager manager = builder.build();
                        manager.download();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests, removes the support-account listener, and stops and releases
        // the location client. The null checks cover sessions where the listener or the client was
        // never created.
        ObservableUtil.clear();
        if (kefuMsgListener != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(kefuMsgListener);
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }
}
