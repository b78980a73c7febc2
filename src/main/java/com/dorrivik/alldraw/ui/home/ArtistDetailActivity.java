/*
 * Shows one artist's profile. The artist id comes from intent extras, and a non-swipeable pager
 * holds three pages (works, sales and a WebFra intro) that only change through the TabLayout.
 * yishujiaDetails fills the header, follow button and intro from the server response and stores it
 * in resultBean. It also sets isMy by comparing the artist id with the stored memberYishujiaId.
 * The share, edit and fans actions wait for that response, and the follow button posts
 * RefreshEvent(7); onMessageEvent answers that type by reloading the details.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityArtistDetailBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.fragment.ArtistSaleFra;
import com.dorrivik.alldraw.ui.fragment.ArtistZuopinFra;
import com.dorrivik.alldraw.ui.fragment.WebFra;
import com.dorrivik.alldraw.ui.mine.EditActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.dorrivik.alldraw.view.ArrowsDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArtistDetailActivity extends BaseActivity<ActivityArtistDetailBinding> {

    /**
     * The adapter receives the fragments list, so page index equals list position, which must
     * match tab positions 0 to 2.
     */
    private ViewpagerAdapter viewpagerAdapter;
    /**
     * Index 2 must stay the WebFra, because yishujiaDetails casts fragments.get(2) to WebFra.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Stays false until a detail response shows that the artist id equals the stored
     * memberYishujiaId. It decides whether rightIcon opens the popup or shares at once.
     */
    private boolean isMy = false;
    /**
     * Sent as "id" in the detail and follow requests and passed on to FansActivity and
     * EditActivity.
     */
    public String id;
    public ListBean listBean;
    /**
     * Null until the first detail response arrives, which is why the rightIcon and fans handlers
     * return early on null.
     */
    public ResultBean resultBean;

    @Override
    protected ActivityArtistDetailBinding getBinding() {
        return ActivityArtistDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // Placeholder background, replaced by the response's beijing image in yishujiaDetails.
        baseBinding.rootViewBg.setImageResource(R.drawable.home_my_bg);
        baseBinding.rightIcon.setVisibility(View.VISIBLE);
        // live13 is the starting icon; it switches to ic_more2 only once a response shows the
        // viewer owns this profile.
        baseBinding.rightIcon.setImageResource(R.mipmap.live13);
        listBean = (ListBean) getIntent().getSerializableExtra("ListBean");
         // A ListBean extra takes precedence over the "id" string extra. If neither is supplied,
         // id stays null and is still sent in requests.
         if (listBean==null){
             id=getIntent().getStringExtra("id");
         }else {
             id=listBean.id;
         }

        // The order must match the tabs added below: 作品, 售卖, 简介.
        fragments.add(new ArtistZuopinFra(1));
        fragments.add(new ArtistSaleFra(2));
        fragments.add(new WebFra());
        viewpagerAdapter = new ViewpagerAdapter(this);
        binding.viewPager.setAdapter(viewpagerAdapter);
        //禁止页面滑动
        binding.viewPager.setUserInputEnabled(false);
        // The page count comes from addData, which runs after setAdapter.
        viewpagerAdapter.addData(fragments);

        // With swiping disabled, pages change only through the OnTabSelectedListener in
        // initListener, so the pager never needs to update the tabs.
        binding.tab.addTab(binding.tab.newTab().setText("作品"));
        binding.tab.addTab(binding.tab.newTab().setText("售卖"));
        binding.tab.addTab(binding.tab.newTab().setText("简介"));
        hideToolTipText(binding.tab);

        // Runs once here and again on every type 7 RefreshEvent.
        yishujiaDetails();
    }

    @Override
    public void initListener() {
        baseBinding.rightIcon.setOnClickListener(view -> {
            // Until details arrive there is nothing to share or edit, so the tap is ignored.
            if (resultBean==null)return;
            // The owner gets a popup with share and edit; anyone else shares directly.
            if (isMy) {
                // Inflated against the root for layout params but not attached, so the view lives
                // only inside the popup.
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.pop_jg, binding.getRoot(), false);
                ArrowsDrawable drawable = new ArrowsDrawable(Gravity.TOP, ActivityUtil.dpToPx(4));
                drawable.setArrowsRadius(ActivityUtil.dpToPx(3));//圆角
                drawable.setArrowsHeight(ActivityUtil.dpToPx(4));
                drawable.setArrowsWidth(ActivityUtil.dpToPx(6));//箭头宽度
                drawable.setPadding(0);
                drawable.setArrowsPadding(ActivityUtil.dpToPx(58));
                drawable.setColor(Color.rgb(59, 55, 54));
                view2.setBackground(drawable);

                // Width is fixed at 80dp and height wraps the two visible entries.
                PopupWindow popupWindow = new PopupWindow(view2, ActivityUtil.dpToPx(80), ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                // Focusable together with outside-touchable lets a tap outside the popup dismiss
                // it.
                popupWindow.setFocusable(true);
                // Anchored below the icon and shifted 10px right and 5px down; gravity 5 equals
                // Gravity.RIGHT.
                popupWindow.showAsDropDown(view, 10, 5, 5);
                TextView text1 = (TextView) view2.findViewById(R.id.text1);
                TextView text2 = (TextView) view2.findViewById(R.id.text2);
                TextView text3 = (TextView) view2.findViewById(R.id.text3);

                text1.setText("分享");
                text2.setText("编辑");
                // Only two entries are used, so the third row is hidden.
                text3.setVisibility(View.GONE);
                text1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // Shares the artist using nickname, zhicheng, contentUrl and headimg from
                        // the last detail response.
                        ActivityUtil.share(mContext, resultBean.nickname, resultBean.zhicheng
                        , resultBean.contentUrl, resultBean.headimg);
                    }
                });
                text2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        Intent intent = new Intent(mContext, EditActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("id", id);
                        ActivityUtil.startActivity(mContext, intent);
                        // This screen finishes right after EditActivity starts (type 1, this
                        // artist's id), so coming back does not return to this profile.
                        finish();
                    }
                });
            } else {

                ActivityUtil.share(mContext, resultBean.nickname, resultBean.zhicheng
                        , resultBean.contentUrl, resultBean.headimg);
            }
        });
        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position maps straight to page index, since both use the same order.
                binding.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        binding.fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultBean==null)return;
                Intent intent = new Intent(mContext, FansActivity.class);
                intent.putExtra("id", id);
                // FansActivity receives both the id and the whole detail response.
                intent.putExtra("ResultBean",resultBean);
                ActivityUtil.startActivity(mContext, intent);
            }
        });
        binding.stateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries only the artist id, and the same call is made whatever the
                // button shows. The button then flips based on its current label, not on response
                // data.
                Map<String, Object> map = new HashMap<>();
                map.put("id", id);
                ObservableUtil.addObservable(RetrofitClient.getApiService().yishujiaGuanzhu(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        super.onResponse(resultBean);
                        // Type 7 makes onMessageEvent here call yishujiaDetails again, so the
                        // header and follow state are reloaded after the local flip.
                        EventBus.getDefault().post(new RefreshEvent(7));
                        // The label is the state: "已关注" becomes "+关注" and vice versa, using the
                        // same styles as yishujiaDetails.
                        if (TextUtils.equals("已关注", binding.stateTv.getText().toString())) {
                            binding.stateTv.setTextColor(Color.parseColor("#333333"));
                            binding.stateTv.setBackgroundResource(R.drawable.rect_maincolor_50);
                            binding.stateTv.setText("+关注");
                        } else {
                            binding.stateTv.setTextColor(Color.parseColor("#ffffff"));
                            binding.stateTv.setBackgroundResource(R.drawable.rect_917a60_50);
                            binding.stateTv.setText("已关注");
                        }

                    }
                });
            }
        });


    }

    /**
     * Fetches the artist details for id and spreads the response over the header, follow button,
     * intro page and owner check. It runs from init and on each type 7 event.
     */
    private void yishujiaDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujiaDetails(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> resultBean) {
                super.onResponse(resultBean);
                // The parameter shadows the field, hence the qualified name. Non-empty content is
                // wrapped in a white-text p element and given to the WebFra; otherwise the WebFra
                // loads contentUrl.
                ArtistDetailActivity.this.resultBean = resultBean;

                //富文本
                if (!TextUtils.isEmpty(resultBean.content)) {
                    ((WebFra) fragments.get(2)).setContent("<style type=\"text/css\">p {color: white;}</style>"
                            + "<p>" + resultBean.content + "</p>");
                } else {
                    ((WebFra) fragments.get(2)).setUrl(resultBean.contentUrl);
                }


                binding.name.setText(resultBean.nickname);
                // Cleared first because this runs again on refresh; otherwise titles would pile
                // up. Names A and B give "A  B  ".
                binding.info.setText("");
                if (resultBean.touxianList != null && resultBean.touxianList.size() > 0) {
                    for (ListBean listBean : resultBean.touxianList) {
                        binding.info.append(listBean.name);
                        binding.info.append("  ");
                    }
                }

                // fensi 12 shows as "12 粉丝".
                binding.fans.setText(resultBean.fensi + " 粉丝");
                GlideUtil.loadImg(mContext, resultBean.headimg, binding.headImg);
                // Replaces the home_my_bg placeholder set in init.
                GlideUtil.loadImg(mContext, resultBean.beijing, baseBinding.rootViewBg);

                // Only "1" shows the followed style. Any other value, including null, shows "+关注".
                if (TextUtils.equals("1", resultBean.ifGuanzhu)) {
                    binding.stateTv.setTextColor(Color.parseColor("#ffffff"));
                    binding.stateTv.setBackgroundResource(R.drawable.rect_917a60_50);
                    binding.stateTv.setText("已关注");
                } else {
                    binding.stateTv.setTextColor(Color.parseColor("#333333"));
                    binding.stateTv.setBackgroundResource(R.drawable.rect_maincolor_50);
                    binding.stateTv.setText("+关注");
                }

                // Recomputed on every response, but the icon is only ever switched to ic_more2
                // here, never back.
                isMy = TextUtils.equals(resultBean.id, SharePrefUtil.getString("memberYishujiaId", ""));
                if (isMy) {
                    baseBinding.rightIcon.setImageResource(R.mipmap.ic_more2);
                }


            }
        });
    }

    /**
     * Delivered on the main thread and reacts only to type 7, the same type the follow response
     * posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        if (event.type == 7) {
            yishujiaDetails();
        }
    }

}
