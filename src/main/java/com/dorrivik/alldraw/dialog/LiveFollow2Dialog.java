/*
 * Shows a bottom-anchored, full-width, dimmed sheet with a teacher's profile and a follow button.
 * The constructor sets up the window, then requests the profile for teacherId through
 * teacherGerenzhuye and fills the views when the SpotsCallBack response arrives. The follow button
 * reuses the same request map for a guanzhuTeacher call. That call toasts the server's resultNote,
 * closes the sheet and posts RefreshEvent(12) on the default EventBus.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.DialogFollow2Binding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LiveFollow2Dialog extends Dialog {
    private Context context;
    private DialogFollow2Binding binding;


    /**
     * context must be an Activity, because its WindowManager supplies the display width; any other
     * Context makes the cast fail with a ClassCastException.
     */
    public LiveFollow2Dialog(Context context, String teacherId) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogFollow2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = d.getWidth(); //宽度为屏幕宽度
        lp.dimAmount = 0.5f;//背景透明度
        // Edits to the attributes take effect only once they are written back with setAttributes,
        // and dimAmount applies because FLAG_DIM_BEHIND is added right after.
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);
        // A raw map holding only teacherId; the follow listener captures it, so both requests send
        // the same body.
        Map map = new HashMap<String, String>();
        map.put("teacherId", teacherId);
        // The request is sent from the constructor, so the views fill in asynchronously,
        // independent of when show() is called.
        ObservableUtil.addObservable(RetrofitClient.getApiService().teacherGerenzhuye(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> result) {
                        super.onResponse(result);
                        binding.nickName.setText(result.nickname);
                        // An ifMy of "1" hides the follow button; any other value, null included,
                        // shows it, styled by ifGuanzhu.
                        if(TextUtils.equals("1",result.ifMy)){
                            binding.follow.setVisibility(View.GONE);
                        }else {
                            binding.follow.setVisibility(View.VISIBLE);
                            // An ifGuanzhu of "1" gets white text on rect_917a60_50; anything
                            // else, null included, gets dark text on rect_maincolor_50 with the
                            // other label.
                            if (TextUtils.equals("1", result.ifGuanzhu)) {
                                binding.follow.setTextColor(Color.parseColor("#ffffff"));
                                binding.follow.setBackgroundResource(R.drawable.rect_917a60_50);
                                binding.follow.setText("已关注");
                            } else {
                                binding.follow.setTextColor(Color.parseColor("#333333"));
                                binding.follow.setBackgroundResource(R.drawable.rect_maincolor_50);
                                binding.follow.setText("+关注");
                            }
                        }

                        binding.fensi.setText(StringUtil.formatNumberWithUnit(result.fensi));
                        binding.guanzhu.setText(StringUtil.formatNumberWithUnit(result.guanzhu));
                        binding.huozan.setText(StringUtil.formatNumberWithUnit(result.huozan));
                        GlideUtil.loadImg(context, result.headimg, binding.headImg);
                        // desc keeps the layout's text unless jianjie is non-empty; both null and
                        // "" skip the update.
                        if (!TextUtils.isEmpty(result.jianjie)) {
                            binding.desc.setText("简介：" + result.jianjie);
                        }
                    }
                });
        // The click always calls guanzhuTeacher whatever the ifGuanzhu state was, and the button
        // is not restyled; the sheet is dismissed instead.
        binding.follow.setOnClickListener(v -> {
            map.put("teacherId", teacherId);
            ObservableUtil.addObservable(RetrofitClient.getApiService().guanzhuTeacher(ObservableUtil.getRequestBody(map))
                    , new SpotsCallBack<String>() {
                        @Override
                        public void onResponse(ResultBean<String> result) {
                            super.onResponse(result);
                            ToastUtil.toastForShort(result.resultNote);
                            LiveFollow2Dialog.this.dismiss();
                            // Posted after dismiss, so any subscriber matching code 12 can react
                            // to the change.
                            EventBus.getDefault().post(new RefreshEvent(12));
                        }
                    });
        });
    }
}
