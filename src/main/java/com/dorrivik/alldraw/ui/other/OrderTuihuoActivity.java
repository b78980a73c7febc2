/*
 * Return screen for the order passed as "ListBean", in one of two modes set by "tuihuoType". Mode
 * 1 applies for a return: the user ticks items, chooses a refund type and a reason, and adds a
 * remark. Mode 2 sends a return tracking number for the items whose tuihuoState is "2". One
 * OptionsPickerView serves both dropdowns, and optionType records which one opened it so the
 * select callback fills the right field. Reasons come from tuihuoReasonList into pvOptionsList2.
 * idList holds the item ids to submit. Both submits post RefreshEvent(10) and close on response.
 */
package com.dorrivik.alldraw.ui.other;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dorrivik.alldraw.adapter.OrderCellAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityOrderTuihuoBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderTuihuoActivity extends BaseActivity<ActivityOrderTuihuoBinding> {

    private OptionsPickerView pvOptions;
    /**
     * Two fixed entries. The picked index plus one becomes reasonType.
     */
    private ArrayList<String> pvOptionsList = new ArrayList<>();
    /**
     * Reason names from the server. Empty until tuihuoReasonList returns.
     */
    private ArrayList<String> pvOptionsList2 = new ArrayList<>();
    /**
     * 1 marks goods and 2 marks works. It decides the header views and which detail page an item
     * opens, and it is also passed to the adapter.
     */
    private int type;
    private int tuihuoType;
    private ListBean listBean;
    private OrderCellAdapter adapter;
    /**
     * Ids of the items to submit. In mode 1 it starts empty and follows the checkboxes. In mode 2
     * init fills it with every listed item.
     */
    private ArrayList<String> idList = new ArrayList<>();
    private int reasonType = 2;//默认退货退款
    /**
     * 1 when the refund-type dropdown opened the picker, 2 for the reason dropdown. The shared
     * picker callback branches on it.
     */
    private int optionType;
    /**
     * Set once the user accepts the partial-return warning, so the repeated applyTuihuo call skips
     * the dialog.
     */
    private boolean partialConfirmed;

    @Override
    protected ActivityOrderTuihuoBinding getBinding() {
        return ActivityOrderTuihuoBinding.inflate(getLayoutInflater());
    }


    @Override
    protected void init() {
        baseBinding.title.setText("退货");
        type = getIntent().getIntExtra("type", -1);
        tuihuoType = getIntent().getIntExtra("tuihuoType", -1);
        listBean = (ListBean) getIntent().getSerializableExtra("ListBean");
        pvOptionsList.add("仅退款");
        pvOptionsList.add("退货退款");

        // Built once and reused by both dropdowns. setPicker swaps in the right list before each
        // show.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (optionType == 1) {
                    if (pvOptionsList.size() <= 0) {
                        return;
                    }
                    // Maps picker index to request type: index 0 (仅退款) gives 1, and index 1 (退货退款)
                    // gives 2.
                    reasonType = options1 + 1;
                    binding.option1.setText(pvOptionsList.get(options1));
                } else if (optionType == 2) {
                    if (pvOptionsList2.size() <= 0) {
                        return;
                    }
                    binding.option2.setText(pvOptionsList2.get(options1));
                }
            }
        }).setBgColor(Color.parseColor("#3b3736"))
                .setTitleBgColor(Color.parseColor("#3b3736"))
                .setTextColorCenter(Color.parseColor("#ffffff"))
                .setTitleColor(Color.parseColor("#ffffff")).build();
        adapter = new OrderCellAdapter();
        adapter.setType(type);
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        initView();
    }

    private void initView() {
        if (type == 2) {//作品，头像+名称
            binding.image.setVisibility(View.VISIBLE);
            binding.nickName.setVisibility(View.VISIBLE);
            binding.line.setVisibility(View.VISIBLE);
        }
        // These show the whole order first. Mode 2 overwrites count and price with sums over only
        // the listed items.
        binding.priceTv.setText("￥" + listBean.orderPrice);
        binding.tvNum.setText("共" + listBean.num + "件");
        binding.orderCode.setText("订单号：" + listBean.id);
        if (tuihuoType == 1) {//申请退货
            binding.ll1.setVisibility(View.GONE);
            binding.ll2.setVisibility(View.VISIBLE);
            binding.ll3.setVisibility(View.VISIBLE);
            binding.stateTv.setText("已完成");
            // Mode 1 lists every order item with checkboxes and fetches the reasons ahead of time
            // so the reason dropdown can open at once.
            adapter.setShow(true);
            adapter.loadData(listBean.itemList);
            tuihuoReasonList();
        } else if (tuihuoType == 2) {//编辑物流单号
            binding.ll1.setVisibility(View.VISIBLE);
            binding.ll2.setVisibility(View.GONE);
            binding.ll3.setVisibility(View.GONE);
            binding.stateTv.setText("已审核");
            // Quantities and refund amounts are summed as BigDecimal so money adds without binary
            // rounding. For example, tuiMoney "10.50" and "5.25" give "15.75", shown as ￥15.75.
            BigDecimal num = new BigDecimal(0);
            BigDecimal money = new BigDecimal(0);
            for (ListBean x : listBean.itemList) {
                if (TextUtils.equals("2", x.tuihuoState)) {
                    // Items are appended straight into the adapter's list, so the
                    // notifyDataSetChanged below is needed to draw them.
                    adapter.getData().add(x);
                    // In this mode every listed item is submitted, so there is nothing for the
                    // user to tick.
                    idList.add(x.id);
                    num = num.add(new BigDecimal(x.num));
                    money = money.add(new BigDecimal(x.tuiMoney));
                }
            }
            adapter.notifyDataSetChanged();
            binding.tvNum.setText("共" + num.toString() + "件");
            binding.priceTv.setText("￥" + money.toString());
        }
    }

    @Override
    public void initListener() {
        binding.option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionType = 1;
                KeyboardUtil.hideKeyboard(mContext);
                pvOptions.setPicker(pvOptionsList);
                pvOptions.show(v);
            }
        });

        binding.option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionType = 2;
                KeyboardUtil.hideKeyboard(mContext);
                // If the reasons are not loaded yet, this tap only starts the fetch and does not
                // open the picker, so the user taps again once it returns.
                if (pvOptionsList2.size() == 0) {
                    tuihuoReasonList();
                } else {
                    pvOptions.setPicker(pvOptionsList2);
                    pvOptions.show(v);
                }
            }
        });

        binding.orderCode.setOnClickListener(v -> {
            // Tapping the order number copies the order id.
            ActivityUtil.copy(mContext, listBean.id);
        });
        adapter.setCheckListener(new OrderCellAdapter.onCheckListener() {
            @Override
            public void onItem(boolean isCheck, String id) {
                if (isCheck) {
                    // The duplicate guard keeps each id once even if the adapter reports the same
                    // check twice.
                    if (idList.indexOf(id) == -1) {
                        idList.add(id);
                    }
                } else {
                    idList.remove(id);
                }
            }
        });
        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object object, int position) {
                // Works open DetailZuoPinActivity by huazhanId, and goods open DetailGoodsActivity
                // by gid. Any other type does nothing.
                ListBean bean = adapter.getData().get(position);
                if (type == 2) {//作品，头像+名称
                    Intent intent = new Intent(mContext, DetailZuoPinActivity.class);
                    intent.putExtra("id", bean.huazhanId);
                    ActivityUtil.startActivity(mContext, intent);
                } else if (type == 1) {//商品
                    Intent intent = new Intent(mContext, DetailGoodsActivity.class);
                    intent.putExtra("id", bean.gid);
                    ActivityUtil.startActivity(mContext, intent);
                }
            }
        });
        binding.btnSubmit.setOnClickListener(v -> {
            // Submit dispatches on the screen mode. Any other tuihuoType value makes the button do
            // nothing.
            if (tuihuoType == 1) {
                applyTuihuo();
            } else if (tuihuoType == 2) {
                applyTuihuoEditDanhao();
            }
        });
    }

    private void tuihuoReasonList() {
        HashMap<String, Object> map = new HashMap<>();
        // Sends an empty body. Each response replaces pvOptionsList2 with the returned names, in
        // order.
        ObservableUtil.addObservable(RetrofitClient.getApiService().tuihuoReasonList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                pvOptionsList2.clear();
                for (ListBean x : bean.dataList) {
                    pvOptionsList2.add(x.name);
                }
            }
        });
    }

    //退货
    private void applyTuihuo() {
        // Items are checked before the reason. Each failure shows a toast and sends nothing.
        if (idList.size() == 0) {
            ToastUtil.toastForShort("请选择退货商品");
            return;
        }
        if (TextUtils.isEmpty(binding.option2.getText())) {
            ToastUtil.toastForShort("请选择退货原因");
            return;
        }
        //部分商品退货时需弹窗确认
        if (!partialConfirmed && idList.size() != adapter.getItemCount()) {
            // Fewer ticked ids than adapter rows means a partial return. For example, 2 of 3 items
            // triggers this dialog, and all 3 skips it. Confirming sets partialConfirmed and calls
            // applyTuihuo again, which then passes this check. Returning here keeps the request
            // from going out until the user confirms.
            new ComentDialog(mContext, "本订单和其他订单一起享受包邮优惠，退款运费需要您承担，最高扣除商品价值本身金额。", "", "我再想想", "申请退款", new ComentLister() {
                @Override
                public void channgeStr(String s) {
                    partialConfirmed = true;
                    applyTuihuo();
                }
            }).show();
            return;
        }
        // Cleared before sending so a later submit on this screen asks again for a partial return.
        partialConfirmed = false;
        Map<String, Object> map = new HashMap<>();
        map.put("id", listBean.id);
        map.put("type", reasonType);
        // Ids are joined with commas, so [a, b, c] becomes "a,b,c" and a single id has no comma.
        StringBuilder iids = new StringBuilder();
        for (String x : idList) {
            if (iids.length() > 0) {
                iids.append(",");
            }
            iids.append(x);
        }
        map.put("iids", iids.toString());
        // The reason is the text shown in the dropdown field. The remark is sent as typed and may
        // be empty.
        map.put("reason", binding.option2.getText().toString());
        map.put("content", binding.remark.getText().toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().applyTuihuo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // Posts RefreshEvent(10) to EventBus subscribers, then this screen closes.
                EventBus.getDefault().post(new RefreshEvent(10));
                finish();
            }
        });
    }

    private void applyTuihuoEditDanhao() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", listBean.id);
        // The tracking number is the only field required in this mode. The order id is already in
        // the map, but nothing is sent if this check fails.
        if (TextUtils.isEmpty(binding.tvDanhao.getText())) {
            ToastUtil.toastForShort("请输入退货单号");
            return;
        }
        // Same comma join as applyTuihuo. Here idList holds every item listed in mode 2.
        StringBuilder iids = new StringBuilder();
        for (String x : idList) {
            if (iids.length() > 0) {
                iids.append(",");
            }
            iids.append(x);
        }
        map.put("iids", iids.toString());
        // This endpoint uses the keys danhao for the tracking number and miaoshu for the remark,
        // where applyTuihuo sends reason and content.
        map.put("danhao", binding.tvDanhao.getText().toString());
        map.put("miaoshu", binding.remark.getText().toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().applyTuihuoEditDanhao(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                EventBus.getDefault().post(new RefreshEvent(10));
                finish();
            }
        });
    }

}
