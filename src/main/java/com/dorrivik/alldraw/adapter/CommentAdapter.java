/*
 * Binds comment items in two forms, chosen by whether name is empty. Without a name, the row shows
 * a teacher's avatar, name and title, the content in a view limited to two lines, and a like
 * counter that toggles through dianpingDianzan. With a name, it shows the author's avatar, the
 * nickname, the name as title, and the huo count with a hot icon. Either form opens
 * DetailDianpingActivity with the item's id on tap.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemCommentBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailDianpingActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class CommentAdapter extends BaseAdapter<ListBean, ItemCommentBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemCommentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemCommentBinding binding, ListBean listBean) {
        // TextUtils.isEmpty is true for both null and "", so either selects the teacher form.
        if(TextUtils.isEmpty(listBean.name)) {
            GlideUtil.loadImg(context, listBean.img, binding.image);
            GlideUtil.loadImg(context, listBean.teacherHeadimg, binding.image2);

            binding.name.setText(listBean.teacherName + "   " + listBean.teacherZhicheng);
            if (!TextUtils.isEmpty(listBean.content)) {
                binding.title.setVisibility(View.VISIBLE);
                // Posting defers the setup until the view has been laid out, when getWidth returns
                // the measured width passed to initWidth; during bind it could still be 0.
                binding.title.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.title.initWidth(binding.title.getWidth());
                        binding.title.setMaxLines(2);
                        binding.title.setOriginalText(listBean.content);
                    }
                });
            } else {
                // INVISIBLE keeps the title's space in the layout even without content.
                binding.title.setVisibility(View.INVISIBLE);
            }

            // Only the displayed text goes through StringUtil.formatNumberWithUnit; zan itself
            // stays the raw integer string that the toggle parses.
            binding.zanCount.setText(StringUtil.formatNumberWithUnit(listBean.zan));
            binding.zanCount.setTag(listBean);

            // Any ifzan other than "0", null included, shows as liked.
            if (TextUtils.equals("0", listBean.ifzan)) {
                binding.zanCount.setSelected(false);
            } else {
                binding.zanCount.setSelected(true);
            }

            // The server toggles the like by id. After a response, the bean's current like
            // state decides whether zan goes down or up by one; zan must hold an integer string.
            binding.zanCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Map<String, Object> params = new HashMap<>();
                    params.put("id", listBean.id);

                    ObservableUtil.addObservable(RetrofitClient.getApiService()
                            .dianpingDianzan(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>() {
                        @Override
                        public void onResponse(ResultBean<String> resultBean) {
                            super.onResponse(resultBean);

                            // This uses the same test as the bind: anything but "0" counts as
                            // liked. For example, ifzan "1" with zan "20" becomes "0" and "19".
                            if (!TextUtils.equals("0", listBean.ifzan)) {
                                listBean.ifzan = "0";
                                listBean.zan = (Integer.parseInt(listBean.zan) - 1) + "";

                                // The bean always changes, but a view that has been rebound to
                                // another item is left alone.
                                if (binding.zanCount.getTag() == listBean) {
                                    binding.zanCount.setSelected(false);
                                    binding.zanCount.setText(StringUtil.formatNumberWithUnit(listBean.zan));
                                }
                            } else {
                                listBean.ifzan = "1";
                                listBean.zan = (Integer.parseInt(listBean.zan) + 1) + "";

                                if (binding.zanCount.getTag() == listBean) {
                                    binding.zanCount.setSelected(true);
                                    binding.zanCount.setText(StringUtil.formatNumberWithUnit(listBean.zan));
                                }
                            }
                        }
                    });
                }
            });
        }else{
            // In this form zanCount shows huo, with ic_hot drawn on its right by
            // setCompoundDrawablesWithIntrinsicBounds (left, top, right, bottom).
            GlideUtil.loadImg(context, listBean.img, binding.image);
            GlideUtil.loadImg(context, listBean.headimg, binding.image2);

            binding.name.setText(listBean.nickname);
            binding.title.setText(listBean.name);

            binding.zanCount.setText(StringUtil.formatNumberWithUnit(listBean.huo));
            binding.zanCount.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_hot,0);

        }

        // Both forms share the same navigation: the detail screen receives only the id.
        binding.getRoot().setOnClickListener(v -> {

            Intent intent = new Intent(context, DetailDianpingActivity.class);
            intent.putExtra("id", listBean.id);
            ActivityUtil.startActivity(context, intent);
        });
    }
}
