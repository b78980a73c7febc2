/*
 * Shows a bottom sheet, half the screen tall, that lists the comments for one item id and supports
 * paging, posting, replying and deleting. The constructor wires up the list, the close and write
 * buttons, and pull-to-refresh and load-more, then fetches page one through getList. getList fills
 * the paging state (pageNo, totalPage) and the values (totalCount, ifAuthor) that the delete and
 * post handlers later read and update. showCommentDialog opens a second bottom dialog for typing
 * and stores the reply target in name, commentId and preId. On a successful post it either reloads
 * page one or refetches one comment's replies, and count changes are pushed to the caller through
 * comentLister.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.PinglunAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.DialogPinglunBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

public class PinglunDialog extends Dialog {
    private Context context;
    private DialogPinglunBinding binding;
    private PinglunAdapter adapter;

    private String id;
    /**
     * Last page number reported by the first page; load-more stops once pageNo reaches it.
     */
    public int totalPage;
    /**
     * Total comment count kept as text, as received in the first page's num field; delete and post
     * parse it, adjust it by one and store it back.
     */
    private String totalCount;
    public int pageNo = 1;
    /**
     * The value "1" lets the viewer delete any comment; otherwise only comments whose member id
     * matches the stored userId can be deleted.
     */
    private String ifAuthor;
    String name = null;
    /**
     * commentId and preId start at "-2" and are sent as pinglunId and pinglunIdMain;
     * showCommentDialog overwrites them when a row is targeted.
     */
    String commentId = "-2";
    String preId = "-2";
    private Dialog commentDialog;

    public PinglunDialog(Context context, String id, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogPinglunBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //设置宽度和透明度
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

        p.width = d.getWidth();
        p.height = d.getHeight() / 2;
        p.dimAmount = 0.5f; // 设置阴影强度
        getWindow().setAttributes(p);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCanceledOnTouchOutside(true);//点击外部消失

        this.id = id;

        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        binding.btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 with no bean marks a top-level comment, which later makes a
                // successful post reload the whole list.
                showCommentDialog(1, -1, null, comentLister);
            }
        });

        adapter = new PinglunAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Shows the empty label whenever a full data-change notification leaves the
                // adapter with no items.
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        adapter.setOnReplyItemClickListener(new PinglunAdapter.OnReplyItemClickListener() {
            @Override
            public void onReplyItemClick(int position, ListBean bean) {
                showCommentDialog(2, position, bean, comentLister);
            }

            @Override
            public void onLongClickClick(int position, ListBean preBean) {

                String uid;
                String id1;
                // A null preBean means the long-pressed row is a top-level comment at position;
                // otherwise preBean is a reply nested under that row.
                if (preBean == null) {
                    uid = adapter.getData().get(position).memberId;
                    id1 = adapter.getData().get(position).id;
                } else {
                    uid = preBean.memberId;
                    id1 = preBean.id;
                }

                if (TextUtils.equals("1", ifAuthor) || TextUtils.equals(uid, SharePrefUtil.getString("userId", ""))) {
                    // Unwraps the dialog's themed context to its base before building the confirm
                    // dialog; the delete request is sent only from that dialog's callback.
                    ComentDialog comentDialog = new ComentDialog(((ContextThemeWrapper) getContext()).getBaseContext(), "提示", "确定删除此评论吗？", "取消", "确定", new ComentLister() {
                        @Override
                        public void channgeStr(String s) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("id", id1);
                            ObservableUtil.addObservable(RetrofitClient.getApiService().deleteVideoPinglun(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                                @Override
                                public void onResponse(ResultBean<String> bean) {
                                    super.onResponse(bean);

                                    // For example, a count of "12" becomes "11", and both the
                                    // title and the caller get the new value.
                                    totalCount = "" + (Integer.parseInt(totalCount) - 1);
                                    binding.title.setText("评论（" + StringUtil.formatNumberWithUnit(totalCount) + "）");

                                    if (comentLister != null) {
                                        comentLister.channgeStr(totalCount);
                                    }

                                    // Mirrors the server change locally without refetching: either
                                    // the whole row is removed, or only the reply is removed from
                                    // that row's reply list.
                                    if (preBean == null) {
                                        adapter.getData().remove(position);
                                    } else {
                                        adapter.getData().get(position).huifuList.remove(preBean);
                                    }

                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    comentDialog.show();
                }
            }
        });

        binding.layout.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When the current page is already the last, load-more is closed as successful
                // without sending a request.
                if (pageNo >= totalPage) {
                    refreshLayout.finishLoadMore(true);
                } else {
                    pageNo++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page one, which makes getList replace the data and reread
                // the totals.
                pageNo = 1;
                getList();
            }
        });
        getList();
    }

    private void showCommentDialog(int type, int position, ListBean bean, ComentLister comentLister) {
        // A bean means replying to a reply: its author and id become the target, and the parent
        // row's id becomes preId. With only a position, the row itself is both the target and the
        // parent. With neither, the three fields keep the values from the previous call.
        if (bean != null) {
            name = bean.nickname;
            commentId = bean.id;
            preId = adapter.getData().get(position).id;
        } else if (position >= 0) {
            name = adapter.getData().get(position).nickname;
            commentId = adapter.getData().get(position).id;
            preId = adapter.getData().get(position).id;
        }

        commentDialog = new Dialog(getContext(), R.style.Theme_dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.comment_dialog, null);
        TextView view1 = view.findViewById(R.id.tvPush);
        EditText etContent = view.findViewById(R.id.etContent);
        commentDialog.setCanceledOnTouchOutside(true);

        // Focus and keyboard are requested after 500 ms, so that the new dialog window is already
        // showing when the keyboard is asked for.
        etContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                etContent.requestFocus();
                KeyboardUtil.showKeyboard(etContent);
            }
        }, 500);

        switch (type) {
            case 1:
                etContent.setHint("良言一句三冬暖，恶语伤人六月寒");
                break;
            case 2:
                etContent.setHint("回复给：" + name);
                break;
        }

        view1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is rejected with a toast, but the untrimmed text
                // is what gets sent.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtil.toastForShort("评论内容不能为空");
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("id", id);
                map.put("content", etContent.getText().toString());
                map.put("type", type);
                map.put("pinglunId", commentId);
                map.put("pinglunIdMain", preId);
                ObservableUtil.addObservable(RetrofitClient.getApiService().videoPinglun(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        commentDialog.dismiss();

                        // The count is bumped and reported only when a listener exists, so without
                        // one totalCount stays as it was.
                        if (comentLister != null) {
                            totalCount = "" + (Integer.parseInt(totalCount) + 1);
                            comentLister.channgeStr(totalCount);
                        }

                        // A top-level comment reloads page one. If the refresh layout is idle it
                        // uses autoRefresh; otherwise a refresh or load is already running, so
                        // pageNo is reset and getList is called directly.
                        if (position == -1) {
                            if (binding.layout.refreshLayout.getState() == RefreshState.None) {
                                binding.layout.refreshLayout.autoRefresh();
                            } else {
                                pageNo = 1;
                                getList();
                            }
                            binding.layout.recycler.scrollToPosition(0);
                        } else {
                            // A reply refetches only the replies of parent comment preId and
                            // expands that row by setting isCheck, leaving other rows and paging
                            // untouched.
                            Map<String, Object> map1 = new HashMap<>();
                            map1.put("id", preId);
                            ObservableUtil.addObservable(RetrofitClient.getApiService().videoPinglunHuifuPage(ObservableUtil.getRequestBody(map1)), new SpotsCallBack<ListBean>() {
                                @Override
                                public void onResponse(ResultBean<ListBean> bean) {
                                    super.onResponse(bean);

                                    adapter.getData().get(position).isCheck = true;
                                    adapter.getData().get(position).huifuList = bean.dataList;

                                    binding.layout.recycler.scrollToPosition(position);

                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            }
        });

        commentDialog.setContentView(view);
        // The layout params exist only after setContentView attaches the view; the width is then
        // forced to the full screen width in pixels.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        commentDialog.getWindow().setGravity(Gravity.BOTTOM);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }

    protected void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().videoPinglunPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Page one replaces the list and refreshes totalPage, totalCount, ifAuthor and the
                // title; later pages only append rows.
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                    totalPage = bean.totalPage;
                    totalCount = bean.num;
                    ifAuthor = bean.ifAuthor;
                    binding.title.setText("评论（" + StringUtil.formatNumberWithUnit(bean.num) + "）");
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }
}
