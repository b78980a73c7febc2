/*
 * Fills work cards in a list and keeps each card's like counter in step with a like request.
 * onBindViewHolder loads the image and title, builds the size line through bindSize and shows the
 * count. The counter's click posts the work's id, and only when a response arrives does the
 * callback flip the bean's like flag and count. The bean is also kept as the counter's tag, so the
 * callback updates the views only while that recycled card still shows the same bean.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemZuopin2Binding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * An artist's works as cards (image, title, mounting/size, likes). A tap on the card goes to the
 * item listener.
 */
public class ArtistZuopinAdapter extends BaseAdapter<ListBean, ItemZuopin2Binding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView adds the item view itself.
        return new BaseViewHolder(ItemZuopin2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemZuopin2Binding binding, ListBean bean) {
        GlideUtil.loadImg(context, bean.img, binding.image);
        binding.title.setText(bean.title);
        bindSize(binding, bean);

        // A null dianzan hides the counter; only "0" in ifzan means not liked.
        if (bean.dianzan == null) {
            binding.zanCount.setVisibility(View.GONE);
        } else {
            binding.zanCount.setVisibility(View.VISIBLE);
            binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.dianzan));
        }
        // The tag lets the click callback below tell whether this view has been rebound to another
        // bean in the meantime.
        binding.zanCount.setTag(bean);
        // A null ifzan shows as liked too.
        binding.zanCount.setSelected(!TextUtils.equals("0", bean.ifzan));
        binding.zanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", bean.id);
                ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanDianzan(ObservableUtil.getRequestBody(map)),
                        new SpotsCallBack<String>() {
                            @Override
                            public void onResponse(ResultBean<String> ret) {
                                super.onResponse(ret);
                                // The like flips locally and the count moves by one.
                                if (!TextUtils.equals("0", bean.ifzan)) {
                                    bean.ifzan = "0";
                                    bean.dianzan = (Integer.parseInt(bean.dianzan) - 1) + "";
                                } else {
                                    bean.ifzan = "1";
                                    bean.dianzan = (Integer.parseInt(bean.dianzan) + 1) + "";
                                }
                                // Identity check: the view is touched only while its tag is still
                                // this bean.
                                if (binding.zanCount.getTag() == bean) {
                                    binding.zanCount.setSelected(!TextUtils.equals("0", bean.ifzan));
                                    binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.dianzan));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Example: zhuangbiao "A", chang "60", kuan "45" gives "A/60X45cm"; the line is hidden when
     * neither is set.
     */
    private void bindSize(ItemZuopin2Binding binding, ListBean bean) {
        // Cleared first, since a recycled card still holds the last work's text and the lines
        // below only append.
        binding.text.setText("");
        if (!TextUtils.isEmpty(bean.zhuangbiao)) {
            binding.text.append(bean.zhuangbiao);
            binding.text.append("/");
        }
        if (!TextUtils.isEmpty(bean.chang)) {
            binding.text.append(bean.chang);
            binding.text.append("X");
            binding.text.append(bean.kuan);
            // cm is added only when the text so far lacks it in any letter case, e.g. chang "60"
            // and kuan "45CM" give 60X45CM.
            if (!binding.text.getText().toString().toLowerCase().contains("cm")) {
                binding.text.append("cm");
            }
        }
        binding.text.setVisibility(TextUtils.isEmpty(binding.text.getText()) ? View.GONE : View.VISIBLE);
    }
}
