/*
 * Shows a full-width sign-up sheet anchored to the bottom of the screen, collects the people to
 * register, and submits them to the server. The constructor's type argument picks the mode: 2 adds
 * a choice between saved contacts in a list and child rows typed into a form, 3 adds a date-range
 * line, and 4 adds a time picker. Contacts live in the adapter and typed child rows live in
 * bmInfos, and the price and headcount labels are recomputed from whichever is in use as unit
 * price times count. Submitting posts a map and then either ends with a PayEvent(-1) when the
 * event is free or opens the payment screen with the returned order.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.BaoMingAdapter;
import com.dorrivik.alldraw.bean.DianpingMoshiBean;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.databinding.DialogBaomingBinding;
import com.dorrivik.alldraw.databinding.ItemBaomingChildBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.WebActivity;
import com.dorrivik.alldraw.ui.other.LxrListActivity;
import com.dorrivik.alldraw.ui.shop.PayTypeActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BaoMingDialog extends Dialog {

    private DialogBaomingBinding binding;
    /**
     * Holds the contacts chosen from saved contacts; this is the list sent in contact mode and for
     * types 3 and 4, and it starts with the default contact once that request returns.
     */
    private BaoMingAdapter adapter;
    private Context context;
    /**
     * Child rows typed by hand in the form mode of type 2; each bean is edited in place by the
     * text watchers in addMoshi, and the bean at index 0 is the row whose button adds further
     * rows.
     */
    private ArrayList<DianpingMoshiBean> bmInfos = new ArrayList<>();
    /**
     * Id of the slot picked in BmTimeDialog; only the type 4 submission sends it.
     */
    private String timeId;
    private ResultBean resultBean;
    /**
     * Selects labels and the submit path: 2 and 3/4 each have their own request, and any other
     * value leaves the extra rows hidden and makes the submit button do nothing.
     */
    private int type;

    /**
     * The context is cast to Activity here and in the add-contact handler, so it must be an
     * Activity. The comentLister argument is not used by this dialog.
     */
    public BaoMingDialog(Context context, ResultBean resultBean, int type, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogBaomingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Display width makes the sheet span the whole screen, and dimAmount with FLAG_DIM_BEHIND
        // darkens the page to half behind it.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);

        this.resultBean = resultBean;
        this.type = type;
        if (type == 4) {
            binding.btnSubmit.setText("立即预约");
        }

        // Optional rows start hidden and only the branches below show the ones the current type
        // needs.
        binding.text1.setVisibility(View.GONE);
        binding.ll4.setVisibility(View.GONE);
        binding.ll5.setVisibility(View.GONE);
        binding.text.setText("活动地址：" + resultBean.address);
        // The change listener is attached further down, so this initial check does not run the
        // contact-mode branch; the first layout therefore comes from the XML defaults.
        binding.radioBtn1.setChecked(true);
        adapter = new BaoMingAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(context));
        // Runs asynchronously, so the default contact and its price may appear after the dialog is
        // already shown.
        getDefaultChangyonglianxiren();
        if (type == 2) {

            binding.ll5.setVisibility(View.VISIBLE);
            binding.text1.setVisibility(View.VISIBLE);
            binding.text1.setText("活动时间：" + resultBean.huodongTime);
            binding.text6.setText(" 报名人员");
            binding.addLxr.setText("添加报名人员");

        } else if (type == 3) {
            binding.text1.setVisibility(View.VISIBLE);
            binding.text1.setText("参展时间：" + resultBean.zixunStartTime + "-" + resultBean.zixunEndTime);
            binding.text6.setText(" 参展人员");
            binding.addLxr.setText("添加参展人员");
        } else if (type == 4) {
            binding.ll4.setVisibility(View.VISIBLE);
            binding.text6.setText(" 看展人员");
            binding.addLxr.setText("添加看展人员");
        }


        // The notice link is shown only when the event has a notice URL, which the click handler
        // opens in WebActivity.
        if (TextUtils.isEmpty(resultBean.xuzhiUrl)) {
            binding.text3.setVisibility(View.GONE);
        } else {
            binding.text3.setVisibility(View.VISIBLE);
        }
        binding.text3.setOnClickListener(view -> {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", "活动须知详情");
            intent.putExtra("url", resultBean.xuzhiUrl);
            ActivityUtil.startActivity(context, intent);
        });

        // Passes the current contacts as already selected. The picker's result with request code
        // 112 goes to the hosting activity, not to this dialog, and setDate is the way to load a
        // chosen list back in.
        binding.addLxr.setOnClickListener(view -> {
            Intent intent = new Intent(context, LxrListActivity.class);
            intent.putExtra("selectList", adapter.getData());
            ((Activity) context).startActivityForResult(intent, 112);
        });

        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each branch swaps which input is visible and reprices by that input's count.
                // Form rows are not cleared when switching back, so typed children survive a
                // toggle. The first switch to form mode seeds one blank row, so the form always
                // has a first row to fill in.
                switch (i) {
                    case R.id.radioBtn1:
                        binding.recycler.setVisibility(View.VISIBLE);
                        binding.addLxr.setVisibility(View.VISIBLE);
                        binding.childLayout.setVisibility(View.GONE);
                        binding.ll1.setVisibility(View.GONE);
                        binding.ll2.setVisibility(View.GONE);
                        binding.ll3.setVisibility(View.GONE);
                        showTotal(adapter.getItemCount());

                        break;
                    case R.id.radioBtn2:
                        binding.recycler.setVisibility(View.GONE);
                        binding.addLxr.setVisibility(View.GONE);
                        binding.childLayout.setVisibility(View.VISIBLE);
                        binding.ll1.setVisibility(View.VISIBLE);
                        binding.ll2.setVisibility(View.VISIBLE);
                        binding.ll3.setVisibility(View.VISIBLE);
                        if (bmInfos.size() <= 0) {
                            DianpingMoshiBean bean = new DianpingMoshiBean();
                            bmInfos.add(bean);
                            addMoshi(bean);
                        }
                        showTotal(bmInfos.size());


                        break;
                }
            }
        });

        // The keyboard is hidden first so it does not cover the time picker; the picked id goes
        // into timeId and its label into edit4.
        binding.edit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtil.hideKeyboard(view);
                new BmTimeDialog(context, resultBean.timeList, new ComentLister() {
                    @Override
                    public void channgeStr(String id, String text) {
                        super.channgeStr(id, text);
                        timeId = id;
                        binding.edit4.setText(text);
                    }

                    @Override
                    public void channgeStr(String id) {

                    }
                }).show();
            }
        });

        // Type 2 uses its own endpoint with the contact/form choice; types 3 and 4 share one
        // endpoint.
        binding.btnSubmit.setOnClickListener(view -> {

            if (type == 2) {
                caifengzhongguoBaoming();
            } else if (type == 3 || type == 4) {
                huazhanzixunBaoming();
            }

        });


    }

    /**
     * Builds the request for types 3 and 4: the event id, a kanCan flag of "2" for type 3 or "1"
     * otherwise, and the contacts list. Type 4 also needs a picked time and sends timeId.
     */
    private void huazhanzixunBaoming() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", resultBean.id);
        map.put("kanCan", type == 3 ? "2" : "1");
        if (type == 3) {
            map.put("kanCan", "2");
        } else {
            map.put("kanCan", "1");
            // The check reads the edit4 label, not timeId; both are set together by the picker
            // callback.
            if (TextUtils.isEmpty(binding.edit4.getText())) {
                ToastUtil.toastForShort("请选择预约时间");
                return;
            }
            map.put("timeId", timeId);
        }
        // An empty contact list stops submission with a toast before any request is made.
        if (adapter.getItemCount() > 0) {
            map.put("bmInfo", adapter.getData());
        } else {
            ToastUtil.toastForShort("请添加人员");
            return;
        }
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanzixunBaoming(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(context) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                BaoMingDialog.this.dismiss();
                if (TextUtils.equals("1", bean.ifFree)) {
                    if (type == 4) {
                        ToastUtil.toastForShort("预约成功，请到个人中心查看报名预约详情");
                    } else {
                        ToastUtil.toastForShort("报名成功，请按照文中要求提交作品");
                    }
                    BaoMingDialog.this.dismiss();
                    EventBus.getDefault().post(new PayEvent(-1));
                } else {
                    Intent intent = new Intent(context, PayTypeActivity.class);
                    intent.putExtra("orderId", bean.orderId);
                    intent.putExtra("price", bean.price);
                    intent.putExtra("type", 1);
                    ActivityUtil.startActivity(context, intent);
                }
            }
        });
    }

    /**
     * Builds the type 2 request. zi_child "1" sends the saved contacts; "2" sends parent details
     * with the typed child rows. The parent name and phone are required, the phone must pass
     * isMobile, and the second phone is sent only when filled.
     */
    private void caifengzhongguoBaoming() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", resultBean.id);
        if (binding.radioBtn1.isChecked()) {
            map.put("zi_child", "1");
            if (adapter.getItemCount() > 0) {
                map.put("bmInfo", adapter.getData());
            } else {
                ToastUtil.toastForShort("请添加人员");
                return;
            }

        } else {
            map.put("zi_child", "2");
            if (TextUtils.isEmpty(binding.edit.getText())) {
                ToastUtil.toastForShort("请输入家长姓名");
                return;
            }
            if (TextUtils.isEmpty(binding.edit2.getText())) {
                ToastUtil.toastForShort("请输入家长电话");
                return;
            }
            if (!ActivityUtil.isMobile(binding.edit2.getText().toString())) {
                ToastUtil.toastForShort("请输入正确家长电话");
                return;
            }
            map.put("jzname", binding.edit.getText().toString());
            map.put("jzphone", binding.edit2.getText().toString());
            if (!TextUtils.isEmpty(binding.edit3.getText())) {
                map.put("jzphone1", binding.edit3.getText().toString());
            }

            // The form beans already carry the name, age and sex as typed, because the watchers
            // copy each edit into its bean.
            if (bmInfos.size() > 0) {
                map.put("bmInfo", bmInfos);
            } else {
                ToastUtil.toastForShort("请添加人员");
            }
        }

        ObservableUtil.addObservable(RetrofitClient.getApiService().caifengzhongguoBaoming(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(context) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                BaoMingDialog.this.dismiss();
                if (TextUtils.equals("1", bean.ifFree)) {
                    ToastUtil.toastForShort("报名成功");
                    BaoMingDialog.this.dismiss();
                    EventBus.getDefault().post(new PayEvent(-1));
                } else {
                    Intent intent = new Intent(context, PayTypeActivity.class);
                    intent.putExtra("orderId", bean.orderId);
                    intent.putExtra("price", bean.price);
                    intent.putExtra("type", 2);
                    ActivityUtil.startActivity(context, intent);
                }
            }
        });
    }

    /**
     * Sends an empty body, and if the reply has a non-empty name, copies that contact's fields
     * into a new bean appended to the adapter. With no name the list stays empty and the labels
     * keep their layout defaults.
     */
    private void getDefaultChangyonglianxiren() {
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getDefaultChangyonglianxiren(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                if (!TextUtils.isEmpty(bean.name)) {
                    DianpingMoshiBean bean1 = new DianpingMoshiBean();
                    bean1.id = bean.id;
                    bean1.name = bean.name;
                    bean1.phone = bean.phone;
                    bean1.age = bean.age;
                    bean1.sex = bean.sex;
                    bean1.address = bean.address;

                    adapter.getData().add(bean1);
                    adapter.notifyDataSetChanged();

                    if (TextUtils.equals("1", resultBean.ifFree)) {
                        binding.priceTv.setText("免费");
                    } else {
                        // BigDecimal keeps decimal scale; for example a price of 12.5 with 2
                        // people shows ￥25.0.
                        binding.priceTv.setText("￥" + new BigDecimal(resultBean.price).multiply(new BigDecimal(adapter.getItemCount())).toString());
                    }
                    binding.text2.setText("共" + adapter.getItemCount() + "人");
                }
            }
        });


    }


    /**
     * Adds one child row for a bean that the caller has already appended to bmInfos, so the size
     * used for pricing already counts the new row. For example, a second row with price 10 shows
     * ￥20 and 共2人.
     */
    private void addMoshi(DianpingMoshiBean bean) {
        if (TextUtils.equals("1", resultBean.ifFree)) {
            binding.priceTv.setText("免费");
        } else {
            binding.priceTv.setText("￥" + new BigDecimal(resultBean.price).multiply(new BigDecimal(bmInfos.size())).toString());
        }
        binding.text2.setText("共" + bmInfos.size() + "人");


        ItemBaomingChildBinding fareBinding = ItemBaomingChildBinding.inflate(getLayoutInflater());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ActivityUtil.dpToPx(15.0f);
        // The row is appended after all existing rows with a 15dp top gap.
        binding.childLayout.addView(fareBinding.getRoot(), binding.childLayout.getChildCount(), params);
        // Scrolling is posted so it runs after the new row has been laid out; scrolling right away
        // would not reach the new bottom.
        binding.childLayout.post(new Runnable() {
            @Override
            public void run() {
                binding.getRoot().fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        fareBinding.edit.setText(bean.name);
        fareBinding.edit2.setText(bean.age);
        fareBinding.edit3.setText(bean.sex);


        fareBinding.edit.setTag(bean);
        // Only the first row shows the add icon; every later row shows the remove icon.
        if (bmInfos.indexOf(bean) == 0) {
            fareBinding.add.setImageResource(R.mipmap.ic_add);
        } else {
            fareBinding.add.setImageResource(R.mipmap.ic_jian2);
        }

        // The first row's button checks that its own name, age and sex are filled before adding a
        // blank row. Any other row's button drops its bean and view and reprices by the new count.
        fareBinding.add.setOnClickListener(view -> {
            if (bmInfos.indexOf(bean) == 0) {
                if (TextUtils.isEmpty(fareBinding.edit.getText())) {
                    ToastUtil.toastForShort("请输入孩子姓名");
                    return;
                }

                if (TextUtils.isEmpty(fareBinding.edit2.getText())) {
                    ToastUtil.toastForShort("请输入孩子年龄");
                    return;
                }

                if (TextUtils.isEmpty(fareBinding.edit3.getText())) {
                    ToastUtil.toastForShort("请选择孩子性别");
                    return;
                }

                DianpingMoshiBean bean2 = new DianpingMoshiBean();
                bmInfos.add(bean2);
                addMoshi(bean2);
            } else {
                bmInfos.remove(bean);
                binding.childLayout.removeView(fareBinding.getRoot());
                showTotal(bmInfos.size());
            }
        });
        // Each watcher writes into the bean on every change, so submission reads bmInfos without
        // touching the views.
        fareBinding.edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                bean.name = fareBinding.edit.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        fareBinding.edit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                bean.age = fareBinding.edit2.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        fareBinding.edit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                bean.sex = fareBinding.edit3.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Text set by the sex picker also fires the watcher above, which stores it in bean.sex.
        fareBinding.edit3.setOnClickListener(view -> {
            KeyboardUtil.hideKeyboard(getOwnerActivity());
            new ToSexDialog(context, new ComentLister() {
                @Override
                public void channgeStr(String str) {
                    fareBinding.edit3.setText(str);
                }
            }).show();
        });

    }


    /**
     * Replaces the adapter's contacts with the given list and recomputes price and headcount from
     * the new size.
     */
    public void setDate(ArrayList<DianpingMoshiBean> list) {
        adapter.loadData(list);

        if (TextUtils.equals("1", resultBean.ifFree)) {
            binding.priceTv.setText("免费");
        } else {
            binding.priceTv.setText("￥" + new BigDecimal(resultBean.price).multiply(new BigDecimal(adapter.getItemCount())).toString());
        }
        binding.text2.setText("共" + adapter.getItemCount() + "人");
    }

    /**
     * Shows "免费" for free events, otherwise unit price times count; for example a price of 30 with
     * count 3 shows ￥90 and 共3人. The price is passed to BigDecimal, so it must be a valid decimal
     * number.
     */
    private void showTotal(int count) {
        if (TextUtils.equals("1", resultBean.ifFree)) {
            binding.priceTv.setText("免费");
        } else {
            binding.priceTv.setText("￥" + new BigDecimal(resultBean.price).multiply(new BigDecimal(count)).toString());
        }
        binding.text2.setText("共" + count + "人");
    }

}
