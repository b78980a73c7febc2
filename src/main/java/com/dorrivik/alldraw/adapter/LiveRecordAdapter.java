/*
 * Renders live-session records as cards whose status tag and action button are chosen from state,
 * type and ifhuifang, then routes taps to the matching screen. Tapping the card opens
 * LiveDataActivity for any state except "0". Tapping the button does one of three things: it loads
 * course details for editing through kechengDetails, it asks for microphone and camera permission
 * before opening LivePushActivity, or it opens a replay. kechengDetails makes the only network
 * request here, and its response is copied into a new ListBean for AddCourseActivity.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemLiveRecordBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.mine.AddCourseActivity;
import com.dorrivik.alldraw.ui.video.LiveCourseActivity;
import com.dorrivik.alldraw.ui.video.LiveDataActivity;
import com.dorrivik.alldraw.ui.video.LivePlayActivity;
import com.dorrivik.alldraw.ui.video.LivePushActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRecordAdapter extends BaseAdapter<ListBean, ItemLiveRecordBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemLiveRecordBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemLiveRecordBinding binding, ListBean listBean) {
        // Only position 0 gets a 15dp top margin, and every other position resets the margin to 0.
        // The reset matters because RecyclerView reuses holders across positions.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
        params.topMargin = position == 0 ? ActivityUtil.dpToPx(15) : 0;
        GlideUtil.loadImg(context, listBean.img, binding.image);
        binding.title.setText(listBean.title);

        // Empty endTime gives "start - ". An endTime shorter than 16 characters is shown whole. A
        // longer one is cut to characters 11 to 15, so a "yyyy-MM-dd HH:mm:ss" value shows only
        // its HH:mm part.
        if (TextUtils.isEmpty(listBean.endTime)) {
            binding.info.setText(listBean.startTime + " - ");
        } else if (listBean.endTime.length() < 16) {
            binding.info.setText(listBean.startTime + " - " + listBean.endTime);
        } else {
            binding.info.setText(listBean.startTime + " - " + listBean.endTime.substring(11, 16));
        }

        // stateTv is made visible on every bind so that a reused view which hid it earlier shows
        // it again; the branches below hide it when there is no action to offer.
        binding.stateTv.setVisibility(View.VISIBLE);
        // State "0" is tagged 未开始 (not started), and its button reads 编辑 (edit) only when type is
        // "1".
        if (TextUtils.equals("0", listBean.state)) {
            binding.tabTv.setText("未开始");
            binding.tabTv.setBackgroundResource(R.drawable.rect_ff7f7f_8_start);

            if (TextUtils.equals("1", listBean.type)) {
                binding.stateTv.setText("编辑");
            } else {
                binding.stateTv.setVisibility(View.GONE);
            }

        } else if (TextUtils.equals("1", listBean.state)) {
            binding.tabTv.setText("直播中");
            binding.tabTv.setBackgroundResource(R.mipmap.tag_dp);
            binding.stateTv.setText("进入直播");
        } else if (TextUtils.equals("2", listBean.state)) {
            binding.tabTv.setText("已结束");
            binding.tabTv.setBackgroundResource(R.drawable.rect_888_8_start);

            if (TextUtils.equals("1", listBean.ifhuifang)) {
                binding.stateTv.setText("查看回放");
            } else {
                binding.stateTv.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals("3", listBean.state)) {
            // State "3" is tagged 已失效 (expired) with no button. Any state outside "0" to "3"
            // leaves the tag as an earlier bind set it.
            binding.tabTv.setText("已失效");
            binding.tabTv.setBackgroundResource(R.drawable.rect_888_8_start);
            binding.stateTv.setVisibility(View.GONE);
        }

        binding.getRoot().setOnClickListener(view -> {
            // Cards in state "0" ignore taps. Every other state opens LiveDataActivity with the
            // record id.
            if (!TextUtils.equals("0", listBean.state)) {
                Intent intent = new Intent(context, LiveDataActivity.class);
                intent.putExtra("id", listBean.id);
                context.startActivity(intent);
            }
        });

        binding.stateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button actions match the visibility rules above: every combination that
                // hides the button falls through without any action.
                if (TextUtils.equals("0", listBean.state)) {
                    if (TextUtils.equals("1", listBean.type)) {
                        kechengDetails(listBean.kid);  //课程编辑
                    }
                } else if (TextUtils.equals("1", listBean.state)) {
                    // A session in progress opens LivePushActivity only after RECORD_AUDIO and
                    // CAMERA are granted at runtime through AndPermission. No denial handler is
                    // registered here.
                    AndPermission.with(context)
                            .runtime()
                            .permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                            .onGranted(new Action<List<String>>() {

                                @Override
                                public void onAction(List<String> permissions) {
                                    Intent intent = new Intent(context, LivePushActivity.class);
                                    intent.putExtra("title", listBean.name);
                                    intent.putExtra("id", listBean.id);
                                    context.startActivity(intent);
                                }
                            })
                            .start();
                } else if (TextUtils.equals("2", listBean.state) && TextUtils.equals("1", listBean.ifhuifang)) {
                    // Type "1" replays open LiveCourseActivity with a fresh ListBean whose id,
                    // roomId and groupId all carry the record id and whose type is forced to "2".
                    // Other replays open LivePlayActivity with joinType "3".
                    if (TextUtils.equals("1", listBean.type)) {
                        Intent intent = new Intent(context, LiveCourseActivity.class);
                        ListBean bean = new ListBean();
                        bean.title = listBean.title;
                        bean.url = listBean.url;
                        bean.roomId = listBean.id;
                        bean.groupId = listBean.id;
                        bean.id = listBean.id;
                        bean.teacherId = listBean.teacherId;
                        bean.type = "2";
                        intent.putExtra("ListBean", bean);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LivePlayActivity.class);
                        intent.putExtra("title", listBean.name);
                        intent.putExtra("miaoshu", listBean.miaoshu);
                        intent.putExtra("url", listBean.url);
                        intent.putExtra("groupId", listBean.id);
                        intent.putExtra("headimg", listBean.headimg);
                        intent.putExtra("nickname", listBean.nickname);
                        intent.putExtra("memberId", listBean.memberId);
                        intent.putExtra("ifGuanzhu", listBean.ifGuanzhu);
                        intent.putExtra("joinType", "3");
                        ActivityUtil.startActivity(context, intent);
                    }
                }
            }
        });

    }

    /**
     * 课程编辑
     */
    private void kechengDetails(String id) {
        // An empty or null kid shows a short toast and sends no request.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.toastForShort("暂无课程");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // The request body holds only the id. SpotsCallBack handles the response, and its
        // super.onResponse runs before the fields are copied.
        ObservableUtil.addObservable(RetrofitClient.getApiService().kechengDetails(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);

                // Fields are read from the response object into a new ListBean. The id comes from
                // the method argument, not the response, before the bean is handed to
                // AddCourseActivity.
                ListBean details = new ListBean();
                details.id = id;
                details.name = bean.name;
                details.title = bean.title;
                details.price = bean.price;
                details.kaikeTime = bean.kaikeTime;
                details.endTime = bean.endTime;
                details.img = bean.img;
                details.kechengType = bean.kechengType;
                details.ifFree = bean.ifFree;
                details.img = bean.img;
                details.imgs = bean.imgs;
                details.conimgs = bean.conimgs;

                Intent intent = new Intent(context, AddCourseActivity.class);
                intent.putExtra("ListBean", details);
                ActivityUtil.startActivity(context, intent);
            }
        });
    }
}
