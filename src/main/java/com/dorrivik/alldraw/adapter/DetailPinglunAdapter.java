/*
 * Binds chat messages from the Tencent IM SDK as comment rows. A message with no nick name is
 * shown as a notice: bold accent-colored text taken from its local custom data, on the
 * rect_33000000_10 background. Other messages show the nick name followed by the text. The name
 * can be tapped to report the row's position to the item listener.
 */
package com.dorrivik.alldraw.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.databinding.ItemDetailPinglunBinding;
import com.dorrivik.alldraw.util.MyClickSpan;
import com.tencent.imsdk.v2.V2TIMMessage;

public class DetailPinglunAdapter extends BaseAdapter<V2TIMMessage, ItemDetailPinglunBinding> {

    private int type;

    public DetailPinglunAdapter(int type) {
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemDetailPinglunBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemDetailPinglunBinding binding, V2TIMMessage v2TIMMessage) {

        if (TextUtils.isEmpty(v2TIMMessage.getNickName())) {
            // Styles are set in both branches because a recycled row may still carry the other
            // branch's background, color and typeface.
            binding.info.setBackgroundResource(0);
            binding.getRoot().setBackgroundResource(R.drawable.rect_33000000_10);
            binding.info.setTextColor(Color.parseColor("#06E2E5"));
            binding.info.setTypeface(Typeface.DEFAULT_BOLD);

            binding.info.setText(v2TIMMessage.getLocalCustomData());
        } else {
            binding.getRoot().setBackgroundResource(0);
            binding.info.setTextColor(Color.parseColor("#ffffff"));
            binding.info.setTypeface(Typeface.DEFAULT);
            // Three spaces separate the name from the text. The span below covers the name plus
            // two of those spaces.
            SpannableStringBuilder spannableString = new SpannableStringBuilder(v2TIMMessage.getNickName() + "   " + v2TIMMessage.getTextElem().getText());


            // For a nick name of "Amy", the span covers offsets 0 to 5. The click passes a null
            // view and the position captured at bind time.
            spannableString.setSpan(new MyClickSpan(context, Color.parseColor("#06E2E5"), false, true) {
                @Override
                public void onClick(@NonNull View widget) {
                    super.onClick(widget);

                    if (DetailPinglunAdapter.this.itemListener != null) {
                        DetailPinglunAdapter.this.itemListener.onItem(null, position);
                    }
                }

            }, 0, v2TIMMessage.getNickName().length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod routes taps on the text to its clickable spans. Without it, the
            // name span would not respond to taps.
            binding.info.setMovementMethod(LinkMovementMethod.getInstance());

            binding.info.setText(spannableString);
        }
    }
}
