/*
 * Lists members with their avatar, number, name, profile and join time. The share button renders a
 * second, off-screen copy of the same card to a bitmap and saves it as a JPEG through
 * ActivityUtil.saveImg2. It then opens a ShareDialog, and the code chosen there picks shareWxImg,
 * shareQQImg or shareWbImg, each given the saved path.
 */
package com.dorrivik.alldraw.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemMemberQueryBinding;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.ShareDialog;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class MemberQueryAdapter extends BaseAdapter<ListBean, ItemMemberQueryBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new BaseViewHolder(ItemMemberQueryBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemMemberQueryBinding binding, ListBean bean) {
        GlideUtil.loadImg(context, bean.headimg, binding.image);
        binding.tagTv.setText(bean.biaohao);
        binding.title.setText(bean.name);
        binding.jianjie.setText(bean.jianjie);
        binding.time.setText("入会时间：" + bean.ruhuiTime);

        binding.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken from the on-screen row before the new local binding below shadows that
                // name.
                Drawable avatar = binding.image.getDrawable();
                // Inflated without a parent, so it never joins the window; it exists only to be
                // drawn into the bitmap.
                ItemMemberQueryBinding binding = ItemMemberQueryBinding.inflate(LayoutInflater.from(context));

                // newDrawable on the constant state gives a separate drawable, so the copy does
                // not share the row's instance; without a constant state the avatar is requested
                // again through Glide.
                if (avatar != null && avatar.getConstantState() != null) {
                    binding.image.setImageDrawable(avatar.getConstantState().newDrawable());
                } else {
                    GlideUtil.loadImg(context, bean.headimg, binding.image);
                }
                binding.tagTv.setText(bean.biaohao);
                binding.title.setText(bean.name);
                binding.jianjie.setText(bean.jianjie);
                binding.time.setText("入会时间：" + bean.ruhuiTime);
                // Keeps the share button itself out of the picture.
                binding.share.setVisibility(View.GONE);
                // Matches the width passed to layout below: the screen width minus 30dp.
                binding.rl.getLayoutParams().width = ActivityUtil.getScreenWidth(context) - ActivityUtil.dpToPx(30);


                View view2 = binding.getRoot();
                // UNSPECIFIED lets the root take its natural size; only the measured height is
                // used, because layout forces the width.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view2.measure(w, h);

                view2.layout(0, 0, ActivityUtil.getScreenWidth(context) - ActivityUtil.dpToPx(30), view2.getMeasuredHeight());
                // The drawing cache depends on this manual measure and layout, since the view is
                // never attached and laid out in the normal way.
                view2.buildDrawingCache();
                Bitmap bitmap = view2.getDrawingCache();
                // The current time in milliseconds gives each saved image its own file name.
                String imgPath = ActivityUtil.saveImg2(context, bitmap, System.currentTimeMillis() + ".jpg");
                new ShareDialog(context, false, true, false, new ComentLister() {
                    @Override
                    public void channgeStr(String s) {
                        // Codes 1 and 3 go to shareWxImg with 1 and 2, codes 4 and 5 go to
                        // shareQQImg with 1 and 2, and code 7 goes to shareWbImg; any other code
                        // does nothing. The QQ and Wb paths cast context to FragmentActivity, so
                        // the adapter's context must be one.
                        if (TextUtils.equals(s, "1")) {
                            ActivityUtil.shareWxImg(context, null, null, imgPath, 1);
                        } else if (TextUtils.equals(s, "3")) {
                            ActivityUtil.shareWxImg(context, null, null, imgPath, 2);
                        } else if (TextUtils.equals(s, "4")) {
                            ActivityUtil.shareQQImg((FragmentActivity) context, imgPath, 1);
                        } else if (TextUtils.equals(s, "5")) {
                            ActivityUtil.shareQQImg((FragmentActivity) context, imgPath, 2);
                        } else if (TextUtils.equals(s, "7")) {
                            ActivityUtil.shareWbImg((FragmentActivity) context, imgPath);
                        }
                    }
                }).show();

            }
        });


    }
}
