/*
 * Binds one product or activity line inside an order: image, title, quantity, price, an after-sale
 * label and an optional check box. setType picks how the subtitle rows are filled: types 1 to 3
 * show brand and spec, and type 4 shows activity time, place and head count. setShow toggles the
 * check box. Both settings are read on the next bind, so callers must refresh the list themselves.
 * Ticks are stored on each bean's isCheck and reported through the optional onCheckListener with
 * the bean's id.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemOrderCellBinding;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class OrderCellAdapter extends BaseAdapter<ListBean, ItemOrderCellBinding> {
    /**
     * Stays 0 until setType is called; values outside 1 to 4 skip the subtitle section entirely.
     */
    private int type;

    public void setShow(boolean show) {
        isShow = show;
    }

    private boolean isShow = false;//是否显示复选框,true显示，false隐藏

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemOrderCellBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemOrderCellBinding binding, ListBean bean) {
        // Visibility is reset at the start of every bind because the branches below each hide or
        // show only some views, and holders are reused.
        binding.tvPinpai.setVisibility(View.VISIBLE);
        binding.btn9.setVisibility(View.GONE);
        binding.ckb.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // cover is preferred, and img is used when cover is null or empty; below, name likewise
        // wins over title.
        GlideUtil.loadImg(context, TextUtils.isEmpty(bean.cover) ? bean.img : bean.cover, binding.image);
        binding.num.setText("X" + bean.num);

        if (TextUtils.isEmpty(bean.name)) {
            binding.title.setText(bean.title);
        } else {
            binding.title.setText(bean.name);
        }

        // tuihuoState groups: 1 or 5 pending review, 2 reviewed, 3 awaiting receipt, 4 or 6
        // refunded, 7 rejected. Any other value, including null, leaves btn9 hidden from the reset
        // above.
        if (TextUtils.equals("1", bean.tuihuoState)
                || TextUtils.equals("5", bean.tuihuoState)) {
            binding.btn9.setVisibility(View.VISIBLE);
            binding.btn9.setText("待审核");
        } else if (TextUtils.equals("2", bean.tuihuoState)) {
            binding.btn9.setVisibility(View.VISIBLE);
            binding.btn9.setText("已审核");
        } else if (TextUtils.equals("3", bean.tuihuoState)) {
            binding.btn9.setVisibility(View.VISIBLE);
            binding.btn9.setText("待收货");
        } else if (TextUtils.equals("4", bean.tuihuoState)
                || TextUtils.equals("6", bean.tuihuoState)) {
            binding.btn9.setVisibility(View.VISIBLE);
            binding.btn9.setText("已退款");
        } else if (TextUtils.equals("7", bean.tuihuoState)) {
            binding.btn9.setVisibility(View.VISIBLE);
            binding.btn9.setText("已拒绝");
        }

        // Free items clear both currency prefixes, tt and tt2, so only the free label shows.
        if (TextUtils.equals("1", bean.ifFree)) {// ifFree 是否免费（1.是）
            binding.tt.setText("");
            binding.tt2.setText("");
            binding.priceTv.setText("免费");
            binding.priceTv2.setText("免费");
        } else {
            String price;
            // danjia wins over price whenever danjia is non-empty.
            if (TextUtils.isEmpty(bean.danjia)) {
                price = bean.price;
            } else {
                price = bean.danjia;
            }

            // A null or empty price is shown as it is. Otherwise each ".00" is removed, so "25.00"
            // shows as "25" while "25.50" stays unchanged.
            if (TextUtils.isEmpty(price)) {
                binding.priceTv.setText(price);
                binding.priceTv2.setText(price);
            } else {
                binding.priceTv.setText(price.replace(".00", ""));
                binding.priceTv2.setText(price.replace(".00", ""));
            }
        }

        // Types 1, 2 and 3 run the same code. The brand comes from ppname, or is hidden when
        // ppname is empty. skuname has its commas widened to two spaces, so "Red,XL" becomes "Red
        // XL".
        if (type == 1) {
            //替换品牌字段
            if (!TextUtils.isEmpty(bean.ppname)) {
                binding.tvPinpai.setText(bean.ppname);
            } else {
                binding.tvPinpai.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(bean.skuname)) {
                binding.tvGuige.setVisibility(View.GONE);
            } else {
                binding.tvGuige.setVisibility(View.VISIBLE);
                binding.tvGuige.setText(bean.skuname.replace(",", "  "));
            }
        } else if (type == 2) {
            //替换品牌字段
            if (!TextUtils.isEmpty(bean.ppname)) {
                binding.tvPinpai.setText(bean.ppname);
            } else {
                binding.tvPinpai.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(bean.skuname)) {
                binding.tvGuige.setVisibility(View.GONE);
            } else {
                binding.tvGuige.setVisibility(View.VISIBLE);
                binding.tvGuige.setText(bean.skuname.replace(",", "  "));
            }
        } else if (type == 3) {
            //替换品牌字段
            if (!TextUtils.isEmpty(bean.ppname)) {
                binding.tvPinpai.setText(bean.ppname);
            } else {
                binding.tvPinpai.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(bean.skuname)) {
                binding.tvGuige.setVisibility(View.GONE);
            } else {
                binding.tvGuige.setVisibility(View.VISIBLE);
                binding.tvGuige.setText(bean.skuname.replace(",", "  "));
            }
        } else if (type == 4) {
            // Type 4 rows are activities: canzhan_kanzhan "1" or "2" picks the label, and any
            // other value hides it.
            if (TextUtils.equals("1", bean.canzhan_kanzhan)) {
                binding.tvPinpai.setText("参展");
            } else if (TextUtils.equals("2", bean.canzhan_kanzhan)) {
                binding.tvPinpai.setText("看展");
            } else {
                binding.tvPinpai.setVisibility(View.GONE);
            }


            // Activity rows use only the second price pair, hide the quantity, and show the
            // address and sign-up count.
            binding.priceTv.setVisibility(View.GONE);
            binding.tt.setVisibility(View.GONE);
            binding.num.setVisibility(View.GONE);
            binding.priceTv2.setVisibility(View.VISIBLE);
            binding.tt2.setVisibility(View.VISIBLE);
            binding.tvAddress.setVisibility(View.VISIBLE);
            binding.text.setVisibility(View.VISIBLE);

            // tvGuige is reused here for the time range, from time1 to time2.
            binding.tvGuige.setText("活动时间：" + bean.time1 + "至" + bean.time2);
            binding.tvAddress.setText("活动地点：" + bean.address);
            binding.text.setText("报名人数：" + bean.people + "人");
        }

        // Rows with any return state other than empty or "0" start checked; every other row shows
        // the tick the user left on its bean, overriding the recycled state.
        binding.ckb.setSelected(bean.isCheck);
        if (!TextUtils.isEmpty(bean.tuihuoState) && !TextUtils.equals("0", bean.tuihuoState)) {
            binding.ckb.setSelected(true);
        }

        // A click flips the view's selected state and writes it back to bean.isCheck so a later
        // bind restores it. It then reports the new state with bean.id when a listener is set.
        binding.ckb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.ckb.setSelected(!binding.ckb.isSelected());
                bean.isCheck = binding.ckb.isSelected();
                if (checkListener != null) {
                    checkListener.onItem(binding.ckb.isSelected(), bean.id);
                }
            }
        });
    }

    /**
     * Optional; without it, ticks are only recorded on the beans.
     */
    private onCheckListener checkListener;

    public void setCheckListener(onCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface onCheckListener {
        void onItem(boolean isSelect, String id);
    }

}
