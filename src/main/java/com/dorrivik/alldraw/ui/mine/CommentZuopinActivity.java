/*
 * Shows review lists for works, either the current user's own or another teacher's history, chosen
 * by whether an "id" extra is present. init builds the fragment list and its tabs in the same
 * order. The tab listener moves the ViewPager, since swiping is disabled. The public initView
 * fills the profile header from a ResultBean and is not called within this class.
 */
package com.dorrivik.alldraw.ui.mine;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityCommentZuopinBinding;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.ui.fragment.CommentedFra;
import com.dorrivik.alldraw.ui.fragment.CommentingFra;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.ArrayList;

/*
 *点评作品
 */
public class CommentZuopinActivity extends BaseActivity<ActivityCommentZuopinBinding> {
    private ViewpagerAdapter viewpagerAdapter;
    private String teacherId;
    /**
     * Fragments and tabs are added in matching order, so a tab's position is also its page index.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected ActivityCommentZuopinBinding getBinding() {
        return ActivityCommentZuopinBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        teacherId = getIntent().getStringExtra("id"); //如果有ID 就是别人主页进来的

        viewpagerAdapter = new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // With swipes off, page changes come only from the tab listener below.
        binding.viewPager.setUserInputEnabled(false);

        // A missing or empty id gives two pages, pending and done reviews. Both fragments receive
        // 1, and CommentedFra receives the empty or null teacherId.
        if (TextUtils.isEmpty(teacherId)) { //我的点评
            fragments.add(new CommentingFra(1));
            fragments.add(new CommentedFra(1, teacherId));
            binding.tab.addTab(binding.tab.newTab().setText("待点评"));
            binding.tab.addTab(binding.tab.newTab().setText("已点评"));
        } else {   //看别人的
            // With an id, only the history page exists, and it receives that teacherId.
            fragments.add(new CommentedFra(1, teacherId));
            binding.tab.addTab(binding.tab.newTab().setText("点评历史"));
        }

        viewpagerAdapter.addData(fragments);

        hideToolTipText(binding.tab);

    }

    @Override
    public void initListener() {

        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                binding.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Loads headimg into the avatar and zihzi into the base layout's background view. It also sets
     * name, zhicheng and jianjie as text.
     */
    public void initView(ResultBean resultBean) {
        GlideUtil.loadImg(mContext,resultBean.headimg,binding.headImg);
        binding.nickName.setText(resultBean.name);
        binding.info.setText(resultBean.zhicheng);
        binding.intro.setText(resultBean.jianjie);
        GlideUtil.loadImg(mContext,resultBean.zihzi,baseBinding.rootViewBg);

    }
}
