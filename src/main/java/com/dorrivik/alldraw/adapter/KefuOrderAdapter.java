/*
 * Lists entries that a user can send into a chat. A tap on the button posts a CustomOrderMessage
 * on the default EventBus. The pos field picks the mode: 1 shows goods without an order number,
 * time or price, and any other value shows the order fields. For orders, the first entry of
 * itemList, when there is one, overrides the image, price and title, and the same child then feeds
 * the message. The message reads its name back from the title view, so it carries whatever text
 * the bind left there.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemKefuOrderBinding;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomOrderMessage;

import org.greenrobot.eventbus.EventBus;

public class KefuOrderAdapter extends BaseAdapter<ListBean, ItemKefuOrderBinding> {

    /**
     * Defaults to 0. Binding compares it with 1, while the click handler compares it with 0.
     */
    private int pos;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemKefuOrderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemKefuOrderBinding binding, ListBean item) {
        ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = position == 0 ? ActivityUtil.dpToPx(15) : 0;
        // cover wins over img, and title wins over name, each only when it is not empty.
        GlideUtil.loadImg(context, TextUtils.isEmpty(item.cover) ? item.img : item.cover, binding.image);
        binding.title.setText(TextUtils.isEmpty(item.title) ? item.name : item.title);
        ListBean itemChild = null;
        if (pos == 1) {
            binding.price.setText(null);
            binding.orderId.setVisibility(View.GONE);
            binding.time.setVisibility(View.GONE);
        } else {
            binding.orderId.setVisibility(View.VISIBLE);
            binding.time.setVisibility(View.VISIBLE);
            binding.orderId.setText("订单号：" + item.id);
            binding.time.setText(item.createDate);
            // orderPrice wins over price. If both are empty, the price view is not set here unless
            // a child item follows.
            String price = !TextUtils.isEmpty(item.orderPrice) ? item.orderPrice : item.price;
            if (!TextUtils.isEmpty(price)) {
                binding.price.setText("￥" + price);
            }
            if (item.itemList != null && item.itemList.size() > 0) {
                itemChild = item.itemList.get(0);
                GlideUtil.loadImg(context, itemChild.cover, binding.image);
                binding.price.setText("￥" + itemChild.price);
                binding.title.setText(itemChild.name);
            }
        }
        // itemChild is reassigned above, so the lambda captures this effectively final copy
        // instead.
        ListBean finalItemChild = itemChild;
        binding.btnSubmit.setOnClickListener(v -> {
            CustomOrderMessage customOrderMessage = new CustomOrderMessage();
            customOrderMessage.img = TextUtils.isEmpty(item.cover) ? item.img : item.cover;
            customOrderMessage.name = binding.title.getText().toString();
            customOrderMessage.price = !TextUtils.isEmpty(item.orderPrice) ? item.orderPrice : item.price;
            if (finalItemChild != null) {
                customOrderMessage.price = finalItemChild.price;
                customOrderMessage.img = finalItemChild.cover;
            }
            // In order mode the goods reference is chosen in this order: huazhanId with type "4",
            // else typeId with the item's own type, else the first child's gid with type "3". If
            // none applies, type and goodsId stay unset.
            if (pos == 0) {
                customOrderMessage.businessID = "LXZH_ORDER_DETAIL";
                customOrderMessage.orderId = item.id;
                if (!TextUtils.isEmpty(item.huazhanId)) {
                    customOrderMessage.type = "4";
                    customOrderMessage.goodsId = item.huazhanId;
                    customOrderMessage.orderId = item.id;
                } else if (!TextUtils.isEmpty(item.typeId)) {
                    customOrderMessage.type = item.type;
                    customOrderMessage.goodsId = item.typeId;
                    customOrderMessage.orderId = item.id;
                } else if (finalItemChild != null) {
                    customOrderMessage.type = "3";
                    customOrderMessage.goodsId = finalItemChild.gid;
                    customOrderMessage.orderId = item.id;
                }
            } else {
                // Any pos other than 0 sends a goods-detail message carrying typeId, type and
                // huazhanType, and no order id.
                customOrderMessage.businessID = "LXZH_GOODS_DETAIL";
                customOrderMessage.goodsId = item.typeId;
                customOrderMessage.type = item.type;
                customOrderMessage.huazhanType = item.huazhanType;
            }
            EventBus.getDefault().post(customOrderMessage);
        });
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
