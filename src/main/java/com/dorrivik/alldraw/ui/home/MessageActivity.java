/*
 * Shows the user's messages as a paged list split into three tabs, with unread badges per category
 * and an optional banner item above the list. Choosing a tab, or tapping one of the category
 * blocks, sets type and calls refresh, which clears the adapter and reloads page 1 through
 * getList. Paging progress lives in the inherited pageNo and totalPage fields. Swiping a row
 * offers mark read and delete; each sends a request to the server and is then followed by a list
 * reload or a badge recount. Badge counts come from messagePageNum, which runs on resume when a
 * token is stored, after a delete, and when a type 13 RefreshEvent arrives.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.MessageAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityMessageBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends BaseActivity<ActivityMessageBinding> {

    /**
     * Server category sent with each page request. It is the selected tab index plus one, so it
     * starts on the first tab.
     */
    private String type = "1";
    private MessageAdapter adapter;
    /**
     * Id of the banner item from the last page-1 response, sent to the detail screen when the
     * banner is tapped. An empty id hides the banner.
     */
    private String tid;

    @Override
    protected ActivityMessageBinding getBinding() {
        return ActivityMessageBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // The base title bar and status bar are hidden because this layout draws its own header,
        // with a status spacer sized to statusBarHeight.
        baseBinding.statusBar.setVisibility(View.GONE);
        baseBinding.titleLayout.setVisibility(View.GONE);
        binding.statusBar.getLayoutParams().height = statusBarHeight;

        adapter = new MessageAdapter();

        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.flexbox_divider));
        // The divider is added only when none exists, so running init again does not double the
        // lines.
        if (binding.recycler.getItemDecorationCount() ==0)
            binding.recycler.addItemDecoration(itemDecoration);
        binding.recycler.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu mSwipeMenu, SwipeMenu mRightMenu, int viewType) {

                // Items are added in order, giving menu positions 0 spacer, 1 mark read, 2 spacer
                // and 3 delete. The click listener below depends on these exact indexes.
                SwipeMenuItem item01 = new SwipeMenuItem(mContext);
                item01.setWidth(ActivityUtil.dpToPx(5));
                mRightMenu.addMenuItem(item01);

                SwipeMenuItem item1 = new SwipeMenuItem(mContext);
                item1.setText("标记已读");
                item1.setBackground(R.drawable.bg_rect_a1b0ff_8);
                item1.setWidth(ActivityUtil.dpToPx(70));
                // A height of -1 makes the button fill the full height of the row.
                item1.setHeight(-1);
                item1.setTextSize(14);
                item1.setTextTypeface(Typeface.DEFAULT_BOLD);
                item1.setTextColor(Color.parseColor("#333333"));
                mRightMenu.addMenuItem(item1);

                SwipeMenuItem item0 = new SwipeMenuItem(mContext);
                item0.setWidth(ActivityUtil.dpToPx(5));
                mRightMenu.addMenuItem(item0);

                SwipeMenuItem item2 = new SwipeMenuItem(mContext);
                item2.setText("删除");
                item2.setBackground(R.drawable.bg_rect_ff7f7f_8);
                item2.setWidth(ActivityUtil.dpToPx(70));
                item2.setHeight(-1);
                item2.setTextSize(14);
                item2.setTextTypeface(Typeface.DEFAULT_BOLD);
                item2.setTextColor(Color.parseColor("#333333"));
                mRightMenu.addMenuItem(item2);
            }
        });
        binding.recycler.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // getPosition is the index of the tapped menu item, and adapterPosition selects
                // the message. For example, tapping delete on the third row gives position 3 and
                // adapterPosition 2, so the id at index 2 is deleted.
                menuBridge.closeMenu();
                int position = menuBridge.getPosition();
                if (position == 1) {
                    updateMessageState(adapter.getData().get(adapterPosition).id);
                } else if (position == 3) {
                    deleteMessage(adapter.getData().get(adapterPosition).id, adapterPosition);
                }
            }
        });
        binding.recycler.setAdapter(adapter);
        // The reload is wired to this refresh layout here; getList then loads the first page right
        // away.
        refresh(binding.refreshLayout);

        getList();

        binding.tab.setData(new String[]{"订单通知", "活动通知", "系统消息"});
        // The fourth category block is hidden, which leaves the three tabs set just above.
        binding.cl4.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        binding.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming hides all four badges at once, without waiting for the server. It
                // then sends a mark-read request with a null id.
                ComentDialog comentDialog = new ComentDialog(mContext, "清除所有未读消息？","" ,"取消","确定", new ComentLister() {
                    @Override
                    public void channgeStr(String comentString) {
                        binding.msg1Num.setVisibility(View.GONE);
                        binding.msg2Num.setVisibility(View.GONE);
                        binding.msg3Num.setVisibility(View.GONE);
                        binding.msg4Num.setVisibility(View.GONE);
                        updateMessageState(null);
                    }
                });
                comentDialog.show();
            }
        });
        binding.rl.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, DetailEventActivity.class);
            // The detail screen receives the banner id and a fixed type of 3.
            intent.putExtra("id", tid);
            intent.putExtra("type", 3);
            ActivityUtil.startActivity(mContext, intent);
        });

        binding.cl1.setOnClickListener(view -> {
            // Each category block forwards its tap to the matching tab, so the selection still
            // passes through onTabSelect and updates type.
            binding.tab.getView(0).performClick();
        });
        binding.cl2.setOnClickListener(view -> {
            binding.tab.getView(1).performClick();
        });
        binding.cl3.setOnClickListener(view -> {
            binding.tab.getView(2).performClick();
        });
        binding.cl4.setOnClickListener(view -> {
            binding.tab.getView(3).performClick();
        });

        binding.tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab position 0 becomes type "1", and position 2 becomes "3".
                type = (position + 1) + "";
                refresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Clears the list first so rows from the previous category never show under the new tab. If
     * the refresh layout is idle, autoRefresh starts its refresh animation and the layout's
     * refresh callback drives the reload. Otherwise a refresh is already running, so page 1 is
     * fetched directly.
     */
    public void refresh() {
        adapter.loadData(null);
        if (binding.refreshLayout.getState() == RefreshState.None) {
            binding.refreshLayout.autoRefresh();
        } else {
            pageNo = 1;
            getList();
        }
    }

    @Override
    protected void getList() {
        super.getList();

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().messagePage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(binding.refreshLayout) {
                    @Override
                    public void onResponse(ResultBean<ListBean> response) {
                        super.onResponse(response);
                        totalPage = response.totalPage;
                        if (pageNo == 1) {
                            adapter.loadData(response.dataList);
                            // tid is overwritten on every page-1 load, so the banner always
                            // matches the tab shown last.
                            tid = response.id;
                            if (TextUtils.isEmpty(response.id)) {
                                binding.rl.setVisibility(View.GONE);
                            } else {
                                binding.rl.setVisibility(View.VISIBLE);
                                // Only the first image is loaded. With no images, the view keeps
                                // whatever it showed before.
                                if (response.imgs != null && response.imgs.size() > 0){
                                    GlideUtil.loadImg(mContext, response.imgs.get(0), binding.image);
                                }
                                binding.name.setText(response.title);
                            }

                        } else {
                            // Pages after the first never touch the banner or tid.
                            adapter.addData(response.dataList);
                        }
                    }
                });
    }

    /**
     * Deletes one message on the server. It then removes the row locally at the position captured
     * when the menu was tapped and re-reads the badge counts.
     */
    private void deleteMessage(String id, int adapterPosition) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().deleteMessage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> response) {
                        super.onResponse(response);
                        ToastUtil.toastForShort(response.resultNote);
                        // Removing from the backing list and notifying just that item animates the
                        // row out without reloading the page.
                        adapter.getData().remove(adapterPosition);
                        adapter.notifyItemRemoved(adapterPosition);
                        messagePageNum();
                    }
                });
    }

    /**
     * Marks one message read, or sends a null id as the clear-all dialog does. On success it
     * reloads page 1 of the current tab so read states update, and posts a type 13 RefreshEvent.
     */
    private void updateMessageState(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().updateMessageState(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> response) {
                        super.onResponse(response);
                        ToastUtil.toastForShort(response.resultNote);
                        // pageNo is reset before getList, so the reload always replaces the list
                        // instead of appending to it.
                        pageNo = 1;
                        getList();

                        // Type 13 is the event that onMessageEvent answers by recounting badges.
                        EventBus.getDefault().post(new RefreshEvent(13));
                    }
                });
    }

    /**
     * Runs on the main thread because it leads to view updates through messagePageNum.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        if (event.type == 13) {
            messagePageNum();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badge counts are fetched only when the stored token is non-empty; with no token, the
        // badges keep their current state.
        if (!TextUtils.isEmpty(SharePrefUtil.getString("token", ""))) {
            messagePageNum();
        }
    }

    /**
     * Fetches unread counts and shows each badge only when its count is non-empty and not "0". The
     * fields do not follow badge order: num1 fills msg2Num, num2 fills msg3Num, num3 fills msg4Num
     * and num4 fills msg1Num. For example, num1 "5" shows 5 on msg2Num, while num1 "0" or empty
     * hides it.
     */
    private void messagePageNum() {
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().messagePageNum(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> response) {
                        super.onResponse(response);
                        if (!TextUtils.isEmpty(response.num1) && !TextUtils.equals("0", response.num1)) {
                            binding.msg2Num.setVisibility(View.VISIBLE);
                            binding.msg2Num.setText(response.num1);
                        } else {
                            binding.msg2Num.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(response.num2) && !TextUtils.equals("0", response.num2)) {
                            binding.msg3Num.setVisibility(View.VISIBLE);
                            binding.msg3Num.setText(response.num2);
                        } else {
                            binding.msg3Num.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(response.num3) && !TextUtils.equals("0", response.num3)) {
                            binding.msg4Num.setVisibility(View.VISIBLE);
                            binding.msg4Num.setText(response.num3);
                        } else {
                            binding.msg4Num.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(response.num4) && !TextUtils.equals("0", response.num4)) {
                            binding.msg1Num.setVisibility(View.VISIBLE);
                            binding.msg1Num.setText(response.num4);
                        } else {
                            binding.msg1Num.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
