/*
 * Shows the user's shopping cart as a paged, searchable list where items can be ticked and then
 * either sent to checkout or deleted. A header toggle switches between those two modes. Selection
 * is kept in two places that must stay in step: each ListBean's isCheck flag and selectList.
 * Posting PayEvent type 11 rebuilds selectList from the flags and recomputes the total shown by
 * initPrice. Loading goes through getList, which resets selection and total whenever page 1 is
 * requested, and through refresh, which empties the adapter first. The isChange flag lets row taps
 * tick or untick the select-all box without its listener re-selecting or clearing every row.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorrivik.alldraw.adapter.ShopCartAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.databinding.ActivityShopCartBinding;
import com.dorrivik.alldraw.databinding.ItemShopCartBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.SearchActivity;
import com.dorrivik.alldraw.ui.shop.SubmitOrderActivty;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopCartActivity extends BaseActivity<ActivityShopCartBinding> {


    private ShopCartAdapter adapter;
    private String keyword;
    /**
     * Checked cart rows. They are joined into comma-separated ids for checkout or delete, and
     * serialised as JSON for the order screen.
     */
    ArrayList<ListBean> selectList = new ArrayList<>();
    /**
     * When false, the next select-all change is not treated as a bulk action. The select-all
     * listener always sets it back to true after running.
     */
    private boolean isChange = true;

    @Override
    protected ActivityShopCartBinding getBinding() {
        return ActivityShopCartBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("购物车");
        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("编辑");
        selectList.clear();
        binding.ckb.setChecked(false);
        adapter = new ShopCartAdapter();
        adapter.setType(1);
        adapter.setShow(true);
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        refresh(binding.layout.refreshLayout);
        // Shows the empty-list hint whenever a full data-set change leaves zero items. Only
        // onChanged is overridden, so the hint follows full data-set notifications only.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        initPrice("￥0.00");
    }

    /**
     * Builds "合计：" followed by the price, then enlarges and colours only the price part. The label
     * is 3 characters long, so for "￥0.00" (5 characters) both spans cover positions 3 to 8.
     */
    private void initPrice(String price) {
        SpannableStringBuilder builder = new SpannableStringBuilder("合计：");
        builder.append(price);
        builder.setSpan(new AbsoluteSizeSpan(ActivityUtil.spToPx(18.0F)), 3, price.length() + 3, 0);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD5A1")), 3, price.length() + 3, 0);
        binding.price.setText(builder);
    }

    @Override
    public void initListener() {
        baseBinding.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                ActivityUtil.startActivity(mContext, intent);
            }
        });
        // Treats a finger lift inside the left padding plus the width of the left drawable as a
        // tap on the search icon. Returning false lets the field still take focus and place the
        // cursor.
        binding.searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    /**  事件监听，限定触发区域是左侧图标，点击后予以响应  */
                    Drawable drawableLeft = binding.searchEdit.getCompoundDrawables()[0];
                    if (drawableLeft != null && event.getX() < binding.searchEdit.getPaddingLeft() + drawableLeft.getIntrinsicWidth()) {
                        KeyboardUtil.hideKeyboard(mContext);
                        keyword = binding.searchEdit.getText().toString();
                        refresh();
                    }
                }
                return false;
            }
        });
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//处理事件
                    KeyboardUtil.hideKeyboard(mContext);
                    keyword = binding.searchEdit.getText().toString();
                    refresh();
                }
                return false;
            }
        });
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checkout and delete both need at least one ticked row.
                if (selectList.size() <= 0) {
                    ToastUtil.toastForShort("请选择商品");
                    return;
                }
                // Joins the selected ids with commas; for example, ids 5 and 9 give "5,9".
                StringBuilder idStr = new StringBuilder();
                for (ListBean bean : selectList) {
                    if (idStr.length() > 0) {
                        idStr.append(",");
                    }
                    idStr.append(bean.id);
                }
                // The button label doubles as the mode: "删除" is set only by the header toggle when
                // entering delete mode.
                if (TextUtils.equals("删除", binding.btnSubmit.getText().toString())) {
                    deleteShopcar(idStr.toString());
                } else {
                    checkGoodsState(idStr.toString());
                }

            }
        });

        // Toggles between checkout mode (label "编辑", adapter type 1, total and search shown) and
        // delete mode (label "完成", adapter type 2, total and search hidden).
        baseBinding.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("编辑", baseBinding.rightText.getText().toString())) {
                    baseBinding.rightText.setText("完成");
                    binding.price.setVisibility(View.GONE);
                    binding.btnSubmit.setText("删除");
                    binding.searchEdit.setVisibility(View.GONE);
                    adapter.setType(2);
                } else {
                    adapter.setType(1);
                    baseBinding.rightText.setText("编辑");
                    binding.price.setVisibility(View.VISIBLE);
                    binding.searchEdit.setVisibility(View.VISIBLE);
                    binding.btnSubmit.setText("结算");
                    initPrice("￥0.00");
                }
                // Whichever way it switches, every row flag and the select-all box are cleared, so
                // no ticked row carries across modes. The posted event then recomputes the total
                // from the cleared flags.
                selectList.clear();
                binding.ckb.setChecked(false);
                for (ListBean bean : adapter.getData()) {
                    bean.isCheck = false;
                }
                initPrice("￥0.00");
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new PayEvent(11));
            }
        });

        adapter.setCheckListener(new ShopCartAdapter.onCheckListener() {
            @Override
            public void onItem(int position, ItemShopCartBinding binding) {
                // Copies the row checkbox state into the bean; the type 11 event later rebuilds
                // the total from these flags.
                adapter.getData().get(position).isCheck = binding.ckb.isSelected();
                if (binding.ckb.isSelected()) {
                    if (selectList.indexOf(adapter.getData().get(position).id) == -1) {
                        selectList.add(adapter.getData().get(position));
                    }
                    // Once every row is selected, the select-all box is ticked with isChange
                    // false, so its listener leaves the selection as it is.
                    if (selectList.size() == adapter.getItemCount()) {
                        isChange = false;
                        ShopCartActivity.this.binding.ckb.setChecked(true);
                    } else {
                        isChange = true;
                    }
                } else {
                    // Unticking a row while select-all is ticked sets isChange to false, so
                    // unticking the box does not clear the other rows. If the box was already
                    // unticked, setChecked(false) changes nothing, no callback fires, and isChange
                    // stays true.
                    isChange = !ShopCartActivity.this.binding.ckb.isChecked();
                    selectList.remove(adapter.getData().get(position));
                    ShopCartActivity.this.binding.ckb.setChecked(false);
                }
                EventBus.getDefault().post(new PayEvent(11));
            }
        });

        binding.ckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A tick while nothing is selected is always handled as a bulk select, even if
                // isChange was left false.
                if (isChecked && selectList.size() == 0) {
                    isChange = true;
                }
                if (isChange) {
                    selectList.clear();
                    for (ListBean listBean : adapter.getData()) {
                        // In checkout mode, select-all skips rows with no stock or whose delState
                        // or state equals "1". In delete mode it takes every row.
                        if (TextUtils.equals("编辑", baseBinding.rightText.getText().toString())) {
                            if (listBean.stock > 0 && !TextUtils.equals("1", listBean.delState) && !TextUtils.equals("1", listBean.state)) {
                                listBean.isCheck = isChecked;
                                if (isChecked) {
                                    selectList.add(listBean);
                                }
                            }
                        } else {
                            listBean.isCheck = isChecked;
                            if (isChecked) {
                                selectList.add(listBean);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new PayEvent(11));
                }
                isChange = true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen comes back, which also clears any selection.
        pageNo = 1;
        getList();
    }

    @Override
    public void getList() {
        super.getList();

        // Nothing is loaded until init has created the adapter.
        if (adapter == null) {
            return;
        }
        // A first-page load replaces the list, so the selection, the select-all box and the total
        // are reset to match.
        if (pageNo == 1) {
            isChange = true;
            binding.ckb.setChecked(false);
            selectList.clear();
            initPrice("￥0.00");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("keyword", keyword);

        ObservableUtil.addObservable(RetrofitClient.getApiService().shopcarPage(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    // The title shows the server's count only when sum is non-empty and not "0",
                    // giving for example "购物车(3)".
                    if (!TextUtils.isEmpty(bean.sum) && !TextUtils.equals("0", bean.sum)) {
                        baseBinding.title.setText("购物车(" + bean.sum + ")");
                    } else {
                        baseBinding.title.setText("购物车");
                    }
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }

    private void deleteShopcar(String ids) {
        Log.e("TAD", ids);
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        ObservableUtil.addObservable(RetrofitClient.getApiService().deleteShopcar(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                ToastUtil.toastForShort("删除成功");
                // Reloads the list so the deleted rows disappear.
                binding.layout.refreshLayout.autoRefresh();
            }
        });

    }

    private void checkGoodsState(String ids) {
        Log.e("TAD", ids);
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        // The server checks the selected goods first. Only on success does checkout open, with
        // type 3, selectList as JSON and request code 111.
        ObservableUtil.addObservable(RetrofitClient.getApiService().checkGoodsState(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                Intent intent = new Intent(mContext, SubmitOrderActivty.class);
                intent.putExtra("type", 3);
                intent.putExtra("selectList", new Gson().toJson(selectList));
                startActivityForResult(intent, 111);
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure the server's message is shown, and the dialog's callback reloads the
                // cart.
                super.onFailure(code, message);
                ComentDialog dialog = new ComentDialog(mContext, message, null, null, "我知道了", new ComentLister() {
                    @Override
                    public void channgeStr(String resultStr) {
                        refresh();
                    }
                });
                dialog.show();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        if (event.type == 11) {
            // Events can arrive after the screen is closing; the handler returns then instead of
            // touching views.
            if (isDestroyed() || isFinishing()) return;
            // Sums price times num over the checked rows with BigDecimal; for example, 12.50 x 2
            // plus 3.10 x 1 gives 28.10. The price stays null when nothing is checked, which shows
            // the zero total.
            BigDecimal price = null;
            selectList.clear();
            for (ListBean bean : adapter.getData()) {
                if (bean.isCheck) {
                    selectList.add(bean);
                    if (price == null) {
                        price = new BigDecimal(bean.price).multiply(new BigDecimal(bean.num));
                    } else {
                        price = price.add(new BigDecimal(bean.price).multiply(new BigDecimal(bean.num)));
                    }
                }
            }
            if (price == null) {
                initPrice("￥0.00");
            } else {
                initPrice("￥" + price.toString());
            }
        } else if (event.type == 12) {
            // Type 12 reloads the whole list unless the screen is closing.
            if (isDestroyed() || isFinishing()) return;
            refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests the result code, not the request code, so any child screen returning 111 triggers
        // a reload.
        if (resultCode == 111) {
            binding.layout.refreshLayout.autoRefresh();

        }
    }

    /**
     * Empties the adapter first. It then starts the layout's refresh when the layout is idle, or
     * loads page 1 directly when the layout is in any other state.
     */
    public void refresh() {
        adapter.loadData(null);
        if (binding.layout.refreshLayout.getState() == RefreshState.None) {
            binding.layout.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }

}
