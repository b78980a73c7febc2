/*
 * A centred text-entry popup, four fifths of the screen wide. Confirm closes it and hands the
 * typed text to the listener's channgeStr; cancel just closes it without calling the listener.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.alldraw.R;

public class InputViewDialog extends Dialog {

    public InputViewDialog(Context context, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_inputview);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // e.g. a 1080-pixel-wide display gives a 864-pixel dialog.
        lp.width = display.getWidth() * 4 / 5;
        lp.dimAmount = 0.5f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true); // 设置窗口外可点击

        TextView cancelTv = findViewById(R.id.cancel);
        TextView confirmTv = findViewById(R.id.confirmTv);
        EditText tvNum = findViewById(R.id.tvNum);

        cancelTv.setOnClickListener(v -> {
            dismiss();
        });
        confirmTv.setOnClickListener(v -> {
            dismiss();
            // The text is read after dismiss; the EditText still holds it, so the listener gets
            // what was typed.
            if (comentLister != null)
                comentLister.channgeStr(tvNum.getText().toString());
        });
    }
}
