/*
 * Shows a bottom-anchored, full-width, dimmed grid of seven live-room actions and reports the
 * tapped one to the caller. Each ShareBean carries an icon, a label and a numeric code from 1 to
 * 7. The adapter lays them out four per row, and a tap passes that code as a string to
 * ComentLister.channgeStr before closing. The close button dismisses without a callback.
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
import java.util.List;

public class LiveMoreDialog extends Dialog {
    private Context context;
    private DialogShareBinding binding;


    public LiveMoreDialog(Context context, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = d.getWidth(); //宽度为屏幕宽度
        lp.dimAmount = 0.5f;//背景透明度
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);
        // The title from the shared share layout is hidden for this menu.
        binding.title.setVisibility(View.GONE);

        List<ShareBean> shareBeans = new ArrayList<>();
        // The third argument is the code sent back on tap, so callers match on "1" through "7";
        // reordering the list does not change the codes.
        shareBeans.add(new ShareBean(R.mipmap.more1, "分享", 1));
        shareBeans.add(new ShareBean(R.mipmap.more2, "小窗播放", 2));
        shareBeans.add(new ShareBean(R.mipmap.more3, "清屏", 3));
        shareBeans.add(new ShareBean(R.mipmap.more4, "清晰度", 4));
        shareBeans.add(new ShareBean(R.mipmap.more5, "不喜欢", 5));
        shareBeans.add(new ShareBean(R.mipmap.more6, "举报", 6));
        shareBeans.add(new ShareBean(R.mipmap.more7, "设置", 7));

        ShareAdapter adapter=new ShareAdapter();
        binding.recycler.setAdapter(adapter);
        // Four columns, so the seven items fill one row and three cells of the second.
        binding.recycler.setLayoutManager(new GridLayoutManager(context,4));
        adapter.loadData(shareBeans);

        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // 点击事件
        adapter.setItemListener(new BaseAdapter.onItemListener() {

            @Override
            public void onItem(Object item,int position) {
                if (comentLister != null) {
                    // The code is read from the adapter's data at position rather than from item,
                    // and turned into a string by appending ""; dismiss runs whether or not a
                    // listener is set.
                    comentLister.channgeStr(adapter.getData().get(position).position+"");
                }
                dismiss();
            }
        });


    }
}
