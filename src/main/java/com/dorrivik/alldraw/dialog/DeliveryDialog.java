/*
 * Shows a full-width bottom sheet that chooses between two delivery options and holds a freight
 * price field. type is "0" for the type1 option and "1" for the ll option. Each option's click
 * swaps the highlighted backgrounds and enables the price field only for "1". On submit, type "1"
 * requires a price. The sheet then dismisses and reports type and price text through the
 * two-argument channgeStr.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.databinding.DialogDeliveryBinding;
import com.dorrivik.alldraw.util.ToastUtil;

/**
 * 描述:配送
 */

public class DeliveryDialog extends Dialog {

    private Context context;
    private DialogDeliveryBinding binding;

    /**
     * Defaults to "0", the type1 option, even when wayType matches neither preset and no option is
     * highlighted.
     */
    private String type = "0";

    public DeliveryDialog(Context context, String price, String wayType, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        binding = DialogDeliveryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p); //设置生效
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCanceledOnTouchOutside(true);

        binding.priceTv.setText(price);

        binding.type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "0";
                binding.type1.setBackgroundResource(R.drawable.rect_maincolor_4_);
                binding.ll.setBackgroundResource(R.drawable.border_white_4);
                // The price field is disabled for option "0", but its text is still returned on
                // submit.
                binding.priceTv.setEnabled(false);
            }
        });

        binding.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";
                binding.ll.setBackgroundResource(R.drawable.rect_maincolor_4_);
                binding.type1.setBackgroundResource(R.drawable.border_white_4);
                binding.priceTv.setEnabled(true);
            }
        });

        // Input and output codes differ: wayType "1" selects type "0" and wayType "2" selects type
        // "1". performClick runs the listeners above, so they must be set before this point.
        if (TextUtils.equals("1", wayType)) {
            binding.type1.performClick();
        } else if (TextUtils.equals("2", wayType)) {
            binding.ll.performClick();
        }

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A price is required only for type "1". Type "0" submits whatever text the field
                // holds, including the initial price.
                if (TextUtils.equals("1", type) && TextUtils.isEmpty(binding.priceTv.getText())) {
                    ToastUtil.toastForShort("请输入运费");
                    return;
                }
                dismiss();
                if (comentLister != null) {
                    // Sends the type code and the raw price text, in that order, to the listener's
                    // two-argument channgeStr.
                    comentLister.channgeStr(type, binding.priceTv.getText().toString());
                }
            }
        });


    }
}
