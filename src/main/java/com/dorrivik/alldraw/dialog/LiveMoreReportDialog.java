/*
 * Shows a bottom-anchored, full-width, dimmed report form for a live room: a three-column grid of
 * reasons loaded from roomJubaoReason, up to three attached images, and a free-text field. The
 * image grid starts empty. Tapping the cell after the last image hands the GridImgAdapter to
 * Imglistener so the caller can fill it. Submit requires at least one selected reason. It then
 * joins the image strings with "|", posts id, reason, content and imgs to roomJubao, and closes
 * with a toast on success.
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

import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.GridImgAdapter;
import com.dorrivik.alldraw.adapter.LiveMoreReportAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.DialogLivemoreReportBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveMoreReportDialog extends Dialog {
    private Context context;
    private DialogLivemoreReportBinding binding;

    public LiveMoreReportDialog(Context context, String roomId, Imglistener imglistener) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogLivemoreReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = d.getWidth(); //宽度为屏幕宽度
        lp.dimAmount = 0.5f;//背景透明度
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LiveMoreReportAdapter adapter = new LiveMoreReportAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new GridLayoutManager(context, 3));
        // The decoration is added only when none is present, so spacing is not applied twice to
        // the same RecyclerView.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3, ActivityUtil.dpToPx(15), true));
        }
        // The reasons request sends an empty map as its body.
        Map map = new HashMap<String, String>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().roomJubaoReason(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<ListBean>(context) {
                    @Override
                    public void onResponse(ResultBean<ListBean> result) {
                        super.onResponse(result);
                        // Reasons arrive asynchronously; until then the reason grid stays empty.
                        adapter.loadData(result.dataList);
                    }
                });


        List<String> list = new ArrayList<>();
        GridImgAdapter gridImgAdapter = new GridImgAdapter();
        // Allows at most three images; the extra cell after the last image is what the listener
        // below reacts to.
        gridImgAdapter.setMaxSize(3);
        binding.recycler2.setLayoutManager(new GridLayoutManager(context, 3));
        binding.recycler2.setAdapter(gridImgAdapter);
        if (binding.recycler2.getItemDecorationCount() == 0) {
            binding.recycler2.addItemDecoration(new com.yalantis.ucrop.decoration.GridSpacingItemDecoration(3, ActivityUtil.dpToPx(6), false));
        }
        gridImgAdapter.loadData(list);
        gridImgAdapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object item,int position) {
                // Only a tap on the cell one past the data reaches the caller, for example
                // position 2 when two images are loaded; taps on existing images do nothing here.
                if (position == gridImgAdapter.getData().size()) {
                    if (imglistener != null) {
                        imglistener.adapterChanger(gridImgAdapter);
                    }
                }
            }
        });

        binding.btnSubmit.setOnClickListener(view -> {
            if (adapter.getSelectList().size() <= 0) {
                ToastUtil.toastForShort("请选择举报原因!");
                return;
            } else {
                StringBuilder builder = new StringBuilder();
                // Joined with "|" and no trailing separator, so ["a","b"] becomes "a|b" and an
                // empty list gives an empty imgs value.
                for (String str : gridImgAdapter.getData()) {
                    if (builder.length() > 0) {
                        builder.append("|");
                    }
                    builder.append(str);
                }
                Map m = new HashMap<String, String>();
                m.put("id", roomId);
                // reason is the selection's toString() output rather than a joined string.
                m.put("reason", adapter.getSelectList().toString());
                m.put("content", binding.edit.getText().toString());
                m.put("imgs", builder.toString());
                ObservableUtil.addObservable(RetrofitClient.getApiService().roomJubao(ObservableUtil.getRequestBody(m))
                        , new SpotsCallBack<String>() {
                            @Override
                            public void onResponse(ResultBean<String> result) {
                                super.onResponse(result);
                                LiveMoreReportDialog.this.dismiss();
                                ToastUtil.toastForShort("举报成功");
                            }
                        });
            }
        });

    }

    /**
     * Receives the image adapter when the add cell is tapped, so the caller can append picked
     * images to it.
     */
    public interface Imglistener {
        void adapterChanger(GridImgAdapter gridImgAdapter);
    }
}
