/*
 * Builds the home screen: an auto-looping image banner, a five-column shortcut grid, a tab strip
 * with one HomeIndexDownFra per tag, and a message dot. getList loads banner, tags and grid from
 * indexInfo in one request and acts only on page 1, so load-more is off and a RefreshEvent of type
 * 1000 reloads by resetting pageNo. Tabs are built once; later loads refresh only the selected
 * tab. Banner autoplay is started and stopped from onResume, onPause and setUserVisibleHint, and
 * message counts are checked on each resume while a token is stored.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.GridAdapter;
import com.dorrivik.alldraw.adapter.MyImgBannerAdapter;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.FraHomeBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.SearchActivity;
import com.dorrivik.alldraw.ui.home.ArtistActivity;
import com.dorrivik.alldraw.ui.home.ArtistDetailActivity;
import com.dorrivik.alldraw.ui.home.DetailEventActivity;
import com.dorrivik.alldraw.ui.home.DetailJgActivity;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.ui.home.HzhzxActivity;
import com.dorrivik.alldraw.ui.home.MessageActivity;
import com.dorrivik.alldraw.ui.home.NetworkExhibition2Activity;
import com.dorrivik.alldraw.ui.home.YsjgActivity;
import com.dorrivik.alldraw.ui.home.ZuopinActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFra extends BaseFragment<FraHomeBinding> {

    /**
     * The tab pages. This stays empty until a response brings tags, and its size decides between
     * building tabs and refreshing the current one.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    private GridAdapter gridAdapter;

    @Override
    protected FraHomeBinding getBinding() {
        return FraHomeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        int minPadding = 10;
        // For a width of 360 from pxToDp, size is (360 - 40) / 2 = 160 by integer division. The
        // height given to dpToPx is then 1.4142857 × 160 + 15 ≈ 241.3, where the extra 15 matches
        // the bottom padding each banner image gets.
        int size = (ActivityUtil.pxToDp(ActivityUtil.getScreenWidth(getContext())) - minPadding * 4) / 2;

        binding.banner.getLayoutParams().height = ActivityUtil.dpToPx(1.4142857f * size + 15);
        // The same size also feeds setBannerGalleryEffect, so the banner's height and its gallery
        // layout both follow the screen width.
        binding.banner.setIndicator(new RectangleIndicator(getContext()))
                .isAutoLoop(true)
                .setAdapter(new MyImgBannerAdapter(null) {
                    @Override
                    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
                        RoundedImageView imageView = new RoundedImageView(parent.getContext());
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        imageView.setCornerRadius(ActivityUtil.dpToPx(8));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setPadding(0, 0, 0, ActivityUtil.dpToPx(15));
                        return new BannerImageHolder(imageView);
                    }

                    @Override
                    public void onBindView(BannerImageHolder holder, ListBean data, int position, int size) {
                        // The default image is set first so a reused holder does not keep the
                        // previous banner's picture while GlideUtil loads data.img.
                        holder.imageView.setImageResource(R.mipmap.ic_defaut);
                        GlideUtil.loadImg(getContext(), data.img, holder.imageView);
                    }
                })
                .setBannerGalleryEffect(0, size, 10, 1)
                .addBannerLifecycleObserver(this).start();

        // keep the indicator on the real (non-looped) position
        binding.banner.getViewPager2().registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // For example, with 3 real images and a looped current item of 4, the indicator is
                // given 4 % 3 = 1.
                binding.banner.getIndicator().onPageSelected(binding.banner.getCurrentItem() % binding.banner.getRealCount());
            }
        });
        refresh(binding.refreshLayout);
        // Nothing loads past page 1, so only pull-to-refresh stays enabled.
        binding.refreshLayout.setEnableLoadMore(false);
        gridAdapter = new GridAdapter();
        binding.recycler.setAdapter(gridAdapter);
        // Five columns match the five positions handled by the grid item listener.
        binding.recycler.setLayoutManager(new GridLayoutManager(getContext(),5));

        getList();
    }

    @Override
    protected void getList() {
        super.getList();
        if (pageNo == 1) {
            HashMap<String, Object> map = new HashMap<>();
            ObservableUtil.addObservable(RetrofitClient.getApiService().indexInfo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(binding.refreshLayout) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    // A null or empty banner list hides the banner instead of leaving an empty
                    // gap.
                    if (bean.bannerList != null && !bean.bannerList.isEmpty()) {
                        binding.banner.setVisibility(View.VISIBLE);
                        binding.banner.setDatas(bean.bannerList);
                    } else {
                        binding.banner.setVisibility(View.GONE);
                    }

                    // Tabs are built only while fragments is empty and tags arrived. For example,
                    // 3 tags give 3 HomeIndexDownFra built from each tag's id and type, with
                    // titles from their names. Later responses never rebuild the tabs, even if the
                    // tags change; they refresh the fragment at the tab's current index. If the
                    // first response has no tags, the next load tries again.
                    if (fragments.size() == 0 && (bean.biaoqianList != null && bean.biaoqianList.size() > 0)) {
                        String[] mTitles = new String[bean.biaoqianList.size()];
                        fragments.clear();
                        for (int i = 0; i < bean.biaoqianList.size(); i++) {
                            mTitles[i] = bean.biaoqianList.get(i).name;
                            fragments.add(new HomeIndexDownFra(bean.biaoqianList.get(i).id,bean.biaoqianList.get(i).type));
                        }
                        binding.tab.setViewPager(binding.viewPager, mTitles, getChildFragmentManager(), fragments);
                    } else if (fragments.size() > 0) {
                        ((HomeIndexDownFra) fragments.get(binding.tab.getCurrentTab())).refresh();
                    }


                    // A null jingangquList leaves the grid with its previous items. This is the
                    // last step, so nothing else is skipped.
                    if (bean.jingangquList == null) {
                        return;
                    }
                    gridAdapter.loadData(bean.jingangquList);
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the view exists and binding is set, and the try
        // keeps that call from failing.
        try {
            if (isVisibleToUser) {
                binding.banner.start();
                //和 onResume, 调用次方法[start]
            } else {
                binding.banner.stop();
                //和 onPause, 调用此方法[stop]
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Message counts are fetched only when a non-empty token is stored. Otherwise the dot
        // keeps its previous state.
        if (!TextUtils.isEmpty(SharePrefUtil.getString("token", ""))) {
            messagePageNum();
        }

        // Autoplay is started on each resume and stopped on each pause, so it runs only while the
        // fragment is resumed.
        if (binding != null) {
            binding.banner.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding != null) {
            binding.banner.stop();
        }
    }


    @Override
    public void initListener() {

        // Clicks route by data.type and need the matching id field to be non-empty. Type "3" with
        // hualangId and type "4" with jigouId both open DetailJgActivity. Types "1" and "5" both
        // use huazhanId but open different screens, and only "1" adds type 3. Any other type, or a
        // missing id, does nothing.
        binding.banner.setOnBannerListener(new OnBannerListener<ListBean>() {
            @Override
            public void OnBannerClick(ListBean data, int position) {
                if (TextUtils.equals("1", data.type) && !TextUtils.isEmpty(data.huazhanId)) {//画展
                    Intent intent = new Intent(getContext(), DetailEventActivity.class);
                    intent.putExtra("id", data.huazhanId);
                    intent.putExtra("type", 3);
                    ActivityUtil.startActivity(getContext(), intent);
                } else if (TextUtils.equals("3", data.type) && !TextUtils.isEmpty(data.hualangId)) {//画廊
                    Intent intent = new Intent(getContext(), DetailJgActivity.class);
                    intent.putExtra("id", data.hualangId);
                    ActivityUtil.startActivity(getContext(), intent);
                } else if (TextUtils.equals("2", data.type) && !TextUtils.isEmpty(data.yishujiaId)) {//艺术家
                     Intent intent = new Intent(getContext(), ArtistDetailActivity.class);
                    intent.putExtra("id", data.yishujiaId);
                    ActivityUtil.startActivity(getContext(), intent);
                } else if (TextUtils.equals("4", data.type) && !TextUtils.isEmpty(data.jigouId)) {//机构
                    Intent intent = new Intent(getContext(), DetailJgActivity.class);
                    intent.putExtra("id", data.jigouId);
                    ActivityUtil.startActivity(getContext(), intent);
                } else if (TextUtils.equals("5", data.type) && !TextUtils.isEmpty(data.huazhanId)) {//个人画展
                    Intent intent = new Intent(getContext(), DetailZuoPinActivity.class);
                    intent.putExtra("id", data.huazhanId);
                    ActivityUtil.startActivity(getContext(), intent);
                }
            }
        });

        binding.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("type", 2);
                ActivityUtil.startActivity(getContext(), intent);
            }
        });

        binding.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), MessageActivity.class));
            }
        });

        gridAdapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object data, int pos) {
                // The switch uses the position, not the data, so jingangquList must arrive in this
                // order. Positions 0 to 2 pass the item's name as the title, 3 and 4 pass none,
                // and positions past 4 do nothing.
                switch (pos) {
                    case 0:
                        Intent intent = new Intent(getContext(), HzhzxActivity.class);
                        intent.putExtra("title", gridAdapter.getData().get(pos).name);
                        ActivityUtil.startActivity(getContext(), intent);
                        break;
                    case 1://网络画展
                        Intent intent1 = new Intent(getContext(), NetworkExhibition2Activity.class);
                        intent1.putExtra("position", 2);
                        intent1.putExtra("title", gridAdapter.getData().get(pos).name);
                        ActivityUtil.startActivity(getContext(), intent1);
                        break;
                    case 2://作品
                        Intent intent2 = new Intent(getContext(), ZuopinActivity.class);
                        intent2.putExtra("type", 1);
                        intent2.putExtra("title", gridAdapter.getData().get(pos).name);
                        ActivityUtil.startActivity(getContext(), intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(getContext(), ArtistActivity.class);
                        ActivityUtil.startActivity(getContext(), intent3);
                        break;
                    case 4:
                        Intent intent4 = new Intent(getContext(), YsjgActivity.class);
                        ActivityUtil.startActivity(getContext(), intent4);
                        break;
                }
            }
        });
    }


    //顶部消息数量检查
    private void messagePageNum() {
        HashMap<String, Object> map = new HashMap<>();
        // No refresh layout is passed here, unlike getList, so this check does not end a
        // pull-to-refresh.
        ObservableUtil.addObservable(RetrofitClient.getApiService().messagePageNum(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
            @Override
            public void onResponse(ResultBean<String> data) {
                super.onResponse(data);
                // The dot is hidden first and then shown if any of num1 to num4 is non-empty and
                // not "0". For example, num1 "0" with num3 "2" shows it.
                binding.rightIcon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.num1) && !TextUtils.equals("0", data.num1)) {
                    binding.rightIcon.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(data.num2) && !TextUtils.equals("0", data.num2)) {
                    binding.rightIcon.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(data.num3) && !TextUtils.equals("0", data.num3)) {
                    binding.rightIcon.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(data.num4) && !TextUtils.equals("0", data.num4)) {
                    binding.rightIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onMessageEvent(RefreshEvent event) {
        super.onMessageEvent(event);
        // pageNo is reset to 1 because getList loads nothing on any other page.
        if (event.type == 1000) {
            pageNo = 1;
            getList();
        }
    }
}
