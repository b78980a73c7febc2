/*
 * Shows a bottom sheet for a live room with a header of one member's profile data and that room's
 * items. Items whose type is "1" go in a horizontal row and all others in a vertical list. The
 * constructor starts two independent requests. The item request stores the full result once in
 * allList, and every later search filters that copy locally through refresh. The keyword it uses
 * is set by the clear button, a tap on the search field's left icon, or the keyboard's search
 * action. The header's home button closes the sheet and opens TeacherHomeActivity for memberId.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.CourseingLiveAdapter;
import com.dorrivik.alldraw.adapter.ZuopinLiveAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.DialogYellowCarBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.study.TeacherHomeActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.KeyboardUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YellowCarDialog extends Dialog {
    private Context context;
    /**
     * Used both as the profile request's key and as the "id" extra for the home screen.
     */
    private String memberId;
    private String roomId;
    private DialogYellowCarBinding binding;
    private CourseingLiveAdapter courseingAdapter;
    private ZuopinLiveAdapter adapter;
    /**
     * Stays null until the item request returns. refresh does nothing before that, so an early
     * search has no effect.
     */
    private ArrayList<ListBean> allList;//所有商品
    /**
     * Null or empty means no filter. It is set only by the clear button, the icon tap and the
     * search action.
     */
    private String keyword;

    public YellowCarDialog(@NonNull Context context, String roomId, String memberId) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.memberId = memberId;
        this.roomId = roomId;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogYellowCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();//设置dialog的宽度为手机屏幕的宽度
        layoutParams.dimAmount = 0.5f; //设置黑暗度
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);
        // Clears the field and the keyword together, so refresh rebuilds the unfiltered split.
        binding.clearText.setOnClickListener(v -> {
            binding.search.setText("");
            KeyboardUtil.hideKeyboard(v);
            keyword = "";
            refresh();
        });
        //搜索
        binding.search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Counts an ACTION_UP inside the left compound drawable as a search tap. For
                // example, with 24px left padding and a 48px icon, any x below 72 searches.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable[] drawables = binding.search.getCompoundDrawables();
                    Drawable drawableLeft = drawables[0];
                    // No left drawable in the layout means icon taps never search.
                    if (drawableLeft != null) {
                        if (event.getX() < binding.search.getPaddingLeft() + drawableLeft.getIntrinsicWidth()) {
                            KeyboardUtil.hideKeyboard(v);
                            keyword = binding.search.getText().toString();
                            refresh();
                        }
                    }
                }
                // Returning false lets the EditText still take the touch for focus and cursor
                // placement.
                return false;
            }
        });

        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索按钮要做的事情
                    KeyboardUtil.hideKeyboard(v);
                    keyword = binding.search.getText().toString();
                    refresh();
                }
                // Returning false leaves the action unconsumed, so default handling still runs
                // after the search.
                return false;
            }
        });
        // The sheet closes first, then the home screen starts with extras "type"=1 and
        // "id"=memberId.
        binding.toHome.setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(context, TeacherHomeActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("id", memberId);
            ActivityUtil.startActivity(context, intent);
        });
        courseingAdapter = new CourseingLiveAdapter();
        binding.recycler.setAdapter(courseingAdapter);
        // The horizontal row holds the items with type "1"; recycler2 below holds all the others.
        binding.recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new ZuopinLiveAdapter();
        binding.recycler2.setAdapter(adapter);
        binding.recycler2.setLayoutManager(new LinearLayoutManager(context));

        // The two requests are independent, so the header and the lists can fill in either order.
        teacherGerenzhuye();

        gouwuzhiboWuPage();
    }

    private void teacherGerenzhuye() {
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", memberId);
        // The profile fields are read directly from the ResultBean rather than from a data object.
        ObservableUtil.addObservable(RetrofitClient.getApiService().memberGerenzhuye(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(context) {
            @Override
            public void onResponse(ResultBean<String> resultBean) {
                super.onResponse(resultBean);
                GlideUtil.loadImg(context, resultBean.headimg, binding.headImg);
                binding.nickName.setText(resultBean.nickname);
                // ifMy "1" hides the follow button. Otherwise ifGuanzhu "1" selects the filled
                // style and its label, and any other value selects the other style and label.
                if (TextUtils.equals("1", resultBean.ifMy)) {
                    binding.follow.setVisibility(View.GONE);
                } else {
                    binding.follow.setVisibility(View.VISIBLE);
                    if (TextUtils.equals("1", resultBean.ifGuanzhu)) {
                        binding.follow.setTextColor(Color.parseColor("#ffffff"));
                        binding.follow.setBackgroundResource(R.drawable.rect_917a60_50);
                        binding.follow.setText("已关注");
                    } else {
                        binding.follow.setTextColor(Color.parseColor("#333333"));
                        binding.follow.setBackgroundResource(R.drawable.rect_maincolor_50);
                        binding.follow.setText("+关注");
                    }
                }

                // Each of the three counts goes through StringUtil.formatNumberWithUnit before
                // display.
                binding.fensi.setText(StringUtil.formatNumberWithUnit(resultBean.fensi));
                binding.guanzhu.setText(StringUtil.formatNumberWithUnit(resultBean.guanzhu));
                binding.huozan.setText(StringUtil.formatNumberWithUnit(resultBean.huozan));
            }
        });
    }

    private void gouwuzhiboWuPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("pageNo", 1);
        map.put("state", "1");
        // pageNo 1 with an Integer.MAX_VALUE page size asks for every item in one page. That is
        // why searching works on allList alone and never requests more.
        map.put("pageSize", Integer.MAX_VALUE);// 获取全部
        ObservableUtil.addObservable(RetrofitClient.getApiService().gouwuzhiboWuPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> resultBean) {
                super.onResponse(resultBean);
                // Replaces any earlier list and clears the search box. The keyword field is not
                // reset here, so a keyword set before the response arrives still filters the first
                // refresh.
                allList = resultBean.dataList;
                binding.search.setText("");
                refresh();
            }
        });
    }


    /**
     * Rebuilds both lists in place from allList. It empties each adapter's own data list, re-adds
     * the items that qualify, split by type, then notifies both adapters.
     */
    private void refresh() {
        if (allList == null) {
            return;
        }
        // With no keyword every item is placed. A heading is hidden only when its own list comes
        // out empty.
        if (TextUtils.isEmpty(keyword)) {
            courseingAdapter.getData().clear();
            adapter.getData().clear();
            for (ListBean listBean : allList) {
                if (TextUtils.equals("1", listBean.type)) {
                    //正在讲解
                    courseingAdapter.getData().add(listBean);
                } else {
                    adapter.getData().add(listBean);
                }
            }
            courseingAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
            if (courseingAdapter.getItemCount() <= 0) {
                binding.text.setVisibility(View.GONE);
            }
            if (adapter.getItemCount() <= 0) {
                binding.text2.setVisibility(View.GONE);
            }
        } else {
            courseingAdapter.getData().clear();
            adapter.getData().clear();
            for (ListBean listBean : allList) {
                // A case-sensitive substring test on name. For example, keyword "ab" matches
                // "cabin" but not "AB". This branch leaves both headings as they are.
                if (listBean.name.contains(keyword)) {
                    if (TextUtils.equals("1", listBean.type)) {
                        //正在讲解
                        courseingAdapter.getData().add(listBean);
                    } else {
                        adapter.getData().add(listBean);
                    }
                }
            }
            courseingAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
    }
}
