/*
 * Shows collected items in one of three layouts, chosen by the type given to the constructor, with
 * an optional checkbox for selection. setShow decides checkbox visibility at the next bind.
 * setCheckListener receives the position and binding whenever a checkbox is tapped. Type 1 shows
 * image, name and title; type 3 only hides the tag. Type 2 derives a tag and time lines from the
 * bean's state fields.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemCollectBinding;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class CollectAdapter extends BaseAdapter<ListBean, ItemCollectBinding> {

    /**
     * Read only during bind; setShow does not refresh rows, so a rebind must follow before the
     * change shows.
     */
    private boolean isShow = false;
    private onCheckListener checkListener;
    /**
     * Layout selector compared against 1, 2 and 3; any other value binds only the checkbox.
     */
    private int type; //种类

    public CollectAdapter(int type){
        this.type = type;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setCheckListener(onCheckListener listener) {
        this.checkListener = listener;
    }

    public interface onCheckListener {
        void onItem(int position, ItemCollectBinding bind);
    }

    @Override
    protected void onBindViewHolder(int position, ItemCollectBinding binding, ListBean listBean) {

        // The box starts from the bean's isCheck.
        binding.ckb.setChecked(listBean.isCheck);
        // The click forces the box to the opposite of isCheck, whatever its own toggle did, but
        // leaves isCheck unchanged, so keeping the bean in step falls to checkListener.
        binding.ckb.setOnClickListener(v -> {
            binding.ckb.setChecked(!listBean.isCheck);
            if (checkListener != null) {
                checkListener.onItem(position, binding);
            }
        });

        if(type == 1){
            binding.tabTv.setVisibility(View.GONE);
            GlideUtil.loadImg(context, listBean.img, binding.image);
            binding.nickName.setText(listBean.name);
            binding.info.setText(listBean.title);
        }else if(type == 3){
            binding.tabTv.setVisibility(View.GONE);
        }else if(type == 2){
            GlideUtil.loadImg(context, listBean.img, binding.image);
            binding.tabTv.setVisibility(View.VISIBLE);
            binding.nickName.setText(listBean.title);
            binding.info.setText("结束时间：");
            // A time is shown only when longer than 16 characters. It is cut to its first 16
            // characters after "_" becomes "."; shorter values leave just the label. The field
            // must not be null, since length() is called on it.
            if(listBean.zhantingEndTime.length() > 16) {
                binding.info.append(listBean.zhantingEndTime.replace("_", ".").substring(0,16));
            }

            // States "1", "2" and "3" pick a result tag. Any other state switches the row to the
            // pingxuan period view, with start and end times and a tag decided below.
            if (TextUtils.equals("1", listBean.state)) {
                binding.tabTv.setText("复评");
                binding.tabTv.setBackgroundResource(R.mipmap.tag_fp);
            } else if (TextUtils.equals("2", listBean.state)) {
                binding.tabTv.setText("入选");
                binding.tabTv.setBackgroundResource(R.mipmap.tag_rx);
            } else if (TextUtils.equals("3", listBean.state)) {
                binding.tabTv.setText("获奖");
                binding.tabTv.setBackgroundResource(R.mipmap.tag_hj);
            } else {
                binding.nickName.setText(listBean.title);
                binding.info.setText("开始时间：");
                if(listBean.pingxuanStartTime.length() > 16) {
                    binding.info.append(listBean.pingxuanStartTime.replace("_", ".").substring(0,16));
                }
                binding.info.append("\n结束时间：");
                if(listBean.pingxuanEndTime.length() > 16) {
                    binding.info.append(listBean.pingxuanEndTime.replace("_", ".").substring(0,16));
                }
                // Order matters: zanhlanState "3" (ended) or "0" (not started) wins before
                // ifShangchuanZuoping is read. After that, "1" shows 修改 and anything else, null
                // included, shows 去上传.
                if (TextUtils.equals("3", listBean.zhanlanState)) {
                    binding.tabTv.setText("已结束");
                    binding.tabTv.setBackgroundResource(R.drawable.rect_888_8_end);
                } else if(TextUtils.equals("0", listBean.zhanlanState)){
                    binding.tabTv.setText("未开始");
                    binding.tabTv.setBackgroundResource(R.mipmap.tag_bm);
                }else if(TextUtils.equals("1", listBean.ifShangchuanZuoping)){
                    binding.tabTv.setText("修改");
                    binding.tabTv.setBackgroundResource(R.mipmap.tag_xg);
                }else {
                    binding.tabTv.setText("去上传");
                    binding.tabTv.setBackgroundResource(R.mipmap.tag_sc);
                }
            }
        }

        // Applied last for every type, so the checkbox follows isShow regardless of layout.
        binding.ckb.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemCollectBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
