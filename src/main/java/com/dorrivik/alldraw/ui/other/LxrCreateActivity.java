/*
 * Form screen that adds or edits one frequently used contact. init reads the mode from the "type"
 * extra: 1 adds, and 2 edits, filling the fields from the "ListBean" extra. A tap on the sex field
 * opens a picker dialog. Confirm validates the fields in order and sends them to
 * saveChangyonglianxiren. After the response it posts RefreshEvent(20), which LxrListActivity
 * handles by reloading its first page, and then closes.
 */
package com.dorrivik.alldraw.ui.other;

import android.text.TextUtils;
import android.view.View;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.DianpingMoshiBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityLxrCreateBinding;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.ToSexDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LxrCreateActivity extends BaseActivity<ActivityLxrCreateBinding> {


    /**
     * Holds -1 when the extra is absent. Only 1 and 2 change behaviour.
     */
    private int type;
    /**
     * Set only in edit mode (type 2). In add mode it stays null, so the save request sends an
     * empty id.
     */
    private DianpingMoshiBean bean;

    @Override
    protected ActivityLxrCreateBinding getBinding() {
        return ActivityLxrCreateBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        type = getIntent().getIntExtra("type", -1);
        // Any type other than 1, including the -1 default, shows the edit title, but fields are
        // prefilled only when type is 2.
        baseBinding.title.setText(type == 1 ? "添加联系人" : "修改联系人");
        if (type == 2) {
            bean = (DianpingMoshiBean) getIntent().getSerializableExtra("ListBean");
            binding.name.setText(bean.name);
            binding.phone.setText(bean.phone);
            binding.sex.setText(bean.sex);
            binding.age.setText(bean.age);
            binding.address.setText(bean.address);
        }
    }

    @Override
    public void initListener() {
        binding.cancel.setOnClickListener(v -> finish());
        binding.sex.setOnClickListener(v -> {
            // The sex field is picked from a dialog rather than typed, so the soft keyboard left
            // open by another field is closed before the dialog appears.
            KeyboardUtil.hideKeyboard(mContext);
            ToSexDialog paySuccessDialog = new ToSexDialog(mContext, new ComentLister() {
                @Override
                public void channgeStr(String s) {
                    // The dialog hands back the chosen text through channgeStr, and it is written
                    // straight into the field. Sex is not among the confirm checks, so it may
                    // still be empty when saved.
                    binding.sex.setText(s);
                }
            });
            paySuccessDialog.show();
        });
        binding.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order, and the first failure shows a toast and returns
                // without sending anything.
                if (TextUtils.isEmpty(binding.name.getText())) {
                    ToastUtil.toastForShort("请输入您的姓名");
                    return;
                }
                if (TextUtils.isEmpty(binding.phone.getText())) {
                    ToastUtil.toastForShort("请输入您的联系电话");
                    return;
                }
                // A number that is non-empty but rejected by ActivityUtil.isMobile stops here,
                // before age and address are checked.
                if (!ActivityUtil.isMobile(binding.phone.getText().toString())) {
                    ToastUtil.toastForShort("请输入正确的的联系电话");
                    return;
                }
                if (TextUtils.isEmpty(binding.age.getText())) {
                    ToastUtil.toastForShort("请输入年龄");
                    return;
                }
                if (TextUtils.isEmpty(binding.address.getText())) {
                    ToastUtil.toastForShort("请输入您的联系地址");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                // ifDefault is always sent as "0" from this screen.
                map.put("ifDefault", "0");
                map.put("name", binding.name.getText().toString());
                map.put("phone", binding.phone.getText().toString());
                map.put("sex", binding.sex.getText().toString());
                map.put("age", binding.age.getText().toString());
                map.put("address", binding.address.getText().toString());
                // An edit sends the existing contact's id, and an add sends "".
                if (bean != null) {
                    map.put("id", bean.id);
                } else {
                    map.put("id", "");
                }
                // The field map is turned into a request body by ObservableUtil.getRequestBody.
                // The callback is bound to this context.
                ObservableUtil.addObservable(RetrofitClient.getApiService().saveChangyonglianxiren(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // Type 20 is the value LxrListActivity.onMessageEvent reacts to by
                        // reloading its list before this screen closes.
                        EventBus.getDefault().post(new RefreshEvent(20));
                        finish();
                    }
                });
            }
        });
    }

}
