/*
 * Shows a full-width bottom sheet with a dimmed background that lists the given tags in a wrapping
 * flexbox layout. Confirm and cancel both dismiss the sheet, then report to the optional listener
 * through channgeStr("") or cancel(). Any choice made in the list is kept by the adapter, not
 * passed through the listener.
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.BiaoqianAdapter;
import com.dorrivik.alldraw.bean.ListBean;

import java.util.ArrayList;

public class BiaoQianDialog extends Dialog {

    private TextView confirmTv;
    private TextView cancel;
    private Context context;

    public BiaoQianDialog(Context context, ArrayList<ListBean> list, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_biaoqian);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);
        cancel = (TextView) findViewById(R.id.cancel);
        confirmTv = (TextView) findViewById(R.id.confirmTv);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The empty string carries no value, so the caller must read any result from
                // elsewhere; the null check makes the listener optional.
                if (comentLister != null) {
                    comentLister.channgeStr("");
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (comentLister != null) {
                    comentLister.cancel();
                }
            }
        });

        BiaoqianAdapter adapter = new BiaoqianAdapter();
        recycler.setAdapter(adapter);
        // FlexboxLayoutManager wraps tags onto new lines as the width fills instead of scrolling
        // in a single column.
        recycler.setLayoutManager(new FlexboxLayoutManager(context));
        adapter.loadData(list);


    }

}
