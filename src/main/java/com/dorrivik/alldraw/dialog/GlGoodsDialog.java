/*
 * Shows a bottom sheet listing every goods item of one room, lets the user search it by name, and
 * flips each item's pinned and listed flags. gouwuzhiboWuPage fetches the whole list in a single
 * page and caches it in allList. refresh filters that cached list locally, so searching makes no
 * request. Each flag change posts the toggled value and then reloads the full list, which also
 * clears the search field and selectList. Both the search icon tap and the keyboard's search
 * action read the field into keyword before refreshing.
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

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.GlGoodsAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.DialogGlGoodsBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GlGoodsDialog extends Dialog {
    private DialogGlGoodsBinding binding;
    private Context context;
    private GlGoodsAdapter adapter;
    /**
     * Room whose goods are listed; sent as roomId on every load.
     */
    private String roomId;
    /**
     * Last search text read from the field; empty or null shows the full list.
     */
    private String keyword;

    public GlGoodsDialog(Context context, String roomId) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.roomId = roomId;
        final Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);

        binding = DialogGlGoodsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        lp.dimAmount = 0.5f;

        getWindow().setAttributes(lp);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setCanceledOnTouchOutside(true);


        adapter = new GlGoodsAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(context));
        // Loads the list right away; until it answers, allList is null and refresh does nothing.
        gouwuzhiboWuPage();


        // An ACTION_UP whose x is less than the view's left padding plus the left icon's intrinsic width
        // counts as tapping the search icon. Returning false keeps the field's normal touch
        // handling.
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
                // Only the IME search action triggers filtering; returning false leaves the event
                // unconsumed.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // 在这里执行搜索操作
                    KeyboardUtil.hideKeyboard(textView);
                    keyword = binding.search.getText().toString();
                    refresh();
                }
                return false;
            }
        });
        // Type 1 toggles pinning and type 2 toggles the listed state; other values are ignored.
        adapter.setItemListener(new GlGoodsAdapter.onItemClickListener() {
            @Override
            public void onItem(int type, ListBean bean) {
                if (type == 1) {
                    // Sends the opposite of the current flag: isTop "1" sends "0", and any other
                    // value, including null, sends "1".
                    String istop = TextUtils.equals("1", bean.isTop) ? "0" : "1";
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", bean.id);
                    map.put("type", istop);

                    ObservableUtil.addObservable(RetrofitClient.getApiService().gouwuzhiboUpdateTop(ObservableUtil.getRequestBody(map)),
                            new SpotsCallBack<String>() {
                                @Override
                                public void onResponse(ResultBean<String> bean) {
                                    super.onResponse(bean);
                                    // The toast follows the value just sent, not anything in the
                                    // reply.
                                    if (TextUtils.equals("1", istop)) {
                                        ToastUtil.toastForShort("置顶成功");
                                    } else {
                                        ToastUtil.toastForShort("取消置顶成功");
                                    }
                                    // Reloading refetches everything, so the list reflects the
                                    // server and the search field is emptied.
                                    gouwuzhiboWuPage();
                                }
                            });
                } else if (type == 2) {
                    String istop = TextUtils.equals("1", bean.state) ? "0" : "1";
                    Map<String, Object> map = new HashMap<>();
                    // This call takes the id under the key ids and the new value under state.
                    map.put("ids", bean.id);
                    map.put("state", istop);

                    ObservableUtil.addObservable(RetrofitClient.getApiService().gouwuzhiboUpdateState(ObservableUtil.getRequestBody(map)),
                            new SpotsCallBack<String>() {
                                @Override
                                public void onResponse(ResultBean<String> bean) {
                                    super.onResponse(bean);
                                    if (TextUtils.equals("1", istop)) {
                                        ToastUtil.toastForShort("上架成功");
                                    } else {
                                        ToastUtil.toastForShort("下架成功");
                                    }
                                    gouwuzhiboWuPage();
                                }
                            });
                }
            }
        });
    }


    private void gouwuzhiboWuPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("pageNo", 1);
        // Page 1 with Integer.MAX_VALUE as the size asks for the whole list in one response, which
        // refresh then filters locally.
        map.put("pageSize", Integer.MAX_VALUE);

        ObservableUtil.addObservable(RetrofitClient.getApiService().gouwuzhiboWuPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                adapter.loadData(bean.dataList);
                allList = bean.dataList;
                // After each load the field is emptied and selectList cleared, so the adapter
                // shows the unfiltered list. keyword keeps its old text until the next search
                // reads the field again.
                binding.search.setText("");
                selectList.clear();

            }
        });
    }

    /**
     * Cached full list from the last load; null before the first response.
     */
    private ArrayList<ListBean> allList;
    /**
     * Reused buffer for search hits, cleared and refilled on each search.
     */
    private ArrayList<ListBean> selectList = new ArrayList<>();

    /**
     * Filters by case-sensitive substring on name: keyword "Tea" matches "Tea set" but not "green
     * tea".
     */
    private void refresh() {
        if (allList == null)
            return;
        selectList.clear();
        if (TextUtils.isEmpty(keyword)) {
            adapter.loadData(allList);
        } else {
            for (ListBean bean : allList) {
                if (bean.name.contains(keyword)) {
                    selectList.add(bean);
                }
            }
            adapter.loadData(selectList);
        }
    }

}
