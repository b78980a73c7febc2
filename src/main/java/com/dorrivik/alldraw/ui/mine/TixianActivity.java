/*
 * Withdrawal screen: it shows the balance passed in the intent and the fee percentage from
 * platform settings. The bank account is picked in MybankActivity and returned through
 * onActivityResult into bankId, which submit requires. Typed amounts above the balance are reset
 * to the balance. Submit checks the amount and then calls one of two withdraw endpoints chosen by
 * the intent's "type", setting result 114 and finishing on success.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityTixianBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

//提现
public class TixianActivity extends BaseActivity<ActivityTixianBinding> {

    /**
     * Shown as text and parsed as a BigDecimal for the clamp, so it must be a numeric string.
     */
    private String balance;
    /**
     * 1 calls applyWithdraw, 2 calls applyWithdrawShouyi, and anything else, including the default
     * -1, makes submit just close the screen.
     */
    private int type;

    @Override
    protected ActivityTixianBinding getBinding() {
        return ActivityTixianBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("提现");
        balance = getIntent().getStringExtra("balance");
        type = getIntent().getIntExtra("type", -1);
        binding.balance.setText("可提现余额：" + balance);
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getPlatformSet(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // The fee value is shown as a percentage exactly as received; no amount is
                // calculated from it.
                binding.shouxufei.setText("提现需扣除" + bean.shouxufei + "%手续费");
            }
        });
    }

    @Override
    public void initListener() {
        binding.brandName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MybankActivity.class);
                intent.putExtra("type", 1);
                // The launched screen must reply with result code 112, which is what
                // onActivityResult checks.
                startActivityForResult(intent, 112);
            }
        });

        binding.money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String data = binding.money.getText().toString();
                // Empty or unparsable input such as "." leaves the text unchanged.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                BigDecimal data2;
                try {
                    data2 = new BigDecimal(data);
                } catch (NumberFormatException e) {
                    return;
                }
                //比较输入金额与余额的大小
                int i = data2.compareTo(new BigDecimal(balance));
                switch (i) {
                    case 1:    //输入金额大于余额时返回 1
                        binding.money.setText(balance);
                        break;
                    default:
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bankId)) {
                    ToastUtil.toastForShort("请选择银行");
                    return;
                } else if (TextUtils.isEmpty(binding.money.getText())) {
                    ToastUtil.toastForShort("请输入提现金额");
                    return;
                }

                BigDecimal bigDecimal;
                try {
                    bigDecimal = new BigDecimal(binding.money.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtil.toastForShort("请输入提现金额");
                    return;
                }
                // intValue truncates: "0.99" becomes 0 and is rejected, while "1.5" becomes 1 and
                // passes, so at least one whole unit is needed.
                int i = bigDecimal.intValue();
                if (i < 1) {
                    ToastUtil.toastForShort("暂无法提现");
                    return;
                }

                if (type == 1) {
                    applyWithdraw();
                } else if (type == 2) {
                    applyWithdrawShouyi();
                } else {
                    finish();
                }
            }
        });
    }

    //收益申请提现
    private void applyWithdrawShouyi() {
        // Same body as applyWithdraw; only the endpoint differs.
        Map<String, Object> map = new HashMap<>();

        map.put("bankId", bankId);
        map.put("money", binding.money.getText().toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().applyWithdrawShouyi(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                ToastUtil.toastForShort("提现成功");
                // Result 114 tells the calling screen that a withdrawal was made.
                setResult(114);
                finish();
            }
        });
    }

    //申请提现
    private void applyWithdraw() {
        // Used when type is 1; the amount is sent as the typed text, not as the parsed value.
        Map<String, Object> map = new HashMap<>();

        map.put("bankId", bankId);
        map.put("money", binding.money.getText().toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().applyWithdraw(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                ToastUtil.toastForShort("提现成功");
                setResult(114);
                finish();
            }
        });
    }

    /**
     * Null until a bank is chosen, which blocks submit.
     */
    private String bankId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked; with 112 the data must carry a "ListBean" extra.
        if (resultCode == 112) {
            ListBean bean = (ListBean) data.getSerializableExtra("ListBean");

            bankId = bean.id;
            binding.brandName.setText(bean.name);
        }
    }

}
