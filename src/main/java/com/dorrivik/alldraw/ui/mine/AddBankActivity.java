/*
 * Form for adding a bank card. init builds an options picker and loads the bank list from
 * bankList. The picker shows the bank names, and choosing one stores that bank's id. Submit
 * requires a bank, a card number, a name and an ID number, posts them to addMemberBank, then sets
 * result code 113 and finishes. The name list and bankList are filled from the same response in
 * the same order, so one picker index selects both the shown name and the id.
 */
package com.dorrivik.alldraw.ui.mine;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityAddBankBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddBankActivity extends BaseActivity<ActivityAddBankBinding> {

    /**
     * Built once in init and refilled with the current names each time it is opened.
     */
    private OptionsPickerView pvOptions;
    /**
     * Display names kept index-for-index with bankList.
     */
    private ArrayList<String> pvOptionsList = new ArrayList<>();
    private ArrayList<ListBean> bankList = new ArrayList<>();
    /**
     * Null until a bank is picked; submit treats empty or null as no bank chosen.
     */
    private String bankId;

    @Override
    protected ActivityAddBankBinding getBinding() {
        return ActivityAddBankBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("添加银行卡");

        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Ignores a selection made while no names are loaded, which would otherwise index
                // into empty lists.
                if (pvOptionsList.size() <= 0) {
                    return;
                }
                binding.option1.setText(pvOptionsList.get(options1));
                // The same index options1 is used for both lists, which relies on them being built
                // in the same order.
                bankId = bankList.get(options1).id;
            }
        }).setBgColor(Color.parseColor("#3b3736")).setTitleBgColor(Color.parseColor("#3b3736")).setTextColorCenter(Color.parseColor("#ffffff")).setTitleColor(Color.parseColor("#ffffff")).build();

        Map<String, Object> map = new HashMap<>();
        // The bank list is requested with an empty parameter map.
        ObservableUtil.addObservable(RetrofitClient.getApiService().bankList(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(mContext) {
                    @Override
                    public void onResponse(ResultBean<ListBean> resultBean) {
                        super.onResponse(resultBean);
                        bankList.clear();
                        pvOptionsList.clear();
                        // bankList is replaced by the response list itself, and the names are then
                        // derived from it in order, keeping the two lists aligned.
                        bankList = resultBean.dataList;

                        for (ListBean bean : resultBean.dataList) {
                            pvOptionsList.add(bean.name);
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        binding.option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(mContext);
                // setPicker is called on every click, so the picker shows whatever names have
                // loaded by then. It is empty if the response has not arrived yet.
                pvOptions.setPicker(pvOptionsList);
                pvOptions.show(v);
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: bank, card number, name, ID number. The first missing field
                // shows a toast and stops the submit.
                if (TextUtils.isEmpty(bankId)) {
                    ToastUtil.toastForShort("请选择银行");
                    return;
                }

                if (TextUtils.isEmpty(binding.kahao.getText())) {
                    ToastUtil.toastForShort("请输入银行卡号");
                    return;
                }

                if (TextUtils.isEmpty(binding.name.getText())) {
                    ToastUtil.toastForShort("请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(binding.idCard.getText())) {
                    ToastUtil.toastForShort("请输入身份证号");
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                // Map keys are the request parameter names; the card number, holder name and ID
                // number are sent as typed.
                map.put("bankId", bankId);
                map.put("kahao", binding.kahao.getText().toString());
                map.put("xingming", binding.name.getText().toString());
                map.put("idcard", binding.idCard.getText().toString());
                ObservableUtil.addObservable(RetrofitClient.getApiService().addMemberBank(ObservableUtil.getRequestBody(map)),
                        new SpotsCallBack<String>(mContext) {
                            @Override
                            public void onResponse(ResultBean<String> resultBean) {
                                super.onResponse(resultBean);
                                ToastUtil.toastForShort("添加成功");
                                // Result code 113 lets the launching screen tell that a card was
                                // added before this screen finishes.
                                setResult(113);
                                finish();
                            }
                        });
            }
        });
    }
}
