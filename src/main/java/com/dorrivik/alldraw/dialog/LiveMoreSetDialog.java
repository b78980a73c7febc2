/*
 * Shows a bottom-anchored, full-width, dimmed settings sheet with one switch, persisted in
 * SharePrefUtil under the key "jinjin". The switch is seeded from storage with false as the
 * default, and every toggle is saved at once. There is no confirm step, so dismissing keeps
 * whatever was last set.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.databinding.DialogLivemoresetBinding;
import com.dorrivik.alldraw.util.SharePrefUtil;

public class LiveMoreSetDialog extends Dialog {
    private Context context;
    private DialogLivemoresetBinding binding;

    public LiveMoreSetDialog(Context context, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogLivemoresetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = d.getWidth(); //宽度为屏幕宽度
        lp.dimAmount = 0.5f;//背景透明度
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);
        // The stored value is applied before the listener is attached, so seeding the switch does
        // not trigger a save.
        binding.isShow.setChecked(SharePrefUtil.getBoolean("jinjin", false));
        binding.isShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Saved on every change, so reopening the sheet shows the last toggled value.
                SharePrefUtil.saveBoolean("jinjin", b);
            }
        });
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
