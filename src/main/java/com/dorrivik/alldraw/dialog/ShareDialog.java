/*
 * Shows a full-width bottom sheet of share targets in a four-column grid and reports the chosen
 * one to the caller. The constructor builds the target list, sizes the window, and wires up the
 * close button and item clicks. An item click passes the tapped bean's position field to
 * comentLister as text and then closes the dialog.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.ShareAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.ShareBean;
import com.dorrivik.alldraw.databinding.DialogShareBinding;

import java.util.ArrayList;

/**
 * 分享
 */
public class ShareDialog extends Dialog {

    private Context context;
    private DialogShareBinding binding;

    /**
     * ifJuBao is a boxed Boolean that is unboxed in the if below, so it must not be null.
     */
    public ShareDialog(Context context, Boolean ifJuBao, boolean ifFuzhi, boolean ifShengcheng, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 设置宽度和透明度
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

        p.width = d.getWidth();
        p.dimAmount = 0.5f; // 设置阴影强度
        getWindow().setAttributes(p);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);//点击外部消失

        // Five targets are always added and the next three are optional, so the grid holds five to
        // eight items; eight, for example, gives two full rows of four.
        ArrayList<ShareBean> list = new ArrayList<>();
        list.add(new ShareBean(R.mipmap.share1, "微信好友", 1));
        list.add(new ShareBean(R.mipmap.share3, "朋友圈", 3));
        list.add(new ShareBean(R.mipmap.share4, "QQ好友", 4));
        list.add(new ShareBean(R.mipmap.share5, "QQ空间", 5));
        list.add(new ShareBean(R.mipmap.share7, "微博", 7));
        // The copy-link entry appears only when ifFuzhi is false, the opposite sense of the two
        // flags after it.
        if (!ifFuzhi) {
            list.add(new ShareBean(R.mipmap.share8, "复制链接", 8));
        }
        if (ifShengcheng) {
            list.add(new ShareBean(R.mipmap.share9, "生成分享图", 9));
        }
        if (ifJuBao) {
            list.add(new ShareBean(R.mipmap.share10, "举报", 10));
        }

        ShareAdapter adapter = new ShareAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new GridLayoutManager(context, 4));
        adapter.loadData(list);

        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        adapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object object, int position) {
                if (comentLister != null) {
                    comentLister.channgeStr("" + adapter.getData().get(position).position);
                }
                // The dialog closes whether or not a listener was given.
                dismiss();
            }
        });
    }
}
