/*
 * Builds a centered confirm dialog at four fifths of screen width with a title, optional content,
 * an optional cancel button and a confirm button. Confirm dismisses and calls channgeStr(""),
 * while cancel dismisses and calls cancel(). Empty content hides the body text. Empty cancelText
 * hides the cancel button and turns off closing on an outside tap. Empty confirmText keeps the
 * layout's own button text.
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
import android.widget.TextView;

import com.dorrivik.alldraw.R;

/**
 * 描述: ComentDialog
 */

public class ComentDialog extends Dialog {

    private TextView tvTitle;
    private TextView contentTv;
    private TextView confirmTv;
    private TextView cancel;
    private Context context;

    public ComentDialog(Context context, String title, String content, String cancelText, String confirmText, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_comnet);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // Integer arithmetic: a 1080px-wide display gives 1080 * 4 / 5 = 864px.
        p.width = d.getWidth() * 4 / 5; //宽度设置为屏幕的0.8
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p); //设置生效
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCanceledOnTouchOutside(true);

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        contentTv = findViewById(R.id.contentTv);
        if (TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setText(content);
        }
        cancel = findViewById(R.id.cancel);
        confirmTv = findViewById(R.id.confirmTv);
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        } else {
            cancel.setVisibility(View.GONE);
            // With no cancel button, an outside tap no longer closes the dialog, so the choice has
            // to come through confirm.
            this.setCanceledOnTouchOutside(false);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmTv.setText(confirmText);
        }
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies the listener with an empty string because this
                // dialog has no input to return.
                dismiss();
                if (comentLister != null) {
                    comentLister.channgeStr("");
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (comentLister != null) {
                    comentLister.cancel();
                }
            }
        });
    }


}
