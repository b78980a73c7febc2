package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.databinding.DialogLivemoreHdBinding;

/**
 * Definition sheet of the live menu with three choices (text1 to text3). Its callers pass only a
 * Context, so the choice goes nowhere: a tap on a choice just closes the sheet.
 */
public class LiveMoreHdDialog extends Dialog {
    private DialogLivemoreHdBinding binding;

    public LiveMoreHdDialog(Context context) {
        super(context, R.style.Theme_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogLivemoreHdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = d.getWidth(); //宽度为屏幕宽度
        lp.dimAmount = 0.5f;//背景透明度
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        binding.text1.setOnClickListener(close);
        binding.text2.setOnClickListener(close);
        binding.text3.setOnClickListener(close);
        binding.close.setOnClickListener(close);
    }
}
