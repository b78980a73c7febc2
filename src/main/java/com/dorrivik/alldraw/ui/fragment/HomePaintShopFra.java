/*
 * Shows a shop home screen made of a horizontal brand strip, eight fixed category tiles and a
 * two-column goods list. init builds both lists, gives the tiles built-in icons, labels and tags
 * "1" to "8", then calls getList. getList fetches the index data only when pageNo is 1, which
 * loads the brands and may replace tile icons and names; it then requests the goods page for the
 * current pageNo on every call. Tapping a tile opens the all-goods screen with that tile's tag as
 * its id. A PayEvent of type 1 resets pageNo to 1 and reloads the goods list only.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.BrandAdapter;
import com.dorrivik.alldraw.adapter.GoodsAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.databinding.FraPaintShopBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.SearchActivity;
import com.dorrivik.alldraw.ui.mine.ShopCartActivity;
import com.dorrivik.alldraw.ui.shop.AllGoodsActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePaintShopFra extends BaseFragment<FraPaintShopBinding> implements View.OnClickListener {

    /**
     * Holds the goods list across pages, so later pages can be appended to it; it stays null until
     * init runs, which onMessageEvent checks for.
     */
    private GoodsAdapter adapter;
    private BrandAdapter brandAdapter;

    @Override
    protected FraPaintShopBinding getBinding() {
        return FraPaintShopBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {

        brandAdapter = new BrandAdapter();
        binding.hotRecycler.setAdapter(brandAdapter);
        binding.hotRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.flexbox_divider));
        // Adds the divider only when the strip has no decoration yet, so running init again on the
        // same view does not stack dividers and widen the gaps.
        if (binding.hotRecycler.getItemDecorationCount() == 0)
            binding.hotRecycler.addItemDecoration(itemDecoration);

        // The cast needs the recycler's parent to be a LinearLayoutCompat, or it throws
        // ClassCastException; the list then gets 5dp of margin on each side.
        LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) binding.recycler.getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = ActivityUtil.dpToPx(5);

        adapter = new GoodsAdapter();
        adapter.setType(2);
        binding.recycler.setAdapter(adapter);

        // Two vertical columns, so goods cards of different heights are packed into whichever
        // column is shorter.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recycler.setLayoutManager(layoutManager);

        refresh(binding.refreshLayout);

        // All eight tiles share this fragment's onClick, which tells them apart by view id.
        binding.grid11.getRoot().setOnClickListener(this);
        binding.grid12.getRoot().setOnClickListener(this);
        binding.grid13.getRoot().setOnClickListener(this);
        binding.grid14.getRoot().setOnClickListener(this);
        binding.grid15.getRoot().setOnClickListener(this);
        binding.grid16.getRoot().setOnClickListener(this);
        binding.grid17.getRoot().setOnClickListener(this);
        binding.grid18.getRoot().setOnClickListener(this);

        // Each case runs exactly once, so this fills the tiles in order with defaults shown before
        // any network reply; the tag is the index as a string, e.g. i = 3 gives "3", the same form
        // as the ids the index data later writes back.
        for (int i = 1; i <= 8; i++) {
            switch (i) {
                case 1:
                    binding.grid11.image.setImageResource(R.mipmap.grid18);
                    binding.grid11.name.setText("画材画具");
                    binding.grid11.getRoot().setTag(i + "");
                    break;
                case 2:
                    binding.grid12.image.setImageResource(R.mipmap.grid19);
                    binding.grid12.name.setText("大师专区");
                    binding.grid12.getRoot().setTag(i + "");
                    break;
                case 3:
                    binding.grid13.image.setImageResource(R.mipmap.grid20);
                    binding.grid13.name.setText("采风专区");
                    binding.grid13.getRoot().setTag(i + "");
                    break;
                case 4:
                    binding.grid14.image.setImageResource(R.mipmap.grid21);
                    binding.grid14.name.setText("教具专区");
                    binding.grid14.getRoot().setTag(i + "");
                    break;
                case 5:
                    binding.grid15.image.setImageResource(R.mipmap.grid22);
                    binding.grid15.name.setText("画展专区");
                    binding.grid15.getRoot().setTag(i + "");
                    break;
                case 6:
                    binding.grid16.image.setImageResource(R.mipmap.grid23);
                    binding.grid16.name.setText("图书教材");
                    binding.grid16.getRoot().setTag(i + "");
                    break;
                case 7:
                    binding.grid17.image.setImageResource(R.mipmap.grid24);
                    binding.grid17.name.setText("办公用品");
                    binding.grid17.getRoot().setTag(i + "");
                    break;
                case 8:
                    binding.grid18.image.setImageResource(R.mipmap.grid25);
                    binding.grid18.name.setText("特价商品");
                    binding.grid18.getRoot().setTag(i + "");
                    break;
            }
        }

        // Starts the first load with whatever page number the base class holds.
        getList();
    }

    @Override
    public void initListener() {
        binding.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(getContext(), new Intent(getContext(), ShopCartActivity.class));
            }
        });
        binding.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                // Tells the search screen to use its mode 4.
                intent.putExtra("type", 4);
                ActivityUtil.startActivity(getContext(), intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The intent is created for every click but only started inside the tile cases, so any
        // other view id does nothing.
        Intent intent = new Intent(getContext(), AllGoodsActivity.class);
        switch (v.getId()) {
            case R.id.grid11:
            case R.id.grid12:
            case R.id.grid13:
            case R.id.grid14:
            case R.id.grid15:
            case R.id.grid16:
            case R.id.grid17:
            case R.id.grid18:
                // Relies on init having set a tag on every tile; the tag is passed on as the
                // category id, e.g. the fifth tile sends "5".
                intent.putExtra("id", v.getTag().toString());
                ActivityUtil.startActivity(getContext(), intent);
                break;
        }
    }

    @Override
    protected void getList() {
        // Runs the base class step first, then reads pageNo to decide whether the header data is
        // needed.
        super.getList();
        if (pageNo == 1) {
            // The index request sends an empty map as its body.
            Map<String, Object> map = new HashMap<>();

            ObservableUtil.addObservable(RetrofitClient.getApiService()
                            .huigouIndexInfo(ObservableUtil.getRequestBody(map)),
                    new SpotsCallBack<String>(binding.refreshLayout) {
                @Override
                public void onResponse(ResultBean<String> result) {
                    super.onResponse(result);

                    // Brands are loaded before the tile check, so the strip still updates when the
                    // reply has no tile list.
                    brandAdapter.loadData(result.pinpaiList);

                    // With no tile list, the tiles keep the defaults set in init.
                    if (result.jingangquList == null) {
                        return;
                    }
                    for (ListBean bean : result.jingangquList) {
                        // Matches tiles by id string; ids outside "1" to "8" are skipped, and if
                        // an id appears twice the later entry wins. The fallback image for each
                        // tile is the same one init set.
                        switch (bean.id) {
                            case "1":
                                GlideUtil.loadImg(getContext(), bean.icon, binding.grid11.image, R.mipmap.grid18);
                                binding.grid11.name.setText(bean.name);
                                binding.grid11.getRoot().setTag(bean.id);
                                break;
                            case "2":
                                GlideUtil.loadImg(getContext(), bean.icon, binding.grid12.image, R.mipmap.grid19);
                                binding.grid12.name.setText(bean.name);
                                binding.grid12.getRoot().setTag(bean.id);
                                break;
                            case "3":
                                GlideUtil.loadImg(getContext(), bean.icon, binding.grid13.image, R.mipmap.grid20);
                                binding.grid13.name.setText(bean.name);
                                binding.grid13.getRoot().setTag(bean.id);
                                break;
                            case "4":
                                GlideUtil.loadImg(getContext(), bean.icon, binding.grid14.image, R.mipmap.grid21);
                                binding.grid14.name.setText(bean.name);
                                binding.grid14.getRoot().setTag(bean.id);
                                break;
                            case "5":
                                GlideUtil.loadImg(getContext(), bean.icon, binding.grid15.image, R.mipmap.grid22);
                                binding.grid15.name.setText(bean.name);
                                binding.grid15.getRoot().setTag(bean.id);
                                break;
                            case "6":
                                GlideUtil.loadImg(getContext(), bean.icon, binding.grid16.image, R.mipmap.grid23);
                                binding.grid16.name.setText(bean.name);
                                binding.grid16.getRoot().setTag(bean.id);
                                break;
                            case "7":
                                GlideUtil.loadImg(getContext(), bean.icon, binding.grid17.image, R.mipmap.grid24);
                                binding.grid17.name.setText(bean.name);
                                binding.grid17.getRoot().setTag(bean.id);
                                break;
                            case "8":
                                GlideUtil.loadImg(getContext(), bean.icon, binding.grid18.image, R.mipmap.grid25);
                                binding.grid18.name.setText(bean.name);
                                binding.grid18.getRoot().setTag(bean.id);
                                break;
                        }
                    }
                }
            });
        }
        // The goods page is requested on every call, so a page-1 load sends two requests, the
        // index one and this one.
        huigouPage();
    }

    /**
     * Loads one page of goods with an empty keyword and the current pageNo, and stores totalPage
     * from the reply for the base class's paging. Page 1 replaces the list, and any later page is
     * appended, e.g. pageNo 3 adds its items after those of pages 1 and 2.
     */
    private void huigouPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", "");
        map.put("pageNo", pageNo);

        ObservableUtil.addObservable(RetrofitClient.getApiService()
                        .huigouPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> result) {
                super.onResponse(result);
                totalPage = result.totalPage;

                if (pageNo == 1) {
                    adapter.loadData(result.dataList);
                } else {
                    adapter.addData(result.dataList);
                }
            }
        });
    }

    /**
     * Delivered on the main thread, since it touches the adapter; only type 1 events reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent payEvent) {
        if (payEvent.type == 1) {
            // Skips the reload when the fragment is not attached or init has not yet created the
            // adapter.
            if (!isAdded() || adapter == null) {
                return;
            }
            // Resets to the first page so huigouPage replaces the list instead of appending;
            // brands and tiles are not fetched again.
            pageNo = 1;
            huigouPage();
        }
    }

}
