package com.dorrivik.alldraw.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over ArrayList data. Subclasses create their holder in onCreateViewHolder and fill
 * a row in onBindViewHolder(position, binding, bean). A tap on a row goes to itemListener unless
 * the subclass sets its own click on the row root.
 */
public abstract class BaseAdapter<T, B extends ViewBinding> extends RecyclerView.Adapter<BaseAdapter<T, B>.BaseViewHolder> {

    protected ArrayList<T> data = new ArrayList<>();
    protected Context context;
    protected onItemListener itemListener;

    /**
     * bean is null for positions past the end of the data (an extra cell from getItemCount).
     */
    protected abstract void onBindViewHolder(int position, B binding, T bean);

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        T bean = position < data.size() ? data.get(position) : null;
        holder.binding.getRoot().setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItem(holder.binding, position);
            }
        });
        onBindViewHolder(position, holder.binding, bean);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the list; null clears it.
     */
    public void loadData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public ArrayList<T> getData() {
        return data;
    }

    public void setItemListener(onItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface onItemListener<B> {
        void onItem(B binding, int position);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public B binding;

        public BaseViewHolder(B binding) {
            super(binding.getRoot());
            this.binding = binding;
            context = binding.getRoot().getContext();
        }
    }
}
