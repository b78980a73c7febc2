/*
 * Fills one course row per ListBean: lecturer avatar and name, the title with its time on a second
 * line, a kind label, and an action button whose text follows the course kind and its state
 * fields. The int passed to the constructor is set once and only chooses the row background. Each
 * bind resets the top margin, so only the first row is pushed down. Button colours are set only
 * for recorded courses.
 */
package com.dorrivik.alldraw.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemMyCourse3Binding;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class MyCourse3Adapter extends BaseAdapter<ListBean, ItemMyCourse3Binding> {
    /**
     * Set only in the constructor; 1 swaps the card background to rect_2f2c2b_8, and any other
     * value keeps the layout's own background.
     */
    private int type;

    public MyCourse3Adapter(int type) {
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemMyCourse3Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemMyCourse3Binding binding, ListBean bean) {
        // Both branches are needed because holders are reused: a holder that once showed row 0
        // would otherwise keep its 15dp margin at a later position.
        if (position == 0) {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = ActivityUtil.dpToPx(15);
        } else {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = 0;
        }
        if (type == 1) {
            binding.layout.setBackgroundResource(R.drawable.rect_2f2c2b_8);
        }

        GlideUtil.loadImg(context, bean.jiangshiIcon, binding.headImg);
        binding.info.setText("讲师：" + bean.jiangshiName);
        binding.title.setText(bean.title);
        // Two spaces and a newline are appended so the time shows on the line under the title
        // inside the same TextView.
        binding.title.append("  \n");
        binding.title.append(bean.time);

        // Live courses ("1") read state first and fall back to studyState only when state is not
        // "0", "1" or "2". For example, state "5" with studyState "1" gives the enter-live label.
        if (TextUtils.equals("1", bean.type)) {
            if (TextUtils.equals("0", bean.state)) {
                binding.btnSubmit.setText("待开播");
            } else if (TextUtils.equals("1", bean.state)) {
                binding.btnSubmit.setText("进入直播");
            } else if (TextUtils.equals("2", bean.state)) {
                binding.btnSubmit.setText("直播结束");
            } else if (TextUtils.equals("0", bean.studyState)) {
                binding.btnSubmit.setText("待开播");
            } else if (TextUtils.equals("1", bean.studyState)) {
                binding.btnSubmit.setText("进入直播");
            } else if (TextUtils.equals("2", bean.studyState)) {
                binding.btnSubmit.setText("直播结束");
            }
            binding.stateTv.setText("直播");
        } else if (TextUtils.equals("2", bean.type)) {
            binding.stateTv.setText("回放");
            binding.btnSubmit.setText("看回放");
        } else {
            // Every other type counts as recorded, and the order is reversed: studyState wins, and
            // state is read only when studyState matches none of "0", "1" or "2". States 0 and 1
            // get dark text on the main-colour pill; state 2 gets white text on rect_917a60_50.
            binding.stateTv.setText("录播");
            if (TextUtils.equals("0", bean.studyState)) {
                binding.btnSubmit.setText("立即学习");
                binding.btnSubmit.setTextColor(Color.parseColor("#333333"));
                binding.btnSubmit.setBackgroundResource(R.drawable.rect_maincolor_50);
            } else if (TextUtils.equals("1", bean.studyState)) {
                binding.btnSubmit.setText("继续学习");
                binding.btnSubmit.setTextColor(Color.parseColor("#333333"));
                binding.btnSubmit.setBackgroundResource(R.drawable.rect_maincolor_50);
            } else if (TextUtils.equals("2", bean.studyState)) {
                binding.btnSubmit.setText("已学完");
                binding.btnSubmit.setTextColor(Color.parseColor("#ffffff"));
                binding.btnSubmit.setBackgroundResource(R.drawable.rect_917a60_50);
            } else if (TextUtils.equals("0", bean.state)) {
                binding.btnSubmit.setText("立即学习");
                binding.btnSubmit.setTextColor(Color.parseColor("#333333"));
                binding.btnSubmit.setBackgroundResource(R.drawable.rect_maincolor_50);
            } else if (TextUtils.equals("1", bean.state)) {
                binding.btnSubmit.setText("继续学习");
                binding.btnSubmit.setTextColor(Color.parseColor("#333333"));
                binding.btnSubmit.setBackgroundResource(R.drawable.rect_maincolor_50);
            } else if (TextUtils.equals("2", bean.state)) {
                binding.btnSubmit.setText("已学完");
                binding.btnSubmit.setTextColor(Color.parseColor("#ffffff"));
                binding.btnSubmit.setBackgroundResource(R.drawable.rect_917a60_50);
            }
        }
    }
}
