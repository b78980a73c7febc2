/*
 * Searches certificates by keyword and lists them page by page in a refreshable list. init sets up
 * the adapter and the base class's refresh layout, shows tvNoData whenever the adapter is empty,
 * and loads the first page. A tap on the search icon or the keyboard's search action stores the
 * text in keyword and calls refresh(), which clears the list and reloads from page 1. getList
 * posts pageNo and keyword to zhengshuPage. It replaces the list for page 1 or appends for later
 * pages, and it stores totalPage, which is inherited along with pageNo.
 */
package com.dorrivik.alldraw.ui.mine;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.CertificateQueryAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityCertificateQueryBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.HashMap;
import java.util.Map;

/*
 *证书查询
 */
public class CertificateQueryActivity extends BaseActivity<ActivityCertificateQueryBinding> {

    private CertificateQueryAdapter adapter;
    /**
     * Starts as null, so the first load sends a null keyword. An empty search box sends an empty
     * string.
     */
    private String keyword; //关键字搜索

    @Override
    protected ActivityCertificateQueryBinding getBinding() {
        return ActivityCertificateQueryBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("证书查询");

        adapter = new CertificateQueryAdapter();
        binding.layout.recycler.setAdapter(adapter);
        binding.layout.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Passes the refresh layout to BaseActivity's refresh setup, the same layout that
        // refresh() below drives.
        refresh(binding.layout.refreshLayout);

        // onChanged fires only on whole-data-set change notifications, and the empty view is
        // toggled only then.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        getList();
    }

    @Override
    public void initListener() {
        binding.searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // An up event whose x is below searchEdit's left padding plus the left drawable's width
                // counts as a tap on the search icon. That tap searches with the current text,
                // which may be empty.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable = binding.searchEdit.getCompoundDrawables()[0];
                    if (drawable != null && event.getX() < binding.searchEdit.getPaddingLeft() + drawable.getIntrinsicWidth()) {
                        KeyboardUtil.hideKeyboard(mContext);
                        keyword = binding.searchEdit.getText().toString();
                        refresh();
                    }
                }
                // Returning false lets the EditText keep handling the touch, so focus and cursor
                // placement still work after an icon tap.
                return false;
            }
        });

        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(mContext);
                    keyword = binding.searchEdit.getText().toString();
                    refresh();
                }
                // Returning false keeps the IME's default handling of the action.
                return false;
            }
        });
    }

    @Override
    protected void getList() {
        super.getList();
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("keyword", keyword);

        // The callback gets the refresh layout rather than a context, unlike calls that show a
        // dialog.
        ObservableUtil.addObservable(RetrofitClient.getApiService().zhengshuPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // The base class uses totalPage to decide whether more pages can load.
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }

    public void refresh(){
        // The list is cleared first so old results vanish at once. An idle layout starts
        // autoRefresh, which fires its refresh callback. A layout already refreshing or loading
        // gets page 1 requested directly.
        adapter.loadData(null);
        if (binding.layout.refreshLayout.getState() == RefreshState.None) {
            binding.layout.refreshLayout.autoRefresh();
        }else{
            pageNo=1;
            getList();
        }
    }

}
