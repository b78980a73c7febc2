/*
 * Binds search-result video cards and wires their like, share, comment and open actions. Counts
 * are shown through StringUtil.formatNumberWithUnit, and a combined hot figure sums likes,
 * comments and forwards. Each action that changes a count mutates the shared ListBean and posts it
 * on the default EventBus instead of touching the views, so ListBean subscribers are what redraw
 * the card. Share choices arrive from ShareDialog as string codes and are passed on to
 * ActivityUtil helpers.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemSearchSortvideoBinding;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.PinglunDialog;
import com.dorrivik.alldraw.dialog.ShareDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.ReportActivity;
import com.dorrivik.alldraw.ui.video.VideoDetailActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchSortVideoAdapter extends BaseAdapter<ListBean, ItemSearchSortvideoBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemSearchSortvideoBinding binding = ItemSearchSortvideoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(int position, ItemSearchSortvideoBinding binding, ListBean bean) {

        binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.zan));
        // The like counter is drawn selected only when ifzan is exactly "1". Any other value,
        // including null, leaves it unselected.
        binding.zanCount.setSelected(TextUtils.equals("1", bean.ifzan));

        GlideUtil.loadImg(context, bean.videoImg, binding.image);
        GlideUtil.loadImg(context, bean.memberHeadimg, binding.headImg);
        binding.intro.setText(bean.content);
        binding.name.setText(bean.memberName);
        binding.tvMsg.setText(StringUtil.formatNumberWithUnit(bean.pinglun));
        binding.tvShare.setText(StringUtil.formatNumberWithUnit(bean.zhuanfa));
        // Hot is the exact sum of the three raw counts before unit formatting: zan "12", pinglun
        // "3" and zhuanfa "5" give "20". BigDecimal parsing needs each count to be a plain numeric
        // string.
        BigDecimal hot=new BigDecimal(bean.zan).add(new BigDecimal(bean.pinglun)).add(new BigDecimal(bean.zhuanfa));
        binding.hotCount.setText(StringUtil.formatNumberWithUnit(hot.toString()));

        binding.zanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,Object> map=new HashMap<>();
                map.put("id",bean.id);
                // Sends the video id to videoDianzan. The bean is changed only inside onResponse,
                // so nothing is updated locally until the call answers.
                ObservableUtil.addObservable(RetrofitClient.getApiService().videoDianzan(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        super.onResponse(resultBean);
                        // The direction is read from the bean's ifzan when the response
                        // arrives, and "1" means liked. With zan "12" and ifzan "1", success
                        // gives "11" and ifzan "0". The view itself is not changed here;
                        // subscribers to the posted bean refresh it.
                        if (TextUtils.equals("1", bean.ifzan)) {
                            bean.ifzan="0";
                            bean.zan=Integer.parseInt(bean.zan)-1+"";
                        } else {
                            bean.ifzan="1";
                            bean.zan=Integer.parseInt(bean.zan)+1+"";
                        }
                        EventBus.getDefault().post(bean);
                    }
                });
            }
        });


        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, VideoDetailActivity.class);
                // The whole bean, not just its id, is handed to VideoDetailActivity as the
                // "ListBean" extra.
                intent.putExtra("ListBean",bean);
                context.startActivity(intent);
            }
        });


        // ShareDialog is built with three boolean flags and reports the chosen action as a string
        // code through channgeStr.
        binding.tvShare.setOnClickListener(view -> new ShareDialog(context, true, false, true, new ComentLister() {
            @Override
            public void channgeStr(String str) {
                // Code "10" opens ReportActivity with type 4 and the video id, and does not count
                // a forward.
                if (TextUtils.equals(str,"10")){
                    Intent intent=new Intent(context, ReportActivity.class);
                    intent.putExtra("type",4);
                    intent.putExtra("id",bean.id);
                    ActivityUtil.startActivity(context,intent);
                }else {
                    if (TextUtils.equals(str, "1")) {//微信
                        ActivityUtil.shareWxLink(context, bean.title, bean.content, bean.video, 1);
                    } else if (TextUtils.equals(str, "3")) {//朋友圈
                        ActivityUtil.shareWxLink(context, bean.title, bean.content, bean.video, 2);
                    } else if (TextUtils.equals(str, "4")) {//qq
                        // The QQ and Weibo helpers need context to be a FragmentActivity;
                        // otherwise the cast throws.
                        ActivityUtil.shareQQLink((FragmentActivity) context, bean.title, bean.content, bean.video, 1);
                    } else if (TextUtils.equals(str, "5")) {//qq空间
                        ActivityUtil.shareQQLink((FragmentActivity) context, bean.title, bean.content, bean.video, 2);
                    } else if (TextUtils.equals(str, "7")) {//微博
                        ActivityUtil.shareWbLink((FragmentActivity) context, bean.title, bean.content, bean.video);
                    } else if (TextUtils.equals(str, "8")) {//复制
                        ActivityUtil.copy(context, bean.video);
                    } else if (TextUtils.equals(str, "9")) {//保存本地
                        ActivityUtil.saveShareImg(context, bean.videoImg);
                    }

                    // This runs for every code other than "10", including codes that match no
                    // share branch above. Each such choice asks addZhuanfa to count a forward. On
                    // response zhuanfa goes from, say, "5" to "6" before the bean is posted.
                    Map<String,Object> map=new HashMap<>();
                    map.put("id",bean.id);
                    ObservableUtil.addObservable(RetrofitClient.getApiService().addZhuanfa(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                        @Override
                        public void onResponse(ResultBean<String> resultBean) {
                            super.onResponse(resultBean);
                            bean.zhuanfa=Integer.parseInt(bean.zhuanfa)+1+"";
                            EventBus.getDefault().post(bean);
                        }
                    });
                }
            }
        }).show());


        binding.tvMsg.setOnClickListener(view -> new PinglunDialog(context,bean.id,new ComentLister() {
            @Override
            public void channgeStr(String str) {
                // Whatever string the dialog passes back replaces pinglun as it is, and the bean
                // is posted so subscribers can redraw.
                bean.pinglun=str;
                EventBus.getDefault().post(bean);
            }
        }).show());


    }
}
