/*
 * Home tab fragment that shows a banner, an eight-cell shortcut grid, a four-item hot list and a
 * paged recommendation list. init sets up both adapters, puts local defaults into the grid and an
 * empty banner, then calls getList. On page 1, getList fetches the index info, which fills the
 * banner and may override grid cells, and it fetches the hot list. On every page it fetches
 * recommendations, replacing the list on page 1 and appending on later pages. The inherited pageNo
 * and totalPage drive paging, and RefreshEvent or PayEvent messages start a refresh of the layout.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.RecomAdapter;
import com.dorrivik.alldraw.adapter.RecomHotAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.FraPaintStudyBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.SearchActivity;
import com.dorrivik.alldraw.ui.home.DetailCourseActivity;
import com.dorrivik.alldraw.ui.home.DetailEventActivity;
import com.dorrivik.alldraw.ui.mine.MyCourseActivity;
import com.dorrivik.alldraw.ui.study.BookZoneActivity;
import com.dorrivik.alldraw.ui.study.CaifengChinaActivity;
import com.dorrivik.alldraw.ui.study.ExhibitionTrainActivity;
import com.dorrivik.alldraw.ui.study.TeacherTrainActivity;
import com.dorrivik.alldraw.ui.study.YikaoActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 首页 绘学
 * */
public class HomePaintStudyFra extends BaseFragment<FraPaintStudyBinding> implements View.OnClickListener {
    /**
     * Recommendation list adapter; weinituijianPage replaces its data on page 1 and appends on
     * later pages.
     */
    private RecomAdapter adapter;
    /**
     * Hot list adapter, filled by zhiboPage; its item count decides whether binding.fl is shown.
     */
    private RecomHotAdapter hotAdapter;

    @Override
    protected FraPaintStudyBinding getBinding() {
        return FraPaintStudyBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // The hot adapter is created and observed here, before any request is made, so the first
        // load already updates the visibility of binding.fl.
        hotAdapter = new RecomHotAdapter();
        binding.hotRecycler.setAdapter(hotAdapter);
        binding.hotRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only onChanged is overridden, so binding.fl follows whole-data change notifications;
        // item-range notifications leave its visibility as it was.
        hotAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // An empty hot list hides the whole container rather than leaving an empty
                // section, for example when zhiboPage returns zero items.
                if (hotAdapter.getItemCount() > 0) {
                    binding.fl.setVisibility(View.VISIBLE);
                } else {
                    binding.fl.setVisibility(View.GONE);
                }
            }
        });
        adapter = new RecomAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The refresh layout is handed to the base fragment before getList, and the page-1
        // callbacks below stop its indicator through SpotsCallBack.
        refresh(binding.refreshLayout);
        // Listeners go on each included cell's root, so onClick below tells the cells apart by the
        // root view ids R.id.grid11 to R.id.grid18.
        binding.grid11.getRoot().setOnClickListener(this);
        binding.grid12.getRoot().setOnClickListener(this);
        binding.grid13.getRoot().setOnClickListener(this);
        binding.grid14.getRoot().setOnClickListener(this);
        binding.grid15.getRoot().setOnClickListener(this);
        binding.grid16.getRoot().setOnClickListener(this);
        binding.grid17.getRoot().setOnClickListener(this);
        binding.grid18.getRoot().setOnClickListener(this);
        // The loop with a switch sets each of the eight cells once, in order. These local images
        // and names are defaults that the index response may later replace by id "1" to "8".
        for (int i = 1; i <= 8; i++) {
            switch (i) {
                case 1:
                    binding.grid11.image.setImageResource(R.mipmap.grid11);
                    binding.grid11.name.setText("采风中国");
                    break;
                case 2:
                    binding.grid12.image.setImageResource(R.mipmap.grid12);
                    binding.grid12.name.setText("教育培训");
                    break;
                case 3:
                    binding.grid13.image.setImageResource(R.mipmap.grid13);
                    binding.grid13.name.setText("画展培训");
                    break;
                case 4:
                    binding.grid14.image.setImageResource(R.mipmap.grid14);
                    binding.grid14.name.setText("特色课程");
                    break;
                case 5:
                    binding.grid15.image.setImageResource(R.mipmap.grid15);
                    binding.grid15.name.setText("素质教育");
                    break;
                case 6:
                    binding.grid16.image.setImageResource(R.mipmap.grid16);
                    binding.grid16.name.setText("艺考资讯");
                    break;
                case 7:
                    binding.grid17.image.setImageResource(R.mipmap.grid17);
                    binding.grid17.name.setText("中招美育");
                    break;
                case 8:
                    binding.grid18.image.setImageResource(R.mipmap.grid18);
                    binding.grid18.name.setText("图书专区");
                    break;
            }
        }
        // Starts the first load before the banner is configured; the banner is created with an
        // empty list, and setDatas in the index response supplies its items.
        getList();
        List<ListBean> list = new ArrayList<>();
        binding.banner.setIndicator(new CircleIndicator(getContext()))
                .isAutoLoop(true)
                .setAdapter(new BannerImageAdapter<ListBean>(list) {
                    @Override
                    public void onBindView(BannerImageHolder holder, ListBean data, int position, int size) {
                        GlideUtil.loadImg(getContext(), data.img, holder.imageView);
                        holder.imageView.setOnClickListener(v -> {
                            // Routing depends on both the type string and a non-empty id. Type "1"
                            // with caifengZhongguoId opens the event detail, and type "2" with
                            // huixueId opens the course detail, which also gets the image. Any
                            // other type, or an empty id, makes the tap do nothing.
                            if (TextUtils.equals("1", data.type) && !TextUtils.isEmpty(data.caifengZhongguoId)) {
                                Intent intent = new Intent(getContext(), DetailEventActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("id", data.caifengZhongguoId);
                                ActivityUtil.startActivity(getContext(), intent);
                            } else if (TextUtils.equals("2", data.type) && !TextUtils.isEmpty(data.huixueId)) {
                                Intent intent = new Intent(getContext(), DetailCourseActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("img", data.img);
                                intent.putExtra("id", data.huixueId);
                                ActivityUtil.startActivity(getContext(), intent);
                            }
                        });
                    }
                }).addBannerLifecycleObserver(this).start();
    }

    @Override
    public void initListener() {
        binding.rightIcon.setOnClickListener(v -> {
            ActivityUtil.startActivity(getContext(), new Intent(getContext(), MyCourseActivity.class));
        });
        binding.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                // The search screen is opened with type 3.
                intent.putExtra("type", 3);
                ActivityUtil.startActivity(getContext(), intent);
            }
        });
    }

    @Override
    protected void getList() {
        // The base getList runs first; pageNo == 1 then marks a first load or refresh, which is
        // the only time the index info and the hot list are fetched.
        super.getList();
        if (pageNo == 1) {
            Map<String, Object> map = new HashMap<>();
            // An empty request body is sent. The callback gets the refresh layout, unlike the one
            // in zhiboPage.
            ObservableUtil.addObservable(RetrofitClient.getApiService().huixueIndexInfo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(binding.refreshLayout) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    // A null or empty banner list hides the banner. Otherwise its items replace
                    // the empty list given in init.
                    if (bean.bannerList == null || bean.bannerList.isEmpty()) {
                        binding.banner.setVisibility(View.GONE);
                    } else {
                        binding.banner.setVisibility(View.VISIBLE);
                        binding.banner.setDatas(bean.bannerList);
                    }
                    // A null grid list returns here, after the banner step, so the cells keep
                    // whatever init or an earlier response set.
                    if (bean.jingangquList == null) {
                        return;
                    }
                    for (ListBean listBean : bean.jingangquList) {
                        // Server ids are matched as strings "1" to "8", one per cell; any other id
                        // is skipped. Each call passes the same local image that init used for
                        // that cell.
                        switch (listBean.id) {
                            case "1":
                                GlideUtil.loadImg(getContext(), listBean.icon, binding.grid11.image, R.mipmap.grid11);
                                binding.grid11.name.setText(listBean.name);
                                break;
                            case "2":
                                GlideUtil.loadImg(getContext(), listBean.icon, binding.grid12.image, R.mipmap.grid12);
                                binding.grid12.name.setText(listBean.name);
                                break;
                            case "3":
                                GlideUtil.loadImg(getContext(), listBean.icon, binding.grid13.image, R.mipmap.grid13);
                                binding.grid13.name.setText(listBean.name);
                                break;
                            case "4":
                                GlideUtil.loadImg(getContext(), listBean.icon, binding.grid14.image, R.mipmap.grid14);
                                binding.grid14.name.setText(listBean.name);
                                break;
                            case "5":
                                GlideUtil.loadImg(getContext(), listBean.icon, binding.grid15.image, R.mipmap.grid15);
                                binding.grid15.name.setText(listBean.name);
                                break;
                            case "6":
                                GlideUtil.loadImg(getContext(), listBean.icon, binding.grid16.image, R.mipmap.grid16);
                                binding.grid16.name.setText(listBean.name);
                                break;
                            case "7":
                                GlideUtil.loadImg(getContext(), listBean.icon, binding.grid17.image, R.mipmap.grid17);
                                binding.grid17.name.setText(listBean.name);
                                break;
                            case "8":
                                GlideUtil.loadImg(getContext(), listBean.icon, binding.grid18.image, R.mipmap.grid18);
                                binding.grid18.name.setText(listBean.name);
                                break;
                        }
                    }
                }
            });
            // Called only on page 1, so loading more pages never reloads the hot list.
            zhiboPage();
        }
        weinituijianPage();
    }

    /**
     * Always asks for type "1", page 1 and size 4, so the hot list is at most the first four items
     * and is replaced on each refresh.
     */
    private void zhiboPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        map.put("pageNo", "1");
        map.put("pageSize", "4");
        ObservableUtil.addObservable(RetrofitClient.getApiService().zhiboPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // loadData on the hot adapter is what the observer in init reacts to when it shows
                // or hides binding.fl.
                hotAdapter.loadData(bean.dataList);
            }
        });
    }

    /**
     * Fetches the recommendations for the current pageNo, with an empty keyword, so the list is
     * unfiltered.
     */
    private void weinituijianPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", "");
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().weinituijianPage(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // totalPage is stored from each response so the base fragment can tell when paging
                // is done.
                totalPage = bean.totalPage;
                // Example: a pull-to-refresh with pageNo 1 replaces the list, and a load-more with
                // pageNo 2 appends the second page below the first.
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Four cells open ExhibitionTrainActivity and differ only by the type extra, which equals
        // the cell number: 3, 4, 5 and 7. The rest each open their own activity with no extras.
        switch (view.getId()) {
            //采风中国
            case R.id.grid11:
                Intent intent1 = new Intent(getContext(), CaifengChinaActivity.class);
                ActivityUtil.startActivity(getContext(), intent1);
                break;
            //教育培训
            case R.id.grid12:
                Intent intent2 = new Intent(getContext(), TeacherTrainActivity.class);
                ActivityUtil.startActivity(getContext(), intent2);
                break;
            //画展培训
            case R.id.grid13:
                Intent intent3 = new Intent(getContext(), ExhibitionTrainActivity.class);
                intent3.putExtra("type", 3);
                ActivityUtil.startActivity(getContext(), intent3);
                break;
            //特色课程
            case R.id.grid14:
                Intent intent4 = new Intent(getContext(), ExhibitionTrainActivity.class);
                intent4.putExtra("type", 4);
                ActivityUtil.startActivity(getContext(), intent4);
                break;
            //素质教育
            case R.id.grid15:
                Intent intent5 = new Intent(getContext(), ExhibitionTrainActivity.class);
                intent5.putExtra("type", 5);
                ActivityUtil.startActivity(getContext(), intent5);
                break;
            //艺考资讯
            case R.id.grid16:
                Intent intent6 = new Intent(getContext(), YikaoActivity.class);
                ActivityUtil.startActivity(getContext(), intent6);
                break;
            //中招美育
            case R.id.grid17:
                Intent intent7 = new Intent(getContext(), ExhibitionTrainActivity.class);
                intent7.putExtra("type", 7);
                ActivityUtil.startActivity(getContext(), intent7);
                break;
            //图书专区
            case R.id.grid18:
                Intent intent8 = new Intent(getContext(), BookZoneActivity.class);
                ActivityUtil.startActivity(getContext(), intent8);
                break;
        }
    }

    @Override
    public void onMessageEvent(RefreshEvent event) {
        // The base handler runs first. Only type 12 then triggers an automatic refresh, which goes
        // back through getList.
        super.onMessageEvent(event);
        if (event.type == 12) {
            binding.refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        // Only type 1 payments refresh the page. The isAdded and adapter checks skip the refresh
        // while the fragment is detached or before init has created the adapter.
        if (event.type == 1) {
            if (isAdded() && adapter != null) {
                binding.refreshLayout.autoRefresh();
            }
        }
    }
}
