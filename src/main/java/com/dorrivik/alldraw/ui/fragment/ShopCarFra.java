/*
 * Shows a paged, searchable cart list with a checkbox on each row and a select-all box, a running
 * total, and one bottom button that either deletes the selection or checks it before opening order
 * submission. The selection lives in selectList and in each bean's isCheck flag. The row and
 * select-all handlers update both and then post PayEvent 11, whose handler rebuilds selectList
 * from isCheck and recomputes the total. The isChange flag lets row handlers set the select-all
 * box in code without its listener reselecting every row. Search, the edit toggle, deletion and a
 * failed goods check all lead back to a reload from page 1.
 */
package com.dorrivik.alldraw.ui.fragment;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorrivik.alldraw.adapter.ShopCartAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.databinding.FraShopCartBinding;
import com.dorrivik.alldraw.databinding.ItemShopCartBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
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

public class ShopCarFra extends BaseFragment<FraShopCartBinding> {
    private ShopCartAdapter adapter;
    /**
     * Items the user has checked. They are sent as comma-joined ids for deletion or the goods
     * check, and serialised as JSON for order submission. The list is rebuilt from isCheck on
     * every PayEvent 11.
     */
    ArrayList<ListBean> selectList = new ArrayList<>();
    /**
     * When false, the select-all listener skips its bulk select or clear. Row handlers set it
     * false before changing the select-all box in code, and the listener resets it to true at the
     * end of every call.
     */
    private boolean isChange = true;
    /**
     * Search text sent with each page request; it is null until the user searches.
     */
    private String keyword;

    @Override
    protected FraShopCartBinding getBinding() {
        return FraShopCartBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // Clears any leftover selection so a repeated init starts with nothing selected and the
        // select-all box unchecked.
        selectList.clear();
        binding.ckb.setChecked(false);
        adapter = new ShopCartAdapter();
        // Type 1 goes with settlement mode and type 2 with edit mode, matching the toggle in the
        // edit button handler.
        adapter.setType(1);
        adapter.setShow(true);
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh(binding.layout.refreshLayout);
        // Only full data-set change notifications reach onChanged, so only those toggle the
        // empty-state text.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        initPrice("￥0.00");
        getList();
    }

    private void initPrice(String priceStr) {
        SpannableStringBuilder builder = new SpannableStringBuilder("合计：");
        builder.append(priceStr);
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(ActivityUtil.spToPx(18));
        // The span starts at index 3 because the prefix before priceStr is three characters long.
        // For "￥0.00" it covers indices 3 to 8, so only the amount is enlarged and recoloured.
        builder.setSpan(absoluteSizeSpan1, 3, priceStr.length() + 3, 0);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD5A1")), 3, priceStr.length() + 3, 0);
        binding.price.setText(builder);
    }

    @Override
    public void initListener() {

        binding.searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only finger release is handled. Returning false lets the text field still take
                // focus and place the cursor.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable = binding.searchEdit.getCompoundDrawables()[0];
                    if (drawable != null) {
                        // A release left of the padding plus the start drawable's width counts as
                        // a tap on that icon. For example, with padding 12 and an icon width of
                        // 48, any x below 60 runs the search.
                        if (motionEvent.getX() < binding.searchEdit.getPaddingLeft() + drawable.getIntrinsicWidth()) {
                            KeyboardUtil.hideKeyboard(getActivity());
                            keyword = binding.searchEdit.getText().toString();
                            refresh();
                        }
                    }
                }
                return false;
            }
        });
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action runs a search. Returning false leaves default
                // handling in place for every action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(getActivity());
                    keyword = binding.searchEdit.getText().toString();
                    refresh();
                }
                return false;
            }
        });
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectList.size() <= 0) {
                    ToastUtil.toastForShort("请选择商品");
                    return;
                }
                // Joins the ids with commas, so ids 3, 7 and 9 become "3,7,9".
                StringBuilder ids = new StringBuilder();
                for (ListBean listBean : selectList) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(listBean.id);
                }
                // The button label picks the action: edit mode sets it to 删除, and settlement mode
                // restores 结算.
                if (TextUtils.equals("删除", binding.btnSubmit.getText().toString())) {
                    deleteShopcar(ids.toString());
                } else {
                    checkGoodsState(ids.toString());
                }
            }
        });
        binding.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches between edit mode, which hides the total and the search field and turns
                // the button into delete, and settlement mode.
                if (TextUtils.equals("编辑", binding.rightText.getText().toString())) {
                    binding.rightText.setText("完成");
                    binding.price.setVisibility(View.GONE);
                    binding.btnSubmit.setText("删除");
                    binding.searchEdit.setVisibility(View.GONE);
                    adapter.setType(2);
                } else {
                    adapter.setType(1);
                    binding.rightText.setText("编辑");
                    binding.price.setVisibility(View.VISIBLE);
                    binding.searchEdit.setVisibility(View.VISIBLE);
                    binding.btnSubmit.setText("结算");
                    initPrice("￥0.00");
                }
                // Any mode switch drops the current selection, because the two modes select
                // different sets of rows in the select-all handler.
                selectList.clear();
                binding.ckb.setChecked(false);
                for (ListBean bean : adapter.getData()) {
                    bean.isCheck = false;
                }
                initPrice("￥0.00");
                adapter.notifyDataSetChanged();
                // Event 11 makes onMessageEvent recompute the total from the now cleared isCheck
                // flags.
                EventBus.getDefault().post(new PayEvent(11));
            }
        });
        adapter.setCheckListener(new ShopCartAdapter.onCheckListener() {
            @Override
            public void onItem(int position, ItemShopCartBinding binding1) {
                // The row checkbox's selected state is copied to the bean first, because
                // onMessageEvent rebuilds the selection from isCheck.
                adapter.getData().get(position).isCheck = binding1.ckb.isSelected();
                if (binding1.ckb.isSelected()) {
                    if (selectList.indexOf(adapter.getData().get(position).id) == -1) {
                        selectList.add(adapter.getData().get(position));
                    }
                    // When every loaded row is selected, the select-all box is checked in code.
                    // Setting isChange false keeps its listener from rerunning the bulk selection.
                    if (selectList.size() == adapter.getItemCount()) {
                        isChange = false;
                        binding.ckb.setChecked(true);
                    } else {
                        isChange = true;
                    }
                } else {
                    // Unchecking one row clears the select-all box with its listener muted, so the
                    // other selections are kept.
                    isChange = false;
                    selectList.remove(adapter.getData().get(position));
                    binding.ckb.setChecked(false);
                    isChange = true;
                }
                EventBus.getDefault().post(new PayEvent(11));
            }
        });
        binding.ckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking the select-all box while nothing is selected forces the bulk path, even
                // if isChange was left false.
                if (b && selectList.size() == 0) {
                    isChange = true;
                }
                if (isChange) {
                    selectList.clear();
                    for (ListBean bean : adapter.getData()) {
                        // In settlement mode, only rows with stock above zero and with neither
                        // delState nor state equal to "1" are selected. In edit mode every row is
                        // selected, so unavailable items can still be deleted.
                        if (TextUtils.equals("编辑", binding.rightText.getText().toString())) {
                            if (bean.stock > 0 && !TextUtils.equals("1", bean.delState) && !TextUtils.equals("1", bean.state)) {
                                bean.isCheck = b;
                                if (b) {
                                    selectList.add(bean);
                                }
                            }
                        } else {
                            bean.isCheck = b;
                            if (b) {
                                selectList.add(bean);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new PayEvent(11));
                }
                // Reset after every callback so the next user tap on the select-all box acts on
                // all rows.
                isChange = true;
            }
        });
    }

    @Override
    public void getList() {
        super.getList();
        // getList can run before init has created the adapter, so it returns early when there is
        // nowhere to put results.
        if (adapter == null) {
            return;
        }
        // A first-page load discards the selection and zeroes the total, because the rows it
        // referred to are about to be replaced.
        if (pageNo == 1) {
            isChange = true;
            binding.ckb.setChecked(false);
            selectList.clear();
            initPrice("￥0.00");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("keyword", keyword);
        ObservableUtil.addObservable(RetrofitClient.getApiService().shopcarPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // totalPage is taken from each response. Page 1 replaces the rows, and later pages
                // append to them.
                totalPage = bean.totalPage;
                if (pageNo == 1)
                    adapter.loadData(bean.dataList);
                else
                    adapter.addData(bean.dataList);
            }
        });
    }

    private void deleteShopcar(String ids) {
        Log.e("TAD", ids);
        Map<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        ObservableUtil.addObservable(RetrofitClient.getApiService().deleteShopcar(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(getContext()) {
            @Override
            public void onResponse(ResultBean<String> resultBean) {
                super.onResponse(resultBean);
                ToastUtil.toastForShort("删除成功");
                // Once the server confirms the deletion, autoRefresh reloads the cart so the
                // deleted rows disappear.
                binding.layout.refreshLayout.autoRefresh();
            }
        });
    }

    private void checkGoodsState(String ids) {
        Log.e("TAD", ids);
        Map<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        ObservableUtil.addObservable(RetrofitClient.getApiService().checkGoodsState(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(getContext()) {
            @Override
            public void onResponse(ResultBean<String> resultBean) {
                super.onResponse(resultBean);
                Intent intent = new Intent(getContext(), SubmitOrderActivty.class);
                // The selection is passed as JSON with type 3, and the activity is started with
                // request code 111.
                intent.putExtra("type", 3);
                intent.putExtra("selectList", new Gson().toJson(selectList));
                startActivityForResult(intent, 111);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure, the server message appears in a one-button dialog whose callback
                // reloads the cart, so row states are fetched again.
                new ComentDialog(getContext(), msg, null, null, "我知道了", new ComentLister() {
                    @Override
                    public void channgeStr(String str) {
                        refresh();
                    }
                }).show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent type) {
        // The total is recomputed only while the fragment is visible. It is the sum of price × num
        // over checked rows; for example, 10 × 2 plus 5 × 1 gives ￥25.
        if (type.type == 11 && isVisible()) {
            BigDecimal price = null;
            selectList.clear();
            for (ListBean listBean : adapter.getData()) {
                if (listBean.isCheck) {
                    selectList.add(listBean);
                    if (price == null) {
                        price = new BigDecimal(listBean.price).multiply(new BigDecimal(listBean.num));
                    } else {
                        price = price.add(new BigDecimal(listBean.price).multiply(new BigDecimal(listBean.num)));
                    }
                }
            }
            // With no checked rows, price stays null and the zero total is shown.
            if (price == null) {
                initPrice("￥0.00");
            } else {
                initPrice("￥" + price.toString());
            }

        } else if (type.type == 12 && isVisible()) {
            // Event 12 reloads the cart from page 1, but only while the fragment is visible.
            refresh();
        }
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }
        // Clears the rows at once so stale items and their checks are not shown during the reload.
        adapter.loadData(null);
        // When the layout is idle, autoRefresh starts its pull-to-refresh. Otherwise a refresh or
        // load is already in progress, so pageNo is reset and page 1 is requested directly.
        if (binding.layout.refreshLayout.getState() == RefreshState.None) {
            binding.layout.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }
}
