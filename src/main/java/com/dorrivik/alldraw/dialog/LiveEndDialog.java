/*
 * A centred confirm popup, four fifths of the screen wide. Both buttons close it first and then
 * tell the listener: confirm calls channgeStr with an empty string, and cancel calls cancel. The
 * listener may be null, in which case the buttons only close the popup.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrivik.alldraw.R;

public class LiveEndDialog extends Dialog {
    private Context context;
    private TextView cancel, confirmTv;

    public LiveEndDialog(Context context, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_live_end);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth() * 4 / 5;
        lp.dimAmount = 0.5f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true); // 设置窗口外可点击
        cancel = findViewById(R.id.cancel);
        confirmTv = findViewById(R.id.confirmTv);
        // The empty string carries no data; the call itself is the confirmation signal.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (comentLister != null)
                    comentLister.channgeStr("");
            }
        });
        // Cancel uses the listener's cancel method, so the caller can tell it apart from confirm.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (comentLister != null)
                    comentLister.cancel();
            }
        });
    }
}
