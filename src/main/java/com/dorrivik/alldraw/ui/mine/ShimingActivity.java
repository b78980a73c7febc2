/*
 * Real-name verification form. btn1 just closes the screen. btn2 checks that the name and ID
 * number are filled, sends them, and on success stores "shiMing" as true before closing.
 * SaleActivity reads that flag to decide whether its submit button may open the release screen.
 */
package com.dorrivik.alldraw.ui.mine;

import android.text.TextUtils;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityShimingBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

//  实名认证
public class ShimingActivity extends BaseActivity<ActivityShimingBinding> {
    @Override
    protected ActivityShimingBinding getBinding() {
        return ActivityShimingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("实名认证");
    }

    @Override
    public void initListener() {
        binding.btn1.setOnClickListener(view -> finish());
        binding.btn2.setOnClickListener(view -> {
            // Checks run in order and stop at the first empty field, so only one toast shows. Only
            // empty text is rejected; whitespace-only input passes.
            if (TextUtils.isEmpty(binding.nameTv.getText())) {
                ToastUtil.toastForShort("请输入真实姓名");
                return;
            }
            if (TextUtils.isEmpty(binding.idCard.getText())) {
                ToastUtil.toastForShort("请输入身份证号");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("name", binding.nameTv.getText().toString());
            map.put("idcard", binding.idCard.getText().toString());
            ObservableUtil.addObservable(RetrofitClient.getApiService().shimingrenzheng(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    // The flag is saved only after the server responds. Closing then returns the
                    // user to the screen that opened this one.
                    SharePrefUtil.saveBoolean("shiMing", true);
                    finish();
                }

            });
        });
    }
}
