/*
 * Shows the options of one spec as text chips and highlights the option at the selected position.
 * The selected chip has a gold border and gold text; the others have white text on a translucent
 * background.
 */
package com.dorrivik.alldraw.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.SkuChildBean;
import com.dorrivik.alldraw.databinding.ItemGuigeBinding;

public class GuigeAdapter extends BaseAdapter<SkuChildBean, ItemGuigeBinding> {

    /**
     * Defaults to 0, so the first option looks selected until setSelectPos is called. A position
     * outside the list highlights nothing.
     */
    private int selectPos;

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        // A full refresh is needed because both the old and the new selected rows change their
        // look.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemGuigeBinding.inflate(LayoutInflater.from(parent.getContext())
                , parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemGuigeBinding binding, SkuChildBean bean) {
        binding.getRoot().setText(bean.value);
        if (getSelectPos() == position) {
            binding.getRoot().setBackgroundResource(R.drawable.border_ffd5a1_5);
            binding.getRoot().setTextColor(Color.parseColor("#FFD5A1"));
        } else {
            binding.getRoot().setBackgroundResource(R.drawable.rect_1affffff_5);
            binding.getRoot().setTextColor(Color.parseColor("#ffffff"));
        }
    }
}
