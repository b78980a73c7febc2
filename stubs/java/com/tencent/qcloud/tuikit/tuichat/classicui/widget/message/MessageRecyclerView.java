// Stand-in for TUIKit's MessageRecyclerView (not served here): the list of chat messages; a tap
// goes to the item click listener.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;

import java.util.List;

public class MessageRecyclerView extends RecyclerView {
    private final List<TUIMessageBean> messages;
    private OnItemClickListener onItemClickListener;

    public MessageRecyclerView(Context context, List<TUIMessageBean> messages) {
        super(context);
        this.messages = messages;
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void addMessage(TUIMessageBean message) {
        messages.add(message);
        getAdapter().notifyItemInserted(messages.size() - 1);
        scrollToPosition(messages.size() - 1);
    }

    private class MessageAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            FrameLayout row = new FrameLayout(context);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setPadding(pad, pad / 2, pad, pad / 2);
            TextView bubble = new TextView(context);
            bubble.setPadding(pad, pad, pad, pad);
            bubble.setTextColor(Color.BLACK);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#C2E1FF"));
            background.setCornerRadius(pad);
            bubble.setBackground(background);
            // Every message here was sent by this user, so all sit on the right.
            row.addView(bubble, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView bubble = (TextView) ((FrameLayout) holder.itemView).getChildAt(0);
            // Every message, order cards included, shows only its extra text here; the real TUIKit
            // list draws each message type with its own layout.
            bubble.setText(messages.get(position).getExtra());
            bubble.setOnClickListener(v -> {
                int index = holder.getAdapterPosition();
                if (onItemClickListener != null && index != NO_POSITION) {
                    onItemClickListener.onMessageClick(v, index, messages.get(index));
                }
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
