/*
 * Drives the profile tab: on resume, or on the next reveal if the fragment was hidden at resume,
 * it fetches the user's profile, caches role ids and flags in shared preferences, and fills the
 * header, counters and earnings views. After that it fetches the cart total and signs into the IM
 * SDK when no IM session exists. The fetched profile is kept in userBean, which click handlers
 * read to pick a destination or pass along, so handlers that need it do nothing until the first
 * response arrives. isRefresh carries a resume that happened while hidden over to onHiddenChanged.
 * The static IM listener turns forced sign-outs into RefreshEvent(-1) on the default EventBus.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.FraHomeMineBinding;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.ShareDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.ArtistDetailActivity;
import com.dorrivik.alldraw.ui.home.DetailJgActivity;
import com.dorrivik.alldraw.ui.home.MessageActivity;
import com.dorrivik.alldraw.ui.mine.CertificateQueryActivity;
import com.dorrivik.alldraw.ui.mine.CommentZuopinActivity;
import com.dorrivik.alldraw.ui.mine.CourseManngerActivity;
import com.dorrivik.alldraw.ui.mine.JgRenzhengActivity;
import com.dorrivik.alldraw.ui.mine.KeFuActivity;
import com.dorrivik.alldraw.ui.mine.LiveRecord2Activity;
import com.dorrivik.alldraw.ui.mine.MemberQueryActivity;
import com.dorrivik.alldraw.ui.mine.MyBenefitsActivity;
import com.dorrivik.alldraw.ui.mine.MyCangPinActivity;
import com.dorrivik.alldraw.ui.mine.MyCollectActivity;
import com.dorrivik.alldraw.ui.mine.MyCourseActivity;
import com.dorrivik.alldraw.ui.mine.MyExhibitionActivity;
import com.dorrivik.alldraw.ui.mine.MyFollowActivity;
import com.dorrivik.alldraw.ui.mine.MyOrderActivity;
import com.dorrivik.alldraw.ui.mine.MySortVideoActivity;
import com.dorrivik.alldraw.ui.mine.MyWalletActivity;
import com.dorrivik.alldraw.ui.mine.MyZujiActivity;
import com.dorrivik.alldraw.ui.mine.PersonInfoActivity;
import com.dorrivik.alldraw.ui.mine.SaleActivity;
import com.dorrivik.alldraw.ui.mine.SettingActivity;
import com.dorrivik.alldraw.ui.mine.ShopCartActivity;
import com.dorrivik.alldraw.ui.mine.TeacherRenzhengActivity;
import com.dorrivik.alldraw.ui.other.JoinUs2Activity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.Const;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeMineFra extends BaseFragment<FraHomeMineBinding> {

    /**
     * Latest profile from myInfo; null until the first successful response, and replaced wholesale
     * on each later one.
     */
    private ResultBean userBean;
    /**
     * Set when onResume runs while the fragment is hidden, so the skipped profile load happens on
     * the next reveal instead of being lost.
     */
    private boolean isRefresh = false;

    /**
     * One shared IM listener. Being kicked offline and an expired signature both post
     * RefreshEvent(-1), so subscribers handle the two cases alike.
     */
    public static final V2TIMSDKListener IM_SDK_LISTENER = new V2TIMSDKListener() {
        @Override
        public void onKickedOffline() {
            super.onKickedOffline();
            ToastUtil.toastForShort("您已经在其他端登录了当前帐号，请重新登录");
            EventBus.getDefault().post(new RefreshEvent(-1));
        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            ToastUtil.toastForShort("登录票据已经过期，请重新登录");
            EventBus.getDefault().post(new RefreshEvent(-1));
        }
    };

    @Override
    protected FraHomeMineBinding getBinding() {
        // Inflated with the fragment's own inflater and no parent view; the returned binding is
        // what every handler below reaches through the binding field.
        return FraHomeMineBinding.inflate(getLayoutInflater());
    }

    /**
     * 分享
     */
    public void share(Context mContext, String title, String desc, String contentUrl) {
        // A null or zero-length link stops here with a toast, before the dialog is built.
        if (TextUtils.isEmpty(contentUrl)) {
            ToastUtil.toastForShort("暂无分享链接");
            return;
        }
        // The dialog hands back the chosen channel as a string code: 1 and 3 call shareWxLink with
        // a last argument of 1 or 2, 4 and 5 call shareQQLink the same way, 7 calls shareWbLink
        // and 8 copies the link. Any other code, for example 2 or 6, falls through and does
        // nothing.
        new ShareDialog(mContext, false, false, false, new ComentLister() {
            @Override
            public void channgeStr(String value) {
                if (TextUtils.equals(value, "1")) {
                    ActivityUtil.shareWxLink(mContext, title, desc, contentUrl, 1);
                } else if (TextUtils.equals(value, "3")) {
                    ActivityUtil.shareWxLink(mContext, title, desc, contentUrl, 2);
                } else if (TextUtils.equals(value, "4")) {
                    // This cast, like the ones for codes 5 and 7, needs mContext to be a
                    // FragmentActivity; the callers here pass getContext(), which is the host
                    // activity while the fragment is attached.
                    ActivityUtil.shareQQLink((FragmentActivity) mContext,
                            title, desc, contentUrl, 1);
                } else if (TextUtils.equals(value, "5")) {
                    ActivityUtil.shareQQLink((FragmentActivity) mContext,
                            title, desc, contentUrl, 2);
                } else if (TextUtils.equals(value, "7")) {
                    ActivityUtil.shareWbLink((FragmentActivity) mContext,
                            title, desc, contentUrl);
                } else if (TextUtils.equals(value, "8")) {
                    ActivityUtil.copy(mContext, contentUrl);
                }

            }
        }).show();
    }

    /**
     * Left empty: loading is driven by onResume and onHiddenChanged, and clicks are wired in
     * initListener.
     */
    @Override
    protected void init() {

    }

    @Override
    public void initListener() {
        binding.toInfo.setOnClickListener(v -> {
            // A tap before the first profile response is ignored because userBean is still null.
            if (userBean == null) return;
            // Type 5 opens the artist page with memberYishujiaId, types 1 and 2 open the
            // institution page with jigouHualangId; any other type falls through without
            // navigating.
            if (TextUtils.equals("5", userBean.type)) {
                Intent intent = new Intent(getContext(), ArtistDetailActivity.class);
                intent.putExtra("id", userBean.memberYishujiaId);
                ActivityUtil.startActivity(getContext(), intent);
            } else if (TextUtils.equals("1", userBean.type) || TextUtils.equals("2", userBean.type)) {
                Intent intent = new Intent(getContext(), DetailJgActivity.class);
                intent.putExtra("id", userBean.jigouHualangId);
                ActivityUtil.startActivity(getContext(), intent);
            }
        });

        //分享推荐奖励
        binding.shareBenefits.setOnClickListener(v -> {
            // The link is a fixed prefix plus the cached userId; when no userId is stored the id
            // part is blank, yet the whole link is non-empty, so share() still opens the dialog.
            share(getContext(),"分享","","https://app.example/h5/#/?id="+SharePrefUtil.getString("userId",""));
        });

        //消息
        binding.mineMessage.setOnClickListener(v -> {
            ActivityUtil.startActivity(getContext(), new Intent(getContext(), MessageActivity.class));
        });
        //程序设置
        binding.mineSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), SettingActivity.class));
            }
        });
        //头像
        binding.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userBean == null) return;
                Intent intent = new Intent(getContext(), PersonInfoActivity.class);
                // The whole profile goes in as an extra under the key "ResultBean", which compiles
                // only because ResultBean is Serializable or Parcelable.
                intent.putExtra("ResultBean", userBean);
                ActivityUtil.startActivity(getContext(), intent);
            }
        });
        //我的关注
        binding.myFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), MyFollowActivity.class));
            }
        });
        //我的收藏
        binding.myCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), MyCollectActivity.class));
            }
        });
        //我的足迹
        binding.myZuji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), MyZujiActivity.class));
            }
        });

        //购物车
        binding.shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), ShopCartActivity.class));
            }
        });

        //我的藏品
        binding.mineCpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), MyCangPinActivity.class));

            }
        });
        //我的钱包
        binding.myWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userBean == null) return;

                Intent intent = new Intent(getContext(), MyWalletActivity.class);
                // Passes the balance from the last profile fetch, so the wallet screen opens with
                // whatever value that response carried.
                intent.putExtra("balance", userBean.balance);
                ActivityUtil.startActivity(getContext(), intent);
            }
        });
        //我的销量
        binding.mySale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), SaleActivity.class));
            }
        });

        //我的展览
        binding.mineDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), MyExhibitionActivity.class));

            }
        });

        //我的课程
        binding.mineKecheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), MyCourseActivity.class));
            }
        });

        //我的订单
        binding.mineOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyOrderActivity.class);
                ActivityUtil.startActivity(getContext(), intent);
            }
        });

        //我的证书
        binding.mineZhengshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), CertificateQueryActivity.class));
            }
        });
        //我的会员
        binding.mineVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), MemberQueryActivity.class));
            }
        });

        // This view and mineVideo2 open the same screen; both exist so either entry point works.
        binding.mineVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), MySortVideoActivity.class));
            }
        });

        binding.mineVideo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), MySortVideoActivity.class));
            }
        });
        //课程管理
        binding.mineKechengGl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), CourseManngerActivity.class));
            }
        });
        //我的评论
        binding.mineCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), CommentZuopinActivity.class));
            }
        });

        //我的直播
        binding.mineLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityUtil.startActivity(getContext(), new Intent(getContext(), LiveRecord2Activity.class));

            }
        });


        //会员福利
        binding.ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), MyBenefitsActivity.class));
            }
        });

        //加入我们
        binding.mineJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing depends on the role code: type 0 users go to the join flow unless an
                // application is pending, type 3 goes to teacher certification, type 5 to
                // JgRenzhengActivity; types 1, 2 and 4 do nothing.
                if (userBean == null) return;
                if (TextUtils.equals("0", userBean.type)) {
                    // The three state checks run in order and each stops at the first field equal
                    // to "0" with the same toast, so one pending application of any kind blocks
                    // the join screen.
                    if (TextUtils.equals("0", userBean.memberTeacherState)) {
                        ToastUtil.toastForShort("资质审核中，请您耐心等待”");
                        return;
                    }
                    if (TextUtils.equals("0", userBean.jigouHualangState)) {
                        ToastUtil.toastForShort("资质审核中，请您耐心等待”");
                        return;
                    }
                    if (TextUtils.equals("0", userBean.memberYishujiaState)) {
                        ToastUtil.toastForShort("资质审核中，请您耐心等待”");
                        return;
                    }
                    Intent intent = new Intent(getContext(), JoinUs2Activity.class);
                    intent.putExtra("ResultBean", userBean);
                    ActivityUtil.startActivity(getContext(), intent);
                } else if (TextUtils.equals("3", userBean.type)) {
                    //老师
                    Intent intent = new Intent(getContext(), TeacherRenzhengActivity.class);
                    intent.putExtra("ResultBean", userBean);
                    ActivityUtil.startActivity(getContext(), intent);
                } else if (TextUtils.equals("5", userBean.type)) {
                    //艺术家
                    Intent intent = new Intent(getContext(), JgRenzhengActivity.class);
                    intent.putExtra("ResultBean", userBean);
                    ActivityUtil.startActivity(getContext(), intent);
                }
            }
        });
        //客服
        binding.mineKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), KeFuActivity.class));
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a reveal that follows a deferred resume loads data; the flag is cleared first so
        // one deferred resume causes exactly one load.
        if (!hidden) {
            if (isRefresh) {
                isRefresh = false;
                getUserInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible() is false while the fragment is hidden by its host, so the load is postponed
        // to onHiddenChanged rather than updating views no one sees.
        if (isVisible()) {
            isRefresh = false;
            getUserInfo();
        } else {
            isRefresh = true;
        }
    }

    private void getUserInfo() {
        // The request body is built from an empty map; the server identifies the user without any
        // parameters sent from here.
        Map<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().myInfo(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(getContext()) {
                    @Override
                    public void onResponse(ResultBean bean) {
                        super.onResponse(bean);
                        // Stored before anything else so click handlers see the new profile even
                        // if a later step in this callback throws.
                        userBean = bean;

                        //设置Jpush别名
                        JPushInterface.setAlias(getContext(), bean.id, null);
                        //设置JPush状态为启动
                        JCollectionAuth.setAuth(getContext(), true);

                        // Saved as true only when ifshiming equals "1"; any other value, null
                        // included, stores false, overwriting an earlier true.
                        SharePrefUtil.saveBoolean("shiMing", TextUtils.equals("1", bean.ifshiming));
                        // Role and the three role ids are cached for screens that read them from
                        // preferences instead of from this fragment.
                        SharePrefUtil.saveString("userType", bean.type);
                        SharePrefUtil.saveString("memberTeacherId", bean.memberTeacherId);
                        SharePrefUtil.saveString("memberYishujiaId", bean.memberYishujiaId);
                        SharePrefUtil.saveString("jigouHualangId", bean.jigouHualangId);
                        // R.mipmap.ic_head is the fallback image passed to GlideUtil for the
                        // avatar view.
                        GlideUtil.loadImg(getContext(), userBean.headimg, binding.headImg, R.mipmap.ic_head);
                        binding.nickName.setText(userBean.nickname);

                        binding.count1Tv.setText(bean.guanzhu);
                        // Only the collection count is passed through formatNumberWithUnit; the
                        // follow and footprint counts are shown as the server sent them.
                        binding.count2Tv.setText(StringUtil.formatNumberWithUnit(bean.shoucang));
                        binding.count3Tv.setText(bean.zuji);
                        //0-普通用户 1-机构 2-画廊 3-老师 4-客服 5-艺术家
                        binding.toInfo.setVisibility(View.GONE);
                        // Both role views are hidden and layout2 shown before the branch, so a
                        // role change between refreshes cannot leave the old tag or button
                        // visible. Type 0 hides layout2, type 4 shows only the tag, and an
                        // unlisted type keeps both hidden with layout2 visible.
                        binding.tagTv.setVisibility(View.GONE);

                        binding.layout2.setVisibility(View.VISIBLE);
                        if (TextUtils.equals("0", userBean.type)) {
                            binding.layout2.setVisibility(View.GONE);
                        } else if (TextUtils.equals("1", userBean.type)) {
                            binding.toInfo.setVisibility(View.VISIBLE);
                            binding.tagTv.setVisibility(View.VISIBLE);
                            binding.tagTv.setText("机构");
                            binding.toInfo.setText("机构主页");
                        } else if (TextUtils.equals("2", userBean.type)) {
                            binding.toInfo.setVisibility(View.VISIBLE);
                            binding.tagTv.setVisibility(View.VISIBLE);
                            binding.tagTv.setText("画廊");
                            binding.toInfo.setText("画廊主页");
                        } else if (TextUtils.equals("3", userBean.type)) {
                            binding.toInfo.setVisibility(View.VISIBLE);
                            binding.tagTv.setVisibility(View.VISIBLE);
                            binding.tagTv.setText("老师");
                            binding.toInfo.setText("老师主页");
                        } else if (TextUtils.equals("4", userBean.type)) {
                            binding.tagTv.setVisibility(View.VISIBLE);
                            binding.tagTv.setText("客服");
                        } else if (TextUtils.equals("5", userBean.type)) {
                            binding.toInfo.setVisibility(View.VISIBLE);
                            binding.tagTv.setVisibility(View.VISIBLE);
                            binding.tagTv.setText("艺术家");
                            binding.toInfo.setText("艺术家主页");
                        }

                        // The three earnings strings are shown unformatted, straight from the
                        // response.
                        binding.jiesuanTv.setText(bean.daidaozhang);
                        binding.shouyiTv.setText(bean.zongshouyi);
                        binding.tixianTv.setText(bean.ketixian);

                        // Chained inside the success path, so the cart total is only requested
                        // after the profile loads and is skipped when that request fails.
                        shopcarPage();


                        // Skipped when an IM session already exists, so repeated resumes do not
                        // log in again; after a failed login this check lets the next profile load
                        // retry.
                        if (!TUILogin.isUserLogined()) {
                            loginIM(userBean);
                        }
                    }
                });
    }

    //购物车
    private void shopcarPage(){
        Map<String, Object> map = new HashMap<>();
        // One item per page is enough because only the sum field of the response is read.
        map.put("pageNo","1");
        map.put("pageSize","1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().shopcarPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // count4Tv shows the total from the response's sum field, not the size of the
                // returned page.
                binding.count4Tv.setText(bean.sum);
            }
        });
    }

    /**
     * 即时通讯
     */
    private void loginIM(ResultBean bean) {
        // The profile id is the IM user id and the signature comes from preferences; if none was
        // saved an empty signature is sent and the outcome is reported through onError.
        TUILogin.login(getContext(), Const.SDKAppID, bean.id, SharePrefUtil.getString("userSig", ""), new TUICallback() {
            @Override
            public void onSuccess() {
                // The IM profile is seeded from the same response that filled the header, so name
                // and avatar match what this tab shows.
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.setNickname(bean.nickname);
                info.setFaceUrl(bean.headimg);
                info.setAllowType(0);
                // Passed a null callback, so success or failure of updating the self info is not
                // observed here.
                V2TIMManager.getInstance().setSelfInfo(info, null);
                // The shared listener is registered once per successful login, replacing any
                // earlier registration.
                V2TIMManager.getInstance().removeIMSDKListener(IM_SDK_LISTENER);
                V2TIMManager.getInstance().addIMSDKListener(IM_SDK_LISTENER);
            }

            @Override
            public void onError(int i, String s) {
                // The error code and message are only logged; nothing is shown to the user and no
                // session is created.
                Log.e("TAD", i + s);
            }
        });
    }


}
