/*
 * Builds a centered login-consent dialog whose message links to two agreement pages and whose
 * buttons either accept or back out. The constructor does all the work: it sizes and dims the
 * window, then fills in the title, the spanned message and the button labels. Each link span opens
 * WebActivity with a title and an id extra. The accept button closes the dialog and then calls the
 * listener with an empty string, while the decline button only closes it.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.WebActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.MyClickSpan;

public class LoginDialog extends Dialog {

    private Context context;

    private TextView tvTitle;
    private TextView contentTv;
    private TextView cancel;
    private TextView confirmTv;

    /**
     * The context must be an Activity, because it is cast to one to read the screen width. A null
     * comentLister is allowed and only skips the accept callback.
     */
    public LoginDialog(Context context, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_comnet);


        // 设置宽度和透明度
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

        // Integer math: a 1080-pixel-wide display gives 1080 * 4 / 5 = 864 pixels.
        p.width = d.getWidth() * 4 / 5;// 宽度是屏幕的 4 / 5
        p.dimAmount = 0.5f; // 设置阴影强度
        getWindow().setAttributes(p);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);//点击外部消失

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("温馨提示");

        contentTv = findViewById(R.id.contentTv);
        // Line height and letter spacing are set only on API 28 and later, where setLineHeight
        // exists; older devices keep the layout's spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            contentTv.setLineHeight(ActivityUtil.dpToPx(20));
            contentTv.setLetterSpacing(0.1f);
        }

        // Without LinkMovementMethod the click spans below would be drawn but would never receive
        // taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setHintTextColor(Color.parseColor("#00000000"));
        SpannableStringBuilder spannableString = new SpannableStringBuilder("为了更好的保障你的权益，请阅读并同意用户协议和隐私协议后进行登录");
        MyClickSpan myClickSpan1 = new MyClickSpan(context, Color.parseColor("#FFD5A1"), false) {
            @Override
            public void onClick(@NonNull View view) {
                super.onClick(view);

                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("id", "1");
                ActivityUtil.startActivity(context, intent);
            }
        };
        // Indices 18 to 22 cover the four characters of the user agreement phrase, so any edit to
        // the sentence means recounting both span ranges.
        spannableString.setSpan(myClickSpan1, 18, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        MyClickSpan myClickSpan2 = new MyClickSpan(context, Color.parseColor("#FFD5A1"), false) {
            @Override
            public void onClick(@NonNull View view) {
                super.onClick(view);

                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("id", "5");
                ActivityUtil.startActivity(context, intent);
            }
        };
        // Indices 23 to 27 cover the privacy agreement phrase and skip the joining character at
        // index 22.
        spannableString.setSpan(myClickSpan2, 23, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentTv.setText(spannableString);

        cancel = findViewById(R.id.cancel);
        confirmTv = findViewById(R.id.confirmTv);
        cancel.setText("放弃登录");
        confirmTv.setText("同意并登录");
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the callback runs, so the listener sees it already
                // dismissed.
                dismiss();
                if (comentLister != null) {
                    comentLister.channgeStr("");
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
