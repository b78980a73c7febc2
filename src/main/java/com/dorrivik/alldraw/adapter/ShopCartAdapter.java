/*
 * Binds shopping-cart rows and handles selection and quantity changes. Each row shows spec, brand,
 * a status label, quantity, price and cover, then wires a row tap to the goods detail page, plus a
 * check control and plus and minus buttons. Quantity changes go to the shopcarUpdateNum endpoint,
 * except when the item's type is "-100", where only the local bean changes. In both cases a
 * PayEvent is posted for subscribers. The type and isShow settings are read at bind and click time
 * and change how every row behaves.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.databinding.ItemShopCartBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShopCartAdapter extends BaseAdapter<ListBean, ItemShopCartBinding> {

    /**
     * Controls whether the check control is visible. It is read only at the end of
     * onBindViewHolder, so a change shows once rows are rebound.
     */
    private boolean isShow = false;

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemShopCartBinding binding = ItemShopCartBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }
    /**
     * Row mode. A value of 2 makes the row tap and both quantity buttons do nothing. A value of 1
     * makes the check control refuse off-shelf or out-of-stock items. Other values add no limits.
     */
    private int type;
    private onCheckListener checkListener;

    public void setType(int type) {
        this.type = type;
    }
    @Override
    protected void onBindViewHolder(int position, ItemShopCartBinding binding, ListBean bean) {
        binding.ckb.setSelected(bean.isCheck);

        if (TextUtils.isEmpty(bean.skuName)) {
            binding.tvGuige.setVisibility(View.GONE);
        } else {
            binding.tvGuige.setVisibility(View.VISIBLE);
            // Commas in skuName become two spaces, so "red,XL" shows as "red  XL".
            binding.tvGuige.setText(bean.skuName.replace(",", "  "));
        }

        if (!TextUtils.isEmpty(bean.ppname)) {
            binding.tvPinpai.setVisibility(View.VISIBLE);
            binding.tvPinpai.setText(bean.ppname);
        } else {
            binding.tvPinpai.setVisibility(View.GONE);
        }

        // The label is hidden first for recycled rows. A delState or state of "1" shows the
        // off-shelf label and takes priority over stock. Only otherwise does a stock of 0 or less
        // show the out-of-stock label.
        binding.tvState.setVisibility(View.GONE);
        if (TextUtils.equals("1", bean.delState) || TextUtils.equals("1", bean.state)) {
            binding.tvState.setVisibility(View.VISIBLE);
            binding.tvState.setText("已下架");
        } else {
            if (bean.stock <= 0) {
                binding.tvState.setVisibility(View.VISIBLE);
                binding.tvState.setText("商品无货");
            }
        }

        binding.countTv.setText(bean.num);
        binding.title.setText(bean.name);
        if (TextUtils.equals("1",bean.ifFree)){
            binding.price.setText("免费");
        }else {
            binding.price.setText("￥" + bean.price);
        }

        GlideUtil.loadImg(context, bean.cover, binding.image);
        // When cover is empty, the first entry of imgs, if there is one, is loaded over the
        // empty-cover load. A row with neither gets only that first load.
        if (TextUtils.isEmpty(bean.cover)){
            if (bean.imgs!=null&&bean.imgs.size()>0)
                GlideUtil.loadImg(context, bean.imgs.get(0), binding.image);
        }


        binding.getRoot().setOnClickListener(view -> {
            if (type==2){
                return;
            }
            if (TextUtils.equals("1", bean.delState) || TextUtils.equals("1", bean.state)) {
                ToastUtil.toastForShort("商品已下架");
            } else {
                Intent intent = new Intent(context, DetailGoodsActivity.class);
                intent.putExtra("id", bean.huigouId);
                ActivityUtil.startActivity(context, intent);
            }
        });

        binding.ckb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==1){
                    if (TextUtils.equals("1", bean.delState) || TextUtils.equals("1", bean.state)) {
                        ToastUtil.toastForShort("商品已下架，请选择其他商品");
                        return;
                    }else if (bean.stock <= 0){
                        ToastUtil.toastForShort("数量不足，请选择其他商品");
                        return;
                    }
                }
                // Only the view's selected flag is flipped here; isCheck keeps its old value. The
                // listener gets the position and binding to act on.
                binding.ckb.setSelected(!bean.isCheck);
                if (checkListener != null)
                    checkListener.onItem(position, binding);
            }
        });

        binding.btnJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==2){
                    return;
                }
                // The count is read back from the shown text rather than from bean.num. With stock
                // 5, a count of 5 shows the shortage toast, while a count of 4 moves to 5.
                int count=Integer.parseInt(binding.countTv.getText().toString());
                if (bean.stock<=count){
                    ToastUtil.toastForShort("商品可售数量不足！");
                }else {
                    // Type "-100" items change only locally and post PayEvent 12. Other items
                    // update through the server and post PayEvent 11 once it responds.
                    if (TextUtils.equals("-100", bean.type)) {
                        bean.num = (count + 1) + "";
                        binding.countTv.setText(bean.num);
                        EventBus.getDefault().post(new PayEvent(12));
                    } else {
                        shopcarUpdateNum(bean.id, count + 1, new SpotsCallBack<String>(context) {
                            @Override
                            public void onResponse(ResultBean<String> resultBean) {
                                super.onResponse(resultBean);
                                bean.num = (count + 1) + "";
                                binding.countTv.setText(bean.num);
                                EventBus.getDefault().post(new PayEvent(11));
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                super.onFailure(code, message);
                                // On failure a dialog shows the server message, and its button
                                // callback posts PayEvent 12.
                                new ComentDialog(context, message, null, null, "我知道了",new ComentLister() {
                                    @Override
                                    public void channgeStr(String str) {
                                        EventBus.getDefault().post(new PayEvent(12));
                                    }
                                }).show();
                            }
                        });
                    }
                }
            }
        });

        binding.btnJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==2){
                    return;
                }
                int num = Integer.parseInt(binding.countTv.getText().toString());
                // A count of 1 or less cannot go lower, so the cart keeps at least 1. From 3, the
                // request asks for 2.
                if (num <= 1) {
                    ToastUtil.toastForShort("宝贝不能再减少了哦！");
                    return;
                }
                if (TextUtils.equals("-100", bean.type)) {
                    bean.num = (num - 1) + "";
                    binding.countTv.setText(bean.num);
                    EventBus.getDefault().post(new PayEvent(12));
                } else {
                    // onFailure is overridden with an empty body and no super call, so a failed
                    // decrement leaves the count unchanged and this adapter shows nothing.
                    shopcarUpdateNum(bean.id, num - 1, new SpotsCallBack<String>() {
                        @Override
                        public void onFailure(String code, String message) {
                        }

                        @Override
                        public void onResponse(ResultBean<String> resultBean) {
                            super.onResponse(resultBean);
                            bean.num = (num - 1) + "";
                            binding.countTv.setText(bean.num);
                            EventBus.getDefault().post(new PayEvent(11));
                        }
                    });
                }
            }
        });

        binding.ckb.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setCheckListener(onCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface onCheckListener {
        void onItem(int pos, ItemShopCartBinding binding);
    }

    //修改购物车商品数量
    private void shopcarUpdateNum(String id, int num, SpotsCallBack<String> back) {
        // Builds the request with the cart entry id and the new absolute quantity, not a change
        // amount. The given callback decides what happens on reply.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("num", num);
        ObservableUtil.addObservable(RetrofitClient.getApiService().shopcarUpdateNum(ObservableUtil.getRequestBody(map)), back);
    }
}
