/*
 * Shows a screen-wide bottom sheet with two choice buttons and two buttons that only dismiss.
 * Tapping a choice dismisses the sheet and hands that button's own displayed text to
 * comentLister.channgeStr. The value delivered is therefore whatever label the layout gives the
 * button, not a fixed code.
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
import com.dorrivik.alldraw.databinding.DialogTosexBinding;

public class ToSexDialog extends Dialog {
    private Context context;
    private DialogTosexBinding binding;

    /**
     * comentLister may be null, in which case the choice buttons only dismiss. context must be an
     * Activity because of the cast below.
     */
    public ToSexDialog(@NonNull Context context, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogTosexBinding.inflate(getLayoutInflater());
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
                // The sheet is dismissed before the listener runs. The button's text is still read
                // from the same view object afterwards.
                dismiss();
                if (comentLister != null) {
                    comentLister.channgeStr(binding.totengxun.getText().toString());
                }
            }
        });
        binding.togaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (comentLister != null) {
                    // The second choice works the same way as the first, sending the togaode
                    // button's displayed text.
                    comentLister.channgeStr(binding.togaode.getText().toString());
                }
            }
        });
    }
}
