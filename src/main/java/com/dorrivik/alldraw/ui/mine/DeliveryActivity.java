/*
 * Ships an order. init shows the recipient and order id from a ResultBean intent extra. On submit,
 * the order id and the kuaidiDanhao text are sent to jishouYishouFahuo, and the screen closes
 * after the response.
 */
package com.dorrivik.alldraw.ui.mine;

import android.text.TextUtils;
import android.view.View;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityDeliveryBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/*
 *发货
 */
public class DeliveryActivity extends BaseActivity<ActivityDeliveryBinding> {

    private ResultBean resultBean;

    @Override
    protected ActivityDeliveryBinding getBinding() {
        return ActivityDeliveryBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("发货");

        // The ResultBean extra must be present, because its fields are read right after without a
        // check.
        resultBean = (ResultBean) getIntent().getSerializableExtra("ResultBean");

        binding.name.setText(resultBean.addressName);
        binding.phone.setText(resultBean.addressPhone);
        // Area and address are joined with no separator between them.
        binding.adress.setText(resultBean.addressArea+resultBean.addressAddress);
        binding.orderId.setText(resultBean.id);

    }

    @Override
    public void initListener() {
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only an empty field is rejected, with a toast. Text made of spaces passes this
                // check.
                if (TextUtils.isEmpty( binding.kuaidiDanhao.getText())){
                    ToastUtil.toastForShort("请输入快递单号");
                    return;
                }

                Map<String, Object> map = new HashMap<>();

                // The id that came in the intent extra identifies the order in the request.
                map.put("id", resultBean.id);
                map.put("kuaidiDanhao", binding.kuaidiDanhao.getText().toString());


                // This callback gets mContext rather than a refresh layout. finish runs only from
                // onResponse, so the screen stays open otherwise.
                ObservableUtil.addObservable(RetrofitClient.getApiService().jishouYishouFahuo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort("发货成功");

                        finish();
                    }
                });

            }
        });
    }
}
