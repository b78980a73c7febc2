/*
 * Pages through a list of live entries in a ViewPager, one cover page per ListBean, recycling page
 * views through a simple pool. instantiateItem takes a pooled view or inflates a new one, gets its
 * ViewHolder from the view tag, fills title, cover and description, and wires two click targets.
 * destroyItem detaches a view and returns it to the pool. Tapping the page sends the stream owner,
 * matched through the stored userId, to LivePushActivity after permissions are granted, and sends
 * everyone else to LivePlayActivity. The cart area opens ZuopinActivity.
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

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.ui.home.ZuopinActivity;
import com.dorrivik.alldraw.ui.video.LivePlayActivity;
import com.dorrivik.alldraw.ui.video.LivePushActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.view.ExpandTextView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播
 */
public class LiveVideoDetailAdapter extends PagerAdapter {

    /**
     * Captured from the container on every instantiateItem call and used later by the click
     * handlers and the posted Runnable.
     */
    private Context context;

    /**
     * Kept by reference as passed in; getCount reports 0 when it is null.
     */
    private List<ListBean> mVideoBeans;

    /**
     * Views released by destroyItem wait here until instantiateItem takes them, always from index
     * 0.
     */
    private List<View> mViewPool = new ArrayList<>();

    private String itype;

    public LiveVideoDetailAdapter(List<ListBean> mVideoBeans) {
        this.mVideoBeans = mVideoBeans;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    @Override
    public int getCount() {
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        context = container.getContext();

        // A pooled view already carries its ViewHolder as a tag set in the ViewHolder constructor,
        // so only a newly inflated view builds a holder.
        View itemView = null;
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder holder = null;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_video_detail_live, container, false);
            holder = new ViewHolder(itemView);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        ListBean listBean = mVideoBeans.get(position);
        // The page view's id is set to its position, and mPosition below stores the same value on
        // the holder.
        holder.itemView.setId(position);
        if (!TextUtils.isEmpty(listBean.miaoshu)) {
            final ViewHolder viewHolder = holder;
            // Setup is posted so it runs after layout, when tvIntroduction has a real width for
            // initWidth. It then limits the text to 2 lines and sets both suffix colors to
            // main_color.
            holder.tvIntroduction.post(new Runnable() {
                @Override
                public void run() {
                    viewHolder.tvIntroduction.initWidth(viewHolder.tvIntroduction.getWidth());
                    viewHolder.tvIntroduction.setMaxLines(2);
                    viewHolder.tvIntroduction.setOpenSuffixColor(context.getResources().getColor(R.color.main_color));
                    viewHolder.tvIntroduction.setCloseSuffixColor(context.getResources().getColor(R.color.main_color));
                    viewHolder.tvIntroduction.setOriginalText(listBean.miaoshu);
                }
            });
        }

        // The heading falls back from title to nickname to teacherName. If all three are empty,
        // this bind does not set it.
        if (!TextUtils.isEmpty(listBean.title)) {
            holder.tvTime.setText(listBean.title);
        } else if (!TextUtils.isEmpty(listBean.nickname)) {
            holder.tvTime.setText(listBean.nickname);
        } else if (!TextUtils.isEmpty(listBean.teacherName)) {
            holder.tvTime.setText(listBean.teacherName);
        }

        Glide.with(context).load(listBean.img).into(holder.image);

        holder.llShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ZuopinActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("id", listBean.id);
                ActivityUtil.startActivity(context, intent);
            }
        });

        holder.itemView.setOnClickListener(view -> {
            // The stored userId, which defaults to "", is compared with memberId. On a match,
            // RECORD_AUDIO and CAMERA must be granted before LivePushActivity opens.
            if (TextUtils.equals(SharePrefUtil.getString("userId", ""), listBean.memberId)){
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
            } else {
                // Non-owners get LivePlayActivity with joinType "1".
                Intent intent = new Intent(context, LivePlayActivity.class);
                intent.putExtra("title", listBean.name);
                intent.putExtra("miaoshu", listBean.miaoshu);
                intent.putExtra("url", listBean.url);
                intent.putExtra("groupId", listBean.id);
                intent.putExtra("headimg", listBean.headimg);
                intent.putExtra("nickname", listBean.nickname);
                intent.putExtra("memberId", listBean.memberId);
                intent.putExtra("ifGuanzhu", listBean.ifGuanzhu);
                intent.putExtra("joinType", "1");
                ActivityUtil.startActivity(context, intent);
            }
        });

        holder.mPosition = position;
        // The view is added to the container and returned as the page key, which isViewFromObject
        // matches by identity.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // The removed view goes back into the pool for reuse by a later instantiateItem.
        mViewPool.add(itemView);
    }

    /**
     * Looks up the page's subviews once and stores itself as the view's tag, so recycled views
     * skip the findViewById calls.
     */
    public static class ViewHolder {
        public View itemView;
        public ExpandTextView tvIntroduction;
        public TextView tvTime;
        public ImageView image;
        public LinearLayout llShopCart;
        public int mPosition;

        ViewHolder(View itemView) {
            this.itemView = itemView;
            tvIntroduction = itemView.findViewById(R.id.tvIntroduction);
            tvTime = itemView.findViewById(R.id.time);
            image = itemView.findViewById(R.id.image);
            llShopCart = itemView.findViewById(R.id.ll_shopCart);

            itemView.setTag(this);
        }
    }
}
