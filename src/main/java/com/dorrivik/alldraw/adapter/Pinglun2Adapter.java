/*
 * Binds one reply row under a comment: avatar, names, text, a short date and a like counter
 * toggled through the pinglunDianzan request. Reply clicks and long presses are passed up with the
 * reply's own ListBean to the listener set through setOnReplyItemClickListener, and PinglunAdapter
 * forwards them with the parent comment's position.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemPinglun2Binding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class Pinglun2Adapter extends BaseAdapter<ListBean, ItemPinglun2Binding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemPinglun2Binding binding = ItemPinglun2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(final int position, ItemPinglun2Binding binding, final ListBean bean) {

        GlideUtil.loadImg(context, bean.headimg, binding.headImg);

        binding.nickName.setText(bean.nickname);
        // An empty otherNickname clears the field so a reused row does not keep an earlier target
        // name; otherwise the name follows a ► marker.
        if (TextUtils.isEmpty(bean.otherNickname)) {
            binding.otherName.setText(null);
        } else {
            binding.otherName.setText(" ► " + bean.otherNickname);
        }

        binding.desc.setText(bean.content);
        // Characters 5 to 9 are taken, which for a yyyy-MM-dd HH:mm string is the MM-dd part; the
        // length check keeps substring in range, and shorter values leave the time text as it was.
        if (!TextUtils.isEmpty(bean.createDate) && bean.createDate.length() > 10) {
            binding.time.setText(bean.createDate.substring(5, 10));
        }

        binding.zanCount.setText(bean.dianzanNum);
        // Only the exact string "0" counts as not liked; any other value, null included, shows the
        // counter selected.
        if (TextUtils.equals("0", bean.ifzan)) {
            binding.zanCount.setSelected(false);
        } else {
            binding.zanCount.setSelected(true);
        }
        //点赞
        binding.zanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", bean.id);
                ObservableUtil.addObservable(RetrofitClient.getApiService().pinglunDianzan(ObservableUtil.getRequestBody(map)),
                        new SpotsCallBack<String>() {
                            @Override
                            public void onResponse(ResultBean<String> t) {
                                super.onResponse(t);
                                // The flip is decided by the view's selected state when the
                                // response arrives, not by bean.ifzan. dianzanNum must parse as an
                                // integer, e.g. "5" becomes "4" when unliking or "6" when liking.
                                if (binding.zanCount.isSelected()) {
                                    bean.ifzan = "0";
                                    bean.dianzanNum = Integer.parseInt(bean.dianzanNum) - 1 + "";
                                    binding.zanCount.setSelected(false);
                                    binding.zanCount.setText(bean.dianzanNum);
                                } else {
                                    bean.ifzan = "1";
                                    bean.dianzanNum = Integer.parseInt(bean.dianzanNum) + 1 + "";
                                    binding.zanCount.setSelected(true);
                                    binding.zanCount.setText(bean.dianzanNum);
                                }
                            }
                        });
            }
        });


        binding.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReplyItemClickListener != null) {
                    onReplyItemClickListener.onReplyItemClick(bean);
                }
            }
        });

        binding.getRoot().setOnLongClickListener(view -> {
            if (onReplyItemClickListener != null) {
                onReplyItemClickListener.onLongClickClick(bean);
            }
            // Returning false leaves the long press unconsumed.
            return false;
        });

    }

    private OnReplyItemClickListener onReplyItemClickListener;

    public void setOnReplyItemClickListener(OnReplyItemClickListener onReplyItemClickListener) {
        this.onReplyItemClickListener = onReplyItemClickListener;
    }

    /**
     * Both callbacks receive the reply bean itself; neither is called while no listener is set.
     */
    public interface OnReplyItemClickListener {

        void onReplyItemClick(ListBean bean);

        void onLongClickClick(ListBean bean);
    }
}
