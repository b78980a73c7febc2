/*
 * A bottom sheet for choosing a product variant and quantity, then buying it or adding it to the
 * cart. The constructor sets up the window and two flexbox lists, wires the buttons and starts
 * goodsSkuDetail. When the server answers, goodsSkuDetail groups the SKUs by their first spec
 * value and fills the lists. Every selection ends in initView, which copies the chosen SKU's id,
 * price and stock into the fields. The quantity buttons, the buy button and the cart button all
 * read those fields.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.GuigeAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.SkuChildBean;
import com.dorrivik.alldraw.bean.SpecificationBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.DialogGuigeBinding;
import com.dorrivik.alldraw.databinding.ItemGuigeBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.shop.SubmitOrderActivty;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GuigeDialog extends Dialog {
    private Context context;
    private DialogGuigeBinding binding;
    private ResultBean resultBean;
    private GuigeAdapter adapter1, adapter2;
    /**
     * Stays 0 until initView copies a SKU's stock, so buying and adding to the cart are refused
     * before the SKU list has loaded.
     */
    private int stock = 0;
    /**
     * Unit price and id of the selected SKU, both set only by initView; price is kept as a string
     * so BigDecimal can multiply it exactly.
     */
    private String price, skuId;
    /**
     * The SKU currently selected, either the first of a group or one tapped in the second list.
     */
    private SkuChildBean skuChildBean;

    public GuigeDialog(Context context, ResultBean resultBean) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogGuigeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Full screen width, so together with bottom gravity the dialog shows as a sheet across
        // the bottom edge.
        lp.width = display.getWidth();
        lp.dimAmount = 0.5f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true); // 设置窗口外可点击
        this.resultBean = resultBean;

        binding.contentLayout.tvNum.setVisibility(View.GONE);
        binding.contentLayout.title.setText(resultBean.name);
        // The brand line is hidden when the product has no brand name, so no empty row is left
        // behind.
        if (!TextUtils.isEmpty(resultBean.ppname))
            binding.contentLayout.tvPinpai.setText(resultBean.ppname);
        else binding.contentLayout.tvPinpai.setVisibility(View.GONE);

        // adapter1 lists the values of the first spec; adapter2 lists the SKUs of the selected
        // first value, each labelled by its second spec value.
        adapter1 = new GuigeAdapter();
        binding.recycler.setAdapter(adapter1);
        binding.recycler.setLayoutManager(new FlexboxLayoutManager(context));

        adapter2 = new GuigeAdapter();
        binding.recycler2.setAdapter(adapter2);
        binding.recycler2.setLayoutManager(new FlexboxLayoutManager(context));

        goodsSkuDetail();

        binding.btnJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = Integer.parseInt(binding.countTv.getText().toString());
                // The count can only go up while it is below stock, so with stock 3 and count 3
                // the tap shows a toast instead.
                if (stock <= i) {
                    ToastUtil.toastForShort("商品可售数量不足！");
                    return;
                }
                i++;
                binding.countTv.setText(i + "");
                binding.tvNum2.setText("共" + i + "件");
                // Total is unit price times count, e.g. "12.50" × 4 gives "50.00".
                binding.priceTv.setText("￥" + new BigDecimal(price).multiply(new BigDecimal(binding.countTv.getText().toString())).toString());
            }
        });

        binding.btnJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = Integer.parseInt(binding.countTv.getText().toString());
                // The count never drops below 1.
                if (i <= 1) {
                    ToastUtil.toastForShort("宝贝不能再减少了哦！");
                    return;
                }
                i--;
                binding.countTv.setText(i + "");
                binding.tvNum2.setText("共" + i + "件");
                binding.priceTv.setText("￥" + new BigDecimal(price).multiply(new BigDecimal(binding.countTv.getText().toString())).toString());
            }
        });

        adapter1.setItemListener(new BaseAdapter.onItemListener<ItemGuigeBinding>() {
            @Override
            public void onItem(ItemGuigeBinding itemBinding, int position) {
                // Choosing a first-spec value swaps in its SKU group, moves the second-list
                // selection back to the first entry and makes that SKU current.
                adapter1.setSelectPos(position);
                adapter2.setSelectPos(0);
                adapter2.loadData(adapter1.getData().get(position).dataList);

                skuChildBean = adapter1.getData().get(position).dataList.get(0);
                initView();
            }
        });

        adapter2.setItemListener(new BaseAdapter.onItemListener<ItemGuigeBinding>() {
            @Override
            public void onItem(ItemGuigeBinding itemBinding, int position) {
                // Choosing a second-spec entry makes that SKU current.
                adapter2.setSelectPos(position);
                skuChildBean = adapter2.getData().get(position);
                initView();
            }
        });


        binding.toBuy.setOnClickListener(v -> {
            // Stock here is the selected SKU's stock, not the count chosen.
            if (stock <= 0) {
                ToastUtil.toastForShort("商品可售数量不足！");
                return;
            }

            // The dialog closes before the login check, so the sheet is gone in both branches.
            dismiss();
            String token = SharePrefUtil.getString("token", null);
            if (TextUtils.isEmpty(token)) {
                // With no saved token, a RefreshEvent(-1) is posted on the event bus instead of
                // opening the order screen.
                EventBus.getDefault().post(new RefreshEvent(-1));
            } else {
                Intent intent = new Intent(context, SubmitOrderActivty.class);
                // The selection is written into the shared resultBean, which goes to
                // SubmitOrderActivty together with type 5.
                resultBean.price = price;
                resultBean.num = binding.countTv.getText().toString();
                resultBean.skuName = binding.contentLayout.tvGuige.getText().toString();
                resultBean.skuId = skuId;
                resultBean.img = skuChildBean.img;
                intent.putExtra("ResultBean", resultBean);
                intent.putExtra("type", 5);
                ActivityUtil.startActivity(context, intent);
            }
        });
        binding.toCart.setOnClickListener(v -> {
            if (stock <= 0) {
                ToastUtil.toastForShort("商品可售数量不足！");
                return;
            }
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("id", resultBean.id);
            paramsMap.put("num", binding.countTv.getText().toString());
            paramsMap.put("skuId", skuId);
            // The dialog closes only in onResponse; what a failed request shows depends on
            // SpotsCallBack.
            ObservableUtil.addObservable(RetrofitClient.getApiService().addShopcar(ObservableUtil.getRequestBody(paramsMap)), new SpotsCallBack<String>(context) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    ToastUtil.toastForShort("加入购物车成功");
                    GuigeDialog.this.dismiss();
                }
            });
        });
    }

    /**
     * 商品sku详情
     */
    private void goodsSkuDetail() {
        // Fetches every SKU of the product and builds the two-level selection used by adapter1 and
        // adapter2.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", resultBean.id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().goodsSkuDetail(ObservableUtil.getRequestBody(paramsMap)), new SpotsCallBack<SkuChildBean>(context) {
            @Override
            public void onResponse(ResultBean<SkuChildBean> bean) {
                super.onResponse(bean);
                // Grouping needs exactly two specs; any other count leaves both lists empty, and
                // the fields keep their defaults.
                if (bean.specs == null || bean.specs.size() != 2) return;
                binding.text.setText(bean.specs.get(0).name);
                binding.text1.setText(bean.specs.get(1).name);
                ArrayList<SkuChildBean> dataList = new ArrayList<>();
                // One group bean is made per value of the first spec, in server order.
                for (String s : bean.specs.get(0).items) {
                    SkuChildBean skuChildBean = new SkuChildBean();
                    skuChildBean.value = s;
                    dataList.add(skuChildBean);

                    for (SkuChildBean item : bean.dataList) {
                        // Each SKU's content is a JSON array whose entry 0 holds the first spec
                        // value and entry 1 the second. For example, [{value:"Red"},{value:"M"}]
                        // is labelled "M" and filed under the "Red" group.
                        ArrayList<SkuChildBean> dataList2 = new Gson().fromJson(item.content, new TypeToken<ArrayList<SkuChildBean>>() {
                        }.getType());
                        // This is rerun for every group, but it always writes the same second-spec
                        // value, so the label does not depend on which group is being built.
                        item.value = dataList2.get(1).value;

                        if (TextUtils.equals(dataList2.get(0).value, skuChildBean.value)) {
                            skuChildBean.dataList.add(item);
                        }
                    }
                }

                // The first group is shown by default, and its first SKU becomes the selection.
                adapter1.loadData(dataList);
                adapter2.loadData(dataList.get(0).dataList);

                skuChildBean = dataList.get(0).dataList.get(0);
                initView();
            }
        });
    }

    /**
     * 跟新view
     */
    private void initView() {
        // Copies the selected SKU into the fields that the quantity, buy and cart handlers read,
        // then refreshes the price, stock, image, spec label and total.
        skuId = skuChildBean.id;
        price = skuChildBean.price;
        stock = skuChildBean.stock;
        binding.tvStock.setText("数量（库存：" + stock + "）");
        binding.contentLayout.price.setText("￥" + skuChildBean.price);
        GlideUtil.loadImg(context, skuChildBean.img, binding.contentLayout.image);

        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        // The spec label joins every value in the SKU's content with three spaces, e.g. "Red   M".
        JsonArray Jarray = parser.parse(skuChildBean.content).getAsJsonArray();
        binding.contentLayout.tvGuige.setText("");
        for (JsonElement obj : Jarray) {
            SpecificationBean bean = gson.fromJson(obj, SpecificationBean.class);
            if (TextUtils.isEmpty(binding.contentLayout.tvGuige.getText()))
                binding.contentLayout.tvGuige.setText(bean.value);
            else {
                binding.contentLayout.tvGuige.append("   ");
                binding.contentLayout.tvGuige.append(bean.value);
            }
        }
        // The total is recomputed with the count kept as it was, so switching SKU keeps the chosen
        // quantity.
        binding.priceTv.setText("￥" + new BigDecimal(price).multiply(new BigDecimal(binding.countTv.getText().toString())).toString());
    }

    /**
     * 收藏列表
     */
    private void shoucangPage() {
        // Requests page 1 with one item of type "1" from the favourites endpoint; the response is
        // passed only to the base callback.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", "1");
        paramsMap.put("pageSize", "1");
        paramsMap.put("type", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().shoucangPage(ObservableUtil.getRequestBody(paramsMap)), new SpotsCallBack<ListBean>(context) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
            }
        });
    }
}
