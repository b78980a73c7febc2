/*
 * Shows a list of ListBean items as full pages in a ViewPager, each with a looping video player,
 * author avatar, expandable description and counters for shares, likes, saves and comments.
 * instantiateItem takes a detached page from mViewPool or inflates a new one, then rebinds every
 * view and listener for the bean at that position. destroyItem detaches the page and returns it to
 * the pool. Taps that change a count or flag call the API through ObservableUtil, change the bean
 * in place inside onResponse, and post that same bean on the default EventBus.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.PinglunDialog;
import com.dorrivik.alldraw.dialog.ShareDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.ReportActivity;
import com.dorrivik.alldraw.ui.home.ZuopinActivity;
import com.dorrivik.alldraw.ui.study.TeacherHomeActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.dorrivik.alldraw.view.ExpandTextView;
import com.dorrivik.alldraw.view.JZVideoPlayerStandardLoopVideo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailAdapter extends PagerAdapter {

    /**
     * Holds the caller's list by reference rather than a copy, and getCount reads its size on
     * every call. A null list gives zero pages.
     */
    private List<ListBean> mVideoBeans;
    /**
     * Set from the container each time a page is instantiated. The click listeners created below
     * read this field when they fire, not when they are created.
     */
    private Context context;
    private String itype;
    /**
     * Detached page views waiting for reuse. destroyItem removes a view from the container before
     * pooling it, and instantiateItem takes it out of the pool before adding it back, so a view is
     * never in both places.
     */
    private List<View> mViewPool = new ArrayList<>();

    public VideoDetailAdapter(List<ListBean> videoBeans) {
        mVideoBeans = videoBeans;
    }


    public void setItype(String itype) {
        this.itype = itype;
    }


    @Override
    public int getCount() {
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Refreshed on every call so that every dialog, intent and Glide request below uses the
        // context of the pager's current container.
        context = container.getContext();
        View view = null;
        // Takes the oldest pooled view first. A recycled view still carries the previous page's
        // listeners and text until the code below overwrites them.
        if (mViewPool.size() > 0) {
            view = mViewPool.get(0);
            mViewPool.remove(0);
        }

        final VideoDetailAdapter.ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_video_detail, container, false);
            viewHolder = new VideoDetailAdapter.ViewHolder(view);
        } else {
            // The holder was stored with setTag when the view was first inflated, so a pooled view
            // is rebound without any findViewById calls.
            viewHolder = (VideoDetailAdapter.ViewHolder) view.getTag();
        }

       // Declared final so the anonymous listeners below can capture the bean for this position.
       final ListBean bean = mVideoBeans.get(position);
        // The page root's view id becomes its position; for example, page 3 gets id 3.
        viewHolder.itemView.setId(position);


        // The share dialog returns the chosen channel as a code string. Code "10" opens
        // ReportActivity with type 4 and this bean's id instead of sharing.
        viewHolder. tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialog shareDialog = new ShareDialog(context, true, false, true, new ComentLister() {
                    @Override
                    public void channgeStr(String shareType) {
                        if (TextUtils.equals(shareType, "10")) {
                            Intent intent = new Intent(context, ReportActivity.class);
                            intent.putExtra("type", 4);
                            intent.putExtra("id", bean.id);
                            ActivityUtil.startActivity(context, intent);
                        } else {
                            // Codes "1" and "3" call shareWxLink with 1 and 2, and "4" and "5"
                            // call shareQQLink with 1 and 2. Code "7" calls shareWbLink, "8"
                            // copies bean.video and "9" saves bean.videoImg.
                            if (TextUtils.equals(shareType, "1")) {
                                ActivityUtil.shareWxLink(context, bean.title, bean.content, bean.video, 1);
                            } else if (TextUtils.equals(shareType, "3")) {
                                ActivityUtil.shareWxLink(context, bean.title, bean.content, bean.video, 2);
                            } else if (TextUtils.equals(shareType, "4")) {
                                // The QQ and Weibo calls cast the context to FragmentActivity, so
                                // these branches need the pager to sit inside one.
                                ActivityUtil.shareQQLink((FragmentActivity) context, bean.title, bean.content, bean.video, 1);
                            } else if (TextUtils.equals(shareType, "5")) {
                                ActivityUtil.shareQQLink((FragmentActivity) context, bean.title, bean.content, bean.video, 2);
                            } else if (TextUtils.equals(shareType, "7")) {
                                ActivityUtil.shareWbLink((FragmentActivity) context, bean.title, bean.content, bean.video);
                            } else if (TextUtils.equals(shareType, "8")) {
                                ActivityUtil.copy(context, bean.video);
                            } else if (TextUtils.equals(shareType, "9")) {
                                ActivityUtil.saveShareImg(context, bean.videoImg);
                            }
                            // Reached for every code other than "10", including a code that none
                            // of the branches above matched, so addZhuanfa is still called for it.
                            Map<String, Object> params = new HashMap<>();
                            params.put("id", bean.id);
                            ObservableUtil.addObservable(RetrofitClient.getApiService().addZhuanfa(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>() {
                                @Override
                                public void onResponse(ResultBean<String> result) {
                                    super.onResponse(result);
                                    // bean.zhuanfa is held as a decimal string, so it is parsed,
                                    // incremented and turned back into text; for example, "7"
                                    // becomes "8". A non-numeric value makes parseInt throw a
                                    // NumberFormatException.
                                    bean.zhuanfa = (Integer.parseInt(bean.zhuanfa) + 1) + "";
                                    // No view is updated here, so tvShare shows the new value only
                                    // when the page is bound again.
                                    EventBus.getDefault().post(bean);
                                }
                            });
                        }

                    }
                });
                shareDialog.show();
            }
        });
        // The follow button is hidden when memberId is empty or equals either the userId or the
        // memberTeacherId stored in SharePrefUtil. Otherwise the avatar is shown, and the follow
        // button appears only while ifGuanzhu is exactly "0".
        if (TextUtils.isEmpty(bean.memberId) || TextUtils.equals(bean.memberId, SharePrefUtil.getString("userId", ""))||TextUtils.equals(bean.memberId, SharePrefUtil.getString("memberTeacherId", ""))) {
            viewHolder.ivAttend.setVisibility(View.GONE);
        }else{
            viewHolder.ivBicon.setVisibility(View.VISIBLE);
            if (TextUtils.equals("0",bean.ifGuanzhu)){
                viewHolder.ivAttend.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ivAttend.setVisibility(View.GONE);
            }
        }
        // Uses memberHeadimg when it is non-empty and falls back to headimg.
        GlideUtil.loadImg(context, TextUtils.isEmpty(bean.memberHeadimg)?bean.headimg:bean.memberHeadimg, viewHolder.ivBicon);

        // Any havaCar value other than "0", including null, shows the cart row.
        if (!TextUtils.equals("0",bean.havaCar)){
            viewHolder.llShopCart.setVisibility(View.VISIBLE);
        }else{
            viewHolder.llShopCart.setVisibility(View.GONE);
        }

        // Posted to run after layout, so getWidth returns the measured width rather than zero when
        // ExpandTextView wraps bean.content into two lines.
        viewHolder.tvIntroduction.post(new Runnable() {
            @Override
            public void run() {
                viewHolder.tvIntroduction.initWidth(viewHolder.tvIntroduction.getWidth());// 设置需要展示的宽度
                viewHolder.tvIntroduction.setMaxLines(2);// 设置需要展示的行数
                viewHolder.tvIntroduction.setOpenSuffixColor(context.getResources().getColor(R.color.main_color));//展开显示颜色
                viewHolder.tvIntroduction.setCloseSuffixColor(context.getResources().getColor(R.color.main_color));//收起显示颜色
                viewHolder.tvIntroduction.setOriginalText(bean.content);
            }
        });


        // Shows the first non-empty value of memberName, teacherName and title. If all three are
        // empty, setText is not called.
        if (!TextUtils.isEmpty(bean.memberName)) {
            viewHolder.tvTime.setText(bean.memberName);
        }else if (!TextUtils.isEmpty(bean.teacherName)) {
            viewHolder.tvTime.setText(bean.teacherName);
        }else if (!TextUtils.isEmpty(bean.title)) {
            viewHolder.tvTime.setText(bean.title);
        }
        // Each counter is a string passed through StringUtil.formatNumberWithUnit before display.
        viewHolder.tvShare.setText(StringUtil.formatNumberWithUnit(bean.zhuanfa));
        viewHolder.tvAttenNum.setText(StringUtil.formatNumberWithUnit(bean.zan));
        viewHolder.tvCollect.setText(StringUtil.formatNumberWithUnit(bean.shoucang));
        viewHolder.tvCommNum.setText(StringUtil.formatNumberWithUnit(bean.pinglun));

        viewHolder.jzVideo.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(bean.videoImg).into(viewHolder.jzVideo.posterImageView);

        // Only "0" leaves the like counter unselected, so null or any other value selects it. The
        // double-tap handler below reads this selected state.
        if (TextUtils.equals("0",bean.ifzan)){
            viewHolder.tvAttenNum.setSelected(false);
        }else{
            viewHolder.tvAttenNum.setSelected(true);
        }
        if (TextUtils.equals("0",bean.ifShoucang)){
            viewHolder.tvCollect.setSelected(false);
        }else{
            viewHolder.tvCollect.setSelected(true);
        }

        viewHolder.llShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZuopinActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("id", bean.id);
                ActivityUtil.startActivity(context,intent);
            }
        });

        // The request is sent without checking the current state, so the same call runs on every
        // tap. The toggle happens only in onResponse.
        viewHolder.tvAttenNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", bean.id);
                    // The same endpoint both likes and unlikes. Which way to count is decided from
                    // the bean's ifzan when the reply arrives. For example, liked with
                    // zan "12" becomes ifzan "0" and zan "11".
                    ObservableUtil.addObservable(RetrofitClient.getApiService().videoDianzan(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>() {
                        @Override
                        public void onResponse(ResultBean<String> result) {
                            super.onResponse(result);
                            // The test is not-equal-to "0", so a null ifzan counts as liked: it
                            // flips to "0" and zan is decremented.
                            if (!TextUtils.equals("0",bean.ifzan)){
                                bean.ifzan="0";
                                bean.zan = (Integer.parseInt(bean.zan)-1)+"";
                            }else{
                                bean.ifzan="1";
                                bean.zan = (Integer.parseInt(bean.zan)+1)+"";
                            }
                            EventBus.getDefault().post(bean);
                    }
                });
            }
        });

        viewHolder.tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", bean.id);
                // The save toggle follows the same pattern as the like toggle; for example,
                // ifShoucang "1" with shoucang "5" becomes "0" and "4".
                ObservableUtil.addObservable(RetrofitClient.getApiService().videoShoucang(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> result) {
                        super.onResponse(result);
                        if (!TextUtils.equals("0",bean.ifShoucang)){
                            bean.ifShoucang="0";
                            bean.shoucang = (Integer.parseInt(bean.shoucang)-1)+"";
                        }else{
                            bean.ifShoucang="1";
                            bean.shoucang = (Integer.parseInt(bean.shoucang)+1)+"";
                        }
                        EventBus.getDefault().post(bean);
                    }
                });
            }
        });

        // A double tap runs the like click only while tvAttenNum is unselected, so a double tap
        // can like but never unlike.
        viewHolder.jzVideo.setOnDoubleClickListener(new JZVideoPlayerStandardLoopVideo.OnDoubleClickListener() {
            @Override
            public void OnDoubleClick() {
                if (!viewHolder.tvAttenNum.isSelected()) {
                    viewHolder.tvAttenNum.performClick();
                }
            }

            @Override
            public void OnDownMove() {
                // position is the argument captured from this instantiateItem call. A downward
                // move on the first page posts RefreshEvent(22).
                if (position == 0) {
                    EventBus.getDefault().post(new RefreshEvent(22));
                }
            }
        });

        // The avatar opens TeacherHomeActivity with type 1 when ifTeacher is "0", type 2
        // otherwise, and passes memberId as the id.
        viewHolder.ivBicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeacherHomeActivity.class);
                if (TextUtils.equals("0",bean.ifTeacher)) {
                    intent.putExtra("type", 1);
                }else{
                    intent.putExtra("type", 2);
                }
                intent.putExtra("id", bean.memberId);
                ActivityUtil.startActivity(context, intent);
            }
        });
        viewHolder.ivAttend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ifTeacher selects the endpoint: "0" calls guanzhuMember with memberId as
                // memberId, and any other value calls guanzhuTeacher with memberId sent as
                // teacherId.
                if (TextUtils.equals("0",bean.ifTeacher)) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("memberId", bean.memberId);
                        ObservableUtil.addObservable(RetrofitClient.getApiService().guanzhuMember(ObservableUtil.getRequestBody(param)), new SpotsCallBack<String>() {
                            @Override
                            public void onResponse(ResultBean<String> result) {
                                super.onResponse(result);
                                ToastUtil.toastForShort(result.resultNote);
                                // Any value other than "0", including null, is treated as followed
                                // and flips to "0".
                                if (!TextUtils.equals("0",bean.ifGuanzhu)){
                                    bean.ifGuanzhu="0";
                                }else{
                                    bean.ifGuanzhu="1";
                                }
                                EventBus.getDefault().post(bean);
                            }
                        });
                }else{
                    Map<String, Object> param = new HashMap<>();
                    param.put("teacherId", bean.memberId);
                    ObservableUtil.addObservable(RetrofitClient.getApiService().guanzhuTeacher(ObservableUtil.getRequestBody(param)), new SpotsCallBack<String>() {
                        @Override
                        public void onResponse(ResultBean<String> result) {
                            super.onResponse(result);
                            ToastUtil.toastForShort(result.resultNote);
                            // This branch tests for "1" instead, so null or any other value flips
                            // to "1".
                            if (TextUtils.equals("1",bean.ifGuanzhu)){
                                bean.ifGuanzhu="0";
                            }else{
                                bean.ifGuanzhu="1";
                            }
                            EventBus.getDefault().post(bean);
                        }
                    });
                }
            }
        });

        viewHolder.tvCommNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value PinglunDialog passes back through channgeStr is stored unchanged as
                // bean.pinglun, and the bean is then posted.
                PinglunDialog dialog = new PinglunDialog(context, bean.id, new ComentLister() {
                    @Override
                    public void channgeStr(String type) {
                        bean.pinglun = type;
                        EventBus.getDefault().post(bean);
                    }
                });
                dialog.show();
            }
        });

        viewHolder.mPosition = position;
        // The view is added to the container only after all binding is done. It is also returned
        // as the page key, which isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page from the container and pools it with its holder tag. The pooled view
        // keeps its player, listeners and text until instantiateItem rebinds it.
        View view = (View) object;
        container.removeView(view);
        mViewPool.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Holds the page's child views, looked up once per inflation and stored as the root's tag so
     * that a pooled view can be rebound directly.
     */
    public static class ViewHolder {
        public View itemView;
        public int mPosition;
        public TextView tvAttenNum;
        public JZVideoPlayerStandardLoopVideo jzVideo;
        public TextView tvShare, tvCollect, tvCommNum,tvTime;
        public RoundedImageView ivBicon;
        public ImageView ivAttend;
        public ExpandTextView tvIntroduction;
        public LinearLayout llShopCart;

        ViewHolder(View view) {
            itemView = view;
            tvShare = (TextView) view.findViewById(R.id.tvShare);
            ivBicon = (RoundedImageView) view.findViewById(R.id.ivBicon);
            tvAttenNum = (TextView) view.findViewById(R.id.tvAttenNum);
            tvCollect = (TextView) view.findViewById(R.id.tvCollect);
            tvCommNum = (TextView) view.findViewById(R.id.tvCommNum);
            jzVideo = (JZVideoPlayerStandardLoopVideo) view.findViewById(R.id.jzVideo);
            tvIntroduction = (ExpandTextView) view.findViewById(R.id.tvIntroduction);
            tvTime = view.findViewById(R.id.time);
            ivAttend = view.findViewById(R.id.ivAttend);
            llShopCart = view.findViewById(R.id.ll_shopCart);
            view.setTag(this);
        }
    }
}
