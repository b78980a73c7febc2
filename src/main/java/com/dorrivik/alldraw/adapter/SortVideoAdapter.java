/*
 * Binds video rows for a RecyclerView: each row shows a formatted like count, a cover image and,
 * when the flag is on, a delete button. Delete opens a ComentDialog, and its confirm callback
 * sends deleteVideo with the bean's id; the response callback removes that bean from the adapter's
 * data and posts a RefreshEvent. Tapping the like count sends videoDianzan, then flips ifzan and
 * zan on the bean in place and posts the bean itself on EventBus. Tapping the row opens
 * VideoDetailActivity with the bean attached.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ItemSortvideoBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.video.VideoDetailActivity;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SortVideoAdapter extends BaseAdapter<ListBean, ItemSortvideoBinding> {
    /**
     * Read on every bind, so a change reaches only rows that are bound again.
     */
    private boolean isShowDelete;

    @Override
    public BaseAdapter<ListBean, ItemSortvideoBinding>.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemSortvideoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemSortvideoBinding binding, ListBean bean) {
        binding.delete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        binding.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is built only inside the dialog's channgeStr callback, so
                // nothing is sent until the dialog calls it.
                new ComentDialog(context, "提示", "确定删除该视频吗？", "取消", "确定", new ComentLister() {
                    @Override
                    public void channgeStr(String msg) {
                        Map<String, Object> map = new HashMap<>();
                        // The request body holds just the id, turned into a request body by
                        // ObservableUtil.
                        map.put("id", bean.id);
                        ObservableUtil.addObservable(RetrofitClient.getApiService().deleteVideo(ObservableUtil.getRequestBody(map)),
                                new SpotsCallBack<String>(context) {
                                    @Override
                                    public void onResponse(ResultBean<String> resultBean) {
                                        super.onResponse(resultBean);
                                        ToastUtil.toastForShort(resultBean.resultNote);
                                        // the bound position may be stale after earlier removals
                                        int index = data.indexOf(bean);
                                        if (index >= 0) {
                                            data.remove(index);
                                            notifyItemRemoved(index);
                                        }
                                        // Posted whether or not the bean was still found in data,
                                        // so EventBus subscribers are told of every delete
                                        // response.
                                        EventBus.getDefault().post(new RefreshEvent(22));
                                    }
                                });
                    }
                }).show();
            }
        });

        // zan is stored as a string and formatted for display; the view is marked selected only
        // when ifzan is exactly "1".
        binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.zan));
        binding.zanCount.setSelected(TextUtils.equals("1", bean.ifzan));
        GlideUtil.loadImg(context, bean.videoImg, binding.image);
        binding.zanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", bean.id);
                ObservableUtil.addObservable(RetrofitClient.getApiService().videoDianzan(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        super.onResponse(resultBean);
                        // The direction comes from bean.ifzan, not from the view's selected state.
                        // For example, selected with zan "12" becomes "11" and ifzan "0". parseInt
                        // throws if zan is not an integer string.
                        if (TextUtils.equals("1", bean.ifzan)) {
                            bean.ifzan = "0";
                            bean.zan = (Integer.parseInt(bean.zan) - 1) + "";
                        } else {
                            bean.ifzan = "1";
                            bean.zan = (Integer.parseInt(bean.zan) + 1) + "";
                        }
                        // The row is not notified here. The new count appears only through
                        // whatever handles this EventBus post, or on the next bind.
                        EventBus.getDefault().post(bean);
                    }
                });
            }
        });
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoDetailActivity.class);
                // The whole bean is passed as an extra, so ListBean must be Serializable or
                // Parcelable for this putExtra call to compile.
                intent.putExtra("ListBean", bean);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Stores the flag without notifying the adapter, so callers must refresh the list before rows
     * already on screen change.
     */
    public void isShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
    }
}
