/*
 * Shows a screen-wide bottom sheet with three buttons that open a map for the place held in the
 * given ResultBean, plus a cancel and a close button that only dismiss. Each map button passes the
 * bean's latitude and longitude to its ActivityUtil helper, and the address too for two of them,
 * then dismisses the sheet.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.databinding.DialogTomapBinding;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.util.ActivityUtil;

public class ToMapDialog extends Dialog {
    private Context context;
    private DialogTomapBinding binding;

    /**
     * context must be an Activity, because the cast below runs at once. bean is read without a
     * null check whenever a map button is tapped, so it must not be null by then.
     */
    public ToMapDialog(@NonNull Context context, ResultBean bean, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        // Bottom gravity combined with the screen width set below makes the dialog a full-width
        // sheet pinned to the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogTomapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();//设置dialog的宽度为手机屏幕的宽度
        layoutParams.dimAmount = 0.5f; //设置黑暗度
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);

        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.totengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is called before dismiss, so the bean's fields are read while the
                // dialog is still open.
                ActivityUtil.tencentMap(context, bean.latitude, bean.longitude, bean.address);
                dismiss();
            }
        });
        binding.togaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.gaodeMap(context, bean.latitude, bean.longitude, bean.address);
                dismiss();
            }
        });
        binding.tobaidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two helpers, baiduMap receives only the coordinates;
                // bean.address is not passed.
                ActivityUtil.baiduMap(context, bean.latitude, bean.longitude);
                dismiss();
            }
        });
    }
}
