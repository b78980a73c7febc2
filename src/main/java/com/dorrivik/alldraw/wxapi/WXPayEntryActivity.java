package com.dorrivik.alldraw.wxapi;

import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls back here after a payment. Only a paid result posts PayEvent(1), on which the pay
 * screen opens the orders and the lists reload. A failed or cancelled payment only shows a toast,
 * leaving the pay screen open for another try. The screen closes at once, set up as WXEntryActivity.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new PayEvent(1));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.toastForShort("支付已取消");
            } else {
                ToastUtil.toastForShort("支付失败");
            }
        }
        finish();
    }
}
