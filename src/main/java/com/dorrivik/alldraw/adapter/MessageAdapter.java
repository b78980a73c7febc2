/*
 * Shows notification messages with a time, title text, read icon and a category heading picked
 * from bean.type. Tapping a row marks it read both in the bean and on the server. It then routes
 * by type: orders open MyOrderActivity, type 2 posts RefreshEvent(13), system messages open
 * WebActivity with the title and contentUrl, and comment tasks open CommentZuopinActivity.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ItemMessageBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.WebActivity;
import com.dorrivik.alldraw.ui.mine.CommentZuopinActivity;
import com.dorrivik.alldraw.ui.mine.MyOrderActivity;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MessageAdapter extends BaseAdapter<ListBean, ItemMessageBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new BaseViewHolder(ItemMessageBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemMessageBinding binding, ListBean bean) {
        binding.time.setText(bean.createDate);
        // State "0" shows ic_notiy; any other value, including the "1" set on tap, shows
        // ic_unnotiy.
        if (TextUtils.equals("0", bean.state)) {
            binding.image.setImageResource(R.mipmap.ic_notiy);
        } else {
            binding.image.setImageResource(R.mipmap.ic_unnotiy);
        }
        binding.desc.setText(bean.title);
        // Only types 1 to 4 set a heading; any other type leaves the title as it was and, on tap,
        // opens nothing.
        switch (bean.type) {
            case "1":
                binding.title.setText("订单提醒");
                break;
            case "2":
                binding.title.setText("活动通知");
                break;
            case "3":
                binding.title.setText("系统消息");
                break;
            case "4":
                binding.title.setText("点评任务");
                break;
        }

        binding.getRoot().setOnClickListener(view -> {
            // The bean and the icon are updated before the request, so the row looks read at once
            // and stays that way when it is rebound.
            bean.state = "1";
            binding.image.setImageResource(R.mipmap.ic_unnotiy);
            HashMap<String, Object> value = new HashMap<>();
            value.put("id", bean.id);
            // With a null callback nothing here handles the server's answer, so the local read
            // state stands whatever the request returns.
            ObservableUtil.addObservable(RetrofitClient.getApiService().updateMessageState(ObservableUtil.getRequestBody(value)), null);
            switch (bean.type) {
                case "1":  //订单提醒
                    Intent intent = new Intent(context, MyOrderActivity.class);
                    ActivityUtil.startActivity(context, intent);
                    break;
                case "2":  //活动通知
                    // Type 2 opens no screen; the event goes to any subscriber of code 13.
                    EventBus.getDefault().post(new RefreshEvent(13));
                    break;
                case "3":  //系统消息
                    Intent intent3 = new Intent(context, WebActivity.class);
                    intent3.putExtra("title", bean.title);
                    intent3.putExtra("url", bean.contentUrl);
                    ActivityUtil.startActivity(context, intent3);
                    break;
                case "4":  //点评任务
                    Intent intent4 = new Intent(context, CommentZuopinActivity.class);
                    ActivityUtil.startActivity(context, intent4);
                    break;
            }


        });
    }
}
