/*
 * Shows a return's status from the ListBean passed in the intent under "ListBean": it maps
 * tuihuoState to a label and prints that label with orderPrice and kuaidiTitle.
 */
package com.dorrivik.alldraw.ui.mine;

import android.text.TextUtils;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityCancelOrderStateBinding;

/*
 *退货状态
 */
public class CancelOrderStateActivity extends BaseActivity<ActivityCancelOrderStateBinding> {

    private ListBean listBean;

    @Override
    protected ActivityCancelOrderStateBinding getBinding() {
        return ActivityCancelOrderStateBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("退货状态");

        // init expects this extra to be present, because listBean is read below without a null
        // check.
        listBean = (ListBean)getIntent().getSerializableExtra("ListBean");

        // Any tuihuoState other than "1", "2" or "3", including null, leaves state empty, so the
        // first line shows blank.
        String state = "";

        if (TextUtils.equals("1", listBean.tuihuoState)) {
            state = "待审核";
        } else if (TextUtils.equals("2", listBean.tuihuoState)) {
            state = "已退款";
        } else if (TextUtils.equals("3", listBean.tuihuoState)) {
            state = "已拒绝";
        }

        // The text has three lines: the state label, orderPrice after the yuan sign, then
        // kuaidiTitle. A null value prints as "null".
        binding.text.setText(
                String.format("%s\n￥%s\n%s",state,listBean.orderPrice,listBean.kuaidiTitle));
    }

    @Override
    public void initListener() {

    }
}
