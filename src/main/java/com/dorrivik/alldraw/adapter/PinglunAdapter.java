/*
 * Binds top-level comment rows, each with a like counter and a collapsible nested list of its
 * replies shown through a Pinglun2Adapter. Expansion state lives in bean.isCheck so it survives
 * rebinding, while a moreText click decides by the nested RecyclerView's current visibility. Reply
 * and long-press events from the comment and from its replies reach one listener with the
 * comment's adapter position; the bean argument is null for the comment itself and the reply's
 * ListBean for a nested row.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemPinglunBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class PinglunAdapter extends BaseAdapter<ListBean, ItemPinglunBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemPinglunBinding binding = ItemPinglunBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(final int position, ItemPinglunBinding binding, final ListBean bean) {

        GlideUtil.loadImg(context, bean.headimg, binding.headImg);

        binding.nickName.setText(bean.nickname);

        // huifuList is used without a null check, so it must be non-null; an empty list hides the
        // toggle text. The collapsed label embeds the count, e.g. 3 replies gives ——展开回复3条.
        if (bean.huifuList.size() > 0) {
            binding.moreText.setVisibility(View.VISIBLE);

            if (bean.isCheck) {
                binding.moreText.setText("——收起");
                binding.recycler.setVisibility(View.VISIBLE);
                binding.moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_up4, 0);
            } else {
                binding.moreText.setText("——展开回复" + bean.huifuList.size() + "条");
                binding.recycler.setVisibility(View.GONE);
                binding.moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down4, 0);
            }
        } else {
            binding.moreText.setVisibility(View.GONE);
        }

        // Reading the recycler's visibility rather than bean.isCheck keeps the toggle in step with
        // what is on screen; each branch writes isCheck so the next bind restores the same state.
        binding.moreText.setOnClickListener(view -> {
            if (binding.recycler.getVisibility() == View.VISIBLE) {
                binding.moreText.setText("——展开回复" + bean.huifuList.size() + "条");
                binding.recycler.setVisibility(View.GONE);
                binding.moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down4, 0);
                bean.isCheck = false;
                return;
            }
            bean.isCheck = true;
            binding.moreText.setText("——收起");
            binding.recycler.setVisibility(View.VISIBLE);
            binding.moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_up4, 0);
        });

        // A new nested adapter and layout manager are created on every bind and filled from this
        // comment's huifuList.
        Pinglun2Adapter mAdapter = new Pinglun2Adapter();
        binding.recycler.setAdapter(mAdapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(context));

        mAdapter.loadData(bean.huifuList);
        mAdapter.setOnReplyItemClickListener(new Pinglun2Adapter.OnReplyItemClickListener() {
            @Override
            public void onReplyItemClick(ListBean bean) {
                if (onReplyItemClickListener != null) {
                    // The outer position is captured from this bind, so replies report their
                    // parent comment's position along with the reply bean.
                    onReplyItemClickListener.onReplyItemClick(position, bean);
                }
            }

            @Override
            public void onLongClickClick(ListBean bean) {
                if (onReplyItemClickListener != null) {
                    onReplyItemClickListener.onLongClickClick(position, bean);
                }
            }
        });

        binding.desc.setText(bean.content);
        // Same MM-dd extraction as in reply rows; values of ten characters or fewer leave the time
        // view untouched.
        if (!TextUtils.isEmpty(bean.createDate) && bean.createDate.length() > 10) {
            binding.time.setText(bean.createDate.substring(5, 10));
        }

        binding.zanCount.setText(bean.dianzanNum);
        // Tagging the counter with its bean lets the asynchronous like response check whether this
        // row has since been rebound to another comment.
        binding.zanCount.setTag(bean);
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
                                // After success the local state is flipped according to the
                                // comment's current like state. dianzanNum must be an integer string, e.g.
                                // "12" becomes "11" or "13".
                                boolean shown = binding.zanCount.getTag() == bean;
                                if (!TextUtils.equals("0", bean.ifzan)) {
                                    bean.ifzan = "0";
                                    bean.dianzanNum = Integer.parseInt(bean.dianzanNum) - 1 + "";
                                    // When the row now shows another comment, only the bean is
                                    // updated, and the new count appears the next time that
                                    // comment is bound.
                                    if (shown) {
                                        binding.zanCount.setSelected(false);
                                        binding.zanCount.setText(bean.dianzanNum);
                                    }
                                } else {
                                    bean.ifzan = "1";
                                    bean.dianzanNum = Integer.parseInt(bean.dianzanNum) + 1 + "";
                                    if (shown) {
                                        binding.zanCount.setSelected(true);
                                        binding.zanCount.setText(bean.dianzanNum);
                                    }
                                }
                            }
                        });
            }
        });

        binding.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReplyItemClickListener != null) {
                    // Passing null as the bean marks the event as coming from the comment row
                    // rather than from one of its replies.
                    onReplyItemClickListener.onReplyItemClick(position, null);
                }
            }
        });

        binding.getRoot().setOnLongClickListener(view -> {
            if (onReplyItemClickListener != null) {
                onReplyItemClickListener.onLongClickClick(position, null);
            }
            // Returning false leaves the long press unconsumed.
            return false;
        });

    }

    private OnReplyItemClickListener onReplyItemClickListener;

    public void setOnReplyItemClickListener(OnReplyItemClickListener onReplyItemClickListener) {
        this.onReplyItemClickListener = onReplyItemClickListener;
    }

    public interface OnReplyItemClickListener {

        void onReplyItemClick(int position, ListBean bean);

        void onLongClickClick(int position, ListBean bean);
    }
}
