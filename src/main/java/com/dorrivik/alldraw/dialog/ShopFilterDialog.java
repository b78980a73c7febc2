/*
 * Builds a full-width filter dialog for a product list, made of two two-column grids filled from
 * the xilieList and pingpaiList endpoints, two price fields and a picker that sets a sort code.
 * The sort code lives in sortType. The constructor, the picker and the reset button each change
 * it. The confirm button dismisses the dialog and posts a FilterEvent on the default EventBus. The
 * event carries both prices, the pingpaiList grid's selection, the sort code and the xilieList
 * grid's selection. A touch left of the content layout closes the dialog unless the picker is
 * showing.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.FilterAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.FilterEvent;
import com.dorrivik.alldraw.databinding.DailogShopFilterBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ShopFilterDialog extends Dialog {
    private Context context;
    private DailogShopFilterBinding binding;
    /**
     * Sort code sent with the filter event. It is "3" or "2" after any picker choice and "1" after
     * reset. The constructor turns a null or unrecognised incoming value into "3".
     */
    private String sortType;
    /**
     * Kept as a field because dispatchTouchEvent must ask whether the picker is open before
     * closing the dialog.
     */
    private OptionsPickerView pvOptions;

    /**
     * seriesId preselects the first grid and brandId the second. context must be an Activity
     * because of the cast below.
     */
    public ShopFilterDialog(@NonNull Context context, String brandId, String seriesId, String sortType, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.sortType = sortType;
        getWindow().setGravity(Gravity.CENTER);
        binding = DailogShopFilterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The cast runs immediately, so passing a non-Activity Context throws ClassCastException
        // while the dialog is being built.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();//设置dialog的宽度为手机屏幕的宽度
        layoutParams.dimAmount = 0.5f; //设置黑暗度
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);

        // Only "3" and "2" get a label. For example, an incoming "1" or null leaves the label as
        // the layout set it and sets the field to "3". Confirming without touching the picker then
        // still sends "3".
        if (TextUtils.equals("3", this.sortType)) {
            binding.saleCount.setText("从高到低");
        } else if (TextUtils.equals("2", this.sortType)) {
            binding.saleCount.setText("从低到高");
        } else {
            this.sortType = "3";
        }

        ArrayList<String> pvOptionsList = new ArrayList<>();
        pvOptionsList.add("从高到低");
        pvOptionsList.add("从低到高");
        pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Guards get(options1) below. The list is filled just above, so this only matters
                // if the list is ever emptied.
                if (pvOptionsList.size() <= 0) {
                    return;
                }
                // Index 0, the first label, maps to "3" and any other index to "2". This mirrors
                // the constructor's mapping of those codes to the same two labels.
                if (options1 == 0) {
                    ShopFilterDialog.this.sortType = "3";
                } else {
                    ShopFilterDialog.this.sortType = "2";
                }
                binding.saleCount.setText(pvOptionsList.get(options1));
            }
        }).setDecorView(binding.getRoot())
                .setBgColor(Color.parseColor("#3b3736")).setTitleBgColor(Color.parseColor("#3b3736")).setTextColorCenter(Color.parseColor("#ffffff"))
                .setTitleColor(Color.parseColor("#ffffff")).build();

        binding.saleCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so a focused price field's keyboard does not stay over
                // the picker.
                KeyboardUtil.hideKeyboard(v);
                pvOptions.setPicker(pvOptionsList);
                pvOptions.show(v);
            }
        });
        FilterAdapter adapter1 = new FilterAdapter();
        binding.recycler1.setAdapter(adapter1);
        binding.recycler1.setLayoutManager(new GridLayoutManager(context, 2));
        // Adds spacing only when the RecyclerView has no decoration yet, so repeated setup does
        // not stack gaps. The 15dp is converted to pixels for the gap between the two columns.
        if (binding.recycler1.getItemDecorationCount() == 0)
            binding.recycler1.addItemDecoration(new GridSpacingItemDecoration(2, ActivityUtil.dpToPx(15.0f), false));
        adapter1.setSelectId(seriesId);

        FilterAdapter adapter2 = new FilterAdapter();
        binding.recycler2.setAdapter(adapter2);
        binding.recycler2.setLayoutManager(new GridLayoutManager(context, 2));
        if (binding.recycler2.getItemDecorationCount() == 0)
            binding.recycler2.addItemDecoration(new GridSpacingItemDecoration(2, ActivityUtil.dpToPx(15.0f), false));
        adapter2.setSelectId(brandId);

        // The same empty map is the body of both list requests. The two calls finish
        // independently, and each appends its dataList to its own grid.
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().xilieList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> resultBean) {
                super.onResponse(resultBean);
                adapter1.addData(resultBean.dataList);
            }
        });

        ObservableUtil.addObservable(RetrofitClient.getApiService().pingpaiList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> resultBean) {
                super.onResponse(resultBean);
                adapter2.addData(resultBean.dataList);
            }
        });

        //重置
        binding.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears both selections and both prices in place and keeps the dialog open.
                // It sets sortType to "1", a code the picker never produces, and blanks the label.
                adapter1.setSelectId(null);
                adapter2.setSelectId(null);
                binding.price1.setText(null);
                binding.price2.setText(null);
                ShopFilterDialog.this.sortType = "1";
                binding.saleCount.setText(null);
            }
        });

        //确定
        binding.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read after dismiss. Each view still holds its text, so the event
                // carries the inputs as they were on screen. Note that adapter2 supplies the third
                // event argument and adapter1 the last.
                dismiss();
                EventBus.getDefault().post(new FilterEvent(
                        binding.price1.getText().toString(),
                        binding.price2.getText().toString(),
                        adapter2.getSelectId(),
                        ShopFilterDialog.this.sortType,
                        adapter1.getSelectId()));
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Treats an ACTION_DOWN whose x lies left of binding.layout's left edge as a tap outside.
        // For example, x=40 with the layout at x=120 dismisses, unless the picker is showing. The
        // event always reaches super afterwards either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < binding.layout.getX()) {
            if (!pvOptions.isShowing()) {
                dismiss();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
