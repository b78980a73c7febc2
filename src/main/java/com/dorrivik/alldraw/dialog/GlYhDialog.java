/*
 * Shows a bottom sheet of a group's members where the user can search by name card, mute, unmute
 * or remove a member. getGroupMemberList asks the server for the room's members, refills allList
 * in place and calls refresh. refresh applies the current keyword locally, so a search survives
 * reloads. Mute and unmute go through the Tencent IM group manager. Removal goes through the
 * server and then blacklists the user in the IM friendship manager, and each success reloads the
 * list. An adapter observer switches the empty-state view as the data changes.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.GlYhAdapter;
import com.dorrivik.alldraw.bean.MemberFullInfo;
import com.dorrivik.alldraw.databinding.DialogGlYhBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlYhDialog extends Dialog {
    private DialogGlYhBinding binding;
    private Context context;
    private GlYhAdapter adapter;
    private String groupId;
    /**
     * The same list instance is kept for the dialog's life; loads clear and refill it instead of
     * replacing it.
     */
    private List<MemberFullInfo> allList = new ArrayList<>();
    /**
     * Last search text read from the field; empty or null shows every member.
     */
    private String keyword;

    public GlYhDialog(Context context, String groupId) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.groupId = groupId;
        final Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);

        binding = DialogGlYhBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        lp.dimAmount = 0.5f;

        getWindow().setAttributes(lp);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setCanceledOnTouchOutside(true);
        // Treats a release over the left compound icon as a search request; because false is
        // returned, the touch still reaches the field.
        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable = binding.search.getCompoundDrawables()[0]; // 获取左侧的搜索图标
                    if (drawable != null && motionEvent.getX() < (binding.search.getPaddingLeft() + drawable.getIntrinsicWidth())) {
                        KeyboardUtil.hideKeyboard(view);
                        keyword = binding.search.getText().toString();
                        refresh();
                    }
                }
                return false;
            }
        });

        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // 在这里执行搜索操作
                    KeyboardUtil.hideKeyboard(textView);
                    keyword = binding.search.getText().toString();
                    refresh();
                }
                return false;
            }
        });

        // The adapter receives the group id as well.
        adapter = new GlYhAdapter(groupId);
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(context));
        // Only onChanged is overridden, so tvNoData is updated only on whole-data change
        // notifications.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        // Pull-to-refresh and load-more are switched off; all members come in one request, and
        // reloads happen only after an action.
        binding.layout.refreshLayout.setEnableRefresh(false);
        binding.layout.refreshLayout.setEnableLoadMore(false);

        getGroupMemberList();

        adapter.setOnItemClickListener(new GlYhAdapter.OnItemClickListener() {
            @Override
            public void mute(int position, String userId) {

                // 86400 seconds mutes for one day, and on success the list is reloaded to show the
                // new state. Errors are dropped, leaving the list as it was.
                V2TIMManager.getGroupManager().muteGroupMember(groupId, userId, 86400, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        getGroupMemberList();
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });

            }

            @Override
            public void muteCancle(int position, String userId) {

                // A duration of 0 lifts the mute.
                V2TIMManager.getGroupManager().muteGroupMember(groupId, userId, 0, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        getGroupMemberList();
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });

            }

            @Override
            public void kick(int position, String userId) {
                // The server removes the member first. Only after it answers is the user added to
                // the IM blacklist, with no callback, and the list reloaded.
                Map<String, Object> map = new HashMap<>();
                map.put("roomId", groupId);
                map.put("memberId", userId);
                ObservableUtil.addObservable(RetrofitClient.getApiService().roomtiren(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        List<String> list = new ArrayList<>();
                        list.add(userId);
                        V2TIMManager.getFriendshipManager().addToBlackList(list, null);
                        getGroupMemberList();
                    }
                });
            }
        });
    }

    private void refresh() {
        // An empty keyword shows everything. Otherwise, members whose NameCard is null or empty
        // never match, and the match is a case-sensitive substring, so "Li" matches "Lily" but not
        // "li".
        if (TextUtils.isEmpty(keyword)) {
            adapter.loadData(allList);
        } else {
            List<MemberFullInfo> list = new ArrayList<>();
            for (MemberFullInfo bean : allList) {
                if (!TextUtils.isEmpty(bean.NameCard) && bean.NameCard.contains(keyword)) {
                    list.add(bean);
                }
            }
            adapter.loadData(list);
        }
    }

    private void getGroupMemberList() {
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", groupId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().roompeople(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(context) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                allList.clear();
                // A null MemberList leaves allList empty, which empties the shown list on refresh.
                if (bean.info.MemberList != null)
                    allList.addAll(bean.info.MemberList);
                // Reapplies the current keyword to the fresh data.
                refresh();
            }
        });
    }
}
