/*
 * Binds each order row in a RecyclerView list and reacts to its buttons for one of four order
 * categories, chosen by the `type` field (1 to 4). `onBindViewHolder` first hides or resets every
 * optional view. It then picks the status label and visible buttons from the pair (`bean.state`,
 * `type`), and fills a nested `OrderCellAdapter` and an `OrderManAdapter` with the row's items and
 * people. Button clicks either open another activity with extras built from the bean, or send a
 * request through `ObservableUtil`, `RetrofitClient` and a `SpotsCallBack`. On success, those
 * requests show a toast and post `RefreshEvent(10)` on the default EventBus. `setType` must be
 * called before rows are bound, because bind logic and every click handler read the field.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ItemMyOrderBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailCourseActivity;
import com.dorrivik.alldraw.ui.home.DetailEventActivity;
import com.dorrivik.alldraw.ui.home.ReportActivity;
import com.dorrivik.alldraw.ui.mine.CancelOrderStateActivity;
import com.dorrivik.alldraw.ui.mine.KeFuActivity;
import com.dorrivik.alldraw.ui.mine.MyAdressActivity;
import com.dorrivik.alldraw.ui.mine.ShopCartActivity;
import com.dorrivik.alldraw.ui.other.DetailOrderActivity;
import com.dorrivik.alldraw.ui.other.OrderTuihuoActivity;
import com.dorrivik.alldraw.ui.shop.PayTypeActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.view.ArrowsDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Row adapter over `ListBean` orders. Its single piece of state, `type`, is shared by every row
 * and every listener it installs.
 */
public class OrderListAdapter extends BaseAdapter<ListBean, ItemMyOrderBinding> {

    /**
     * Order category, expected as 1 to 4. It stays 0 if `setType` is never called, in which case
     * no type-specific branch below matches and only the state-wide defaults apply.
     */
    private int type;

    /**
     * Listeners read this field when they fire, not when they are created. A later change alters
     * click behaviour at once, but visibility only changes on the next bind.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // `attachToRoot` is false because the RecyclerView adds the item view itself; `parent` is
        // passed only for layout params.
        return new BaseViewHolder(ItemMyOrderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemMyOrderBinding binding, ListBean bean) {
        // Holders are recycled, so every optional view is reset here first; otherwise buttons or
        // panels shown for a previous row would stay visible on this one.
        binding.btn.setVisibility(View.GONE);
        binding.btn1.setVisibility(View.GONE);
        binding.btn2.setVisibility(View.GONE);
        binding.btn3.setVisibility(View.GONE);
        binding.btn4.setVisibility(View.GONE);
        binding.btn5.setVisibility(View.GONE);
        binding.btn6.setVisibility(View.GONE);
        binding.btn7.setVisibility(View.GONE);
        binding.btn8.setVisibility(View.GONE);
        binding.btn9.setVisibility(View.GONE);
        binding.eventInfo.setVisibility(View.GONE);
        binding.image.setSelected(false);
        binding.layout5.setVisibility(View.GONE);
        // For type 1 the hint text is INVISIBLE, so it keeps its space in the layout; for the
        // other types it is GONE and takes no space.
        binding.text.setVisibility(type == 1 ? View.INVISIBLE : View.GONE);
        binding.icMore.setVisibility(View.GONE);
        binding.wuliuInfo.setVisibility(View.GONE);
        binding.orderId.setVisibility(View.GONE);
        binding.tt2.setVisibility(View.GONE);
        binding.orderPrice.setVisibility(View.GONE);
        binding.layout1.setVisibility(View.VISIBLE);
        // Type 4 shows bean.orderId as the order number. All other types show bean.id, and the
        // copy listener below copies the number shown.
        if (type == 4) {
            // Type 4 shows `bean.orderId` as the order number; every other type shows `bean.id`.
            // The copy listener below copies the same field that is shown.
            binding.orderCode.setText("订单号：" + bean.orderId);
        } else {
            binding.orderCode.setText("订单号：" + bean.id);
            // Only type 1 with a non-empty `orderPrice` shows the price pair. The state switch may
            // hide it again for states 6 and 7.
            if (type == 1 && !TextUtils.isEmpty(bean.orderPrice)) {
                binding.tt2.setVisibility(View.VISIBLE);
                binding.orderPrice.setVisibility(View.VISIBLE);
                // `replace` strips every ".00", so "120.00" becomes "120", while "12.50" is left
                // unchanged.
                String tempStr = bean.orderPrice.replace(".00", "");
                binding.orderPrice.setText(tempStr);
            }
        }
        binding.orderCode.setOnClickListener(v -> ActivityUtil.copy(context, type == 4 ? bean.orderId : bean.id));
        // Switching on a Java String throws NullPointerException when `bean.state` is null. A
        // state not listed here leaves the reset defaults: all buttons hidden.
        switch (bean.state) {
            case "0":
                ///待付款
                binding.stateTv.setText("待付款");
                // Shows the deadline text for every type. Buttons are added only for types 2 to 4;
                // type 1 treats its unpaid orders as state "1" instead.
                binding.text.setVisibility(View.VISIBLE);
                binding.text.setText(bean.quxiaoDate + " 前付款");
                if (type == 2) {
                    binding.btn.setVisibility(View.VISIBLE);//取消订单
                    binding.btn6.setVisibility(View.VISIBLE);
                    binding.btn7.setVisibility(View.VISIBLE);
                } else if (type == 3) {
                    binding.btn.setVisibility(View.VISIBLE);//取消订单
                    binding.btn7.setVisibility(View.VISIBLE);
                } else if (type == 4) {
                    binding.btn.setVisibility(View.VISIBLE);//取消订单
                    binding.btn7.setVisibility(View.VISIBLE);
                    binding.eventInfo.setVisibility(View.VISIBLE);
                }
                break;
            case "1":
                // For type 1, state "1" is the unpaid stage, with cancel, rebuy, address and pay
                // buttons. For types 2 to 4 it is the next stage, which shows only the `btn4`
                // button.
                if (type == 1) {
                    binding.stateTv.setText("待付款");
                    binding.btn.setVisibility(View.VISIBLE);//取消订单
                    binding.btn2.setVisibility(View.VISIBLE);
                    binding.btn6.setVisibility(View.VISIBLE);
                    binding.btn7.setVisibility(View.VISIBLE);
                    binding.text.setVisibility(View.VISIBLE);
                    binding.text.setText(bean.quxiaoDate + " 前付款");
                } else {
                    binding.btn4.setVisibility(View.VISIBLE);
                    if (type == 2) {
                        binding.stateTv.setText("待发货");
                    } else if (type == 3) {

                        binding.stateTv.setText("待开课");
                    } else if (type == 4) {

                        binding.stateTv.setText("待开始");
                        binding.eventInfo.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "2":
                // For type 1, state "2" offers rebuy, return and contact. For other types it
                // offers contact, plus confirm-receipt for type 2; types 3 and 4 overwrite the
                // label set just before.
                if (type == 1) {
                    binding.stateTv.setText("待发货");
                    binding.btn2.setVisibility(View.VISIBLE);
                    binding.btn3.setVisibility(View.VISIBLE);
                    binding.btn4.setVisibility(View.VISIBLE);

                } else {
                    binding.stateTv.setText("待收货");
                    binding.btn4.setVisibility(View.VISIBLE);//联系客服
                    if (type == 2) {//作品
                        binding.btn5.setVisibility(View.VISIBLE);//确认收货
                    } else if (type == 3) {
                        binding.stateTv.setText("上课中");
                    } else if (type == 4) {
                        binding.stateTv.setText("进行中");
                        binding.eventInfo.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "3":
                // For type 1, state "3" offers confirm-receipt, contact and return. Other types
                // show contact, plus delete for type 2; type 4 also hides `layout1` and shows the
                // event panel toggle.
                if (type == 1) {
                    binding.stateTv.setText("待收货");
                    binding.btn5.setVisibility(View.VISIBLE);
                    binding.btn4.setVisibility(View.VISIBLE);
                    binding.btn3.setVisibility(View.VISIBLE);

                } else {
                    binding.stateTv.setText("已完成");
                    binding.btn4.setVisibility(View.VISIBLE);//联系客服
                    if (type == 2) {//作品
                        binding.btn1.setVisibility(View.VISIBLE);
                    } else if (type == 3) {
                        binding.stateTv.setText("已结课");
                    } else if (type == 4) {
                        binding.layout1.setVisibility(View.GONE);
                        binding.eventInfo.setVisibility(View.VISIBLE);
                        binding.stateTv.setText("已结束");
                    }
                }
                break;
            case "4":
                if (type == 4) {
                    binding.stateTv.setText("已取消");
                    binding.layout1.setVisibility(View.GONE);
                } else if (type == 3) {

                    binding.stateTv.setText("已过期");
                    binding.layout1.setVisibility(View.GONE);
                } else if (type == 2) {
                    binding.stateTv.setText("已取消");
                    binding.layout1.setVisibility(View.GONE);
                } else if (type == 1) {
                    binding.stateTv.setText("退货中");
                    binding.btn8.setVisibility(View.VISIBLE);
                }
                break;
            case "5":
                // The label is set first for all types, then cleared for type 4. Type 1 gets
                // delete, rebuy, return and contact; types 2 and 3 get delete and contact.
                binding.stateTv.setText("已完成");
                if (type == 4) {
                    binding.stateTv.setText("");
                    binding.layout1.setVisibility(View.GONE);
                } else if (type == 1) {
                    binding.btn1.setVisibility(View.VISIBLE);
                    binding.btn2.setVisibility(View.VISIBLE);
                    binding.btn3.setVisibility(View.VISIBLE);
                    binding.btn4.setVisibility(View.VISIBLE);
                } else {
                    binding.btn1.setVisibility(View.VISIBLE);
                    binding.btn4.setVisibility(View.VISIBLE);//联系客服
                }
                break;
            case "6":
                binding.layout1.setVisibility(View.GONE);
                if (type == 4) {
                    binding.stateTv.setText("");
                } else {
                    binding.stateTv.setText("已退货");
                    binding.tt2.setVisibility(View.GONE);
                    binding.orderPrice.setVisibility(View.GONE);
                }
                break;
            case "7":
                binding.layout1.setVisibility(View.GONE);
                if (type == 4) {
                    binding.stateTv.setText("");
                } else {
                    binding.stateTv.setText("已取消");
                    binding.tt2.setVisibility(View.GONE);
                    binding.orderPrice.setVisibility(View.GONE);
                }
                break;
        }

        // Logistics views are gated on `kuaidiCode` but show `kuaidiDanhao` and `kuaidiTitle`, so
        // all three fields are expected to be filled together.
        if(!TextUtils.isEmpty(bean.kuaidiCode)){
            binding.orderId.setVisibility(View.VISIBLE);
            binding.wuliuInfo.setVisibility(View.VISIBLE);
            binding.orderId.setText("物流单号："+bean.kuaidiDanhao);
            binding.wuliuInfo.setText(bean.kuaidiTitle);
        }

        // A new nested adapter is created on every bind, so item rows never carry over from a
        // recycled holder.
        OrderCellAdapter adapter = new OrderCellAdapter();
        adapter.setType(type);
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(context));
        // When `itemList` is null, the order bean itself is wrapped as the single item, so the
        // nested list still shows one row. A non-null but empty list shows no rows.
        if (bean.itemList == null) {
            ArrayList<ListBean> list = new ArrayList<>();
            list.add(bean);
            adapter.loadData(list);
        } else {
            adapter.loadData(bean.itemList);
        }

        // `btn9` appears only for type 1 in state "4" when at least one loaded item has
        // `tuihuoState` "2". For example, items with states null, "2" and "1" stop at the second
        // one and show the button.
        if (type == 1 && TextUtils.equals("4", bean.state)) {
            boolean isTuiHuoOrder = false;
            for (ListBean lb : adapter.getData()) {
                if (TextUtils.equals("2", lb.tuihuoState)) {
                    isTuiHuoOrder = true;
                    break;
                }
            }
            if (isTuiHuoOrder) {
                binding.btn9.setVisibility(View.VISIBLE);
            }
        }

        binding.icMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup layout is inflated against the row root with `attachToRoot` false, so
                // its params resolve without adding it to the row.
                View popView = LayoutInflater.from(context).inflate(R.layout.pop_order, binding.getRoot(), false);
                ArrowsDrawable drawable = new ArrowsDrawable(Gravity.TOP, ActivityUtil.dpToPx(4));
                drawable.setArrowsRadius(ActivityUtil.dpToPx(3));
                drawable.setArrowsHeight(ActivityUtil.dpToPx(4));
                drawable.setArrowsWidth(ActivityUtil.dpToPx(6));
                drawable.setPadding(0);
                drawable.setColor(Color.rgb(59, 55, 54));
                popView.setBackground(drawable);
                // Fixed 80dp width, wrap-content height. `setOutsideTouchable` plus `setFocusable`
                // let a touch outside or Back dismiss it.
                PopupWindow popupWindow = new PopupWindow(popView, ActivityUtil.dpToPx(80), ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // The x offset is -20 raw pixels and the y offset is -20dp, so the popup overlaps
                // the icon upward; Gravity.LEFT aligns it to the anchor's left edge.
                popupWindow.showAsDropDown(v, -20, -ActivityUtil.dpToPx(20), Gravity.LEFT);

                popView.findViewById(R.id.text1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both menu entries dismiss the popup after starting their activity, so it
                        // does not stay over the new screen's return.
                        Intent intent = new Intent(context, KeFuActivity.class);
                        ActivityUtil.startActivity(context, intent);
                        popupWindow.dismiss();
                    }
                });

                popView.findViewById(R.id.text2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReportActivity.class);
                        // Report screen receives fixed type 2 and the order's `bean.id`,
                        // regardless of the adapter's `type`.
                        intent.putExtra("type", 2);
                        intent.putExtra("id", bean.id);
                        ActivityUtil.startActivity(context, intent);
                        popupWindow.dismiss();
                    }
                });

            }
        });


        ///取消订单
        binding.btn.setOnClickListener(v -> new ComentDialog(context, "取消订单",
                "确认取消订单?", "取消", "确认", new ComentLister() {
            @Override
            public void channgeStr(String str) {
                // The dialog's string argument is ignored. The cancel request is chosen by `type`,
                // and each request posts a refresh event on success.
                if (type == 2) {
                    zuopingOrderQuxiao(context, bean.id);
                } else if (type == 1) {
                    goodsOrderQuxiao(context, bean.id);
                } else if (type == 3) {
                    kechengOrderQuxiao(context, bean.id);
                } else if (type == 4) {
                    orderHuodongQuxiao(context, bean.id);
                }
            }
        }).show());
        ///删除订单
        binding.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ComentDialog(context, "删除订单",
                        "确认删除订单?", "取消", "确认", new ComentLister() {
                    @Override
                    public void channgeStr(String str) {
                        // Delete is sent only for types 2 and 1; for types 3 and 4 confirming the
                        // dialog does nothing.
                        if (type == 2) {
                            zuopingOrderDelete(context, bean.id);
                        } else if (type == 1) {
                            goodsOrderDelete(context, bean.id);
                        }
                    }
                }).show();
            }
        });
        ///再次购买
        binding.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuy sends the order id and, on success, opens the shopping cart screen.
                orderAddShopcar(context, bean.id);
            }
        });
        ///申请退货
        binding.btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no `tuihuoState` yet, opens the return form with `tuihuoType` 1. Otherwise
                // it opens the status screen for the existing request. The whole bean is passed as
                // an extra, so `ListBean` must be Serializable or Parcelable.
                if (TextUtils.isEmpty(bean.tuihuoState)) {
                    Intent intent = new Intent(context, OrderTuihuoActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("tuihuoType", 1);
                    intent.putExtra("ListBean", bean);
                    ActivityUtil.startActivity(context, intent);
                } else {
                    Intent intent = new Intent(context, CancelOrderStateActivity.class);
                    intent.putExtra("ListBean", bean);
                    ActivityUtil.startActivity(context, intent);
                }

            }
        });
        ///联系客服
        binding.btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contact button always opens the same support screen, with no extras.
                Intent intent = new Intent(context, KeFuActivity.class);
                ActivityUtil.startActivity(context, intent);
            }
        });
        ///确认收货
        binding.btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ComentDialog(context, "确认收货",
                        "确认已收到货品，如未收到货品，请点击取消", "取消", "确认", new ComentLister() {
                    @Override
                    public void channgeStr(String str) {
                        // Confirm-receipt is sent only for types 2 and 1; other types ignore the
                        // confirmation.
                        if (type == 2) {
                            zuopingOrderShouhuo(context, bean.id);
                        } else if (type == 1) {
                            goodsOrderQuerenshouhuo(context, bean.id);
                        }
                    }
                }).show();
            }
        });
        ///修改地址
        binding.btn6.setOnClickListener(v -> {
            // Opens the address screen in mode 2 with this order's id, started directly on
            // `context` rather than through `ActivityUtil`.
            Intent intent = new Intent(context, MyAdressActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("id", bean.id);
            context.startActivity(intent);
        });
        ///去支付
        binding.btn7.setOnClickListener(v -> {
            // Defaults are `orderId` = `bean.id` and `price` = `orderPrice`. Pay type maps as 1→3,
            // 2→4, 3→6. For type 4, `putExtra` replaces both defaults with `bean.price` and
            // `bean.orderId`, and the pay type is 1 when `bean.type` is "1", else 2.
            Intent intent = new Intent(context, PayTypeActivity.class);
            intent.putExtra("orderId", bean.id);
            intent.putExtra("price", bean.orderPrice);
            if (type == 1) {
                intent.putExtra("type", 3);
            } else if (type == 2) {
                intent.putExtra("type", 4);
            } else if (type == 3) {
                intent.putExtra("type", 6);
            } else if(type == 4){
                intent.putExtra("price", bean.price);
                intent.putExtra("orderId", bean.orderId);
                if(TextUtils.equals("1", bean.type)){
                    intent.putExtra("type", 1);
                }else{
                    intent.putExtra("type", 2);
                }
            }
            ActivityUtil.startActivity(context, intent);
        });
        ///取消售后
        binding.btn8.setOnClickListener(v -> new ComentDialog(context, "取消售后",
                "确认取消售后?", "取消", "确认", new ComentLister() {
            @Override
            public void channgeStr(String str) {
                // The whole bean is passed because the request needs both the order id and the ids
                // of its items.
                applyTuihuo_quxiao(context, bean);
            }

        }).show());
        binding.btn9.setOnClickListener(v -> {
            Intent intent = new Intent(context, OrderTuihuoActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("tuihuoType", 2);
            intent.putExtra("ListBean", bean);
            context.startActivity(intent);
        });

        // Any nested item click acts on the outer order bean; the clicked object and position are
        // unused.
        adapter.setItemListener((Object object, int position1) -> {
                    if (type == 1) {
                        // Type 1 opens details except in state "1", and type 2 except in state
                        // "0", so unpaid rows do not open the detail screen.
                        if (!TextUtils.equals("1", bean.state)) {
                            Intent intent = new Intent(context, DetailOrderActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("ListBean", bean);
                            context.startActivity(intent);
                        }
                    } else if (type == 2) {
                        if (!TextUtils.equals("0", bean.state)) {
                            Intent intent = new Intent(context, DetailOrderActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("ListBean", bean);
                            context.startActivity(intent);
                        }
                    } else if (type == 3) {
                        // Type 3 opens the detail screen keyed by `bean.kid` and its cover image,
                        // not by the order id.
                        Intent intent = new Intent(context, DetailCourseActivity.class);
                        intent.putExtra("id", bean.kid);
                        intent.putExtra("img", bean.cover);
                        ActivityUtil.startActivity(context, intent);
                    } else if (type == 4) {
                        Intent intent = new Intent(context, DetailEventActivity.class);
                        // Detail type is 3 or 4 when `bean.type` is "1", split by
                        // `canzhan_kanzhan` being "1"; any other `bean.type` gives 2. For example,
                        // type "1" with `canzhan_kanzhan` "2" gives 4.
                        if(TextUtils.equals("1", bean.type)){
                            // 1-参展 2-看展
                            if(TextUtils.equals("1", bean.canzhan_kanzhan)){
                                intent.putExtra("type", 3);
                            }else{
                                intent.putExtra("type", 4);
                            }
                        }else{
                            intent.putExtra("type", 2);
                        }
                        intent.putExtra("id", bean.typeId);
                        ActivityUtil.startActivity(context, intent);
                    }
                }
        );
        OrderManAdapter adapter1 = new OrderManAdapter();
        // The people adapter is attached to `recycler1` only when `peopleList` has entries; for a
        // null or empty list it is filled with null and never attached.
        if (bean.peopleList == null || bean.peopleList.size() <= 0) {
            adapter1.loadData(null);
        } else {
            binding.recycler1.setAdapter(adapter1);
            binding.recycler1.setLayoutManager(new LinearLayoutManager(context));
            adapter1.loadData(bean.peopleList);
        }
        binding.eventInfo.setOnClickListener(v -> {
            if(binding.image.isSelected()){
                binding.image.setSelected(false);
                binding.layout5.setVisibility(View.GONE);
            }else{
                binding.image.setSelected(true);
                binding.layout5.setVisibility(View.VISIBLE);
            }
        });

        binding.text2.setText("预定时间：" + bean.payDate);
        // An empty `yytime` hides the time-slot line and switches the people label, so one layout
        // serves both booking forms.
        if(TextUtils.isEmpty(bean.yytime)) {
            binding.text1.setVisibility(View.GONE);
            binding.text3.setText("参展人员：");
        }else{
            binding.text1.setVisibility(View.VISIBLE);
            binding.text1.setText("预约时间段：" + bean.yytime);
            binding.text3.setText("预约人员：");
        }

    }


    ///确认收货
    private void zuopingOrderShouhuo(Context context, String id) {
        // Like the other request helpers below, this sends a JSON-style body holding only "id"
        // and, after the callback's own handling, toasts and posts `RefreshEvent(10)`.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().zuopingOrderShouhuo(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort("确认收货成功");
                        EventBus.getDefault().post(new RefreshEvent(10));
                    }
                });
    }

    ///确认收货
    private void goodsOrderQuerenshouhuo(Context context, String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // Same flow as the helper above, but sends the confirm-receipt request for type 1 orders.
        ObservableUtil.addObservable(RetrofitClient.getApiService().goodsOrderQuerenshouhuo(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort("确认收货成功");
                        EventBus.getDefault().post(new RefreshEvent(10));
                    }
                });
    }

    ///再次购买
    private void orderAddShopcar(Context context, String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // Unlike the others, this posts no refresh event on success; it only navigates to the
        // cart.
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderAddShopcar(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        context.startActivity(new Intent(context, ShopCartActivity.class));
                    }
                });
    }

    ///删除订单
    private void goodsOrderDelete(Context context, String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // Delete request for type 1 orders, triggered from `btn1`'s confirmation dialog.
        ObservableUtil.addObservable(RetrofitClient.getApiService().goodsOrderDelete(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort("删除成功");
                        EventBus.getDefault().post(new RefreshEvent(10));
                    }
                });
    }

    ///取消订单
    private void goodsOrderQuxiao(Context context, String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().goodsOrderQuxiao(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort("取消成功");
                        EventBus.getDefault().post(new RefreshEvent(10));
                    }
                });
    }


    ///取消售后
    private void applyTuihuo_quxiao(Context context, ListBean bean) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", bean.id);
        // Joins the item ids with commas and no trailing separator: ids "a", "b", "c" give
        // "a,b,c". A null `itemList` sends an empty `iids` value.
        StringBuilder sb = new StringBuilder();
        if (bean.itemList != null) {
            for (ListBean bean1 : bean.itemList) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(bean1.id);
            }
        }
        map.put("iids", sb.toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().applyTuihuo_quxiao(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort("取消成功");
                        EventBus.getDefault().post(new RefreshEvent(10));
                    }
                });
    }

    ///取消订单
    private void kechengOrderQuxiao(Context context, String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().kechengOrderQuxiao(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort("取消成功");
                        EventBus.getDefault().post(new RefreshEvent(10));
                    }
                });
    }

    ///取消订单
    private void orderHuodongQuxiao(Context context, String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().orderHuodongQuxiao(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort("取消成功");
                        EventBus.getDefault().post(new RefreshEvent(10));
                    }
                });
    }

    ///取消订单
    private void zuopingOrderQuxiao(Context context, String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().zuopingOrderQuxiao(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort("取消成功");
                        EventBus.getDefault().post(new RefreshEvent(10));
                    }
                });
    }

    ///删除订单
    private void zuopingOrderDelete(Context context, String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // Delete request for type 2 orders, triggered from `btn1`'s confirmation dialog.
        ObservableUtil.addObservable(RetrofitClient.getApiService().zuopingOrderDelete(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort("删除成功");
                        EventBus.getDefault().post(new RefreshEvent(10));
                    }
                });
    }


}
