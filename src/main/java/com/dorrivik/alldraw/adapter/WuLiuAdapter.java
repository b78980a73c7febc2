/*
 * Binds WuLiuBean rows with view binding through BaseAdapter. Each row shows an icon and label
 * picked from bean.state, a two-line time, and bean.context in text3. onCreateViewHolder saves
 * text3's original topToTop constraint in a view tag, and onBindViewHolder restores it before the
 * state "3" branch can re-anchor text3 to the icon. A recycled row therefore does not keep that
 * change.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.WuLiuBean;
import com.dorrivik.alldraw.databinding.ItemWuliuBinding;

public class WuLiuAdapter extends BaseAdapter<WuLiuBean, ItemWuliuBinding> {



    @Override
    protected void onBindViewHolder(int position, ItemWuliuBinding binding, WuLiuBean bean) {
        // binding.line is hidden only on the last row; with 5 items that is position 4. Every
        // other row sets it back to visible, since holders are reused.
        if (position == getItemCount()-1){
            binding.line.setVisibility(View.GONE);
        }else{
            binding.line.setVisibility(View.VISIBLE);
        }
        // "1" and "3" get their own icons; every other code uses the third icon. A code not listed
        // below clears text2.
        ((ConstraintLayout.LayoutParams) binding.text3.getLayoutParams()).topToTop = (Integer) binding.text3.getTag(R.id.text3);
        if (TextUtils.equals("1",bean.state)){
            binding.text2.setText("已揽收");
            binding.text.setVisibility(View.VISIBLE);
            binding.text1.setImageResource(R.mipmap.wuliu_3);
        }else if (TextUtils.equals("3",bean.state)){
            // State "3" hides the time, clears the label, and anchors text3's top to the icon's id
            // in place of the saved constraint.
            binding.text.setVisibility(View.INVISIBLE);
            binding.text1.setImageResource(R.mipmap.wuliu_1);
            binding.text2.setText(null);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.text3.getLayoutParams();
            layoutParams.topToTop = binding.text1.getId();
        }else{
            binding.text.setVisibility(View.VISIBLE);
            binding.text1.setImageResource(R.mipmap.wuliu_2);
            // Within this branch, codes "0", "2", "4", "5", "8" and "14" each get a fixed label.
            if (TextUtils.equals("0",bean.state)){
                binding.text2.setText("运输中");
            }else if (TextUtils.equals("2",bean.state)){
                binding.text2.setText("疑难");
            }else if (TextUtils.equals("4",bean.state)){
                binding.text2.setText("退签");
            }else if (TextUtils.equals("5",bean.state)){
                binding.text2.setText("派件中");
            }else if (TextUtils.equals("8",bean.state)){
                binding.text2.setText("清关");
            }else if (TextUtils.equals("14",bean.state)){
                binding.text2.setText("拒签");
            }else{
                binding.text2.setText(null);
            }
        }
        // month-day and time, split over two lines
        if (!TextUtils.isEmpty(bean.time) && bean.time.length()>=16){
            // Requires at least 16 characters. substring(5,16) keeps characters 5 through 15, so a
            // value shaped like yyyy-MM-dd HH:mm:ss becomes MM-dd HH:mm with the space turned into
            // a line break. Shorter, empty or null values clear the text.
            binding.text.setText(bean.time.substring(5,16).replace(" ","\n"));
        }else{
            binding.text.setText(null);
        }
        binding.text3.setText(bean.context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemWuliuBinding itemBinding = ItemWuliuBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // Saves the inflated topToTop value as an Integer under the R.id.text3 key. Every bind
        // reads it back, so this must run before any bind.
        itemBinding.text3.setTag(R.id.text3, ((ConstraintLayout.LayoutParams) itemBinding.text3.getLayoutParams()).topToTop);
        return new BaseViewHolder(itemBinding);
    }

}
