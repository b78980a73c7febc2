/*
 * A centred popup that shows one image and a close button. When it is built from a ResultBean,
 * tapping the image opens the detail screen chosen by that bean's tz field for the id in tzid.
 * When it is built from a plain image URL (resultBean null), the image is shown but tapping it
 * does nothing.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.home.DetailEventActivity;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class ImageDialog extends Dialog {
    private Context context;
    private ImageView cancel;

    public ImageDialog(Context context, ResultBean resultBean, String img) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_img);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // A fixed width of 690 pixels, not derived from the display size.
        lp.width = 690;
        lp.dimAmount = 0.5f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true); // 设置窗口外可点击

        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
        });
        // The bean's tanchuImg is used when a bean is given; otherwise the img argument is used.
        GlideUtil.loadImg(context, resultBean != null ? resultBean.tanchuImg : img, (ImageView) findViewById(R.id.image));
        findViewById(R.id.image).setOnClickListener(v -> {
            if (resultBean == null) {
                return;
            }
            // "1" opens goods detail, "2" opens event detail with type 3 and "3" opens the
            // DetailZuoPinActivity screen. Any other value does nothing, and the popup stays open
            // in every case.
            switch (resultBean.tz) {
                case "1":
                    Intent intent1 = new Intent(getContext(), DetailGoodsActivity.class);
                    intent1.putExtra("id", resultBean.tzid);
                    ActivityUtil.startActivity(getContext(), intent1);
                    break;
                case "2":
                    Intent intent2 = new Intent(getContext(), DetailEventActivity.class);
                    intent2.putExtra("id", resultBean.tzid);
                    intent2.putExtra("type", 3);
                    ActivityUtil.startActivity(getContext(), intent2);
                    break;
                case "3":
                    Intent intent3 = new Intent(getContext(), DetailZuoPinActivity.class);
                    intent3.putExtra("id", resultBean.tzid);
                    ActivityUtil.startActivity(getContext(), intent3);
                    break;
                default:
                    break;
            }
        });
    }
}
