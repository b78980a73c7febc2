/*
 * Lists courses in a refreshable list and opens UploadVideoAcivity from the title's right button.
 * The adapter is filled once in init with a fixed five-entry string list, and no request is made
 * in this class.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.adapter.CourseDireAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.LayoutRefreshBinding;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.ArrayList;

/*
 *课程管理
 */
public class CourseDireActivity extends BaseActivity<LayoutRefreshBinding> {

    private CourseDireAdapter adapter;

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("课程管理");
        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("增加课程");


        // These five literal strings are the only data the adapter receives here.
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add("String");
        stringList.add("String");
        stringList.add("new CollectBean()");
        stringList.add("new CollectBean()");
        stringList.add("new CollectBean()");

        adapter = new CourseDireAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));

        // Passes the refresh layout to BaseActivity's refresh setup.
        refresh(binding.refreshLayout);

        // The observer is registered before loadData, so the first load's change notification can
        // already toggle tvNoData.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        adapter.loadData(stringList);
    }

    @Override
    public void initListener() {
        baseBinding.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the upload screen with no extras.
                ActivityUtil.startActivity(mContext, new Intent(mContext, UploadVideoAcivity.class));
            }
        });
    }
}
