/*
 * Shows videos one per page in a ViewPager and plays the current page's video with JzvdStd through
 * the app's proxy URL. The list comes from one of three places: a category endpoint keyed by type,
 * a member endpoint keyed by memberId, or data pushed in through setData. On each page change, the
 * previous playback is released and the new video starts after a short delay. The visible item's
 * counters are re-fetched, and the next page is requested when the user nears the end. The fields
 * page, totalPage, pos and memberId are shared by these paths and decide which endpoint and which
 * page number the next getList call uses.
 */
package com.dorrivik.alldraw.ui.video;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JzvdStd;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.alldraw.MyApp;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.VideoDetailAdapter;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.FraSortvideodetailBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SortVideoDetailFra extends BaseFragment<FraSortvideodetailBinding> {

    /**
     * Backing list shared with VideoDetailAdapter. Every change here must be followed by
     * notifyDataSetChanged so the pager stays in step.
     */
    ArrayList<ListBean> mVideoList = new ArrayList<>();
    private VideoDetailAdapter adapter;
    /**
     * One-based number of the next page to request; reset to 1 whenever the list is reloaded.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Category sent as "type" to the list endpoint; 0 or less makes init take the branch for
     * externally supplied data.
     */
    private int type;
    /**
     * Last page number available, taken from the server reply or derived from the list size when a
     * start position was given.
     */
    private int totalPage;
    String memberId;
    /**
     * Starting page index passed in with a JSON list; -1 means none was given.
     */
    int pos=-1;

    public SortVideoDetailFra(int type) {
        this.type=type;
    }

    /**
     * The no-argument form leaves type at 0, so init treats the fragment as showing data handed in
     * through setData.
     */
    public SortVideoDetailFra() {
    }

    @Override
    protected FraSortvideodetailBinding getBinding() {
        return FraSortvideodetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // Installs the page listener and, if no adapter exists yet, triggers the first page load.
        initViewPager();
        if(type<=0){
            // Jumps to the requested start item before playback so that startPlay reads the
            // correct current index.
            if(pos!=-1)
                binding.viewPager.setCurrentItem(pos);
            // Posted so that playback begins after the pager has laid out its page views.
            binding.viewPager.post(new Runnable() {
                @Override
                public void run() {
                    startPlay();
                }
            });
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * 初始化 viewpager
     */
    private void initViewPager() {
        // Keeps up to four pages on each side alive, so views found by position id are more likely
        // to exist.
        binding.viewPager.setOffscreenPageLimit(4);
        //滑动到底部继续滑动不回弹
        binding.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        binding.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Stops whatever was playing on the previous page before the new one starts.
                JzvdStd.releaseAllVideos();

                // The 500 ms delay gives the newly selected page time to settle before its player
                // is set up.
                binding.viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlay();
                    }
                }, 500);

                // Refreshes counters and follow state for the selected video without a loading
                // dialog.
                videoDetails(position, false);

                // Fires on the last two positions, for example positions 8 and 9 when 10 items are
                // loaded.
                if (position > mVideoList.size() - 3) {//加载下页数据
                    // For a list passed in as JSON, the page is derived from its size so one more
                    // page can be fetched. For example, 20 items give page 2 and totalPage 3, so
                    // page 3 is requested next.
                    if(pos!=-1&&mVideoList.size()%10==0){
                        page=mVideoList.size()/10;
                        totalPage=page+1;
                    }
                    if (page < totalPage) {
                        page++;
                        getList();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        loadFirst();
    }

    /**
     * Sets up the current item's player and starts it only while the fragment is visible and
     * attached.
     */
    private void startPlay() {
        // Returns when the current index has no entry; for example, an empty list with current
        // item 0 gives 0 < 1.
        if(mVideoList.size()<binding.viewPager.getCurrentItem()+1){
            return;
        }
        // Looks up the page using the position as a view id, so nothing is found unless the
        // adapter assigns ids that way.
        View itemView = binding.viewPager.findViewById(binding.viewPager.getCurrentItem());
        if(itemView==null){
            return;
        }
        String video =  mVideoList.get(binding.viewPager.getCurrentItem()).video;
        JzvdStd jzVideo = itemView.findViewById(R.id.jzVideo);
        Log.e("TAD", "video:" + video);
        // Plays through the caching proxy URL instead of the raw address; title is empty and
        // screen mode is 0.
        jzVideo.setUp(MyApp.self.getProxy().getProxyUrl(video), "", 0);
        jzVideo.fullscreenButton.setVisibility(View.GONE);
        if (getUserVisibleHint() && isAdded()) {
            jzVideo.startVideo();
        }
    }

    @Override
    protected void getList() {
        super.getList();
        // A member id selects the member's video list; otherwise the category list for type is
        // used.
        if(TextUtils.isEmpty(memberId)){
            videoPage();
        }else{
            gerenzhuyeVideoPage();
        }
    }

    private void videoPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("type", type);
        ObservableUtil.addObservable(RetrofitClient.getApiService().videoPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(getContext()) {

                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        // Stored before switching threads, so the paging check in onPageSelected
                        // sees the server's limit.
                        totalPage = bean.totalPage;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The first page replaces the list and builds a fresh adapter.
                                // This is why refresh only needs to reset page to 1.
                                if (page == 1) {
                                    mVideoList.clear();
                                    mVideoList.addAll(bean.dataList);

                                    adapter = new VideoDetailAdapter(mVideoList);
                                    binding.viewPager.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // The 300 ms delay lets the new adapter create its pages
                                    // before playback looks them up.
                                    binding.viewPager.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startPlay();
                                        }
                                    },300);

                                } else {
                                    // Later pages are appended so that existing page indices stay
                                    // valid.
                                    mVideoList.addAll(bean.dataList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
    }

    private void gerenzhuyeVideoPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("memberId", memberId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().gerenzhuyeVideoPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(getContext()) {

                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        totalPage = bean.totalPage;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike videoPage, this path reuses the existing adapter rather
                                // than creating a new one.
                                if (page == 1) {
                                    mVideoList.clear();
                                    mVideoList.addAll(bean.dataList);

                                    adapter.notifyDataSetChanged();
                                    binding.viewPager.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            startPlay();
                                        }
                                    });
                                } else {
                                    mVideoList.addAll(bean.dataList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
    }

    //刷新列表
    public void refresh() {
        // Skipped before the view binding exists, since the pager cannot be updated yet.
        if (binding == null) {
            return;
        }
        Log.e("TAD", "===onPageSelected== refresh");
        // Clears and notifies first, so the pager shows nothing stale while page 1 reloads.
        mVideoList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 1;
        getList();
    }

    public void loadFirst() {
        if (binding == null) {
            return;
        }
        Log.e("TAD", "===onPageSelected== loadFirst");
        // Loads only when no adapter has been built yet, so a repeated call does not refetch.
        if (adapter == null) {
            page = 1;
            getList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases playback when the fragment pauses, so audio does not continue in the
        // background.
        JzvdStd.releaseAllVideos();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every visibility change stops playback; it resumes only when the fragment becomes
        // visible and is attached.
        JzvdStd.releaseAllVideos();
        if (isVisibleToUser && isAdded()) {
            startPlay();
        }
    }

    /**
     * Replaces the list with a single video. Playback is posted only when an adapter already
     * exists to show it.
     */
    public void setData(ListBean bean) {
        mVideoList.clear();
        mVideoList.add(bean);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            binding.viewPager.post(new Runnable() {
                @Override
                public void run() {
                    startPlay();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListBean bean) {
        // Any ListBean event re-fetches the counters for the video currently on screen.
        videoDetails(binding.viewPager.getCurrentItem(), false);
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Type 15 re-fetches the current item's details, and type 22 reloads the whole list from
        // page 1.
        if (event.type == 15) {
            videoDetails(binding.viewPager.getCurrentItem(), false);
        } else if (event.type == 22) {
            refresh();
        }
    }

    private void videoDetails(int position, boolean showDialog) {
        Map<String, Object> map = new HashMap<>();
        // The index must be within mVideoList, because the entry is read before the request is
        // sent.
        ListBean listBean=mVideoList.get(position);
        map.put("id", listBean.id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().videoDetails(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(showDialog ? getContext() : null) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // Copies the reply's counters and flags into the same ListBean held in the
                        // list, so later rebinds see them.
                        listBean.zhuanfa=bean.zhuanfa;
                        listBean.zan=bean.zan;
                        listBean.pinglun=bean.pinglun;
                        listBean.ifzan=bean.ifzan;
                        listBean.ifGuanzhu=bean.ifGuanzhu;
                        listBean.ifShoucang=bean.ifShoucang;
                        listBean.shoucang=bean.shoucang;
                        mVideoList.set(position,listBean);
                        // The on-screen page is patched directly, so there is no need to notify
                        // the adapter.
                        View itemView = binding.viewPager.findViewById(position);
                        if (itemView != null) {
                            TextView tvShare = itemView.findViewById(R.id.tvShare);
                            TextView tvAttenNum = itemView.findViewById(R.id.tvAttenNum);
                            TextView tvCommNum = itemView.findViewById(R.id.tvCommNum);

                            ImageView ivAttend = itemView.findViewById(R.id.ivAttend);
                            TextView tvCollect = itemView.findViewById(R.id.tvCollect);

                            tvShare.setText(StringUtil.formatNumberWithUnit(listBean.zhuanfa));
                            tvAttenNum.setText(StringUtil.formatNumberWithUnit(listBean.zan));
                            tvCommNum.setText(StringUtil.formatNumberWithUnit(listBean.pinglun));
                            tvCollect.setText(StringUtil.formatNumberWithUnit(listBean.shoucang));
                            // Only the exact string "0" means not liked; any other value,
                            // including null, marks the like as selected.
                            if (TextUtils.equals("0", listBean.ifzan)) {
                                tvAttenNum.setSelected(false);
                            } else {
                                tvAttenNum.setSelected(true);
                            }
                            if (TextUtils.equals("0", listBean.ifShoucang)) {
                                tvCollect.setSelected(false);
                            } else {
                                tvCollect.setSelected(true);
                            }

                            // The follow button is hidden for videos with no member id, and for
                            // the stored userId or memberTeacherId. Otherwise it is shown only
                            // while ifGuanzhu is "0".
                            if (TextUtils.isEmpty(bean.memberId) || TextUtils.equals(bean.memberId, SharePrefUtil.getString("userId", ""))||TextUtils.equals(bean.memberId, SharePrefUtil.getString("memberTeacherId", ""))) {
                                ivAttend.setVisibility(View.GONE);
                            } else {
                                if (TextUtils.equals("0", listBean.ifGuanzhu)) {//点击关注
                                    ivAttend.setVisibility(View.VISIBLE);
                                } else {//已关注
                                    ivAttend.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
    }

    public void setData(String memberId,String json,int pos) {
        // A non-empty member id switches later getList calls to the member endpoint.
        this.memberId=memberId;
        this.pos=pos;
        mVideoList.clear();
        // Parses the JSON array into ListBean items and replaces the current list with them.
        mVideoList.addAll((Collection<ListBean>) new Gson().fromJson(json,new TypeToken<ArrayList<ListBean>>(){}.getType()));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
