/*
 * Shows a modal, non-cancelable loading dialog whose image spins while the dialog is visible. The
 * constructor sets up the window, inflates the layout, looks up the image and builds an endless
 * rotation once. show attaches that rotation to the image and dismiss detaches it, so the same
 * animation set is reused on every display. getInstance keeps one static dialog and replaces it
 * whenever a different context object is passed.
 */
package com.dorrivik.alldraw.http;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.dorrivik.alldraw.R;

public class LoadingDialog extends Dialog {
    private Context context;
    private static LoadingDialog mInstance = null;// 创建静态的对象，为了每次调用时都是同一个对象
    private AnimationSet animationSet;
    private ImageView image;

    /**
     * Returns the shared dialog, built anew whenever a context other than the one it is bound to
     * is passed.
     */
    public static LoadingDialog getInstance(Context context) {
        // The context check compares references, so each distinct Activity object gets a fresh
        // dialog and the previous one is dropped.
        if (mInstance == null || mInstance.context != context) {
            mInstance = new LoadingDialog(context);
        }
        return mInstance;
    }

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.CENTER);// 设置对齐为居中
        setContentView(R.layout.layout_dialog_loading);
        // 设置背景变暗程度:1.0表示全暗，0.0不变暗， 0.0 < dim < 1.0 将按比例改变变暗程度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // With dimAmount at 0, the dim-behind flag added below leaves the background undarkened.
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);

        // 设置对话框弹出时背景变暗:FLAG_DIM_BEHIND 使对话框后面的内容变暗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 设置点击对话框外，对话框不消失
        setCanceledOnTouchOutside(false);
        // 设置点击回退键，对话框不消失
        setCancelable(false);
        image = (ImageView) findViewById(R.id.image);
        loadIng();
    }

    /***
     * 重写dismiss方法为了动画停止转动
     */
    @Override
    public void dismiss() {
        super.dismiss();
        image.setAnimation(null);
    }

    /***
     * 重写show方法为了动画开始转动
     */
    @Override
    public void show() {
        super.show();
        image.setAnimation(animationSet);
    }

    private void loadIng() {
        // Passing true makes the set's interpolator apply to its children, so the
        // LinearInterpolator set below turns the image at a constant speed.
        animationSet = new AnimationSet(true);

        // 围绕自身中心旋转
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // 动画无限重复
        rotateAnimation.setRepeatCount(-1);
        // 动画的启动延迟
        rotateAnimation.setStartOffset(0);
        // 动画的执行时间
        rotateAnimation.setDuration(1000);

        LinearInterpolator lir = new LinearInterpolator();
        animationSet.setInterpolator(lir);
        animationSet.addAnimation(rotateAnimation);
    }
}
