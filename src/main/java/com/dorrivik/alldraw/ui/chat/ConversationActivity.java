/*
 * Shows a screen whose only setup is the title text set in init; it registers no listeners and
 * inflates its layout through the generated view binding.
 */
package com.dorrivik.alldraw.ui.chat;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityConversationBinding;

public class ConversationActivity extends BaseActivity<ActivityConversationBinding> {
    @Override
    protected void init() {
        baseBinding.title.setText("聊天记录");
    }

    @Override
    public void initListener() {

    }

    @Override
    protected ActivityConversationBinding getBinding() {
        return ActivityConversationBinding.inflate(getLayoutInflater());
    }
}
