/*
 * Shows a single video or a list of videos full screen by hiding the base title and status bars.
 * It reads the launching intent and hands its data to the SortVideoDetailFra declared in the
 * layout.
 */
package com.dorrivik.alldraw.ui.video;

import android.view.View;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityVideoDetailBinding;

public class VideoDetailActivity extends BaseActivity<ActivityVideoDetailBinding> {

    private ListBean listBean;
    @Override
    protected ActivityVideoDetailBinding getBinding() {
        return ActivityVideoDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.titleLayout.setVisibility(View.GONE);
        baseBinding.statusBar.setVisibility(View.GONE);
        listBean= (ListBean) getIntent().getSerializableExtra("ListBean");
        String json= getIntent().getStringExtra("json");
        int pos= getIntent().getIntExtra("pos",0);
        String memberId= getIntent().getStringExtra("memberId");
        SortVideoDetailFra fragment = (SortVideoDetailFra) getSupportFragmentManager().findFragmentById(R.id.video_fra);
        // A serialized ListBean takes precedence. Otherwise the JSON list, the member id and the
        // start position are passed on, with the position defaulting to 0.
        if(listBean!=null){
            fragment.setData(listBean);
        }else{
            fragment.setData(memberId,json,pos);
        }

    }

    @Override
    public void initListener() {

    }
}
